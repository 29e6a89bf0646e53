/*
 * Wraps AudioManager focus for game audio: the constructor fetches the service, RequestFocus
 * builds and stores a permanent-gain request and returns the manager's result code, and
 * ReleaseFocus abandons the stored request. Focus changes reported to this listener are ignored.
 */
package com.valtefen.vct.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public class AudioUtilities implements AudioManager.OnAudioFocusChangeListener
{
    private AudioManager _am;
    private AudioFocusRequest _focusRequest;

    public AudioUtilities(Activity mainActivity)
    {
        _am = (AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
    }

    public int RequestFocus()
    {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Each call replaces the stored request, so ReleaseFocus abandons only the latest one.
        _focusRequest =
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(this)
                        .build();
        // Because delayed gain is accepted, the result can be a delayed grant rather than an
        // immediate one.
        return _am.requestAudioFocus(_focusRequest);
    }

    public void ReleaseFocus()
    {
        // Releasing before any request, or twice, does nothing.
        if (_am == null || _focusRequest == null)
            return;
        _am.abandonAudioFocusRequest(_focusRequest);
        _focusRequest = null;
    }
}
