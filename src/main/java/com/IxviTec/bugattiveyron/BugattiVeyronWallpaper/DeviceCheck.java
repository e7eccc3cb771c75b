/*
 * Decides from the build's manufacturer, matched ignoring case, and a case-sensitive "Kindle"
 * model prefix whether wallpaper setting counts as restricted.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.os.Build;

final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * Amazon's Kindle tablets cannot set a wallpaper from an app.
     */
    static boolean isWallpaperRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.startsWith("Kindle");
    }
}
