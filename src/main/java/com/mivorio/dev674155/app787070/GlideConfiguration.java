/*
 * Applies app-wide Glide options at startup; registerComponents adds nothing, so Glide keeps its
 * default loaders.
 */
package com.mivorio.dev674155.app787070;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide module that makes Glide prefer ARGB_8888 when decoding images.
 */
public class GlideConfiguration implements GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Costs four bytes per pixel, e.g. a 1000x1000 image decodes to about 4 MB.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

}
