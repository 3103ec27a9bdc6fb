/*
 * Declares an empty class with no members, used as the type of the params property of
 * ResultHomeItemData.
 */
package com.velveno.bean

class Params
