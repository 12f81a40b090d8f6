/*
 * Static emoticon tables. EMOTION_TEXT_TO_DRAWBLE maps each text label to its drawable resource,
 * and emojiArray lists "file,label" pairs for the same faces. GIFTEXT_TO_GIFPIC starts empty.
 * Lookups are exact string matches on the label, so case and every character must match.
 */
package com.baidu.box.emoji.utils;

import com.baidu.common.R;

import java.util.HashMap;

/**
 * Emoji表情
 */
public class ExpressionDetail {
    public static final String GIF_SEPARATOR = "-";

    /**
     * Built with double-brace initialization, which makes the map an anonymous HashMap subclass
     * filled by an instance initializer. The field is final, but the map itself can still be
     * changed with put or remove. It holds 51 entries, face_00 through face_50, each with a
     * distinct label.
     */
    public static final HashMap<String, Integer> EMOTION_TEXT_TO_DRAWBLE = new HashMap<String, Integer>() {
        {
            // Face 00 appears only in this map. emojiArray starts at face_01, so code that walks
            // the array never reaches this label.
            put("(^_^)团子(^_^)", R.drawable.common_write_face_00);
            put("呵呵", R.drawable.common_write_face_01);
            put("哈哈", R.drawable.common_write_face_02);
            put("吐舌", R.drawable.common_write_face_03);
            put("啊", R.drawable.common_write_face_04);
            put("酷", R.drawable.common_write_face_05);
            put("怒", R.drawable.common_write_face_06);
            put("开心", R.drawable.common_write_face_07);
            put("汗", R.drawable.common_write_face_08);
            put("泪", R.drawable.common_write_face_09);
            put("黑线", R.drawable.common_write_face_10);
            put("鄙视", R.drawable.common_write_face_11);
            put("不高兴", R.drawable.common_write_face_12);
            put("真棒", R.drawable.common_write_face_13);
            put("钱", R.drawable.common_write_face_14);
            put("疑问", R.drawable.common_write_face_15);
            put("阴险", R.drawable.common_write_face_16);
            put("吐", R.drawable.common_write_face_17);
            put("咦", R.drawable.common_write_face_18);
            put("委屈", R.drawable.common_write_face_19);
            put("花心", R.drawable.common_write_face_20);
            put("呼~", R.drawable.common_write_face_21);
            put("笑眼", R.drawable.common_write_face_22);
            put("冷", R.drawable.common_write_face_23);
            put("太开心", R.drawable.common_write_face_24);
            put("滑稽", R.drawable.common_write_face_25);
            put("勉强", R.drawable.common_write_face_26);
            put("狂汗", R.drawable.common_write_face_27);
            put("乖", R.drawable.common_write_face_28);
            put("睡觉", R.drawable.common_write_face_29);
            put("惊哭", R.drawable.common_write_face_30);
            put("升起", R.drawable.common_write_face_31);
            put("惊讶", R.drawable.common_write_face_32);
            put("喷", R.drawable.common_write_face_33);
            put("爱心", R.drawable.common_write_face_34);
            put("心碎", R.drawable.common_write_face_35);
            put("玫瑰", R.drawable.common_write_face_36);
            put("礼物", R.drawable.common_write_face_37);
            put("彩虹", R.drawable.common_write_face_38);
            put("星星月亮", R.drawable.common_write_face_39);
            put("太阳", R.drawable.common_write_face_40);
            put("钱币", R.drawable.common_write_face_41);
            put("灯泡", R.drawable.common_write_face_42);
            put("茶杯", R.drawable.common_write_face_43);
            put("蛋糕", R.drawable.common_write_face_44);
            put("音乐", R.drawable.common_write_face_45);
            // Keys are case-sensitive: "HAHA" and "OK" match only in upper case.
            put("HAHA", R.drawable.common_write_face_46);
            put("胜利", R.drawable.common_write_face_47);
            put("大拇指", R.drawable.common_write_face_48);
            put("弱", R.drawable.common_write_face_49);
            // Index 50 is the last entry in both this map and emojiArray.
            put("OK", R.drawable.common_write_face_50);
        }
    };

    /**
     * Not final and empty when the class loads; nothing in this class adds entries, so every
     * lookup returns null until entries are put in.
     */
    public static HashMap<String, String> GIFTEXT_TO_GIFPIC = new HashMap<String, String>();

    /**
     * Each entry is "<png file>,<label>", and splitting at the comma gives the file name and the
     * key used in EMOTION_TEXT_TO_DRAWBLE: "common_write_face_46.png,HAHA" gives
     * "common_write_face_46.png" and "HAHA". The 50 entries run in index order from 01 to 50, and
     * each file's number equals the number of that label's drawable in the map. The array
     * reference is final, but its elements can still be reassigned. The comma after the last entry
     * is legal Java and adds no element.
     */
    public static final String[] emojiArray = {
            "common_write_face_01.png,呵呵",
            "common_write_face_02.png,哈哈",
            "common_write_face_03.png,吐舌",
            "common_write_face_04.png,啊",
            "common_write_face_05.png,酷",
            "common_write_face_06.png,怒",
            "common_write_face_07.png,开心",
            "common_write_face_08.png,汗",
            "common_write_face_09.png,泪",
            "common_write_face_10.png,黑线",
            "common_write_face_11.png,鄙视",
            "common_write_face_12.png,不高兴",
            "common_write_face_13.png,真棒",
            "common_write_face_14.png,钱",
            "common_write_face_15.png,疑问",
            "common_write_face_16.png,阴险",
            "common_write_face_17.png,吐",
            "common_write_face_18.png,咦",
            "common_write_face_19.png,委屈",
            "common_write_face_20.png,花心",
            "common_write_face_21.png,呼~",
            "common_write_face_22.png,笑眼",
            "common_write_face_23.png,冷",
            "common_write_face_24.png,太开心",
            "common_write_face_25.png,滑稽",
            "common_write_face_26.png,勉强",
            "common_write_face_27.png,狂汗",
            "common_write_face_28.png,乖",
            "common_write_face_29.png,睡觉",
            "common_write_face_30.png,惊哭",
            "common_write_face_31.png,升起",
            "common_write_face_32.png,惊讶",
            "common_write_face_33.png,喷",
            "common_write_face_34.png,爱心",
            "common_write_face_35.png,心碎",
            "common_write_face_36.png,玫瑰",
            "common_write_face_37.png,礼物",
            "common_write_face_38.png,彩虹",
            "common_write_face_39.png,星星月亮",
            "common_write_face_40.png,太阳",
            "common_write_face_41.png,钱币",
            "common_write_face_42.png,灯泡",
            "common_write_face_43.png,茶杯",
            "common_write_face_44.png,蛋糕",
            "common_write_face_45.png,音乐",
            "common_write_face_46.png,HAHA",
            "common_write_face_47.png,胜利",
            "common_write_face_48.png,大拇指",
            "common_write_face_49.png,弱",
            "common_write_face_50.png,OK",
    };
}
