package com.velveno.base.bean

//资料评论
data class DataComentBean(
    var createBy: String,
    var createTime: String,
    var updateBy: String,
    var updateTime: String,
    var delFlag: String,
    var microClassroomDataId: Long,
    var name: String,
    var label: String,
    var type: String,
    var state: Int,
    var purpose: String,
    var picId: Long,
    var picName: String,
    var picPath: String,
    var companyId: Long,
    var userId: Long,
)
