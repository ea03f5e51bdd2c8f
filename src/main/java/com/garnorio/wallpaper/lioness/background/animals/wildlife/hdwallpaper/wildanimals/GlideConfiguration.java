package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide options: images are decoded as ARGB_8888.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a (final GlideBuilder builder) {
        // ARGB_8888 keeps full colour and alpha at four bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
