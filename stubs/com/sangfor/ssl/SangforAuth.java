// Stand-in for the Sangfor SSL VPN SDK, which no registry serves; reaches no VPN gateway.
package com.sangfor.ssl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class SangforAuth {

    private static final SangforAuth sInstance = new SangforAuth();

    private final HashMap<String, String> mLoginParams = new HashMap<>();
    private IVpnDelegate mDelegate;
    private int mMode;
    private int mModuleUsed;
    private String mError = "";

    public static SangforAuth getInstance() {
        return sInstance;
    }

    public void init(Activity activity, IVpnDelegate delegate, int mode) throws SFException {
        mDelegate = delegate;
        mMode = mode;
    }

    public void setLoginParam(String key, String value) {
        mLoginParams.put(key, value);
    }

    public boolean vpnInit(long ip, int port) {
        if (port < 1 || port > 65535) {
            mError = "invalid port " + port;
            return false;
        }
        post(1, 0);
        return true;
    }

    public boolean vpnLogin(int authType) {
        if (TextUtils.isEmpty(mLoginParams.get("NamePasswordAuth.name"))
                || TextUtils.isEmpty(mLoginParams.get("NamePasswordAuth.password")))
            return false;
        mModuleUsed = mMode;
        post(2, 17);
        return true;
    }

    public void vpnLogout() {
        mModuleUsed = 0;
        post(3, 0);
    }

    public String vpnGeterr() {
        return mError;
    }

    public int getModuleUsed() {
        return mModuleUsed;
    }

    // Answers later, on the main thread, as the SDK does.
    private void post(int result, int status) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mDelegate.vpnCallback(result, status);
            }
        });
    }
}
