package com.velveno.date.vo

import java.util.ArrayList

data class PostVisitVo(
    /**
     * (string, optional): 走访地点 ,
     */
    var visitAddress: String?,
    /**
     * (int, optional): 城市ID ,
     */
    var cityId: Int?,
    /**
     * (int, optional): 区域ID ,
     */
    var countyId: Int?,
    /**
     * (string, optional): 纬度 ,
     */
    var latitude: String?,
    /**
     * (string, optional): 经度 ,
     */
    var longitude: String?,
    /**
     * (int, optional): 发起方组织ID ,
     */
    var orgId: Int?,
    /**
     * (int, optional): 发起方组织类型 ,
     */
    var orgType: Int?,
    /**
     * (int, optional): 省份id，例如：广东的id是440000 ,
     */
    var provinceId: Int?,
    /**
     * (string, optional): 协同干部 ,
     */
    var teamwork: String?,
    /**
     * (Array[TgsVisitDetail], optional): 走访详情 ,
     */
    var tgsVisitDetails: ArrayList<TgsVisitDetail>,
    /**
     * (int, optional): 走访ID ,
     */
    var visitId: Int?,
    /**
     * (string, optional): 走访日期 ,
     */
    var visitTime: String?,
    /**
     * (string, optional): 走访单位/负责人姓名 ,
     */
    var visitOrgName: String?,
    /**
     * (int, optional): 走访来源 ,
     */
    var visitSource: Int?,
    /**
     * (int, optional): 走访完成状态: 1-走访完成,0-走访未完成 ,
     */
    var completionState: Int?,
    /**
     * (string, optional): 主访干部 ,
     */
    var visitTeacher: String?,
    /**
     * (int, optional): 走访类型：1-普通幼儿园，2-专设幼儿园 ,
     */
    var visitType: Int?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy() ignore it; a copy
     * starts with null here.
     */
    var tgsAPIUsers: ArrayList<APIUsers>? = null

    companion object {
        /**
         * Marks the visit completed (completionState 1) and leaves orgId, orgType, teamwork,
         * visitId, visitTime, visitOrgName, visitSource, visitTeacher and visitType null.
         * Arguments are positional, so reordering the constructor would shift values between
         * same-typed fields.
         */
        fun create(
            visitAddress: String,
            cityId: Int,
            countyId: Int?,
            latitude: String?,
            longitude: String?,

            provinceId: Int?,
            tgsVisitDetails: ArrayList<TgsVisitDetail>
        ) =
            PostVisitVo(
                visitAddress,
                cityId,
                countyId,
                latitude,
                longitude,
                null,
                null,
                provinceId,
                null,
                tgsVisitDetails,
                null,
                null,
                null,
                null,
                1,
                null,
                null
            )
    }
}
