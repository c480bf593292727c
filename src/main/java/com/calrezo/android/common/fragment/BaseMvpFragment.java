/*
 * Fragment counterpart of BaseMvpActivity: onCreate builds the presenter and model from the
 * subclass's type arguments and then calls initPresenter, all before onCreateView and initUI.
 */
package com.calrezo.android.common.fragment;

import android.os.Bundle;

import com.calrezo.android.common.activity.BaseMvpActivity;
import com.calrezo.android.common.fast.FastModel;
import com.calrezo.android.common.fast.FastPresenter;

/**
 * MVP Fragment 基类：按子类的泛型参数创建 mPresenter 和 mModel，initPresenter 在 initUI 之前调用
 */
public abstract class BaseMvpFragment<P extends FastPresenter, M extends FastModel> extends BaseFragment {
    protected P mPresenter;
    protected M mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The concrete fragment must extend this class directly; index 0 is the presenter and
        // index 1 the model.
        mPresenter = BaseMvpActivity.newTypeArgument(this, 0);
        mModel = BaseMvpActivity.newTypeArgument(this, 1);
        initPresenter();
    }

    protected abstract void initPresenter();
}
