/*
 * A general two-button confirmation dialog whose message and button labels are set through chained
 * setters before it is shown. initView copies each stored text that is not empty into its view, so
 * an empty value leaves the layout's own text in place. The OK and cancel buttons report through
 * two separate one-method listeners, and either listener may be left unset. Each text setter has a
 * String form and a resource-id form, and the id form looks up the string at call time.
 */
package com.calrezo.android.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.app.BaseDialog;
import com.calrezo.android.utils.ResourcesUtils;
import com.calrezo.android.utils.StringUtils;
import com.rijutv.android.R;

/**
 * 默认弹窗
 */

@ContentViews(value = R.layout.dialog_fast)
public class FastDialog extends BaseDialog {
    @BindView(R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.ok_tv)
    Button mOkTv;
    @BindView(R.id.cancel_tv)
    Button mCancelTv;
    /**
     * These strings are read only in initView, so they must be set before it runs.
     */
    private String mContent;
    private String mAffirmText;
    private String mCancelText;
    private listener mListener;
    private listenerCancel mListenerCancel;

    public FastDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!StringUtils.isEmpty(mContent))
            mContentTv.setText(mContent);
        if (!StringUtils.isEmpty(mAffirmText))
            mOkTv.setText(mAffirmText);
        if (!StringUtils.isEmpty(mCancelText))
            mCancelTv.setText(mCancelText);
    }

    @OnClick({R.id.ok_tv, R.id.cancel_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok_tv:
                // A null listener makes this tap do nothing in this method.
                if (mListener != null)
                    mListener.affirm();
                break;
            case R.id.cancel_tv:
                if (mListenerCancel != null)
                    mListenerCancel.cancel();
                break;
        }
    }

    /**
     * Cancel has its own interface and setter, so a caller can handle confirmation alone.
     */
    public FastDialog setListenerCancel(listenerCancel listener) {
        mListenerCancel = listener;
        return this;
    }

    public FastDialog setListener(listener listener) {
        mListener = listener;
        return this;
    }

    public interface listener {
        void affirm();
    }

    public interface listenerCancel {
        void cancel();
    }

    public FastDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public FastDialog setContent(int content) {
        // The string is looked up immediately, so mContent holds the text and not the id.
        mContent = ResourcesUtils.getString(content);
        return this;
    }

    public FastDialog setAffirmText(String content) {
        mAffirmText = content;
        return this;
    }

    public FastDialog setAffirmText(int content) {
        mAffirmText = ResourcesUtils.getString(content);
        return this;
    }

    public FastDialog setCancelText(String content) {
        mCancelText = content;
        return this;
    }

    public FastDialog setCancelText(int content) {
        mCancelText = ResourcesUtils.getString(content);
        return this;
    }
}
