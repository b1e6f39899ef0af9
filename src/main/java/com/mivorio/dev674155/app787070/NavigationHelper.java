/*
 * Routes screen launches through one static method, which passes the intent straight to the given
 * activity.
 */
package com.mivorio.dev674155.app787070;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class NavigationHelper {
    private NavigationHelper() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
