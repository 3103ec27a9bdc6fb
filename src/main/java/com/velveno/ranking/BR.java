/*
 * Binding ID holder whose only constant, _all, equals zero.
 */
package com.velveno.ranking;

public class BR {
  public static final int _all = 0;
}
