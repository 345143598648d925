/*
 * Requests music-stream focus and maps focus changes onto start, pause and stop of the given
 * AudioListener; release gives back the focus of the latest request only.
 */
package com.selnorio.peiqiandroid.util

import android.content.Context
import android.media.AudioManager

/** Asks for audio focus and tells the listener when the app gains or loses it. */
class AudioFocusManager {
    interface AudioListener {
        fun start()
        fun pause()
        fun stop()
    }

    private var audioManager: AudioManager? = null
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    fun requestTheAudioFocus(context: Context, listener: AudioListener): Int {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        focusListener = AudioManager.OnAudioFocusChangeListener { change ->
            when (change) {
                AudioManager.AUDIOFOCUS_GAIN -> listener.start()
                // Short losses pause, with or without ducking; only a permanent loss stops, and
                // any other change is ignored.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> listener.pause()
                AudioManager.AUDIOFOCUS_LOSS -> listener.stop()
            }
        }
        // Returns the system's answer, such as AUDIOFOCUS_REQUEST_GRANTED.
        return audioManager!!.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    fun releaseTheAudioFocus() {
        focusListener?.let { audioManager?.abandonAudioFocus(it) }
    }
}
