/*
 * An empty public class with no fields, constructors or methods declared.
 */
package com.velveno.contract.bean;

public class Order_$$ExternalSynthetic0{}
