/*
 * Plain holder for a company's id, its name and an Int isMyCompany value.
 */
package com.velveno.base.bean

data class CompanyBean(
    var companyId: Int,
    var companyName: String,
    var isMyCompany: Int
)
