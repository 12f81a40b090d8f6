/*
 * Holds the response of the article user-delete endpoint and builds its request URL. The nested
 * Input joins the relative path with a single qid parameter passed through Utils.encode.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiArticleArticleuserdel {

	/**
	 * Starts as an empty string rather than null.
	 */
	public String qid = ""; // 问题ID
	
	public static class Input {
		public static final String URL = "papi/article/articleuserdel";

		private String qid; // 文章ID

		public String getQid() {
			return this.qid;
		}

		public Input setQid(String qid) {
			this.qid = qid;
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			sb.append("qid=").append(Utils.encode(qid));
			return sb.toString();
		}

		private Input(String qid) {
			this.qid = qid;
		}

		/**
		 * 
		 * @param qid
		 *            文章ID
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(String qid) {
			// The constructor is private, so this is where an Input gets created; only the
			// resulting string leaves the method.
			return new Input(qid).toString();
		}

	}
}
