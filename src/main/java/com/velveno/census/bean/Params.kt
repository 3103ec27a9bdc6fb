package com.velveno.census.bean

/**
 * 请求参数
 */
class Params
