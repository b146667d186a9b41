/*
 * Provides static image helpers for a camera flow: writing JPEGs into the DCIM Camera folder or
 * into sibling "crop" and "convert" folders, and registering them with MediaStore through
 * insertToDB. It also scales, rotates and mirrors bitmaps, and turns photos into black-and-white
 * document images using per-row and per-column thresholds, with a separate neighbour-based speckle
 * filter. The CROP and CONVERT constants tie the save methods to getLocalPath, which maps a saved
 * crop or convert path back to a related file. DATE_FORMAT is shared static state that names crop
 * and convert files to the second. clearTwoWeekAgo purges old files under the gallery folder.
 */
package com.xh.photoplus.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.xh.photoplus.camera.IProgress;
import com.xh.photoplus.compress.Compressor;
import com.xh.photoplus.log.PPLog;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImageUtils {
    private static final String TAG = "ImageUtils";
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 960;
    private static final int DAYS = 14; // 2周前
    /**
     * Root for saved photos, resolved once at class load to the public DCIM directory plus
     * "Camera"; the crop, convert and cleanup paths are all built from it.
     */
    public static final String GALLERY_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + File.separator + "Camera";

    public static final String IMG_PREFIX = "IMG_XY_";
    /**
     * Default folders used when no reference path is given; getLocalPath compares paths against
     * these exact prefixes, so they must match what the save methods produce.
     */
    private static final String CROP = GALLERY_PATH + File.separator + "crop";
    private static final String CONVERT = GALLERY_PATH + File.separator + "convert";

    /**
     * Projection for getLatestThumbBitmap: only the row id is read, since the thumbnail is looked
     * up by id.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID
    };

    /**
     * Walks the gallery folder recursively and deletes plain files last modified more than DAYS
     * whole days before now; directories themselves are never removed.
     */
    public static void clearTwoWeekAgo(){
        File file = new File(GALLERY_PATH);
        deleteFiles(new Date(), file);
    }

    /**
     * A missing path is ignored, and a null listFiles result (unreadable directory) is skipped
     * rather than failing the walk.
     */
    private static void deleteFiles(Date thatDate, File file){
        if (file.exists()){
            if (file.isFile()){
                long modifyTime = file.lastModified();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(modifyTime);
                Date thisDate = calendar.getTime();
                long days = getDistDates(thatDate, thisDate);
                // Strictly greater than 14 whole days, so a file 14 days and 23 hours old
                // survives; for example 15 days and 1 hour gives 15 and is deleted.
                if (days > DAYS){
                    file.delete();
                }
            }else{
                File[] files = file.listFiles();
                if (files != null){
                    for (File f : files){
                        deleteFiles(thatDate, f);
                    }
                }
            }
        }
    }

    /**
     * 两个日期的相隔天数
     */
    private static long getDistDates(Date date1,Date date2){
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        long time1 = cal1.getTimeInMillis();
        cal1.setTime(date2);
        long time2 = cal1.getTimeInMillis();
        // The absolute difference is used, so argument order does not matter and future timestamps
        // count as well.
        long between_days = Math.abs(time2-time1);
        // Integer division truncates partial days: 1,300,000,000 ms over 86,400,000 ms per day
        // gives 15.
        return between_days/(1000*24*3600);
    }

    /**
     * Returns a new rotated and optionally horizontally flipped bitmap, or the same instance when
     * there is nothing to do.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree, boolean mirror, boolean recycle) {
        // On this early return the input is handed back unchanged and is not recycled even when
        // recycle is true, so the caller still owns it.
        if (rotateDegree == 0 && !mirror) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);

        if (mirror) {
            // postScale runs after postRotate, so the flip is applied to the already rotated
            // image, mirroring across its vertical axis.
            matrix.postScale(-1, 1);
        }
        PPLog.d(TAG, "source width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight());
        PPLog.d(TAG, "rotateBitmap: degree: " + rotateDegree);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        PPLog.d(TAG, "rotate width: " + bmp.getWidth() + ", height: " + bmp.getHeight());

        // Recycling happens only after createBitmap has produced the copy; the caller must not use
        // the source afterwards.
        if (recycle) {
            bitmap.recycle();
        }

        return bmp;
    }

    /**
     * Writes already-encoded bytes directly to the gallery without re-encoding, named by the
     * current time to the second.
     */
    public static String saveImage(Context context, byte[] bArray) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String name = sdf.format(new Date(System.currentTimeMillis()))  + ".jpg";
        // The gallery folder is not created here; if it is missing, the IOException is printed and
        // the path is still returned.
        File file = new File(GALLERY_PATH, name);
        PPLog.d(TAG, "saveImage. filepath: " + file.getAbsolutePath());

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bArray);
            fos.flush();
            fos.close();

            // MediaStore registration happens only after the write succeeded, because an exception
            // skips this call.
            insertToDB(context, file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The path is returned whether or not the write worked, so callers cannot tell success
        // from this value.
        return file.getAbsolutePath();
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, GALLERY_PATH);
    }
    /**
     * Creates the target folder if needed and saves at JPEG quality 100 under a random
     * 32-hex-character name, so repeated calls never collide.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String path) {
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        File file = new File(path, UUID.randomUUID().toString().replaceAll("-", "") + ".jpg");
        PPLog.d(TAG, "saveImage. filepath: " + file.getAbsolutePath());

        save(context, file, bitmap, false);

        return file.getAbsolutePath();
    }

    public static Map<String, String> saveBitmapNew(Context context, Bitmap bitmap, String path) {
        Map<String, String> result = new HashMap<>();
        // Scales to roughly screen width on the shorter side (never upscaling) before saving; the
        // map reports the saved size, not the input size.
        Bitmap saveBitmap = zoomImage(bitmap, false);
        String pathNew = CROP;
        if (!TextUtils.isEmpty(path)) {
            // With a reference path, the crop folder is a sibling "crop" directory inside that
            // file's parent folder; otherwise the gallery CROP folder is used.
            pathNew = XHFileUtil.getFileParentPath(path) + File.separator + "crop";
        }
        // Names are unique only to the second, so two saves in the same second target the same
        // file.
        pathNew += File.separator + DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".jpg";

        XHFileUtil.createOrExistsFile(pathNew);

        File file = new File(pathNew);
        PPLog.d(TAG, "saveImage. filepath: " + file.getAbsolutePath());

        save(context, file, saveBitmap, false);

        result.put("path", file.getAbsolutePath());
        result.put("width", saveBitmap.getWidth() + "");
        result.put("height", saveBitmap.getHeight() + "");

        return result;
    }

    /**
     * Always saves the cropped image; when needConvert is true it also saves the converted image
     * and reports that one instead of the crop.
     */
    public static Map<String, String> saveBitmap(Context context, Bitmap croped, Bitmap converted, String path, boolean needConvert) {
        Map<String, String> result = new HashMap<>();

        // Both bitmaps are fitted into 720 by 960 before saving, keeping aspect ratio and never
        // enlarging.
        Bitmap bitmap = zoomImage(croped, true);
        String pathNew = CROP;
        if (!TextUtils.isEmpty(path)) {
            pathNew = XHFileUtil.getFileParentPath(path) + File.separator + "crop";
        }
        // The same file name is reused for the convert copy, which lets getLocalPath derive the
        // crop path from a convert path by swapping the folder.
        String fileName = DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".jpg";
        pathNew += File.separator + fileName;

        XHFileUtil.createOrExistsFile(pathNew);

        File file = new File(pathNew);
        PPLog.d(TAG, "saveImage. filepath: " + file.getAbsolutePath());

        save(context, file, bitmap, false);

        // In this branch only the crop file is written and described.
        if (!needConvert) {
            result.put("path", file.getAbsolutePath());
            result.put("width", bitmap.getWidth() + "");
            result.put("height", bitmap.getHeight() + "");
            return result;
        }

        // The crop file stays on disk and is already in MediaStore; the returned map is rewritten
        // to the convert file.
        bitmap = zoomImage(converted, true);
        pathNew = CONVERT;
        if (!TextUtils.isEmpty(path)) {
            pathNew = XHFileUtil.getFileParentPath(path) + File.separator + "convert";
        }
        pathNew += File.separator + fileName;

        XHFileUtil.createOrExistsFile(pathNew);

        file = new File(pathNew);

        // The convert copy uses JPEG quality 80 instead of 100.
        save(context, file, bitmap, true);

        result.put("path", file.getAbsolutePath());
        result.put("width", bitmap.getWidth() + "");
        result.put("height", bitmap.getHeight() + "");

        return result;
    }

    /**
     * Encodes as JPEG and registers the file with MediaStore only when encoding reported success
     * and a context is present, so a null context saves without indexing.
     */
    private static void save(Context context, File file, Bitmap bitmap, boolean isHdpi) {
        FileOutputStream fos = null;
        try {
            XHFileUtil.createOrExistsFile(file);
            fos = new FileOutputStream(file);
            // isHdpi chooses the JPEG quality: 80 when true, 100 when false.
            boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, isHdpi ? 80 : 100, fos);
            PPLog.d(TAG, "saveBitmap: " + compress);
            // IOExceptions are printed and swallowed; the stream is closed in finally on every
            // path.
            if (compress && context != null) {
                insertToDB(context, file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a scaled copy with filtering; scale is capped at 1, so images are only ever shrunk.
     */
    public static Bitmap zoomImage(Bitmap bitmap, boolean isConvert) {
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();

        Matrix m = new Matrix();
        float scale = 1f;
        // Fit-inside scaling: 1440 by 1920 gives min(0.5, 0.5) = 0.5, so 720 by 960; 1000 by 2000
        // gives min(0.72, 0.48) = 0.48, so 480 by 960.
        if (isConvert) {
            float scanewidth = 720f;
            float scaneheight = 960f;
            scale = Math.min(scanewidth / width, scaneheight / height);
        } else {
            // The shorter side is scaled to the screen width: a 4000 by 3000 photo on a 1080-wide
            // screen gives 1080 / 3000 = 0.36, so 1440 by 1080.
            if (width > height) {
                scale = XHScreenUtil.getScreenWidth() / height;
            } else {
                scale = XHScreenUtil.getScreenWidth() / width;
            }
        }

        // Small inputs keep their size: 500 wide on a 1080 screen gives 2.16, capped here to 1.
        if (scale > 1f) {
            scale = 1f;
        }

        m.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, m, true);
    }

    /**
     * Shared formatter for crop and convert file names; resolution is one second.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Adds a row for an existing file so it shows up in the gallery; the title is the text after
     * the last '/', or the whole path if there is none.
     */
    public static void insertToDB(Context context, String path) {
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.TITLE, path.substring(path.lastIndexOf("/") + 1));
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns the micro thumbnail of the most recently modified external image, or null when there
     * are no images or no thumbnail can be made.
     */
    public static Bitmap getLatestThumbBitmap(Context ctx) {
        //select _id from images order by 'date_modified' desc
        Cursor cursor = MediaStore.Images.Media.query(ctx.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null,
                MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        Bitmap thumb = null;

        // Only the first row is read, which is the newest because of the DATE_MODIFIED DESC sort
        // order.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            thumb = MediaStore.Images.Thumbnails.getThumbnail(ctx.getContentResolver(),
                    id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            if (thumb != null) {
                PPLog.d(TAG, "bitmap width: " + thumb.getWidth());
                PPLog.d(TAG, "bitmap height: " + thumb.getHeight());
            }
        }
        cursor.close();

        return thumb;
    }

    // 锐化
    public static Bitmap sharpenImageAmeliorate(Bitmap originalBitmap) {
        // Applies a 3 by 3 sharpening kernel and returns a new RGB_565 bitmap; the start time is
        // kept only for the timing log.
        long begin = System.currentTimeMillis();

        // Kernel weights sum to 1 (9 minus 8), so flat areas keep their colour while edges are
        // boosted.
        int[] sharpConfigAmeliorate = new int[] {
                -1, -1, -1,
                -1,  9, -1,
                -1, -1, -1
        };

        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // RGB_565 drops alpha and reduces colour precision; the output is always opaque.
        Bitmap sharpBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int pixR = 0;
        int pixG = 0;
        int pixB = 0;

        int pixColor = 0;

        int newR = 0;
        int newG = 0;
        int newB = 0;

        int delta = 1;

        int [] pixels = new int [width * height];
        int [] sharpPixels = new int [width * height];

        int idx = 0;
        int a = 0;
        originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Only interior pixels are computed; the outer rows and columns are never written and keep
        // the value 0 from array allocation.
        for (int i = delta; i < height -1; i++)
        {
            for (int k=delta; k<width-1; k++)
            {
                idx = 0;
                newR = 0;
                newG = 0;
                newB = 0;
                for (int cr = -delta; cr <= delta; cr++)
                {
                    for (int cc=-delta; cc<=delta; cc++)
                    {
                        // cc moves between rows and cr between columns; idx walks the kernel in
                        // row order, which gives the same result here because the kernel is
                        // symmetric.
                        pixColor = pixels[(i + cc) * width + k + cr];
                        pixR = Color.red(pixColor);
                        pixG = Color.green(pixColor);
                        pixB = Color.blue(pixColor);

                        a = (int)(pixR * sharpConfigAmeliorate[idx] * 1.0f);
                        newR += a;

                        a = (int)(sharpConfigAmeliorate[idx] * pixG * 1.0f);
                        newG += a;

                        a = (int)(sharpConfigAmeliorate[idx] * pixB * 1.0f);
                        newB += a;

                        idx++;
                    }
                }
                // Each channel is clamped to 0..255: a centre of 200 with all eight neighbours 100
                // gives 1800 - 800 = 1000, clamped to 255.
                int newPixel = Color.argb(255,
                        Math.min(255, Math.max(0, newR)),
                        Math.min(255, Math.max(0, newG)),
                        Math.min(255, Math.max(0, newB)));
                sharpPixels[i * width + k] = newPixel;
            }
        }

        sharpBitmap.setPixels(sharpPixels, 0, width, 0, 0, width, height);

        long end = System.currentTimeMillis();

        PPLog.d("may", "used time=" + (end - begin));

        return sharpBitmap;
    }

    /**
     * Maps a crop or convert path back to a related file: first the gallery photo named after the
     * path's parent folder, then for convert paths the matching crop file; otherwise the input is
     * returned unchanged, and empty input gives "".
     */
    public static String getLocalPath(String mCropPath) {
        if (TextUtils.isEmpty(mCropPath)) {
            return "";
        }

        // Plain prefix checks, so only paths built from the default CROP and CONVERT folders are
        // mapped.
        if (mCropPath.startsWith(CROP) || mCropPath.startsWith(CONVERT)) {
            // For CROP + "/A/B.jpg" this keeps "CROP/A", then takes "/A", so the candidate is
            // GALLERY_PATH + "/A.jpg".
            String mirrorFileName = mCropPath.substring(0, mCropPath.lastIndexOf(File.separator));
            mirrorFileName = mirrorFileName.substring(mirrorFileName.lastIndexOf(File.separator));
            File mirrorFile = new File(ImageUtils.GALLERY_PATH + mirrorFileName + ".jpg");
            if (mirrorFile.exists()) {
                return ImageUtils.GALLERY_PATH + mirrorFileName + ".jpg";
            } else {
                // Relies on the two-bitmap saveBitmap using the same file name in both folders.
                if (mCropPath.startsWith(CONVERT)) {
                    mirrorFile = new File(mCropPath.replace(CONVERT, CROP));
                    if (mirrorFile.exists()) {
                        return mCropPath.replace(CONVERT, CROP);
                    }
                }
            }
        }

        return mCropPath;
    }

    /**
     * Decodes the whole file at full size and rotates it upright according to EXIF; returns null
     * if decoding fails.
     */
    public static Bitmap getThumbBitmap(String path) {
        // EXIF is read from the file before decoding, because BitmapFactory does not apply
        // orientation itself.
        int degree = getDegree(path);
        Bitmap originBitmap = BitmapFactory.decodeFile(path);
        if (originBitmap == null) {
            return null;
        }

        return getThumbBitmap(originBitmap, degree);
    }

    /**
     * Always returns a new filtered bitmap, even for 0 degrees; the original is not recycled, so
     * the caller still owns both.
     */
    public static Bitmap getThumbBitmap(Bitmap originBitmap, float degree) {
        if (originBitmap == null || originBitmap.isRecycled()) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);

        return bitmap;
    }

    /**
     * Maps only the three plain rotation EXIF values to degrees; every other value, including
     * mirrored orientations and missing tags, gives 0, and so does a read error.
     */
    public static int getDegree(String filePath) {
        int degree = 0;

        try {
            ExifInterface ei = new ExifInterface(filePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * Delegates with whiteBackgroud set to false.
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp, IProgress ip) {
        return convertToBlackWhite(bmp, false, ip);
    }

    /**
     * Adaptive binarization: a pixel turns black only when its darkness (1 minus luma) exceeds
     * both its row threshold and its column threshold and is above 0.5; all else turns white. The
     * result is a new ARGB_8888 bitmap, and ip, if given, receives percent progress.
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp, boolean whiteBackgroud, IProgress ip) {
        // 图片宽度
        int width = bmp.getWidth();
        // 图片高度
        int height = bmp.getHeight();
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // Output starts as a copy but every pixel is overwritten below; reads always come from the
        // untouched pixels array.
        int[] returnPixels = Arrays.copyOf(pixels, pixels.length);

        // 逐行扫描 清除边界
        List<Integer> cols = new ArrayList<>();
        // Per-row and per-column thresholds are cached on first use; 0 marks an entry as not yet
        // computed, so each column's is calculated once for the whole image.
        Map<Integer, Double> colsMap = new HashMap<>();
        Map<Integer, Double> rowsMap = new HashMap<>();
	    double threshold = 0.03;
        double rowsThreshold;
        double colsThreshold;
        for(int y = 0; y < height; y++) {
            // The row threshold is the mean darkness of every third pixel in the row plus 0.03.
            rowsThreshold = rowsMap.get(y) == null ? 0 : rowsMap.get(y);
            if (rowsThreshold == 0) {
                cols.clear();
                for (int k = y * width; k < (y + 1) * width; k += 3) {
                    cols.add(pixels[k]);
                }
                rowsThreshold = getAvg(cols) + threshold;
                // A very dark row or column (mean above 0.77) would need near-black pixels, so its
                // threshold drops to 0.5 and the fixed 0.5 rule decides.
                if (rowsThreshold > 0.8) {
                    rowsThreshold = 0.5;
                }
                rowsMap.put(y, rowsThreshold);
            }

            for(int x = 0; x < width; x++) {
                colsThreshold = colsMap.get(x) == null ? 0 : colsMap.get(x);
                if (colsThreshold == 0) {
                    // 通过比较得到相近区域的解析度
                    cols.clear();
                    // Samples every third row in column x: x, x + 3w, x + 6w and so on.
                    for (int k = x; k < pixels.length; k += width * 3) {
                        cols.add(pixels[k]);
                    }
                    colsThreshold = getAvg(cols) + threshold;
                    if (colsThreshold > 0.8) {
                        colsThreshold = 0.5;
                    }

                    colsMap.put(x, colsThreshold);
                }
                // 获得像素
                int grey = pixels[width * y + x];
                int gery = (grey & 0xFF0000) >> 16;
                int greenScale = (grey & 0xFF00) >> 8;
                int blueScale = grey & 0xFF;

                // Rec. 601 luma weights; pure white gives darkness 0, pure black 1, and mid grey
                // 128 gives about 0.498, so it stays white.
                double linearShade= (0.299 * gery + 0.587 * greenScale + 0.114 * blueScale) / 255;
                linearShade = 1 - linearShade;
                // Example: row threshold 0.33, column threshold 0.23, a pixel with darkness 0.6
                // becomes black; one with 0.4 becomes white because it fails the 0.5 floor.
                if (linearShade > rowsThreshold && linearShade > colsThreshold && linearShade > 0.5) {
                    returnPixels[width * y + x] = Color.BLACK;
                } else {
                    returnPixels[width * y + x] = Color.WHITE;
                }
            }

            if (ip != null) {
                // Integer percent from 1 row onward; for a height of 200, row 0 reports 0 and the
                // last row reports 100.
                ip.schedule((y + 1) * 100 / height);
            }
        }

	    colsMap.clear();
	    rowsMap.clear();

        // 创建返回图片
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bm.setPixels(returnPixels, 0, width, 0, 0, width, height);

        return bm;
    }

    /**
     * True when the grey pixel's darkness is above the mean darkness of cols and above 0.505; the
     * comparison multiplies by length instead of dividing.
     */
    private static boolean isDark(List<Integer> cols, int grey) {
        int length = cols.size();
	    double colsSum = 0;
	    double colsSumMax = 0;
	    double colsTemp;
        for (int i = 0; i < length; i++) {
            colsTemp = isDark(cols.get(i));
	        colsSum += colsTemp;
            if (colsTemp > colsSumMax) {
                colsSumMax = colsTemp;
            }
        }
        boolean result;
	    double darkCur = isDark(grey);
        result = length * darkCur > colsSum && darkCur > 0.505;

        return result;
    }

    /**
     * Mean darkness of the sampled pixels; an empty list divides 0 by 0 and gives NaN.
     */
    private static double getAvg(List<Integer> cols) {
	    double colsSum = 0;
        for (int tmp : cols) {
            colsSum += isDark(tmp);
        }
        // Every sampling loop starts at a valid index, so the list holds at least one value
        // whenever it is called.
        return colsSum / cols.size();
    }

    /**
     * Removes isolated black specks: a pixel is whitened in returnPixels when all of its in-image
     * neighbours are white in pixels. Reads and writes use separate arrays so earlier changes do
     * not affect later decisions. Assumes at least two rows and two columns, and returns the same
     * returnPixels array it was given.
     */
    public static int[] deNoise(int[] pixels, int[] returnPixels, int width, int height) {
        int xLast = width - 1;
        int yLast = height - 1;
        int cx = 0;
        int cy = 0;
        int cxy = 0;
        int count = 0;
        // 清除孤立点
        //  1. 四个 顶点
        // 图片左上角点
        int xy0 = width * 0 + 0;
        int xy1 = width * 0 + 1;
        int x1y0 = width * 1 + 0;
        int x1y1 = width * 1 + 1;
        // Corners have three neighbours; the corner is set white whenever all three are white,
        // whatever its own colour.
        if (isWhite(pixels[xy1])
                && isWhite(pixels[x1y0])
                && isWhite(pixels[x1y1])) {
            returnPixels[xy0] = Color.WHITE;
        }

        // 图片右上角点
        xy0 = width * 0 + xLast;
        xy1 = width * 0 + xLast - 1;
        x1y0 = width * 1 + xLast;
        x1y1 = width * 1 + xLast - 1;

        if (isWhite(pixels[xy1])
                && isWhite(pixels[x1y0])
                && isWhite(pixels[x1y1])) {
            returnPixels[xy0] = Color.WHITE;
        }

        // 图片左下角
        xy0 = width * yLast + 0;
        xy1 = width * yLast + 1;
        x1y0 = width * (yLast - 1) + 0;
        x1y1 = width * (yLast - 1) + 1;

        if (isWhite(pixels[xy1])
                && isWhite(pixels[x1y0])
                && isWhite(pixels[x1y1])) {
            returnPixels[xy0] = Color.WHITE;
        }

        //图片右下角
        xy0 = width * yLast + xLast;
        xy1 = width * yLast + xLast - 1;
        x1y0 = width * (yLast - 1) + xLast;
        x1y1 = width * (yLast - 1) + xLast - 1;
        if (isWhite(pixels[xy1])
                && isWhite(pixels[x1y0])
                && isWhite(pixels[x1y1])) {
            returnPixels[xy0] = Color.WHITE;
        }


        // 2. 四条边的边界
        // 第一行
        cy = 0;
        for(int x = 1; x < xLast; x++) {
            cx = x;
            cxy = cx + width * cy;
            if (isBlack(pixels[cxy])) {
                count = 0;
                if (isWhite(pixels[cxy - 1])) { // x-1 + width * y
                    count++;
                }

                if (isWhite(pixels[cxy + 1])) {
                    count++;
                }

                if (isWhite(pixels[cxy + width])) {
                    count++;
                }

                if (isWhite(pixels[cxy - 1 + width])) {
                    count++;
                }

                if (isWhite(pixels[cxy + 1 + width])) {
                    count++;
                }

                // Edge pixels have five neighbours, so count >= 5 means every neighbour is white.
                if (count >= 5) {
                    returnPixels[cxy] = Color.WHITE;
                }
            }
        }

        // 最后一行
        cy = yLast;
        for(int x = 1; x < xLast; x++) {
            cx = x;
            cxy = cx + width * cy;
            if (isBlack(pixels[cxy])) {
                count = 0;
                if (isWhite(pixels[cxy - 1])) {
                    count++;
                }

                if (isWhite(pixels[cxy + 1])) {
                    count++;
                }

                if (isWhite(pixels[cxy - width])) {
                    count++;
                }

                if (isWhite(pixels[cxy - width + 1])) {
                    count++;
                }

                if (isWhite(pixels[cxy - width - 1])) {
                    count++;
                }

                if (count >= 5) {
                    returnPixels[cxy] = Color.WHITE;
                }
            }
        }

        // 第一列
        cx = 0;
        for (int y = 1; y < yLast; y++) {
            cy = y;
            cxy = cx + width * cy;
            if (isBlack(pixels[cxy])) {
                count = 0;
                if (isWhite(pixels[cxy + 1])) {
                    count++;
                }

                if (isWhite(pixels[cxy + width])) {
                    count++;
                }

                if (isWhite(pixels[cxy - width])) {
                    count++;
                }

                if (isWhite(pixels[cxy - width + 1])) {
                    count++;
                }

                if (isWhite(pixels[cxy + width + 1])) {
                    count++;
                }

                if (count >= 5) {
                    returnPixels[cxy] = Color.WHITE;
                }
            }
        }

        // 最后一列
        cx = xLast;
        for (int y = 1; y < yLast; y++) {
            cy = y;
            cxy = cx + width * cy;
            if (isBlack(pixels[cxy])) {
                count = 0;
                if (isWhite(pixels[cxy - 1])) {
                    count++;
                }

                if (isWhite(pixels[cxy + width])) {
                    count++;
                }

                if (isWhite(pixels[cxy - width])) {
                    count++;
                }

                if (isWhite(pixels[cxy + width - 1])) {
                    count++;
                }

                if (isWhite(pixels[cxy - width - 1])) {
                    count++;
                }

                if (count >= 5) {
                    returnPixels[cxy] = Color.WHITE;
                }
            }
        }


        // 3. 图片中间点
        int step = 1;
        for (int y = 1; y < yLast; y++) {
            for (int x = 1; x < xLast; x++) {
                cx = x;
                cy = y;
                cxy = cx + width * cy;
                if (isBlack(pixels[cxy])) {
                    count = 0;
                    if (isWhite(pixels[cxy - step])) {
                        count++;
                    }

                    if (isWhite(pixels[cxy + step])) {
                        count++;
                    }

                    if (isWhite(pixels[cxy + width * step])) {
                        count++;
                    }

                    if (isWhite(pixels[cxy - width * step])) {
                        count++;
                    }

                    if (isWhite(pixels[cxy - step + width * step])) {
                        count++;
                    }

                    if (isWhite(pixels[cxy + step - width * step])) {
                        count++;
                    }

                    if (isWhite(pixels[cxy + step + width * step])) {
                        count++;
                    }

                    if (isWhite(pixels[cxy - step - width * step])) {
                        count++;
                    }

                    // Interior pixels need all eight neighbours white; a black pixel touching even
                    // one other non-white pixel is kept.
                    if (count >= 8) {
                        returnPixels[cxy] = Color.WHITE;
                    }
                }
            }
        }

        return returnPixels;
    }

    /**压缩图片（大于512k）
     * @param context Context
     * @param srcFilePath file path
     */
    public static File compressImage(Context context, String srcFilePath) {
        // Returns null for an empty path or a compression error; files under 512 KiB are returned
        // as they are.
        if (TextUtils.isEmpty(srcFilePath)) {
            return null;
        }

        File srcFile = new File(srcFilePath);
        // File.length() is 0 for a missing file, so a nonexistent path is also returned unchanged
        // here.
        if (srcFile.length() < 512 * 1024) {
            return srcFile;
        }

        File destFile = null;
        try {
            // Output goes to a "compressedImage" folder beside the source, as JPEG at quality 60.
            destFile = new Compressor(context)
                    .setDestinationDirectoryPath(srcFile.getParent()
                            + File.separator
                            + "compressedImage")
                    .setQuality(60)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .compressToFile(srcFile);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return destFile;
    }

    /**
     * Same result as convertToBlackWhite with whiteBackgroud false.
     */
    public static Bitmap enhanceBitmap(Bitmap bitmap, IProgress ip) {
        return convertToBlackWhite(bitmap, ip);
    }

    /**
     * Converts in place on a copied pixel array to grey using weights 0.3, 0.59 and 0.11, and
     * returns a new RGB_565 bitmap; the source is unchanged.
     */
    public static Bitmap convert2GrayBitmap(Bitmap bitmap) {
        // 得到图形的宽度和长度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];  //每个像素对应的颜色
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];
                int red = (grey & 0xFF0000) >> 16;
                int greenScale = (grey & 0xFF00) >> 8;
                int blueScale = grey & 0xFF;
                // Weights sum to 1, so the value stays within 0..255; for example (200, 100, 50)
                // gives 60 + 59 + 5.5 = 124.5, truncated to 124.
                grey = (int) ((float) red * 0.3 + (float) greenScale * 0.59 + (float) blueScale * 0.11);
                // Grey is copied into all three channels with alpha forced opaque.
                grey = 0xFF000000 | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // RGB_565 keeps 5 or 6 bits per channel, so grey steps are coarser than the computed
        // value.
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBitmap;
    }

    // 黑色为1，返回1
    public static int isBlack(int tvColor, int threshold) {
        int value = ((tvColor & 0x00ff0000) >> 16);
        int value1 = ((tvColor & 0xff00) >> 8);
        int value2 = tvColor & 0xff;
        int grey = value + value1 + value2;
        // The channel sum ranges from 0 to 765, so threshold is on that scale; alpha is ignored.
        if (grey <= threshold) {
            return 1;
        }

        return 0;
    }

    /**
     * Black means channel sum at most 300, the exact opposite of isWhite, so each colour is either
     * black or white; (100, 100, 100) sums to 300 and counts as black.
     */
    public static boolean isBlack(int tvColor) {
        int value = ((tvColor & 0x00ff0000) >> 16);
        int value1 = ((tvColor & 0xff00) >> 8);
        int value2 = tvColor & 0xff;
        int grey = value + value1 + value2;
        if (grey <= 300) {
            return true;
        }

        return false;
    }

    public static double isDark(int tvColor) {
        int gery = (tvColor & 0xFF0000) >> 16;
        int greenScale = (tvColor & 0xFF00) >> 8;
        int blueScale = tvColor & 0xFF;

        // Returns a darkness value from 0 for white to 1 for black, using the same luma weights as
        // convertToBlackWhite.
        return 1.0 - (0.299 * gery + 0.587 * greenScale + 0.114 * blueScale) / 255.0;
    }

    public static boolean isWhite(int value) {
        int value1 = ((value & 0x00ff0000) >> 16);
        int value2 = ((value & 0xff00) >> 8);
        int value3 = value & 0xff;
        int grey = value1 + value2 + value3;
        // Sum above 300, about 100 per channel on average, counts as white.
        if (grey > 300) {
            return true;
        }

        return false;
    }
}
