/*
 * Web page activity driven by the WebViewerParams in its launching Intent. onCreate sets the
 * title, builds a WebView and posts once by calling onChange itself. It then registers with
 * WebAppNotifier, so each later data change posts the same form again. onDestroy undoes the
 * registration.
 */
package com.elnoren.mobile.webapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.elnoren.mobile.webapp.WebViewerParams;

import java.nio.charset.Charset;

/**
 * Shows the title and posts postData to url; posts again when WebAppNotifier tells of a change.
 */
public class WebAppCommonViewer extends Activity implements WebAppNotifier.OnChangeListener {
    WebViewerParams params;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (WebViewerParams) getIntent().getSerializableExtra("webViewerParams");
        setTitle(params.getTitle());
        webView = new WebView(this);
        setContentView(webView);
        onChange(0);
        WebAppNotifier.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        WebAppNotifier.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onChange(int what) {
        // The code is ignored; every notice reposts the same URL and body.
        webView.postUrl(params.getUrl(), params.getPostData().getBytes(Charset.forName("UTF-8")));
    }
}
