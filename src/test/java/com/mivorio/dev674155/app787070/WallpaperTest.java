/*
 * Robolectric tests of setting a wallpaper from the index's context menu and from the pager's
 * menu. With storage permission, the photo is copied under the public Pictures directory, inserted
 * into the MediaStore served by LegacyMediaProvider, and offered through a set-as chooser with
 * read and write grants. A rationale dialog, a denied request and a device with no set-as app each
 * take their own path. WallpaperServiceStandIn records what would have been set.
 */
package com.mivorio.dev674155.app787070;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperServiceStandIn.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void legacyMediaStore() {
        // Registered before each test so that the app's MediaStore insert keeps the _data path
        // that assertSetAs later reads.
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Where the app is expected to place its copy, under the public Pictures directory.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Stray Kids Lyrics/" + name);
    }

    private static MenuItem wallpaperItem(Activity activity, int position) {
        // The item id carries the photo position.
        return new RoboMenu(activity).add(1, position, 0, R.string.photo_context_menu_wallpaper);
    }

    /** The activity started the set-as chooser on the MediaStore row of a copy of the asset. */
    private void assertSetAs(Activity activity, File copy, String asset) throws Exception {
        // Each call consumes the next started activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Both grant bits must be set; the mask ignores any other flags.
        assertEquals(grants, attach.getFlags() & grants);
        // The attach URI's last segment is the new row's id, so that row must hold the copy's
        // absolute path.
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.MediaColumns._ID + "=?",
                new String[]{attach.getData().getLastPathSegment()}, null)) {
            row.moveToFirst();
            assertEquals(copy.getAbsolutePath(), row.getString(0));
        }
        // The copy must match the asset byte for byte.
        assertArrayEquals(ShareTest.asset(asset), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void indexWithPermissionCopiesWithoutOverwritingAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery205071 index = Robolectric.buildActivity(Gallery205071.class).setup().get();

        // Position 2 is blue.jpg and is saved as wallpaper.jpg.
        index.onContextItemSelected(wallpaperItem(index, 2));
        assertSetAs(index, copy("wallpaper.jpg"), "blue.jpg");
        // A second copy gets the next free name, wallpaper1.jpg, instead of replacing the first.
        index.onContextItemSelected(wallpaperItem(index, 0));
        assertSetAs(index, copy("wallpaper1.jpg"), "red.jpg");
        // Confirms the first copy still holds blue.jpg.
        assertArrayEquals(ShareTest.asset("blue.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
    }

    @Test
    public void indexRationaleCancelDropsAndOkRequests() {
        // With a rationale due, a dialog comes before any permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery205071 index = Robolectric.buildActivity(Gallery205071.class).setup().get();

        index.onContextItemSelected(wallpaperItem(index, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel must lead to no permission request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main-thread work posted by the click before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(index).getLastRequestedPermission());

        // A second attempt shows the dialog again, and OK leads to the storage request.
        index.onContextItemSelected(wallpaperItem(index, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void pagerDeniedCopiesNothingAndGrantedOffersSetAs() throws Exception {
        Gallery205071_Content pager = PagerTest.startPager(3).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        // Without the permission, the menu action asks for it first.
        assertEquals(STORAGE, shadowOf(pager).getLastRequestedPermission().requestedPermissions[0]);
        // Discards one started activity so that the later null check sees only launches made after
        // the denial.
        shadowOf(pager).getNextStartedActivity();

        // A denied result leaves no copy and starts nothing.
        pager.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(copy("wallpaper.jpg").exists());
        assertNull(shadowOf(pager).getNextStartedActivity());

        // The grant is recorded for the app before the granted result arrives.
        shadowOf(app).grantPermissions(STORAGE);
        pager.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Position 3 is yellow.jpg.
        assertSetAs(pager, copy("wallpaper.jpg"), "yellow.jpg");
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetAndTheToastShowsOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, no set-as app resolves, so the photo goes straight to the
        // wallpaper service.
        shadowOf(app).checkActivities(true);
        Gallery205071 index = Robolectric.buildActivity(Gallery205071.class).setup().get();

        index.onContextItemSelected(wallpaperItem(index, 1));
        assertArrayEquals(ShareTest.asset("green.jpg"), WallpaperServiceStandIn.lastSet);
        // Two change broadcasts must still give exactly one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
