/*
 * Mutable holder pairing an index, a number string and an edit flag.
 */
package com.velveno.activity.customer.fragment

data class MobileData constructor(

    var Index: Int,
    var num: String,
    var isEdit: Boolean


) {

}
