/*
 * Tag sent with FileCallback results that separates images from other files.
 */
package com.velveno.home.callback

enum class TypeFile {
    IMAGE,
    FILE
}
