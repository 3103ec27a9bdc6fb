/*
 * Captures ResultDictType as a runtime Type for fetchResultDict's converter.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.reflect.TypeToken
import com.velveno.base.bean.visit.ResultDictType

internal class ResultDictTypeToken : TypeToken<ResultDictType>()
