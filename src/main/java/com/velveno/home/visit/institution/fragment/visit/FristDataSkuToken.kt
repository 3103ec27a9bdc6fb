/*
 * Captures ResultVisitSkuList's Type, which fristDataGet passes to onConvert.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultVisitSkuList

class FristDataSkuToken: TypeToken<ResultVisitSkuList>()
