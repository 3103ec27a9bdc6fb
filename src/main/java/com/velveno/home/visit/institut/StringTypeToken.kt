/*
 * A TypeToken subclass that captures String as a reflective Type for converter calls.
 */
package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken

class StringTypeToken : TypeToken<String>()
