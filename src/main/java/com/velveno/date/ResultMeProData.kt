/*
 * Payload with a nullable countArea string and a nullable countSku integer, both reassignable.
 */
package com.velveno.date

data class ResultMeProData(var countArea: String?,var countSku: Int?)
