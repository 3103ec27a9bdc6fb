/*
 * Subclass that captures the ResultEnty type so its generic argument is kept for conversion.
 */
package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

class PostDataResultTypeToken : TypeToken<ResultEnty>()
