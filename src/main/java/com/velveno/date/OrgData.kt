/*
 * Pairs an organization id with its name, both nullable.
 */
package com.velveno.date

data class OrgData(
    var orgId: Int?,
    var orgName: String?
)
