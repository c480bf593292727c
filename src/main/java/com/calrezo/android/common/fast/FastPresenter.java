/*
 * Links a FastModel to a screen. setVM must be called first; get then sends the request,
 * optionally behind a loading dialog, and delivers the JSON or the error text on the UI thread,
 * tagged with the url. The dialog is dismissed in both cases, and a result whose screen is gone is
 * dropped.
 */
package com.calrezo.android.common.fast;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calrezo.android.utils.AppUtils;
import com.calrezo.android.utils.LoadingDialog;

import java.util.Map;

/**
 * 发请求并把结果在主线程交给 IView；可显示加载框直到返回
 */
public class FastPresenter {
    private FastModel mModel;
    private FastContract.IView mView;

    public void setVM(FastModel model, FastContract.IView view) {
        mModel = model;
        mView = view;
    }

    /**
     * Shows the loading dialog by default.
     */
    public void get(Map<String, String> map, String url) {
        get(map, url, true);
    }

    public void get(Map<String, String> map, final String url, boolean showLoading) {
        // The dialog needs the view's Context, so the view must be an Activity or a Fragment that
        // is attached.
        final LoadingDialog dialog = showLoading ? new LoadingDialog.Builder(getContext()).create() : null;
        if (dialog != null) {
            dialog.show();
        }
        // Without observeOn these callbacks run on the io thread, so they post to the UI thread
        // before touching the dialog or the view.
        mModel.get(map, url).subscribe(json -> AppUtils.runOnUIThread(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (isAlive()) {
                mView.onSuccess(json, url);
            }
        }), e -> AppUtils.runOnUIThread(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (isAlive()) {
                // String.valueOf turns a null message into the text "null".
                mView.onError(String.valueOf(e.getMessage()), url);
            }
        }));
    }

    /**
     * The view is an Activity or a Fragment; its Context shows the loading dialog.
     */
    private Context getContext() {
        if (mView instanceof Fragment) {
            return ((Fragment) mView).getActivity();
        }
        return (Context) mView;
    }

    /**
     * A reply that arrives after the screen is gone is dropped.
     */
    private boolean isAlive() {
        if (mView instanceof Fragment) {
            return ((Fragment) mView).getView() != null;
        }
        // A view that is neither a Fragment nor an Activity always counts as alive.
        return !(mView instanceof Activity) || !((Activity) mView).isDestroyed();
    }
}
