/*
 * Wraps an SQLite open helper that builds SQL text from plain strings and from class reflection,
 * and runs caller callbacks inside transactions. createTable asks reo for one column piece per
 * declared field and joins the pieces into a CREATE TABLE statement. The constructor's callback
 * runs on every open, and execSQL, execWriteSQL and execReadSQL apply the same begin,
 * mark-successful and end pattern. The companion keeps one shared instance, and rdb and wdb open
 * their database on first use and keep it.
 */
package com.renlalix.base_lib.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import java.lang.reflect.Field

class DBHelper(
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int,
    val call: (DBHelper.(SQLiteDatabase?) -> Unit)?
) : SQLiteOpenHelper(context, name, factory, version) {
    /**
     * setTransactionSuccessful is reached only if the callback returns normally; if it throws,
     * endTransaction rolls back whatever the callback did.
     */
    override fun onOpen(db: SQLiteDatabase?) {
        super.onOpen(db)
        db?.beginTransaction()
        try {
            call?.invoke(this, db)
            db?.setTransactionSuccessful()
        } catch (e: Exception) {
        } finally {
            db?.endTransaction()
        }
    }

    /**
     * _id is interpolated as given, so ("User", "5") gives SELECT * FROM User WHERE _id = 5.
     */
    fun querySql(table: String, _id: String): String {
        return "SELECT * FROM $table WHERE _id = $_id"
    }

    /**
     * Uses the class's simple name as the table name, the same name createTable uses when no table
     * is passed.
     */
    fun querySql(clazz: Class<*>, _id: String): String {
        return "SELECT * FROM ${clazz.simpleName} WHERE _id = $_id"
    }
    fun querySql(clazz: Class<*> ): String {
        return "SELECT * FROM ${clazz.simpleName}".apply {
            clazz.declaredFields.forEach {
                val value: Any = it.type
                when (value) {
                    is Collection<*> -> {
                        val genericSuperclass = it.genericType

                    }
                }
            }
        }
    }

    /**
     * 获取附表的查询条件
     */
    fun querySqlChile(table: String, where: String, value: String): String {
        // Returns only a fragment for a larger WHERE clause, so ("Item", "owner", "3") gives IN
        // (SELECT _id FROM Item WHERE owner = 3).
        return "IN (SELECT _id FROM $table WHERE $where = $value)"
    }

    /**
     * 建表语句生成器
     */
    fun createTable(clazz: Class<*>, table: String? = null): String {
        val buffer = StringBuffer()
        // Each field adds its "name TYPE," piece from reo, and fields that reo maps to "" add
        // nothing.
        clazz.declaredFields.forEach { field ->
            reo(field.name, field).also {
                buffer.append(it)
            }
        }
        // Drops the trailing comma, so an int age and a String name give "age Integer,name TEXT".
        val columns = buffer.toString().trimEnd(',')
        // With no mapped columns, the table gets only the _id key, so the comma is added only when
        // columns is non-empty.
        return "CREATE TABLE IF NOT EXISTS ${table ?: clazz.simpleName}(_id Integer primary key autoincrement${if (columns.isEmpty()) "" else ",$columns"})"
    }

    /**
     * Uses the same transaction pattern as onOpen, but on a database the caller passes in.
     */
    fun execSQL(db: SQLiteDatabase, call: (SQLiteDatabase?) -> Unit) {
        db.beginTransaction()
        try {
            call.invoke(db)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
        } finally {
            db.endTransaction()
        }
    }

    /**
     * The first use of wdb opens the writable database, and later calls reuse that same object.
     */
    fun execWriteSQL(call: (SQLiteDatabase?) -> Unit) {
        wdb.beginTransaction()
        try {
            call.invoke(wdb)
            wdb.setTransactionSuccessful()
        } catch (e: Exception) {
        } finally {
            wdb.endTransaction()
        }
    }

    fun execReadSQL(call: (SQLiteDatabase?) -> Unit) {
        rdb.beginTransaction()
        try {
            call.invoke(rdb)
            rdb.setTransactionSuccessful()
        } catch (e: Exception) {
        } finally {
            rdb.endTransaction()
        }
    }

    /**
     * 解析字段类型
     */
    fun reo(s: String, field: Field): String {
        // Boolean, short and long are stored as Integer, byte and byte arrays as BLOB, and double
        // and float as REAL. Boxed types such as Integer don't equal the primitive classes, so
        // they reach else and give no column.
        return when {
            field.type == Int.javaPrimitiveType || field.type == Int.javaPrimitiveType -> "$s Integer,"
            field.type == String::class.java -> "$s TEXT,"
            field.type == Boolean.javaPrimitiveType || field.type == Boolean.javaPrimitiveType -> "$s Integer,"
            field.type == Byte.javaPrimitiveType || field.type == Byte.javaPrimitiveType ||
                    field.type == ByteArray::class.java || field.type == Array<Byte>::class.java -> "$s BLOB,"
            field.type == Double.javaPrimitiveType || field.type == Double.javaPrimitiveType ||
                    field.type == Float.javaPrimitiveType || field.type == Float.javaPrimitiveType -> "$s REAL,"
            field.type == Short.javaPrimitiveType || field.type == Short.javaPrimitiveType ||
                    field.type == Long.javaPrimitiveType || field.type == Long.javaPrimitiveType -> "$s Integer,"
            field.type == Any::class.java -> {
                val column = "$s TEXT,"
                ""
            }
            else -> ""
        }
    }


    override fun onCreate(db: SQLiteDatabase?) {
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        var db: DBHelper? = null
        fun getInstance(
            context: Context? = null,
            name: String? = null,
            call: (DBHelper.(SQLiteDatabase?) -> Unit)? = null
        ): DBHelper {
            // Only the first call builds the helper, at version 1; later calls return that
            // instance and ignore their arguments.
            if (db == null) {
                db = DBHelper(context, name, null, 1, call)
            }
            return db!!
        }
    }

    /**
     * lazy keeps the first readableDatabase result for the helper's whole lifetime.
     */
    val rdb:SQLiteDatabase by lazy {
        readableDatabase
    }
    val wdb:SQLiteDatabase by lazy {
        writableDatabase
    }
}
