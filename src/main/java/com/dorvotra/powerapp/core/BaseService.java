/*
 * Gives subclasses the activity registered under a window id, looked up through the application's
 * ServiceManager.
 */
package com.dorvotra.powerapp.core;

import android.app.Activity;

import com.dorvotra.powerapp.PowerApplication;

public abstract class BaseService {

    public Activity getActivity(int sid) {
        return PowerApplication.getInstance().getServiceManagerInstance().getActivity(sid);
    }
}
