/*
 * Captures ResultEnty as a runtime generic type for response conversion.
 */
package com.velveno.home.tasknew.adapter

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

class AefiPostTypeToken : TypeToken<ResultEnty>()
