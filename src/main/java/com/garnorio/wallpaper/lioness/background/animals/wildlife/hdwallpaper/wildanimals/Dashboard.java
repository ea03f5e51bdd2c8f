/*
 * Fills in the launcher screen's hooks for DashboardActivity. The listed screens come from
 * activity_000_classes, the title is the app name, and every ad and fullscreen hook answers false.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

/**
 * The launcher screen: the app's dashboard, with the action bar shown and no ads.
 */
public class Dashboard extends DashboardActivity {

    @Override
    protected boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    public String[] getActivityClasses() {
        // The order of this array sets the button order and the index that
        // IndexResolver.resolveIndex reports.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isAdsEnabled() {
        return false;
    }

    @Override
    protected boolean isFullscreenAllowed() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }
}
