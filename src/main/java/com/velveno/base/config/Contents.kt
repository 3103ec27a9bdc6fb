/*
 * Holds compile-time string constants for network requests. The two agreement entries are complete
 * web addresses, and the rest are relative paths that start with "/" and carry no host. The paths
 * come in two families: a few under "/api/" and most under "/tgsAPI/".
 */
package com.velveno.base.config

/*
*本文件放的是纯粹的接口地址
* */
object Contents {

    const val USER_AGREEMENT = "https://www.agreement-host.example/userAgreement"   //用户协议
    const val PRIVACY_AGREEMENT = "https://www.agreement-host.example/privacyAgreement"   //隐私协议

    /**
     * sendMsg, setPasswordApi, setMobile and check use the "/api/" prefix. Contents2.setMobile has
     * the same name but a "/tgsAPI/" path, so the object qualifier decides which endpoint is
     * reached.
     */
    const val sendMsg = "/api/common/send"
    const val setPasswordApi = "/api/user/setPassword"
    const val setMobile = "/api/user/setMobile"
    const val check = "/api/sms/check"
    const val getCdc = "/tgsAPI/order/order/cdc"      //疾控商看对应的订货单位
    const val getMfrs = "/tgsAPI/order/order/mfrs"    //党政/疾控商看对应的生产企业
    const val getCityList = "/tgsAPI/order/order/getCityList"
    const val getProvinceList = "/tgsAPI/order/order/getProvinceList"
    /**
     * These are the province and city lookups of getProvinceList and getCityList, but under the
     * jurisdictionCdc resource instead of order/order.
     */
    const val getJurisdicProvinceList = "/tgsAPI/jurisdictionCdc/getProvinceList"
    const val getJurisdicCityList = "/tgsAPI/jurisdictionCdc/getCityList"
    const val getYearList = "/tgsAPI/orderTask/getYear"
    const val getOrderList = "/tgsAPI/order/order/list" // API-订单列表
    const val getOrdersku = "/tgsAPI/order/order/sku"
    const val getOrderListInfo = "/tgsAPI/order/order/getInfo"
    const val queryAutYear = "/tgsAPI/team/ranking/queryAutYear"      //队员信息-作战排行-查询1、2级下级的排行信息/查年
    const val queryAutWeek = "/tgsAPI/team/ranking/queryAutWeek"      //队员信息-作战排行-查询1、2级下级的排行信息/查周
    const val rankinglist = "/tgsAPI/team/ranking/list" //排行
    const val statisticsByType = "/tgsAPI/order/order/statisticsByType"//统计-根据类型统计
    const val jurisdictionCdcDetails = "/tgsAPI/jurisdictionCdc/selectVisitByCdcId"    //疾控中心-疾控
    const val selectVisitByCdcId = "/tgsAPI/jurisdictionCdc/selectVisitByClinicId"    //疾控中心-门诊
    const val jurisdictionCdcList = "/tgsAPI/jurisdictionCdc/list"
    const val getJurisdicSkuList = "/tgsAPI/jurisdictionCdc/sku"
    /**
     * Contents2 also declares a getExtensionSku with a different path, so callers have to name the
     * object to tell the two apart.
     */
    const val getExtensionSku = "/api/user/getExtensionSku"
    const val getAllCompanyListByUserPhone = "/api/user/getAllCompanyListByUserPhone"
}
