/*
 * Checks AudioUtilities against Robolectric's ShadowAudioManager. The shadow answers focus
 * requests with a preset result and records the last request and the last abandoned request. setUp
 * gives each test a new activity, AudioUtilities and shadow, so nothing recorded carries over.
 */
package com.valtefen.vct.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class AudioUtilitiesTest {
    private AudioUtilities audio;
    private ShadowAudioManager audioManager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        audio = new AudioUtilities(activity);
        audioManager = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
    }

    @Test
    public void requestFocusAsksGameMusicFocusAndReturnsTheAnswer() {
        // A delayed answer rather than a granted one shows that RequestFocus returns what the
        // manager said instead of a fixed value.
        audioManager.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_DELAYED);
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_DELAYED, audio.RequestFocus());
        AudioFocusRequest request = audioManager.getLastAudioFocusRequest().audioFocusRequest;
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.getFocusGain());
        assertEquals(AudioAttributes.USAGE_GAME, request.getAudioAttributes().getUsage());
        assertEquals(AudioAttributes.CONTENT_TYPE_MUSIC, request.getAudioAttributes().getContentType());
        // A request that did not accept delayed gain could never get the delayed answer set above.
        assertTrue(request.acceptsDelayedFocusGain());
    }

    @Test
    public void releaseFocusAbandonsTheRequestAndNothingBeforeIt() {
        // With no request made yet, releasing must abandon nothing.
        audio.ReleaseFocus();
        assertNull(audioManager.getLastAbandonedAudioFocusRequest());
        audio.RequestFocus();
        AudioFocusRequest request = audioManager.getLastAudioFocusRequest().audioFocusRequest;
        audio.ReleaseFocus();
        // assertSame proves the object abandoned is the very request built by RequestFocus, so
        // AudioUtilities keeps it between the two calls.
        assertSame(request, audioManager.getLastAbandonedAudioFocusRequest());
    }
}
