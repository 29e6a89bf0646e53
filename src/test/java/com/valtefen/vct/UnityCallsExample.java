/*
 * Walks the plug-in through one session and prints each call's result together with the window's
 * secure flag, the visibility asked for the status bars and the root view's padding.
 * ScreenProtection is secured, sees a display come and go, and is then unsecured and stopped. An
 * AudioUtilities instance then requests and releases focus, and EdgeToEdge pads for a 48 pixel
 * navigation bar and hides and shows the status bar. ShadowLog sends log lines to standard output,
 * so the UnitySendMessage lines from the stub appear between the printed calls.
 */
package com.valtefen.vct;

import android.app.Activity;
import android.graphics.Insets;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part and no more: an activity under Robolectric as UnityPlayer.currentActivity, and
 * the plug-in called by class and method name, as the game's AndroidJavaClass and AndroidJavaObject
 * do. Not a test: run it with mvn -B test -Dtest=UnityCallsExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallsExample {
    /** Calls the method, then prints what it returned and the window's state. */
    private static void call(Object target, String className, String method) throws Exception {
        // Only public methods with no parameters can be called this way. A null target fits the
        // static methods. An exception thrown by the method comes back wrapped in
        // InvocationTargetException and ends run.
        Object result = Class.forName("com.valtefen.vct." + className).getMethod(method).invoke(target);
        Window window = UnityPlayer.currentActivity.getWindow();
        View root = window.getDecorView().getRootView();
        // A void method's result prints as null.
        System.out.println(className + "." + method + "() -> " + result
                + " | FLAG_SECURE " + ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0)
                + ", status bars shown " + ((window.getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars()) != 0)
                + ", root padding " + root.getPaddingLeft() + " " + root.getPaddingTop() + " " + root.getPaddingRight() + " " + root.getPaddingBottom());
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        call(null, "ScreenProtection", "makeScreenSecure");
        call(null, "ScreenProtection", "isCurrentlyRecording");
        // Detection was started by makeScreenSecure, so this display shows up as true in the next
        // call and as false after it is removed.
        int display = ShadowDisplayManager.addDisplay("");
        call(null, "ScreenProtection", "isCurrentlyRecording");
        ShadowDisplayManager.removeDisplay(display);
        call(null, "ScreenProtection", "isCurrentlyRecording");
        call(null, "ScreenProtection", "unmakeScreenSecure");
        call(null, "ScreenProtection", "stopRecordingDetection");

        // AudioUtilities has instance methods, so an object is built through its Activity
        // constructor first, as an AndroidJavaObject would be.
        Object audio = Class.forName("com.valtefen.vct.audio.AudioUtilities").getConstructor(Activity.class).newInstance(activity);
        call(audio, "audio.AudioUtilities", "RequestFocus");
        call(audio, "audio.AudioUtilities", "ReleaseFocus");

        // The setting is written before InsetsNavigationBars runs.
        Settings.Secure.putInt(activity.getContentResolver(), "navigation_mode", 0);
        call(null, "EdgeToEdge", "InsetsNavigationBars");
        // The system dispatches a 48 pixel navigation bar; the listener pads the root view by it.
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build());
        call(null, "EdgeToEdge", "HideStatusBar");
        call(null, "EdgeToEdge", "ShowStatusBar");
        call(null, "EdgeToEdge", "GetStatusBarHeight");
    }
}
