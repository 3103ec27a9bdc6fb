/*
 * Captures the ResultDictType generic type so fetchTypeBody's converter can target it.
 */
package com.velveno.census

import com.drake.net.reflect.TypeToken
import com.velveno.base.bean.visit.ResultDictType

class ResultDictTypeToken : TypeToken<ResultDictType>()
