package android.app.wallpaper;

/**
 * Stand-in for Android 16's android.app.wallpaper.WallpaperDescription, for the tests' host only.
 * Robolectric 4.18.1's ShadowWallpaperManager names this class in its fields and methods, and the
 * SDK 35 runtime that the tests run on lacks it, so WallpaperManager would not load at all. Only
 * its name is needed: nothing on SDK 35 makes or reads one.
 */
public final class WallpaperDescription {
}
