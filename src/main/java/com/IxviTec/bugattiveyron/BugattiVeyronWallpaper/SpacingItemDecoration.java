/*
 * Gives every RecyclerView cell the same inset on all four sides, converted once from dp to
 * pixels.
 */
package com.IxviTec.bugattiveyron.BugattiVeyronWallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing in dp between grid cells: half of it on each side of every cell.
 */
final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    SpacingItemDecoration(Context context, float dp) {
        // For example, 8 dp at density 2.0 gives 16 px, halved to 8 px per side, so neighbouring
        // cells sit 16 px apart. The grid's outer edge gets only 8 px. Odd values round: 3 dp at
        // 1.5 gives 2 px.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
