/*
 * Holds one customer's organization and position strings; customerId, orgId and status are
 * nullable, and only customerId and orgId are var.
 */
package com.velveno.base.bean.post

data class PostCustomerWorkDTO(
    var customerId: Long?,
    val orgAddress: String,
    val orgName: String,
    val orgOffice: String,
    val orgPosition: String,
    val orgWork: String,
    val status: String?,
    var orgId: Int?,
    val orgType: String
)
