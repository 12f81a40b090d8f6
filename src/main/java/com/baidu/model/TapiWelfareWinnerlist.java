/*
 * Builds the paged request path for the winner list of one welfare issue, and holds the reply: a
 * date value, the hasMore flag, the echoed pn and rn, and one ListItem entry per winner. Callers
 * reach the path only through the static getUrlWithParam.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

//福利中心-（申领成功）中奖列表
public class TapiWelfareWinnerlist {

    public int date = 0;

    public boolean hasMore = false;

    public List<ListItem> list = new ArrayList<ListItem>();

    public int pn = 0;

    public int rn = 0;


    public static class Input{

        //请求接口
        public static final String URL ="tapi/welfare/winnerlist";

        //期次
        private int issue;

        //pn，翻页号
        private int pn;

        //rn，页大小
        private int rn;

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
            // Keys follow the order issue, pn, rn; issue 4, pn 0, rn 20 gives
            // tapi/welfare/winnerlist?issue=4&pn=0&rn=20.
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append(URL).append("?");
            paramsBuilder.append("issue").append("=").append(issue);
            paramsBuilder.append("&").append("pn").append("=").append(pn);
            paramsBuilder.append("&").append("rn").append("=").append(rn);

            return paramsBuilder.toString();
        }

        private Input(int issue,int pn,int rn){

            this.issue = issue;
            this.pn = pn;
            this.rn = rn;
        }

        public static String getUrlWithParam(int issue,int pn,int rn){
            return new Input(issue,pn,rn).toString();
        }
    }


    /**
     * One winner; uid is a long, while the outer pn and rn are ints.
     */
    public static class ListItem {

        public String avatar = "";

        //是否晒单
        public int hasReport = 0;

        public long uid = 0;

        public String uname = "";

    }

}
