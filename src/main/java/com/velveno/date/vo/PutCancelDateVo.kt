/*
 * Carries a visit id, completion state and remark, all mutable after construction.
 */
package com.velveno.date.vo

/**
 * desc   : 取消拜访
 */
class PutCancelDateVo(visitId: Int, completionState: Int, remark: String) {
    var visitId = visitId
    var completionState = completionState
    var remark: String = remark
}
