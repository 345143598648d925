/*
 * Listens for RadioGroup selection changes and fills the lly_ranking container with one of two
 * ranking views held by mianView: rb_all_man shows totalHardRankingView2, and rb_my_schoolmate
 * shows totalHardRankingView1.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.selnorio.peiqiandroid.R

class MianViewPKt8(private val view: View, private val mianView: MianView) :
        RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_all_man -> {
                // Clearing the container first keeps it to one child, so switching back and forth
                // never stacks the ranking views.
                view.findViewById<LinearLayout>(R.id.lly_ranking).removeAllViews()
                view.findViewById<LinearLayout>(R.id.lly_ranking).addView(mianView.totalHardRankingView2.view)
            }
            R.id.rb_my_schoolmate -> {
                view.findViewById<LinearLayout>(R.id.lly_ranking).removeAllViews()
                view.findViewById<LinearLayout>(R.id.lly_ranking).addView(mianView.totalHardRankingView1.view)
            }
        }
    }
}
