/*
 * Declares two permission name strings inside a nested permission class, for use from code.
 */
package com.baidu.tuanzi;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.baidu.tuanzi.permission.MIPUSH_RECEIVE";

    public static final String tuanzi="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.baidu.tuanzi";
  }
}
