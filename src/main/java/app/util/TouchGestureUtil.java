/*
 * Static view helpers: show or hide a view with an optional animation, get the whole-pixel
 * distance between two points, and convert dp to pixels.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class TouchGestureUtil {

    /** Shows (or with hide, hides) the press effect view, starting animation when given. */
    public static void applyPressEffect(Context context, Animation animation, View view, boolean hide) {
        if (view == null) return;
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (animation != null) view.startAnimation(animation);
    }

    public static int distance(float x1, float y1, float x2, float y2) {
        return (int) Math.hypot(x2 - x1, y2 - y1);
    }

    public static int dipToPx(Context context, int dp) {
        // Adding 0.5 before the truncating cast rounds to the nearest pixel: 3 dp at density 1.5
        // is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
