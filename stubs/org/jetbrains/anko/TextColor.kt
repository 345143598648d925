// Stand-in for Anko: the setter of textColorResource called by its JVM name.
package org.jetbrains.anko

import android.widget.TextView

fun TextView.setTextColorResource(colorRes: Int) {
    textColorResource = colorRes
}
