/*
 * Reads and writes the cached feed articles in index_article on DatabaseManager's shared database.
 * The varargs query feeds the three-argument one, which builds an IndexArticleModel per row.
 * Inserts and updates share the values helper, which writes aid and value but never id. deleteAll
 * alone catches failures, including a missing init, and reports them as false.
 */
package com.baidu.box.common.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.box.common.db.core.DatabaseManager;
import com.baidu.box.common.db.model.IndexArticleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's home feed articles, cached so the feed shows before the network answers.
 */
public class IndexArticleTable {

    private static final String TABLE = "index_article";

    public static List<IndexArticleModel> query(String selection, Object... selectionArgs) {
        return query(selection, TableUtils.toStrings(selectionArgs), null);
    }

    /**
     * orderBy is a raw ORDER BY clause such as "id DESC", or null for SQLite's own order. No match
     * gives an empty list, never null.
     */
    public static List<IndexArticleModel> query(String selection, String[] selectionArgs,
                                                String orderBy) {
        List<IndexArticleModel> models = new ArrayList<IndexArticleModel>();
        Cursor cursor = DatabaseManager.getDatabase().query(TABLE, null, selection,
                selectionArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                IndexArticleModel model = new IndexArticleModel();
                model.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                model.aid = cursor.getString(cursor.getColumnIndexOrThrow("aid"));
                model.value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public static long insert(IndexArticleModel model) {
        // The new row id, or -1 on failure, is stored in model.id.
        model.id = DatabaseManager.getDatabase().insert(TABLE, null, values(model));
        return model.id;
    }

    public static boolean updateByPrimaryKey(IndexArticleModel model) {
        // Matches on model.id, so the model must come from query or insert. The result is true
        // only when a row changed.
        return DatabaseManager.getDatabase().update(TABLE, values(model), "id=?",
                new String[]{String.valueOf(model.id)}) > 0;
    }

    /**
     * @return whether the delete ran without an error
     */
    public static boolean deleteAll() {
        try {
            DatabaseManager.getDatabase().delete(TABLE, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static ContentValues values(IndexArticleModel model) {
        ContentValues values = new ContentValues();
        values.put("aid", model.aid);
        values.put("value", model.value);
        return values;
    }
}
