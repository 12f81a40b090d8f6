/*
 * Holds string constants for the voice feature: two key placeholders and seven suggestion lists
 * grouped by pregnancy or baby stage.
 */
package com.baidu.tuanzi.activity.voice;

public class Constants {

    public static final String API_KEY = "YOUR_API_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * Each list joins four questions with a newline, so splitting it on a newline yields four
     * entries. The same layout is used by every list below.
     */
    public static final String BABY_EARLY = "新生儿黄疸怎么办\n" +
            "坐月子能洗头吗\n" +
            "哺乳期吃什么好\n" +
            "感冒可以喂奶吗";

    public static final String BABY_MIDDLE = "婴儿咳嗽怎么办\n" +
            "宝宝睡觉不踏实\n" +
            "宝宝厌奶\n" +
            "宝宝发烧怎么办";

    public static final String BABY_LATE = "宝宝什么时候会说话\n" +
            "宝宝1岁拉肚子怎么办\n" +
            "宝宝补什么钙好\n" +
            "宝宝几岁可以刷牙";

    public static final String PREGNANT_EARLY = "孕妇能不能吃西瓜\n" +
            "孕早期出血\n" +
            "叶酸什么时候吃\n" +
            "孕吐严重怎么办";

    public static final String PREGNANT_MIDDLE = "孕中期吃什么\n" +
            "如何数胎动\n" +
            "胎停的形状\n" +
            "四维彩超一定要做吗";

    public static final String PREGNANT_LATE = "脐带绕颈一周\n" +
            "胎位不正怎么办\n" +
            "孕晚期便秘怎么办\n" +
            "孕晚期失眠";

    public static final String PROGESTATION = "卵子能活多久\n" +
            "多久可以测出怀孕\n" +
            "怀孕初期症状\n" +
            "排卵试纸测试时间";
}
