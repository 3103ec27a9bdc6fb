package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken
import com.velveno.base.bean.visit.ResultDictType

/**
 * Subclassing keeps ResultDictType as a runtime type argument for conversion.
 */
class DictTypeToken : TypeToken<ResultDictType>()
