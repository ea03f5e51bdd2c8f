/*
 * Stores itself in a static field when it is created. getInstance() therefore returns null before
 * Application.onCreate has run, and the running instance afterwards.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.app.Application;

/**
 * The app's Application. getInstance() gives the running instance to code that has no context of
 * its own, such as FileAssetProvider's error messages.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
