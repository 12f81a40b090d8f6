/*
 * Builds the URL that deletes a saved delivery record by its integer rid; the outer class declares
 * no response fields.
 */
package com.baidu.model;

public class PapiBusreceiptDel {

	public static class Input {
		public static final String URL = "papi/busreceipt/del";

		private int rid; // 收货信息ID

		public int getRid() {
			return this.rid;
		}

		public Input setRid(int rid) {
			this.rid = rid;
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			// For example, rid 15 produces "papi/busreceipt/del?rid=15"; an int needs no encoding.
			sb.append("rid=").append(rid);
			return sb.toString();
		}

		private Input(int rid) {
			this.rid = rid;
		}

		/**
		 * 
		 * @param rid
		 *            收货信息ID
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(int rid) {
			return new Input(rid).toString();
		}

	}
}
