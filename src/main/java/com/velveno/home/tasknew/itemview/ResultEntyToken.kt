/*
 * Subclass of TypeToken that gives the converter the full ResultEnty type at runtime.
 */
package com.velveno.home.tasknew.itemview

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

class ResultEntyToken : TypeToken<ResultEnty>() {
}
