/*
 * Subclass that captures the String type for the people list conversion.
 */
package com.velveno.home.visit.institut

import com.drake.net.reflect.TypeToken

class PeopleListStringTypeToken : TypeToken<String>()
