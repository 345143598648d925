/*
 * Reflectively fills one instance of clz from a cursor, one declared field at a time, with each
 * field's value coming from the adapter that autoMatching returns.
 */
package com.renlalix.base_lib.data.db

import android.content.ContentValues
import android.database.Cursor

import java.lang.reflect.Field

class DBObjectAdapter(val clz: Class<*>) : DBParseAdapter {
    /**
     * The instance is created once here, so every discern call writes into the same object and
     * returns it again.
     */
    val model = clz.newInstance()

    override fun <T> compile(obj: T): ContentValues {
        TODO("not implemented")
    }

    override fun auto(field: Field, cs: Cursor): Any? {
        return null
    }

    override fun <T> discern(cs: Cursor): Pair<String, T> {
        clz.declaredFields.forEach { field ->
            field.isAccessible = true
            autoMatching(field).discern<Any>(cs).also {
                field.set(model, it.second)
            }
        }
        return Pair(clz.simpleName, model as T)
    }
}
