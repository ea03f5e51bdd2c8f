/*
 * Static helpers for the screens' menus. One builds a chooser that shares the app's name with its
 * store page, and the other asks WallpaperManager whether a wallpaper can be set.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the screens ask of the device: a share intent for the app, and whether wallpapers can be set.
 */
final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * A chooser that shares the app's name and its store link as plain text.
     */
    static Intent createShareIntent(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The text is the app name, a space, then the store page address ending in
        // getPackageName(), so the address follows whichever package is running.
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }

    /**
     * True when this device won't let the app set a wallpaper. Android says so from API 24 on.
     */
    static boolean isWallpaperUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        // Below API 24 the && stops before isWallpaperSupported and isSetWallpaperAllowed are
        // called, since neither exists there. Older devices are therefore always reported as able
        // to set a wallpaper.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
    }
}
