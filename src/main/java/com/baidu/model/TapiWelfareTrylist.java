/*
 * Builds the paged request path for the welfare try list and holds the reply: a hasMore flag, the
 * echoed pn and rn, and ListItem entries. Callers go through the static getUrlWithParam, which
 * wraps pn, rn and type in a private Input and returns its toString.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

//福利中心-试用列表
public class TapiWelfareTrylist {

    public boolean hasMore = false;

    public List<ListItem> list = new ArrayList<ListItem>();

    public int pn = 0;

    public int rn = 0;


    public static class Input{

        //请求接口
        public static final String URL ="tapi/welfare/trylist";

        //pn，翻页号
        private int pn;

        //rn，页大小
        private int rn;

        //类型
        private int type;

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
        public int getType(){

            return type;
        }

        public Input setType(int type){

            this.type = type;
            return this;
        }


        @Override
        public String toString(){
            // Keys are appended in the order pn, rn, type; pn 2, rn 10, type 1 gives
            // tapi/welfare/trylist?pn=2&rn=10&type=1.
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append(URL).append("?");
            paramsBuilder.append("pn").append("=").append(pn);
            paramsBuilder.append("&").append("rn").append("=").append(rn);
            paramsBuilder.append("&").append("type").append("=").append(type);

            return paramsBuilder.toString();
        }

        private Input(int pn,int rn,int type){

            this.pn = pn;
            this.rn = rn;
            this.type = type;
        }

        /**
         * All three parameters are int and positional, so the call site must keep the order pn,
         * rn, type.
         */
        public static String getUrlWithParam(int pn,int rn,int type){
            return new Input(pn,rn,type).toString();
        }
    }


    /**
     * One item of the list; startTime and endTime are ints, and price is a float, unlike the int
     * prices in TapiWelfareTryorderinfo.GlistItem.
     */
    public static class ListItem {

        public int cmtCnt = 0;

        public int endTime = 0;

        //是否已申领
        public int hasApply = 0;

        public int issue = 0;

        public String iurl = "";

        public String name = "";

        public float price = 0;

        public int pv = 0;

        public int startTime = 0;

        //试用状态
        public int status = 0;

        public int stock = 0;

        public String text = "";

    }

}
