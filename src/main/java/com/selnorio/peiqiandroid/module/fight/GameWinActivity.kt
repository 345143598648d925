/*
 * Only shows the game win layout; it sets no click handlers and loads no data.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity

class GameWinActivity :BaseActivity(){
    override fun initView() {
        setContentView(R.layout.activity_game_win)
    }

    override fun initData() {

    }
}
