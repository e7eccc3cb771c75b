/*
 * Reads the gallery_id integer from the app's resources; callers must pass a Context.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.content.Context;

final class AppConfig {
    private AppConfig() {
    }

    static int getGalleryId(Context context) {
        return context.getResources().getInteger(R.integer.gallery_id);
    }
}
