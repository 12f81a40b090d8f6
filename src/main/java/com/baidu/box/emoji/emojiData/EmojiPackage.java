/*
 * A plain mutable holder for one pack's settings and emojis. Nothing here checks the values, so
 * row, column and the spacings may be zero or negative.
 */
package com.baidu.box.emoji.emojiData;

import java.util.List;

/**
 * An emoji pack: its name (the look id of a downloaded pack), its icon, the grid its emojis are
 * laid out in, and the emojis.
 */
public class EmojiPackage {

    private String name;
    private String iconName;
    private String iconUri;
    private int row;
    private int column;
    private int itemPadding;
    private int horizontalSpacing;
    private int verticalSpacing;
    private List<EmojiBean> emojiList;

    public EmojiPackage() {
    }

    /**
     * Sets only the name and grid size; icons stay null, spacings 0, and the emoji list null until
     * setEmojiList is called.
     */
    public EmojiPackage(String name, int row, int column) {
        this.name = name;
        this.row = row;
        this.column = column;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * May return null for a package whose list was never set.
     */
    public List<EmojiBean> getEmojiList() {
        return emojiList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getEmojiList.
     */
    public void setEmojiList(List<EmojiBean> emojiList) {
        this.emojiList = emojiList;
    }
}
