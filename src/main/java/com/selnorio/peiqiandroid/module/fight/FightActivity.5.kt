package com.selnorio.peiqiandroid.module.fight

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.weiqi.BoardSelectCallBack
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class FightActivity : BaseActivity(), BoardSelectCallBack {

    // Builds and shows the game settings dialog
    private fun setDialog() {
        val view = inflate { R.layout.layout_fight_set }
        //弹框的按钮隐藏都放在这里
        view.findViewById<RelativeLayout>(R.id.rly_accpet_fight_set).setShow(false)
        view.findViewById<RelativeLayout>(R.id.rly_helper_play).setShow(false)
        view.findViewById<LinearLayout>(R.id.lly_set_bottom).setShow(false)
        // Width and height are 688 by 850 dp, converted to pixels for the screen's density.
        var dialog = view.showDialog(view.context.dip(688), view.context.dip(850)) { }
        checkStateButton(view)//设置选择按钮的初始状态
        setSwitch(view)//此方法为必须，设置按钮的选择回调
        val ivDialogClose = view.findViewById<ImageView>(R.id.iv_dialog_set_close)
        ivDialogClose.onClick { dialog?.dismiss() }
        val btnSure = view.findViewById<Button>(R.id.btn_set_sure)
        // Confirm does the same as close here: it only dismisses the dialog.
        btnSure.onClick { dialog?.dismiss() }
    }

}
