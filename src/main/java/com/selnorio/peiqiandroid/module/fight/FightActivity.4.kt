package com.selnorio.peiqiandroid.module.fight

import android.widget.Button
import android.widget.ImageView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.weiqi.BoardSelectCallBack
import org.jetbrains.anko.sdk25.coroutines.onClick

class FightActivity : BaseActivity(), BoardSelectCallBack {

    /**
     * Must run after the layout is set, because every findViewById result is used without a null
     * check.
     */
    private fun initOnClick() {
        findViewById<ImageView>(R.id.iv_back).onClick { back() }
        findViewById<ImageView>(R.id.image_view_fight_set).onClick {
            setDialog()
        }
        // Arrow buttons move the current stay position: 1 up, 2 down, 3 left, 4 right
        findViewById<Button>(R.id.btn_golden_top_arrows).onClick {
            // Taps made while gameView is null are silently ignored; the same applies to all the
            // gameView calls below.
            gameView?.moveCurrentStayPos(1)
        }
        findViewById<Button>(R.id.btn_golden_bottom_arrows).onClick {
            gameView?.moveCurrentStayPos(2)
        }
        findViewById<Button>(R.id.btn_golden_left_arrows).onClick {
            gameView?.moveCurrentStayPos(3)
        }
        findViewById<Button>(R.id.btn_golden_right_arrows).onClick {
            gameView?.moveCurrentStayPos(4)
        }
        findViewById<Button>(R.id.btn_sure_play).onClick {
            gameView?.surePlay()
        }
        // Each handler factory is called once here, at registration, and the handler it returns
        // runs on every click.
        findViewById<Button>(R.id.btn_fight_faile).onClick(fightFaileHandler(this))
        findViewById<Button>(R.id.btn_apply_point).onClick(applyPointHandler(this))
        findViewById<Button>(R.id.btn_stop_one_hand).onClick(stopOneHandHandler(this))
        findViewById<Button>(R.id.btn_get_situation).onClick(getSituationHandler(this))
        findViewById<Button>(R.id.btn_close_situation).onClick {
            closeSituationBtn()
        }
    }
}
