/*
 * Data-binding id holder for this package; it defines only _all, as 0.
 */
package com.velveno.census;

public class BR {
  public static final int _all = 0;
}
