/*
 * A lazily created singleton holding a HashMap from asset path to decoded drawable. loadBitmap
 * reads the map and, on a miss, runs the ImageLoadTask that puts its result back through put. This
 * class never removes entries. getInstance is synchronized, so two threads asking at once still
 * get one instance.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The thumbnails decoded so far, by asset path, shared by the whole app.
 */
final class ThumbnailCache {
    private static ThumbnailCache instance;
    private final Map<String, BitmapDrawable> cache = new HashMap<>();

    private ThumbnailCache() {
    }

    static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * The cached drawable of the asset; or null, having started the task that decodes it.
     */
    BitmapDrawable loadBitmap(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // An AsyncTask can run only once, so each call needs a new task. A second miss for the
            // same path before the first decode finishes decodes the asset again.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
