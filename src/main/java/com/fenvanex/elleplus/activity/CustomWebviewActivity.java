/*
 * Shows the page given by the url extra in a WebView, with back, forward, reload and close
 * buttons. init clears session cookies and, for hosts with the app's own domain suffix, sets the
 * current account's cookies before loading. Button clicks go through BaseActivity.onClick as
 * messages keyed by view id and are handled in aidHandleMessage.
 */
package com.fenvanex.elleplus.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.ui.CustomProgressDialog;

/**
 * 自定义webviewActivity
 */
public class CustomWebviewActivity extends BaseActivity {

    WebView webview;
    WebSettings settings;
    String url;
    /**
     * Separate from BaseActivity's private dialog; the WebViewClient shows it when a page starts
     * and dismisses it when the page finishes.
     */
    CustomProgressDialog progressDialog;


    @Override
    public void aidHandleMessage(int what, Object obj) {
        super.aidHandleMessage(what, obj);
        switch (what) {
            // Case labels are view ids because BaseActivity.onClick posts each click with the
            // clicked view's id as its code.
            case R.id.goback:
                if (webview != null && webview.canGoBack()) {
                    webview.goBack();
                }
                break;
            case R.id.goqj:
                if (webview != null && webview.canGoForward()) {
                    webview.goForward();
                }
                break;
            case R.id.sx:
                if (webview != null) {
                    webview.reload();
                }
                break;
            case R.id.close:
                if (webview != null) {
                    webview.stopLoading();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customwebview_activity);
        init();
    }

    void init() {
        progressDialog = new CustomProgressDialog(this);
        url = getIntent().getStringExtra("url");


        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        // 账号信息只发给本应用自己的站点（如活动页），不发给广告等其他站点
        String host = url == null ? null : Uri.parse(url).getHost();
        // With no current account, no url, or a host outside the checked suffix, no account
        // cookies are set and the page loads without them.
        if (Global.currentAccount != null && host != null && host.endsWith(".example")){
            cookieManager.setCookie(url, "mobile=" + Global.currentAccount.getMobile());
            cookieManager.setCookie(url, "uid=" + Global.currentAccount.getOpenId());
            cookieManager.setCookie(url, "password=" + Global.currentAccount.getPassWord());
        }
        // Sync is asked for after the cookie changes and before the page is loaded.
        CookieSyncManager.getInstance().sync();


        webview = (WebView) findViewById(R.id.webview);
        settings = webview.getSettings();
        // Wide viewport with overview mode lays the page out at its own viewport width and zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        webview.setWebViewClient(client);
        webview.loadUrl(url);

        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.goqj).setOnClickListener(this);
        findViewById(R.id.sx).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }


    WebViewClient client = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressDialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps links loading inside this WebView.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressDialog.dismiss();
        }

    };

}
