package com.selnorio.peiqiandroid.util

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import com.selnorio.peiqiandroid.R

/**
 * The game's sound effects, by the codes of HintConstant. Every code plays the one placeholder
 * tone the app ships.
 */
class SoundPlayUtils {
    companion object {
        private var pool: SoundPool? = null
        private var sound = 0

        fun init(context: Context) {
            pool = SoundPool(4, AudioManager.STREAM_MUSIC, 0)
            sound = pool!!.load(context, R.raw.hint, 1)
        }

        fun play(id: Int) {
            pool?.play(sound, 1f, 1f, 0, 0, 1f)
        }
    }
}
