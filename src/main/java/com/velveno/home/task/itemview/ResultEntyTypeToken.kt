/*
 * Subclassing captures ResultEnty as a runtime Type that the converter can read.
 */
package com.velveno.home.task.itemview

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

class ResultEntyTypeToken : TypeToken<ResultEnty>()
