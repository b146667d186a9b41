/*
 * Static image helpers for a camera flow. Camera JPEG bytes and bitmaps are saved into directories
 * supplied by FileUtils, and saved files are registered with the MediaStore through insertToDB.
 * The crop/convert variant of saveBitmap puts files in subfolders named after the original image,
 * and getLocalPath walks that layout back to the camera original. Bitmaps can be rotated,
 * mirrored, scaled against a screen size read once at class load, sharpened with a 3x3 kernel, or
 * thresholded to pure black and white using per-row and per-column averages of isDark. denoise,
 * isBlack and isWhite clear isolated black pixels from a thresholded pixel array, and
 * clearOneWeekAgo/clearTwoWeekAgo prune old files and empty folders from two cache directories.
 */
package com.xh.lib.camera.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.lib.camera.dao.IProgress;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.utils.FileUtils;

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

public class ImageUtils {
    private final static String TAG = "ImageUtils";
    /**
     * The screen size is read once, when the class loads, so DEFAULTWIDTH and DEFAULTHEIGHT do not
     * follow later size changes. The non-screen branch of zoomImage asks for the width again on
     * every call.
     */
    private static final int DEFAULTWIDTH = XHScreenUtil.getScreenWidth();
    private static final int DEFAULTHEIGHT = XHScreenUtil.getScreenHeight();
    /**
     * Projection for getLatestThumbBitmap, which reads this ID back as column 0.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID
    };
    /**
     * One week in milliseconds: 1*7*24*3600 = 604,800 as an int, then *1000L gives 604,800,000 as
     * a long. The long factor comes last and the earlier int product fits, so nothing overflows.
     * DAYS2 is twice this.
     */
    private static final long DAYS1 = 1 * 7 * 24 * 3600 * 1000L;
    private static final long DAYS2 = 2 * 7 * 24 * 3600 * 1000L;
    /**
     * Names have one-second resolution. Two saves within the same second get the same name, and
     * FileOutputStream overwrites the earlier file.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Reads only the image header to get its size. Returns null for an empty path or when decoding
     * throws.
     */
    public static Pair<Integer, Integer> getWidthAndHeight(String path) {
        if (TextUtils.isEmpty(path)) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeFile fills outWidth/outHeight without allocating
            // pixels. Its returned bitmap is null and is ignored.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return new Pair<>(options.outWidth, options.outHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes files under the base and Glide directories whose last modification is more than
     * DAYS1 old, then removes folders left empty. Both passes share one `now`, so they use the
     * same cutoff.
     */
    public static void clearOneWeekAgo() {
        LogUtils.i(TAG, "clearOneWeekAgo");
        String filePath = FileUtils.Companion.getInstance().getXHFileBaseDir();
        Date now = new Date();
        deleteFiles(now, new File(filePath), DAYS1);
        String glideImageDir = FileUtils.Companion.getInstance().getGlideImageDir();
        deleteFiles(now, new File(glideImageDir), DAYS1);
    }

    /**
     * Same as clearOneWeekAgo with the DAYS2 (two-week) cutoff.
     */
    public static void clearTwoWeekAgo() {
        LogUtils.i(TAG, "clearTwoWeekAgo");
        String filePath = FileUtils.Companion.getInstance().getXHFileBaseDir();
        Date now = new Date();
        deleteFiles(now, new File(filePath), DAYS2);
        String glideImageDir = FileUtils.Companion.getInstance().getGlideImageDir();
        deleteFiles(now, new File(glideImageDir), DAYS2);
    }

    /**
     * Recursive walk. A file is deleted when its age in milliseconds is strictly greater than
     * days, so with DAYS1 a file exactly 604,800,000 ms old is kept and one a millisecond older is
     * removed. A directory is deleted once its children are processed and it is empty; this
     * includes the starting directory itself.
     */
    private static void deleteFiles(Date now, File file, long days) {
        if (!file.exists()) return;
        if (file.isFile()) {
            long lastModified = file.lastModified();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastModified);
            long distDays = getDistDates(now, cal.getTime());
            if (distDays > days) {
                LogUtils.i(TAG, file.getAbsolutePath());
                file.delete();
            }
        } else {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFiles(now, f, days);
                }
            }
            // The directory is listed again because the recursion may have just deleted its
            // children. A null listing also counts as empty and leads to a delete attempt.
            files = file.listFiles();
            if (files == null || files.length == 0) {
                LogUtils.i(TAG, file.getAbsolutePath());
                file.delete();
            }
        }
    }

    /**
     * Returns the absolute gap between the two instants in milliseconds, not days, so the argument
     * order does not matter. The Calendar round trip yields the same epoch times as the Dates.
     */
    private static long getDistDates(Date preDate, Date nowDate) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(preDate);

        long time1 = cal1.getTimeInMillis();

        cal1.setTime(nowDate);
        long time2 = cal1.getTimeInMillis();

        long between_days = Math.abs((time2 - time1));

        return between_days;
    }

    /**
     * Rotates by degree and, when mediaVerFontXY is set, mirrors. If degree is 0 and there is no
     * mirroring, the input comes back unchanged and is not recycled, even with needRecycle.
     * Otherwise, with needRecycle set, the caller must not use bmp afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int degree, boolean mediaVerFontXY, boolean needRecycle) {
        if (degree == 0 && !mediaVerFontXY) return bmp;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree); /*旋转*/
        if (mediaVerFontXY) {
            // The scale comes after the rotation, so the already rotated image is flipped left to
            // right. createBitmap shifts the mapped bounds back to the origin, so the negative
            // scale does not move the content out of frame.
            matrix.postScale(-1, 1); ///镜像
        }
        Bitmap resultImg = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
        if (needRecycle) bmp.recycle();

        return resultImg;
    }

    /**
     * Writes the JPEG bytes unchanged to the camera directory under a timestamp name, then
     * registers the file. The path is returned even when the write failed, so callers cannot tell
     * success from the result.
     */
    public static String saveImage(Context context, byte[] jpegData) {
        String file = FileUtils.Companion.getInstance().getXhCameraDir();
        String fileName = DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".jpg";
        File imageFile = new File(file, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            out.write(jpegData);
            out.flush();
            // The stream is closed before insertToDB so the MediaStore entry points at a complete
            // file. The close in finally then runs on a stream that is already closed.
            out.close();
            insertToDB(context, imageFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Scales down so the shorter side is at most the screen width (zoomImage with false), then
     * saves as JPEG at quality 100 and registers the file.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        String file = FileUtils.Companion.getInstance().getXhCameraDir();
        bitmap = zoomImage(bitmap, false);
        String fileName = DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".jpg";
        File imageFile = new File(file, fileName);
        save(context, imageFile, bitmap, false);
        return imageFile.getAbsolutePath();
    }

    /**
     * Saves the crop and, when hasConvert is set, the converted bitmap, both with the same
     * timestamp name in the crop and convert directories. The map holds "path", "width" and
     * "height" (as decimal strings) of the last file saved.
     */
    public static Map<String, String> saveBitmap(Context context, Bitmap bitmap, Bitmap bitmapConvert, String originPath, boolean hasConvert) {
        Map<String, String> map = new HashMap();
        // The crop is shrunk to fit inside the screen in both dimensions and later saved at
        // quality 80.
        bitmap = zoomImage(bitmap, true);
        String subName = null;
        if (originPath != null) {
            // subName keeps the leading separator and drops the extension: "/dir/photo.jpg" gives
            // "/photo", which new File(parent, child) resolves as parent/photo. The first ".jpg"
            // in originPath must come after its last separator, otherwise substring throws.
            subName = originPath.substring(originPath.lastIndexOf(File.separator), originPath.indexOf(".jpg"));
        }
        String fileName = DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".jpg";
        String cropPath = FileUtils.Companion.getInstance().getXhCropDir();
        String convertPath = FileUtils.Companion.getInstance().getXhConvertDir();
        File crop = new File(cropPath);
        if (!crop.exists()) crop.mkdirs();
        File cropFile;
        if (subName != null) {
            File subFolder = new File(cropPath, subName);
            if (!subFolder.exists()) subFolder.mkdirs();
            cropFile = new File(subFolder, fileName);
        } else cropFile = new File(cropPath, fileName);
        save(context, cropFile, bitmap, true);
        // Without conversion the crop file is the result, and bitmapConvert is never read, so it
        // may be null.
        if (!hasConvert) {
            map.put("path", cropFile.getAbsolutePath());
            map.put("width", bitmap.getWidth() + "");
            map.put("height", bitmap.getHeight() + "");
            return map;
        }
        // The converted image uses the shorter-side rule of zoomImage, not the fit-to-screen rule
        // used for the crop.
        bitmapConvert = zoomImage(bitmapConvert, false);
        File convert = new File(convertPath);
        if (!convert.exists()) convert.mkdirs();
        File convertFile;
        if (subName != null) {
            File subFolder = new File(convertPath, subName);
            if (!subFolder.exists()) subFolder.mkdirs();
            convertFile = new File(subFolder, fileName);
        } else convertFile = new File(convertPath, fileName);
        save(context, convertFile, bitmapConvert, true);
        map.put("path", convertFile.getAbsolutePath());
        map.put("width", bitmapConvert.getWidth() + "");
        map.put("height", bitmapConvert.getHeight() + "");
        return map;
    }

    /**
     * Compresses to JPEG at quality 80 for crops and 100 otherwise. The file is registered with
     * the MediaStore only if compress returns true. IO errors are printed, not thrown.
     */
    private static void save(Context context, File file, Bitmap bitmap, boolean isCrop) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, isCrop ? 80 : 100, out)) {
                insertToDB(context, file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a new bitmap scaled with filtering and never enlarges. With scaleScreen, the image
     * fits inside the screen; for a 1080x1920 screen and 3000x4000 input, the scale is min(0.36,
     * 0.48) = 0.36, giving 1080x1440. Without it, the shorter side is set to the screen width:
     * 4000x3000 becomes 1440x1080.
     */
    public static Bitmap zoomImage(Bitmap bitmap, boolean scaleScreen) {
        // 获取这个图片的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float scale;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        if (scaleScreen) {
            scale = Math.min((float) DEFAULTWIDTH / width, (float) DEFAULTHEIGHT / height);
        } else {
            scale = width > height ? (float) XHScreenUtil.getScreenWidth() / height : (float) XHScreenUtil.getScreenWidth() / width;
        }
        // The scale is capped at 1, so inputs already smaller than the target keep their size,
        // though a new bitmap is still created.
        scale = scale > 1 ? 1 : scale;
        // 缩放图片动作
        matrix.postScale(scale, scale);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);

    }

    /**
     * Registers the path through the DATA column. TITLE is the text after the last "/", and
     * DATE_TAKEN is the insertion time, not the capture time. The path must not be null.
     */
    public static void insertToDB(Context context, String path) {
        ContentValues value = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        value.put(MediaStore.Images.Media.DATA, path);// 要保存的路径
        value.put(MediaStore.Images.Media.TITLE, path.substring(path.lastIndexOf("/") + 1));
        long time = System.currentTimeMillis();
        value.put(MediaStore.Images.Media.DATE_TAKEN, time);
        value.put("mime_type", "image/jpeg");
        //插入媒体库
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
    }

    /**
     * Returns the micro thumbnail of the image with the latest DATE_MODIFIED, or null when the
     * store has no images.
     */
    public static Bitmap getLatestThumbBitmap(Context context) {
        Bitmap bitmap = null;
        Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                STORE_IMAGES, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        }
        cursor.close();
        return bitmap;
    }

    /**
     * Rotates with filtering into a new bitmap and leaves the input unrecycled. A null or recycled
     * input is returned as is.
     */
    public static Bitmap getThumbBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || bitmap.isRecycled()) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Applies a 3x3 sharpening kernel with 9 at the centre and -1 for each neighbour. The weights
     * sum to 1, so flat areas keep their value: gray 100 gives 9*100 - 8*100 = 100. A pixel
     * brighter than its neighbours is pushed brighter, and the result is clamped.
     */
    public static Bitmap sharpenImageAmeliorate(Bitmap bm) {
        long start = System.currentTimeMillis();

        // 拉普拉斯矩阵
        int[] laplacian = new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1};

        int width = bm.getWidth();
        int height = bm.getHeight();
        // RGB_565 output has no alpha and lower colour depth than the source.
        Bitmap newbm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int pixR = 0;
        int pixG = 0;
        int pixB = 0;

        int pixColor = 0;

        int newR = 0;
        int newG = 0;
        int newB = 0;

        int[] pixels = new int[width * height];
        // pixels1 starts as zeros and the loops skip the outer rows and columns, so the one-pixel
        // border of the result stays black.
        int[] pixels1 = new int[width * height];
        int idx = 0;
        bm.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 1, length = height - 1; i < length; i++) {
            for (int k = 1, len = width - 1; k < len; k++) {
                idx = 0;
                newR = 0;
                newG = 0;
                newB = 0;
                for (int m = -1; m <= 1; m++) {
                    for (int n = -1; n <= 1; n++) {
                        // idx runs with m outer and n inner, while the offsets are row i+n and
                        // column k+m. The kernel is symmetric, so this pairing does not change the
                        // sum.
                        pixColor = pixels[(i + n) * width + k + m];
                        pixR = Color.red(pixColor);
                        pixG = Color.green(pixColor);
                        pixB = Color.blue(pixColor);

                        newR += (int) (pixR * laplacian[idx] * 1F);
                        newG += (int) (pixG * laplacian[idx] * 1F);
                        newB += (int) (pixB * laplacian[idx] * 1F);
                        idx++;
                    }
                }
                // Each channel is clamped to 0..255 and alpha is forced opaque.
                int newColor = Color.argb(0xFF, Math.min(0xFF, Math.max(0x0, newR)), Math.min(0xFF, Math.max(0x0, newG)), Math.min(0xFF, Math.max(0x0, newB)));
                pixels1[i * width + k] = newColor;
            }
        }
        newbm.setPixels(pixels1, 0, width, 0, 0, width, height);

        return newbm;
    }

    /**
     * Maps a crop or convert path back to the camera original when that file exists. This reverses
     * the subfolder layout of saveBitmap. It tries the camera file first, then (for convert paths)
     * the crop counterpart, and otherwise returns the input. An empty input gives "".
     */
    public static String getLocalPath(String mBitmapPath) {
        if (TextUtils.isEmpty(mBitmapPath)) return "";
        String cropPath = FileUtils.Companion.getInstance().getXhCropDir();
        String convertPath = FileUtils.Companion.getInstance().getXhConvertDir();
        if (!mBitmapPath.startsWith(cropPath)
                && !mBitmapPath.startsWith(convertPath)) return mBitmapPath;
        String cameraPath = FileUtils.Companion.getInstance().getXhCameraDir();
        // Takes the parent folder name: ".../photo/X.jpg" gives "/photo", then "photo" once the
        // separator is stripped. It is appended to the camera directory string without inserting a
        // separator.
        String subPath = mBitmapPath.substring(0, mBitmapPath.lastIndexOf(File.separator));
        subPath = subPath.substring(subPath.lastIndexOf(File.separator));
        if (subPath.startsWith(File.separator)) subPath = subPath.substring(1);
        File local = new File(cameraPath + subPath + ".jpg");
        if (local.exists()) return cameraPath + subPath + ".jpg";
        if (mBitmapPath.startsWith(convertPath)) {
            // replace swaps every occurrence of the convert directory string, not only the prefix.
            String crop = mBitmapPath.replace(convertPath, cropPath);
            local = new File(crop);
            if (local.exists()) return crop;
        }
        return mBitmapPath;
    }

    /**
     * Decodes the full-size file, not a thumbnail, and rotates it by its EXIF orientation. Returns
     * null if the file cannot be decoded.
     */
    public static Bitmap getThumbBitmap(String mBitmapPath) {
        int degree = getDegree(mBitmapPath);
        Bitmap bitmap = BitmapFactory.decodeFile(mBitmapPath);
        if (bitmap == null) return null;
        bitmap = getThumbBitmap(bitmap, degree);
        return bitmap;
    }

    /**
     * Maps EXIF orientation to clockwise degrees. Normal, flipped or missing orientation, and read
     * errors, all give 0.
     */
    public static int getDegree(String filePath) {
        ExifInterface exif = null;
        int degree = 0;
        try {
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);// 读取图片中相机方向信息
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
     * 将彩色图转换为黑白图
     *
     * @param bmp 位图
     * @return 返回转换好的位图
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp, IProgress iProgress) {
        // Delegates with needNotify false. iProgress, when non-null, receives row progress from
        // the overload.
        return convertToBlackWhite(bmp, false, iProgress);
    }

    /**
     * @param needNotify 是否通知进度
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp, boolean needNotify, IProgress iProgress) {
        // Thresholds each pixel to black or white. A pixel becomes black only if its darkness
        // exceeds the mean darkness of its row, the mean darkness of its column (each plus 0.03
        // and adjusted), and 0.5. Row and column means are computed once and cached by index. A
        // null or recycled input gives null.
        if (bmp == null || bmp.isRecycled()) return null;
        final int width = bmp.getWidth();
        final int height = bmp.getHeight();
        final int pixLength = width * height;
        int[] pixels = new int[pixLength];

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] resultPixels = Arrays.copyOf(pixels, pixLength);
        List<Integer> serArr = new ArrayList();
        Map<Integer, Double> hArr = new HashMap<Integer, Double>();
        Map<Integer, Double> lArr = new HashMap<Integer, Double>();
        // The 0.03 offset means a pixel must be a little darker than its surroundings, not just
        // equal to them.
        double tempArg1 = 0.03;
        for (int i = 0; i < height; i++) {
            Double high = hArr.get(i);

            if (high == null) {
                serArr.clear();
                // Samples every third pixel of row i; with width 10 that is row offsets 0, 3, 6
                // and 9.
                for (int q = i * width, sLen = (i + 1) * width; q < sLen; q += 3) {
                    serArr.add(pixels[q]);
                }
                //计算均值
                high = getAvg(serArr) + tempArg1;
                // Very dark lines (mean plus offset above 0.8) fall back to 0.5. Example: mean
                // 0.79 gives 0.82, which becomes 0.5, so the darkness > 0.5 test decides alone.
                if (high > 0.8) high = 0.5;
                hArr.put(i, high);
            }
            for (int j = 0; j < width; j++) {
                // Column means are computed during the first row and reused from lArr for every
                // later row. Each samples every third row of that column.
                Double low = lArr.get(j);
                if (low == null) {
                    serArr.clear();
                    for (int k = j, sLen = pixLength; k < sLen; k += width * 3) {
                        serArr.add(pixels[k]);
                    }
                    //计算均值
                    low = getAvg(serArr) + tempArg1;
                    if (low > 0.8) low = 0.5;
                    lArr.put(j, low);
                }
                int a = width * i + j;
                int pixel = pixels[a];

                int r = (pixel & 0xff0000) >> 16, g = (pixel & 0xff00) >> 8, b = pixel & 0xff;
                // BT.601 luma inverted to darkness: white gives 0, black gives 1, gray 128 gives
                // about 0.498.
                double darkness = 1.0 - (0.299 * r + 0.587 * g + 0.114 * b) / 255;
                if (darkness > high && darkness > low && darkness > 0.5) {
                    resultPixels[a] = 0xff000000;
                } else {
                    resultPixels[a] = 0xffffffff;
                }
            }
            // Integer percentage: with height 200, row 0 reports 0 and the last row reports 100.
            if (iProgress != null) iProgress.schedule((i + 1) * 100 / height);
        }

        lArr.clear();
        hArr.clear();

        // Output is ARGB_8888 with only opaque black and opaque white pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(resultPixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns true when compare is darker than the mean of the list (len*d2 > sum is d2 > sum/len)
     * and also darker than 0.505.
     */
    private static boolean isDark(List<Integer> pixels, int compare) {
        int len = pixels.size();
        double sum = 0, max = 0;

        for (int l = 0; l < len; l++) {
            double d = isDark(pixels.get(l));
            sum += d;
            if (d > max) max = d;
        }
        double d2 = isDark(compare);
        boolean bool = (len * d2 > sum && d2 > 0.505);
        return bool;
    }

    /**
     * 获取均值
     */
    private static double getAvg(List<Integer> pixels) {
        // Mean darkness of the list; an empty list gives 0/0, which is NaN.
        double sum = 0;
        for (Integer pix : pixels) {
            sum += isDark(pix);
        }
        return sum / pixels.size();
    }

    /**
     * 消噪
     */
    public static int[] denoise(int[] pixels, int[] resultPixels, final int width,
                                final int height) {
        // 边界点降噪
        // 左上角
        if ((isWhite(pixels[width * 0 + 1]) && isWhite(pixels[width * 1 + 0]))
                && isWhite(pixels[width * 1 + 1])) {
            // A corner is cleared when its three neighbours are white, whatever the corner's own
            // colour. All tests read pixels and all writes go to resultPixels, so clearing one
            // pixel never affects a neighbour's decision. width and height must be at least 2.
            resultPixels[width * 0 + 0] = 0x00ffffff;
        }
        // 右上角
        if ((isWhite(pixels[width * 0 + width - 2]) && isWhite(pixels[width * 1 + width - 1]))
                && isWhite(pixels[width * 1 + width - 2])) {
            // Cleared pixels are written as 0x00ffffff, white with zero alpha.
            resultPixels[width * 0 + width - 1] = 0x00ffffff;
        }
        // 左下角
        if ((isWhite(pixels[width * (height - 2) + 0]) && isWhite(pixels[width * (height - 1) + 1]))
                && isWhite(pixels[width * (height - 2) + 1])) {
            resultPixels[width * (height - 1) + 0] = 0x00ffffff;
        }
        // 右下角
        if ((isWhite(pixels[width * (height - 1) + width - 2]) && isWhite(pixels[width * (height - 2)
                + width - 1])) && isWhite(pixels[width * (height - 2) + width - 2])) {
            resultPixels[width * (height - 1) + width - 1] = 0x00ffffff;
        }
        // 上边
        for (int i = 1, sLen = width - 1; i < sLen; i++) {
            if (isBlack(pixels[width * 0 + i])) {
                int count = 0;
                if (isWhite(pixels[width * 0 + i - 1])) {
                    count++;
                }
                if (isWhite(pixels[width * 0 + i + 1])) {
                    count++;
                }
                if (isWhite(pixels[width * 1 + i])) {
                    count++;
                }
                if (isWhite(pixels[width * 1 + i - 1])) {
                    count++;
                }
                if (isWhite(pixels[width * 1 + i + 1])) {
                    count++;
                }
                if (count >= 5) {
                    resultPixels[width * 0 + i] = 0x00ffffff;
                }
            }
        }
        // 下边
        for (int i = 1, sLen = width - 1; i < sLen; i++) {
            if (isBlack(pixels[width * (height - 1) + i])) {
                int count = 0;

                if (isWhite(pixels[width * (height - 1) + i - 1])) {
                    count++;
                }
                if (isWhite(pixels[width * (height - 1) + i + 1])) {
                    count++;
                }
                if (isWhite(pixels[width * (height - 2) + i])) {
                    count++;
                }
                if (isWhite(pixels[width * (height - 2) + i + 1])) {
                    count++;
                }
                if (isWhite(pixels[width * (height - 2) + i - 1])) {
                    count++;
                }

                if (count >= 5) {
                    resultPixels[width * (height - 1) + i] = 0x00ffffff;
                }
            }
        }
        // 左边
        for (int i = 1, sLen = height - 1; i < sLen; i++) {
            if (isBlack(pixels[width * i + 0])) {
                int count = 0;

                if (isWhite(pixels[width * i + 1])) {
                    count++;
                }
                if (isWhite(pixels[width * (i + 1) + 0])) {
                    count++;
                }
                if (isWhite(pixels[width * (i - 1) + 0])) {
                    count++;
                }
                if (isWhite(pixels[width * (i - 1) + 1])) {
                    count++;
                }
                if (isWhite(pixels[width * (i + 1) + 1])) {
                    count++;
                }

                if (count >= 5) {
                    resultPixels[width * i + 0] = 0x00ffffff;
                }
            }
        }
        // 右边
        for (int i = 1, sLen = height - 1; i < sLen; i++) {
            if (isBlack(pixels[width * i + width - 1])) {
                int count = 0;

                if (isWhite(pixels[width * i + width - 2])) {
                    count++;
                }
                if (isWhite(pixels[width * (i + 1) + width - 1])) {
                    count++;
                }
                if (isWhite(pixels[width * (i - 1) + width - 1])) {
                    count++;
                }
                if (isWhite(pixels[width * (i + 1) + width - 2])) {
                    count++;
                }
                if (isWhite(pixels[width * (i - 1) + width - 2])) {
                    count++;
                }

                if (count >= 5) {
                    resultPixels[width * i + width - 1] = 0x00ffffff;
                }
            }
        }

        // 非边界的降噪
        for (int i = 1, hLen = height - 1; i < hLen; i++) {
            for (int j = 1, wLen = width - 1; j < wLen; j++) {

                if (isBlack(pixels[width * i + j])) {
                    int count = 0;
                    if (isWhite(pixels[width * i + j - 1])) {
                        count++;
                    }
                    if (isWhite(pixels[width * i + j + 1])) {
                        count++;
                    }
                    if (isWhite(pixels[width * (i + 1) + j])) {
                        count++;
                    }
                    if (isWhite(pixels[width * (i - 1) + j])) {
                        count++;
                    }
                    if (isWhite(pixels[width * (i + 1) + j - 1])) {
                        count++;
                    }
                    if (isWhite(pixels[width * (i - 1) + j + 1])) {
                        count++;
                    }
                    if (isWhite(pixels[width * (i + 1) + j + 1])) {
                        count++;
                    }
                    if (isWhite(pixels[width * (i - 1) + j - 1])) {
                        count++;
                    }
                    if (count >= 8) {
                        resultPixels[width * i + j] = 0x00ffffff;
                    }
                }
            }
        }
        // Returns the same resultPixels array that was passed in, now modified.
        return resultPixels;
    }

    /**
     * 按比例缩放图片并覆盖保存到原地址
     *
     * @param path  图片地址
     * @param scale 缩放比例
     * @return 图片地址
     */
    public static String scalePath(String path, float scale) {
        // Loads the image rotated by EXIF, scales it by scale (above 1 enlarges), and overwrites
        // the file as JPEG at quality 100. The path must decode, otherwise bmp is null. The file
        // is not re-registered with the MediaStore.
        Bitmap bmp = ImageUtils.getThumbBitmap(path);
        // 获取这个图片的宽和高
        float width = bmp.getWidth();
        float height = bmp.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, (int) width, (int) height, matrix, true);
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * 宽度超过屏幕宽度时按屏幕宽度压缩图片并覆盖保存
     *
     * @param path 图片地址
     */
    public static void compressImage(String path) {
        // Shrinks images wider than DEFAULTWIDTH to that width and overwrites them as JPEG at
        // quality 70. The image is read through getThumbBitmap, so EXIF rotation is applied first.
        Bitmap bmp = ImageUtils.getThumbBitmap(path);
        // 获取这个图片的宽和高
        int imageWidth = bmp.getWidth();
        int imageHeight = bmp.getHeight();
        // Images at or below the screen width are left untouched on disk.
        if (imageWidth <= DEFAULTWIDTH) return;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // Example: 2160 wide on a 1080-wide screen gives 0.5, so 2160x2880 becomes 1080x1440.
        float scale = (DEFAULTWIDTH * 1.0f) / (float) imageWidth;
        // 缩放图片动作
        matrix.setScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, imageWidth, imageHeight, matrix, false);
        try {
            File file = new File(path);
            if (!file.exists())
                file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
            // The scaled bitmap is recycled and a GC requested. The decoded source bitmap is left
            // to ordinary collection.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断某个颜色块是否为黑色
     *
     * @param pixel 要判断的颜色
     * @return 是否为黑色
     */
    public static int isBlack(int pixel, int lv) {
        // Compares the R+G+B sum (0..765, alpha ignored) with lv and returns 1 at or below it, 0
        // above.
        if (((pixel & 0xff0000) >> 16) + ((pixel & 0xff00) >> 8) + (pixel & 0xff) <= lv) {
            return 1;
        } else {
            return 0;
        }
    }

    public static boolean isBlack(int pixel) {
        // Threshold 300 out of 765. isWhite is the exact complement, so each pixel is exactly one
        // of the two: 100,100,100 (sum 300) is black and 101,100,100 is white.
        return ((pixel & 0xff0000) >> 16) + ((pixel & 0xff00) >> 8) + (pixel & 0xff) <= 300;
    }

    public static boolean isWhite(int pixel) {
        return ((pixel & 0xff0000) >> 16) + ((pixel & 0xff00) >> 8) + (pixel & 0xff) > 300;
    }

    /**
     * Darkness from 0 for white to 1 for black, using BT.601 luma weights; alpha is ignored.
     */
    public static double isDark(int pixel) {
        int r = (pixel & 0xff0000) >> 16, g = (pixel & 0xff00) >> 8, b = pixel & 0xff;
        return 1 - (0.299 * r + 0.587 * g + 0.114 * b) / 255;
    }

}
