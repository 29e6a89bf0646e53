/*
 * Lets Unity block capture of the activity window and watch for displays being added or removed.
 * makeScreenSecure sets FLAG_SECURE and then starts detection, which lazily fetches the
 * DisplayManager and registers a single listener. Each added or removed display updates a static
 * flag and sends a message to the Unity object ScreenProtectionController, while
 * isCurrentlyRecording lets Unity poll the flag. unmakeScreenSecure only clears the window flag,
 * so detection keeps running until stopRecordingDetection is called.
 */
package com.valtefen.vct;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class ScreenProtection {
    private static DisplayManager displayManager;
    private static DisplayManager.DisplayListener displayListener;
    /**
     * Written by the listener callbacks, which run on the UI thread's looper.
     */
    private static boolean isCurrentlyRecording = false; // Variable pour suivre l'état de l'enregistrement

    // Getter pour accéder à la valeur de isCurrentlyRecording depuis Unity
    public static boolean isCurrentlyRecording() {
        return isCurrentlyRecording;
    }

    public static void startRecordingDetection() {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The manager is fetched once and reused, even after detection stops.
                if (displayManager == null) {
                    displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
                }

                // This guard keeps repeated start calls from registering a second listener.
                if (displayListener == null) {
                    displayListener = new DisplayManager.DisplayListener() {
                        @Override
                        public void onDisplayAdded(int displayId) {
                            // Any added display counts, not only one created for recording.
                            isCurrentlyRecording = true; // Mettre à jour la variable
                            UnityPlayer.UnitySendMessage("ScreenProtectionController", "OnRecordingStarted", "");
                        }

                        @Override
                        public void onDisplayRemoved(int displayId) {
                            isCurrentlyRecording = false; // Mettre à jour la variable
                            UnityPlayer.UnitySendMessage("ScreenProtectionController", "OnRecordingStopped", "");
                        }

                        @Override
                        public void onDisplayChanged(int displayId) {
                            // Pas utilisé
                        }
                    };

                    // A null handler delivers callbacks on the looper of the calling thread, here
                    // the UI thread.
                    displayManager.registerDisplayListener(displayListener, null);
                }
            }
        });
    }

    public static void makeScreenSecure() {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

                // Already on the UI thread, so runOnUiThread inside this call runs the
                // registration immediately.
                startRecordingDetection();
            }
        });
    }

    public static void unmakeScreenSecure() {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
    }

    public static void stopRecordingDetection() {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nulling the listener lets a later start register a new one; isCurrentlyRecording
                // keeps its last value.
                if (displayListener != null && displayManager != null) {
                    displayManager.unregisterDisplayListener(displayListener);
                    displayListener = null;
                }
            }
        });
    }
}
