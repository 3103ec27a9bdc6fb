/*
 * Captures ResultVisitLocal, nullable, as a reflective type for response conversion.
 */
package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultVisitLocal

class FristDataLocalToken : TypeToken<ResultVisitLocal?>(){
}
