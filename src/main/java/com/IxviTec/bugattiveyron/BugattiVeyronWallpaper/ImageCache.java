/*
 * Holds decoded photos in one process-wide LruCache, keyed by asset path and sized by bitmap
 * bytes. Screens call getDrawable, which either returns a hit or starts the ImageLoadTask they
 * pass in. That task decodes off the main thread and stores its result back through put.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The decoded photos of the process, by asset path, kept within an eighth of the heap.
 */
final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // Counts bytes rather than entries, to match the byte limit above.
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache() {
    }

    /**
     * synchronized so two threads cannot each create an instance; the context is not used.
     */
    static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting the task that loads it.
     */
    BitmapDrawable getDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // A miss starts the task on the shared pool. A second miss for the same path before
            // the first decode finishes starts another decode.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
