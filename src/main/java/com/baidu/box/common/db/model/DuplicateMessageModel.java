/*
 * Plain public fields mirroring the duplicate_message columns that DuplicateMessageTable reads and
 * writes.
 */
package com.baidu.box.common.db.model;

/**
 * A row of DuplicateMessageTable: the highest push message id seen for a message type.
 */
public class DuplicateMessageModel {
    public long id;
    public int type;
    public long mid;
}
