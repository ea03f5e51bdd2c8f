/*
 * Shows the bundled gallery images as a scrollable grid of thumbnails. A tap opens one image in a
 * detail screen, and a long press offers a menu to set it as wallpaper or share it. The adapter
 * builds asset paths from one string array and loads thumbnails through ThumbnailCache. Taps
 * return to the activity through PhotoSelectListener. Menu actions look up a second array by the
 * same position. Setting a wallpaper may first wait for a storage-permission answer, and the
 * position is kept in a field while it waits. A receiver for wallpaper-changed broadcasts shows a
 * success toast only while wallpaperSetPending is true.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves as both the screen and the PhotoSelectListener its adapter reports taps to, so every
 * thumbnail tap arrives at onPhotoSelected below.
 */
public class Gallery223706 extends AndromoActivity implements PhotoSelectListener {
    /** Flag says whether wallpaper can be set on this device. */
    private static boolean canSetWallpaper = !DeviceUtils.isWallpaperUnsupported();
    /** Flag says whether sharing images is possible on this device. */
    private static boolean canShare = true;
    /**
     * -1 means not yet resolved; onCreate asks IndexResolver for it only in that case.
     */
    int currentIndex = -1;
    private int lastIndex = -1;
    /**
     * Set to true just before an asset is streamed straight into WallpaperManager. It is cleared
     * when that stream fails or when WallpaperSetReceiver has shown its toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity, including while the activity is stopped.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private static AdNetworkSettings adNetworkSettings = new AdNetworkSettings();
    /**
     * Both values are derived from the display size in onCreate and stay 0 if the layout has no
     * recycler view.
     */
    private int spanCount = 0;
    private int thumbnailSize = 0;
    /**
     * Remembers which thumbnail the wallpaper action was for while the permission request is
     * answered asynchronously; onRequestPermissionsResult reads it back.
     */
    private int selectedPosition;
    /**
     * Set to 2 for the wallpaper action; onRequestPermissionsResult matches on that value.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    /**
     * 1 selects the grid layout with spacing; 0, and any other value, selects a plain vertical
     * list.
     */
    private int layoutType = 1;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Binds one row of the thumbnail file-name array to each item. Item count, position and path
     * all come from that array. Taps are forwarded to the listener given at construction.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private ThumbnailCache thumbnailCache = null;
        private final LayoutInflater inflater;
        String[] fileNames;
        int fileListRes = R.array.Gallery223706_photo_index_files;
        private int thumbnailSize;
        private PhotoSelectListener listener;
        Resources resources;

        /**
         * Holds one square thumbnail view and turns its taps and long presses into listener calls
         * and context-menu entries.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView imageView = null;
            private PhotoSelectListener listener;


            public ThumbnailViewHolder(View v, int thumbSize, PhotoSelectListener pl) {
                super(v);
                listener = pl;
                v.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its two actions is
                // available, so with both flags off a long press does nothing.
                if(canSetWallpaper || canShare) {
                    v.setOnCreateContextMenuListener(this);
                }

                imageView = (ImageView)v.findViewById(R.id.thumbnail);
                if(imageView != null) {
                    // Width and height both equal thumbSize, which onCreate sized so that
                    // spanCount squares fill the screen width.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            /** {@inheritDoc} */
            @Override
            public final void onClick(final View v) {
                if (listener != null) {
                    // RecyclerView returns NO_POSITION (-1) while a holder is being removed or
                    // rebound; that value is passed to the listener unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes the menu item ID, and the group ID encodes the
                // action (1 for wallpaper, 3 for share); onContextItemSelected decodes both.
                int contextMenuPosition = getAdapterPosition();
                int menuId;

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(canSetWallpaper) {
                    menuId = 1;
                    menu.add(menuId, contextMenuPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if(canShare) {
                    menuId = 3;
                    menu.add(menuId, contextMenuPosition, 0, R.string.photo_context_menu_share);

                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated against the parent for correct layout params but not attached, because
            // RecyclerView attaches item views itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, thumbnailSize, listener);
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder h = (ThumbnailViewHolder)holder;

            if(h != null && h.imageView != null) {
                // Thumbnails come from an asset folder; the full-size path for the same position
                // comes from getPhotoPath, which reads a different array.
                String photoFileName = "Gallery223706/gallery_0/" + fileNames[position];
                ImageLoadTask task = new ImageLoadTask(h.imageView, photoFileName);

                // The tag holds the requested path while no bitmap is shown. It is cleared only
                // when the cache supplies a drawable at once.
                h.imageView.setTag(photoFileName);
                // A non-null return means the bitmap was already available; on null, the view
                // keeps its tag and is left to the task passed in.
                BitmapDrawable drawable = thumbnailCache.loadBitmap(photoFileName, task);
                if(drawable != null) {
                    h.imageView.setImageDrawable(drawable);
                    //we have the bitmap now
                    h.imageView.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        /**
         * Initializes a new GalleryAdapter.
         */
        public GalleryAdapter(final Context context, int thumbSize, PhotoSelectListener pl)
        {
            inflater = LayoutInflater.from(context);
            thumbnailCache = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            // Read once, when the adapter is created; getItemCount and onBindViewHolder index this
            // array directly.
            fileNames = resources.getStringArray(fileListRes);

            thumbnailSize = thumbSize;
            listener = pl;
        }
    }

    @Override
    protected final boolean isFullscreenAllowed()
    {
        return false;
    }

    @Override
    protected final boolean isAdsEnabled()
    {
        // Ads for this screen depend on the shared settings object queried under the key "none".
        return adNetworkSettings.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery223706_activity_title);
    }

    @Override
    protected final String getScreenName()
    {
        return "Photo Index";
    }

    @Override
    protected final void initLayout()
    {
        setContentView(R.layout.photo_index_main);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Listens for every wallpaper change, including ones made by other apps; the receiver
        // filters them with wallpaperSetPending.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (currentIndex == -1)
        {
            // The field starts at -1, so the index is resolved once per instance.
            currentIndex = IndexResolver.resolveIndex(this);
        }

        setActionBarTitle(R.string.Gallery223706_activity_title);

        recyclerView = (RecyclerView)findViewById(R.id.recycler);

        if(recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example: a 1080x1920 screen gives min(360, 640) = 360, so spanCount = 3 with no
            // remainder and thumbs stay 360. A 1920x1080 screen gives 360, 1920/360 = 5 with 5 <
            // 5.33, so spanCount becomes 6.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);

            spanCount = (display.getWidth()) / (thumbnailSize);

            //round the column count up
            if(spanCount < (display.getWidth()) / (double)(thumbnailSize)) {
                spanCount++;
            }

            //modify thumb size just a little
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);


            // The default label falls through to the linear case, so only the value 1 produces a
            // grid.
            switch(layoutType) {
                default:
                case 0:
                    //linear list layout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    //grid layout
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);


            // The activity passes itself as the listener, so the holders call back into
            // onPhotoSelected.
            adapter = new GalleryAdapter(this, thumbnailSize, this);

            if(layoutType == 1) {
                // The spacing decoration only suits the grid, so the list layout gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // The same banner load is repeated in loadAd.
        AdManager.loadBanner(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is registered exactly once per
        // instance.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void loadAd()
    {
        super.loadAd();

        // Reloads the content banner into the same container that onCreate filled.
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);

        AdManager.loadBanner(this, contentAdLayout, AdConfig.CONTENT);
    }

    GalleryAdapter adapter;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item ID is the adapter position stored by onCreateContextMenu, and the group ID
        // selects the action.
        int idx = item.getItemId();
        int menuType = -1;
        boolean handled = false;
        Intent share = null;

        // -1 is what getAdapterPosition gives for a holder that is no longer bound, so such items
        // go to the superclass.
        if(idx != -1) {
            menuType = item.getGroupId();

            switch(menuType) {
                case 1:
                    if(canSetWallpaper) {
                        // Both values must be stored before the request, because the answer
                        // arrives later in onRequestPermissionsResult, which reads them back.
                        permissionRequestCode = 2;
                        selectedPosition = idx;

                        // The storage permission is checked before setWallpaper runs, whichever of
                        // that method's two paths is later taken.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial, an explanation is shown first. OK starts
                            // the request; Cancel does nothing, so no wallpaper is set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String msg = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery223706.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                break;
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(msg).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        }else {
                            // Permission is already granted, so the wallpaper is set immediately
                            // with the stored position.
                            setWallpaper(selectedPosition);
                        }
                    }
                    handled = true;
                    break;
                // Consumed without any action; the shown menu code adds no items in group 2.
                case 2:
                    handled = true;
                    break;

                case 3:
                    if(canShare) {
                        share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");

                        // An empty path, from a blank entry in the photo array, ends the share
                        // with no chooser.
                        String photoPath = getPhotoPath(idx);
                        if (photoPath != "") {
                            // The URI path is the asset path itself, appended to the provider
                            // authority, so the receiving app reads the image through that
                            // provider.
                            Uri uri = Uri.parse("content://com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals"
                                    + ".provider.FileAssetProvider/"
                                    + photoPath);
                            share.putExtra(Intent.EXTRA_STREAM, uri);

                            // Wrapped in a chooser so the user picks a target app each time.
                            share = Intent.createChooser(share, getString(R.string.share_using));
                        } else {
                            share = null;
                        }

                        if(share != null) {
                            startActivity(share);
                        }
                    }
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the wallpaper request uses code 2; any other code goes to the superclass.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved in onContextItemSelected before the request was
                    // made.
                    setWallpaper(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the asset path of the full-size photo at a position, or "" when that array entry is
     * blank. A position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        Resources res = getResources();
        String[] paths = res.getStringArray(R.array.Gallery223706_photo_files);
        if(!"".equals(paths[position])) {
            photoPath = "Gallery223706/gallery_0/" + paths[position];
        }

        return photoPath;
    }

    /**
     * Chooses between two ways of setting the wallpaper. Below Gingerbread, unless CompatUtils
     * prefers the intent, the asset is streamed into WallpaperManager here. Otherwise it goes
     * through the system "set as" chooser.
     */
    private void setWallpaper(final int index) {

        if(canSetWallpaper) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatUtils.prefersSetAsIntent()) {
                String photoPath = getPhotoPath(index);

                if(photoPath != "") {
                    try {
                        // Raised before the stream so the wallpaper-changed broadcast that follows
                        // produces the success toast; it is lowered again if opening or writing
                        // fails.
                        wallpaperSetPending = true;
                        InputStream in = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                            wpm.setStream(in);
                        } finally {
                            // The asset stream is closed whether or not setStream succeeded.
                            in.close();
                        }
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaChooser(index);
            }
        }
    }

    /**
     * Copies the photo into public Pictures storage, gets a media-store URI for the copy and
     * offers it with ACTION_ATTACH_DATA. If no activity handles the chooser, a CompatUtils
     * fallback or a direct stream into WallpaperManager is used. A null media-store URI ends the
     * method with no message.
     */
    private void setWallpaperViaChooser(final int picIndex)
    {
        if(canSetWallpaper) {
            String photoPath = getPhotoPath(picIndex);
            if(photoPath != "") {
                // canSetWallpaper is true here, so the copy is named "wallpaper" plus the asset's
                // extension.
                Uri photoUri = savePhotoToPictures(picIndex, canSetWallpaper);
                if (photoUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                //it may already be in the media store, let's get the URI from there
                Uri mediaStoreUri = getMediaStoreUri(this, new File(photoUri.getPath()));
                if(mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    String mimeType = "image/*";
                    intent.setDataAndType(mediaStoreUri, mimeType);
                    // The MIME type is also passed as an extra, alongside the intent's own type,
                    // for receivers that read it from there.
                    intent.putExtra("mimeType", mimeType);
                    // The grant flags let the chosen app open the media-store URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // Only when no activity can take the chooser: the CompatUtils fallback is
                        // preferred, and the direct WallpaperManager stream is the last resort.
                        if (CompatUtils.hasWallpaperFallback()) {
                            CompatUtils.openWallpaperFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Same direct path as in setWallpaper: the flag lets the
                                        // receiver confirm success, and an IOException lowers it
                                        // again and shows the failure toast.
                                        wallpaperSetPending = true;
                                        InputStream in = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                                            wpm.setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne1) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the media-store row whose DATA column equals the file's absolute path and returns its
     * content URI, for example EXTERNAL_CONTENT_URI with "/42" appended for row 42. With no match,
     * it inserts a new row if the file exists and otherwise returns null.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            // Only the first matching row is used; the cursor is closed in finally, even on the
            // early return.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A row is inserted only for a file that exists on disk, so a failed copy yields null
        // rather than a dangling entry.
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }
    /**
     * Copies the asset at picIndex into a subfolder of the public Pictures directory under a name
     * that is not yet taken. Returns the file URI of the copy, or null when the path is blank or
     * the copy fails.
     */
    private Uri savePhotoToPictures(int picIndex, boolean getWallpaperName)
    {
        Uri fileUri = null;
        String outFileName = null;
        String outFileExt = ".jpg";
        File outputFile = null;

        // asset path of the picture at picIndex
        String photoPath = getPhotoPath(picIndex);
        if(photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if(uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension runs from the last dot, so a last segment "pic.png" gives ".png".
                // The name must contain a dot, since lastIndexOf returning -1 would make substring
                // throw.
                outFileExt = fileName.substring(fileName.lastIndexOf("."));
                // A wallpaper copy is always named "wallpaper" plus the extension; otherwise the
                // asset's own file name is used as the base.
                if(getWallpaperName) {
                    if (fileName == null || "".equals(fileName)) {
                        outFileName = "wallpaper";
                        outFileExt = ".jpg";
                    } else {
                        outFileName = "wallpaper";
                        outFileExt = fileName.substring(fileName.lastIndexOf("."));
                    }
                }else {
                    if (fileName == null || "".equals(fileName)) {
                        outFileName = "image";
                        outFileExt = ".jpg";
                    } else {
                        outFileName = fileName;
                    }
                }

                File picturesDir = null;
                // From Froyo on, the public Pictures directory comes from the platform call; older
                // versions build the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Lion Wallpaper");
                }else {
                    picturesDir= new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Lion Wallpaper");
                }

                // The subfolder and any missing parents are created on first use.
                if(!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }

                String directory = picturesDir.getAbsolutePath();

                if(directory != null) {

                    // Picks a name that does not clash with an earlier copy, so repeated saves
                    // never overwrite each other.
                    String fileUriStr = uniqueFileUri(directory, outFileName, outFileExt);

                    if (fileUriStr != null) {
                        fileUri = Uri.parse(fileUriStr);
                    }

                    if (fileUri != null) {
                        outputFile = new File(fileUri.getPath());
                    }

                    if (outputFile != null) {
                        try {
                            // openFd works only on assets stored uncompressed; for others it
                            // throws an IOException, which the handler below treats as a failed
                            // copy.
                            AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                            copyAssetToFile(afd, outputFile);
                            // Asks the media scanner to index the new file so gallery apps can see
                            // it.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    fileUri));
                        }
                        catch (IOException e) {
                            // A failed copy is logged, its partial file removed and null returned.
                            e.printStackTrace();
                            outputFile.delete();
                            fileUri = null;
                        }
                    }
                }
            }
        }
        return fileUri;
    }

    private static String uniqueFileUri(String directory, String presetName, String extension)
    {
        String tryName = presetName + extension;
        File destFile = new File(directory, tryName);
        int tryCount = 0;
        while (destFile.exists())
        {
            tryCount++;
            tryName = presetName + tryCount + extension;
            destFile = new File(directory, tryName);
        }
        return "file://" + directory + File.separator + tryName;
    }

    /**
     * Copies an asset to a file.
     *
     * @throws IOException if reading the asset or writing the file fails
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile)
            throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try {
            // Copies in 8 KB chunks; read returns the number of bytes filled, or -1 at end of
            // stream.
            final byte[] data = new byte[8192];
            int count = 0;

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(
                    new FileOutputStream(outputFile));

            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last bytes. An IOException there is
            // rethrown, so the caller deletes the partial file.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * An inner, non-static class so it can read and clear the activity's wallpaperSetPending flag.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        /** {@inheritDoc} */
        @Override
        public final void onReceive(final Context context, final Intent intent)
        {
            // Wallpaper changes that this activity did not start leave the flag false and show no
            // toast. The flag is cleared after one toast, so a later change is not reported twice.
            if (wallpaperSetPending)
            {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }


    /**
     * Opens the detail screen for the tapped position. The class is looked up by name, CLEAR_TOP
     * reuses an existing instance above this one, and the position travels as the "index_position"
     * extra. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onPhotoSelected(int idx) {
        Intent intent = null;
        Class<?> photoActivityClass;

        try {
            photoActivityClass = Class.forName("com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals.Gallery223706_Content");
            intent = new Intent(this, photoActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", idx);
            ActivityLauncher.launch(this, intent);
        }catch(ClassNotFoundException ex) {
        }
    }
}
