/*
 * Carries one pending photo to its ImageView and applies it only while the view's tag still equals
 * the requested path.
 */
package com.mivorio.dev674155.app787070;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A photo asked for by an ImageView. The view's tag holds the asset path while the load is
 * pending; a view that has been bound to another photo since keeps its own.
 */
public class ImageRequest {
    private final ImageView imageView;
    private final String path;

    public ImageRequest(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void deliver(BitmapDrawable drawable) {
        // A view rebound to another photo holds that photo's path as its tag, so the stale
        // drawable is dropped. Clearing the tag marks the load as done.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
