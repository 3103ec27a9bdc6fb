/*
 * Captures ResultEnty as a runtime Type for postResultEnty's converter.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

internal class ResultEntyTypeToken : TypeToken<ResultEnty>()
