/*
 * Exposes files bundled in the app's assets as read-only content, where the URI path without its
 * leading slash names the asset. onCreate must set the AssetManager before any other call uses it.
 * query builds a one-row cursor with name, MIME type, data and, when it can be measured, size. The
 * two open methods return the asset's descriptor directly, and the write methods change nothing.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the asset's name or content.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection,
                        String[] selectionArgs, String sortOrder) {
        // For a path such as "/img/a.jpg" this yields "img/a.jpg", the name AssetManager expects.
        String asset = uri.getPath().substring(1);
        long assetSize = 0;
        if (asset != null) {
            try {
                AssetFileDescriptor descriptor = assetManager.openFd(asset);
                if (descriptor != null) {
                    // If openFd throws, for example for a missing asset, assetSize stays 0.
                    assetSize = descriptor.getLength();
                    try {
                        descriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }

        String[] cols;

        // A size of 0 is treated as unknown, so the size column is left out rather than reported
        // as zero.
        if (assetSize == 0) {
            cols = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            cols = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(cols);

        if (assetSize == 0) {
            // Display name and data both get the last segment, so "/img/a.jpg" gives "a.jpg" for
            // each.
            cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // The caller owns the returned descriptor and must close it; any IOException
                // becomes a FileNotFoundException with a readable message.
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(getUnableToOpenMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, so this behaves exactly like openAssetFile.
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(getUnableToOpenMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }
    }

    private static String getUnableToOpenMessage(Uri uri) {
        // Formats the localized message with the URI as its argument, which needs the application
        // instance to exist.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Writes are not supported: update and delete report zero rows and insert returns null.
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
