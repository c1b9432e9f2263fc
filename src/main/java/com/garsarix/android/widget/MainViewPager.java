/*
 * Provides a ViewPager whose swiping can be switched off at runtime with a flag. While the flag is
 * off, it neither intercepts nor handles touch events, so swipes do not change the page and
 * touches pass on to other views.
 */
package com.garsarix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.util.Logger;

public class MainViewPager extends ViewPager {

    /**
     * Starts true, so paging works until setPagingDisabled is called.
     */
    private boolean enabled = true;

    public MainViewPager(Context context) {
        super(context);
        this.enabled = true;
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.enabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Errors thrown by the base touch handling are logged and reported as unhandled instead of
        // being passed up.
        try {
            if (this.enabled) {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            Logger.error("Telink050Data", e.toString(), e);
        }
        return false;
    }

    public void setPagingDisabled() {
        this.enabled = false;
    }

    public void setPagingEnabled() {
        this.enabled = true;
    }

}
