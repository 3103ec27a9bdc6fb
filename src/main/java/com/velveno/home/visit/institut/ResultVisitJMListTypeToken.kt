/*
 * A TypeToken subclass that captures ResultVisitJMList as a reflective Type for converters.
 */
package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken
import com.velveno.base.bean.visit.ResultVisitJMList

class ResultVisitJMListTypeToken : TypeToken<ResultVisitJMList>()
