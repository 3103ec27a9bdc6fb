/*
 * Keeps ResultVisitJMList's generic type available at runtime for the converter.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.reflect.TypeToken
import com.velveno.base.bean.visit.ResultVisitJMList

internal class VisitJMListTypeToken : TypeToken<ResultVisitJMList>()
