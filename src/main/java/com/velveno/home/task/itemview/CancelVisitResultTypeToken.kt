/*
 * Supplies the ResultEnty Type to the converter in CancelVisitResultListener.
 */
package com.velveno.home.task.itemview

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

class CancelVisitResultTypeToken : TypeToken<ResultEnty>()
