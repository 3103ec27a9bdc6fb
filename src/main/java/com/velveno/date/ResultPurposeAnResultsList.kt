/*
 * Holds a request result listing ResultPurposeAnResultsData entries; msg is typed Any rather than
 * String.
 */
package com.velveno.date

data class ResultPurposeAnResultsList(
    var msg: Any,
    var code: Int,
    var data: MutableList<ResultPurposeAnResultsData>,
    var success: Boolean
)
