/*
 * Static shortcuts that look up strings, arrays, drawables, colors, dimensions and layouts through
 * the application context from AppUtils.getContext(). Callers therefore need no Context of their
 * own, but AppUtils must already hold a context. Each method forwards directly to Resources or
 * View.inflate.
 */
package com.calrezo.android.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ResourcesUtils {
    public static String getString(int resID) {
        return AppUtils.getContext().getResources().getString(resID);
    }

    public static String[] getStringArray(int resId) {
        return AppUtils.getContext().getResources().getStringArray(resId);
    }

    public static Drawable getDrawable(int resID) {
        return AppUtils.getContext().getResources().getDrawable(resID);
    }

    public static int getColor(int resID) {
        return AppUtils.getContext().getResources().getColor(resID);
    }

    public static ColorStateList getColorStateList(int resID) {
        return AppUtils.getContext().getResources().getColorStateList(resID);
    }

    public static int getDimen(int resID) {
        // Converts the dimension to whole pixels by rounding, so a nonzero dimension never comes
        // back as 0.
        return AppUtils.getContext().getResources().getDimensionPixelSize(resID);
    }

    public static View inflate(int resId) {
        // With a null root, the layout parameters of the inflated root are not set from any
        // parent.
        return View.inflate(AppUtils.getContext(), resId, null);
    }
}
