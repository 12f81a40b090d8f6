/*
 * Registers a device with the message service. getUrlWithParam takes the device id, the device's
 * system time as a unix timestamp, the device type and an optional version, and returns the query
 * string for the call. The response carries an error number and an error message. Both start at
 * zero and empty, so a response that leaves them unset reads as err_no 0 with no message.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class TapiMessageUserregister {

    /**
     * 参数
     */
    public static class Input {

        public static final String URL = "tapi/message/userregister";

        /**
         * 设备号
         */
        private String device_id;
        /**
         * 设备系统时间(unix时间戳)
         */
        private long device_sys_time;
        /**
         * 设备类型
         */
        private int device_type;
        /**
         * 【可选】设备版本
         */
        private int device_version;

        public String getDevice_Id() {
            return device_id;
        }
        public Input setDevice_Id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public long getDevice_Sys_Time() {
            return device_sys_time;
        }
        public Input setDevice_Sys_Time(long device_sys_time) {
            this.device_sys_time = device_sys_time;
            return this;
        }

        public int getDevice_Type() {
            return device_type;
        }
        public Input setDevice_Type(int device_type) {
            this.device_type = device_type;
            return this;
        }

        public int getDevice_Version() {
            return device_version;
        }
        public Input setDevice_Version(int device_version) {
            this.device_version = device_version;
            return this;
        }


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(URL).append("?");
            // Only device_id is a string, so only it passes through Utils.encode; the three
            // numbers are appended as decimal text.
            sb.append("device_id=").append(Utils.encode(this.device_id));
            sb.append("&device_sys_time=").append(this.device_sys_time);
            sb.append("&device_type=").append(this.device_type);
            // device_version is marked optional yet always written, as 0 when the caller has
            // nothing to send; for example getUrlWithParam("d1", 1000, 2, 0) ends with
            // "&device_sys_time=1000&device_type=2&device_version=0".
            sb.append("&device_version=").append(this.device_version);

            return sb.toString();
        }

        /**
         * The constructor stores all four values unchanged, with no range or null checks, and is
         * reached only through getUrlWithParam.
         */
        private Input(String device_id, long device_sys_time, int device_type, int device_version) {
            this.device_id = device_id;
            this.device_sys_time = device_sys_time;
            this.device_type = device_type;
            this.device_version = device_version;
        }

        /**
         * 生成请求网址字符串参数
         * @param device_id 设备号
         * @param device_sys_time 设备系统时间(unix时间戳)
         * @param device_type 设备类型
         * @param device_version 【可选】设备版本
         * @return String
         */
        public static String getUrlWithParam(String device_id, long device_sys_time, int device_type, int device_version) {
            return new Input(device_id, device_sys_time, device_type, device_version).toString();
        }
    }

    /**
     * 错误描述
     */
    public String err_msg = "";
    /**
     * 错误码
     */
    public int err_no = 0;
}
