// Stand-in for Unity's com.unity3d.player.UnityPlayer, which the Unity engine brings at run time and
// which is not rebuilt here. It holds only the two members the plug-in uses, so that the plug-in
// compiles and runs under Robolectric; it is left out of the plug-in jar.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /**
     * Only tests set this here. In Unity, the player sets it.
     */
    public static Activity currentActivity;

    // Unity hands the message to a method of a GameObject; here it is only logged.
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
