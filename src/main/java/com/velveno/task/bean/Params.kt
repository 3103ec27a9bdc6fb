/*
 * Declares an empty class with no fields, used as DetailsTopData's params type.
 */
package com.velveno.task.bean

class Params
