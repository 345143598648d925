/*
 * Fills one instance of clz from the database for the DBParseAdapter contract, setting each
 * declared field from the parser that autoMatching returns for it.
 */
package com.renlalix.base_lib.data.db

import android.content.ContentValues
import android.database.Cursor
import java.lang.reflect.Field
import org.jetbrains.anko.db.select

/**
 * Function: 内部类型工厂
 */

class DBTypedFactory(
    val clz: Class<*>
) : DBParseAdapter {

    /**
     * Created once at construction, so every discern call refills and returns this same object;
     * clz needs a no-argument constructor.
     */
    val model: Any = clz.newInstance()

    /**
     * 核心逻辑 通过传入反射获取的字段Class
     * 对数据库的结构进行解析后进行字段匹配
     * 匹配结束后解析数据库内容得到T的完整模型结构
     */
    override fun <T> discern(cs: Cursor): Pair<String, T> {
        DBHelper.getInstance().execReadSQL {
            select(clz.simpleName).exec {
                clz.declaredFields.forEach { f ->
                    f.isAccessible = true
                    f.set(model, autoMatching(f).discern<Any>(cs).second)
                }
                clz.simpleName to model
            }
        }
        // Returns the class name paired with the filled model.
        return clz.simpleName to model as T
    }

    override fun auto(field: Field, cs: Cursor): Any? {
        return null
    }


    override fun <T> compile(obj: T): ContentValues {
        TODO("not implemented")
    }
}
