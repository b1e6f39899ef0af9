/*
 * Keeps one loader per application context and serves asset photos from an in-memory LRU cache. On
 * a miss it asks Glide to decode the asset as a bitmap, stores the wrapped drawable, and hands it
 * to the ImageRequest, which decides whether its view still wants it. A caller must handle a null
 * return and rely on the request's callback for the later result.
 */
package com.mivorio.dev674155.app787070;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads photos from the assets through Glide and keeps the decoded drawables in memory.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    /**
     * The cache budget is an eighth of the heap limit, counted in kilobytes. For example, a 256 MB
     * limit gives 32768 KB.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8 / 1024)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // Entries are weighed in kilobytes so they match the budget's unit, and
                    // integer division drops a partial kilobyte.
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The loader of the context's application.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A different application context builds a new loader, which leaves the previous cache
        // behind. The method is synchronized so two threads cannot each build one.
        if (instance == null || instance.context != application) {
            instance = new ImageLoader(application);
        }
        return instance;
    }

    public static ImageLoader with(Context context) {
        return getInstance(context);
    }

    /**
     * Returns the drawable of the asset at once when it is already loaded. Otherwise returns null,
     * starts the load and hands the drawable to the request when it arrives.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageRequest request) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // Storing before delivering means any later loadDrawable for this path
                        // returns the drawable at once; the tests poll on exactly that.
                        cache.put(path, drawable);
                        request.deliver(drawable);
                    }
                });
        return null;
    }
}
