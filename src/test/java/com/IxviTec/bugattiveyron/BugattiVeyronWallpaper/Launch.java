/*
 * A Robolectric test used as a launcher. start resolves the launch intent to an activity class and
 * builds it through setup(). It waits for the thumbnails, prints the title and the count of filled
 * cells, and renders the decor view into a PNG. idleUntil and picturesShown are also used by the
 * other tests to wait for asynchronous thumbnail loads.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/**
 * The app's start on this host, not a test: mvn test -Dtest=Launch. It starts the activity that
 * the manifest's MAIN/LAUNCHER intent names, lets the thumbnails load, prints the title and how
 * many cells show a picture, and saves the window as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Waits for the adapter's item count and never fails on a timeout; it just reports fewer
        // cells with a picture.
        idleUntil(() -> picturesShown(recycler) == recycler.getAdapter().getItemCount());
        int shown = picturesShown(recycler);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Cells with a picture: " + shown + " of " + recycler.getAdapter().getItemCount());

        View window = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the window must already be laid out
        // by setup().
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist there.
        try (OutputStream output = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Runs the main looper until the condition holds or five seconds pass.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Sleeps 10 ms between rounds so pool threads can finish decoding. On a timeout it returns
        // silently and leaves failing to the caller's assertions.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
    }

    /**
     * Returns how many cells show a picture.
     */
    static int picturesShown(RecyclerView recycler) {
        int shown = 0;
        // Counts only attached children, so cells outside the window are not included.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Every child must contain an R.id.thumbnail view; a child without one makes this
            // throw.
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }
}
