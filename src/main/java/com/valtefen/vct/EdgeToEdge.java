/*
 * Static helpers that Unity calls to adjust the system bars of UnityPlayer.currentActivity.
 * InsetsNavigationBars pads the root view for the navigation bar unless gesture navigation is
 * active. ShowStatusBar and HideStatusBar post window changes to the UI thread, using fullscreen
 * flags below API 35 and the insets controller from API 35. GetStatusBarHeight reads the visible
 * frame on the calling thread, and no state is kept between calls.
 */
package com.valtefen.vct;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.unity3d.player.UnityPlayer;

public class EdgeToEdge
{
    public static void InsetsNavigationBars()
    {
        Log.d("Unity", "InsetsNavigationBars() called");
        // Below API 35 nothing is installed, so the root view keeps its existing padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
            return;
        // The lambda runs on each insets dispatch, not now, and rereads the setting each time, so
        // a mode change applies at the next dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(UnityPlayer.currentActivity.getWindow().getDecorView().getRootView(), (v, insets) -> {
            final Window win = UnityPlayer.currentActivity.getWindow();
            // A device without the setting is taken to have three-button navigation.
            int navigationMode = Settings.Secure.getInt(win.getContext().getContentResolver(), "navigation_mode", 0);
            Log.d("Unity", "navigation_mode=" + navigationMode);
            if (navigationMode != 2) { // if not fully gesture navigation, need padding
                Insets pad = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // Top padding stays 0 so content still extends under the status bar; a 48 px
                // bottom bar gives padding (0, 0, 0, 48).
                v.setPadding(pad.left, 0, pad.right, pad.bottom);
                // Stops the system from drawing its contrast scrim behind the navigation bar.
                UnityPlayer.currentActivity.getWindow().setNavigationBarContrastEnforced(false);
            }
            // The insets are passed on unconsumed so default handling and child views still
            // receive them.
            return ViewCompat.onApplyWindowInsets(v, insets);
        });
    }

    public static void ShowStatusBar()
    {
        Log.d("Unity", "ShowStatusBar() called");
        final Activity activity = UnityPlayer.currentActivity;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
        {
            // The work is posted to the UI thread, so the method returns before the window
            // actually changes.
            activity.runOnUiThread(() -> {
                Log.d("Unity", "Show status bar using flag");
                final Window win = UnityPlayer.currentActivity.getWindow();
                win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                win.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                // Alpha 0x77 is 119 of 255, about 47 percent, giving a translucent black bar.
                win.setStatusBarColor(Color.argb(0x77, 0, 0, 0));
            });
            return;
        }
        activity.runOnUiThread(() -> {
            Log.d("Unity", "Show status bar using insets");
            final Window win = UnityPlayer.currentActivity.getWindow();
            WindowCompat.getInsetsController(win, win.getDecorView().getRootView()).show(WindowInsetsCompat.Type.statusBars());
        });
    }

    public static void HideStatusBar()
    {
        Log.d("Unity", "HideStatusBar() called");
        final Activity activity = UnityPlayer.currentActivity;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
        {
            activity.runOnUiThread(() -> {
                Log.d("Unity", "Hide status bar using flag");
                final Window win = UnityPlayer.currentActivity.getWindow();
                // Clearing FORCE_NOT_FULLSCREEN undoes what ShowStatusBar set; the colour it
                // applied stays.
                win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            });
            return;
        }
        activity.runOnUiThread(() -> {
            Log.d("Unity", "Hide status bar using insets");
            final Window win = UnityPlayer.currentActivity.getWindow();
            WindowCompat.getInsetsController(win, win.getDecorView().getRootView()).hide(WindowInsetsCompat.Type.statusBars());
        });
    }

    public static int GetStatusBarHeight()
    {
        Log.d("Unity", "GetStatusBarHeight() called");
        Rect rectangle = new Rect();
        final View unityView = UnityPlayer.currentActivity.getWindow().getDecorView().getRootView();
        unityView.getWindowVisibleDisplayFrame(rectangle);
        // The top of the visible frame, in pixels, is where the status bar ends while it is shown.
        return rectangle.top;
    }
}
