/*
 * Static helpers that scale, draw, compress, thumbnail and save Android bitmaps for the photo
 * module. scaleMixedBitmap feeds its adjusted factors into scaleBitmap, and getimage passes its
 * downsampled decode to the Bitmap overload of compressImage. scaleBitmap and createRecIndexBitmap
 * share the static sMatrix, sCanvas and sPaint, so settings left by one call carry into the next:
 * for example, sPaint keeps the last color and text size. Each method brackets its body with
 * AppMethodBeat.i and AppMethodBeat.o calls that use the same id, so every early return also calls
 * o.
 */
package com.xh.photoplus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.photoplus.R;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    private BitmapUtils() {
    }

    public static TextPaint sPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private static Canvas sCanvas = new Canvas();
    private static Matrix sMatrix = new Matrix();
    public static int SQUARE_INDEX_WIDTH = 28;
    public static int SQUARE_INDEX_HEIGHT = 28;

    //缩放bitmap
    public static Bitmap scaleBitmap(final Bitmap source, float sx, float sy) {
        // Null input gives null. With both factors at 1 the same instance comes back unrecycled.
        // Otherwise a new filtered bitmap is returned and the source is recycled, so callers must
        // not touch the source afterwards.
        AppMethodBeat.i(53807);
        if (source == null) {
            AppMethodBeat.o(53807);
            return null;
        } else if (sx == 1 && sy == 1) {
            AppMethodBeat.o(53807);
            return source;
        }
        sMatrix.reset();
        sMatrix.postScale(sx, sy);
        final Bitmap dst = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), sMatrix,
                true);
        if (!source.isRecycled()) {
            source.recycle();
        }
        AppMethodBeat.o(53807);
        return dst;

    }

    /**
     * Log tag for the before and after sizes that scaleMixedBitmap logs.
     */
    private static final String MIXED_BITMAP = "mixedBitmap";

    public static Bitmap scaleMixedBitmap(Bitmap bitmap, float sx, float sy, int designedWidth, int designedHeight) {
        AppMethodBeat.i(53817);
        if (bitmap == null) {
            AppMethodBeat.o(53817);
            return null;
        }
        LogUtils.i(MIXED_BITMAP, "源bitmap = [" + bitmap.getWidth() + "_" + bitmap.getHeight() + "], sx = [" + sx + "], sy = [" + sy + "], designWidth = [" + designedWidth + "], designHeight = [" + designedHeight + "]");
        // On the new note version the factors become target pixels over source pixels. For
        // example, sx 1, a design width that converts to 300 px and a bitmap width of 150 give sx
        // 2, so the result is exactly 300 px wide.
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()){
            //转换成mix图片的精度
            float wide = TextViewAdaptationUtil.dpSpToPxForcePrecision(designedWidth);
            float height = TextViewAdaptationUtil.dpSpToPxForcePrecision(designedHeight);
            sx = (sx * wide) / bitmap.getWidth();
            sy = (sy * height) / bitmap.getHeight();
        }
        Bitmap mixed_bitmap = scaleBitmap(bitmap, sx, sy);
        // By this point the source bitmap has been recycled by scaleBitmap unless both factors
        // were 1, so only mixed_bitmap is read here.
        LogUtils.i(MIXED_BITMAP, "mixed_bitmap = [" + mixed_bitmap.getWidth() + "_" + mixed_bitmap.getHeight() + "], sx = [" + sx + "], sy = [" + sy + "], designWidth = [" + designedWidth + "], designHeight = [" + designedHeight + "]");
        AppMethodBeat.o(53817);
        return mixed_bitmap;
    }

    /**
     * 以资源图片为底，在中心绘制索引文字，生成索引图片
     */
    public static Bitmap createRecIndexBitmap(Context context, int normalResId,
                                              int color, String indexName) {
        // Returns null when the resource cannot be decoded. The result always has the resource's
        // size and config. The resource is drawn into it only when indexName is non-empty, so an
        // empty name gives a blank bitmap.
        AppMethodBeat.i(53825);
        Bitmap normalSrcBitmap = BitmapFactory.decodeResource(context
                .getResources(), normalResId);
        if (normalSrcBitmap == null) {
            AppMethodBeat.o(53825);
            return null;
        }
        sMatrix.reset();
        int width = normalSrcBitmap.getWidth();
        int height = normalSrcBitmap.getHeight();
        Bitmap normalBitmap = Bitmap.createBitmap(width, height,
                normalSrcBitmap.getConfig());
        // Reuses the shared canvas and paint, so the text size and color set here remain on sPaint
        // after the call.
        sCanvas.setBitmap(normalBitmap);

        sPaint.setColor(color);
        sPaint.setTextSize(
                context.getResources().getDimensionPixelSize(R.dimen.dp_18));
        if (!TextUtils.isEmpty(indexName)) {
            float length = sPaint.measureText(indexName, 0, indexName.length());
            float measureHeight = sPaint.descent() - sPaint.ascent();
            sCanvas.drawBitmap(normalSrcBitmap, sMatrix, sPaint);
            // Puts the text's vertical middle at the bitmap's middle. With height 56, descent 5
            // and ascent -19, the text height is 24 and the baseline is 28 - 5 + 12 = 35.
            float centerY = (height >> 1) - (sPaint.descent()) + measureHeight / 2;
            sCanvas.drawText(indexName, 0, indexName.length(),
                    (width >> 1) - length / 2, centerY, sPaint);
        }
        if (!normalSrcBitmap.isRecycled()) {
            normalSrcBitmap.recycle();
        }
        AppMethodBeat.o(53825);
        return normalBitmap;
    }

    /**
     * 图片压缩
     *
     * @param picFile
     */
    public static void compressImage(File picFile) {
        // Rewrites picFile in place as JPEG. Quality starts at 80 and drops by 10 while the output
        // is over 200 KB and quality is above 0, so 0 is the lowest quality tried.
        AppMethodBeat.i(53831);
        int options = 80;
        Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，把压缩后的数据存放到baos中
        // The KB test uses integer division, so anything under 201 × 1024 bytes counts as small
        // enough.
        while (baos.toByteArray().length / 1024 > 200 && options > 0) { //循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }

        try {
            FileOutputStream fos = new FileOutputStream(picFile);
            try {
                fos.write(baos.toByteArray());
            } finally {
                fos.close();
            }
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(53831);
    }

    /**
     * Returns a new bitmap decoded from the JPEG bytes and leaves the input bitmap as it is.
     */
    public static Bitmap compressImage(Bitmap image) {
        AppMethodBeat.i(53835);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 新建一个输出流存放压缩后的位图
        // 压缩质量
        int options = 100;
        int maxSize = 100;// 文件大小上限(kb)
        // 质量压缩
        image.compress(Bitmap.CompressFormat.JPEG, options, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while ((baos.toByteArray().length / 1024) > maxSize && options >= 0) {
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // 每次都减少10
            options -= 10;
        }

        // 把压缩后的数据解码为bitmap
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        // Decodes the final bytes, which may still exceed 100 KB when even quality 0 could not
        // reach the limit.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        AppMethodBeat.o(53835);
        return bitmap;

    }

    /**
     * The first decode reads only the size. The second decode samples it down toward 480 wide or
     * 800 tall and then passes the result through compressImage.
     */
    private Bitmap getimage(String srcPath) {
        AppMethodBeat.i(53844);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回的bitmap为null

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 目标尺寸为800*480
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Only the longer side decides the sample size, so a square image is never sampled down.
        // For example, 1920x1080 gives 1920 / 480 = 4.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        Bitmap bitmap1 = compressImage(bitmap);
        AppMethodBeat.o(53844);
        return bitmap1;

    }
    /**
     * 根据view生成bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap getBitmapFromView(View view) {
        AppMethodBeat.i(53848);
        // A view that has not been laid out has zero size, so null is returned instead of creating
        // an empty bitmap.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            AppMethodBeat.o(53848);
            return null;
        }
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Filling with white first makes the view's transparent areas come out white rather than
        // clear.
        c.drawColor(Color.WHITE);
        view.draw(c);
        AppMethodBeat.o(53848);
        return b;
    }

    /**
     * 根据路径取得bitmap
     *
     * @param imgpath
     * @param width
     * @param height
     * @return
     */
    public static Bitmap getImageThumbnail(String imgpath, int width, int height) {
        // The sample size is the smaller of the two side ratios, so the decoded image stays at
        // least as large as the target. For example, 4000x3000 into 200x200 gives min(20, 15) =
        // 15.
        AppMethodBeat.i(53852);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 获取新的大小
        BitmapFactory.decodeFile(imgpath, options);
        int h = options.outHeight;
        int w = options.outWidth;
        int be = h / height;
        int bw = w / width;
        be = bw < be ? bw : be;
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imgpath, options);
        // extractThumbnail center-crops to exactly width by height and recycles the decoded
        // intermediate because of OPTIONS_RECYCLE_INPUT.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        AppMethodBeat.o(53852);
        return bitmap;
    }

    /**
     * Scales both sides by the same factor through its own Matrix, leaving sMatrix untouched.
     * Unlike scaleBitmap, it does not recycle the input.
     */
    public static Bitmap small(Bitmap bitmap, float sx) {
        AppMethodBeat.i(53854);
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sx); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        AppMethodBeat.o(53854);
        return resizeBmp;
    }
    /**
     * 保存bitmap到文件，该文件路径未创建时，自动进行创建
     *
     * @param bitmap
     * @param savePath 缓存路径
     * @param fileName 最终文件名
     * @param quality  图片质量(0-100)
     * @return 是否保存成功
     */
    public static boolean saveBitmapFile(Bitmap bitmap, String savePath, String fileName, int quality) {
        // Joins the directory and file name with File.separator and delegates to the path
        // overload.
        AppMethodBeat.i(53859);
        boolean result = saveBitmapFile(bitmap, savePath + File.separator + fileName, quality);
        AppMethodBeat.o(53859);
        return result;
    }

    /**
     * 保存bitmap到指定路径，按扩展名选择图片格式
     *
     * @param bitmap
     * @param path
     * @param quality
     * @return 是否保存成功
     */
    public static boolean saveBitmapFile(Bitmap bitmap, String path, int quality) {
        // Fails with false if the parent folders cannot be made or an existing file cannot be
        // deleted or recreated. Any old file is removed before writing.
        AppMethodBeat.i(53864);
        if (!FileUtil.makeFileParents(path)) {
            AppMethodBeat.o(53864);
            return false;
        }

        File imgFile = new File(path);
        try {

            if (imgFile.exists() && !imgFile.delete()) {
                AppMethodBeat.o(53864);
                return false;
            }
            if (!imgFile.createNewFile())
                // 创建文件
            {
                AppMethodBeat.o(53864);
                return false;
            }

            BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(imgFile));
            try {
                // The format is chosen by the raw suffix, so a name ending in "jpeg" or with no
                // extension falls through to JPEG. For PNG, Bitmap.compress ignores quality.
                if (path.endsWith("jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out); // 将位图压缩
                } else if (path.endsWith("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                out.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws. The
                // IOException is then logged, and the method returns false.
                out.close();
            }
        } catch (IOException e) {
            Log.e("BitmapUtil", "saveBitmapFile:  \t缓存失败" + e);
            e.printStackTrace();
            AppMethodBeat.o(53864);
            return false;
        }
        AppMethodBeat.o(53864);
        return true;
    }

    /**
     * Builds a tag from the device model name followed by "_latex".
     */
    private static final String LATEX_TAG = Build.MODEL + "_latex";
}
