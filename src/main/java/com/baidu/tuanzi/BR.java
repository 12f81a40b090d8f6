/*
 * Declares only the constant _all, with the value zero.
 */
package com.baidu.tuanzi;

@SuppressWarnings("all")
public class BR {
  public static final int _all = 0;
}
