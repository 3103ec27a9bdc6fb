package com.velveno.base.bean

/**
 * Recursive: each subArr entry is itself a MaterialType, so nesting can go to any depth.
 */
data class MaterialType(
    var pid: Int,//父类ID
    var serviceStatusId: Int,//类型编号
    var serviceStatusName: String,//类型名称
    var subArr: ArrayList<MaterialType>//子类
)
