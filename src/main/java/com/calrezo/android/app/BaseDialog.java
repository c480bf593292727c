/*
 * Base for dialogs whose layout comes from @ContentViews and whose position comes from
 * @DialogGravity when present. The window gets no title and a transparent background, views are
 * bound with ButterKnife, and then the subclass's initView runs.
 */
package com.calrezo.android.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.annotations.DialogGravity;
import com.calrezo.android.utils.ToastUtils;

/**
 * 弹窗基类：布局取自 @ContentViews，位置取自 @DialogGravity
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Runs on the first show(), so setters called before show() are seen by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getClass().getAnnotation(ContentViews.class).value());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogGravity gravity = getClass().getAnnotation(DialogGravity.class);
        if (gravity != null) {
            window.setGravity(gravity.value());
            // With a gravity the window spans the full width and wraps its height, e.g. a sheet
            // pinned to the bottom with Gravity.BOTTOM.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Binding comes after setContentView so the views exist, and before initView so subclasses
        // can use them.
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }
}
