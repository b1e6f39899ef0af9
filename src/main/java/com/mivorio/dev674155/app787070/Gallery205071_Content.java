/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, with one fragment per entry of
 * the photo file array, plus menus for sharing, setting the wallpaper and toggling captions. The
 * pager adapter builds each page from parallel file, title and caption arrays and keeps weak
 * references to live pages so that caption changes can reach them. Sharing copies the current
 * asset into private app storage and hands out a provider URI. Setting the wallpaper first needs
 * the storage write permission, then either streams the asset into WallpaperManager or exports it
 * to the public pictures folder and offers an attach-data chooser. A wallpaper-changed receiver
 * shows a success toast only while a direct set is pending, and the caption toggle survives
 * recreation through the saved-instance bundle.
 */
package com.mivorio.dev674155.app787070;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens for page changes so that caption visibility is reapplied to pages as they scroll into
 * view.
 */
public class Gallery205071_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{


    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;

    /**
     * When true, onCreate jumps to the page given by the launching intent's index_position extra.
     */
    private boolean useIntentIndex = true;
    /**
     * When the feature flag reports a restriction, wallpaper items are removed from the options
     * menu, left out of the context menu, and ignored.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperRestricted();
    private boolean shareEnabled = true;
    /**
     * Switch for the caption feature: when false the captions menu item is removed, and it also
     * seeds captionState on a fresh start.
     */
    private boolean captionsEnabled = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; it works with wallpaperPending to
     * confirm a direct wallpaper set.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared on IOException or by the receiver
     * after its toast, so only changes started on this screen produce a success message.
     */
    private boolean wallpaperPending = false;

    /**
     * Caption visibility shared by every page. getItem passes it to new fragments, the captions
     * menu item flips it, and it is saved across recreation under the key CaptionState.
     */
    private boolean captionState = captionsEnabled;

    /**
     * Created in onCreate and handed to every fragment the adapter builds, so all pages share one
     * loader.
     */
    private ImageLoader imageLoader = null;

    /**
     * Static, so it is shared by every instance of this activity; isParentReachable asks it about
     * the parent screen, passing the string material.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    @Override
    protected boolean isParentReachable(){
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the two unpinned detail styles to their pinned counterparts so the toolbar stays
        // pinned here; any other style id passes through unchanged.
        int overridesResId = super.getDetailOverridesResId();
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesResId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery205071_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Creates a PhotoViewerFragment for each entry of the photo file array. A state pager adapter
     * destroys off-screen fragments and later rebuilds them from saved state, so fragmentRefs
     * tracks only pages that have been instantiated.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps position to a weak fragment reference. instantiateItem fills it, destroyItem clears
         * it, and the captions menu handler reads it to update pages other than the current one.
         * Weak references let destroyed fragments be collected even if a map entry remains.
         */
        Map<Integer, WeakReference<Fragment> > fragmentRefs = new HashMap<Integer, WeakReference<Fragment> >();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public final int getCount() {
            // The page count follows the file array length; the title and caption arrays are
            // indexed by the same position, so each needs at least this many entries.
            return getResources().getStringArray(R.array.Gallery205071_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery205071_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery205071_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery205071_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The asset path is the fixed folder prefix plus the file entry, e.g. entry
                    // a.jpg becomes Gallery205071/gallery_2/a.jpg, the same form that getPhotoPath
                    // builds.
                    String filePath = "Gallery205071/gallery_2/"+photoFiles[position];
                    // The current captionState is baked into the new fragment, so pages built
                    // after a toggle start with the new visibility.
                    return PhotoViewerFragment.newInstance(filePath, photoTitles[position], photoCaptions[position], captionState, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the reference is cleared; the map entry stays, so later lookups find a
            // reference whose get returns null.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held for this position if there is one,
            // and otherwise calls getItem; applyCaptionState relies on this to fetch a page
            // without building a duplicate.
            Object fragObject = super.instantiateItem(container, position);
            if (fragObject != null) {
                // The cast assumes getItem produced a PhotoViewerFragment.
                PhotoViewerFragment photoFrag = (PhotoViewerFragment) fragObject;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                // Any older reference for this slot is cleared before it is replaced.
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoFrag));
            }
            return fragObject;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery205071_activity_title);

        // After recreation the saved toggle wins, and a missing key falls back to true; a fresh
        // start uses captionsEnabled.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }

        // The loader has to exist before setAdapter below, because getItem passes it to each
        // fragment.
        imageLoader = ImageLoader.with(this);

        // Wallpaper-change broadcasts go to WallpaperReceiver; the matching unregister is in
        // onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Sets a 16dp gap between pages, converted to pixels with the display density, e.g. 32 px
        // at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        // Page callbacks come back to this activity's onPageScrolled and onPageSelected.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle intentExtras = getIntent().getExtras();
            // Missing extras or a missing key leave -1, which skips the jump below.
            int index = -1;
            if (intentExtras != null) {
                index = intentExtras.getInt("index_position", -1);
            }
            if (index != -1) {
                pager.selectPage(index, false);
            }
        }

        // Ads load here and again from onDelayedAdLoad into the same layout.
        LinearLayout adViewLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adViewLayout, AdSettings.Direction.UP);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout adViewLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adViewLayout, AdSettings.Direction.UP);
    }

    /**
     * Builds an ACTION_SEND intent for page pos by copying its asset into private files storage
     * under a timestamp name, because an asset has no file that another app can open. The copy is
     * exposed through FileProviderWrapper with read permission. Returns null when sharing is off,
     * when the path is empty, or when any step throws.
     */
    private Intent createShareIntent(int pos)
    {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoPath(pos);
            if (photoPath != "") {

                // Keeps the extension with its dot, e.g. Gallery205071/gallery_2/a.png gives .png,
                // so the copy is named with the current milliseconds followed by .png.
                String fileExtension = photoPath.substring(photoPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + fileExtension;

                File photoFile = new File(getFilesDir(), fileName);

                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = getAssets().open(photoPath);
                    int read = 0;
                    byte[] bytes = new byte[1024];

                    out = new FileOutputStream(photoFile);
                    // Copies in 1 KB chunks until read returns -1 (or 0).
                    while ((read = in.read(bytes, 0, bytes.length)) > 0) {
                        out.write(bytes, 0, read);
                    }

                    // The streams are closed before the URI is built so the file is complete; the
                    // finally block closes them again for the error path.
                    out.close();
                    in.close();

                    // The authority is the package name plus .provider, which has to match a
                    // FileProvider declared for the app.
                    Uri photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photoFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

                    return shareIntent;
                } catch (Exception ex) {
                    return null;
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using; a null intent passes through
     * so callers can skip startActivity.
     */
    private Intent createShareChooser(int pos)
    {
        if (shareEnabled)
        {
            Intent shareIntent = createShareIntent(pos);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path, e.g. index 2 with entry c.jpg gives
     * Gallery205071/gallery_2/c.jpg. Out-of-range indexes and empty entries give the empty string,
     * which callers test before using the path.
     */
    private String getPhotoPath(int index)
    {
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery205071_photo_files);
        if (index >= 0 && index < photoFiles.length)
        {
            if (!"".equals(photoFiles[index]))
            {
                photoPath = "Gallery205071/gallery_2/"+photoFiles[index];
            }
        }
        return photoPath;
    }

    /**
     * Applies caption visibility to the page at index, fetching it through instantiateItem so an
     * already-held fragment is reused. Indexes outside 0 to count-1 are ignored, which covers
     * position+1 on the last page.
     */
    private void applyCaptionState(int index, boolean enabled, boolean animate)
    {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment photoFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (photoFragment != null) {
                photoFragment.setCaptionsVisible(enabled, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The page being scrolled from and the next one both get the current state without
        // animation, so a page sliding in already matches the toggle; this runs on every scroll
        // frame.
        applyCaptionState(position, captionState, false);
        applyCaptionState(position+1, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int i) {
        pager.activeItem = null;
        applyCaptionState(i, captionState, false);
    }

    /**
     * Inflates the shared photo menu, removes the captions and wallpaper items when those features
     * are off, and adds a share item that always shows in the toolbar when sharing is on.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code with the same R.id.share that onOptionsItemSelected matches.
            MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            case R.id.share:
                // Shares whatever page is on screen at the moment of the tap.
                Intent intent = createShareChooser(pager.getCurrentItem());
                if (intent != null)
                {
                    startActivity(intent);
                }
                return true;

            case R.id.captions:
                // Flips the shared state first so that fragments built later by getItem also pick
                // it up.
                captionState = !captionState;
                int currentIndex = pager.getCurrentItem();
                // The visible page animates its change; the loop below updates every other page
                // still held in fragmentRefs without animation, and skips slots whose fragment has
                // been collected or destroyed.
                applyCaptionState(currentIndex, captionState, true);
                for (int i=0; i<pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != currentIndex && photoFragment != null) {
                        photoFragment.setCaptionsVisible(captionState, false);
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Entry point of the wallpaper flow, which checks the storage write permission first. If the
     * permission is missing, a rationale dialog is shown when the system suggests one and only its
     * OK button requests the permission; otherwise the request is made directly. The result
     * arrives in onRequestPermissionsResult, and with the permission already held the current page
     * is applied at once.
     */
    private void setAsWallpaper() {
        // Request code matched by case 2 in onRequestPermissionsResult, which resumes the flow.
        storageRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                showRationaleDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The same listener serves both buttons, so Cancel ends without a request.
                        if(which==DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Gallery205071_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                    }
                });
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
        } else {
            int currentIndex = pager.getCurrentItem();
            applyWallpaper(currentIndex);
        }
    }

    /**
     * Both buttons use the caller's listener, which decides by the button id it receives.
     */
    private void showRationaleDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    private int storageRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denial or an empty result array leaves the wallpaper unchanged. On grant, the
                // page current at callback time is used, which may differ from the one shown when
                // the menu was chosen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int currentIndex = pager.getCurrentItem();
                    applyWallpaper(currentIndex);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);

        // The group id carries the action: 1 means wallpaper and 3 means share.
        // onContextItemSelected switches on the group and not the item id, which is 0 for both.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item)
    {
        int index = pager.getCurrentItem();
        if (index != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    return true;
                // Group 2 is consumed without any action.
                case 2:
                    return true;
                case 3:
                    if (shareEnabled)
                    {
                        Intent intent = createShareChooser(index);
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    return true;
            }
        }
        // Unknown groups go to the superclass.
        return super.onContextItemSelected(item);
    }

    /**
     * Chooses how to set the wallpaper. Before Gingerbread, unless WallpaperCompat prefers a
     * chooser, the asset is streamed straight into WallpaperManager and the receiver confirms
     * success; otherwise the photo is exported and offered to other apps.
     */
    private void applyWallpaper(int index)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserPreferred())
            {
                String photoPath = getPhotoPath(index);
                if (photoPath != "")
                {
                    try
                    {
                        // Set before the stream call so that the wallpaper-changed broadcast it
                        // triggers finds the flag and shows the success toast.
                        wallpaperPending = true;

                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            // The stream is closed whether or not setStream fails.
                            inputStream.close();
                        }

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ex)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetAsWallpaper(index);
            }
        }
    }

    /**
     * Exports the page to the public pictures folder, gets or creates its MediaStore URI, and
     * sends an ATTACH_DATA chooser so the user picks a set-as handler. If no activity can take it,
     * a custom handler from WallpaperCompat is opened; failing that, the asset is streamed into
     * WallpaperManager as in applyWallpaper.
     */
    private void launchSetAsWallpaper(int index)
    {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "")
            {
                Uri copiedUri = exportPhoto(index, wallpaperEnabled);

                File photoFile = new File(copiedUri.getPath());

                // Receiving apps get a media store content URI rather than the raw file path; when
                // there is no match and no file, nothing is launched.
                Uri publicUri = findMediaUri(this, photoFile);

                if (publicUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(publicUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    try
                    {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        if (WallpaperCompat.hasCustomHandler()) {
                            WallpaperCompat.openCustomHandler(this);
                        } else {
                            try
                            {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;

                                        InputStream inputStream = getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException np)
                            {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image's row in the external MediaStore images table by its DATA path and builds
     * a content URI from the _ID, e.g. id 42 gives the images content URI with /42 appended. With
     * no row but an existing file, it inserts a new row holding just the path and returns that
     * URI. It returns null when neither applies, and the cursor is closed in both cases.
     */
    private static Uri findMediaUri(Context context, File imageFile)
    {
        Uri uri = null;
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else if (imageFile.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    private Uri exportPhoto(int index, boolean forWallpaper)
    {
        Uri copiedUri = null;

        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null)
            {
                String fileName = photoUri.getLastPathSegment();
                // The extension is taken from the last dot with the dot kept, e.g. a.b.jpg gives
                // .jpg.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileExt = ".jpg";
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileExt = ".jpg";
                        fileName = "image";
                    }
                }

                File storagePath;
                // Froyo added the public pictures directory call; older releases build the same
                // Pictures path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Stray Kids Lyrics");
                } else {
                    storagePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator+"Stray Kids Lyrics");
                }

                // mkdirs also creates missing parents; its result is not checked.
                if (!storagePath.exists()) {
                    storagePath.mkdirs();
                }

                String destPath = storagePath.getAbsolutePath();
                if (destPath != null) {
                    // Picks a name not yet used in the folder, so earlier exports are not
                    // overwritten.
                    destPath = uniqueFileUri(destPath, fileName, fileExt);
                }

                File destFile = null;
                if (destPath != null) {
                    copiedUri = Uri.parse(destPath);
                    if (copiedUri != null) {
                        destFile = new File(copiedUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; for a
                        // compressed one it throws and the catch below runs.
                        AssetFileDescriptor assetFileDesc = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(assetFileDesc, destFile);

                        // Asks the media scanner to index the new file.
                        Intent scanFileIntent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  copiedUri);
                        sendBroadcast(scanFileIntent);
                    } catch(IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return copiedUri;
    }

    private static String uniqueFileUri(String folderPath, String fileName, String fileExt)
    {
        int uniqueIndex = 0;
        String outputFileName = fileName + fileExt;
        File outputFile = new File(folderPath, outputFileName);
        while (outputFile.exists()) {
            uniqueIndex++;
            outputFileName = fileName + uniqueIndex + fileExt;
            outputFile = new File(folderPath, outputFileName);
        }
        return "file://" + folderPath +  File.separator + outputFileName;
    }

    /**
     * Copies the descriptor's bytes to destFile in buffered 8 KB chunks and rethrows any
     * IOException after logging it, so exportPhoto can delete the partial file. The input stream
     * is closed before the output stream.
     */
    private final static void copyAssetToFile(AssetFileDescriptor assetFileDesc, File destFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            int read = 0;
            byte[] bytes = new byte[8192];

            in = new BufferedInputStream(assetFileDesc.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at end of stream, and a short read writes only the bytes it got.
            while ((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Stores the toggle under CaptionState, the key that onCreate and
            // onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        if (state != null)
        {
            // A missing key falls back to true; the value is set before the superclass restore
            // runs.
            captionState = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * As an inner class it reads and clears the activity's wallpaperPending. Any wallpaper change
     * that arrives while the flag is set produces the success toast, and the flag is then cleared
     * so the toast shows once.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public void onStart()
    {
        super.onStart();

    }

    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
