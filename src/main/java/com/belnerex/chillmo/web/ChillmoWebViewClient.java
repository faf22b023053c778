package com.belnerex.chillmo.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnerex.chillmo.ApplicationRouter;

/**
 * WebViewClient for post content: a link that the page navigates to opens outside the app.
 */
public class ChillmoWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ApplicationRouter.openUrl(url, view.getContext());
        return true;
    }
}
