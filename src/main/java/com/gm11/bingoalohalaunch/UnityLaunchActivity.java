/*
 * Unity player activity that passes its creation, activity results and permission results on to
 * CGSdk, and starts the install referrer lookup when created.
 */
package com.gm11.bingoalohalaunch;

import android.content.Intent;
import android.os.Bundle;

import com.caltanix.sdk.CGSdk;
import com.unity3d.player.UnityPlayerActivity;

public class UnityLaunchActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; the referrer lookup then starts asynchronously.
        CGSdk.onCreate(this, savedInstanceState);
        InstallReferrerUtil.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CGSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the other two callbacks, CGSdk receives permission results before the superclass
        // does.
        CGSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
