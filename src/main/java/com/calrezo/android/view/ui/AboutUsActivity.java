/*
 * Shows the about_us_activity layout named by the ContentViews annotation; initView adds no setup,
 * so the screen is just that static layout.
 */
package com.calrezo.android.view.ui;

import android.os.Bundle;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.activity.BaseActivity;
import com.rijutv.android.R;

/**
 * 关于我们
 */
@ContentViews(R.layout.about_us_activity)
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void initView(Bundle bundle) {

    }
}
