/*
 * Styles a red rounded label with white text, then attaches it over its target. attach rewires the
 * view tree only once per target: it marks its wrapper with a tag, so a second badge finds that
 * wrapper and swaps itself in for the old badge. show and hide only toggle visibility.
 * setBadgePosition moves the badge between the two top corners.
 */
package com.tormefen.kialife.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count drawn over a corner of its target view. The target is wrapped in a FrameLayout
 * that takes its place in the parent; a later badge for the same target replaces the earlier one.
 * The badge starts hidden.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // Padding is 4 dp and the corner radius 12 dp. At density 3 that is 12 px padding and a 36
        // px radius.
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(padding * 3);
        setBackground(background);
        setVisibility(View.GONE);
        attach(context, target);
    }

    private void attach(Context context, View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target not yet in a layout gets no badge. setBadgePosition then does nothing either,
        // since this view has no FrameLayout params.
        if (parent == null) {
            return;
        }
        FrameLayout container;
        // The tag tells this class's own wrapper apart from a FrameLayout that was the target's
        // parent all along.
        if (parent instanceof FrameLayout && BadgeView.class.equals(parent.getTag())) {
            container = (FrameLayout) parent;
            // Walking backwards means a removal never shifts a child that is still to be checked.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) {
                    container.removeViewAt(i);
                }
            }
        } else {
            // The target's index and layout params are kept so the wrapper takes exactly its slot
            // and size in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            container = new FrameLayout(context);
            container.setTag(BadgeView.class);
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added last, so it is drawn above the target.
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    public void setBadgePosition(int position) {
        // Only a badge already inside a FrameLayout can be placed; any other position value than
        // POSITION_TOP_LEFT means top right.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.gravity = Gravity.TOP | (position == POSITION_TOP_LEFT ? Gravity.LEFT : Gravity.RIGHT);
            setLayoutParams(params);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
