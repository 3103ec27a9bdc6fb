/*
 * Declares an empty class, used as the type of ResultHomeItemData.params.
 */
package com.velveno.message.bean

class Params {
}
