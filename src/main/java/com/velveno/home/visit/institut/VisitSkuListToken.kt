/*
 * Supplies the reflective ResultVisitSkuList used by requestVisitSkuList for conversion.
 */
package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultVisitSkuList

class VisitSkuListToken :TypeToken<ResultVisitSkuList?>(){
}
