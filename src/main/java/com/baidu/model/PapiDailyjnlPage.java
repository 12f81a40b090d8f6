/*
 * Models the papi/dailyjnl/page response and builds its request path. The response bundles
 * independent sections: the toolLib and reading lists, a BabyHW pair of strings, and a
 * DailyJnlHead block that nests a HeadPart (headStr entries and threeDVideo covers), music items,
 * int weight and height, and a CardPic. ToolItem, CoverImageItem and MusicItem come from the
 * common package. Input turns a birthday, a pregSt and a time into the query path.
 */
package com.baidu.model;

import com.baidu.model.common.CoverImageItem;
import com.baidu.model.common.MusicItem;
import com.baidu.model.common.ToolItem;
import com.baidu.model.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class PapiDailyjnlPage {
    public List<ToolItem> toolLib = new ArrayList<ToolItem>();

    public List<PapiDailyjnlPage.ReadingItem> reading = new ArrayList<PapiDailyjnlPage.ReadingItem>();

    /**
     * ReadingItem creates its AuthorInfo and VideoInfo eagerly, so on a new instance chained reads
     * such as item.videoInfo.videoUrl return "" instead of failing on null.
     */
    public static class ReadingItem {

        public AuthorInfo authorInfo = new AuthorInfo();

        public static class AuthorInfo {

            public String author = "";


            public String title = "";


            public String iconUrl = "";
        }


        public String rcUrl = "";


        /**
         * bType is an int in this class, unlike the boolean bType in PapiDailyjnlList.
         */
        public int bType = 0;


        public String jmpUrl = "";


        public String name = "";


        public int pv = 0;


        public String title = "";


        public int cid = 0;


        public String summary = "";


        public int id = 0;

        public VideoInfo videoInfo = new VideoInfo();

        public static class VideoInfo {

            public int videoFlag = 0;


            public String videoUrl = "";


            public String thumbnailUrl = "";
        }

    }

    public BabyHW babyHW = new BabyHW();

    /**
     * BabyHW holds w and h as strings, whereas DailyJnlHead carries weight and height as ints.
     */
    public static class BabyHW {

        public String w = "";


        public String h = "";

    }

    /**
     * The field has the same name as its nested type. Java resolves new DailyJnlHead() to the
     * class and page.DailyJnlHead to this field.
     */
    public DailyJnlHead DailyJnlHead = new DailyJnlHead();

    public static class DailyJnlHead {

        public HeadPart headPart = new HeadPart();

        public static class HeadPart {

            /**
             * headStr entries each carry their own period alongside a url and content string.
             */
            public List<HeadPart.HeadStrItem> headStr = new ArrayList<HeadPart.HeadStrItem>();

            public static class HeadStrItem {

                public String url = "";


                public int period = 0;


                public String content = "";

            }

            public List<CoverImageItem> threeDVideo = new ArrayList<CoverImageItem>();
        }


        public int weight = 0;


        public List<MusicItem> music = new ArrayList<MusicItem>();


        public int height = 0;

        public CardPic cardPic = new CardPic();

        public static class CardPic {

            public String title = "";


            public String pic = "";
        }

    }

    public static class Input {
        public static final String URL = "papi/dailyjnl/page";
        /**
         * 宝宝生日
         */
        private String birthday;
        /**
         * 孕期状态
         */
        private int pregSt;
        /**
         * 时间戳
         */
        private String time;

        public String getBirthday() {
            return this.birthday;
        }

        public Input setBirthday(String value) {
            this.birthday = value;
            return this;
        }

        public int getPregst() {
            return this.pregSt;
        }

        public Input setPregst(int value) {
            this.pregSt = value;
            return this;
        }

        public String getTime() {
            return this.time;
        }

        public Input setTime(String value) {
            this.time = value;
            return this;
        }

        /**
         * Both string parameters, birthday and time, pass through Utils.encode, and pregSt is
         * appended as decimal. Example: getUrlWithParam(b, 2, t) gives
         * papi/dailyjnl/page?birthday= plus Utils.encode(b), then &pregSt=2&time= plus
         * Utils.encode(t).
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("birthday=").append(Utils.encode(this.birthday));
            sb.append("&pregSt=").append(this.pregSt);
            sb.append("&time=").append(Utils.encode(this.time));
            return sb.toString();
        }

        private Input(String birthday,
                      int pregSt,
                      String time) {
            this.birthday = birthday;
            this.pregSt = pregSt;
            this.time = time;
        }

        /**
         * time is a String, so the caller picks its textual form. The two String parameters sit on
         * either side of pregSt, and swapping birthday and time still compiles.
         */
        public static String getUrlWithParam(String birthday,
                                             int pregSt,
                                             String time) {
            return new Input(birthday,
                    pregSt,
                    time).toString();
        }
    }
}
