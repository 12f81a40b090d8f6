/*
 * Read-only indexed list of strings for ContentAdapter to show.
 */
package com.baidu.solretec.home.search;

public interface SearchContentSource {
    int getCount();
    String getContent(int position);
}
