/*
 * Response and URL builder for changing an order's delivery address. Input appends oid, passed
 * through Utils.encode, and then the address ID rid as a plain integer.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiBuscolumnModifyaddr {

	public String oid = ""; // 返回的订单ID

	public static class Input {
		public static final String URL = "papi/buscolumn/modifyaddr";

		private String oid; // 订单ID
		/**
		 * Set only through the constructor; Input has no getter or setter for it.
		 */
		private int rid; // 收货地址ID

		public String getOid() {
			return this.oid;
		}

		public Input setOid(String oid) {
			this.oid = oid;
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			sb.append("oid=").append(Utils.encode(oid)).append("&rid=").append(rid);
			// Prints the URL to standard output with no newline before returning it, so each call
			// leaves text on the console.
			System.out.print(sb.toString());
			return sb.toString();
		}

		private Input(String oid, int rid) {
			this.oid = oid;
			this.rid = rid;
		}

		/**
		 * 
		 * @param oid
		 *            订单ID
		 * @param rid
		 *            收货地址ID
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(String oid, int rid) {
			return new Input(oid, rid).toString();
		}

	}
}
