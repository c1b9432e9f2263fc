/*
 * Provides a GridView in which scrolling by drag can be locked: while locked, move events are
 * refused and other touch events still go to the base GridView. Errors thrown during touch
 * handling make it report the event as unhandled.
 */
package com.garsarix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ScrollLockGridView extends GridView {

    private boolean isScrollEnable = true;

    public ScrollLockGridView(Context context) {
        super(context);
    }

    public ScrollLockGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean isScrollEnable) {
        this.isScrollEnable = isScrollEnable;
    }

    public boolean getScrollEnable() {
        return isScrollEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Only ACTION_MOVE is filtered, so presses and releases still reach the base handling
            // while scrolling is locked.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (isScrollEnable) {
                    return super.onTouchEvent(ev);
                } else {
                    return false;
                }
            } else {
                return super.onTouchEvent(ev);
            }
        } catch (Exception e) {
        }
        // Reached only when the base handling throws; the event is then reported as not consumed.
        return false;
    }
}
