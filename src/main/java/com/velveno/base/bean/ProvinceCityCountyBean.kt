/*
 * Holds one region record whose subArr list nests more records of the same type, forming a tree; a
 * companion factory builds a placeholder entry.
 */
package com.velveno.base.bean

import java.util.ArrayList

data class ProvinceCityCountyBean(
    var createBy: String?,
    var createTime: String?,
    var updateBy: String?,
    var updateTime: String?,
    var delFlag: String?,
    var areaId: Int?,
    var areaCode: String?,
    var pid: Int?,
    var shortName: String?,
    var name: String?,
    var mergerName: String?,
    var level: Int?,
    var tree: String?,
    var pinyin: String?,
    var code: String?,
    var zipCode: String?,
    var first: String?,
    var subArr: ArrayList<ProvinceCityCountyBean>?,

    ){
    companion object{
        fun create(): ProvinceCityCountyBean {
            // Placeholder labelled 全 / 全部 (all); areaId, pid, level and subArr stay null, and
            // every other field is an empty string.
            return ProvinceCityCountyBean("","","","",
                "",null,"",null,"全","全部","",null,"","","",
                "","",null)
        }
    }
}
