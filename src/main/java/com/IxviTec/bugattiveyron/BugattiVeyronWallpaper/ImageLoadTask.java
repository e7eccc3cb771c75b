/*
 * Runs one asset decode for one ImageView. doInBackground opens the path through the view's
 * assets, decodes it and puts the result in ImageCache, all from the worker thread. onPostExecute
 * then runs on the main thread and shows the drawable only while the view's tag still equals the
 * path.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread and caches it. The view shows it only if its tag still
 * names the path, since a recycled cell may be waiting for another photo by then.
 */
final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;
    private final Resources resources;

    ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream input = resources.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // decodeStream gives null for data it cannot decode. Nothing is cached then, so a
            // later request for the path tries again.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            ImageCache.getInstance(imageView.getContext()).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset is only logged; the null result leaves the view
            // unchanged.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a late second task for the same path
            // does not set it again.
            imageView.setTag(null);
        }
    }
}
