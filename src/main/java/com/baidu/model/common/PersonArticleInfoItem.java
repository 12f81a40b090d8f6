package com.baidu.model.common;

/**
 * An article on a user's page: an ArticleInfoItem, so that the article list adapter binds it like
 * the articles of the other lists; type 0 to 3 picks the row layout.
 */
public class PersonArticleInfoItem extends ArticleInfoItem {
}
