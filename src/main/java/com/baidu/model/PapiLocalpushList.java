/*
 * Models the papi/localpush/list response, a set of four lists of push entries, and builds its
 * request path from birth and pregSt. localNative and localDiary use the nested LocalNativeItem
 * and LocalDiaryItem types, while localDaily and localExp use LocalPushDailyItem and
 * LocalPushExpItem from the common package. All four lists start empty, not null, on a new
 * instance.
 */
package com.baidu.model;

import com.baidu.model.common.LocalPushDailyItem;
import com.baidu.model.common.LocalPushExpItem;
import com.baidu.model.common.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地化消息推送列表
 *
 **/

public class PapiLocalpushList {

    public List<LocalNativeItem> localNative = new ArrayList<LocalNativeItem>();

    /**
     * pushTime here is a long, while LocalDiaryItem.pushTime is an int. A value above
     * Integer.MAX_VALUE fits only this one.
     */
    public static class LocalNativeItem {

        /**
         * 内容
         *
         */

        public String content = "";

        /**
         * 是否打散
         *
         */

        public int dispersion = 0;

        /**
         * 孕期
         *
         */

        public int period = 0;

        /**
         * 图片地址
         *
         */

        public String picurl = "";

        /**
         * 推送时间
         *
         */

        public long pushTime = 0L;

        /**
         * 路由
         *
         */

        public String router = "";

        /**
         * 标题
         *
         */

        public String title = "";

        /**
         * 类型
         *
         */

        public int type = 0;

    }

    /**
     * localDaily is typed by the common LocalPushDailyItem, not by the nested LocalDiaryItem
     * declared just below. That nested class is the element type of localDiary.
     */
    public List<LocalPushDailyItem> localDaily = new ArrayList<LocalPushDailyItem>();

    /**
     * targetFirst, targetLast and pushTime are all ints in this class.
     */
    public static class LocalDiaryItem {

        /**
         * 推送时间
         *
         */

        public int pushTime = 0;

        /**
         * 路由
         *
         */

        public String router = "";

        /**
         * 开始时间
         *
         */

        public int targetFirst = 0;

        /**
         * 结束时间
         *
         */

        public int targetLast = 0;

        /**
         * 显示文案
         *
         */

        public String text = "";

        /**
         * 标题
         *
         */

        public String title = "";

    }

    public List<LocalDiaryItem> localDiary = new ArrayList<LocalDiaryItem>();

    public List<LocalPushExpItem> localExp = new ArrayList<LocalPushExpItem>();

    public static class Input {
        public static final String URL = "papi/localpush/list";
        /**
         * 宝宝生日
         *
         */
        private String birth;
        /**
         * 孕期状态
         *
         */
        private int pregSt;

        public String getBirth() {
            return this.birth;
        }

        public Input setBirth(String value) {
            this.birth = value;
            return this;
        }

        public int getPregst() {
            return this.pregSt;
        }

        public Input setPregst(int value) {
            this.pregSt = value;
            return this;
        }

        /**
         * The query key is birth, not birthday as in the dailyjnl models. birth goes through
         * Utils.encode and pregSt is appended as decimal. Example: getUrlWithParam(b, 0) gives
         * papi/localpush/list?birth= plus Utils.encode(b), then &pregSt=0.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("birth=").append(Utils.encode(this.birth));
            sb.append("&pregSt=").append(this.pregSt);
            return sb.toString();
        }

        private Input(String birth,
                      int pregSt) {
            this.birth = birth;
            this.pregSt = pregSt;
        }

        public static String getUrlWithParam(String birth,
                                             int pregSt) {
            return new Input(birth,
                    pregSt).toString();
        }
    }
}
