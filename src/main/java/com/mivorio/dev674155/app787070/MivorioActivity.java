/*
 * Template for the app's screens. onCreate lays a detail style over the theme, calls the
 * subclass's setContentView hook, then installs the toolbar with an Up arrow when a parent is
 * reachable. Up builds an explicit intent to the first parent class name, clears the screens above
 * it and finishes this one. ParentChecker reads the same parent list that subclasses supply.
 */
package com.mivorio.dev674155.app787070;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the content view hook, the toolbar, the detail style and Up to the
 * parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * The style laid over the theme of a detail screen.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied before super.onCreate so that views inflated afterwards pick up its
        // attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar is looked up by id, or findViewById finds
        // nothing.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items, and Home on a screen without a reachable parent, fall through to the
        // default handling.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent upIntent = new Intent();
            upIntent.setClassName(this, ParentChecker.getParentClassName(this));
            // CLEAR_TOP brings back an existing parent instance and drops the screens above it,
            // rather than stacking a new copy.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(upIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook for an ad that is loaded once the screen is up; screens reload their ad here.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Tells whether a screen has a parent to go Up to: the first class of its parent class names,
     * when that is not the screen itself.
     */
    public static class ParentChecker {

        static String getParentClassName(MivorioActivity activity) {
            String[] classes = activity.getParentClassNamesArray();
            // An empty array gives null, which isReachable reads as having no parent.
            return classes.length > 0 ? classes[0] : null;
        }

        /**
         * @param navigationStyle the look of Up that the screen asks for; "material", the
         *                        toolbar's arrow, is the only one drawn
         */
        public boolean isReachable(MivorioActivity activity, String navigationStyle) {
            String parent = getParentClassName(activity);
            // A screen that names itself as its parent is treated as having none, so it gets no Up
            // arrow.
            return parent != null && !parent.equals(activity.getClass().getName());
        }
    }
}
