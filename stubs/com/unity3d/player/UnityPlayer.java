// Stand-in for the Unity engine, which is not rebuilt: just the activity that the plug-ins read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
