/*
 * Built on the main thread, where it reads the view's resources and layout width, and run by
 * ThumbnailCache.loadBitmap on a cache miss. doInBackground decodes the asset twice, first for its
 * bounds only and then scaled down. onPostExecute, back on the main thread, caches the result and
 * shows it if the view's tag still matches.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset in the background, scaled down to its ImageView's size, and keeps it in
 * ThumbnailCache. The view gets it only while its tag still names that asset.
 */
final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;
    private final int size;

    ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        resources = imageView.getResources();
        // The layout width in pixels is the target for both dimensions, so a thumbnail is treated
        // as square.
        size = imageView.getLayoutParams().width;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds-only pass returns no bitmap but fills outWidth and outHeight. decode
            // opens a new stream each time, since the first one is closed by then.
            decode(options);
            // The largest power-of-two reduction that still covers the thumbnail.
            options.inSampleSize = 1;
            // For example, a 480x320 asset with size 80: 240 and 160 pass, so the factor becomes
            // 2; 120 and 80 pass, so it becomes 4; 60 fails, so the factor stays 4 and the result
            // is 120x80.
            while (options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            // decodeStream gives null for data it cannot decode, and then no drawable is made.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            // A missing or unreadable asset yields null, which onPostExecute ignores, so the view
            // is left as it was.
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // The result is cached even when the view has moved on, so a later bind of this asset
        // finds it ready.
        ThumbnailCache.getInstance(imageView.getContext()).put(assetPath, drawable);
        // A recycled view carries its new asset's path as its tag, so a stale result is kept off
        // it.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
