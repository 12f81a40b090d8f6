/*
 * Builds the request path for the welfare try-button check from a single issue value, and holds
 * the reply fields canClicked, extMsg, msg and routerUrl, each starting at 0 or an empty string.
 */
package com.baidu.model;

//福利中心-试用按钮检查
public class TapiWelfareTrycheck {

    public int canClicked = 0;

    public String extMsg = "";

    public String msg = "";

    public String routerUrl = "";


    public static class Input{

        //请求接口
        public static final String URL ="tapi/welfare/tryCheck";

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
            // Issue 12 gives tapi/welfare/tryCheck?issue=12, and a negative issue keeps its minus
            // sign.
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

}
