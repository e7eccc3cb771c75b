/*
 * Shows one full-size gallery photo. onCreate runs initialize(), which builds the ImageView
 * through loadContentView(). It then maps the intent's position to an asset path and asks
 * ImageCache for it. A cached drawable is shown at once. Otherwise the cache starts an
 * ImageLoadTask, and the path left in the view's tag lets that task show the result when it
 * finishes.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen of the gallery: the full-size photo at the position the index passes in
 * "index_position".
 */
public class Gallery217968_Content extends AndromoActivity {
    private static AndromoActivity.SettingCheck settingCheck = new AndromoActivity.SettingCheck();

    private ImageView photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the lookup below, since photo stays null until loadContentView()
        // creates it.
        initialize();

        // The same asset folder and position as the index's full-size array.
        String[] fileNames = getResources().getStringArray(R.array.Gallery217968_photo_files);
        // A missing extra gives 0, the first photo. A position past the end of the array throws
        // ArrayIndexOutOfBoundsException.
        String path = "Gallery217968/gallery_1035335_627311_217968/"
                + fileNames[getIntent().getIntExtra("index_position", 0)];
        // The tag is set before the cache call, so a task started there finds its path when it
        // completes. On a hit the tag is cleared, so a later task for this path leaves the view
        // alone.
        photo.setTag(path);
        BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Content";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery217968_activity_title);
    }

    @Override
    protected final boolean matchesSetting() {
        // Compares the fixed "none" with the app_setting resource.
        return settingCheck.matches(this, "none");
    }

    @Override
    protected final void loadContentView() {
        photo = new ImageView(this);
        setContentView(photo);
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }
}
