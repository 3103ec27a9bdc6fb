/*
 * Holds a person record, most of whose fields are untyped and nullable, and shows it in a wheel
 * picker through IWheelEntity with the nickname as its text. The companion factory builds a
 * minimal entry from just a name and an id.
 */
package com.velveno.base.bean.visit

import com.velveno.base.view.IWheelEntity
import com.velveno.date.Params

data class ResultSelectPeopleData(
    var admin: Boolean?,
    var avatar: String?,
    var beginTime: Any?,
    var createBy: Any?,
    var createTime: Any?,
    var delFlag: Any?,
    var dept: Any?,
    var deptId: Any?,
    var deptIds: Any?,
    var email: Any?,
    var endTime: Any?,
    var filter: Any?,
    var loginDate: Any?,
    var loginIp: Any?,
    var nickName: String,
    var orgId: Any?,
    var orgName: Any?,
    var params: Params?,
    var password: Any?,
    var phonenumber: String?,
    var postIds: Any?,
    var remark: Any?,
    var roleIds: Any?,
    var roles: List<Any?>?,
    var salt: Any?,
    var searchValue: Any?,
    var sex: Any?,
    var status: Any?,
    var updateBy: Any?,
    var updateTime: Any?,
    var userId: Int?,
    var userName: Any?,
    var jobStatus :String?
) : IWheelEntity {
    /**
     * nickName is a non-null String, so this never returns null despite the nullable return type.
     */
    override fun getWheelText(): String? {
      return this.nickName
    }

    /**
     * Declared in the body, so it is left out of the data class's equals, hashCode, copy and
     * toString, and stays null until set.
     */
    var sortLetters :String? = null //首字母

    companion object{
        /**
         * Every field is null except nickName and userId, and jobStatus is fixed to "-1".
         */
        fun create(nickName: String, userId: Int?) = ResultSelectPeopleData(null,null,null,null,null,null,null,null,null,null,null,null,null,null,nickName,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null, userId,null,"-1")
    }



}
