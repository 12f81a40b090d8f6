/*
 * Search intent answer; hit_understand decides which search page follows.
 */
package com.baidu.solretec.home.search;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * 搜索意图: hit_understand 1 电影分类, 3 影院搜索, 其它为普通搜索
 */
public class SearchProphetBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public int hit_understand;
}
