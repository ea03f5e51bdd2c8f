/*
 * newInstance packs a page's data into the fragment arguments, so the platform can make the
 * fragment again with the same data. onCreateView reads those arguments, loads the photo from the
 * app's assets through Glide, fills in the title and caption, and applies the caption setting
 * without animation. setCaptionsShown writes the setting back into the arguments before it touches
 * any view, so it works before the view exists and survives recreation.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, and its title and caption in a caption panel.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * These keys are read back only from the arguments bundle, so renaming one makes pages
     * restored under the old key read null or false.
     */
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captions_shown";

    /**
     * Null until onCreateView runs; setCaptionsShown checks it, so it can be called on a page
     * whose view is not made yet.
     */
    private View captionPanel;

    /**
     * The pager hands on its ThumbnailCache; a page loads its photo through Glide and needs none.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, ThumbnailCache thumbnailCache) {
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/" + arguments.getString(ASSET_PATH)))
                .into(photo);
        // A long press on the photo opens the viewer's context menu (wallpaper, share).
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(arguments.getString(CAPTION));
        // Kept in a field so that later calls to setCaptionsShown can reach the panel without
        // looking it up again.
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation here, because the page is only now appearing.
        setCaptionsShown(arguments.getBoolean(CAPTIONS_SHOWN), false);
        return view;
    }

    /**
     * Shows or hides the caption panel, fading it when animate is true. The choice is kept in the
     * arguments, so that a page made again from its saved state keeps it.
     */
    public void setCaptionsShown(boolean shown, boolean animate) {
        // getArguments() is non-null for fragments made by newInstance, which this relies on.
        getArguments().putBoolean(CAPTIONS_SHOWN, shown);
        if (captionPanel != null) {
            if (animate) {
                captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        shown ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            // GONE rather than INVISIBLE also frees the panel's space.
            captionPanel.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
