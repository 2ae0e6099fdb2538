/*
 * Spaces grid items: each item gets a top gap, and each item outside the first column also gets a
 * left gap.
 */
package com.tormefen.kialife.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int leftSpacing;
    private int spanCount;
    private int topSpacing;

    public SpacingItemDecoration(int spanCount, int leftSpacing, int topSpacing) {
        this.leftSpacing = leftSpacing;
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.top = topSpacing;

        // Positions that are multiples of spanCount start a row, e.g. with spanCount 3 positions
        // 0, 3 and 6 get no left gap; spanCount must be nonzero.
        if (parent.getChildAdapterPosition(view) % spanCount == 0) {
            outRect.left = 0;
        } else {
            outRect.left = leftSpacing;
        }
    }
}
