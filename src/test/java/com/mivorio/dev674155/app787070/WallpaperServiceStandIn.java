/*
 * Robolectric shadow of WallpaperManager that only replaces setStream. It reads the whole stream
 * into a static field for tests to inspect.
 */
package com.mivorio.dev674155.app787070;

import android.app.WallpaperManager;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper service: keeps the bytes of the image last set.
 * Robolectric 4.18.1's own shadow of WallpaperManager names a class that SDK 35 lacks, and fails
 * to load there.
 */
@Implements(WallpaperManager.class)
public class WallpaperServiceStandIn {
    /**
     * Static, so it outlives any single manager instance and keeps its value across tests until it
     * is overwritten.
     */
    static byte[] lastSet;

    @Implementation
    protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        lastSet = bitmapData.readAllBytes();
        return 1;
    }
}
