/*
 * Each activity shows a WebView page taken from the intent's data URI and registers it with
 * ServiceManager to get a window id (sid). The sid is appended to the URL, so the page can hand it
 * back to PowerVpn.
 */
package com.dorvotra.powerapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dorvotra.powerapp.PowerApplication;

public class WindowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        int sid = PowerApplication.getInstance().getServiceManagerInstance().addWindow(this, webView);
        // The page passes its sid to PowerVpn.login and logout.
        webView.loadUrl(getIntent().getData().buildUpon()
                .appendQueryParameter("sid", String.valueOf(sid)).toString());
    }

    public void vpnLogin() {
        PowerApplication.getInstance().getServiceManagerInstance().getPowerVpn().loginByActivity(this);
    }

    public void vpnLogout() {
        PowerApplication.getInstance().getServiceManagerInstance().getPowerVpn().doVpnLogout();
    }

    /**
     * WebView calls must run on the UI thread, so the load is posted; passing a javascript: URL
     * runs it in the current page.
     */
    public void execScript(WebView webView, String js) {
        runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
