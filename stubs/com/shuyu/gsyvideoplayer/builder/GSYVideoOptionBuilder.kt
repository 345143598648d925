// Plain stand-in for GSYVideoPlayer's option builder: it keeps the options the player stand-in uses.
package com.shuyu.gsyvideoplayer.builder

import android.view.View
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class GSYVideoOptionBuilder {
    private var thumb: View? = null
    private var url: String? = null
    private var title: String? = null
    private var callBack: GSYSampleCallBack? = null

    fun setThumbImageView(view: View) = apply { thumb = view }
    fun setUrl(url: String?) = apply { this.url = url }
    fun setVideoTitle(title: String?) = apply { this.title = title }
    fun setVideoAllCallBack(callBack: GSYSampleCallBack) = apply { this.callBack = callBack }
    /**
     * From here each option is dropped and build never applies it, nor the thumb; GSYVideoPlayer's
     * build passes them to the player.
     */
    fun setCacheWithPlay(cache: Boolean) = this
    fun setIsTouchWiget(touch: Boolean) = this
    fun setRotateViewAuto(auto: Boolean) = this
    fun setLockLand(lock: Boolean) = this
    fun setAutoFullWithSize(auto: Boolean) = this
    fun setShowFullAnimation(show: Boolean) = this
    fun setNeedLockFull(need: Boolean) = this
    fun setSeekRatio(ratio: Float) = this
    fun setLockClickListener(listener: LockClickListener) = this

    fun build(player: StandardGSYVideoPlayer?) {
        player ?: return
        player.url = url
        player.titleTextView.text = title
        player.callBack = callBack
    }
}
