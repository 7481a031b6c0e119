/*
 * Sets the contract every SDK module follows: CGSdk calls initialize with the module's config
 * section, then passes on lifecycle, activity result, login, logout and network events through the
 * hooks below.
 */
package com.caltanix.sdk;

import android.content.Intent;

import org.json.JSONObject;

/**
 * A part of the SDK that CGSdk sets up from its part of the config and hands the app's events to.
 * The hooks do nothing unless a module overrides them.
 */
public abstract class BaseModule {
    /**
     * Subclasses set this themselves; nothing in this class ever sets it to true.
     */
    protected boolean moduleInitialized = false;

    public abstract void initialize(JSONObject config) throws Exception;

    public boolean isModuleInitialized() {
        return moduleInitialized;
    }

    public boolean isUserLoginRequired() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onUserLogin(String uid) {
    }

    public void onUserLogout() {
    }

    public void netWorkConnection(boolean isConnect) {
    }
}
