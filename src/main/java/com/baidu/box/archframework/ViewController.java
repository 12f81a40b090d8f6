package com.baidu.box.archframework;

/**
 * A part of a page's views that a presenter feeds with data.
 */
public interface ViewController {
}
