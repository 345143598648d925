package com.renlalix.base_lib.data.db

import android.content.ContentValues
import android.database.Cursor
import java.lang.reflect.Field

class DBArrayAdapter(
    val clazz: Class<*>,
    val field: Field
) : DBParseAdapter {


    /**
     * Reads the column named by the field argument, not the constructor's field. It runs that
     * column's text as a query and parses each row it returns as a new clazz.
     */
    override fun auto(field: Field, cs: Cursor): Any? = mutableListOf<Any?>().run {
        DBHelper.getInstance().execReadSQL {
            it?.rawQuery(cs.getString(cs.getColumnIndex(field.name)), null)?.use { rows ->
                while (rows.moveToNext()) this.add(DBObjectAdapter(clazz).discern<Any?>(rows).second)
            }
        }
        this
    }

    override fun <T> discern(cs: Cursor): Pair<String, T?> = Pair(field.name, this.auto(field, cs) as T)
    override fun <T> compile(obj: T): ContentValues = ContentValues()
}
