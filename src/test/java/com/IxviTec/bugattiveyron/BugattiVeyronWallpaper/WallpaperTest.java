/*
 * Covers "Set as wallpaper" on each branch. These are the request for storage permission with code
 * 2 and what denial or grant then does, and the rationale dialog. They also include the copy into
 * the Pictures folder under a new name each time, with an ATTACH_DATA chooser on its MediaStore
 * row, and the direct WallpaperManager path when no app takes the chooser. setAsWallpaper picks
 * the menu's first item and idles the looper.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * "Set as wallpaper" from the long-press menu of an index cell, on each of its paths.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The only permission the flow asks for; requests are compared with this array.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per method, so every test starts from a freshly built index.
     */
    private final Gallery217968 index = Robolectric.buildActivity(Gallery217968.class).setup().get();

    private void setAsWallpaper(int position) {
        ShareTest.longPress(index, position).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] photo(int position) throws Exception {
        // Positions are zero-based and file names start at 1, so position 1 reads photo_2.jpg.
        try (InputStream input = index.getAssets().open(Gallery217968Test.FOLDER + "photo_" + (position + 1) + ".jpg")) {
            return input.readAllBytes();
        }
    }

    @Test
    public void withoutPermissionAsksWithCode2AndGoesOnOnlyWhenGranted() {
        setAsWallpaper(0);
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Removes the prompt's intent so later reads see only what the index itself starts.
        shadowOf(index).getNextStartedActivity(); // the system's permission prompt

        // A denial starts nothing. Only the grant that follows opens the chooser whose inner
        // intent is ATTACH_DATA.
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void rationaleDialogAsksAgainWithCode2OnlyFromItsPositiveButton() {
        // With a rationale due, the index shows a dialog instead of requesting at once.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        setAsWallpaper(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(index).getLastRequestedPermission());

        // The negative button must not request; only the positive one requests, with the same code
        // and permission.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(index).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
    }

    @Test
    public void grantedCopiesPhotoUnderNewNameAndOffersSetAsOnMediaStoreRow() throws Exception {
        // Granting in advance lets both taps go straight to the copy.
        shadowOf(application).grantPermissions(STORAGE);
        setAsWallpaper(1);
        // The second tap on the same cell must not overwrite the first copy: it becomes
        // wallpaper1.jpg beside wallpaper.jpg.
        setAsWallpaper(1);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bugatti Veyron Wallpaper");
        assertArrayEquals(photo(1), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertArrayEquals(photo(1), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The data is a row of the external images table, so the copy was registered with
        // MediaStore.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void withNoAppForChooserSetsWallpaperAndToastsOnlyItsOwnChange() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        // With activity checks on, startActivity throws ActivityNotFoundException when nothing
        // resolves, which drives the index onto its direct path.
        shadowOf(application).checkActivities(true);
        setAsWallpaper(2);

        // FLAG_SYSTEM is the home-screen wallpaper; its bitmap must match the decoded photo_3.jpg.
        assertTrue(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(Gallery217968Test.decodeAsset(index, Gallery217968Test.FOLDER + "photo_3.jpg")));
        // Setting the bitmap alone shows no toast; the toast waits for the
        // ACTION_WALLPAPER_CHANGED broadcast.
        assertEquals(0, ShadowToast.shownToastCount());
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts must still give one toast, so a second change after the app's own is not
        // announced.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
