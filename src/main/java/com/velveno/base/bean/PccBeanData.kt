/*
 * Area tree node that nests children through subArr; create() builds a childless placeholder with
 * id -1.
 */
package com.velveno.base.bean

data class PccBeanData(
    var areaCode: Any?,
    var areaId: Int,
    var name: String,
    var subArr: List<PccBeanData>?
){
    companion object{
        fun create(): PccBeanData {
            return PccBeanData("", -1, "全部", null)
        }
    }
}
