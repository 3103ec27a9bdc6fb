/*
 * Holds the second set of request paths as compile-time constants. Nearly all of them begin with
 * the "/tgsAPI/" prefix, which getApi also holds on its own. The login path and the two file paths
 * start elsewhere. setletNum is the only member that is not a constant: it is a mutable field of a
 * singleton, shared by everything that reads it.
 */
package com.velveno.base.config

object Contents2 {
    /**
     * Holds the shared prefix, but the paths below do not build on it; each one spells the prefix
     * out in full.
     */
    const val getApi = "/tgsAPI/"
    //登录
    const val loginApi = "/auth/tgsApiLogin"
    //获取个人信息
    const val profile = "/tgsAPI/user/userInfo"
    const val getUserOrg = "/tgsAPI/user/selectUserOrg"
    //获取权限
    const val getHome = "/tgsAPI/menu/getRouters?pcOrApp=1&status=0&visible=0"
    // 获取字典
    const val getDict = "/tgsAPI/dict/data/type"
    // 修改用户信息
    const val modifyUser = "/tgsAPI/user/modifyUser"
    // 重置密码
    const val resetPwd = "/tgsAPI/user/resetPwd"
    //拜访策略
    const val visit = "/tgsAPI/visit/list"
    //拜访轨迹
    const val visitpost = "/tgsAPI/visit"
    //拜访计划
    const val visitPlan = "/tgsAPI/visit/insertVisitPlan"
    //修改拜访计划结果
    const val updateVisitPlanDate = "/tgsAPI/visit/updateVisitPlanDate"
    //取消拜访计划
    const val cancelVisitPlanDate = "/tgsAPI/visit/cancelVisitPlanDate"
    //拜访记录
    const val allList = "/tgsAPI/visit/allList"
    //到访时查询对应的意向sku
    const val selectSkuOpenList = "/tgsAPI/visit/selectSkuOpenList"
    //查询mr 基础信息
    const val selectOrgName = "/tgsAPI/visit/selectOrgName"
    //标签拜访
    const val selectTodayVisitCount = "/tgsAPI/visit/selectTodayVisitCount"
    //标签拜访之提交 标签
    const val getResultsAndPpurpose = "/tgsAPI/visit/selectVisitRemark"
    //根据区域编码查询区域
    const val getAreaByAreaCode = "/tgsAPI/visit/getAreaByAreaCode"
    //标签拜访-延期之查询SKU
    const val getVisitExtensionSku = "/tgsAPI/visit/getExtensionSku"
    //登录验证码
    const val checkCode  = "/tgsAPI/user/checkCode"
    //发送短息
    const val sendMessage  = "/tgsAPI/user/send"
    //修改密码
    const val updatePwd  = "/tgsAPI/user/profile/updatePwd"
    //找回密码
    const val findPwd  = "/tgsAPI/user/findPwd"
    //看板-查询今年的1、2级用户区域拜访数
    const val visitStatistics  = "/tgsAPI/visit/visitStatistics"
    /**
     * The two follow-up-staff entries share a comment but point to different user resources:
     * jobList and the plain user list.
     */
    const val selectExtensionJobUserList  = "/tgsAPI/user/jobList"  //看板-跟进人员列表
    const val selectExtensionUserList  = "/tgsAPI/user/list"  //看板-跟进人员列表
    const val myselfVisitStatistics  = "/tgsAPI/visit/myselfVisitStatistics"  //切换看自己的拜访数据
    const val getExtensionArea  = "/tgsAPI/extension/selectTgsExtensionArea"  //看板-下面所有的区域
    const val getExtensionSkuArea  = "/tgsAPI/extension/getExtensionSkuArea"  //看板-送Sku下面所有的区域
    const val getSkuByUserId  = "/tgsAPI/extension/selectSkuByUserId"  //看板-根据用户查询sku
    const val selectSkuByUserIdAndCountyId  = "/tgsAPI/extension/selectSkuByUserIdAndCountyId"  //看板-疾控中心查询所有的推广sku
    const val selectCompetitorBySkuId  = "/tgsAPI/extension/selectCompetitorBySkuId"  //看板-根据推广销售药品父Id查询所有的竞品
    /**
     * This shares its name with Contents.getExtensionSku but uses the extension resource, and
     * getVisitExtensionSku above is a third path for SKU lookups.
     */
    const val getExtensionSku  = "/tgsAPI/extension/getExtensionSku"  //看板-疾控中心查询所有的推广sku
    const val getProduceById  = "/tgsAPI/extension/selectDocumentBySkuId"  //根据skuId查询相关文档
    const val selectAreaAndSkuCount  = "/tgsAPI/extension/selectAreaAndSkuCount"  //查询所有的区域销量


    const val  selectOnlineType = "/tgsAPI/education/selectOnlineType"  //查询查询线上考试列表
    /**
     * This is a bare resource path with no action suffix, next to its list, submit and cancel
     * actions; customer, conference, car and family follow the same pattern.
     */
    const val  education = "/tgsAPI/education"
    const val  educationList = "/tgsAPI/education/list"  //查询线上线下列表
    const val  submitEducation = "/tgsAPI/education/submit"
    const val  cancelEducation = "/tgsAPI/education/cancel" //取消 会议 考试
    const val  getCdcByClinic = "/tgsAPI/aefi/getCdcByClinic"
    const val  getUserClinic = "/tgsAPI/aefi/getUserClinic"
    const val  getAefiUrl = "/tgsAPI/aefi/selectList"
    const val  setMobile ="/tgsAPI/user/setMobile"
    const val  saveAefi = "/tgsAPI/aefi/saveAefi"
    const val  getUserArea="/tgsAPI/aefi/getUserArea"  //查询区域
    const val  getLeaderboard="/tgsAPI/orderTask/leaderboard"
    const val  getFileList="/tgsAPI/file/list"
    /**
     * These two file paths lack the "/tgsAPI/" prefix and sit at the root like loginApi, unlike
     * getFileList just above.
     */
    const val  getFileName="/file/getFileName"
    const val  getAssumeRole="/file/getAssumeRole"
    const val  getAefiInfo = "/tgsAPI/aefi/info"
    const val  editWork = "/tgsAPI/customer/editWork"
    const val  customer = "/tgsAPI/customer"
    const val  customerList = "/tgsAPI/customer/list"

    const val  conference = "/tgsAPI/conference"
    const val  conferenceAdd = "/tgsAPI/conference/add"
    const val  conferenceList = "/tgsAPI/conference/list"
    const val  conferenceEdit = "/tgsAPI/conference/edit"
    const val  conferenceSubmit = "/tgsAPI/conference/submit"
    const val  conferenceCancel = "/tgsAPI/conference/cancel"
    const val  submitAefi = "/tgsAPI/aefi/submitAefi"
    const val  cancelAEFI = "/tgsAPI/aefi/cancelAEFI"
    const val  checkVersion = "/tgsAPI/version/checkVersion"
    const val  car = "/tgsAPI/car"
    const val  family = "/tgsAPI/family"
    const val  familyList = "/tgsAPI/family/list"

    const val  clinicList  = "/tgsAPI/clinic/list"
    const val  cdcList  = "/tgsAPI/cdc/list"

    const val  saveAefiInfo ="/tgsAPI/aefi/saveAefiInfo"

    const val  getAefiSku ="/tgsAPI/aefi/getAefiSku"
    const val  taskList  = "/tgsAPI/task/list"
    const val  taskOrderList  = "/tgsAPI/orderTask/list"
    const val  taskOrderTop  = "/tgsAPI/orderTask/detail"
    /**
     * Because this is a var in an object rather than a const, any code can reassign it at runtime
     * and every later reader sees the new value. It starts at 6, and there is no synchronisation
     * around changes.
     */
    var  setletNum = 6

}
