/*
 * Read-only credentials from an assumed role.
 */
package com.velveno.base.bean

/**
 * The expiration is kept as unparsed text.
 */
class AssumeRole(//AccessKeyId用于标识您的身份。
    val accessKeyId: String,//AccessKeySecret是访问密钥
    val accessKeySecret: String,//该凭证有效期过期时刻
    val expiration: String,//安全Token
    val securityToken: String
)
