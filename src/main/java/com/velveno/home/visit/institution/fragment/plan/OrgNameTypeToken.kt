/*
 * Captures the generic type ResultVisitJMList, which orgNameGet hands to the converter.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.reflect.TypeToken
import com.velveno.base.bean.visit.ResultVisitJMList

class OrgNameTypeToken : TypeToken<ResultVisitJMList>()
