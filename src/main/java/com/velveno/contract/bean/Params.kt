/*
 * Declares a class with no fields or members, so its instances carry no state.
 */
package com.velveno.contract.bean

class Params
