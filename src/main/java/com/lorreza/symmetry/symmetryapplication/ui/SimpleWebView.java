/*
 * Shows one web page full-screen in a WebView built in code, with no layout file.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorreza.symmetry.symmetryapplication.BaseActivity;
import com.lorreza.symmetry.symmetryapplication.http.HttpUtil;

/**
 * Shows the page named by the extra "url".
 */
public class SimpleWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Setting a plain WebViewClient keeps followed links inside this view rather than passing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(HttpUtil.resolve(getIntent().getStringExtra("url")));
    }
}
