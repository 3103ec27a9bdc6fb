/*
 * Describes one visit by id, user, nickname, sign address and success time.
 */
package com.velveno.base.bean

data class VisitListTime(
    var visitId: Long,
    var signAddress: String,
    var userId: Long,
    var visitSuccessTime: String,
    var nickName: String
)
