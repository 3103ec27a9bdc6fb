/*
 * One entry of ResultPurposeAnResultsList's data, with every field typed as String, including both
 * ids.
 */
package com.velveno.date

data class ResultPurposeAnResultsData(
    var remark: String,
    var type: String,
    var status: String,
    var companyId: String,
    var visitRemarkId: String
)
