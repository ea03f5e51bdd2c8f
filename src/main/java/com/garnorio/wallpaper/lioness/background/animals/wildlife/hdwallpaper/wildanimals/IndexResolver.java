/*
 * Maps between screens and the entries of an activity's getActivityClasses(). An entry becomes a
 * full class name by putting the package name and a dot in front of it. That name is then matched
 * against the running class, or the entry is matched against menu item ids.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * Finds a screen among the app's screens (getActivityClasses(), names relative to the package).
 */
final class IndexResolver {
    private IndexResolver() {
    }

    /**
     * The screen's position in its getActivityClasses(), -1 when it is not listed. Listed names are
     * relative to the package, e.g. package "a.b" plus entry "Home" matches class "a.b.Home".
     */
    static int resolveIndex(AndromoActivity activity) {
        String[] names = activity.getActivityClasses();
        for (int i = 0; i < names.length; i++) {
            // Builds the same intent that screenIntent makes and compares its class name, so
            // matching uses the package-prefix rule that launching uses.
            if (activity.getClass().getName().equals(screenIntent(activity, names[i]).getComponent().getClassName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the listed screen whose class name is the item's id name, as in
     * dashboard_options_menu. False when the item stands for no listed screen.
     */
    static boolean resolveMenuItem(AndromoActivity activity, MenuItem item) {
        for (String name : activity.getActivityClasses()) {
            // getIdentifier returns 0 when no id of that name exists, and the id != 0 check
            // rejects that, so an item whose id is 0 never matches.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            if (id != 0 && id == item.getItemId()) {
                ActivityLauncher.launch(activity, screenIntent(activity, name));
                // Returning true tells the caller that the item was handled.
                return true;
            }
        }
        return false;
    }

    /**
     * An intent for the listed screen of that name.
     */
    static Intent screenIntent(Activity activity, String name) {
        // The component's package is the activity's own, and its class is the package name, a dot,
        // then the entry.
        return new Intent().setClassName(activity, activity.getPackageName() + "." + name);
    }
}
