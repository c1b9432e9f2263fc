/*
 * Changes a button's look between full and dimmed opacity, and can attach a click listener at the
 * same time.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * Styles a button as enabled or disabled; it stays tappable. A null listener leaves the button's listener as it is.
 */
public class ButtonStyler {

    public static void enable(Context context, Button button, View.OnClickListener listener) {
        style(button, true, listener);
    }

    public static void disable(Context context, Button button, View.OnClickListener listener) {
        style(button, false, listener);
    }

    private static void style(Button button, boolean enabled, View.OnClickListener listener) {
        // A null button makes both calls do nothing.
        if (button == null) return;
        // Only the opacity changes, so a dimmed button at 0.4 alpha still gets clicks; setEnabled
        // is never called.
        button.setAlpha(enabled ? 1f : 0.4f);
        if (listener != null) button.setOnClickListener(listener);
    }
}
