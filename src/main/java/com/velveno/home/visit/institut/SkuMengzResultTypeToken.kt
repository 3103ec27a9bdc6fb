/*
 * Subclass that captures the ResultVisitSkuOrg type for the item request's conversion.
 */
package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultVisitSkuOrg

class SkuMengzResultTypeToken : TypeToken<ResultVisitSkuOrg>()
