/*
 * Offers a reflective deep copy; any value that is not a data class comes back as the same
 * reference.
 */
package com.velveno.base.utils

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor

// Copies data classes recursively through their primary constructor
@Suppress("UNCHECKED_CAST")
fun <T : Any> T.deepCopy(): T = if (!this::class.isData) this else with(this::class.primaryConstructor!!) {
    callBy(
        parameters.map { parameter ->
            val member = this@deepCopy::class.memberProperties
                .first { it.name == parameter.name } as KProperty1<T, *>
            val value = member(this@deepCopy)
            // Only values whose declared type is a data class are copied further; lists and other
            // objects stay shared, null stays null.
            parameter to if (parameter.type.classifier?.let { it as? KClass<*> }?.isData == true) value?.deepCopy() else value
        }.toMap()
    )
}
