package com.selnorio.peiqiandroid.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** A colour for the characters from [start] to [end] of a styled text. */
class TextColorCoustomStyleModel {
    var coustomColor: Int = 0
    var start: Int = 0
    var end: Int = 0
}

/** Shows [text] in [tv] in the app's font. */
fun TextView.setTextCoustomStyle(context: Context, localbiaodi: TextView?, channeled: String?) {
    val target = localbiaodi ?: this
    TextStyleUtil.setFont(context, target)
    target.text = channeled
}

fun setTextCoustomStyle(context: Context, tv: TextView?, text: String?) = tv?.setTextCoustomStyle(context, tv, text)

fun setTextCoustomStyle(receiver: TextView?, context: Context, tv: TextView?, text: String?) = receiver?.setTextCoustomStyle(context, tv, text)

/**
 * Shows [text] in the app's font, then runs [after] on the view; colour ranges that [after]
 * returns are applied to the text.
 */
fun TextView.setTextCoustomStyle1(text: String, after: (TextView) -> Any?) {
    TextStyleUtil.setFont(context, this)
    this.text = text
    val styles = after(this) as? List<*> ?: return
    val spannable = SpannableString(text)
    styles.filterIsInstance<TextColorCoustomStyleModel>().forEach {
        spannable.setSpan(ForegroundColorSpan(it.coustomColor), it.start, minOf(it.end, text.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = spannable
}

@JvmName("setTextCoustomStyle1Of")
fun setTextCoustomStyle1(tv: TextView, text: String, after: (TextView) -> Any?) = tv.setTextCoustomStyle1(text, after)
