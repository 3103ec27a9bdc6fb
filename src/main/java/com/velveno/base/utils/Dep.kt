/*
 * Wraps one ResultFileEnclosureData value in a data class.
 */
package com.velveno.base.utils

import com.velveno.date.ResultFileEnclosureData

data class Dep(val a: ResultFileEnclosureData)
