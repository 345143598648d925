/*
 * Stores values in one private SharedPreferences file whose name comes from the build. Reads
 * choose the getter by the runtime type of the default, and writes choose the putter by the type
 * of the value. A key must therefore be read with a default of the type it was written as.
 */
package com.renlalix.base_lib.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.renlalix.base_lib.BuildConfig

private fun Context.sp(): SharedPreferences = getSharedPreferences(BuildConfig.SP_NAME, Context.MODE_PRIVATE)

/** Reads [key] as the type of [default]; a Double is kept as its text. */
@Suppress("UNCHECKED_CAST")
fun <T> Context.getSpData(key: String, default: T): T {
    val sp = sp()
    // A missing key returns the default at once, so a null default never reaches the getters.
    if (!sp.contains(key)) return default
    // SharedPreferences has no Double type, so putSpData stores a Double as its text and it is
    // parsed back here. Text that fails to parse gives the default.
    return when (default) {
        is Boolean -> sp.getBoolean(key, default)
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Float -> sp.getFloat(key, default)
        is Double -> sp.getString(key, null)?.toDoubleOrNull() ?: default
        else -> sp.getString(key, default as String?)
    } as T
}

@JvmName("getSpDataOf")
fun <T> getSpData(context: Context, key: String, default: T): T = context.getSpData(key, default)

fun Context.hasSpData(key: String): Boolean = sp().contains(key)

@JvmName("hasSpDataOf")
fun hasSpData(context: Context, key: String): Boolean = context.hasSpData(key)

fun Context.putSpData(key: String, value: Any?) = putSpData(key to value)

fun Context.putSpData(vararg pairs: Pair<String, Any?>) {
    val editor = sp().edit()
    for ((key, value) in pairs) {
        when (value) {
            // A null value removes the key, so a later read returns the default.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
    }
    // apply updates memory at once and writes to disk in the background. All the pairs go in one
    // commit.
    editor.apply()
}

@JvmName("putSpDataOf")
fun putSpData(context: Context, key: String, value: Any?) = context.putSpData(key to value)

@JvmName("putSpDataOf")
fun putSpData(context: Context, pairs: Array<Pair<String, Any?>>) = context.putSpData(*pairs)

fun Context.rmSpTag(key: String) = sp().edit().remove(key).apply()

@JvmName("rmSpTagOf")
fun rmSpTag(context: Context, key: String) = context.rmSpTag(key)
