/*
 * Captures the String type as a TypeToken for the converter's onConvert call.
 */
package com.velveno.census

import com.drake.net.reflect.TypeToken

class RefreshListStringType : TypeToken<String>()
