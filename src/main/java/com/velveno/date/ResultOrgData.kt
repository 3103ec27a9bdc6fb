/*
 * Pairs an organization id with its name as one entry in ResultOrg's data list.
 */
package com.velveno.date

data class ResultOrgData(
    var orgId: Int,
    var orgName: String
)
