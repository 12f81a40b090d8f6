/*
 * Builds the request path that places a welfare trial order with a delivery address, and holds the
 * reply, which is a single task message. The eight values go through getUrlWithParam into a
 * private Input, whose toString writes them as a query string. The six text fields pass through
 * Utils.encode before they are appended, while cmtId and issue are written as plain digits, so
 * names and addresses reach the query only in their encoded form.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

//福利中心-试用下单
public class TapiWelfareTryneworder {

    //任务完成文案
    public String taskFinishMsg = "";


    /**
     * Fields follow the alphabetical order of their query keys, and the constructor and toString
     * keep that same order.
     */
    public static class Input{

        //请求接口
        public static final String URL ="tapi/welfare/tryneworder";

        //城市
        private String city;

        /**
         * Sent under the key cmtId, while its accessors are named getCmtid and setCmtid.
         */
        private int cmtId;

        //区县
        private String district;

        //期次
        private int issue;

        //手机
        private String phone;

        //省
        private String province;

        //详细地址
        private String street;

        //收货人姓名
        private String uname;

        public String getCity(){

            return city;
        }

        public Input setCity(String city){

            this.city = city;
            return this;
        }
        public int getCmtid(){

            return cmtId;
        }

        public Input setCmtid(int cmtId){

            this.cmtId = cmtId;
            return this;
        }
        public String getDistrict(){

            return district;
        }

        public Input setDistrict(String district){

            this.district = district;
            return this;
        }
        public int getIssue(){

            return issue;
        }

        public Input setIssue(int issue){

            this.issue = issue;
            return this;
        }
        public String getPhone(){

            return phone;
        }

        public Input setPhone(String phone){

            this.phone = phone;
            return this;
        }
        public String getProvince(){

            return province;
        }

        public Input setProvince(String province){

            this.province = province;
            return this;
        }
        public String getStreet(){

            return street;
        }

        public Input setStreet(String street){

            this.street = street;
            return this;
        }
        public String getUname(){

            return uname;
        }

        public Input setUname(String uname){

            this.uname = uname;
            return this;
        }


        @Override
        public String toString(){
            // Only the String fields are wrapped in Utils.encode; the two ints go in as decimal
            // digits, so issue 3 becomes issue=3.
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append(URL).append("?");
            paramsBuilder.append("city").append("=").append(Utils.encode(city));
            paramsBuilder.append("&").append("cmtId").append("=").append(cmtId);
            paramsBuilder.append("&").append("district").append("=").append(Utils.encode(district));
            paramsBuilder.append("&").append("issue").append("=").append(issue);
            paramsBuilder.append("&").append("phone").append("=").append(Utils.encode(phone));
            paramsBuilder.append("&").append("province").append("=").append(Utils.encode(province));
            paramsBuilder.append("&").append("street").append("=").append(Utils.encode(street));
            paramsBuilder.append("&").append("uname").append("=").append(Utils.encode(uname));

            return paramsBuilder.toString();
        }

        private Input(String city,int cmtid,String district,int issue,String phone,String province,String street,String uname){

            this.city = city;
            this.cmtId = cmtid;
            this.district = district;
            this.issue = issue;
            this.phone = phone;
            this.province = province;
            this.street = street;
            this.uname = uname;
        }

        /**
         * Six of the eight parameters are Strings in adjacent positions, so swapping province and
         * street, or phone and uname, still compiles but sends each value under the wrong key.
         */
        public static String getUrlWithParam(String city,int cmtid,String district,int issue,String phone,String province,String street,String uname){
            return new Input(city,cmtid,district,issue,phone,province,street,uname).toString();
        }
    }

}
