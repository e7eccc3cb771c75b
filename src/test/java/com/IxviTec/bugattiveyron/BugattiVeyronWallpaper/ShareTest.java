/*
 * Tests of an index cell's long-press menu. longPress performs a long click and returns the shadow
 * of the latest alert dialog, which the tests read as the context menu. One test checks the menu's
 * title and its two items with their group and item ids. The other chooses Share and reads the
 * shared URI back through the ContentResolver, checking its bytes, MIME type and the error for a
 * photo that does not exist.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The long-press menu of an index cell, and its "share".
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Long-presses the cell at the position and returns the context menu that it opens.
     */
    static ShadowAlertDialog longPress(Gallery217968 index, int position) {
        RecyclerView recycler = index.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // Runs any work the long click posted before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareForTheCell() {
        Gallery217968 index = Robolectric.buildActivity(Gallery217968.class).setup().get();
        ShadowAlertDialog menu = longPress(index, 1);

        assertEquals("Photo", menu.getTitle().toString());
        assertEquals(2, menu.getAdapter().getCount());
        MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        // Both item ids are 1 while the group ids are 1 and 3, so only the group tells the two
        // items apart.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals("Share", share.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void shareOnThirdCellHandsOverThatPhotosBytes() throws Exception {
        Gallery217968 index = Robolectric.buildActivity(Gallery217968.class).setup().get();
        // Item 1 is Share, in the order checked above. Position 2 is the third cell, which is why
        // photo_3.jpg is expected.
        longPress(index, 2).clickOnItem(1);

        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        ContentResolver resolver = index.getContentResolver();
        try (InputStream shared = resolver.openInputStream(stream);
             InputStream asset = index.getAssets().open(Gallery217968Test.FOLDER + "photo_3.jpg")) {
            // Byte-for-byte equality shows the URI serves the asset file itself, not a re-encoded
            // copy.
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(stream));
        // Swapping in a file name with no asset behind it must give FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(
                Uri.parse(stream.toString().replace("photo_3", "photo_9"))));
    }
}
