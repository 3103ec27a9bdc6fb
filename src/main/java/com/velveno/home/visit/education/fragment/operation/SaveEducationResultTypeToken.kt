/*
 * Gives a named TypeToken for ResultEnty, so its generic type can be read by reflection.
 */
package com.velveno.home.visit.education.fragment.operation

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

class SaveEducationResultTypeToken : TypeToken<ResultEnty>()
