/*
 * Keeps the running Application in a static field and builds one ServiceManager in onCreate.
 * Activities and services reach the shared window registry and the single PowerVpn through
 * getInstance().
 */
package com.dorvotra.powerapp;

import android.app.Application;

import com.dorvotra.powerapp.core.ServiceManager;

public class PowerApplication extends Application {

    private static PowerApplication sInstance;
    private ServiceManager mServiceManager;

    public static PowerApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mServiceManager = new ServiceManager();
    }

    public ServiceManager getServiceManagerInstance() {
        return mServiceManager;
    }
}
