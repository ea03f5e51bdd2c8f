/*
 * Names the single ad kind, CONTENT, that callers pass to AdManager.loadBanner.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

/**
 * Part of the ad network's stand-in (see AdManager): the kind of ad a layout is for.
 */
enum AdConfig {
    CONTENT
}
