/*
 * Holds ResultDictType's reflected Type, which dictTypeGet uses for conversion.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.reflect.TypeToken
import com.velveno.base.bean.visit.ResultDictType

class DictTypeToken : TypeToken<ResultDictType>()
