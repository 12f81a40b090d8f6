/*
 * Models one page of the papi/mall/levellist response and builds its request path. The response
 * holds wealth, pn, rn and hasMore, a levelList of LevelListItem entries and a list of ListItem
 * goods, and both element types carry an int sndZone field. Input takes a long ovulationTime and
 * three ints, and toString appends all four as decimal without Utils.encode.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiMallLevellist {
    /**
     * 财富值
     */
    public int wealth = 0;


    public int rn = 0;


    /**
     * LevelListItem pairs a name string with a sndZone int.
     */
    public static class LevelListItem {

        /**
         * 二级分区
         */
        public int sndZone = 0;


        /**
         * 一级分区name
         */
        public String name = "";

    }

    public boolean hasMore = false;


    /**
     * levelList and list are two independent lists; the class does not link their entries.
     */
    public List<LevelListItem> levelList = new ArrayList<LevelListItem>();


    public int pn = 0;

    /**
     * ListItem holds a sort int, but the class does not reorder the list by it; entries stay in
     * the order they were added.
     */
    public static class ListItem {

        public int type = 0;


        /**
         * 商品售价
         */
        public int price = 0;


        /**
         * 商品剩余数量
         */
        public int leftNum = 0;


        public String image = "";


        public int sort = 0;


        public int gid = 0;


        public String name = "";


        /**
         * 二级分区
         */
        public int sndZone = 0;


        public int minLevel = 0;

    }

    public List<ListItem> list = new ArrayList<ListItem>();

    public static class Input {
        public static final String URL = "papi/mall/levellist";
        /**
         * 月经日
         */
        private long ovulationTime;
        /**
         * 页码
         */
        private int pn;
        /**
         * 孕期状态 0非孕期 >0孕期
         */
        private int pregSt;
        /**
         * 每页条数
         */
        private int rn;

        public long getOvulationtime() {
            return this.ovulationTime;
        }

        public Input setOvulationtime(long value) {
            this.ovulationTime = value;
            return this;
        }

        public int getPn() {
            return this.pn;
        }

        public Input setPn(int value) {
            this.pn = value;
            return this;
        }

        public int getPregst() {
            return this.pregSt;
        }

        public Input setPregst(int value) {
            this.pregSt = value;
            return this;
        }

        public int getRn() {
            return this.rn;
        }

        public Input setRn(int value) {
            this.rn = value;
            return this;
        }

        /**
         * Keys come in the fixed order ovulationTime, pn, pregSt, rn. Example:
         * getUrlWithParam(123L, 1, 0, 20) returns
         * papi/mall/levellist?ovulationTime=123&pn=1&pregSt=0&rn=20.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("ovulationTime=").append(this.ovulationTime);
            sb.append("&pn=").append(this.pn);
            sb.append("&pregSt=").append(this.pregSt);
            sb.append("&rn=").append(this.rn);
            return sb.toString();
        }

        private Input(long ovulationTime,
                      int pn,
                      int pregSt,
                      int rn) {
            this.ovulationTime = ovulationTime;
            this.pn = pn;
            this.pregSt = pregSt;
            this.rn = rn;
        }

        /**
         * ovulationTime is a long and must stay first. The three int parameters after it can be
         * swapped without a compile error.
         */
        public static String getUrlWithParam(long ovulationTime,
                                             int pn,
                                             int pregSt,
                                             int rn) {
            return new Input(ovulationTime,
                    pn,
                    pregSt,
                    rn).toString();
        }
    }
}
