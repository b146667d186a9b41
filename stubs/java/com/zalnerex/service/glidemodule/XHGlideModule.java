/*
 * Stand-in for the tablet platform SDK's XHGlideModule (the platform's Glide 3 setup; no registry
 * serves the SDK): keeps Glide's defaults.
 */
package com.zalnerex.service.glidemodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public class XHGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
