/*
 * Wraps a response holding a numeric code, a non-null ResultMeProData payload, a message and a
 * success flag.
 */
package com.velveno.date

data class ResultMePro(var code:Int,var data:ResultMeProData,var msg:String,var success:Boolean)
