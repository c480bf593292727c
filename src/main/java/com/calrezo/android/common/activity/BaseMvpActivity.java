package com.calrezo.android.common.activity;

import android.os.Bundle;

import com.calrezo.android.common.fast.FastModel;
import com.calrezo.android.common.fast.FastPresenter;

import java.lang.reflect.ParameterizedType;

/**
 * MVP 页面基类：按子类的泛型参数创建 mPresenter 和 mModel，initPresenter 在 initView 之前调用
 */
public abstract class BaseMvpActivity<P extends FastPresenter, M extends FastModel> extends BaseActivity {
    protected P mPresenter;
    protected M mModel;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        try {
            mPresenter = ((Class<P>) type.getActualTypeArguments()[0]).newInstance();
            mModel = ((Class<M>) type.getActualTypeArguments()[1]).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        initPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract void initPresenter();
}
