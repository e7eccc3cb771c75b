/*
 * Robolectric tests of the photo index. The first test starts the package's launch activity, waits
 * until every cell's thumbnail is drawn, and compares each one with the decoded asset. The second
 * drives ImageLoadTask and ImageCache directly, to check that a stale result is not shown but is
 * still cached. FOLDER and decodeAsset are shared with the other test classes.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/**
 * The photo index screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Gallery217968Test {
    static final String FOLDER = "Gallery217968/gallery_1035335_627311_217968/";

    static Bitmap decodeAsset(Context context, String path) throws Exception {
        try (InputStream input = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(input);
        }
    }

    static ImageView thumbnail(RecyclerView recycler, int position) {
        // Works only for positions that are laid out; otherwise the holder is null and this
        // throws.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherOpensIndexWithTitleAndEachThumbnail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry must name the index activity.
        assertEquals(Gallery217968.class.getName(), launch.getComponent().getClassName());
        Gallery217968 activity = Robolectric.buildActivity(Gallery217968.class, launch).setup().get();

        assertEquals("Bugatti Veyron", activity.getSupportActionBar().getTitle().toString());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        String[] thumbnails = context.getResources().getStringArray(R.array.Gallery217968_photo_index_files);
        // Requires every thumbnail to be laid out at once, so all cells must fit in the test
        // window.
        assertEquals(thumbnails.length, recycler.getChildCount());
        // Thumbnails decode on the pool, so the looper runs until all cells show a picture. If
        // that times out, the loop below fails on a null drawable.
        Launch.idleUntil(() -> Launch.picturesShown(recycler) == thumbnails.length);
        for (int i = 0; i < thumbnails.length; i++) {
            Bitmap shown = ((BitmapDrawable) thumbnail(recycler, i).getDrawable()).getBitmap();
            // sameAs compares size, config and pixels, so the cell must show the asset exactly as
            // BitmapFactory decodes it.
            assertTrue("cell " + i, shown.sameAs(decodeAsset(context, FOLDER + thumbnails[i])));
        }
    }

    @Test
    public void recycledCellKeepsOffAnotherPathsPictureThatIsThenCached() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageView cell = new ImageView(context);
        String first = FOLDER + "photo_1.jpg";
        ImageLoadTask load = new ImageLoadTask(cell, first);
        // The cell was rebound to another photo before the first one loaded.
        cell.setTag(FOLDER + "photo_2.jpg");
        // get() waits for doInBackground, which has already cached the photo. onPostExecute is
        // posted to the main looper and runs only on the idle that follows.
        load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cell.getDrawable());

        ImageLoadTask again = new ImageLoadTask(cell, first);
        // A hit returns the drawable without starting the task, so the task stays PENDING.
        BitmapDrawable cached = ImageCache.getInstance(context).getDrawable(first, again);
        assertTrue(cached.getBitmap().sameAs(decodeAsset(context, first)));
        assertEquals(AsyncTask.Status.PENDING, again.getStatus());
    }
}
