/*
 * Shows a grid of photo thumbnails read from assets under Gallery205071/gallery_2, opens a detail
 * screen on tap, and offers a long-press menu to set a photo as wallpaper or share it.
 * PhotoAdapter binds names from one string array, while getPhotoPath resolves menu item positions
 * against another, both indexed by adapter position. A wallpaper request passes a storage
 * permission check and then either streams the asset straight to WallpaperManager, or copies it to
 * public Pictures storage, registers it with MediaStore and launches a set-as chooser. A receiver
 * for wallpaper-changed broadcasts, registered from onCreate to onDestroy, reports success only
 * while wallpaperPending is set.
 */
package com.mivorio.dev674155.app787070;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery205071 extends MivorioActivity implements PhotoClickListener {

    PhotoAdapter photoAdapter;

    /**
     * Filled from ThemeHelper in onCreate only while still -1, so a value set earlier is kept.
     */
    int themeId = -1;
    private int pendingIndex = -1;

    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on IOException;
     * WallpaperReceiver toasts success only while it is true and then clears it, so wallpaper
     * changes made elsewhere produce no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Static so the static nested ThumbnailHolder can read these flags when deciding whether to
     * attach a context menu and which items to add; wallpaper is off when FeatureFlags reports it
     * restricted.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperRestricted();
    private static boolean shareEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregisterReceiver throws for a receiver that is not registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both are computed in onCreate from the display size; columnWidth is also the square
     * thumbnail size handed to PhotoAdapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    // 0 = list layout, 1 = grid layout
    private int layoutType = 1;

    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery205071_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Every wallpaper change in the system is delivered here while the activity exists;
        // wallpaperPending filters which ones are reported.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery205071_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager w = ((WindowManager) getSystemService(WINDOW_SERVICE));
            Display display = w.getDefaultDisplay();
            // Starts from a third of the shorter screen side, counts how many fit across the
            // width, rounds the count up on a remainder, then widens columns to split the width
            // evenly. For 1000x1500: min(333,500)=333, 1000/333=3, 3 < 3.003 so 4 columns,
            // columnWidth=1000/4=250. For 1080x1920: 360, exactly 3 columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            // layoutType is only set at its declaration, to 1, so the grid branch runs; 0 or any
            // other value would give a single-column LinearLayoutManager.
            switch (layoutType) {
                case 0:
                default:
                    mLayoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    mLayoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }
            recyclerView.setLayoutManager(mLayoutManager);
            // The same columnWidth sizes each square thumbnail, so each thumbnail is one column
            // wide.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Only the grid layout gets GridSpacingDecoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // The content ad goes into contentAdLayout here and again in onDelayedAdLoad.
        AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the content ad into the same layout used in onCreate once a delayed load is
        // signalled.
        AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    // Event handlers

    int permissionRequestCode;
    /**
     * Position of the photo chosen for wallpaper, kept across the permission request so
     * onRequestPermissionsResult acts on the same item after the system dialog returns.
     */
    private int selectedItemId;
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // -1 is RecyclerView.NO_POSITION from getAdapterPosition in onCreateContextMenu, meaning
        // the holder had no position; such items go to the superclass.
        if (id == -1) {
            return super.onContextItemSelected(item);
        }
        // Group ids come from onCreateContextMenu: 1 is set-as-wallpaper and 3 is share, while no
        // item is created in group 2, so that case does nothing. The item id is the adapter
        // position.
        switch(item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Request code 2 is what onRequestPermissionsResult matches to resume the
                    // wallpaper action, and selectedItemId is stored before any request so the
                    // result can find it.
                    permissionRequestCode = 2;
                    selectedItemId = id;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, an explanation dialog comes first and only its
                        // OK button triggers the request; Cancel just closes it and the wallpaper
                        // is not set.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(
                                    R.string.file_save_permission_request);
                            DialogInterface.OnClickListener okCancelListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat
                                                .requestPermissions(
                                                        Gallery205071.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, okCancelListener)
                                    .setNegativeButton(android.R.string.cancel, okCancelListener)
                                    .create().show();
                        }
                        else {
                            ActivityCompat
                                    .requestPermissions(
                                            this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                        }
                    }
                    else {
                        // Permission is already held, so the wallpaper is set at once without a
                        // request round trip.
                        setAsWallpaper(selectedItemId);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // An empty path, from an empty array entry, means nothing is shared.
                    String path = getPhotoPath(id);
                    if (path != "") {
                        Uri photoCloneUri = Uri
                                .parse("content://com.mivorio.dev674155.app787070.provider.FileAssetProvider/"
                                        + path);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoCloneUri);
                        // Wrapped in a chooser so the user picks the receiving app each time.
                        shareIntent = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults can be empty when the request is interrupted, hence the length
                // check before reading the first result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // Utility methods

    private String getPhotoPath(int id) {
        // Returns "" for an empty entry, which every caller treats as no photo. id is an adapter
        // position from PhotoAdapter, which lists Gallery205071_photo_index_files, used here
        // against Gallery205071_photo_files, so the two arrays are matched by index.
        String filePath = "";
        final String[] photoFiles = getResources().getStringArray(
                R.array.Gallery205071_photo_files);
        if (!"".equals(photoFiles[id]))
            filePath = "Gallery205071/gallery_2/" + photoFiles[id];
        return filePath;
    }

    // Wallpaper processing

    private void setAsWallpaper(int id) {
        if (wallpaperEnabled) {
            // On GINGERBREAD and later, or when WallpaperCompat prefers a chooser, control goes to
            // setAsImage; the direct stream below runs only on older releases without that
            // preference.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserPreferred()) {
                setAsImage(id);
                return;
            }
            else {
                String path = getPhotoPath(id);
                if (path != "") {
                    try {
                        // Set before setStream so the broadcast from this change finds it true;
                        // cleared on failure so a later unrelated change does not toast success.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(
                                path);
                        try {
                            WallpaperManager.getInstance(this)
                                    .setStream(stream);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void setAsImage(int id) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(id);
            if (path != "") {
                Uri localWallpaperUri = getWallpaperUri(id,
                        wallpaperEnabled);
                // The chooser is given a MediaStore content URI, so the copied file is looked up
                // in or added to MediaStore; without a row nothing is launched.
                Uri localUri = getMediaStoreUri(this, new File(
                        localWallpaperUri.getPath()));
                if (localUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(localUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app read and write the MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // Added after wrapping, so NEW_TASK applies to the chooser intent itself.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        // No activity handles the chooser; fall back to setting the wallpaper directly
                        if (WallpaperCompat.hasCustomHandler()) {
                            // A custom handler from WallpaperCompat takes priority over streaming
                            // the asset directly.
                            WallpaperCompat.openCustomHandler(this);
                        } else {
                            try {
                                // Same direct setStream path as in setAsWallpaper, with the same
                                // wallpaperPending handling.
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources()
                                                .getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(
                                                    this).setStream(
                                                    stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(
                                                this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignore exception
                            }
                        }
                    }
                }
            }
        }
    }

    private static Uri getMediaStoreUri(Context context, File file) {
        // The absolute path is the key both for the lookup and for a new row's DATA column.
        String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, ""
                        + MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{path}, null);
        try {
            // An existing row is reused by appending its _ID to the images content URI, e.g. id 42
            // gives .../42, so repeated calls for one file add no rows.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                return resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // A missing file with no row yields null, which makes setAsImage launch nothing.
            return null;
        } finally {
            // Closed in finally so the cursor is released on every return path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Uri getWallpaperUri(int id, boolean isWallpaper) {
        String path = getPhotoPath(id);
        if (path != "") {
            // Uri.parse keeps a relative asset path as the URI path, so getLastPathSegment gives
            // the file name, e.g. "a.png" from "Gallery205071/gallery_2/a.png".
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                String baseName = fileName;
                // The extension keeps its dot: "a.png" gives ".png".
                int dot = fileName.lastIndexOf(".");
                String extensionName = fileName.substring(dot);
                // For wallpapers the base name becomes "wallpaper" and the extension is kept, so
                // "a.png" is saved as wallpaper.png; otherwise the original name is kept unless it
                // is empty.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        dot = fileName.lastIndexOf(".");
                        extensionName = fileName.substring(dot);
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extensionName = ".jpg";
                    }

                } else {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "image";
                        extensionName = ".jpg";
                    }

                }
                File wallpapersDir = null;
                // FROYO and later use the public Pictures directory API; earlier releases build
                // the same Pictures location from the storage root. Both end in the same fixed
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpapersDir = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Stray Kids Lyrics");
                } else {
                    wallpapersDir = new File(Environment
                            .getExternalStorageDirectory()
                            + File.separator
                            + "Pictures"
                            + File.separator
                            + "Stray Kids Lyrics");
                }
                // The mkdirs result is not checked, so a directory that cannot be made shows up as
                // an IOException from the copy below.
                if (!wallpapersDir.exists()) {
                    wallpapersDir.mkdirs();
                }
                String uriString = wallpapersDir.getAbsolutePath();
                if (uriString != null) {
                    // Picks a name not yet on disk so earlier copies are not overwritten.
                    uriString = uniqueFileUri(uriString, baseName,
                            extensionName);
                }
                Uri wallpaperUri = null;
                if (uriString != null) {
                    wallpaperUri = Uri.parse(uriString);
                    if (wallpaperUri != null) {
                        File wallpaperFile = new File(wallpaperUri.getPath());
                        if (wallpaperFile != null) {
                            try {
                                AssetFileDescriptor source = getResources()
                                        .getAssets().openFd(path);
                                // Copies the asset bytes, then asks the media scanner to index the
                                // new file.
                                copyAsset(source, wallpaperFile);
                                Intent scanIntent = new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        wallpaperUri);
                                sendBroadcast(scanIntent);
                            } catch (IOException e) {
                                e.printStackTrace();
                                wallpaperFile.delete();
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                return wallpaperUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String directory, String baseName,
                                        String extension) {
        String outputFileName = baseName + extension;
        File outputFile = new File(directory, outputFileName);
        int i = 0;
        while (outputFile.exists()) {
            outputFileName = baseName + (++i) + extension;
            outputFile = new File(directory, outputFileName);
        }
        return "file://" + directory + File.separator
                + outputFileName;
    }

    private static void copyAsset(AssetFileDescriptor source, File destination)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KiB chunks; read returns -1 at end of stream, and each pass writes only
            // the bytes actually read.
            byte[] buffer = new byte[8 * 1024];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            int bytesRead = 0;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (final IOException e) {
            // Logged and rethrown so the handler in getWallpaperUri deletes the partial file.
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally; closing the buffered output flushes any
            // remaining bytes to the file.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Content view

    @Override
    public final void openPhoto(int pos) {
        try {
            // The detail activity class is looked up by name at run time; if it cannot be found
            // the tap does nothing.
            Class contentClass = Class.forName("com.mivorio.dev674155.app787070.Gallery205071_Content");
            Intent photoContentIntent = new Intent(this, contentClass);
            // Brings the detail screen to the top and passes the tapped adapter position as
            // index_position.
            photoContentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoContentIntent.putExtra("index_position", pos);
            NavigationHelper.startActivity(this, photoContentIntent);
        }
        catch (ClassNotFoundException ignored) {
        }
    }

    // BroadcastReceiver for wallpaper update

    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }

        }
    }

    // Thumbnail adapter

    public static final class PhotoAdapter
            extends RecyclerView.Adapter {

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private PhotoClickListener clickListener;

            public ThumbnailHolder(View v, int thumbSize, PhotoClickListener cl) {
                super(v);
                clickListener = cl;
                v.setOnClickListener(this);
                // The long-press menu is attached only when wallpaper or share is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square, thumbSize on each side, from columnWidth in the activity.
                    LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(
                            thumbSize, thumbSize);
                    thumbnail.setLayoutParams(thumbParams);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 (NO_POSITION) during layout changes; it is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected turns
                // back into a photo through getPhotoPath.
                int id = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
                }
            }

        }

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources res;
        String[] photoFiles;
        /**
         * Thumbnail file names, each relative to Gallery205071/gallery_2.
         */
        int photoFilesArrayId = R.array.Gallery205071_photo_index_files;

        @Override
        public final int getItemCount() {
            // One item per array entry, read once in the constructor.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder hold = (ThumbnailHolder)holder;
            if (hold == null || hold.thumbnail == null) {
                return;
            }
            // e.g. entry "a.jpg" gives "Gallery205071/gallery_2/a.jpg", the key passed to
            // ImageLoader.
            String relPath = "Gallery205071/gallery_2/"
                    + photoFiles[position];
            ImageRequest request = new ImageRequest(hold.thumbnail, relPath);
            // The view is tagged with the requested path; when loadDrawable returns a drawable at
            // once it is shown and the tag cleared, otherwise the tag stays set and nothing is
            // drawn here.
            hold.thumbnail.setTag(relPath);
            BitmapDrawable bm = imageLoader.loadDrawable(relPath, request);
            if (bm != null) {
                hold.thumbnail.setImageDrawable(bm);
                hold.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            // Each entry is inflated from index_grid_entry and wrapped in a ThumbnailHolder
            // carrying the size and listener given to the constructor.
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }

        private PhotoClickListener clickListener;
        private int thumbnailSize;

        /**
         * Reads the file-name array and the ImageLoader instance once; onBindViewHolder and
         * getItemCount depend on both.
         */
        public PhotoAdapter(Context context, int photoThumbnailSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            res = context.getResources();
            photoFiles = res.getStringArray(photoFilesArrayId);
            thumbnailSize = photoThumbnailSize;
            clickListener = listener;
        }
    }
}
