package com.calrezo.android.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a placeholder view to the height of the platform status bar.
 */
public class BarUtils {

    /**
     * 把 view 的高度设为状态栏高度
     */
    public static void setTitleBarHeight(View view, Activity activity) {
        // Looks up the platform dimension by name; the result is 0 when the resource does not
        // exist.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The view must already have layout params, for example from being inflated into a parent;
        // otherwise the next line fails on null.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Falls back to 0 so the view collapses when no status bar height is defined.
        params.height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        view.setLayoutParams(params);
    }
}
