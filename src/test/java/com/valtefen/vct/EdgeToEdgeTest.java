/*
 * Tests EdgeToEdge's static methods against the window of a Robolectric activity placed in
 * UnityPlayer.currentActivity, which is where EdgeToEdge finds its window. setUp builds a new
 * activity for every test, so padding listeners and flags don't carry over. Some tests lower
 * Build.VERSION.SDK_INT to 34 to take the path for Android before 15, and restoreSdk sets it back
 * afterwards. The nested shadow fixes the visible display frame so the status bar height has a
 * known value.
 */
package com.valtefen.vct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EdgeToEdgeTest {
    private Window window;

    @Implements(ViewGroup.class)
    public static class ShadowFrameBelowStatusBar extends ShadowViewGroup {
        @Implementation
        protected void getWindowVisibleDisplayFrame(Rect outRect) {
            outRect.set(0, 63, 320, 470);
        }
    }

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        window = UnityPlayer.currentActivity.getWindow();
    }

    @After
    public void restoreSdk() {
        // SDK_INT is a static field, so a value lowered by one test would otherwise stay for the
        // tests that run after it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
    }

    /**
     * A null mode leaves the navigation_mode setting unwritten. Insets of left 10, top 5, right 20
     * and bottom 30 are sent only after InsetsNavigationBars has set its listener, and the padding
     * is read back from the root view.
     */
    private Rect paddingAfterNavigationBarInsets(Integer navigationMode) {
        if (navigationMode != null)
            Settings.Secure.putInt(window.getContext().getContentResolver(), "navigation_mode", navigationMode);
        EdgeToEdge.InsetsNavigationBars();
        View root = window.getDecorView().getRootView();
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(10, 5, 20, 30)).build());
        return new Rect(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom());
    }

    private boolean hasFlag(int flag) {
        return (window.getAttributes().flags & flag) != 0;
    }

    private boolean statusBarsRequestedVisible() {
        return (window.getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars()) != 0;
    }

    @Test
    public void insetsNavigationBarsPadsRootByNavigationBarWithButtonsOrUnsetMode() {
        // With the mode unset, the left, right and bottom insets become padding and the top 5 does
        // not, so the result is 10, 0, 20, 30.
        assertEquals(new Rect(10, 0, 20, 30), paddingAfterNavigationBarInsets(null));
    }

    @Test
    public void insetsNavigationBarsLeavesGesturesAndOldAndroidUnpadded() {
        // Mode 2 must leave all four paddings at zero.
        assertEquals(new Rect(), paddingAfterNavigationBarInsets(2));
        // A fresh activity drops the listener set by the call above, so the next check sees only
        // what SDK 34 with mode 0 does.
        setUp();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 34);
        assertEquals(new Rect(), paddingAfterNavigationBarInsets(0));
    }

    @Test
    public void hideAndShowStatusBarUseTheInsetsController() {
        EdgeToEdge.HideStatusBar();
        // The check reads what the insets controller was asked to show, not any window flag.
        assertFalse(statusBarsRequestedVisible());
        EdgeToEdge.ShowStatusBar();
        assertTrue(statusBarsRequestedVisible());
    }

    @Test
    public void hideAndShowStatusBarUseWindowFlagsBelowAndroid15() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 34);
        // FLAG_FULLSCREEN is set first so the test can see ShowStatusBar clear it.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EdgeToEdge.ShowStatusBar();
        assertFalse(hasFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertTrue(hasFlag(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
        // On this path ShowStatusBar also tints the status bar black at alpha 0x77.
        assertEquals(Color.argb(0x77, 0, 0, 0), window.getStatusBarColor());
        EdgeToEdge.HideStatusBar();
        assertTrue(hasFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertFalse(hasFlag(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
    }

    @Test
    @Config(shadows = ShadowFrameBelowStatusBar.class)
    public void getStatusBarHeightIsTheVisibleFrameTop() {
        // 63 is the top of the frame that the shadow returns.
        assertEquals(63, EdgeToEdge.GetStatusBarHeight());
    }
}
