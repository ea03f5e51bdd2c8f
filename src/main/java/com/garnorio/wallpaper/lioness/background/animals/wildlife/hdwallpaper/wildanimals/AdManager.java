/*
 * Every load call only hides the given ad layout and loads nothing, while onActivityCreated does
 * nothing at all.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it loads no ad and hides the layout
 * that would hold one.
 */
final class AdManager {
    private AdManager() {
    }

    static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig config) {
        hide(adLayout);
    }

    static void loadContentAd(Activity activity, LinearLayout adLayout) {
        hide(adLayout);
    }

    static void onActivityCreated() {
    }

    private static void hide(LinearLayout adLayout) {
        // With the null check, a screen whose layout has no ad container can still make these
        // calls.
        if (adLayout != null) {
            // GONE, unlike INVISIBLE, also gives up the layout's space, so no empty band is left
            // where an ad would sit.
            adLayout.setVisibility(View.GONE);
        }
    }
}
