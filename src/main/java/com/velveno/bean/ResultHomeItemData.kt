/*
 * Describes one entry of a ResultHomeItem list, with five properties in its constructor.
 */
package com.velveno.bean

 data class ResultHomeItemData(
    var androidComponent: String?,
    var icon: String?,
    var menuName: String?,
    var type: Int?,
    var error :Int
){
    /**
     * The properties in the body are read-only and start as null. Because they sit outside the
     * constructor, they take no part in equals, hashCode, toString or copy.
     */
    val beginTime :Any? = null
    val createBy :Any? = null
    val createTime :Any? = null
    val delFlag :Any? = null
    val endTime :Any? = null
    val filter :Any? = null
    val iosComponent :String? = null
    val menuId :Int? = null
    val menuType :String? = null
    val orderNum :String? = null
    val params :Params? = null
    val parentId :Any? = null
    val parentName :Any? = null
    val path :String? = null
    val pcOrApp :Any? = null
    val remark :Any? = null
    val searchValue :Any? = null
    val status :String? = null
    val updateBy :Any? = null
    val updateTime :Any? = null
    val visible :String? = null
}
