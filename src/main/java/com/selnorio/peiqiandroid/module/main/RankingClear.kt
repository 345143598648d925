/*
 * Click block that removes every child of the lly_ranking container found under rankingView, then
 * dismisses the dialog held in a shared Ref holder.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.LinearLayout

import com.selnorio.peiqiandroid.R

import kotlin.coroutines.experimental.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

// Empties the ranking list, then closes the dialog.
class RankingClear(
        private val rankingView: View,
        private val dialog: Ref.ObjectRef<AppCompatDialog>
): Function3<CoroutineScope, View?, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, view: View?, continuation: Continuation<Unit>): Any? {
        rankingView.findViewById<LinearLayout>(R.id.lly_ranking).removeAllViews()
        // This runs after the list is cleared, so an empty holder throws only once the children
        // are already gone.
        dialog.element!!.dismiss()
        return Unit
    }
}
