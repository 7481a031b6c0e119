// Stand-in for the Unity engine's player view. The engine is not part of this project: the view
// stays empty, and its constructor publishes the activity that the plug-ins read by reflection.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }
}
