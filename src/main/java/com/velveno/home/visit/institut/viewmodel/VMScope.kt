/*
 * Marks a field with a scope name string that stays readable through reflection at runtime.
 */
package com.velveno.home.visit.institut.viewmodel

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class VMScope(val scopeName: String)
