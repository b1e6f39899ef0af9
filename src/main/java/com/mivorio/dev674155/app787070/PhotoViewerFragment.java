/*
 * Builds one pager page from its arguments bundle: title and caption text, caption visibility, and
 * the asset path handed to ImageLoader. Each visibility change is written back into the arguments,
 * so a page that the FragmentManager rebuilds comes back in the same state. The photo view's tag
 * holds the path while a load is pending and is cleared once a drawable is shown.
 */
package com.mivorio.dev674155.app787070;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and its caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The loader is held in a field, not in the bundle, so it does not survive recreation of
        // the fragment.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = page.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Passing false shows the initial state without a fade.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // A page that the FragmentManager rebuilds was handed no loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.with(getActivity());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = page.findViewById(R.id.photo);
        // The tag must be set before the load starts, because ImageRequest only delivers while the
        // tag equals this path.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageRequest(photo, path));
        // On a cache hit no delivery follows, so the tag is cleared here instead.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press on the photo then reaches the activity's context menu handler.
        getActivity().registerForContextMenu(photo);
        return page;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The flag is stored before the view check, so a call made before onCreateView still takes
        // effect when the view is built.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        // Cancels any fade still running so that its end alpha cannot override the new state.
        captionView.animate().cancel();
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only an animated show fades, with alpha going from 0 to 1. Hiding, or showing without
        // animation, sets full alpha at once.
        captionView.setAlpha(animate && visible ? 0f : 1f);
        if (animate && visible) {
            captionView.animate().alpha(1f);
        }
    }
}
