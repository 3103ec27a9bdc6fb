/*
 * Keeps an access token and its expiry; as a plain class rather than a data class, it gets no
 * generated equals, toString or copy.
 */
package com.velveno.date

class ResultLogin(var access_token: String, var expires_in: Int)
