package com.baidu.box.common.db.model;

import com.baidu.model.common.DailyExpItem;

/**
 * One daily experience article as the knowledge pages render it: the DailyExpItem that the server
 * sends, whose fields the pages read.
 */
public class DailyExpListModel extends DailyExpItem {
}
