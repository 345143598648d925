/*
 * Maps model objects to and from SQLite rows by reflection, with each declared field becoming a
 * column of the same name. insert walks the model's fields and fills ContentValues by field type,
 * writing other objects as Gson JSON text. query and queryModel select from the table named after
 * the class and rebuild one instance per row with the matching cursor getters. Columns are found
 * by field name only, so the table name and field set must agree between writing and reading.
 */
package com.renlalix.base_lib.data.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.renlalix.base_lib.model.BModel
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.util.isNull
import com.google.gson.Gson
import org.jetbrains.anko.db.select

/**
 * Function: 专门处理实体类的数据库操作
 */

fun SQLiteDatabase.insert(model: BModel, table: String = "") {
    val values = ContentValues()
    // declaredFields holds only the class's own fields, so fields inherited from a superclass are
    // not written.
    val fields = model.javaClass.declaredFields
    for (f in fields) {
        val type = f.type
        // Needed so private fields can be read through reflection.
        f.isAccessible = true
        // _id is left out so SQLite can assign the row id itself.
        if (f.name == "_id") {
            continue
        }
        // Field types not matched by the explicit class branches reach the final branch, which
        // stores the value as Gson JSON text, or "{}" when the value is null.
        when (type) {
            // A null boxed value is stored as SQL NULL.
            Int::class.javaObjectType, Int::class.java, Int::class.javaPrimitiveType -> values.put(f.name, f.get(model) as Int?)

            // A null String is stored as SQL NULL.
            String::class.javaObjectType, String::class.java -> values.put(f.name, f.get(model) as String?)

            // ContentValues keeps the Boolean, which SQLite stores as 1 or 0; query turns it back
            // with getInt != 0.
            Boolean::class.javaObjectType, Boolean::class.java, Boolean::class.javaPrimitiveType -> values.put(f.name, (f.get(model) as Boolean))

            Byte::class.javaObjectType, Byte::class.java, Byte::class.javaPrimitiveType -> values.put(f.name, f.get(model) as Byte)

            Double::class.javaObjectType, Double::class.java, Double::class.javaPrimitiveType -> values.put(f.name, f.get(model) as Double)

            ByteArray::class.javaObjectType, ByteArray::class.java, Array<Byte>::class.java -> values.put(f.name, f.get(model) as ByteArray)

            Float::class.javaObjectType, Float::class.java, Float::class.javaPrimitiveType -> values.put(f.name, f.get(model) as Float)

            Short::class.javaObjectType, Short::class.java, Short::class.javaPrimitiveType -> values.put(f.name, f.get(model) as Short)

            Long::class.javaObjectType, Long::class.java, Long::class.javaPrimitiveType -> values.put(f.name, f.get(model) as Long)

            is Collection<*>, is Array<*> -> values.put(f.name, f.get(model)?.run { Gson().toJson(this) } ?: "[]")

            is Any -> values.put(f.name, f.get(model)?.run { Gson().toJson(this) } ?: "{}")
        }
    }
    // The table is the given name unless isNull rejects it, in which case the model's simple class
    // name is used, the same name query and queryModel read from by default.
    insert(table.takeUnless { isNull(it) } ?: model.javaClass.simpleName, null, values)
}

/**
 * Reads every row of table str, by default T's simple class name, into a new T per row; an empty
 * table gives an empty list.
 */
private inline fun <reified T> SQLiteDatabase.query(str: String = T::class.java.simpleName): List<T> {
    val list = mutableListOf<T>()
    select(str)
            .exec {
                while (moveToNext()) {
                    // Requires T to have a no-argument constructor reachable by reflection.
                    val entity = T::class.java.newInstance()
                    T::class.java.declaredFields.forEach {
                        val type = it.type
                        // getColumnIndex gives -1 when the table has no column named after the
                        // field.
                        val index = getColumnIndex(it.name)
                        it.isAccessible = true
                        when (type) {
                            Int::class.javaObjectType, Int::class.java, Int::class.javaPrimitiveType -> it.set(entity, getInt(index))

                            String::class.javaObjectType, String::class.java -> it.set(entity, getString(index))

                            // Reverses insert's Boolean storage, so any non-zero integer reads as
                            // true.
                            Boolean::class.javaObjectType, Boolean::class.java, Boolean::class.javaPrimitiveType -> it.set(entity, getInt(index) != 0)

                            Byte::class.javaObjectType, Byte::class.java, Byte::class.javaPrimitiveType -> it.set(entity, getBlob(index)[0])

                            Double::class.javaObjectType, Double::class.java, Double::class.javaPrimitiveType -> it.set(entity, getDouble(index))

                            ByteArray::class.javaObjectType, ByteArray::class.java, Array<Byte>::class.java -> it.set(entity, getBlob(index))

                            Float::class.javaObjectType, Float::class.java, Float::class.javaPrimitiveType -> it.set(entity, getFloat(index))

                            Short::class.javaObjectType, Short::class.java, Short::class.javaPrimitiveType -> it.set(entity, getShort(index))

                            Long::class.javaObjectType, Long::class.java, Long::class.javaPrimitiveType -> it.set(entity, getLong(index))

                            is Collection<*>, is Array<*> -> {}

                            is Any -> {
                                // Parses the stored JSON back into the field's declared type,
                                // mirroring insert's Gson branch.
                                it.set(entity, Gson().fromJson(getString(index), it.type))
                            }
                        }
                    }
                    logi(this, entity)
                    list.add(entity)
                }
                // Closes the cursor once all rows are read.
                close()
            }
    // Returns a read-only copy of the collected entities.
    return list.toList()
}

/**
 * Same row-to-object mapping as query, always on the table named after T, but returns only the
 * first entity; an empty table makes the final indexing throw IndexOutOfBoundsException.
 */
private inline fun <reified T> SQLiteDatabase.queryModel(): T {
    val model = T::class.java.simpleName
    val list = mutableListOf<T>()
    select(model)
            .exec {
                while (moveToNext()) {
                    val entity = T::class.java.newInstance()
                    T::class.java.declaredFields.forEach {
                        val type = it.type
                        val index = getColumnIndex(it.name)
                        it.isAccessible = true
                        when (type) {
                            Int::class.javaObjectType, Int::class.java, Int::class.javaPrimitiveType -> it.set(entity, getInt(index))

                            String::class.javaObjectType, String::class.java -> it.set(entity, getString(index))

                            Boolean::class.javaObjectType, Boolean::class.java, Boolean::class.javaPrimitiveType -> it.set(entity, getInt(index) != 0)

                            Byte::class.javaObjectType, Byte::class.java, Byte::class.javaPrimitiveType -> it.set(entity, getBlob(index)[0])

                            Double::class.javaObjectType, Double::class.java, Double::class.javaPrimitiveType -> it.set(entity, getDouble(index))

                            ByteArray::class.javaObjectType, ByteArray::class.java, Array<Byte>::class.java -> it.set(entity, getBlob(index))

                            Float::class.javaObjectType, Float::class.java, Float::class.javaPrimitiveType -> it.set(entity, getFloat(index))

                            Short::class.javaObjectType, Short::class.java, Short::class.javaPrimitiveType -> it.set(entity, getShort(index))

                            Long::class.javaObjectType, Long::class.java, Long::class.javaPrimitiveType -> it.set(entity, getLong(index))

                            is Collection<*>, is Array<*> -> {

                            }

                            is Any -> {
                                it.set(entity, Gson().fromJson(getString(index), it.type))
                            }
                        }
                    }
                    logi(this, entity)
                    list.add(entity)
                }
                close()
            }
    return list.toList()[0]
}
