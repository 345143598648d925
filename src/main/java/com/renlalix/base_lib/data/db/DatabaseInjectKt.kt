/*
 * Declares BModel extension functions for querying a named table and for saving a model.
 */
package com.renlalix.base_lib.data.db

import com.renlalix.base_lib.model.BModel

/**
 * Function: 提供类似Model注入形式的方法
 */

fun BModel.query(tableName: String = "model_table", vararg where: String) {
    "SELECT * FROM $tableName".let {

    }
}

fun BModel.sava() {

}
