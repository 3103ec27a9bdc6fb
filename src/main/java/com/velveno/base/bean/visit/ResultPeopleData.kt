/*
 * Holds one person record whose fields are mostly nullable and loosely typed, and shows it in a
 * wheel by its nickName. The companion factory builds a record from only a nickname and a user id.
 */
package com.velveno.base.bean.visit

import com.velveno.base.view.IWheelEntity
import com.velveno.date.Params

/**
 * 功能描述：人员
 */
data class ResultPeopleData(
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
        var userName: Any?
) : IWheelEntity {

    /**
     * Declared outside the constructor, so it starts null and is left out of the generated equals,
     * hashCode, copy and toString.
     */
    var sortLetters: String? = null

    /**
     * Returns nickName, the only non-nullable field, so the wheel label is never null.
     */
    override fun getWheelText(): String {
        return nickName
    }

    companion object {
        /**
         * Fills nickName (15th) and userId (31st) and sets the other thirty fields to null, so
         * create("A", 7) gives nickName "A", userId 7 and admin null.
         */
        fun create(nickName: String, userId: Int?): ResultPeopleData {
            // Arguments are positional, and most parameters accept Any?, so reordering constructor
            // parameters would shift values into other fields without a compile error.
            return ResultPeopleData(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    nickName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    userId,
                    null
            )
        }
    }
}
