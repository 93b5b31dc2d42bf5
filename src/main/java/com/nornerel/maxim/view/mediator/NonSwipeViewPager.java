/*
 * Turns off touch paging: the pager neither intercepts nor consumes touches, and it reports that
 * it cannot scroll horizontally.
 */
package com.nornerel.maxim.view.mediator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages change only through setCurrentItem; swipes are ignored.
 */
public class NonSwipeViewPager extends ViewPager {

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches are left to the child pages, so their own buttons still receive taps.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
