package com.mivorio.dev674155.app787070;

import com.bumptech.glide.f_2;

/**
 * Glide module that makes Glide prefer ARGB_8888 when decoding images.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    /**
     * Only the decode format is changed; other builder settings stay untouched.
     */
    @Override
    public final void a(f_2 builder) {
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }

}
