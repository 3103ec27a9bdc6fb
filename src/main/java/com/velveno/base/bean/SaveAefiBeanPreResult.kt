/*
 * Wraps a single non-null Long aefiId.
 */
package com.velveno.base.bean

data class SaveAefiBeanPreResult(
    var aefiId:Long
)
