/*
 * A horizontal LinearLayoutManager that rescales its children after every layout pass and every
 * horizontal scroll. It stores the selected position that RecyclerCoverFlow sets. Selection
 * changes reach an optional listener; repeats and resets do not.
 */
package com.tormefen.kialife.coverflow;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the cards out side by side and shrinks each by its distance from the centre, so the centred
 * card stands out. It keeps which card is selected and tells the listener only when that changes.
 */
public class CoverFlowLayoutManger extends LinearLayoutManager {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * The smallest scale, reached by a card whose centre lies half the view's width or more from
     * the centre.
     */
    private static final float MIN_SCALE = 0.8f;

    private int selectedPosition;
    private OnItemSelectedListener listener;

    public CoverFlowLayoutManger(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Marks position as the selected card, calling the listener when it differs from the last one.
     */
    void setSelectedPosition(int position) {
        // NO_POSITION comes from a view that has no adapter position, such as one being removed,
        // and is never stored.
        if (position == selectedPosition || position == RecyclerView.NO_POSITION) {
            return;
        }
        selectedPosition = position;
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    /**
     * A new adapter starts again at the first card, without telling the listener.
     */
    void resetSelection() {
        selectedPosition = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // super only positions the cards; scaling runs afterwards so that newly laid out children
        // are scaled too.
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // Distance is a fraction of half the width, capped at 1; max(1, centre) avoids
            // dividing by zero while the width is 0. With width 1000, a card centred at 900 is 400
            // / 500 = 0.8 away, so its scale is 1 - 0.2 * 0.8 = 0.84; one centred at 500 stays at
            // 1.
            float distance = Math.min(1f, Math.abs(centre - childCentre) / Math.max(1f, centre));
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
