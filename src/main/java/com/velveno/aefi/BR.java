/*
 * Holds one public constant, _all, fixed at 0.
 */
package com.velveno.aefi;

public class BR {
  public static final int _all = 0;
}
