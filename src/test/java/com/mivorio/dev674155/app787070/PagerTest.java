/*
 * Robolectric tests of the pager screen. It opens at the index_position extra with the photo's
 * title and caption, the caption hidden and the image loaded. Up goes to the index, which shows no
 * Up arrow itself. After recreate, the page keeps its position, caption state and photo. Pages are
 * reached through the adapter's stored fragment references.
 */
package com.mivorio.dev674155.app787070;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    /**
     * setup() runs create, start and resume and makes the window visible, so the first page is
     * built when this returns.
     */
    static ActivityController<Gallery205071_Content> startPager(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery205071_Content.class);
        intent.putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery205071_Content.class, intent).setup();
    }

    static View currentPage(Gallery205071_Content pager) {
        // Takes the fragment for the current item from the adapter's reference list and returns
        // that fragment's root view.
        return pager.pagerAdapter.fragmentRefs.get(pager.pager.getCurrentItem()).get().getView();
    }

    @Test
    public void startsAtIndexPositionWithPhotoTitleAndCaptionsHidden() throws Exception {
        Gallery205071_Content pager = startPager(2).get();

        assertEquals(2, pager.pager.getCurrentItem());
        View page = currentPage(pager);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // Captions start hidden, so the caption view is GONE even though its text is set.
        assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        Looping.idleUntil(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void upGoesToTheIndexWhichHasNoUp() {
        Gallery205071_Content pager = startPager(1).get();
        // The mask keeps only the Up bit, so other display options cannot affect the check.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        shadowOf(pager).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(pager).getNextStartedActivity();
        // The Up intent names the index class, which is the pager's first parent class name.
        assertEquals(Gallery205071.class.getName(), up.getComponent().getClassName());

        Gallery205071 index = Robolectric.buildActivity(Gallery205071.class).setup().get();
        // The index has no reachable parent, so its Up bit is clear.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void afterRecreateThePageShowsItsPhotoAndTheSavedCaptionState() throws Exception {
        ActivityController<Gallery205071_Content> controller = startPager(3);
        // recreate builds a new activity from saved state. The rebuilt page fragment has no loader
        // from newInstance and gets one from ImageLoader.with.
        controller.recreate();
        Gallery205071_Content pager = controller.get();

        assertEquals(3, pager.pager.getCurrentItem());
        View page = currentPage(pager);
        // The hidden state comes from the fragment's saved arguments.
        assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        Looping.idleUntil(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
    }
}
