/*
 * Returns the item_classify_type_view layout resource id when invoked as a function.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

object ClassifyTypeLayoutProvider : () -> Int {

   override fun invoke(): Int = R.layout.item_classify_type_view
}
