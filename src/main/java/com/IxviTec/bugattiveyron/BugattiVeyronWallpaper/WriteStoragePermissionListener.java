package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Class used to react to storage permission request.
 */
final class WriteStoragePermissionListener implements
        android.content.DialogInterface.OnClickListener {
    final Gallery217968 activity;

    WriteStoragePermissionListener(Gallery217968 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Re-requests with the activity's code, which is set to 2 before the dialog opens, so
            // the result reaches the same case. Any other button does nothing.
            case DialogInterface.BUTTON_POSITIVE: {
                // Try again to get permission to write to external storage
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        activity.permissionRequestCode);
                break;
            }
        }
    }
}
