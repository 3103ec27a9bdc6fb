/*
 * Declares an empty class with no fields or methods.
 */
package com.velveno;

public class DataBindingTriggerClass {
}
