/*
 * Robolectric tests of the photo index Gallery223706. They cover thumbnails decoded through
 * ImageLoadTask and ThumbnailCache, a tap opening the viewer at its position, sharing an asset
 * through FileAssetProvider, including a missing one, and setting a wallpaper with and without the
 * storage permission. read and assertSetAsChooser are also used by Gallery223706ContentTest.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Gallery223706Test {
    /**
     * The asset at index position 0, which both the share check and the wallpaper checks compare
     * against.
     */
    private static final String PHOTO = "Gallery223706/gallery_0/lion1.jpg";

    private Gallery223706 open() {
        return Robolectric.buildActivity(Gallery223706.class).setup().get();
    }

    /** The context menu of the thumbnail at a position, as a long press makes it. */
    private static ContextMenu contextMenu(Gallery223706 gallery, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu on the row view asks the activity to fill the menu, as a long press
        // would, without showing it.
        gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    /**
     * Reads the whole stream and always closes it, including a stream the caller opened, through
     * try-with-resources on the alias.
     */
    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 only at the end of the stream; a shorter read writes just its n
            // bytes and loops again.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void indexShowsItsTitleAndADecodedThumbnailPerIndexFile() throws Exception {
        // No thumbnail decoded yet, as in a fresh app: the tests share ThumbnailCache's one instance.
        Field instance = ThumbnailCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so set takes null as the object. The next getInstance then makes a
        // new, empty cache.
        instance.set(null, null);

        Gallery223706 gallery = open();
        assertEquals("Lion Photos", gallery.getSupportActionBar().getTitle().toString());
        // The gallery is expected at position 1 of its own screen list.
        assertEquals(1, gallery.currentIndex);

        final RecyclerView recycler = gallery.recyclerView;
        assertEquals(3, recycler.getAdapter().getItemCount());
        // Decoding runs on AsyncTask threads, so the test waits until every row's ImageView has a
        // drawable.
        Idle.until(() -> {
            for (int i = 0; i < 3; i++) {
                if (thumbnail(recycler, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // Scaled down towards the thumbnail's size: 480x320 at a quarter.
        Bitmap bitmap = ((BitmapDrawable) thumbnail(recycler, 0).getDrawable()).getBitmap();
        // Getting to a factor of 4 needs 240, 160, 120 and 80 all to be at least the size, and
        // stopping needs 60 or 40 to fall below it. So the thumbnail's layout width is between 41
        // and 80 px.
        assertEquals(120, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.thumbnail);
    }

    @Test
    public void tapOpensTheViewerAtThatPosition() {
        Gallery223706 gallery = open();
        // performClick runs the row's click listener at once, so the started intent can be read
        // right away.
        gallery.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery223706_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareServesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery223706 gallery = open();
        // In the thumbnail's context menu, item 0 is set as wallpaper and item 1 is share.
        assertTrue(gallery.onContextItemSelected(contextMenu(gallery, 0).getItem(1)));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus .provider.FileAssetProvider, and the path is the
        // asset path unchanged.
        assertEquals("content://" + gallery.getPackageName() + ".provider.FileAssetProvider/" + PHOTO,
                stream.toString());

        ContentResolver resolver = gallery.getContentResolver();
        byte[] asset = read(gallery.getAssets().open(PHOTO));
        assertArrayEquals(asset, read(resolver.openInputStream(stream)));
        // The provider's query gives the last path segment as the display name and the asset's
        // byte count as the size.
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("lion1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        Uri missing = Uri.parse("content://" + gallery.getPackageName()
                + ".provider.FileAssetProvider/Gallery223706/gallery_0/missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // For a missing asset the cursor still has a row, but it has no SIZE column, so
            // getColumnIndex gives -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openInputStream(missing);
            fail("a missing asset opened");
        } catch (FileNotFoundException e) {
            // The message names the URI that could not be opened.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    /**
     * Saved wallpapers go into a Lion Wallpaper folder under the public Pictures directory.
     */
    private static File savedWallpaper(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Lion Wallpaper/" + name);
    }

    /** The ATTACH_DATA chooser started for a saved photo, with its MediaStore row. */
    static void assertSetAsChooser(Activity activity, File saved) throws IOException {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data is an external MediaStore image URI followed by a further path
        // segment.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        // The newest insert's DATA column holds the saved file's absolute path.
        assertEquals(saved.getAbsolutePath(), inserts.get(inserts.size() - 1)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The file is compared with lion1.jpg, so this helper fits only a save of position 0.
        assertArrayEquals(read(activity.getAssets().open(PHOTO)), read(new FileInputStream(saved)));
    }

    @Test
    public void setAsWallpaperSavesThePhotoAndOffersIt() throws Exception {
        // Granted before the gallery opens, so the save goes ahead with no permission request.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery223706 gallery = open();
        assertTrue(gallery.onContextItemSelected(contextMenu(gallery, 0).getItem(0)));
        assertSetAsChooser(gallery, savedWallpaper("wallpaper.jpg"));

        // Saving the same photo again does not overwrite the first file; the new file gets the
        // name wallpaper1.jpg.
        assertTrue(gallery.onContextItemSelected(contextMenu(gallery, 0).getItem(0)));
        assertSetAsChooser(gallery, savedWallpaper("wallpaper1.jpg"));
    }

    @Test
    public void withoutPermissionTheRationaleLeadsToTheRequestAndTheGrantSetsIt() throws Exception {
        Gallery223706 gallery = open();
        // The rationale flag makes the gallery show its explanation dialog before it asks for the
        // permission.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(gallery.onContextItemSelected(contextMenu(gallery, 0).getItem(0)));
        // Without the permission, nothing has been written yet.
        assertFalse(savedWallpaper("wallpaper.jpg").exists());

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's button click go through to the permission request.
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2 is the one the gallery uses for storage, so the result delivered below
        // must carry it.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request is answered by hand: the permission is granted on the shadow, then the grant
        // is delivered with code 2. After that the save goes ahead as it would have on the first
        // try.
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(gallery, savedWallpaper("wallpaper.jpg"));
    }
}
