/*
 * Captures the full generic type of ResultDictType for response conversion.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.reflect.TypeToken
import com.velveno.base.bean.visit.ResultDictType

internal class DictTypeTypeToken : TypeToken<ResultDictType>()
