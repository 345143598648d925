/*
 * Holds a string; asd reads the density of a newly built DisplayMetrics.
 */
package com.renlalix.base_lib

import android.util.DisplayMetrics

class KotlinTest(val str: String) {

    fun asd() {
        val dm = DisplayMetrics().density
    }
}
