// Stand-in for Drake Net (com.drake.net), which no registry here serves: typeTokenOf under the
// second package the app imports it from.
package com.drake.net.utils

inline fun <reified T> typeTokenOf(): java.lang.reflect.Type = com.drake.net.reflect.typeTokenOf<T>()
