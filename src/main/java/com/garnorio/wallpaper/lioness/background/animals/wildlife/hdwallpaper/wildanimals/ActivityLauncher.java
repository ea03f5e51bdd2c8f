/*
 * Starts the activity that an intent describes on behalf of the given activity, so that screen
 * buttons and menu items all launch through this one call.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the screen that an intent names.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
