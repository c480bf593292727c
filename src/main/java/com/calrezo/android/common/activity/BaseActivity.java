/*
 * Base activity that inflates the @ContentViews layout, binds views with ButterKnife and then
 * calls the subclass's initView; the binding is released in onDestroy. It also offers helpers to
 * start activities with optional extras, show toasts, set up a title bar whose left text closes
 * the page, and go back.
 */
package com.calrezo.android.common.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aries.ui.view.title.TitleBarView;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.utils.ToastUtils;

/**
 * 页面基类：布局取自 @ContentViews，绑定视图后调用 initView
 */
public abstract class BaseActivity extends FragmentActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass without @ContentViews fails here, because the annotation is read without a
        // null check.
        setContentView(getClass().getAnnotation(ContentViews.class).value());
        mUnbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 标题栏：标题文字，左侧返回关闭页面
     */
    protected void initTitleBarView(TitleBarView titleBar, String title) {
        titleBar.setTitleMainText(title)
                .setOnLeftTextClickListener(v -> back());
    }

    public void startNewActivity(Class<?> cls) {
        startNewActivity(cls, null);
    }

    public void startNewActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mUnbinder was set in onCreate, so onCreate must have run before this point.
        mUnbinder.unbind();
    }
}
