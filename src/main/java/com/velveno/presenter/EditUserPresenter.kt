/*
 * Declares uploading an image by path and editing a user's avater, email and position.
 */
package com.velveno.presenter

interface EditUserPresenter{

    fun upLoadImage(absolutePath: String)

    fun editUserApi(avater: String?, email: String, position: String)

}
