// Stand-in for the vendor's site-search client (com.baidu.search.cse.vo.ReturnInfo): a search
// result; the app's code reads no member of it.
package com.baidu.search.cse.vo;

public class ReturnInfo {
}
