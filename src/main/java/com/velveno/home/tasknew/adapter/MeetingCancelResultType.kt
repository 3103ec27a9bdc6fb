/*
 * Captures ResultEnty as a reflectable type through TypeToken for response conversion.
 */
package com.velveno.home.tasknew.adapter

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

class MeetingCancelResultType:TypeToken<ResultEnty>()
