/*
 * Answers two fixed flags for the wallpaper flow, both false, and opens the platform's
 * ACTION_SET_WALLPAPER picker when asked.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * How a wallpaper is set when the "set as" chooser is not used.
 */
final class WallpaperSupport {
    /** Whether the "set as" chooser is used even where the wallpaper could be set directly. */
    private static final boolean PREFERS_CHOOSER = false;
    /** Whether the platform's wallpaper picker is opened when no app takes the chooser. */
    private static final boolean HAS_FALLBACK_SCREEN = false;

    private WallpaperSupport() {
    }

    static boolean prefersChooser() {
        return PREFERS_CHOOSER;
    }

    static boolean hasFallbackScreen() {
        return HAS_FALLBACK_SCREEN;
    }

    static void showFallbackScreen(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
