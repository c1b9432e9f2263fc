/*
 * Extends an EditText, turning off input suggestions and, while isShowKeyPad is false, closing the
 * soft keyboard on each focus change and touch. In that mode it also rewrites accessibility
 * text-change events to report one character added or removed at the end of the earlier text, and
 * drops selection-change events.
 */
package com.garsarix.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DigitsEditText extends EditText {

    public int curosrPostion = 0;

    // false면 소프트키패드를 숨김
    public boolean isShowKeyPad = false;

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The no-suggestions flag is added to whatever input type the XML attributes set, rather
        // than replacing it.
        this.setInputType(this.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (!isShowKeyPad) {
            // The keyboard is hidden only while the input method is active for this view, so it is
            // not closed when another view owns the input.
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive(this))
                imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The base touch handling runs first, so the cursor still moves on a touch before the
        // keyboard is hidden.
        boolean result = super.onTouchEvent(event);

        if (!isShowKeyPad) {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive(this))
                imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0);
        }
        return result;
    }

    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {

        if (!isShowKeyPad) {
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
                final int added = event.getAddedCount();
                final int removed = event.getRemovedCount();
                // The event is rewritten as a single-character change at the end of the earlier
                // text; for example, with earlier text "123" an addition reports index 3 with one
                // character added, and a removal reports index 2 with one removed.
                int selectPosition = event.getBeforeText().length();
                if ((added > removed)) {
                    event.setRemovedCount(0);
                    event.setAddedCount(1);
                } else if ((removed > added)) {
                    event.setRemovedCount(1);
                    event.setAddedCount(0);
                    selectPosition = selectPosition - 1;
                } else {
                    // Events with equal added and removed counts, such as a replacement, are
                    // dropped and never sent.
                    return;
                }
                event.setFromIndex(selectPosition);
            } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                return;
            }
        }

        // Send the event.
        super.sendAccessibilityEventUnchecked(event);
    }
}
