package com.selnorio.peiqiandroid.module.fight

import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.Button
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.util.AudioFocusManager
import com.selnorio.peiqiandroid.weiqi.BoardSelectCallBack
import org.jetbrains.anko.sdk25.coroutines.onClick

class FightActivity : BaseActivity(), BoardSelectCallBack {

    private var mp: MediaPlayer = MediaPlayer()

    private var audioFocusManager = AudioFocusManager()  //音频焦点监听管理

    override fun initData() {

    }

    private fun checkStateButton(view: View) {
        // Background music and hand numbers stay off until a value is stored, while the next two
        // switches count a missing value as on.
        view.findViewById<Button>(R.id.btn_bg_music_switch).isSelected = hasSpData(this, "isBgMusicSwitch") && getSpData(this, "isBgMusicSwitch", false)!!
        view.findViewById<Button>(R.id.btn_down_game_music).isSelected = !hasSpData(this, "isDownGameMusicSwitch") || getSpData(this, "isDownGameMusicSwitch", false)!!
        view.findViewById<Button>(R.id.btn_helper_coord).isSelected = !hasSpData(this, "isShowHelperCoord") || getSpData(this, "isShowHelperCoord", false)!!
        view.findViewById<Button>(R.id.btn_show_hand_number).isSelected = hasSpData(this, "isShowHandNumberSwitch") && getSpData(this, "isShowHandNumberSwitch", false)!!
    }

    private fun setSwitch(view: View) {
        view.findViewById<Button>(R.id.btn_bg_music_switch).onClick {
            view.findViewById<Button>(R.id.btn_bg_music_switch).isSelected = !view.findViewById<Button>(R.id.btn_bg_music_switch).isSelected
            if (view.findViewById<Button>(R.id.btn_bg_music_switch).isSelected) {
                startPlay()
            } else {
                // A released player cannot be started again. startPlay assigns a new instance when
                // the switch is turned back on.
                this@FightActivity.mp.stop()
                this@FightActivity.mp.release()
            }
            // The value stored is the state after toggling.
            putSpData(this@FightActivity, "isBgMusicSwitch", view.findViewById<Button>(R.id.btn_bg_music_switch).isSelected)
        }

        view.findViewById<Button>(R.id.btn_down_game_music).onClick {
            view.findViewById<Button>(R.id.btn_down_game_music).isSelected = !view.findViewById<Button>(R.id.btn_down_game_music).isSelected
            putSpData(this@FightActivity, "isDownGameMusicSwitch", view.findViewById<Button>(R.id.btn_down_game_music).isSelected)
        }

        view.findViewById<Button>(R.id.btn_helper_coord).onClick {
            view.findViewById<Button>(R.id.btn_helper_coord).isSelected = !view.findViewById<Button>(R.id.btn_helper_coord).isSelected
            // The board is updated only when gameView exists, but the choice is stored either way.
            gameView?.let {
                it.showHelperCoord(view.findViewById<Button>(R.id.btn_helper_coord).isSelected)
            }
            putSpData(this@FightActivity, "isShowHelperCoord", view.findViewById<Button>(R.id.btn_helper_coord).isSelected)
        }

        view.findViewById<Button>(R.id.btn_show_hand_number).onClick {
            view.findViewById<Button>(R.id.btn_show_hand_number).isSelected = !view.findViewById<Button>(R.id.btn_show_hand_number).isSelected
            gameView?.let {
                it.isDrawChessNum(view.findViewById<Button>(R.id.btn_show_hand_number).isSelected)
            }
            putSpData(this@FightActivity, "isShowHandNumberSwitch", view.findViewById<Button>(R.id.btn_show_hand_number).isSelected)
        }
    }

    //播放背景音乐
    fun startPlay() {
        mp = MediaPlayer.create(this, R.raw.app_music_bg2)
        // Playback starts only when focus is granted. If it is refused, the player created above
        // stays idle.
        if (audioFocusManager != null && audioFocusManager!!.requestTheAudioFocus(this, object : AudioFocusManager.AudioListener {
                    // Calls startPlay again, which creates a new MediaPlayer and asks for focus
                    // again.
                    override fun start() {//一段时间后收到其他应用释放焦点的通知，重新获取焦点，播放另一个应用后自己的播放逻辑
                        startPlay()
                        logi(this, "BreakthroughActivity  onAudioFocusChange =========start======重新获取焦点====")
                    }

                    override fun pause() {
                        mp?.pause()
                        logi(this, "BreakthroughActivity  onAudioFocusChange =========pause======暂停焦点====")
                    }

                    override fun stop() {
                        mp?.stop()
                        logi(this, "BreakthroughActivity  onAudioFocusChange =========stop======停止焦点====")
                    }
                }) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            logi(this, "BreakthroughActivity  onAudioFocusChange =========start======第一次获取焦点====")
            try {
                // A player that is still playing is stopped, released and replaced, so playback
                // starts from the beginning.
                if (mp!!.isPlaying) {
                    mp!!.stop()
                    mp!!.release()
                    mp = MediaPlayer.create(this@FightActivity, R.raw.app_music_bg2)

                }

                mp!!.start()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

            mp!!.start()
            // The first run plays once. From the first completion on, looping keeps it repeating.
            mp!!.setOnCompletionListener { player ->
                try {
                    mp!!.start()
                    mp!!.isLooping = true
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }

            // Returning false leaves the error unhandled, so the completion listener runs and
            // tries to restart playback.
            mp!!.setOnErrorListener { _, _, _ -> false }
        }

    }
}
