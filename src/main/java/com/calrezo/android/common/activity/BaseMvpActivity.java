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
    protected void onCreate(Bundle savedInstanceState) {
        // Presenter and model are built and initPresenter runs before super.onCreate, so initView
        // can use them.
        mPresenter = newTypeArgument(this, 0);
        mModel = newTypeArgument(this, 1);
        initPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * A new instance of the class that the owner's direct superclass takes as its type argument at index.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newTypeArgument(Object owner, int index) {
        // The concrete class must extend this directly with concrete type arguments. Through a
        // generic subclass in between, the argument is a type variable and the cast fails.
        ParameterizedType type = (ParameterizedType) owner.getClass().getGenericSuperclass();
        try {
            // This needs a public no-argument constructor. Any failure is rethrown unchecked.
            return ((Class<T>) type.getActualTypeArguments()[index]).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract void initPresenter();
}
