/*
 * Response fields for placing a new order: shipping details, order status and the returned order
 * ID. Input takes no parameters.
 */
package com.baidu.model;

public class PapiBuscolumnNeworder {

	public String city = ""; // 收货信息-城市
	public String district = ""; // 收货信息-区县
	public int needcard = 0;
	public String oid = ""; // 返回的订单ID
	public String phone = ""; // 收货信息-联系电话
	public String province = ""; // 收货信息-省份
	public int rid = 0;
	public int status = 0; // 订单状态
	public String street = ""; // 收货信息-详细地址
	public String uname = ""; // 收货信息-收货人姓名

	public static class Input {
		public static final String URL = "papi/buscolumn/neworder";


		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			// Nothing is appended after the "?", so the result is exactly
			// "papi/buscolumn/neworder?".
			return sb.toString();
		}

		private Input() {
		}

		/**
		 * 
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam() {
			return new Input().toString();
		}

	}
}
