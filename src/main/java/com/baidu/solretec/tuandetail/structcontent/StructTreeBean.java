/*
 * A recursive tree for structured packages: each node has a name, extra note lines, child nodes in
 * treeBeans and leaf rows in treeTabs. TreeTab keeps count, price and spec as strings, so callers
 * format them, and depth is bounded only by the data.
 */
package com.baidu.solretec.tuandetail.structcontent;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 结构化套餐: 分组名, 附加说明, 子分组, 服务项
 */
public class StructTreeBean implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String groupName;
    public List<String> extInfos;
    public List<StructTreeBean> treeBeans;
    public List<TreeTab> treeTabs;

    public static class TreeTab implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String tabName;
        public String tabCount;
        public String tabPrice;
        public String tabSpec;
    }
}
