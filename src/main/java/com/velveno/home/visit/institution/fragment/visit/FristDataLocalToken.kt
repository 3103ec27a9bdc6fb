/*
 * Captures ResultVisitLocal as a reflected Type for use by a converter.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultVisitLocal

class FristDataLocalToken: TypeToken<ResultVisitLocal>()
