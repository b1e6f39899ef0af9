/*
 * Starts the activity named by this package's launch intent and waits until the grid's thumbnails
 * have drawables. It then draws the window's decor view into an ARGB_8888 bitmap and writes it as
 * a PNG under target/screenshots. StartTest reuses startLauncher.
 */
package com.mivorio.dev674155.app787070;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, run by Launcher: the manifest's launcher activity, and a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    static Activity startLauncher() throws ClassNotFoundException {
        // Resolving the launcher from the manifest ties the test to whichever activity is declared
        // as the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void screenshot() throws Exception {
        Activity activity = startLauncher();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Waiting first keeps empty thumbnails out of the picture. After ten seconds the shot is
        // taken anyway.
        Looping.idleUntil(() -> StartTest.allThumbnailsShown(grid));
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so setup must already have measured and
        // laid it out.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File out = new File("target/screenshots/start.png");
        // Creates target/screenshots when it is missing; an existing folder is left as it is.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG output is lossless at any quality value.
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
