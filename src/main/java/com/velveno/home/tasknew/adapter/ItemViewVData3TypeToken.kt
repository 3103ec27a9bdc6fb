/*
 * Named TypeToken subclass that fixes ResultEnty as its type argument.
 */
package com.velveno.home.tasknew.adapter

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

class ItemViewVData3TypeToken : TypeToken<ResultEnty>() {}
