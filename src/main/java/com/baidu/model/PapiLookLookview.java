/*
 * Holds the papi/look/lookview response, which describes one set with its name, descriptions,
 * flags, int width and height, wealthCount and a list of LookItem entries. Its request path is
 * built from one int id.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiLookLookview {
    public String iconSuffix = "";


    public int height = 0;


    public boolean isFree = false;


    /**
     * 表情包名称
     */
    public String name = "";


    public String serverPrefix = "";


    public boolean isNew = false;


    public String detailDesc = "";


    public int lookId = 0;


    public List<LookItem> look = new ArrayList<LookItem>();


    public int wealthCount = 0;


    public int width = 0;


    /**
     * expressionId is a String, not an int, unlike lookId on the outer class.
     */
    public static class LookItem {

        /**
         * 表情ID
         */
        public String expressionId = "";

        public String expressionName = "";

    }

    public static class Input {
        public static final String URL = "papi/look/lookview";
        /**
         * 表情包Id
         */
        private int id;

        public int getId() {
            return this.id;
        }

        public Input setId(int value) {
            this.id = value;
            return this;
        }

        /**
         * Example: getUrlWithParam(7) returns papi/look/lookview?id=7, with the id appended as
         * decimal.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            sb.append("id=").append(this.id);
            return sb.toString();
        }

        private Input(int id) {
            this.id = id;
        }

        public static String getUrlWithParam(int id) {
            return new Input(id).toString();
        }
    }
}
