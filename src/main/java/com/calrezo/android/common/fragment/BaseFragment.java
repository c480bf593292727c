/*
 * Base fragment that inflates its @ContentViews layout without attaching it, binds views to that
 * root with ButterKnife, and calls the subclass's initUI once the view exists; onDestroyView
 * releases the binding. It also offers helpers to start activities, show toasts and hide the soft
 * keyboard.
 */
package com.calrezo.android.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.utils.ToastUtils;

/**
 * Fragment 基类：布局取自 @ContentViews，绑定视图后调用 initUI，视图销毁时解绑
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getClass().getAnnotation(ContentViews.class).value(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI runs after onCreateView has returned, so the bound fields are already set.
        initUI(view, savedInstanceState);
    }

    public abstract void initUI(View view, Bundle savedInstanceState);

    public void startNewActivity(Class<?> cls) {
        startNewActivity(cls, null);
    }

    public void startNewActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public void hideKeyboard() {
        // The fragment must be attached and have a view, since both the activity and the view's
        // window token are used.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding happens here, not in onDestroy, because the fragment can outlive its view and
        // later get a new one.
        mUnbinder.unbind();
    }
}
