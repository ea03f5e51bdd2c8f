/*
 * Static helpers that ask the package manager, through AndromoApplication.getInstance(), which
 * wallpaper intents can be answered, and that start the system picker. They need
 * Application.onCreate to have run first, because before that getInstance() is null.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways of setting a wallpaper that this device offers besides WallpaperManager.
 */
final class CompatUtils {
    private CompatUtils() {
    }

    /**
     * Whether an app takes ACTION_ATTACH_DATA for images, so that the photo can be offered to it.
     */
    static boolean prefersSetAsIntent() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        // The test is whether any activity at all accepts an image through ACTION_ATTACH_DATA.
        return !AndromoApplication.getInstance().getPackageManager().queryIntentActivities(attach, 0).isEmpty();
    }

    /**
     * Whether the system's wallpaper picker is there.
     */
    static boolean hasWallpaperFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    static void openWallpaperFallback(Activity activity) {
        // Starting this with no matching activity throws ActivityNotFoundException;
        // hasWallpaperFallback can rule that out beforehand.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
