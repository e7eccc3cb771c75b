package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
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

/**
 * Photo index screen for one gallery. Tapping a thumbnail opens the detail activity, and
 * long-pressing it offers wallpaper and share. Both arrays are read by the same position, so they
 * must have the same order and length.
 */
public class Gallery217968 extends AndromoActivity implements
        PhotoSelectionListener {
    /**
     * -1 means the gallery ID is not known yet, and onCreate then asks AppConfig for it.
     */
    int galleryId = -1;

    /**
     * Whether or not individual photos can be shared from this activity.
     */
    private static boolean canShare = true;

    /**
     * Whether or not individual photos can be set as wallpaper from this activity.
     */
    private static boolean allowWallpaper = !DeviceCheck.isWallpaperRestricted();

    private static AndromoActivity.SettingCheck settingCheck = new AndromoActivity.SettingCheck();


    private int lastIndex = -1;

    /**
     * The photo position is kept here so that onRequestPermissionsResult can finish setting the
     * wallpaper after the permission prompt.
     */
    private int pendingItemId;

    protected RecyclerView.LayoutManager layoutManager;
    PhotoIndexAdapter photoAdapter;
    protected RecyclerView recyclerView;
    /*
     * Set while a wallpaper is being applied through the
     * <code>WallpaperManager</code>, so that the next change notification can
     * be reported to the user.
     */
    private boolean wallpaperPending = false;

    /* Create a broadcast receiver that gets the required notifications. */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Reports only the change this activity started. The flag is raised before setStream and
     * dropped after the first notification, so later changes made elsewhere stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the photo at the given position into the public pictures folder.
     *
     * @return The file URI of the copy, or null if there is no photo or the copy failed.
     */
    private Uri copyPhotoToPictures(int position, boolean asWallpaper) {
        String path = getPhotoPath(position);
        File file = null;
        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String name = uri.getLastPathSegment();
                // The extension keeps its dot, for example "car.png" gives ".png", so it is
                // appended directly to the base name.
                String extension = name.substring(name.lastIndexOf("."));
                // A wallpaper copy is always named "wallpaper" with the photo's extension.
                // Repeated calls produce wallpaper.png, wallpaper1.png and so on instead of
                // overwriting.
                if (asWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }
                File directory;
                // getExternalStoragePublicDirectory exists from API level 8, so older releases get
                // the same Pictures path built by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Bugatti Veyron Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Bugatti Veyron Wallpaper");
                }
                // The mkdirs result is not checked. If the folder cannot be created, the copy
                // below fails with an IOException.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = buildUniqueFileUri(absolutePath, name, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. Otherwise
                        // it throws, and the catch below runs.
                        copyAsset(getResources().getAssets().openFd(path), file);
                        // Let the media scanner pick up the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        return null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Builds a file URI in the given directory whose name is not taken yet, adding a
     * counter to the base name when needed.
     */
    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        // Example: if wallpaper.jpg is taken, the next probe is wallpaper1.jpg, then
        // wallpaper2.jpg, until a name is free.
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the whole asset through an 8 KB buffer. Closing the buffered output flushes it, so
     * the file is complete only after the finally block. Errors are logged and rethrown.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns the asset path of the photo at the given position, or an empty string.
     */
    private String getPhotoPath(int position) {
        // The position indexes the full-size file array and must be within its bounds.
        String[] fileNames = getResources().getStringArray(R.array.Gallery217968_photo_files);
        if (fileNames[position] != "") {
            // This is the same asset folder the adapter reads thumbnails from.
            return "Gallery217968/gallery_1035335_627311_217968/" + fileNames[position];
        }
        return "";
    }

    /**
     * Does nothing when wallpapers are restricted. Below API 9, unless a chooser is preferred, it
     * streams the asset straight into WallpaperManager. Otherwise it copies the asset to Pictures
     * and opens a "set as" chooser on its MediaStore URI.
     */
    private void setAsWallpaper(int position) {
        if (allowWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                // Set the wallpaper directly from the asset.
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // Raised before setStream so that the resulting ACTION_WALLPAPER_CHANGED
                        // broadcast shows the success toast. It is cleared on failure so that a
                        // later unrelated change shows nothing.
                        wallpaperPending = true;
                        try (InputStream stream = getResources().getAssets().open(path)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        getString(R.string.Gallery217968_activity_title);
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (allowWallpaper) {
                String path = getPhotoPath(position);
                if (path != "") {
                    // Copy the photo to the pictures folder and offer it through "set as".
                    Uri savedUri = copyPhotoToPictures(position, allowWallpaper);
                    if (savedUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(savedUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks up the MediaStore row by file path. The scan started by the copy may
                    // not have finished yet, so a missing row is inserted by hand when the file
                    // exists.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    Uri contentUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        int mediaId = cursor.getInt(cursor.getColumnIndex("_id"));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(mediaId));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        // From API 29 on the MediaStore refuses _data on insert, and takes the
                        // file's name and folder instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                                    Environment.DIRECTORY_PICTURES + File.separator + "Bugatti Veyron Wallpaper");
                        } else {
                            values.put("_data", absolutePath);
                        }
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        contentUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        // ATTACH_DATA is the "set as" action. The receiving app has to open the
                        // content URI, which is why the grant flags are added.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getString(R.string.Gallery217968_activity_title);
                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // If no app can take the chooser, a fallback screen is shown when one
                            // exists. Otherwise the wallpaper is set directly from the asset, as
                            // on old releases.
                            if (WallpaperSupport.hasFallbackScreen()) {
                                WallpaperSupport.showFallbackScreen(this);
                                return;
                            }
                            // No chooser available, so set the wallpaper directly.
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream stream = getResources().getAssets().open(path)) {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        }
                                        getString(R.string.Gallery217968_activity_title);
                                        return;
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException npe) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity at the tapped position. The class is resolved by name, and if it
     * cannot be found the tap has no effect. CLEAR_TOP removes activities above an existing detail
     * instance.
     */
    @Override
    public final void onPhotoSelected(int id) {
        Intent intent = null;
        try {
            Class<?> target = Class
                    .forName("com.IxviTec.bugattiveyron.BugattiVeyronWallpaper.Gallery217968_Content");
            intent = new Intent(this, target).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", id);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException cnfe) {
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Return the type name of this activity.
     */
    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery217968_activity_title);
    }

    @Override
    protected final boolean matchesSetting() {
        return settingCheck.matches(this, "none");
    }

    @Override
    protected final void loadContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdBanner.attach(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Request number to access storage to download image to it
     */
    int permissionRequestCode;

    /**
     * Process the selection of a context menu item created by a photo cell.
     *
     * @param item The item that was selected.
     *
     * @return <code>true</code> if the item was processed, <code>false</code> otherwise.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        /*
         * Items created by the photo cells carry the photo position as their ID.
         * Anything without an ID is passed along to the super chain.
         */
        int itemId = item.getItemId();
        // A cell with no adapter position adds its items with RecyclerView.NO_POSITION (-1), which
        // maps to no photo.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // The group ID will contain our menu item options, as follows:
        // 1 = Set as Wallpaper
        // 3 = Share Photo
        // Group 2 is accepted but does nothing.
        switch (item.getGroupId()) {
            // These group numbers must match the ones PhotoViewHolder.onCreateContextMenu adds.
            case 2: {
                return true;
            }

            case 1: {
                // Set the selected photo as wallpaper if it can be and we can use it.
                if (allowWallpaper) {
                    // Writing the copy to the pictures folder needs WRITE_EXTERNAL_STORAGE.
                    permissionRequestCode = 2;
                    // Request code 2 must match the case in onRequestPermissionsResult, and the
                    // rationale dialog reuses it through this field. The position is stored
                    // because the wallpaper may be set later, from that callback.
                    pendingItemId = itemId;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted by user. We need to request permission explicitly. Then select wallpaper from
                        // resulting callback function.

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user; the dialog requests the
                            // permission again when confirmed.
                            android.support.v7.app.AlertDialog.Builder builder =
                                    new android.support.v7.app.AlertDialog.Builder(this);
                            // Instantiate a new DialogInterface OnClickListener for the
                            // permission request response buttons.
                            WriteStoragePermissionListener permissionClickListener =
                                    new WriteStoragePermissionListener(this);

                            builder.setMessage(getString(R.string.file_save_permission_request));
                            // Register this listener for positive and negative responses from the dialog
                            builder.setPositiveButton(android.R.string.ok, permissionClickListener);
                            builder.setNegativeButton(android.R.string.cancel, permissionClickListener);
                            // Display the dialog
                            builder.create().show();
                            // The item is consumed now. The wallpaper is set only if the user
                            // later grants the request from the dialog.
                            return (true);

                        } else {

                            // No explanation needed, we can request the permission.
                            // The result arrives in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                            return (true);
                        }
                    }
                    // Actually set the photo that was selected.
                    setAsWallpaper(pendingItemId);
                }
                // Returns true even when wallpapers are restricted, so a group-1 item never
                // reaches the super chain.
                return true;
            }

            case 3: {
                if (canShare) {
                    Intent intent = null;

                    if (canShare) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // "image/jpeg" is declared whatever the asset's extension is.
                        shareIntent.setType("image/jpeg");
                        String path = getPhotoPath(itemId);
                        if (path != "") {
                            // Share the asset through the app's asset provider.
                            // The authority selects the app's asset provider. The asset path is
                            // appended unchanged, so the provider receives the same path
                            // getPhotoPath built.
                            String shareUri =
                                    "content://com.IxviTec.bugattiveyron.BugattiVeyronWallpaper.provider.FileAssetProvider/"
                                            + path;
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUri));

                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }

                }
            }
            // Reached after the share case as well, including when sharing is off or the path is
            // empty.
            return true;

            default: {
                return super.onContextItemSelected(item);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Listen for wallpaper changes so that a successful update can be
         * reported to the user.
         */
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity. onDestroy unregisters it, and
        // unregistering a receiver that was never registered throws, so the two calls must stay
        // paired.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (galleryId == -1) {
            galleryId = AppConfig.getGalleryId(this);
        }

        // Ensure that initialization has been performed before being used.
        initialize();

        // The layout may have no recycler. In that case only the ad banner is set up.
        recyclerView = findViewById(R.id.recycler);

        // If we have a recycler view, go ahead and set it up.
        if (recyclerView != null) {

            // Start from a cell size of a third of the smaller screen dimension,
            // round the column count up and then stretch the cells so the
            // columns fill the screen width.
            itemWidth = (Math.min(((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 3,
                    ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 3));
            // Portrait 1080x1920: the cell is min(360, 640) = 360, the width holds 3 columns
            // exactly, and the cell stays 360. Landscape 1920x1080: the cell is 360 and 1920/360 =
            // 5.33, so 6 columns are used and the cell shrinks to 320.
            columnCount = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / itemWidth;
            // The double division catches the remainder that the integer division above dropped.
            if (columnCount < ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / (double)itemWidth) {
                columnCount = columnCount + 1;
            }
            itemWidth = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // Use an appropriate layout manager: 0 = list, 1 = grid.
            switch (layoutType) {
                case 0:
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }

                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            // The stretched cell width is used for both sides of each square thumbnail.
            photoAdapter = new PhotoIndexAdapter(this, itemWidth, this);

            // Add spacing between grid items.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        AdBanner.attach(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregister the wallpaper change receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // This must stay paired with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // If the request is denied, nothing happens. pendingItemId keeps its value until the
            // next wallpaper request replaces it.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Proceed with the original command if permission was granted
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                // Handle super's cases here
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Item count and positions come from the thumbnail index array. Menu actions then use the same
     * positions in the full-size array.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        /*
         * Cache used to load the thumbnails.
         */
        private ImageCache imageCache = null;

        /**
         * File names of the index thumbnails.
         */
        String[] fileNames;

        /** Save the listener to communicate with the main activity. */
        private PhotoSelectionListener listener;

        /** Array resource listing the index thumbnails. */
        int fileNamesResId = R.array.Gallery217968_photo_index_files;
        private int itemWidth;

        Resources resources;

        /**
         * Initialize the photo index adapter.
         *
         * @param context The context to use for layout.
         * @param itemWidth The width and height of each cell.
         * @param listener The listener notified when a photo is selected.
         */
        public PhotoIndexAdapter(Context context, int itemWidth, PhotoSelectionListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(fileNamesResId);
            this.itemWidth = itemWidth;
            this.listener = listener;
        }

        /**
         * Set the view item for the indicated position.
         *
         * @param viewHolder The view data to set.
         * @param position The position within the adapter to display.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            String filePath;
            PhotoIndexAdapter.PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                filePath = "Gallery217968/gallery_1035335_627311_217968/" + fileNames[position];
                ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, filePath);
                // The tag records which path this view is waiting for. It is cleared when the
                // cache already holds the drawable and the drawable is shown right away.
                holder.thumbnail.setTag(filePath);
                BitmapDrawable drawable;
                if ((drawable = imageCache.getDrawable(filePath, loadTask)) != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The count comes from the thumbnail array only, so the full-size array must be at
            // least as long.
            return fileNames.length;
        }

        /**
         * Create a view holder for one cell.
         *
         * @return The view holder for the new cell.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every cell shares the same width and listener.
            return new PhotoIndexAdapter.PhotoViewHolder(v, itemWidth, listener);
        }

        /**
         * Holds the thumbnail view of one cell and handles its clicks and context menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoSelectionListener listener;
            public PhotoViewHolder(View itemView, int itemWidth, PhotoSelectionListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);

                // The context menu is only needed if at least one of its actions is allowed.
                if (allowWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                // Fix the size of the image to a square cell.
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams;
                    // The cell is square: the width and height are both the computed column width.
                    layoutParams = new LinearLayout.LayoutParams(
                            itemWidth, itemWidth);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                // If we have a listener set, use that to process the click. Otherwise do nothing.
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the cell is
                    // not bound, and that value is passed on as is.
                    int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            /**
             * Create the context menu for this cell. The item ID is the photo position.
             *
             * @param contextMenu The menu that is being created.
             * @param view The view that the menu will be attached to.
             * @param contextMenuInfo Additional information for the menu, unused.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu,
                                                  View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Groups 1 and 3 are the cases in onContextItemSelected, so changing a number here
                // means changing it there too.
                int imageId = getAdapterPosition();
                contextMenu
                        .setHeaderTitle(R.string.photo_context_menu_title);
                if (allowWallpaper) {
                    contextMenu
                            .add(1, imageId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu
                            .add(3, imageId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // Calculates grid column width
    private int columnCount = 0;
    /**
     * 1 is grid and 0 is list. Only the grid uses columnCount and the item spacing.
     */
    private int layoutType = 1;
    /**
     * Set in onCreate from the screen size and passed to the adapter.
     */
    private int itemWidth = 0;
}
