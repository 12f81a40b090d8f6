/*
 * Builds the URL for the yeyingsync endpoint from a content string and an integer source code; the
 * outer class declares no response fields.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiBuscolumnYeyingsync {

	public static class Input {
		public static final String URL = "papi/buscolumn/yeyingsync";

		private String content; // 请求内容
		private int from; // 来源

		public String getContent() {
			return this.content;
		}

		public Input setContent(String content) {
			this.content = content;
			return this;
		}

		public int getFrom() {
			return this.from;
		}

		public Input setFrom(int from) {
			this.from = from;
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			// content passes through Utils.encode before it is joined into the query; from is
			// appended as plain digits, so from 2 gives "&from=2".
			sb.append("content=").append(Utils.encode(content)).append("&from=").append(from);
			return sb.toString();
		}

		private Input(String content, int from) {
			this.content = content;
			this.from = from;
		}

		/**
		 * 
		 * @param content
		 *            请求内容
		 * @param from
		 *            来源
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(String content, int from) {
			// Arguments go in the order content, from, matching the query keys.
			return new Input(content, from).toString();
		}

	}
}
