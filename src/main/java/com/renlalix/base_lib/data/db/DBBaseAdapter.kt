/*
 * Reads a single value for a reflected field from the current cursor row, using the column with
 * the field's name and the getter matching the field's declared type, boxed or primitive. discern
 * pairs that value with the field name.
 */
package com.renlalix.base_lib.data.db

import android.content.ContentValues
import android.database.Cursor
import java.lang.reflect.Field

open class DBBaseAdapter(
    val field: Field
) : DBParseAdapter {

    /**
     * Uses the constructor's field, so the pair's name and value always come from the same column.
     */
    override fun <T> discern(cs: Cursor): Pair<String, T?> = Pair(field.name, this.auto(field, cs) as T)

    override fun auto(field: Field, cs: Cursor): Any? = field.type?.let {
        val index = cs.getColumnIndex(field.name)
        when(it){
            Int::class.javaObjectType , Int::class.javaPrimitiveType -> cs.getInt(index)
            String::class.java -> cs.getString(index)
            // Only a stored 1 becomes true; 0 or any other integer becomes false.
            Boolean::class.javaObjectType,Boolean::class.javaPrimitiveType -> cs.getInt(index)==1
            // A single Byte field reads the first byte of the column's blob.
            Byte::class.javaObjectType,Byte::class.javaPrimitiveType -> cs.getBlob(index)[0]
            Double::class.javaObjectType,Double::class.javaPrimitiveType -> cs.getDouble(index)
            Float::class.javaObjectType,Float::class.javaPrimitiveType -> cs.getFloat(index)
            Short::class.javaObjectType,Short::class.javaPrimitiveType -> cs.getShort(index)
            Long::class.javaObjectType,Long::class.javaPrimitiveType -> cs.getLong(index)
            Array<Byte>::class.java,ByteArray::class.java ->cs.getBlob(index)
            else -> null
        }
    }

    /**
     * Returns an empty ContentValues whatever obj holds.
     */
    override fun <T> compile(obj: T)= ContentValues()

}
