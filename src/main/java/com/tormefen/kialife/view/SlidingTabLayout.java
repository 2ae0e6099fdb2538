/*
 * Builds one tab view per adapter page when setViewPager runs. setCustomTabView and setTextColor
 * must be called before it to take effect. The colorizer may be set at any time and is read on
 * each draw. PageListener keeps the strip's selected tab in step with the pager and forwards every
 * event to the optional outside listener. TabStrip holds the selected index that both click
 * handling and drawing rely on.
 */
package com.tormefen.kialife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager: one tab per page, titled by the adapter's page titles. Tapping a
 * tab shows its page; the selected tab is underlined in the colorizer's indicator colour, with
 * dividers between tabs in its divider colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * The scroll view's single child; all tabs live inside it.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Forwarded from PageListener, so it can be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int[] textColorIds;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least the visible width, so the weighted tabs
        // share the full width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Each tab is inflated from layoutResId; its title goes into textViewId, or into the layout's
     * root when textViewId is 0.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Colour resources for the tab titles, one per position.
     */
    public void setTextColor(int[] colorResIds) {
        textColorIds = colorResIds;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        viewPager = pager;
        pager.addOnPageChangeListener(new PageListener());
        PagerAdapter adapter = pager.getAdapter();
        // The pager must already have an adapter; getCount on a null adapter throws.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // The title view, or the root when textViewId is 0, must be a TextView, or the
                // cast throws ClassCastException.
                titleView = (TextView) (tabViewTextViewId != 0 ? tabView.findViewById(tabViewTextViewId) : tabView);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                tabView = titleView;
            }
            titleView.setText(adapter.getPageTitle(i));
            // Tabs past the end of the colour array keep the default text colour.
            if (textColorIds != null && i < textColorIds.length) {
                titleView.setTextColor(ContextCompat.getColor(getContext(), textColorIds[i]));
            }
            // A final copy of the loop index is captured, so each listener opens its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives equal widths. For example, three tabs in a 900-pixel
            // strip are 300 px each.
            tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // The pager does not report its starting page as a selection, so the strip is marked here.
        tabStrip.select(pager.getCurrentItem());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The strip is updated before the outside listener runs, so that listener sees the new
            // tab selected.
            tabStrip.select(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The tabs side by side, drawing the selected tab's underline and the dividers.
     */
    private static class TabStrip extends LinearLayout {
        final Paint paint = new Paint();
        final int indicatorHeight;
        TabColorizer colorizer;
        /**
         * Starts at 0 and is set only by select. It must be a valid child index when the strip
         * draws.
         */
        int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw when it has no background; this turns drawing on for the
            // underline and dividers.
            setWillNotDraw(false);
            // 3 dp: 9 px at density 3.
            indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
        }

        void select(int position) {
            selected = position;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Without a colorizer, neither underline nor dividers are drawn.
            if (colorizer == null || getChildCount() == 0) {
                return;
            }
            // Each tab after the first gets a 1-pixel line at its left edge over the middle half
            // of the height, for example 12 to 36 px in a 48-pixel strip. The line is coloured by
            // the index of the tab to its left.
            for (int i = 1; i < getChildCount(); i++) {
                paint.setColor(colorizer.getDividerColor(i - 1));
                View tab = getChildAt(i);
                canvas.drawRect(tab.getLeft(), getHeight() / 4f, tab.getLeft() + 1, getHeight() * 3 / 4f, paint);
            }
            View tab = getChildAt(selected);
            paint.setColor(colorizer.getIndicatorColor(selected));
            // The underline spans the selected tab's full width along the strip's bottom edge.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), paint);
        }
    }
}
