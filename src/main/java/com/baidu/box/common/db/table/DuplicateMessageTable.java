/*
 * Maps duplicate_message rows to DuplicateMessageModel objects on DatabaseManager's shared
 * database. query builds one model per cursor row, insert and updateByPrimaryKey write type and
 * mid through the shared values helper, and deleteAll empties the table. Each call needs
 * DatabaseManager.init to have run first.
 */
package com.baidu.box.common.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.box.common.db.core.DatabaseManager;
import com.baidu.box.common.db.model.DuplicateMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The highest push message id seen per message type, so repeated pushes are dropped.
 */
public class DuplicateMessageTable {

    private static final String TABLE = "duplicate_message";

    /**
     * selection is a WHERE clause with ? marks, and its args are bound as strings through
     * TableUtils. No match gives an empty list, never null.
     */
    public static List<DuplicateMessageModel> query(String selection, Object... selectionArgs) {
        List<DuplicateMessageModel> models = new ArrayList<DuplicateMessageModel>();
        Cursor cursor = DatabaseManager.getDatabase().query(TABLE, null, selection,
                TableUtils.toStrings(selectionArgs), null, null, null);
        try {
            while (cursor.moveToNext()) {
                DuplicateMessageModel model = new DuplicateMessageModel();
                model.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                model.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                model.mid = cursor.getLong(cursor.getColumnIndexOrThrow("mid"));
                models.add(model);
            }
        } finally {
            // Closed in finally, even when getColumnIndexOrThrow throws on a missing column.
            cursor.close();
        }
        return models;
    }

    public static long insert(DuplicateMessageModel model) {
        // SQLite's new row id, or -1 if the insert failed, goes back into model.id.
        model.id = DatabaseManager.getDatabase().insert(TABLE, null, values(model));
        return model.id;
    }

    public static boolean updateByPrimaryKey(DuplicateMessageModel model) {
        return DatabaseManager.getDatabase().update(TABLE, values(model), "id=?",
                new String[]{String.valueOf(model.id)}) > 0;
    }

    public static void deleteAll() {
        DatabaseManager.getDatabase().delete(TABLE, null, null);
    }

    private static ContentValues values(DuplicateMessageModel model) {
        ContentValues values = new ContentValues();
        values.put("type", model.type);
        values.put("mid", model.mid);
        return values;
    }
}
