/*
 * Pairs a dictionary value with its display label as a mutable data class.
 */
package com.velveno.base.bean

data class Relationship(var dictValue:String,var dictLabel:String)
