/*
 * Groups an optional Order with optional lists of Bills, Flow and Validity entries, and any of
 * these may be null.
 */
package com.velveno.contract.bean

data class OrderDetailsData(
    var bills : List<Bills>?,
    var flow : List<Flow>?,
    var order : Order?,
    var validity : List<Validity>?
)
