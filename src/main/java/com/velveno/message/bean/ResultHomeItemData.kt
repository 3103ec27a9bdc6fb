/*
 * Holds one item's data from a response: the constructor takes the values that vary per instance,
 * while the body declares further read-only properties, every one fixed to null here.
 */
package com.velveno.message.bean

data class ResultHomeItemData(
    var androidComponent: String?,
    var icon: String?,
    var menuName: String?,
    var type: Int?, var error:Int
) {

    /**
     * Body properties are not constructor parameters, so the data-class equals, hashCode, copy and
     * toString ignore all of them.
     */
    val beginTime: Any? = null
    val createBy: Any? = null
    val createTime: Any? = null
    val delFlag: Any? = null
    val endTime: Any? = null
    val filter: Any? = null
    val iosComponent: String? = null
    val menuId: Int? = null
    val menuType: String? = null
    val orderNum: String? = null
    val params: Params? = null
    val parentId: Any? = null
    val parentName: Any? = null
    val path: String? = null
    val pcOrApp: Any? = null
    val remark: Any? = null
    val searchValue: Any? = null
    val status: String? = null
    val updateBy: Any? = null
    val updateTime: Any? = null
    val visible: String? = null

}
