/*
 * Builds FightActivity's resign confirmation: inflates the dialog layout, shows it, writes the
 * question and gives each button a handler that receives the shown dialog, so either button can
 * close it.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ppx.kotlin.utils.inject.inflate
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Asks whether to resign; the sure button resigns the game.
 */
internal class FightActivityInitOnClick8(val activity: FightActivity) {
    suspend fun onClick(scope: CoroutineScope, v: View?) {
        val view = inflate(activity, FightActivityInitOnClick8Layout)
        // view.dip turns the 600 by 460 dp size into pixels for the current screen, so the dialog
        // keeps its proportions across densities.
        val dialog = view.showDialog(view.dip(600), view.dip(460), FightActivityInitOnClick8Dialog)
        view.findViewById<TextView>(R.id.tv_dialog_content).text = "确定认输吗?"
        view.findViewById<Button>(R.id.btn_dialog_cancel).onClick { FightActivityInitOnClick8Dismiss(dialog).onClick(this, it) }
        view.findViewById<Button>(R.id.btn_dialog_sure).onClick { FightActivityInitOnClick8GiveUp(dialog, this@FightActivityInitOnClick8).onClick(this, it) }
    }
}
