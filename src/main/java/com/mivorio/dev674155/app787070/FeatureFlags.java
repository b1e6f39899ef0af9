/*
 * Holds one fixed switch behind a static getter. The class cannot be instantiated, because its
 * only constructor is private.
 */
package com.mivorio.dev674155.app787070;

/**
 * Switches of the app's features, fixed when the app is built.
 */
public final class FeatureFlags {
    /**
     * True in a build that must not change the device's wallpaper.
     */
    private static final boolean WALLPAPER_RESTRICTED = false;

    private FeatureFlags() {
    }

    public static boolean isWallpaperRestricted() {
        return WALLPAPER_RESTRICTED;
    }
}
