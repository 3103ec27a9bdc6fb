/*
 * Captures ResultEnty as a runtime Type by subclassing TypeToken, for use by converters.
 */
package com.velveno.home.visit.education.fragment.operation

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

open class ResultEntyToken : TypeToken<ResultEnty>() {

}
