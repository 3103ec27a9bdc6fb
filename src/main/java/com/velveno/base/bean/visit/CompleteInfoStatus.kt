/*
 * Holds two non-null, reassignable Int counts of completed visits.
 */
package com.velveno.base.bean.visit

data class CompleteInfoStatus(
    var toVisitedCompletionCount: Int,
    var visitedCompletionCount: Int
)
