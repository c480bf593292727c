/*
 * Keeps one application-wide Context and runs work on the main thread. Callers must call init
 * before any code that calls getContext.
 */
package com.calrezo.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局 Context 与主线程调度
 */
public class AppUtils {
    /**
     * Null until init runs, so getContext returns null before then.
     */
    private static Context sContext;
    /**
     * Bound to the main looper when the class loads, so posted runnables always run on the UI
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // The application context is stored so the static field does not hold on to an Activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 在主线程上直接执行，其他线程投递到主线程
     */
    public static void runOnUIThread(Runnable runnable) {
        // When the caller is already on the main thread, the runnable runs at once and
        // synchronously; from any other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
