// Stand-in for the members of Anko (org.jetbrains.anko) that the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

inline fun <reified T : View> Activity.find(id: Int): T = findViewById(id)

inline fun <reified T : View> View.find(id: Int): T = findViewById(id)

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

/**
 * Extras of other types are skipped silently; Anko also takes Parcelable, arrays and bundles and
 * throws on any other.
 */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    params.forEach { (key, value) ->
        when (value) {
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is java.io.Serializable -> intent.putExtra(key, value)
        }
    }
    startActivity(intent)
}

/**
 * Reading throws UnsupportedOperationException here, where Anko throws AnkoException.
 */
var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException()
    set(value) = setTextColor(context.resources.getColor(value))

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException()
    set(value) = setImageResource(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException()
    set(value) = setBackgroundResource(value)
