package com.velveno.base.bean

/**
 * STS的实体类
 */
data class EntityAssumeRoleBean(
    var code: Int,
    var data: AssumeRoleBean,
    var msg: String? = "服务器异常")
