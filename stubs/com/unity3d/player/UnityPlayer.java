// Stand-in for the Unity engine's player class, with only what the plug-in calls.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's real UnityPlayer is a FrameLayout with engine methods such as UnitySendMessage; this
 * stub keeps only currentActivity.
 */
public class UnityPlayer {

    /** The engine sets this to the running activity. */
    public static Activity currentActivity;
}
