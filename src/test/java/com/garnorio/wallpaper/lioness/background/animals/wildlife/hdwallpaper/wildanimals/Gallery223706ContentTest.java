/*
 * Robolectric tests of the photo viewer Gallery223706_Content, opened at the position given in the
 * index_position extra. They reach pages through the pager adapter's fragmentCache. They check the
 * pinned style and the title, the caption toggle across pages and after recreation, sharing
 * through the file provider, and setting a wallpaper through the ATTACH_DATA chooser or, when no
 * app takes it, through WallpaperManager.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Gallery223706ContentTest {

    @Before
    public void grantStorage() {
        // Granted before each test, because setting a wallpaper writes under the public Pictures
        // directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static ActivityController<Gallery223706_Content> viewer(int position) {
        // index_position is the same extra that the index puts on its intent when a thumbnail is
        // tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery223706_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery223706_Content.class, intent).setup();
    }

    private static View page(Gallery223706_Content viewer, int position) {
        // The first get() looks up the cached entry for the position, and the second unwraps it to
        // the fragment; only pages the pager has created are in the cache.
        return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private static boolean captionsShown(Gallery223706_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtTheIndexPositionWithPinnedStyleTitleCaptionAndPhoto() throws Exception {
        Gallery223706_Content viewer = viewer(1).get();
        // The pinned style, not the unpinned one that AndromoActivity.getThemeStyle returns, so
        // the viewer uses its own.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
        assertEquals("Lion Photos", viewer.getSupportActionBar().getTitle().toString());
        assertEquals(1, viewer.pager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A placeholder: a green square.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(captionsShown(viewer, 1));

        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Glide loads the photo asynchronously, so the test waits until a drawable has arrived.
        Idle.until(() -> photo.getDrawable() != null);
        // Decoded as GlideConfiguration asks; Glide's own default is RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void captionsItemHidesEveryPageAndARecreateKeepsIt() {
        ActivityController<Gallery223706_Content> controller = viewer(1);
        Gallery223706_Content viewer = controller.get();
        // The captions item toggles. The first click hides the panel on all three pages, and all
        // three exist because the pager has built the neighbours of page 1.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        for (int position = 0; position < 3; position++) {
            assertFalse(captionsShown(viewer, position));
        }

        // recreate tears the activity down and builds it again from saved state, and the hidden
        // setting survives in the fragment arguments that setCaptionsShown wrote.
        viewer = controller.recreate().get();
        assertFalse(captionsShown(viewer, 1));
        // A second click after recreate shows the captions again, which proves the toggle state
        // itself was restored and not just the views.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertTrue(captionsShown(viewer, 1));
    }

    @Test
    public void shareCopiesThePhotoAndOffersItThroughTheFileProvider() throws Exception {
        // Position 2's photo is lion3.jpg, the file the helper compares byte for byte.
        Gallery223706_Content viewer = viewer(2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertSharedThroughFileProvider(viewer);

        // The same from the context menu of a long press on the photo: wallpaper, then share.
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        page(viewer, 2).findViewById(R.id.photo).createContextMenu(menu);
        // Exactly two items, so getItem(1) is the second one, share.
        assertEquals(2, menu.size());
        assertTrue(viewer.onContextItemSelected(menu.getItem(1)));
        assertSharedThroughFileProvider(viewer);
    }

    private static void assertSharedThroughFileProvider(Gallery223706_Content viewer) throws Exception {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Both sides get the same prefix so a failure shows the full authority, which is the
        // package name plus .provider.
        assertEquals("content://" + viewer.getPackageName() + ".provider", "content://" + stream.getAuthority());
        byte[] photo = Gallery223706Test.read(viewer.getAssets().open("Gallery223706/gallery_0/lion3.jpg"));
        // The bytes served through the provider must equal the asset's bytes.
        assertArrayEquals(photo, Gallery223706Test.read(viewer.getContentResolver().openInputStream(stream)));
        // The shared copy sits in the app's files directory under the URI's last path segment.
        assertTrue(new File(viewer.getFilesDir(), stream.getLastPathSegment()).exists());
    }

    @Test
    public void setAsWallpaperItemSavesThePhotoAndOffersIt() throws Exception {
        Gallery223706_Content viewer = viewer(0).get();
        // Position 0's photo is saved as wallpaper.jpg in the Lion Wallpaper folder under
        // Pictures.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        Gallery223706Test.assertSetAsChooser(viewer, new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Lion Wallpaper/wallpaper.jpg"));
    }

    @Test
    public void withNoAppForTheChooserWallpaperManagerTakesThePhotoAndTheChangeIsToldOnce() {
        // With checkActivities(true), an intent that no registered activity answers cannot start,
        // so the ATTACH_DATA chooser is not used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery223706_Content viewer = viewer(0).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // No activity started; the photo went straight to WallpaperManager as the system
        // wallpaper.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(viewer);
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts arrive, and the toast count below expects the viewer to answer
        // only one of them.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling the main looper delivers both broadcasts and lets the toast be shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperItemIsLeftOutWhereWallpapersAreNotAllowed() {
        // Sets isSetWallpaperAllowed to false, the flag that DeviceUtils.isWallpaperUnsupported
        // also checks. The options menu must then leave out the wallpaper item but keep the
        // others.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery223706_Content viewer = viewer(0).get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.captions));
    }
}
