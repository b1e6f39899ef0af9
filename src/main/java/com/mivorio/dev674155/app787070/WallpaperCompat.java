/*
 * Asks the package manager, through the application singleton, which wallpaper routes the device
 * offers, and can launch the system picker. It depends on MivorioApplication.onCreate having run
 * first.
 */
package com.mivorio.dev674155.app787070;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper besides the app's own set-as chooser.
 */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /**
     * Whether an app takes an image through ACTION_ATTACH_DATA, so that the set-as chooser is
     * used rather than setting the photo straight away.
     */
    public static boolean isChooserPreferred() {
        // True as soon as any installed activity accepts image data for ACTION_ATTACH_DATA.
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether the system's wallpaper picker is there.
     */
    public static boolean hasCustomHandler() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openCustomHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * An intent counts as handled when resolveActivity, called with no flags, finds any activity
     * for it.
     */
    private static boolean resolves(Intent intent) {
        return MivorioApplication.getInstance().getPackageManager().resolveActivity(intent, 0) != null;
    }
}
