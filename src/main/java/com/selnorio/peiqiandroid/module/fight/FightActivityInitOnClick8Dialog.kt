package com.selnorio.peiqiandroid.module.fight

import android.view.View

/**
 * Leaves the given dialog view unchanged; the layout needs no binding.
 */
internal object FightActivityInitOnClick8Dialog : (View) -> Unit {
    override fun invoke(view: View) {
        // the dialog view needs no extra setup
    }
}
