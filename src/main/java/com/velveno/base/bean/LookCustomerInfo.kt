/*
 * Pairs a display name with a key, both non-null strings.
 */
package com.velveno.base.bean

data class LookCustomerInfo(
    var showName: String,
    var showKey: String,
)
