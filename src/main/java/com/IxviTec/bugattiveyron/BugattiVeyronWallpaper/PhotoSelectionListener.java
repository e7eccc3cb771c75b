/*
 * A callback with one method that receives the tapped cell's position.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

/**
 * Told which photo position a cell was tapped at.
 */
public interface PhotoSelectionListener {
    void onPhotoSelected(int position);
}
