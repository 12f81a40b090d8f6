/*
 * Builds the request path that fetches the saved address for a welfare issue, and holds the reply:
 * the address fields and a glist of goods. Only issue is sent, so issue 7 gives
 * tapi/welfare/tryorderinfo?issue=7.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

//福利中心-地址信息
public class TapiWelfareTryorderinfo {

    public String city = "";

    public String district = "";

    public List<GlistItem> glist = new ArrayList<GlistItem>();

    public String phone = "";

    public String province = "";

    public String street = "";

    public String uname = "";


    public static class Input{

        //请求接口
        public static final String URL ="tapi/welfare/tryorderinfo";

        //期次
        private int issue;

        public int getIssue(){

            return issue;
        }

        public Input setIssue(int issue){

            this.issue = issue;
            return this;
        }


        @Override
        public String toString(){
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append(URL).append("?");
            paramsBuilder.append("issue").append("=").append(issue);

            return paramsBuilder.toString();
        }

        private Input(int issue){

            this.issue = issue;
        }

        public static String getUrlWithParam(int issue){
            return new Input(issue).toString();
        }
    }


    /**
     * One goods entry; price and preprice are ints here, while TapiWelfareTrylist.ListItem keeps
     * price as a float, so the two types hold prices in different number types.
     */
    public static class GlistItem {

        public int createTime = 0;

        public String iurl = "";

        public String name = "";

        public int preprice = 0;

        public int price = 0;

    }

}
