/*
 * Returning false from both touch methods means the pager never claims a drag and never consumes a
 * touch. Touches still reach its pages' children, and pages change only from code.
 */
package com.tormefen.kialife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores swipes; its pages change only through setCurrentItem (the tabs).
 */
public class NonScrowViewPager extends ViewPager {

    public NonScrowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
