/*
 * Shows the gallery's asset photos as a grid of square thumbnails and lets the user open one,
 * share it or set it as wallpaper. PhotoAdapter binds thumbnails through ImageLoader. A tap
 * reaches onPhotoClick, and a long press builds a context menu whose group ID names the action and
 * whose item ID carries the position, decoded in onContextItemSelected. Sharing sends a content
 * URI served by FileAssetProvider. The wallpaper path asks for storage permission, then either
 * exports the photo to public Pictures storage for a set-as chooser or streams the asset into
 * WallpaperManager, with wallpaperPending telling WallpaperReceiver to confirm the change.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import com.mivorio.dev741887.app959329.ads.AdPlacements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery199258 extends MivorioActivity implements PhotoClickListener {
    private static final String pageType = "Photo Index";
    private static final String pageId = "199258";
    // Flag that indicates if setting the wallpaper is possible with this device.
    private static boolean wallpaperAllowed = !FeatureFlags.isWallpaperUnsupported();

    // Flag that indicates if sharing is allowed with this device.
    private static boolean shareAllowed = true;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate only when the recycler view is found; otherwise it stays null.
     */
    PhotoAdapter photoAdapter;
    // saved content variant
    int contentVariant = -1;
    private int selectedIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared by WallpaperReceiver or by a
     * failed write, so only wallpaper changes this activity started produce the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are computed in onCreate from the display size, and columnWidth becomes the edge of
     * each square thumbnail.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    // 0=Linear ListView, 1=Grid View
    private int layoutType = 1;

    private static MivorioActivity.ParentChecker parentHelper = new MivorioActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery199258_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return pageType;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get notified of changes to the wallpaper (to inform the user about the result)
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay matched.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        // make sure we always have a valid content variant
        if (contentVariant == -1) {
            contentVariant = ContentVariantHelper.getContentVariant(this);
        }

        // set the title
        setToolbarTitle(R.string.Gallery199258_activity_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Each cell starts at a third of the shorter side. Portrait 1080x1920: min(360, 640) =
            // 360, 1080/360 = 3 columns with no remainder, width stays 360. Landscape 1920x1080:
            // min(640, 360) = 360, 1920/360 = 5 with a remainder, so 6 columns.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Rounds the column count up whenever the integer division dropped a remainder, so no
            // column ends up wider than the first estimate.
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }
            // fine tuning of width
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch(layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            } 
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the final columnWidth as thumbnail edge and this activity as click
            // listener, so taps come back to onPhotoClick.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // spacing between the items, only for the grid layout
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads the content banner into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdBannerLoader.loadBanner(this, adLayout, AdPlacements.CONTENT);
    }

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

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, adLayout, AdPlacements.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // create a unique ID for grouping in the context menu
        final int FIRST_GROUPING_ID = 1;
        // These group IDs must equal the ones PhotoAdapter uses when adding menu items (1 for
        // wallpaper, 3 for share); group 2 is accepted but does nothing.
        final int WALLPAPER_GROUPING_ID = FIRST_GROUPING_ID;
        final int NOOP = FIRST_GROUPING_ID + 1;
        final int SHARE_GROUPING_ID = FIRST_GROUPING_ID + 2;

        boolean returnValue = false;

        // get the index for the selected photo
        int index = item.getItemId();

        // if there is an index
        if (index != -1) {
            // The item ID is the adapter position set in onCreateContextMenu, and the group ID
            // picks the action; an ID of -1, RecyclerView's NO_POSITION, went to the default
            // handler above.
            switch (item.getGroupId()) {
                case WALLPAPER_GROUPING_ID:
                    if (wallpaperAllowed) {
                        requestPermissionsAndSetWallpaper(index);
                    }
                    // The item counts as handled even when wallpapers are disallowed, so the base
                    // class never sees it.
                    returnValue = true;
                    break;
                case NOOP:
                    returnValue = true;
                    break;
                case SHARE_GROUPING_ID:
                    if (shareAllowed) {
                        shareIntent(index);
                    }
                    returnValue = true;
                    break;
                default:
                    // just use the default implementation
                    returnValue = super.onContextItemSelected(item);
            }
        } else {
            // just use the default implementation
            returnValue = super.onContextItemSelected(item);
        }

        return returnValue;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    int permissionRequestCode;
    /**
     * Keeps the chosen photo across the asynchronous permission prompt, read again in
     * onRequestPermissionsResult.
     */
    private int pendingPosition;
    /**
     * Asks for the storage permission if needed and then sets the photo as wallpaper.
     * 
     * @param position The index of the photo to be set as wallpaper
     */
    private void requestPermissionsAndSetWallpaper(int position) {
        // Code 2 must match the case in onRequestPermissionsResult.
        permissionRequestCode = 2;
        pendingPosition = position;
        // With permission already granted the wallpaper is set at once. Otherwise the system
        // prompt runs, sometimes after an explanation dialog, and the work resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // True when the user denied before without choosing not to be asked again. The dialog
            // then requests the permission only on OK, and Cancel ends the flow with nothing set.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                int explanationResourceId = R.string.file_save_permission_request;
                String explanation = getString(explanationResourceId);
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int button) {
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            /* Request the permission. */
                            ActivityCompat.requestPermissions(Gallery199258.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(explanation)
                        .setPositiveButton(android.R.string.ok, dialogListener)
                        .setNegativeButton(android.R.string.cancel, dialogListener)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            setAsWallpaper(pendingPosition);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the code stored by requestPermissionsAndSetWallpaper. A denial ends
            // silently, and pendingPosition holds the last position requested.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void shareIntent(int position) {
        Intent intent = null;
        if (shareAllowed) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            Uri image;
            // Example: a file name a.jpg gives Gallery199258/gallery_0/a.jpg, and appending it to
            // the provider authority yields a URI whose path FileAssetProvider turns back into
            // that asset name. The authority must be the one FileAssetProvider is registered
            // under.
            String imagePath = getPhotoPath(position);
            if (imagePath != "") {
                // A content provider is used here, so the data does not need to be copied to the SD card.
                image = Uri.parse("content://com.mivorio.dev741887.app959329.provider.FileAssetProvider" + "/" + imagePath);
                intent.putExtra(Intent.EXTRA_STREAM, image);
            } else {
                // Without a stream there is no intent, so no chooser is shown.
                intent = null;
            }
        }
        if (intent != null) {
            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
            startActivity(chooserIntent);
        }
    }

    private String getPhotoPath(int index) {
        // Reads photo_files while the adapter lists photo_index_files. The grid position indexes
        // this array, so both arrays must keep the same order and the position must be within its
        // bounds.
        String[] fileNames = getResources().getStringArray(R.array.Gallery199258_photo_files);
        String photoPath = "";
        if (fileNames[index] != "") {
            photoPath = "Gallery" + pageId + "/gallery_0/" + fileNames[index];
        }
        return photoPath;
    }

    /**
     * Sets the photo at the given position as wallpaper, either directly or
     * through a "set as" chooser.
     * 
     * @param position The index of the photo to be set as wallpaper
     */
    private void setAsWallpaper(int position) {
        if (wallpaperAllowed) {
            // From API 9 (Gingerbread) on, or when PermissionUtil forces it, the photo goes
            // through the exported-file chooser. The direct stream below runs only on older
            // versions without the forced chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionUtil.forceSetAsChooser()) {
                openSetAsChooser(position);
            } else {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // mark as pending
                        wallpaperPending = true;
                        // The flag is raised before setStream so it is already set whenever
                        // WallpaperReceiver sees the change broadcast; try-with-resources closes
                        // the asset stream on both outcomes.
                        try (InputStream assetInputStream = getResources().getAssets().open(photoPath)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(assetInputStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // remove pending mark
                        wallpaperPending = false;
                        // failed to set wallpaper, inform the user
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void openSetAsChooser(int position) {
        if (wallpaperAllowed) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                Uri uri = exportPhoto(position, wallpaperAllowed);
                Uri fileUri = findOrInsertMediaUri(this, new File(uri.getPath()));
                if (fileUri != null) {
                    // ATTACH_DATA with an image type is the set-as request. The mimeType extra and
                    // both grant flags travel with the URI to whichever app the user picks.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(fileUri, "image/*");
                    intent.putExtra("mimeType","image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        // When no activity matches, PermissionUtil may show its fallback.
                        // Otherwise the asset is streamed straight into WallpaperManager with the
                        // same pending-flag handling as setAsWallpaper.
                        startActivity(chooser);
                    } catch (final ActivityNotFoundException ex) {
                        if (PermissionUtil.canShowFallback()) {
                            PermissionUtil.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // mark as pending
                                        wallpaperPending = true;
                                        try (InputStream assetInputStream = getResources().getAssets().open(photoPath)) {
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(assetInputStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        // remove pending mark
                                        wallpaperPending = false;
                                        // failed to set wallpaper, inform the user
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri returnValue = null;
        String filePath = file.getAbsolutePath();
        // Looks for an existing MediaStore image row whose DATA column equals the absolute path,
        // since the media scanner broadcast sent in exportPhoto may already have indexed the file.
        Cursor c = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , new String[] {MediaStore.Images.Media._ID }
                        , MediaStore.Images.ImageColumns.DATA + "=? "
                        , new String[] {filePath}, null);
        if (c != null && c.moveToFirst()) {
            int id =c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            // Example: id 42 yields EXTERNAL_CONTENT_URI with /42 appended.
            returnValue = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id ));
        } else {
            // no result for this file
            if (file.exists()) {
                // Registers the file with only its DATA path, and insert returns the new row's
                // URI. A missing file leaves the result null.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                returnValue = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both branches, after the URI has been built.
        if (c != null) {
            c.close();
        }
        return returnValue;
    }

  // creates the unique file path, copies the asset file to it and returns the Uri (or null)
  private Uri exportPhoto(int position, boolean forWallpaper) {
      File file = null;
      Uri uri = null;
      String photoPath = getPhotoPath(position);
      // Example: Gallery199258/gallery_0/a.jpg parses to a relative URI whose last segment is
      // a.jpg, giving the extension .jpg because lastIndexOf keeps the dot. The name must contain
      // a dot, since lastIndexOf would return -1 and substring(-1) throws.
      if (photoPath != "") {
          uri = Uri.parse(photoPath);
          if (uri != null) {
              String fileName = uri.getLastPathSegment();
              String extension = fileName.substring(fileName.lastIndexOf(".") );
              if (forWallpaper) {
                  if (fileName != null && !"".equals(fileName) ) {
                      extension = fileName.substring(fileName.lastIndexOf(".") );
                      // Wallpaper exports keep the asset's extension but take the base name
                      // wallpaper, so repeated exports become wallpaper.jpg, wallpaper1.jpg and so
                      // on.
                      fileName = "wallpaper";
                  } else {
                      extension = ".jpg";
                      fileName = "wallpaper";
                  }
              } else {
                  if (fileName == null || "".equals(fileName) ) {
                      fileName = "image";
                      extension = ".jpg";
                  } 
              }
              File dir;
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                  // Exports go to a fixed subfolder of the public Pictures directory, which is
                  // created with any missing parents when absent.
                  dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mosque Wallpaper HD");
              } else {
                  dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mosque Wallpaper HD");
              }
              if (!dir.exists()) {
                  dir.mkdirs();
              }
              String path = dir.getAbsolutePath();
              if (path != null) {
                  path = uniqueFilePath(path, fileName, extension);
              }

              if (path != null) {
                  uri = Uri.parse(path);
                  if (uri != null) {
                      file = new File(uri.getPath());
                  }
              } else {
                  uri = null;
              }
              if (file != null) {
                  // create the file
                  try {
                      // openFd supplies the asset's descriptor for copying. The scan broadcast
                      // then asks the media scanner to index the new file so other apps can find
                      // it.
                      copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                      // indicate to media services that they have to scan the new image
                      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                      sendBroadcast(intent);
                  } catch (IOException e) {
                      // After a failed copy the URI is still returned. The partial copy is removed,
                      // so findOrInsertMediaUri, which inserts a row only if the file exists, adds none.
                      e.printStackTrace();
                      file.delete();
                  }
              }
          }
      }
      return uri;
  }

  // calculates a file path in the given directory that does not exist yet
  private static String uniqueFilePath(String dir, String fileName, String extension) {
      String path = null;
      int i = 0;
      String file = fileName + extension;
      File newFile = new File(dir, file);
      // Example: with wallpaper.jpg and wallpaper1.jpg present, the loop stops at i = 2 and the
      // result names wallpaper2.jpg.
      while (newFile.exists()) {
          // file name format:  fileName + counter + extension
          i++;
          file = fileName + i + extension;
          newFile = new File(dir, file);
      }
      // The result is a URI string, not a plain path; exportPhoto parses it back.
      path = "file://" + dir + File.separator + file;
      return path;
  }

  // copies a asset file descriptor to a external file
  private static void copyAssetToFile(AssetFileDescriptor asset, File destinationFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {    
        in = new BufferedInputStream(asset.createInputStream());
        out = new BufferedOutputStream(new FileOutputStream(destinationFile));

        // Copies in 8 KB chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[8192];
        int read;

        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }                   
    } catch (IOException e) {
        e.printStackTrace();
        // The exception is logged and rethrown so that exportPhoto's handler deletes the partial
        // file.
        throw e;
    } finally {
        try {
            // close input
            if (in != null) {
                in.close();
            }    
            // if closing this stream fails output will not work properly
            if (out != null) {
                out.close();
            }    
        } catch (IOException e) {
            e.printStackTrace();
            // A close failure is rethrown too; closing the buffered output is what flushes its
            // last bytes to the file.
            throw e;
        }
    }
}


  @Override
  public final void onPhotoClick(int position) {
        // The target activity is found by name at run time, here Gallery199258_Content; if no such
        // class exists, the tap does nothing.
        String className = "com.mivorio.dev741887.app959329.Gallery" + pageId + "_Content";
        Class<?> contentActivityClass = null;
        try {
            contentActivityClass = Class.forName(className);
            Intent intent = new Intent(this, contentActivityClass);
            // CLEAR_TOP reuses an existing instance of that activity in the task and drops
            // anything above it; the tapped position travels under index_position.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.start(this, intent);
        } catch (ClassNotFoundException e) {
            // do nothing
        }
    }

    /**
     * Receiver for wallpaper changes. Informs the user when a wallpaper set by this
     * activity has been applied.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // As an inner class it shares the activity's flag. Only changes this activity started
            // get a toast, and clearing the flag keeps later changes from other sources silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * As a static nested class it reaches the activity only through the static fields
     * wallpaperAllowed, shareAllowed and pageId, plus the listener passed in.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
            , View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View v, int width, PhotoClickListener clickListener) {
                super(v);
                this.clickListener = clickListener;
                v.setOnClickListener(this);
                // The context menu is attached only when at least one of its two entries would be
                // added, so otherwise a long press shows nothing.
                if (wallpaperAllowed || shareAllowed) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbnail whose edge is the column width the activity
                    // computed.
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, width);
                    thumbnail.setLayoutParams(layout);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position may be -1 (RecyclerView.NO_POSITION) if the holder is not bound
                    // at the moment of the click; it is forwarded as is.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                final int NO_FLAG = 0;
                final int NORMAL_FLAG = NO_FLAG;
                // The position becomes the item ID and the action becomes the group ID, and the
                // activity's onContextItemSelected decodes both.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    menu.add(WALLPAPER_GROUPING_ID, index, NORMAL_FLAG, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(SHARE_GROUPING_ID, index, NORMAL_FLAG, R.string.photo_context_menu_share);
                }
            }
        }

        // create a unique ID for grouping in the context menu
        private static final int FIRST_GROUPING_ID = 1;
        /**
         * These must stay equal to the activity's WALLPAPER_GROUPING_ID and SHARE_GROUPING_ID,
         * which are declared separately with the same values.
         */
        private static final int WALLPAPER_GROUPING_ID = FIRST_GROUPING_ID;
        private static final int SHARE_GROUPING_ID = FIRST_GROUPING_ID + 2;

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        String[] fileNames;
        Resources resources;
        /**
         * Thumbnails come from photo_index_files and getItemCount uses its length, while the
         * actions index photo_files with the same position.
         */
        int photoArrayId = R.array.Gallery199258_photo_index_files;
        private PhotoClickListener clickListener;

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View photoView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(photoView, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            PhotoAdapter.PhotoViewHolder photoViewHolder = (PhotoAdapter.PhotoViewHolder) viewHolder;
            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    // Builds the same asset path as getPhotoPath, but from the thumbnail array.
                    String fileName = "Gallery" + pageId + "/gallery_0/" + fileNames[position];
                    ThumbnailRequest thumbnailRequest = new ThumbnailRequest(photoViewHolder.thumbnail, fileName);
                    
                    // The tag names the file this recycled view was last bound to. When
                    // loadDrawable returns a drawable at once, it is shown and the tag is cleared;
                    // otherwise the tag and the ThumbnailRequest holding this view remain.
                    photoViewHolder.thumbnail.setTag(fileName);
                    BitmapDrawable drawable = imageLoader.loadDrawable(fileName, thumbnailRequest);
                    
                    if (drawable != null) {
                        photoViewHolder.thumbnail.setImageDrawable(drawable);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Edge length in pixels of each square thumbnail, fixed at construction.
         */
        private int thumbnailSize;
    }

}
