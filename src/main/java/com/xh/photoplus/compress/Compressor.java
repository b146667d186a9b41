/*
 * Shrinks an image file and writes it, under the same file name, into a destination directory,
 * which by default is an images folder in the app cache. compressToFile first reads only the
 * bounds, then picks a power-of-two sample size. It decodes at that size and writes with the set
 * format and quality, JPEG at 80 unless changed.
 */
package com.xh.photoplus.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按最大宽高采样后以指定格式和质量写入目标目录（文件名不变）
 */
public class Compressor {

    private int maxWidth = 1920;
    private int maxHeight = 1920;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;

    public Compressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public Compressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public Compressor setDestinationDirectoryPath(String destinationDirectoryPath) {
        this.destinationDirectoryPath = destinationDirectoryPath;
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int sample = 1;
        // Doubles while halving again would still reach the limit. For 4000 by 3000, 4000 / 2 =
        // 2000 reaches 1920 but 4000 / 4 = 1000 does not, so the sample is 2 and the decode is
        // 2000 by 1500.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // A file that is not a readable image gives a null bitmap, which is reported as an
        // IOException.
        if (bitmap == null) throw new IOException("cannot decode " + imageFile);
        File dir = new File(destinationDirectoryPath);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // FileOutputStream truncates, so an existing file with this name is overwritten.
        File dest = new File(dir, imageFile.getName());
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(compressFormat, quality, out);
        }
        return dest;
    }
}
