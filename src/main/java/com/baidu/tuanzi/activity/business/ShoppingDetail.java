/*
 * Builds the request URL for the detail endpoint: getUrlWithParam wraps the bid in a private
 * Input, and toString joins the configured host, the path and a fixed query.
 */
package com.baidu.tuanzi.activity.business;

import com.baidu.config.Config;

public class ShoppingDetail {
    public static class Input {
        public static final String URL = "/mbaby/buscolumn/detail";
        private int bid;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(Config.getHost());
            sb.append(URL).append("?");
            sb.append("bid=").append(bid);
            // model and service are always sent as 1; for bid 42, the part after the host and path
            // is ?bid=42&model=1&service=1.
            sb.append("&model=").append(1);
            sb.append("&service=").append(1);
            return sb.toString();
        }

        private Input(int bid) {
            this.bid = bid;
        }

        public static String getUrlWithParam(int bid) {
            return new Input(bid).toString();
        }
    }

}
