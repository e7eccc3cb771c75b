/*
 * Stand-in for the ad service, which this build cannot have: it shows one plain placeholder
 * banner where the ad would be and loads nothing.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdBanner {
    private AdBanner() {
    }

    /**
     * Shows the placeholder in the layout, replacing the one shown before, if the layout is there.
     */
    static void attach(Activity activity, LinearLayout layout) {
        if (layout == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
        layout.removeAllViews();
        layout.addView(banner, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
