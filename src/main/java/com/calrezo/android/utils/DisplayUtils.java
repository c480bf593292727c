package com.calrezo.android.utils;

/**
 * Converts dp to pixels using the screen density of the global context, so AppUtils.init must run
 * first.
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        float density = AppUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5.
        return (int) (dp * density + 0.5f);
    }
}
