/*
 * Captures the ResultEnty type that putsDefault uses for conversion.
 */
package com.velveno.home.visit.meeting.fragment.operation

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

class PutsResultTypeToken : TypeToken<ResultEnty>()
