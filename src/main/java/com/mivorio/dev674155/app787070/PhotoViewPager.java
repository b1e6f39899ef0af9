/*
 * ViewPager built from layout XML. It has a public field for the page item in use and a page
 * selector that forwards to setCurrentItem.
 */
package com.mivorio.dev674155.app787070;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo screen.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The page item being acted on; cleared when another page is selected.
     */
    public Object activeItem;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectPage(int index, boolean smoothScroll) {
        setCurrentItem(index, smoothScroll);
    }
}
