/*
 * Callback contract through which the presenter hands parsed JSON or an error message to a screen.
 */
package com.calrezo.android.common.fast;

import com.alibaba.fastjson.JSONObject;

/**
 * 请求结果回调
 */
public interface FastContract {

    interface IView {
        /**
         * 主线程回调；tag 为请求地址
         */
        void onSuccess(JSONObject json, String tag);

        void onError(String error, String tag);
    }
}
