/*
 * Dialog whose whole content is a WebView loading url; the default WebViewClient keeps link taps
 * inside the view instead of passing them to a browser.
 */
package com.cs.csgamesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog showing a web page.
 */
public class CSFloatWebview extends Dialog {

    public CSFloatWebview(Context context, String url) {
        super(context);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        setContentView(webView);
    }
}
