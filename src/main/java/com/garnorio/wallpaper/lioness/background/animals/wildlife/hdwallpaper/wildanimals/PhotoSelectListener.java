/*
 * Callback from the photo index, given the adapter position of the tapped thumbnail.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

/**
 * Told the position of the photo that was tapped in the index.
 */
public interface PhotoSelectListener {
    void onPhotoSelected(int position);
}
