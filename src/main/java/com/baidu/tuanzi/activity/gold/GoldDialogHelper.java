/*
 * Declares a public class with no fields or methods.
 */
package com.baidu.tuanzi.activity.gold;

public class GoldDialogHelper {
}
