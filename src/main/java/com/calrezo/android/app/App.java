/*
 * Application subclass that at startup sets up AppUtils and FileDownloader and creates one
 * app-open ad service. On request it shows that ad and then calls a listener when the ad flow is
 * over.
 */
package com.calrezo.android.app;

import android.app.Activity;
import android.app.Application;

import com.appopen.ads.AppOpenAdService;
import com.calrezo.android.utils.AppUtils;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 应用入口：保存全局 Context，初始化下载器，管理开屏广告
 */
public class App extends Application {

    private AppOpenAdService mAdService;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        FileDownloader.setup(this);
        mAdService = new AppOpenAdService(this);
    }

    /**
     * 有广告时展示，关闭后回调；没有广告时立即回调并请求下一个广告
     */
    public void showAdIfAvailable(Activity activity, final OnShowAdCompleteListener listener) {
        // With no ad ready the listener runs at once, so the caller carries on without waiting; a
        // load is then requested for the next call.
        if (!mAdService.isAdAvailable()) {
            listener.onShowAdComplete();
            mAdService.loadAd();
            return;
        }
        // The listener is wrapped in a Runnable handed to the ad service, which decides when to
        // run it.
        mAdService.show(activity, new Runnable() {
            @Override
            public void run() {
                listener.onShowAdComplete();
            }
        });
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
