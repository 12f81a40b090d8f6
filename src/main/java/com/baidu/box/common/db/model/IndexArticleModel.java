/*
 * Plain public fields mirroring the index_article columns that IndexArticleTable maps.
 */
package com.baidu.box.common.db.model;

/**
 * A row of IndexArticleTable: one article of today's home feed, kept as JSON.
 */
public class IndexArticleModel {
    public long id;
    public String aid;
    public String value;
}
