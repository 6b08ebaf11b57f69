/*
 * Connects a WebView page to the Sangfor SSL VPN SDK and reports each outcome back to the page.
 * The JavaScript calls login and logout store the connection details and pass control to the
 * window activity of the given session. loginByActivity initializes the SDK once, resolves the
 * server host and starts vpnInit. The SDK then answers through vpnCallback, which runs the name
 * and password login, and callJS sends each result to the page by calling PowerVpn.onReturn in the
 * WebView of the most recent login session.
 */
package com.dorvotra.powerapp.service;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorvotra.powerapp.PowerApplication;
import com.dorvotra.powerapp.activity.WindowActivity;
import com.dorvotra.powerapp.core.BaseService;
import com.sangfor.ssl.IVpnDelegate;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuth;
import com.sangfor.ssl.common.VpnCommon;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class PowerVpn extends BaseService implements IVpnDelegate {

    /**
     * callJS sends every message to this session, so a logout from another sid does not move where
     * later messages go.
     */
    private int        mLastSid = 0;
    /**
     * Set only after init succeeds, so a failed init is tried again on the next call.
     */
    private boolean    mBinited = false;
    private InetAddress m_iAddr = null;
    /**
     * Shows that the lookup failure was already reported, so the null-address branch below sends
     * no second message.
     */
    private boolean    mBAddrFailed = false;

    private String  mIP = "";
    private String  mUser = "";
    private String  mPassword = "";
    private int     mPort = 0;
    /**
     * Only a successful vpnLogin sets this, and doVpnLogout clears it first, so the SDK logout
     * runs at most once per login.
     */
    private boolean mBLogined = false;

    @JavascriptInterface
    public void login(int sid, String ip, int port, String user, String password) {
        // loginByActivity later reads the IP and port, and doVpnLogin reads the user and password.
        mLastSid = sid;
        mIP = ip;
        mUser = user;
        mPassword = password;
        mPort = port;

        ((WindowActivity)this.getActivity(sid)).vpnLogin();
    }

    @JavascriptInterface
    public void logout(int sid) {
        ((WindowActivity)this.getActivity(sid)).vpnLogout();
    }

    public void doVpnLogout() {
        if(!mBLogined)
            return;
        mBLogined = false;
        SangforAuth auth = SangforAuth.getInstance();
        auth.vpnLogout();
    }

    public void loginByActivity(Activity activity) {
        if (!mBinited) {
            SangforAuth auth = SangforAuth.getInstance();
            try {
                auth.init(activity, this, 1);
                mBinited = true;
                auth.setLoginParam("Auth.Connect.timeout", String.valueOf(25));
            } catch (SFException e) {
                this.callJS(false, "初始化 vpn 组件失败:" + e.getMessage());
                return;
            }
        }

        final SangforAuth auth = SangforAuth.getInstance();
        //vpnInit
        m_iAddr = null;
        mBAddrFailed = false;
        // The host lookup runs on its own thread and join makes the caller wait. If join is
        // interrupted, m_iAddr can still be null while mBAddrFailed is false, and the generic
        // parse-failure message is sent.
        Thread t = new Thread(new Runnable() {
            public void run () {
                try {
                    m_iAddr = InetAddress.getByName(mIP);
                }catch (UnknownHostException e) {
                    mBAddrFailed = true;
                    callJS(false, "转换vpn地址失败，ip: " + mIP);
                }
            }
        });
        t.start();
        try
        {
            t.join();
        }catch (InterruptedException e) {	// do nothing
        }
        if (null != m_iAddr && null != m_iAddr.getHostAddress()) {
            boolean vpnResult = auth.vpnInit(VpnCommon.ipToLong(m_iAddr.getHostAddress()), mPort);
            if (!vpnResult)
                this.callJS(false, "vpn初始化失败，错误代码：" + auth.vpnGeterr());
        }else if (!mBAddrFailed) {
            this.callJS(false, "vpn服务器地址信息解析失败");
        }
    }

    /**
     * Called from vpnCallback on result 1, and on result 2 when the status is neither 17 nor 2.
     */
    private void doVpnLogin() {
        SangforAuth auth = SangforAuth.getInstance();
        auth.setLoginParam("NamePasswordAuth.name", mUser);
        auth.setLoginParam("NamePasswordAuth.password", mPassword);
        if(auth.vpnLogin(1))
            mBLogined = true;
        else
            this.callJS(false, "VPN登录失败!");
    }

    private void callJS(boolean success, String msg)
    {
        // escape the message so it stays inside the single-quoted JS string literal
        String safeMsg = msg.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        StringBuffer js = new StringBuffer();
        js.append("javascript:").append("PowerVpn.onReturn").append("(").append(success ? "1" : "0").append(",").append("'").append(safeMsg).append("'").append(");");
        WebView webView = PowerApplication.getInstance().getServiceManagerInstance().getWebView(mLastSid);
        ((WindowActivity)this.getActivity(mLastSid)).execScript(webView, js.toString());
    }

    @Override
    public void reloginCallback(int result, int status) {}

    @Override
    public void vpnCallback(int result, int status) {
        SangforAuth auth = SangforAuth.getInstance();
        switch(result) {
            case 3:
                break;
            case 4:
                this.callJS(false, "VPN 登录取消");
                break;
            case 1:
                doVpnLogin();
                break;
            case -1:
                this.callJS(false, "VPN认证失败:" + auth.vpnGeterr());
                break;
            case -2:
                this.callJS(false, "VPN 初始化失败，错误信息:" + auth.vpnGeterr());
                break;
            case -3:
                this.callJS(false, "VPN RESULT_VPN_L3VPN_FAIL" + auth.vpnGeterr());
                break;
            case 2:
                // Status 17 reports success only when getModuleUsed returns 1. Status 2 does
                // nothing, and any other status starts the login again.
                if (status == 17) {
                    if (SangforAuth.getInstance().getModuleUsed() == 1)
                        this.callJS(true, "VPN登录成功");
                }
                else if (status != 2)
                    doVpnLogin();
                break;
        }
    }

    @Override
    public void vpnRndCodeCallback(byte[] rand) {}
}
