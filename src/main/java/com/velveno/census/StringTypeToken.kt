/*
 * Captures the String type that fetchPeopleBody passes to its converter.
 */
package com.velveno.census

import com.drake.net.reflect.TypeToken

class StringTypeToken : TypeToken<String>()
