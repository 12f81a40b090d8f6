package com.baidu.box.archframework;

/**
 * A page's data source. Presenters hold one and observe its AsyncData readers.
 */
public interface Model {
}
