/*
 * Checks the launcher screen: the toolbar title, a four-column grid with four bound items, every
 * thumbnail loaded, and an ad layout whose first child reads "Ad". StartScreen shares
 * allThumbnailsShown.
 */
package com.mivorio.dev674155.app787070;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static boolean allThumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not shown, so a wait cannot succeed before any item is laid out.
        return grid.getChildCount() > 0;
    }

    @Test
    public void launcherShowsTitleGridOfThumbnailsAndAd() throws Exception {
        Gallery205071 index = (Gallery205071) StartScreen.startLauncher();

        Toolbar toolbar = index.findViewById(R.id.toolbar);
        assertEquals("Gallery", toolbar.getTitle());
        RecyclerView grid = index.findViewById(R.id.recycler);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Four children means all four photos are on screen together.
        assertEquals(4, grid.getChildCount());
        // Polls for up to ten seconds, then asserts, so a slow decode fails here rather than
        // passing quietly.
        Looping.idleUntil(() -> allThumbnailsShown(grid));
        assertTrue(allThumbnailsShown(grid));
        LinearLayout ad = index.findViewById(R.id.contentAdLayout);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }
}
