/*
 * Exit action for the invalid-fight dialog: it dismisses the dialog held in the shared reference,
 * finishes the fight activity and starts MainActivity.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
import android.support.v7.app.AppCompatDialog
import android.view.View

import com.selnorio.peiqiandroid.module.MainActivity

import kotlinx.coroutines.experimental.CoroutineScope

import kotlin.jvm.internal.Ref

class FightInvalidExit (private val dialog: Ref.ObjectRef<AppCompatDialog?>,
                        private val activity: FightActivity): (CoroutineScope, View?) -> Unit {


    override fun invoke(scope: CoroutineScope, v: View?) {
        // dialog.element must be set before the click, otherwise this throws and the activity is
        // not left.
        dialog.element!!.dismiss()
        activity.finish()
        activity.startActivity(Intent(activity,MainActivity::class.java))
    }
}
