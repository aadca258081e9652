/*
 * Wraps one WebView in a chainable helper: target makes a delegate around the view, and each
 * method applies a setting, a client or a JavaScript bridge directly to that view and returns the
 * same delegate, so calls can follow in any order.
 */
package com.nd.hy.android.webview.library;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewDelegate
 * 对 WebView 的链式封装：常用设置、WebViewClient / WebChromeClient、JS 桥
 * <pre>
 * WebViewDelegate.target(webView).defaultSettings()
 *         .addJavascriptInterface(obj, "jsInvoke")
 *         .setWebViewClient(client);
 * </pre>
 */
public class WebViewDelegate {

    private final WebView mWebView;

    private WebViewDelegate(WebView webView) {
        mWebView = webView;
    }

    public static WebViewDelegate target(WebView webView) {
        return new WebViewDelegate(webView);
    }

    /**
     * 默认设置：开启 JS、DOM storage、数据库，按缓存策略加载，页面适应屏幕宽度，UTF-8 编码
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewDelegate defaultSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Together with overview mode, a wide viewport lays the page out at its own viewport width
        // and shows it zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        return this;
    }

    public WebViewDelegate setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
        return this;
    }

    public WebViewDelegate setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client);
        return this;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public WebViewDelegate addJavascriptInterface(Object jsInterface, String name) {
        // The methods of jsInterface become reachable from page scripts as a global object called
        // name; this only works with JavaScript switched on, as defaultSettings does.
        mWebView.addJavascriptInterface(jsInterface, name);
        return this;
    }
}
