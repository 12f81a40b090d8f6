/*
 * Contract for a view controller that is handed the circle list items to show in a grid.
 */
package com.baidu.tuanzi.activity.circle.index.viewcontroller;

import com.baidu.box.archframework.ViewController;
import com.baidu.model.TapiCircleTab;

import java.util.List;

public interface CircleGridViewController extends ViewController {

    void feedMainData(List<TapiCircleTab.CircleListItem> list);
}
