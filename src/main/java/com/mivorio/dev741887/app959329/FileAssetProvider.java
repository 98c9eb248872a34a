/*
 * Serves asset files to other apps through content URIs whose path, minus its leading slash, names
 * the asset. query returns one row with display name, MIME type, data and, when known, size.
 * openAssetFile and openTypedAssetFile hand back descriptors from AssetManager.openFd. Every URI
 * is typed image/jpeg, and the AssetManager saved in onCreate is the state the methods share.
 */
package com.mivorio.dev741887.app959329;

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
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // not implemented
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // not implemented
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // For a URI path of /Gallery199258/gallery_0/a.jpg, dropping the first character leaves
        // Gallery199258/gallery_0/a.jpg, the asset-relative name openFd expects.
        String filename = uri.getPath().substring(1);
        long fileSize = 0;
        if (filename != null) {
            try {
                // The descriptor is opened only to read its length. openFd throws an IOException
                // for an asset it cannot expose as a descriptor, such as a compressed one, and
                // that leaves the size at 0.
                AssetFileDescriptor fd = assets.openFd(filename);
                if (fd != null) {
                    fileSize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // the size is already known
                    }
                }
            } catch (IOException e) {
                fileSize = 0;
            }
        }

        String[] columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        // A size of 0, whether real or from a failed open, drops the SIZE column instead of
        // reporting zero, so callers then see three columns rather than four.
        if (fileSize == 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(columns);

        if (fileSize == 0) {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            // Example: a 2048-byte asset gives the row [a.jpg, 2048, image/jpeg, a.jpg]; both name
            // and data hold the last path segment.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // not implemented
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // This uses the same path rule as query, and a missing asset surfaces as
        // FileNotFoundException instead of IOException.
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                return assets.openFd(filename);
            } catch (IOException e) {
                throw new FileNotFoundException(errorMessage(uri));
            }
        }
        throw new FileNotFoundException(errorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                return assets.openFd(filename);
            } catch (IOException e) {
                throw new FileNotFoundException(errorMessage(uri));
            }
        }
        throw new FileNotFoundException(errorMessage(uri));
    }

    private static String errorMessage(Uri uri) {
        // Formats the unable_to_open_file string with the URI through the application singleton.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
