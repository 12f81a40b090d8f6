/*
 * Contract for a view controller that is handed the operation items shown in the banner.
 */
package com.baidu.tuanzi.activity.circle.index.viewcontroller;

import com.baidu.box.archframework.ViewController;
import com.baidu.model.common.ArtilcleOperationItem;

import java.util.List;

public interface CircleOperationViewController extends ViewController {
    void feedMainData(List<ArtilcleOperationItem> data);
}
