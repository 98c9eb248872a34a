/*
 * Shows a swipeable gallery of photos bundled as app assets, with one page per entry of the
 * photo-file string array. It also lets the user toggle captions, share the current photo, or set
 * it as the wallpaper. onCreate builds PhotoPagerAdapter, attaches it to the pager and jumps to
 * the "index_position" intent extra. The adapter keeps weak references to the fragments it
 * creates, so a caption toggle can reach pages that already exist. The captionsShown flag is
 * shared by the adapter, the page listener and the menu handlers, and is kept across recreation
 * under the "CaptionState" key. Setting a wallpaper first asks for storage permission, then offers
 * a "set as" chooser for an exported copy or streams the asset into WallpaperManager, and a
 * broadcast receiver confirms the change.
 */
package com.mivorio.dev741887.app959329;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev741887.app959329.ads.AdPlacements;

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

public class Gallery199258_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    int initialIndex = -1;
    /**
     * When true, onCreate moves the pager to the index passed in the launch intent extras.
     */
    private boolean handleIntentIndex = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu item, the wallpaper
     * context item and both wallpaper paths.
     */
    private boolean wallpaperSupported = !FeatureFlags.isWallpaperUnsupported();
    /**
     * Kept in a field so the dialog listener created in setAsWallpaper passes the same code when
     * it runs later.
     */
    private int storageRequestCode;
    /**
     * Gates the share action item, the share context item and the building of share intents.
     */
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * A single instance, registered in onCreate and unregistered in onDestroy, so the unregister
     * call matches the registration.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before this activity writes a wallpaper stream and cleared on IOException or by the
     * receiver, so the success toast appears only for changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts as a copy of captionsEnabled and is overwritten from the saved bundle in onCreate and
     * onRestoreInstanceState.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Stays null until onCreate; PhotoPagerAdapter.getItem passes it to every fragment it creates.
     */
    private ImageLoader imageLoader = null;

    /**
     * The {@link ViewPager} that will host the photo pages.
     */
    PhotoViewPager pager;
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * a fragment for each photo. A {@link FragmentStatePagerAdapter}
     * destroys and re-creates fragments as needed, saving and restoring
     * their state in the process.
     */
    PhotoPagerAdapter pagerAdapter;

    /**
     * One ParentChecker is shared by every instance of this activity; isParentReachable asks it
     * about the "material" key.
     */
    private static ParentChecker helper = new ParentChecker();
    @Override
    protected boolean isParentReachable() {
        return helper.isReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId()
    {
        // Swaps the two unpinned detail styles for their pinned forms, so
        // DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style
        // passes through unchanged.
        int result = super.getDetailOverridesResId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;

        if (result == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;

        return result;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery199258_activity_title);
    }

    @Override
    protected void setContentView() {
        // The layout must contain R.id.pager and R.id.contentAdLayout, because onCreate and
        // onDelayedAdLoad look both up by id.
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery199258_activity_title);

        // A restored bundle without the key falls back to true; a fresh launch follows
        // captionsEnabled.
        if (savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionsShown = captionsEnabled;

        // Must be set before the adapter is attached to the pager, because getItem hands this
        // loader to each new fragment.
        imageLoader = ImageLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);



            // Create the adapter that will return a fragment for each photo.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the photo adapter.
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16 dp gap between pages into pixels; on a screen with density 2.0 this gives
        // 32 px.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (handleIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;

            if (extras != null) {
                int noIndexValue = -1;
                // -1 marks a missing extra; 0 is a real first page, so it can't serve as the
                // sentinel.
                index = extras.getInt("index_position", noIndexValue);
            } /* if (extras != null) */

            // The jump is made without animation, and ViewPager clamps an index past the last page
            // to the last page.
            if (index != -1)
                pager.setCurrentItem(index, false);
        } /* if (handleIntentIndex) */

        // The banner goes into contentAdLayout under the CONTENT placement; onDelayedAdLoad
        // repeats the same call.
        AdBannerLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
    }

    /**
     * Copies the asset at index into a new file in the app's internal files directory, named with
     * the current time in milliseconds plus the asset's extension, such as 123456.png. It then
     * shares the file through FileProviderWrapper, using the authority package name + ".provider",
     * and grants read permission on the URI. It returns null when sharing is off, the position has
     * no asset, or the copy fails.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                // The extension keeps its leading dot: "photo.png" gives ".png".
                String ext = assetPath.substring(assetPath.lastIndexOf("."));
                String sharedPhotoFilename = System.currentTimeMillis() + ext;
                File cacheFile = new File(getFilesDir(), sharedPhotoFilename);

                try (InputStream is = getAssets().open(assetPath);
                     FileOutputStream fos = new FileOutputStream(cacheFile)) {
                    byte[] buffer = new byte[1024];

                    int c;

                    // Copies in 1 KB chunks and stops when read returns 0 or -1.
                    while ((c = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, c);
                    }

                    Uri cacheFileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", cacheFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, cacheFileUri);

                    return intent;
                } catch (Exception e) {
                }

                // Reached only after the copy or the URI lookup threw, so the caller starts no
                // activity.
                return null;
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using; a null intent yields null, so
     * callers check before startActivity.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent intent = createShareIntent(index);

            if (intent != null) {
                String title = getString(R.string.share_using);
                return Intent.createChooser(intent, title);
            }
        }

        return null;
    }

    /**
     * Maps a pager position to an asset path: an entry "a.jpg" at position 0 gives
     * "Gallery199258/gallery_0/a.jpg". A position of -1, or one equal to or above the array
     * length, gives an empty string.
     */
    private String getPhotoAssetPath(int position) {
        final String[] assetPaths = getResources().getStringArray(R.array.Gallery199258_photo_files);

        if (position >= 0 && position < assetPaths.length && assetPaths[position] != "") {
            return "Gallery199258/gallery_0/" + assetPaths[position];
        }

        return "";
    }

    /**
     * Fetches the page's fragment through the adapter's instantiateItem, which returns the
     * existing fragment or creates one and records it in fragmentCache. Positions outside
     * 0..count-1 are ignored, so the position + 1 call from onPageScrolled does nothing on the
     * last page.
     */
    private void updateFragmentCaptions(int position, boolean showCaptions, boolean withAnimation) {
        PhotoViewerFragment fragment;

        if (position >= 0 && position < pagerAdapter.getCount()) {
            fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);

            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, withAnimation);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the pager is scrolling, two pages are partly visible, the current one and the
        // next, so both get the caption state without animation.
        updateFragmentCaptions(position, captionsShown, false);
        updateFragmentCaptions(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.d = null;
        // The newly selected page is brought in line with the current caption toggle.
        updateFragmentCaptions(position, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // The captions and wallpaper items come from the XML menu and are removed when those
        // features are off.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code rather than inflated, and it always shows as an
            // action-bar icon.
            MenuItem add = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (add != null) {
                add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                add.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                // The flag flips first, so both the animated update below and later getItem calls
                // use the new state.
                captionsShown = !captionsShown;
                int currentIndex = pager.getCurrentItem();
                PhotoViewerFragment fragment;

                // Only the visible page animates; the loop below updates the other cached pages at
                // once.
                updateFragmentCaptions(currentIndex, captionsShown, true);

                // Positions with no cache entry or a cleared reference are skipped; pages created
                // later read captionsShown in getItem.
                for(int i = 0; i < pagerAdapter.getCount(); i ++) {
                    // Only update fragments that are still cached by the adapter.
                    fragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentCache.get(i);

                    if (fragmentRef != null) {
                        fragment = (PhotoViewerFragment) fragmentRef.get();
                    }

                    if (i != currentIndex && fragment != null) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }

                return true;

            case R.id.share:
                int position = pager.getCurrentItem();
                Intent shareChooser = createShareChooser(position);

                // If the copy failed the chooser is null and nothing opens, but the item still
                // counts as handled.
                if (shareChooser != null)
                    startActivity(shareChooser);
                return true;

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Applies the wallpaper at once when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it
     * requests the permission, first through an OK/Cancel rationale dialog when the system asks
     * for one. The outcome of the request is handled in onRequestPermissionsResult.
     */
    private void setAsWallpaper() {
        // Request code 2 must stay equal to case 2 in onRequestPermissionsResult.
        storageRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener, so which tells them apart;
                        // Cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery199258_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
            }

        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener handler) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, handler).setNegativeButton(android.R.string.cancel, handler).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Context items are told apart by group id (1 for wallpaper, 3 for share), and both use
        // item id 0, so onContextItemSelected switches on the group.
        if (wallpaperSupported)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();

        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported)
                        setAsWallpaper();
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(index);

                        if (intent != null)
                            startActivity(intent);
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * On Gingerbread or later, or when PermissionUtil.forceSetAsChooser is true, this hands off to
     * the chooser path. Older versions stream the asset straight into WallpaperManager.
     */
    private void applyWallpaper(int position) {
        if (wallpaperSupported) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || PermissionUtil.forceSetAsChooser()) {
                setAsWallpaperIntent(position);
            } else {
                String assetPath = getPhotoAssetPath(position);

                if (assetPath != "") {

                    try {
                        // Raised before writing so that the ACTION_WALLPAPER_CHANGED broadcast
                        // that follows shows the success toast.
                        wallpaperPending = true;
                        try (InputStream is = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo to a public pictures folder and looks up or inserts its MediaStore row. It
     * then offers an ACTION_ATTACH_DATA chooser, titled set_as_chooser_title, on the resulting
     * content URI.
     */
    private void setAsWallpaperIntent(int position) {
        if (wallpaperSupported) {
            String assetPath = getPhotoAssetPath(position);

            if (assetPath != "") {
                Uri uri = exportPhotoToGallery(position, wallpaperSupported);

                Uri localFileUri = getMediaStoreUri(this, new File(uri.getPath()));

                if (localFileUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(localFileUri, "image/*");
                    // The type is also given as a "mimeType" extra, next to the intent's own data
                    // type.
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    String title = getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(intent, title);
                    // NEW_TASK lets the chosen app run in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);

                    } catch (ActivityNotFoundException ex) {
                        // Reached when no activity takes the chooser; it falls back to
                        // PermissionUtil's fallback or to streaming the asset directly, as the
                        // pre-Gingerbread path does.
                        if (PermissionUtil.canShowFallback()) {
                            PermissionUtil.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream is = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch(NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the outer activity's wallpaperPending flag, so it shows the success toast only once
     * per wallpaper this activity wrote, then clears the flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Queries MediaStore images for a row whose DATA column equals the file's absolute path. A
     * match returns the collection URI with the row id appended, so id 42 gives
     * EXTERNAL_CONTENT_URI/42. With no match and an existing file, it inserts a row for that path
     * and returns the inserted URI; otherwise it returns null.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions"})
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        // The cursor is closed on both the found and not-found branches before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }

        if (cursor != null) {
            cursor.close();
        }

        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private Uri exportPhotoToGallery(int index, boolean isWallpaper) {
        String assetPath = this.getPhotoAssetPath(index);
        Uri returnUri = null;
        File destFile = null;

        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String baseName;
                String filename = assetUri.getLastPathSegment();
                // Takes the extension with its leading dot from the asset's last path segment.
                String fileext = filename.substring(filename.lastIndexOf("."));

                if (isWallpaper) {
                    baseName = "wallpaper";

                    if (filename != null && !"".equals(filename)) {
                        fileext = filename.substring(filename.lastIndexOf("."));
                    }
                    else {
                        fileext = ".jpg";
                    }

                } else {
                    baseName = filename;

                    if (filename == null || "".equals(filename)) {
                        baseName = "image";
                        fileext = ".jpg";
                    }
                }

                File galleryDir;

                // Before Froyo the Pictures path is built from the external storage root; later
                // versions use the public pictures directory.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
                    galleryDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mosque Wallpaper HD");
                else
                    galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mosque Wallpaper HD");

                // Creates the folder and any missing parents on the first export.
                if(!galleryDir.exists()){
                    galleryDir.mkdirs();
                }

                String path = galleryDir.getAbsolutePath();

                if (path != null) {
                    path = uniqueFileUri(path, baseName, fileext);
                }

                if (path != null) {
                    returnUri = Uri.parse(path);

                    if (returnUri != null)
                        destFile = new File(returnUri.getPath());
                }

                if (destFile != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(assetPath), destFile);
                        // Asks the media scanner to index the new file so that it appears in
                        // gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so getMediaStoreUri neither finds nor adds it.
                        destFile.delete();
                    }

                }
            } /* if (assetUri != null) */
        }

        return returnUri;
    }

    private static String uniqueFileUri(String path, String filename, String fileext) {
        String imgFilename = filename + fileext;
        File imgFile;
        int inc = 0;

        imgFile = new File(path, imgFilename);

        while (imgFile.exists()) {
            inc++;
            imgFilename = filename + inc + fileext;

            imgFile = new File(path, imgFilename);

        }

        return "file://" + path + File.separator + imgFilename;
    }

    /**
     * Copies the asset in buffered 8 KB reads until -1, prints and rethrows any IOException, and
     * closes both streams in finally.
     */
    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            byte[] buff = new byte[8 * 1024];
            int len;

            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null)
                    in.close();

                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Creates one PhotoViewerFragment per entry of the photo-file array, taking the title and
     * caption at the same position. The titles and captions arrays therefore need at least as many
     * entries as the file array.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps positions to weak references, so the cache never keeps a fragment alive.
         * instantiateItem refreshes an entry, and destroyItem clears its reference while leaving
         * the key in place.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();

            if (res != null) {
                final String[] photoPaths = res.getStringArray(R.array.Gallery199258_photo_files);
                final String[] photoTitles = res.getStringArray(R.array.Gallery199258_photo_titles);
                final String[] photoCaptions = res.getStringArray(R.array.Gallery199258_photo_captions);

                if (photoPaths != null && photoTitles != null && photoCaptions != null) {
                    // New pages take captionsShown as it stands now, so pages recreated after a
                    // toggle match it.
                    return PhotoViewerFragment.newInstance("Gallery199258/gallery_0/" + photoPaths[position], photoTitles[position], photoCaptions[position], captionsShown, imageLoader);
                }
            }

            return null;
        }

        @Override
        public final int getCount() {
            // The count is read from the resources on every call, and it is the length of the
            // photo-file array.
            return getResources().getStringArray(R.array.Gallery199258_photo_files).length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Cleared after super has removed the fragment, so the caption loop in
            // onOptionsItemSelected skips this position.
            WeakReference<Fragment> fragmentRef = fragmentCache.get(position);

            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object fragObject = super.instantiateItem(container, position);

            if (fragObject != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) fragObject;
                // Any earlier reference for this position is cleared and replaced by one to the
                // fragment just returned.
                WeakReference<Fragment> cachedRef = fragmentCache.get(position);

                if (cachedRef != null) {
                    cachedRef.clear();
                }

                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return fragObject;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null)
            outState.putBoolean("CaptionState", captionsShown);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Missing keys fall back to true, matching the default used in onCreate.
        if (savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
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

    public void onBackPressed() {
        super.onBackPressed();
    }
}
