/*
 * Models the papi/index/active response, which groups settings under a Snowball object and a
 * Turntable object. Snowball nests a RedEnvelopeEntrance, a Floating block and a list of PopupItem
 * entries. Each nested object is created eagerly, so chained reads such as snowball.floating.url
 * never meet null on a fresh instance. Input takes no parameters.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiIndexActive {
    /**
     * snowball的属性
     */
    public PapiIndexActive.Snowball snowball = new Snowball();

    public static class Snowball {
        /**
         * snowball中的redEnvelopeEntrance项的内容
         */
        public PapiIndexActive.Snowball.RedEnvelopeEntrance redEnvelopeEntrance = new RedEnvelopeEntrance();

        public static class RedEnvelopeEntrance {

            /**
             * redEnvelopeEntrance中的isopen属性
             */
            public int isopen = 0;

            /**
             * redEnvelopeEntrance中的url
             */
            public String url = "";
        }


        public Floating floating = new Floating();

        public static class Floating {

            /**
             * snowball中的floating项的属性
             */
            public int isopen = 0;

            /**
             * snowball中的floating项的属性
             */
            public String url = "";
        }

        /**
         * popup starts as an empty list, so iterating it on a new instance runs zero times instead
         * of throwing.
         */
        public List<PapiIndexActive.Snowball.PopupItem> popup = new ArrayList<PapiIndexActive.Snowball.PopupItem>();


        public static class PopupItem {

            public String router = "";

            /**
             * snowball中popup项的text属性
             */
            public String text = "";

            /**
             * snowball中popup项的type属性
             */
            public int type = 0;
        }


        public int ucbadge = 0;

        /**
         * This isopen belongs to Snowball itself and is independent of the isopen fields inside
         * RedEnvelopeEntrance and Floating.
         */
        public int isopen = 0;
    }

    public PapiIndexActive.Turntable turntable = new Turntable();

    /**
     * Turntable names its flag isShow, not isopen like the Snowball blocks.
     */
    public static class Turntable {
        /**
         * turntable中的isshow
         */
        public int isShow = 0;

        /**
         * turntable中的url
         */
        public String url = "";
    }

    public static class Input {
        public static final String URL = "papi/index/active";

        /**
         * With no parameters the result is papi/index/active? with nothing after the question
         * mark.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            return sb.toString();
        }

        private Input() {
        }

        /**
         * Each call builds a new Input and returns the same constant string.
         */
        public static String getUrlWithParam() {
            return new Input().toString();
        }
    }
}
