package com.velveno.date.vo

import java.util.ArrayList

/**
 * Every field is nullable except tgsVisitDetails, which must always be supplied (an empty list
 * when there are none). As a data class, equality and copy() cover all fourteen constructor
 * properties.
 */
data class PostPlanVo(

    /**
     * (int, optional): 城市ID ,
     */
    var cityId: Int?,
    /**
     * (int, optional): 计划完成状态：1-计划外，2-未完成，3-已完成 ,
     */
    var completionState: Int?,
    /**
     * (int, optional): 区域ID ,
     */
    var countyId: Int?,
    /**
     * (int, optional): 发起方组织ID ,
     */
    var orgId: Int?,
    /**
     * (int, optional): 发起方组织类型 ,
     */
    var orgType: Int?,
    /**
     * (string, optional): 计划日期 ,
     */
    var planDate: String?,
    /**
     * (int, optional): 省份id，例如：广东的id是440000 ,
     */
    var provinceId: Int?,
    /**
     * (int, optional): 走访目的及主要工作内容 ,字典参考代码对照表第0
     */
    var visitId: Int?,
    /**
     * (string, optional): 走访单位/负责人姓名 ,
     */
    var visitOrgName: String?,
    /**
     * (int, optional): 走访来源 ,字典参考代码对照表 第16条
     */
    var visitSource: Int?,
    /**
     * (int, optional): 走访类型：1-普通幼儿园，2-专设幼儿园
     */
    var visitType: Int?,
    /**
     * (string, optional): 纬度,
     */
    var latitude: String?,
    /**
     * (string, optional): 经度,
     */
    var longitude: String?,
    /**
     * (Array[VisitDetails], optional): 详情
     */
    var tgsVisitDetails: ArrayList<VisitDetailsData>
)
