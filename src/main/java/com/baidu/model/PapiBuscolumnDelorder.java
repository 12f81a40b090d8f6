/*
 * Response holding the order ID returned by the order-delete endpoint, plus an Input that builds
 * its URL from one oid parameter passed through Utils.encode.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiBuscolumnDelorder {

	public String oid = ""; // 返回的订单ID

	public static class Input {
		public static final String URL = "papi/buscolumn/delorder";

		private String oid; // 订单ID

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

			sb.append("oid=").append(Utils.encode(oid));
			return sb.toString();
		}

		private Input(String oid) {
			this.oid = oid;
		}

		/**
		 * 
		 * @param oid
		 *            订单ID
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(String oid) {
			// The constructor is private, so this is where an Input gets created; only the built
			// string is returned.
			return new Input(oid).toString();
		}

	}
}
