/*
 * Robolectric tests of the index screen: a thumbnail decoded through Glide, a tap that starts the
 * pager at the tapped position, and a late delivery that a rebound view ignores. Native graphics
 * mode gives decoded bitmaps real pixels. Looping waits for Glide's results posted to the main
 * looper.
 */
package com.mivorio.dev674155.app787070;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexTest {

    /**
     * Reads the child at this layout index, which matches the adapter position while the grid
     * shows its first item at the top.
     */
    private static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void thumbnailShowsItsAssetDecodedAsArgb8888() throws Exception {
        Gallery205071 index = Robolectric.buildActivity(Gallery205071.class).setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Child 2 shows blue.jpg.
        ImageView blue = thumbnail(grid, 2);
        Looping.idleUntil(() -> blue.getDrawable() != null);

        Bitmap bitmap = ((BitmapDrawable) blue.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        assertEquals(320, bitmap.getWidth());
        // Checks one pixel, allowing each channel to differ by up to 8 from the expected value to
        // leave room for JPEG decoding.
        int pixel = bitmap.getPixel(160, 120);
        assertEquals(0x19, Color.red(pixel), 8);
        assertEquals(0x76, Color.green(pixel), 8);
        assertEquals(0xD2, Color.blue(pixel), 8);
        // A cleared tag shows that the drawable arrived through the request or the cache path.
        assertNull(blue.getTag());
    }

    @Test
    public void tapOnSecondThumbnailOpensPagerThere() {
        Gallery205071 index = Robolectric.buildActivity(Gallery205071.class).setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        grid.getChildAt(1).performClick();

        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery205071_Content.class.getName(), started.getComponent().getClassName());
        // The pager reads the tapped position from the index_position extra.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void lateDeliveryIsNotSetOnAViewBoundToAnotherPhoto() throws Exception {
        // create() is enough here, because only a context is needed to get the loader.
        Gallery205071 index = Robolectric.buildActivity(Gallery205071.class).create().get();
        String path = "Gallery205071/gallery_2/yellow.jpg";
        ImageView rebound = new ImageView(index);
        ImageLoader loader = ImageLoader.getInstance(index);
        ImageRequest request = new ImageRequest(rebound, path);
        // The tag is changed before loading, as if the view had been rebound to red.jpg while
        // yellow.jpg was pending.
        rebound.setTag("Gallery205071/gallery_2/red.jpg");
        loader.loadDrawable(path, request);
        // The loop ends once the cache holds the path, which happens just before deliver runs.
        Looping.idleUntil(() -> loader.loadDrawable(path, request) != null);

        // The view has no drawable and keeps its own tag, so the late delivery was dropped.
        assertNull(rebound.getDrawable());
        assertEquals("Gallery205071/gallery_2/red.jpg", rebound.getTag());
    }
}
