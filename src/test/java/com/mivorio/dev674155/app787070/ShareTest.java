/*
 * Robolectric tests of sharing. A long-press share in the index offers a content URI from the
 * asset provider. That provider answers queries with name, size, type and _data, streams the asset
 * bytes and refuses a missing asset. A share from the pager copies the photo and grants read
 * access to a URI under the app's provider authority. The helpers read whole streams and asset
 * files and unwrap the intent inside a chooser.
 */
package com.mivorio.dev674155.app787070;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String ASSET_URI =
            "content://com.mivorio.dev674155.app787070.provider.FileAssetProvider/Gallery205071/gallery_2/green.jpg";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Closes the given stream after copying all of it, whether or not the copy fails.
     */
    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    /**
     * Names are relative to the gallery_2 asset folder, as in "green.jpg".
     */
    static byte[] asset(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery205071/gallery_2/" + name));
    }

    /** The intent that the chooser started by the activity wraps. */
    static Intent chosen(Activity activity, String action) {
        // Takes the next started activity, so each call consumes one launch, in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent travels as the chooser's EXTRA_INTENT.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    @Test
    public void indexLongPressShareOffersTheAssetUri() {
        Gallery205071 index = Robolectric.buildActivity(Gallery205071.class).setup().get();
        // Builds a menu item the way the context menu would hand it over. Its item id 1 is read as
        // the photo position, which gives green.jpg.
        index.onContextItemSelected(new RoboMenu(index).add(3, 1, 0, R.string.photo_context_menu_share));

        Intent send = chosen(index, Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(ASSET_URI), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderAnswersAnotherApp() throws Exception {
        Uri uri = Uri.parse(ASSET_URI);
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("green.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size must equal the asset's byte length.
            assertEquals(asset("green.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // _data carries only the file name, not a path.
            assertEquals("green.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        // Compares the provider's stream with the asset file byte for byte.
        assertArrayEquals(asset("green.jpg"), read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void assetProviderRefusesAMissingAsset() {
        Uri missing = Uri.parse("content://com.mivorio.dev674155.app787070.provider.FileAssetProvider/Gallery205071/none.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is checked exactly, including the URI.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void pagerShareCopiesThePhotoAndGrantsItsFileProviderUri() throws Exception {
        Gallery205071_Content pager = PagerTest.startPager(1).get();
        // Taps the share action on the pager started at position 1, which shows green.jpg.
        shadowOf(pager).clickMenuItem(R.id.share);

        Intent send = chosen(pager, Intent.ACTION_SEND);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority differs from the asset provider's, which shows the shared file is the
        // copy.
        assertEquals("com.mivorio.dev674155.app787070.provider", stream.getAuthority());
        // Without the read grant, the receiving app could not open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the resolver must give the same bytes as the asset.
        assertArrayEquals(asset("green.jpg"), read(resolver.openInputStream(stream)));
    }
}
