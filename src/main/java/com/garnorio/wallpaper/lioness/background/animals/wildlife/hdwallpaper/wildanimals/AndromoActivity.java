/*
 * Base activity that fixes the order of screen setup in onCreate. The theme comes first, then
 * super.onCreate, then the subclass's layout, then its title, and last the ads, only when
 * isAdsEnabled says so. Subclasses fill in the abstract hooks. AdNetworkSettings decides whether a
 * named ad network counts as on.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's style, sets its layout and title, and loads its
 * ads when they are enabled.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether ads of a named ad network are on. "none" means the screen shows no ads.
     */
    public static class AdNetworkSettings {
        public boolean isEnabled(Context context, String network) {
            // Calling equals on the literal means a null network counts as enabled rather than
            // throwing NullPointerException.
            return !"none".equals(network);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate, because a theme applied after the window is
        // built does not restyle it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        // initLayout runs before setTitle and loadAd, so the views they may look up already exist.
        initLayout();
        setTitle(getActivityTitle());
        if (isAdsEnabled()) {
            loadAd();
        }
    }

    /**
     * The screen's style. The app has no background image, hence the unpinned style without one.
     */
    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setActionBarTitle(int titleId) {
        // getSupportActionBar gives null under a theme with no action bar, so the title is set
        // only when there is one.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    /**
     * Screens with ads load them here; the base has nothing of its own to load.
     */
    public void loadAd() {
    }

    /**
     * The app's screens, as class names relative to the package.
     */
    public abstract String[] getActivityClasses();

    protected abstract void initLayout();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdsEnabled();

    protected abstract boolean isFullscreenAllowed();

    protected abstract String getScreenName();
}
