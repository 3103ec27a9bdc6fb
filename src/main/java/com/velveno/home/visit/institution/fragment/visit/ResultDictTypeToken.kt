/*
 * TypeToken subclass that keeps ResultDictType as a generic type available at runtime.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.reflect.TypeToken
import com.velveno.base.bean.visit.ResultDictType

class ResultDictTypeToken : TypeToken<ResultDictType>()
