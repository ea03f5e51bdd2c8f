/*
 * Subclasses the support FileProvider without adding or changing any behaviour.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
