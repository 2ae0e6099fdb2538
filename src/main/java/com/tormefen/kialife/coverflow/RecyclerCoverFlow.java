/*
 * Wires CoverFlowLayoutManger to a LinearSnapHelper, which settles each fling on the card nearest
 * the centre. When scrolling stops, that card's position is handed to the layout manager as the
 * selection. onLayout pads both sides by half the free width so even the end cards can be centred.
 * selectItem and setAdapter set the selection directly.
 */
package com.tormefen.kialife.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its cards as a cover flow: side by side, each swipe settling with one
 * card centred, which becomes the selected card.
 */
public class RecyclerCoverFlow extends RecyclerView {
    private final CoverFlowLayoutManger layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new CoverFlowLayoutManger(context);
        setLayoutManager(layoutManager);
        // Drawing into the padding keeps the neighbouring cards visible at the sides.
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Selection changes only once scrolling has stopped, not on every frame.
                if (newState == SCROLL_STATE_IDLE) {
                    View centred = snapHelper.findSnapView(layoutManager);
                    if (centred != null) {
                        layoutManager.setSelectedPosition(getChildAdapterPosition(centred));
                    }
                }
            }
        });
    }

    /**
     * A new adapter starts again with the first card selected.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        layoutManager.resetSelection();
        scrollToPosition(0);
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnItemSelectedListener listener) {
        layoutManager.setOnItemSelectedListener(listener);
    }

    /**
     * Centres the card at position and selects it.
     */
    public void selectItem(int position) {
        View child = layoutManager.findViewByPosition(position);
        // A card that is not on screen counts as 0 wide. In a 1080 view padded 240 on each side
        // with a 600 card, the offset is (1080 - 480 - 600) / 2 = 0. The selection is set at once,
        // before the scroll is drawn.
        int childWidth = child != null ? child.getWidth() : 0;
        layoutManager.scrollToPositionWithOffset(position, (getWidth() - getPaddingLeft() - getPaddingRight() - childWidth) / 2);
        layoutManager.setSelectedPosition(position);
    }

    /**
     * Pads the sides so that the first and the last card can sit in the centre too. The cards were
     * placed before the padding changed, so the selected one is placed again, centred.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // A 1080 view with 600-wide cards gets 240 on each side; a card wider than the view
            // gives 0. The comparison keeps the repadding from repeating on later layouts once the
            // padding fits.
            int side = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (side != getPaddingLeft()) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
                layoutManager.scrollToPositionWithOffset(layoutManager.getSelectedPosition(), 0);
            }
        }
    }
}
