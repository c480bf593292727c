/*
 * Shows messages as toasts, always posting the work to the UI thread through
 * AppUtils.runOnUIThread. The showToast overloads narrow a resource id or a plain string down to
 * the (context, text, duration) form, using LENGTH_LONG and the application context by default.
 * Two static fields keep the last toast of each style. Each new toast cancels the one before it,
 * so a new message replaces the old one instead of queueing behind it. showMyToast builds a
 * custom-view toast near the bottom of the screen.
 */
package com.calrezo.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rijutv.android.R;

public class ToastUtils {

    /**
     * The last standard toast; it is read and replaced only inside runnables on the UI thread.
     */
    private static Toast mToast = null;

    /**
     * The last custom-layout toast from showMyToast, kept separately so the two styles cancel only
     * their own kind.
     */
    private static Toast mToast2 = null;

    /**
     * 显示长时间的提示
     */
    public static void showToast(final Context context, final int resID) {
        // The text is resolved with the caller's context, but the toast itself is shown with the
        // application context through the other overloads.
        showToast(context.getResources().getString(resID));
    }

    /**
     * 显示长时间的提示
     */
    public static void showToast(final String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示提示
     */
    public static void showToast(final String msg, int type) {
        showToast(AppUtils.getContext(), msg, type);
    }

    /**
     * 最终显示提示
     */
    public static void showToast(final Context context, final String text, final int duration) {
        // Empty text shows nothing and posts no work.
        if (!StringUtils.isEmpty(text)) {
            AppUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (null == mToast) {
                        mToast = Toast.makeText(context, text, duration);
                    } else {
                        // Cancelling first removes the message on screen right away instead of
                        // leaving it to finish its duration.
                        mToast.cancel();
                        mToast = Toast.makeText(context, text, duration);
                        mToast.setDuration(duration);
                    }
                    mToast.show();
                }
            });
        }

    }

    /**
     * 显示我个人的吐司
     */
    public static void showMyToast(final Context context, final String text) {
        if (!StringUtils.isEmpty(text)) {
            AppUtils.runOnUIThread(new Runnable() {

                @Override
                public void run() {
                    if (null == mToast2) {

                        // Inflating with the application context keeps the toast view from holding
                        // a reference to the caller's activity.
                        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_text_layout, null);
                        TextView tv = view.findViewById(R.id.tv_message);
                        tv.setText(text);

                        mToast2 = new Toast(context.getApplicationContext());
                        // Bottom-centered, raised 50 pixels from the bottom edge.
                        mToast2.setGravity(Gravity.BOTTOM, 0, 50);// 控制toast显示的位置
                        mToast2.setDuration(Toast.LENGTH_SHORT);
                        mToast2.setView(view);

                        mToast2.show();
                    } else {
                        // Both branches build the same toast; this one first cancels the toast
                        // still on screen.
                        mToast2.cancel();
                        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_text_layout, null);
                        TextView tv = view.findViewById(R.id.tv_message);
                        tv.setText(text);

                        mToast2 = new Toast(context.getApplicationContext());
                        mToast2.setGravity(Gravity.BOTTOM, 0, 50);// 控制toast显示的位置
                        mToast2.setDuration(Toast.LENGTH_SHORT);
                        mToast2.setView(view);

                        mToast2.show();
                    }
                }
            });

        }
    }
}
