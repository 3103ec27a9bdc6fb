package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultVisitSkuOrg

//定义泛型ResultVisitSkuOrg
class ResultVisitSkuOrgTypeToken : TypeToken<ResultVisitSkuOrg>() {}
