/*
 * Gives the app's screens a common base. initialize() runs the subclass's loadContentView() and
 * then sets the title from getActivityTitle(), and it does this only on the first call. The other
 * abstract hooks only describe the screen. refreshAds() does nothing unless a screen overrides it.
 * SettingCheck compares a string with the app_setting resource.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A subclass supplies its content view and title through the hooks
 * below and calls initialize() from onCreate before it looks its views up.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    private boolean initialized = false;

    /**
     * Loads the subclass's content view and sets its title, once.
     */
    protected void initialize() {
        // The flag is set before the hooks run, so a call to initialize() from inside
        // loadContentView() returns at once instead of recursing.
        if (!initialized) {
            initialized = true;
            loadContentView();
            setTitle(getActivityTitle());
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean matchesSetting();

    protected abstract void loadContentView();

    protected abstract boolean isHomeActivity();

    /**
     * Reloads the screen's ads. Screens with an ad layout override it.
     */
    public void refreshAds() {
    }

    /**
     * Compares a value with the app's setting kept in resources.
     */
    public static class SettingCheck {
        public boolean matches(Context context, String value) {
            // value must not be null, because equals is called on it.
            return value.equals(context.getString(R.string.app_setting));
        }
    }
}
