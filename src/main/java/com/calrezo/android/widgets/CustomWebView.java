package com.calrezo.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内打开链接、开启 JavaScript 的 WebView
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript is on for every page loaded in this view.
        getSettings().setJavaScriptEnabled(true);
        // A plain client keeps followed links inside this view instead of an outside browser.
        setWebViewClient(new WebViewClient());
    }

    /**
     * null 时不加载
     */
    public void load(String url) {
        // A null address is ignored, and the current page stays.
        if (url != null) {
            loadUrl(url);
        }
    }
}
