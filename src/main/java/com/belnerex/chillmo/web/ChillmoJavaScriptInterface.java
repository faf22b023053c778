/*
 * Exposes a callback to page JavaScript that hands each height the page reports, unchanged, to the
 * listener given at construction.
 */
package com.belnerex.chillmo.web;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class ChillmoJavaScriptInterface {

    Context context;
    WebView webView;
    OnWebViewHeightRecalculatedListener listener;

    public ChillmoJavaScriptInterface(WebView webView, Context context, OnWebViewHeightRecalculatedListener listener) {
        this.webView = webView;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The annotation makes this callable from page script. WebView invokes it off the UI thread,
     * and a null listener drops the report.
     */
    @JavascriptInterface
    public void recalculateHeight(final int height) {
        if (listener != null) listener.onWebViewHeightRecalculated(height);
    }

    public interface OnWebViewHeightRecalculatedListener {
        public void onWebViewHeightRecalculated(int height);
    }
}
