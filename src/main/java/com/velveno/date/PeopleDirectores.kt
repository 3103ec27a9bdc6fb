/*
 * Holds a publicity director name plus nullable, untyped education IDs.
 */
package com.velveno.date

data class PeopleDirectores (
    var educationId: Any?,
    var educationUserId: Any?,
    var publicityDirector: String,
    var tgsUserId: Int?
)
