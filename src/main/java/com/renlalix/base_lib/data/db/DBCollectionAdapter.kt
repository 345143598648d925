/*
 * Implements DBParseAdapter for collections, where compile always returns an empty ContentValues
 * whatever object it is given.
 */
package com.renlalix.base_lib.data.db

import android.content.ContentValues
import android.database.Cursor
import java.lang.reflect.Field

class DBCollectionAdapter:DBParseAdapter{
    override fun <T> discern(cs: Cursor): Pair<String, T?> {
        TODO("not implemented")
    }

    override fun auto(field: Field, cs: Cursor): Any? {
        TODO("not implemented")
    }

    override fun <T> compile(obj: T): ContentValues {
        return ContentValues()
    }
}
