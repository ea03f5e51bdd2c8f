/*
 * Displays the gallery's bundled photos in a swipeable pager and lets the user toggle captions,
 * share the current photo, or set it as the wallpaper. The pager adapter builds one
 * PhotoViewerFragment per entry of the photo_files string array and keeps weak references to the
 * live fragments, so a caption toggle can reach pages other than the visible one. Sharing copies
 * the asset into private storage and shares it through a file-provider URI. Setting a wallpaper
 * checks for storage-write permission and requests it if needed. It then either saves a copy to
 * the public Pictures folder and offers a set-as chooser, or streams the asset straight to
 * WallpaperManager. The wallpaperSetPending flag links a direct stream set to the receiver, which
 * reports success when the system broadcasts a wallpaper change.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the photos of the gallery in a pager.
 */
public class Gallery223706_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one.
     */
    private static AndromoActivity.AdNetworkSettings adNetworkSettings = new AndromoActivity.AdNetworkSettings();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentIndex = -1;
    /**
     * When true, onCreate moves the pager to the index_position extra of the launching intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu item is removed, no
     * wallpaper context entry is added, and both wallpaper methods return at once.
     */
    private boolean canSetWallpaper = !DeviceUtils.isWallpaperUnsupported();
    private boolean canShare = true;
    private boolean captionsAvailable = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a direct WallpaperManager.setStream call and cleared on IOException or by
     * the receiver, so only those sets produce the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Starts from captionsAvailable, but onCreate and onRestoreInstanceState overwrite it with any
     * saved state.
     */
    private boolean captionsShown = captionsAvailable;
    private ThumbnailCache thumbnailCache = null;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult acts only on that value
     * and passes any other code to the superclass.
     */
    private int permissionRequestCode;

    @Override
    protected final boolean isAdsEnabled () {
        // Ad state comes from the static settings shared by all instances, queried with the key
        // "none".
        return adNetworkSettings.isEnabled(this, "none");
    }

    @Override
    protected final boolean isFullscreenAllowed () {
        return true;
    }

    @Override
    protected final int getThemeStyle () {
        // Swaps each unpinned detail style for its pinned counterpart; any other style from the
        // superclass passes through unchanged.
        int retVal = super.getThemeStyle();
        if (retVal == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            retVal = R.style.DetailOverrides_PinnedWithBackgroundImage;

        } else if (retVal == R.style.DetailOverrides_UnpinnedNoImage) {
            retVal = R.style.DetailOverrides_PinnedNoImage;
        }

        return retVal;
    }

    @Override
    public final String[] getActivityClasses () {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName () {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle () {
        return getString(R.string.Gallery223706_activity_title);
    }

    @Override
    protected final void initLayout () {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.Gallery223706_activity_title);

        if (savedInstanceState != null) {
            // A recreated activity keeps its caption state, defaulting to shown when the key is
            // absent.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);

        } else {
            captionsShown = captionsAvailable;
        }

        thumbnailCache = ThumbnailCache.getInstance(this);

        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the screen density, for example 32 px at a density of 2.0;
        // the int cast drops any fraction.
        final float pageMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin((int) pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            final Bundle bundle = getIntent().getExtras();
            // A value of -1 means no position was passed, so the pager stays on its first page.
            final int targetIndex = (bundle != null) ? bundle.getInt("index_position", -1) : -1;
            if (targetIndex != -1) {
                // Passing false skips the scroll animation, so the activity opens directly on the
                // chosen photo.
                pager.setCurrentItem(targetIndex, false);
            }
        }

        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void loadAd () {
        // Loads the content banner into the same layout that onCreate fills.
        super.loadAd();
        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, contentAdLayout, AdConfig.CONTENT);
    }

    /**
     * Copies the photo asset into the app's files directory under a millisecond-timestamp name. It
     * returns a send intent carrying a file-provider URI for that copy, with read permission
     * granted to the receiver. It returns null when sharing is off, when the position has no
     * photo, or when any step inside the try throws.
     */
    private Intent buildShareIntent (final int position) {
        if (canShare) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            final String path = getPhotoPath(position);
            if (path != "") {
                // Keeps everything from the last dot, for example ".jpg" for "lion.jpg", so the
                // copy keeps the original file type.
                final String extension = path.substring(path.lastIndexOf("."));
                // For example 1234567890123 plus ".jpg" gives the name "1234567890123.jpg".
                String tmpFilename = String.valueOf(System.currentTimeMillis());
                tmpFilename += extension;

                final File tmpFile = new File(getFilesDir(), tmpFilename);
                try {
                    final InputStream inputStream = getAssets().open(path);
                    final byte[] buf = new byte[1024];
                    int len;
                    final OutputStream out = new FileOutputStream(tmpFile);
                    while ((len = inputStream.read(buf, 0, 1024)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    inputStream.close();

                    // The file-provider URI is built against this package-specific authority.
                    final String authority = getPackageName() + ".provider";
                    final Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), authority, tmpFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    return shareIntent;

                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. A null share intent gives a
     * null result, and callers then start nothing.
     */
    private Intent createShareChooser (final int position) {
        if (canShare) {
            final Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a pager position to its asset path. For example, position 0 with entry "a.jpg" gives
     * "Gallery223706/gallery_0/a.jpg". An out-of-range position or a blank entry gives an empty
     * string, which callers test for before opening assets.
     */
    private String getPhotoPath (final int position) {
        final Resources resources = getResources();

        final String[] files = resources.getStringArray(R.array.Gallery223706_photo_files);

        return ((position >= 0) && (position < files.length) && (!"".equals(files[position]))) ?
                ("Gallery223706/gallery_0/" + files[position]) : "";
    }

    /**
     * Applies a caption state to the page at one position. Positions outside the adapter's range,
     * such as position + 1 on the last page, are ignored. instantiateItem returns the page's
     * existing fragment, or creates one, and the adapter records it in its cache.
     */
    private void updateFragment (final int position, final boolean showCaptions,
                                 final boolean animate) {
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            final PhotoViewerFragment fragment =
                    (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsShown(showCaptions, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // Ignore.
    }

    @Override
    public final void onPageScrolled (final int position, final float positionOffset, final int positionOffsetPixels) {
        // Keep the visible pages in sync, without animation.
        updateFragment(position, captionsShown, false);
        // While dragging, the page to the right also becomes visible, so it gets the same state;
        // on the last page this index is out of range and skipped.
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(final int position) {
        pager.d = null;
        updateFragment(position, captionsShown, false);
    }

    @Override
    public boolean onCreateOptionsMenu (final Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Drops menu entries for features this screen has turned off.
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (canShare) {
            // The share item is added in code rather than from the menu resource, and is always
            // shown as an action with the share icon.
            final MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected (final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions: {
                // Flips the shared flag first, so any page that getItem creates later also starts
                // in the new state.
                captionsShown = !captionsShown;
                final int currentIndex = pager.getCurrentItem();
                // Only the visible page animates the change.
                updateFragment(currentIndex, captionsShown, true);
                // The other pages that still have live fragments switch without animation; cleared
                // or collected references give null and are skipped.
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment cached = null;
                    final WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if ((i != currentIndex) && (fragment != null)) {
                        fragment.setCaptionsShown(captionsShown, false);
                    }
                }

                return true;
            }

            case R.id.set_as_wallpaper: {
                checkPermissionAndSetWallpaper();
                return true;
            }

            case R.id.share: {
                // A null chooser, for example after a failed copy, means nothing is started.
                final Intent intent = createShareChooser(pager.getCurrentItem());
                if (intent != null) {
                    startActivity(intent);
                }

                return true;
            }

            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }

    /**
     * Sets the wallpaper right away when write access to external storage is already granted.
     * Otherwise it requests the permission, first showing a rationale dialog when the system
     * advises one; the dialog's OK button triggers the request. onRequestPermissionsResult then
     * sets the wallpaper if the user grants it.
     */
    private void checkPermissionAndSetWallpaper() {
        // This code must match case 2 in onRequestPermissionsResult.
        permissionRequestCode = 2;
        final int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) { // No permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // The same listener receives both dialog buttons, so only OK leads to a
                        // request; Cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery223706_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                        }
                      }
                });

            } else {
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, permissionRequestCode);
            }

        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Both buttons share one listener, so that listener must check which button was pressed.
     */
    private void showPermissionDialog (final String message,
                                       final DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult (final int requestCode,
                                            final String[] permissions,
                                            final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only one permission is requested, so only the first result is checked; an empty
                // array, as from a cancelled request, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onCreateContextMenu (final ContextMenu menu, final View v,
                                     final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Entries are told apart by group id (1 for wallpaper, 3 for share), while every item id
        // is 0, which is why onContextItemSelected switches on getGroupId.
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected (final MenuItem item) {
        // Acts on the pager's current page, not on the view the menu was opened from.
        final int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    // The flag is checked again here before the wallpaper is set.
                    if (canSetWallpaper) {
                        checkPermissionAndSetWallpaper();
                    }

                    return true;
                }

                case 2: {
                    return true;
                }

                case 3: {
                    if (canShare) {
                        final Intent intent = createShareChooser(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }

                    return true;
                }

                default: {
                    return super.onContextItemSelected(item);
                }
            }

        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * On API level GINGERBREAD or later, or when CompatUtils prefers it, hands off to the set-as
     * intent flow. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setWallpaper (final int position) {
        if (!canSetWallpaper) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatUtils.prefersSetAsIntent()) {
            setWallpaperViaIntent(position);
            return;

        } else {
            final String path = getPhotoPath(position);
            if (path != "") {
                try {
                    // Raised before setStream so that the wallpaper-changed broadcast which
                    // follows finds it set and shows the success toast.
                    wallpaperSetPending = true;
                    final InputStream stream = getResources().getAssets().open(path);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        // The finally block closes the asset stream even when setStream throws.
                        stream.close();
                    }
                    return;

                } catch (IOException e) {
                    // Clearing the flag on failure keeps a later, unrelated wallpaper change from
                    // showing a success toast.
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }

    /**
     * Saves a copy of the photo to the public Pictures folder and finds or creates its MediaStore
     * row. It then offers an ATTACH_DATA chooser on that content URI, so the user picks the app
     * that sets the wallpaper. If no app can handle the chooser, it uses the CompatUtils fallback
     * when one exists, or else streams the asset to WallpaperManager.
     */
    private void setWallpaperViaIntent (final int position) {
        if (!canSetWallpaper) {
            return;
        }

        final String path = getPhotoPath(position);
        if (path != "") {
            // Passing the wallpaper flag names the saved copy from "wallpaper" instead of the
            // asset's own name.
            final Uri savedUri = savePhotoToPictures(position, canSetWallpaper);
            if (savedUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }

            final Uri mediaUri = getMediaStoreUri(this, new File(savedUri.getPath()));
            if (mediaUri != null) {
                final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                // Repeats the type as an extra for receivers that read it from extras instead of
                // from the intent's type.
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooser = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                // Starts the chooser in a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                    return;

                } catch (ActivityNotFoundException e) {
                    // No app to set as wallpaper. Use setStream.
                    if (CompatUtils.hasWallpaperFallback()) {
                        CompatUtils.openWallpaperFallback(this);

                    } else {
                        try {
                            if (path != "") {
                                try {
                                    // Raised before setStream for the same reason as in
                                    // setWallpaper, so the receiver can report success.
                                    wallpaperSetPending = true;
                                    final InputStream stream = getResources().getAssets().open(path);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    return;

                                } catch (IOException e2) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                        } catch (NullPointerException e2) {
                            // Ignore errors caused by attempts to use null references.
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the image row whose DATA column equals the file's absolute path and builds its content
     * URI from the row id; for example, id 42 gives EXTERNAL_CONTENT_URI followed by "/42". With
     * no matching row, a file that exists gets a new row holding just its path, and the URI of
     * that row is returned. A missing file gives null.
     */
    private static Uri getMediaStoreUri (final Context context, final File file) {
        final String filePath = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID, },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if ((cursor != null) && cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            }
        } finally {
            // The cursor is closed in finally, including when a row is found and the method
            // returns early.
            if (cursor != null) {
                cursor.close();
            }
        }

        if (file.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    /**
     * Wallpaper copies are always based on the name "wallpaper", and other copies on the asset's
     * file name; uniqueFileUri adds a counter to avoid overwriting. A copy failure is logged, its
     * partial file removed and null returned.
     */
    private Uri savePhotoToPictures (final int position, final boolean isWallpaper) {
        final String path = getPhotoPath(position);
        if (path == "") {
            return null;
        }

        final Uri originalUri = Uri.parse(path);
        if (originalUri != null) {
            String filename = null;
            String extension = null;
            final String tempFilename = originalUri.getLastPathSegment();

            if (isWallpaper) {
                if ((tempFilename != null) && (!"".equals(tempFilename))) {
                    // For a copy named from "wallpaper", the extension comes from the asset name;
                    // for example "lion.jpg" gives ".jpg", so copies become wallpaper.jpg,
                    // wallpaper1.jpg and so on.
                    extension = tempFilename.substring(tempFilename.lastIndexOf("."));
                    filename = "wallpaper";

                } else {
                    filename = "wallpaper";
                    extension = ".jpg";
                }

            } else {
                if ((tempFilename != null) && (!"".equals(tempFilename))) {
                    // N.B.: This is not the filename used when saving; it is just used
                    // as the basis for creating the filename.
                    extension = tempFilename.substring(tempFilename.lastIndexOf("."));
                    filename = tempFilename;

                } else {
                    filename = "image";
                    extension = ".jpg";
                }
            }

            File pictures = null;
            // Below API level FROYO, the same Pictures/Lion Wallpaper path is built from the
            // storage root and the DIRECTORY_PICTURES name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                pictures = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Lion Wallpaper");

            } else {
                pictures = new File(Environment.getExternalStorageDirectory() + File.separator
                        + Environment.DIRECTORY_PICTURES + File.separator + "Lion Wallpaper");
            }

            if (!pictures.exists()) {
                // Creates the folder, and any missing parent folders, the first time a copy is
                // saved.
                pictures.mkdirs();
            }

            String directory = pictures.getAbsolutePath();
            if (directory != null) {
                directory = uniqueFileUri(directory, filename, extension);
            }

            Uri newUri = null;
            File newFile = null;

            if (directory != null) {
                newUri = Uri.parse(directory);
                if (newUri != null) {
                    newFile = new File(newUri.getPath());
                }
            }

            if (newFile != null) {
                try {
                    // openFd works only for assets stored uncompressed in the package; otherwise
                    // it throws IOException, which is handled here.
                    final AssetFileDescriptor descriptor = getResources().getAssets()
                            .openFd(path);
                    copyAssetToFile(descriptor, newFile);
                    // Asks the media scanner to index the new file so gallery apps can see it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));

                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes any partial file, and the null URI tells the caller that the copy
                    // failed.
                    newFile.delete();
                    newUri = null;
                }
            }

            return newUri;
        }

        return null;
    }

    private static String uniqueFileUri (final String directory, final String baseFilename,
                                         final String extension) {
        int iteration = 0;
        String filename = baseFilename;
        filename += extension;
        File newFile = new File(directory, filename);
        while (newFile.exists()) {
            ++iteration;
            filename = baseFilename;
            filename += iteration;
            filename += extension;
            newFile = new File(directory, filename);
        }

        return "file://" + directory + File.separator + filename;
    }

    /**
     * Copies the descriptor's bytes in 8 KB chunks until read returns -1, then closes both streams
     * in finally. Any IOException is printed and rethrown, so the caller can delete the partial
     * file.
     */
    private static void copyAssetToFile (final AssetFileDescriptor descriptor, final File file) throws IOException {
        OutputStream output = null;
        InputStream inputStream = null;
        try {
            final byte[] buffer = new byte[8192];
            int bytesRead;
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (output != null) {
                    output.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState (final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The saved "CaptionState" key is read back by both onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState (final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same default as onCreate, showing captions when the key is missing.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart () {
        super.onStart();
    }

    @Override
    public void onStop () {
        super.onStop();
    }

    @Override
    public void onPause () {
        super.onPause();
    }

    @Override
    public void onResume () {
        super.onResume();
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
    }

    /**
     * Receives every wallpaper-change broadcast while registered, but shows a toast only when this
     * activity's own direct set is pending. It then clears the flag, so one set gives at most one
     * toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive (final Context context, final Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Builds photo pages from the parallel files, titles and captions string arrays, and tracks
     * each position's current fragment in a map of weak references. The activity can then reach
     * live pages without keeping destroyed fragments in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter (final FragmentManager fm) {
            super(fm);
            fragmentCache = new HashMap<>();
        }

        @Override
        public final int getCount () {
            final Resources resources = getResources();
            // The number of pages is the length of the files array; the titles and captions arrays
            // are indexed by the same positions.
            return resources.getStringArray(R.array.Gallery223706_photo_files).length;
        }

        @Override
        public final Fragment getItem (final int position) {
            final Resources resources = getResources();
            if (resources != null) {
                final String[] files = resources.getStringArray(R.array.Gallery223706_photo_files);
                final String[] titles = resources.getStringArray(R.array.Gallery223706_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Gallery223706_photo_captions);
                if ((files != null) && (titles != null) && (captions != null)) {
                    // All three arrays are read at the same position, so each needs an entry for
                    // every file. The current caption state and the shared thumbnail cache are
                    // passed in, so a new page starts in sync with the others.
                    return PhotoViewerFragment.newInstance("Gallery223706/gallery_0/" + files[position],
                            titles[position], captions[position], captionsShown, thumbnailCache);
                }

            }

            return null;
        }

        @Override
        public final void destroyItem (final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);

            final WeakReference<Fragment> reference = fragmentCache.get(position);
            if (reference != null) {
                // Clears the reference but keeps the map entry, so later lookups of this position
                // get null from get() and skip the page.
                reference.clear();
            }
        }

        @Override
        public final Object instantiateItem (final ViewGroup container, final int position) {
            final Object item = super.instantiateItem(container, position);
            if (item != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) item;

                final WeakReference<Fragment> reference = fragmentCache.get(position);
                if (reference != null) {
                    // Clears the old reference before replacing it, so the map holds only the
                    // fragment that is currently attached for this position.
                    reference.clear();
                }

                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }
}
