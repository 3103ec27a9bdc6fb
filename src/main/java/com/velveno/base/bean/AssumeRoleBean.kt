/*
 * Bundles a storage target with its assumed-role credentials.
 */
package com.velveno.base.bean

/**
 * All fields are read-only.
 */
class AssumeRoleBean(//回调地址
    val callBackUrl: String,//endpoint
    val endpoint: String,//Bucket名称
    val bucketName: String,
    val assumeRole: AssumeRole
)
