// Stand-in for ViseLog (com.vise.log, not served by any registry): logs an object's text at error level.
package com.vise.log;

import android.util.Log;

public final class ViseLog {

    private static final String TAG = "ViseLog";

    private ViseLog() {
    }

    public static void e(Object object) {
        Log.e(TAG, String.valueOf(object));
    }
}
