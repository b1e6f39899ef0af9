/*
 * Serves files packaged in the app's assets through content URIs, using the URI path minus its
 * leading slash as the asset path. query returns a one-row cursor with the file name, the size
 * when it can be read, a fixed JPEG type and the name again in the DATA column. openAssetFile and
 * openTypedAssetFile return the asset's descriptor, or throw FileNotFoundException with a
 * localized message. assetManager is fetched once in onCreate and used by every read, while
 * insert, delete and update change nothing.
 */
package com.mivorio.dev674155.app787070;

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
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides access to assets that is compatible with FileProvider and the openAssetFile() call
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by query, openAssetFile and openTypedAssetFile, so all three depend
     * on onCreate having run first.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(@NonNull final Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        final String path = uri.getPath().substring(1); // Remove leading slash
        // Stays 0 when openFd throws or the descriptor reports length 0; zero is the signal below
        // to leave out the SIZE column rather than report an empty file.
        long fileSize = 0;
        if (path != null) {
            try {
                // The descriptor is opened only to read its length and is closed right away; query
                // never returns it.
                AssetFileDescriptor afd = assetManager.openFd(path);
                if (afd != null) {
                    fileSize = afd.getLength();
                    try {
                        afd.close();
                    }
                    catch (IOException ignored) {
                        // closure failed
                    }
                }
            }
            catch (IOException ignored) {
                // Taken care of below
            }
        }
        String[] columns;
        // Column set and row must match in count and order: three columns without SIZE, four with
        // it, so both branches test the same fileSize.
        if (fileSize == 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        else {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        if (fileSize == 0) {
            // The MIME type is always image/jpeg whatever the asset is, and DATA holds only the
            // last path segment, not a filesystem path.
            matrixCursor.addRow(new Object[] { uri.getLastPathSegment(),
                    "image/jpeg", uri.getLastPathSegment() });
        }
        else {
            matrixCursor.addRow(new Object[] { uri.getLastPathSegment(),
                    fileSize, "image/jpeg", uri.getLastPathSegment() });
        }
        return matrixCursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(@NonNull final Uri uri,
                                             @NonNull final String mode)
                                             throws FileNotFoundException {
        final String path = uri.getPath().substring(1); // Remove leading slash
        if (path != null) {
            try {
                // mode is not consulted; the asset descriptor is returned for every access mode
                // asked for.
                return assetManager.openFd(path);
            }
            catch (final IOException e) {
                // Taken care of in throw below
            }
        }
        // Reached when openFd throws, for example for a missing asset; the IOException is dropped
        // and only the URI goes into the message.
        throw new FileNotFoundException(buildOpenError(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull final Uri uri,
                                                  @NonNull final String mimeType,
                                                  final Bundle opts)
                                                  throws FileNotFoundException {
        final String path = uri.getPath().substring(1); // Remove leading slash
        if (path != null) {
            try {
                // mimeType and opts are ignored; this opens the same asset openAssetFile would.
                return assetManager.openFd(path);
            } catch (final IOException e) {
                // Taken care of in throw below
            }
        }
        throw new FileNotFoundException(buildOpenError(uri));
    }

    private static String buildOpenError(Uri uri) {
        // Formats the unable_to_open_file string with the URI through the application singleton,
        // since this static method has no provider context.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    // Required but not relevant
    @Override
    public String getType(@NonNull Uri uri) {
        // Every URI reports image/jpeg, matching the MIME column from query.
        return "image/jpeg";
    }
    // Required but not relevant
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        return null;
    }
    // Required but not relevant
    @Override
    public int delete(@NonNull Uri uri, String s, String[] strings) {
        return 0;
    }
    // Required but not relevant
    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
    // Required but not relevant
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode)
            throws FileNotFoundException {
        // openAssetFile here does not call openFile, so reads through it never reach this null
        // return.
        return null;
    }
}
