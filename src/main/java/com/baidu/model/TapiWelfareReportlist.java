/*
 * Describes one request and one response for a paged list of welfare posts. The nested Input class
 * turns baseTime, issue, pn and rn into a relative request path with a query string. The outer
 * class and ListItem hold the reply fields. Input has a private constructor, so callers get the
 * path through the static getUrlWithParam, which builds an Input and returns its toString.
 */
package com.baidu.model;

import com.baidu.model.common.PictureItem;

import java.util.ArrayList;
import java.util.List;

//福利中心-（申领成功）晒单列表
public class TapiWelfareReportlist {

    public int baseTime = 0;

    public boolean hasMore = false;

    /**
     * Starts as an empty ArrayList, so looping over it on an object that has no items does nothing
     * instead of throwing.
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    public int pn = 0;

    public int rn = 0;


    /**
     * Holds the query values; each setter returns the same instance so calls can be chained.
     */
    public static class Input{

        //请求接口
        public static final String URL ="tapi/welfare/reportlist";

        //起始时间，分页用
        private int baseTime;

        //期次
        private int issue;

        //pn，翻页号
        private int pn;

        //rn，页大小
        private int rn;

        public int getBasetime(){

            return baseTime;
        }

        public Input setBasetime(int baseTime){

            this.baseTime = baseTime;
            return this;
        }
        public int getIssue(){

            return issue;
        }

        public Input setIssue(int issue){

            this.issue = issue;
            return this;
        }
        public int getPn(){

            return pn;
        }

        public Input setPn(int pn){

            this.pn = pn;
            return this;
        }
        public int getRn(){

            return rn;
        }

        public Input setRn(int rn){

            this.rn = rn;
            return this;
        }


        @Override
        public String toString(){
            // The path is the URL constant plus "?", then the four keys in a fixed order with
            // their int values written as decimal digits, so nothing needs encoding; baseTime 0,
            // issue 5, pn 1, rn 20 gives tapi/welfare/reportlist?baseTime=0&issue=5&pn=1&rn=20.
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append(URL).append("?");
            paramsBuilder.append("baseTime").append("=").append(baseTime);
            paramsBuilder.append("&").append("issue").append("=").append(issue);
            paramsBuilder.append("&").append("pn").append("=").append(pn);
            paramsBuilder.append("&").append("rn").append("=").append(rn);

            return paramsBuilder.toString();
        }

        private Input(int basetime,int issue,int pn,int rn){

            this.baseTime = basetime;
            this.issue = issue;
            this.pn = pn;
            this.rn = rn;
        }

        /**
         * All four parameters are int and positional, so swapping pn and rn still compiles but
         * sends the page number as the page size.
         */
        public static String getUrlWithParam(int basetime,int issue,int pn,int rn){
            return new Input(basetime,issue,pn,rn).toString();
        }
    }


    /**
     * One post in the list; hasPic, isEss and isHot are ints here, not booleans.
     */
    public static class ListItem {

        public String avatar = "";

        public String content = "";

        public long createTime = 0;

        public int hasPic = 0;

        public int isEss = 0;

        public int isHot = 0;

        public List<PictureItem> picList = new ArrayList<PictureItem>();

        public long pv = 0;

        public String qid = "";

        public String title = "";

        public long uid = 0;

        public String uname = "";

    }

}
