/*
 * Backs content URIs with one in-memory SQLite table whose rows keep the _data column. Insert
 * appends the new row id to the given URI. Query ignores the URI and searches the whole table with
 * the caller's selection. Type, delete and update do nothing. WallpaperTest registers this
 * provider under the MediaStore authority before each test.
 */
package com.mivorio.dev674155.app787070;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the device's MediaStore as an app that targets SDK 28 sees it: a row keeps the
 * _data path that the app gives. Robolectric's own fake follows later Android, which refuses
 * _data. One table serves every collection, and a query reads the collection, not one row.
 */
public class LegacyMediaProvider extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lasts as long as this provider.
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Group-by and having are left empty, and the URI is not used, so a selection such as
        // _id=? finds the row whatever collection was named.
        return database.query("media", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Example: the first insert into the images collection returns that collection's URI
        // ending in /1, since the AUTOINCREMENT key starts at 1.
        return ContentUris.withAppendedId(uri, database.insert("media", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
