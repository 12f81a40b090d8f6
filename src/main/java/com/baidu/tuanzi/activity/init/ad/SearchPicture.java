/*
 * Mutable holder with two public string fields, name and url, and no behavior.
 */
package com.baidu.tuanzi.activity.init.ad;

public class SearchPicture {
    public String name;
    public String url;
}
