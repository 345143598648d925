/*
 * Shows the game rule screen. Its only behaviour is a back button that closes the activity, and
 * initData does nothing.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.ImageView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class GameRuleActivity :BaseActivity(){
    override fun initView() {
        setContentView(R.layout.activity_game_rule)
        //返回按钮
        val ivBack :ImageView = findViewById(R.id.iv_game_rule_back)
        ivBack.onClick {
            finish()
        }
    }

    override fun initData() {

    }

}
