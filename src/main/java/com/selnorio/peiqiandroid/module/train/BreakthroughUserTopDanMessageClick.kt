/*
 * Builds and shows a fixed-size honour-points dialog: a sound plays, the layout is inflated from
 * the anchor's context and shown through showNoCancelDialog, then its text and button are wired.
 * The styling and the OK handler both reach into that one inflated view, and the button closes the
 * dialog returned by the show call.
 */
package com.selnorio.peiqiandroid.module.train

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextColorCoustomStyleModel
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Click handler that plays a sound and shows a non-cancelable dialog with the user's honour points.
 */
internal class BreakthroughUserTopDanMessageClick(private val anchor: View) {

    suspend operator fun invoke(v: View?) {
        SoundPlayUtils.play(4)
        val view = anchor.context.inflate { R.layout.tiao_zhan_view }
        // Width and height are given in dp, 688 by 800, and converted to pixels for the current
        // screen density.
        val dialog = view.showNoCancelDialog(view.context.dip(688), view.context.dip(800)) {
            backgroundResource = R.drawable.award_bg
        }

        // If userDanMessage is null, the safe call yields null and toString turns it into the text
        // "null" after the label.
        val honorText = "荣誉值：${BApplication.userDanMessage?.honorPoint.toString()}"
        view.findViewById<TextView>(R.id.tv_bar_dialog_3)
            .setTextCoustomStyle1(honorText) {
                arrayListOf(TextColorCoustomStyleModel().apply {
                    coustomColor = Color.parseColor("#FddE62")
                    // The colored range covers the whole points text after the label.
                    start = 4
                    // The label is four characters long, so with 120 points the text is seven long
                    // and the range 4 to 7 spans exactly "120".
                    end = honorText.length
                })
            }
        view.findViewById<Button>(R.id.iv_bar_dialog_ok_3).onClick {
            // If the show call returned no dialog, the safe call makes the tap do nothing.
            dialog?.dismiss()
        }
    }
}
