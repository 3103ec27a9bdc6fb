package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken

/**
 * Subclassing keeps String as a runtime type argument for the converter.
 */
class StringTypeToken : TypeToken<String>()
