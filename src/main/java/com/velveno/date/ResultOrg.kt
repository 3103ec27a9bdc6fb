/*
 * Holds a request result whose data is a mutable list of ResultOrgData entries, so callers can add
 * or remove entries.
 */
package com.velveno.date

data class ResultOrg(
    var code: Int,
    var data: MutableList<ResultOrgData>,
    var msg: String,
    var success: Boolean
){

}
