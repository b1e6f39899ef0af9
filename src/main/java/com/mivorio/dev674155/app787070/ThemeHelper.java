/*
 * Returns the theme resource id that the application declares. The value is 0 when the manifest
 * sets none.
 */
package com.mivorio.dev674155.app787070;

import android.content.Context;

/**
 * Tells which theme the app's screens use.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
