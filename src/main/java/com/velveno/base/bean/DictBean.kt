package com.velveno.base.bean

/**
 * Pairs an integer value with its label; equality compares both fields.
 */
data class DictBean(
    var dictValue: Int,
    var dictLabel: String
)
