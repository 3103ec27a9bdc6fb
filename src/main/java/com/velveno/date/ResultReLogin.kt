/*
 * Holds a request result wrapping a ResultLogin; as a plain class it gets no generated equals,
 * copy or toString.
 */
package com.velveno.date

class ResultReLogin(
    var code: Int,
    var data: ResultLogin,
    var msg: String,
    var success: Boolean
){

}
