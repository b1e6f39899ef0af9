/*
 * Stores itself in a static field during onCreate so that code without a Context can reach
 * application services. getInstance returns null until that has run.
 */
package com.mivorio.dev674155.app787070;

import android.app.Application;

/**
 * The app's Application, reachable from code that has no Context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
