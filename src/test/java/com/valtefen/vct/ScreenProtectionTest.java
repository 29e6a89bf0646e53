/*
 * Tests ScreenProtection's FLAG_SECURE switch and its recording detection, which watches
 * Robolectric's ShadowDisplayManager for displays being added and removed. Each detected change
 * sets the answer of isCurrentlyRecording and sends one message to the ScreenProtectionController
 * object. The stub UnityPlayer only logs those messages, so the tests count log lines to count
 * them.
 */
package com.valtefen.vct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreenProtectionTest {
    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Static state outlives a test; a new test brings a new DisplayManager.
        ReflectionHelpers.setStaticField(ScreenProtection.class, "displayManager", null);
        ReflectionHelpers.setStaticField(ScreenProtection.class, "displayListener", null);
    }

    private static boolean secure() {
        return (UnityPlayer.currentActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    /**
     * The stub logs each message under the tag Unity with an empty third argument, so the string
     * must match that format exactly.
     */
    private static long sent(String method) {
        String message = "UnitySendMessage(ScreenProtectionController, " + method + ", )";
        return ShadowLog.getLogsForTag("Unity").stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void makeScreenSecureSetsFlagSecureAndStartsDetection() {
        ScreenProtection.makeScreenSecure();
        assertTrue(secure());
        // An added display, here with empty qualifiers, is what the listener treats as a recording
        // starting.
        ShadowDisplayManager.addDisplay("");
        assertTrue(ScreenProtection.isCurrentlyRecording());
    }

    @Test
    public void unmakeScreenSecureClearsFlagSecureWhileDetectionGoesOn() {
        ScreenProtection.makeScreenSecure();
        ScreenProtection.unmakeScreenSecure();
        assertFalse(secure());
        ShadowDisplayManager.addDisplay("");
        // Clearing the flag must not stop detection.
        assertTrue(ScreenProtection.isCurrentlyRecording());
    }

    @Test
    public void displayAddedAndRemovedSetIsCurrentlyRecordingAndMessageUnityOnce() {
        // Detection is started twice and makeScreenSecure may start it again, yet a single display
        // change must produce exactly one OnRecordingStarted message, so only one listener may
        // ever be registered.
        ScreenProtection.startRecordingDetection();
        ScreenProtection.startRecordingDetection();
        ScreenProtection.makeScreenSecure();
        int display = ShadowDisplayManager.addDisplay("");
        assertTrue(ScreenProtection.isCurrentlyRecording());
        assertEquals(1, sent("OnRecordingStarted"));
        ShadowDisplayManager.removeDisplay(display);
        assertFalse(ScreenProtection.isCurrentlyRecording());
        assertEquals(1, sent("OnRecordingStopped"));
    }

    @Test
    public void stopRecordingDetectionStopsMessagesKeepsFlagAndAllowsRestart() {
        ScreenProtection.startRecordingDetection();
        int display = ShadowDisplayManager.addDisplay("");
        // After stopping, the removal never reaches ScreenProtection. isCurrentlyRecording
        // therefore keeps the true it got from the earlier add, and no stop message is sent.
        ScreenProtection.stopRecordingDetection();
        ShadowDisplayManager.removeDisplay(display);
        assertTrue(ScreenProtection.isCurrentlyRecording());
        assertEquals(0, sent("OnRecordingStopped"));
        // Restarting must register a listener again. Adding and then removing a display gives
        // exactly one OnRecordingStopped message.
        ScreenProtection.startRecordingDetection();
        ShadowDisplayManager.removeDisplay(ShadowDisplayManager.addDisplay(""));
        assertFalse(ScreenProtection.isCurrentlyRecording());
        assertEquals(1, sent("OnRecordingStopped"));
    }
}
