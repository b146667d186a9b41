/*
 * Glide module that builds on a base module: it switches decoding to full ARGB_8888 color, moves
 * the disk cache to a package-specific folder on external storage, and adds a loader that turns
 * PhotoPreLoad models into input streams.
 */
package com.xh.acldlib.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.glide.ext.model.PreloadModelLoaderFactory;
import com.zalnerex.service.glidemodule.XHGlideModule;
import com.pribelio.component.base.bean.PhotoPreLoad;

import java.io.File;
import java.io.InputStream;

/**
 * <p>Glide配置模块
 *
 * <p>
 */
public class YzyGlideModule extends XHGlideModule {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    AppMethodBeat.i(107223);
    // Runs first so the decode format and disk cache set below replace whatever the base module
    // configured.
    super.applyOptions(context, builder);
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    final String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "zalnerex"
            + File.separator + "download" + File.separator + "cache" + File.separator + context.getPackageName();
    // 262144000 bytes is 250 × 1024 × 1024, a 250 MiB cap, with entries kept in a "glide"
    // subfolder of cachePath.
    DiskCache.Factory diskCacheFactory = new DiskLruCacheFactory(
            cachePath, "glide", 262144000);
    builder.setDiskCache(diskCacheFactory);
    AppMethodBeat.o(107223);
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
    AppMethodBeat.i(107225);
    super.registerComponents(context, glide);
    // Calling super first keeps the base registrations, and this adds PhotoPreLoad to InputStream
    // loading on top of them.
    glide.register(PhotoPreLoad.class, InputStream.class, new PreloadModelLoaderFactory());
    AppMethodBeat.o(107225);
  }
}
