/*
 * Captures ResultVisitSkuList at runtime; fetchVisitSkuList hands its type to the converter.
 */
package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultVisitSkuList

class VisitSkuListTypeToken : TypeToken<ResultVisitSkuList>()
