/*
 * Shows a web page passed in by intent: the "name" extra becomes the heading in mTitleTv and the
 * "url" extra is handed to the CustomWebView's load method.
 */
package com.calrezo.android.view.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.aries.ui.view.title.TitleBarView;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.activity.BaseActivity;
import com.calrezo.android.widgets.CustomWebView;
import com.rijutv.android.R;

@ContentViews(R.layout.fast_web_activity)
public class FastWebActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.web_view)
    CustomWebView mWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title bar gets an empty title; the visible heading comes from mTitleTv.
        initTitleBarView(mTitleBar, "");
        String name = getIntent().getStringExtra("name");
        mTitleTv.setText(name);
        String url = getIntent().getStringExtra("url");
        mWebView.load(url);
    }
}
