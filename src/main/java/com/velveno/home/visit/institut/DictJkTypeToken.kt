/*
 * Supplies the reflective ResultDictType used by requestDictJkType to convert responses.
 */
package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken
import com.velveno.base.bean.visit.ResultDictType

class DictJkTypeToken : TypeToken<ResultDictType?>() {
}
