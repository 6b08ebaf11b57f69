/*
 * Registers each window's activity and WebView in two parallel lists. Every WebView gets the same
 * PowerVpn object as its "PowerVpn" JavaScript interface, and a window's list index serves as its
 * sid.
 */
package com.dorvotra.powerapp.core;

import android.app.Activity;
import android.webkit.WebView;

import com.dorvotra.powerapp.service.PowerVpn;

import java.util.ArrayList;
import java.util.List;

public class ServiceManager {

    private final PowerVpn mPowerVpn = new PowerVpn();
    private final List<Activity> mActivities = new ArrayList<>();
    private final List<WebView> mWebViews = new ArrayList<>();

    public int addWindow(Activity activity, WebView webView) {
        webView.addJavascriptInterface(mPowerVpn, "PowerVpn");
        mActivities.add(activity);
        mWebViews.add(webView);
        // Both lists grow together, so this index is valid in each: the first window gets 0, the
        // second 1. Nothing here removes entries.
        return mWebViews.size() - 1;
    }

    public Activity getActivity(int sid) {
        // An sid that was never returned by addWindow throws IndexOutOfBoundsException.
        return mActivities.get(sid);
    }

    public WebView getWebView(int sid) {
        return mWebViews.get(sid);
    }

    public PowerVpn getPowerVpn() {
        return mPowerVpn;
    }
}
