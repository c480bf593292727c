package com.calrezo.android.common.fragment;

import android.os.Bundle;

import com.calrezo.android.common.fast.FastModel;
import com.calrezo.android.common.fast.FastPresenter;

import java.lang.reflect.ParameterizedType;

/**
 * MVP Fragment 基类：按子类的泛型参数创建 mPresenter 和 mModel，initPresenter 在 initUI 之前调用
 */
public abstract class BaseMvpFragment<P extends FastPresenter, M extends FastModel> extends BaseFragment {
    protected P mPresenter;
    protected M mModel;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        try {
            mPresenter = ((Class<P>) type.getActualTypeArguments()[0]).newInstance();
            mModel = ((Class<M>) type.getActualTypeArguments()[1]).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        initPresenter();
    }

    protected abstract void initPresenter();
}
