/*
 * Clicks the second cell of the index and checks the intent the index starts: the content
 * activity, with index_position 1. It then builds the detail screen from that same intent and
 * waits until its photo matches photo_2.jpg, confirming that the position picks the second
 * full-size file.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The detail screen that a tap on the index opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Gallery217968_ContentTest {
    @Test
    public void tapOnSecondCellOpensItsFullSizePhoto() throws Exception {
        Gallery217968 index = Robolectric.buildActivity(Gallery217968.class).setup().get();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery217968_Content.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing extra fail here instead of passing as 0.
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery217968_Content content = Robolectric.buildActivity(Gallery217968_Content.class, started).setup().get();
        assertEquals("Bugatti Veyron", content.getSupportActionBar().getTitle().toString());
        ViewGroup contentRoot = content.findViewById(android.R.id.content);
        // The content view is the bare ImageView set in loadContentView(), so it is the first
        // child of android.R.id.content.
        ImageView photo = (ImageView) contentRoot.getChildAt(0);
        // If the photo was not cached, the drawable appears only after the task's onPostExecute
        // runs on an idled looper.
        Launch.idleUntil(() -> photo.getDrawable() != null);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(
                Gallery217968Test.decodeAsset(content, Gallery217968Test.FOLDER + "photo_2.jpg")));
    }
}
