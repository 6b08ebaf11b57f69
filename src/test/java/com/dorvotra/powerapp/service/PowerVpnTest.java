package com.dorvotra.powerapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dorvotra.powerapp.PowerApplication;
import com.dorvotra.powerapp.activity.WindowActivity;
import com.sangfor.ssl.SangforAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PowerVpnTest {

    private WebView mWebView;
    private PowerVpn mVpn;

    @Before
    public void openWindow() {
        Robolectric.buildActivity(WindowActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("file:///page.html"))).setup();
        mWebView = PowerApplication.getInstance().getServiceManagerInstance().getWebView(0);
        mVpn = (PowerVpn) shadowOf(mWebView).getJavascriptInterface("PowerVpn");
    }

    private String lastUrl() {
        // Runs the callbacks the SangforAuth stub posts to the main looper before the last loaded
        // URL is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(mWebView).getLastLoadedUrl();
    }

    private String login(String ip, int port, String password) {
        mVpn.login(0, ip, port, "alice", password);
        return lastUrl();
    }

    @Test
    public void windowLoadsPageWithSidAndPowerVpn() {
        assertEquals("file:///page.html?sid=0", lastUrl());
        assertTrue(mVpn != null);
    }

    @Test
    public void loginTellsPage() {
        assertEquals("javascript:PowerVpn.onReturn(1,'VPN登录成功');", login("127.0.0.1", 443, "secret"));
        assertEquals(1, SangforAuth.getInstance().getModuleUsed());
    }

    @Test
    public void logoutEndsSession() {
        login("127.0.0.1", 443, "secret");
        mVpn.logout(0);
        assertEquals(0, SangforAuth.getInstance().getModuleUsed());
    }

    @Test
    public void failuresReachPage() {
        String fail = "javascript:PowerVpn.onReturn(0,'";
        // An empty password makes the stub's vpnLogin return false, so the page gets the
        // login-failure message.
        assertEquals(fail + "VPN登录失败!');", login("127.0.0.1", 443, ""));
        // A non-numeric address must give the address-conversion error, with its apostrophe
        // escaped as \' so the quoted JavaScript argument is not cut short.
        assertEquals(fail + "转换vpn地址失败，ip: no\\'such.invalid');", login("no'such.invalid", 443, "secret"));
        // Port 0 is outside 1–65535, so the stub's vpnInit fails and the message ends with its
        // vpnGeterr text, "invalid port 0".
        assertEquals(fail + "vpn初始化失败，错误代码：invalid port 0');", login("127.0.0.1", 0, "secret"));
        // Feeds each failure code straight to vpnCallback and checks only the start of the message
        // the page receives.
        int[] codes = {-1, -2, -3, 4};
        String[] texts = {"VPN认证失败:", "VPN 初始化失败，错误信息:", "VPN RESULT_VPN_L3VPN_FAIL", "VPN 登录取消"};
        for (int i = 0; i < codes.length; i++) {
            mVpn.vpnCallback(codes[i], 0);
            assertTrue(lastUrl().startsWith(fail + texts[i]));
        }
    }
}
