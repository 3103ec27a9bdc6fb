/*
 * Captures ResultVisitLocal as a reflective Type, used by getAreaRequest's conversion step.
 */
package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultVisitLocal

class ResultVisitLocalTypeToken : TypeToken<ResultVisitLocal>()
