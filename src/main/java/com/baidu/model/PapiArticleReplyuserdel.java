/*
 * Response model and request URL builder for deleting a reply. Input appends qid, passed through
 * Utils.encode, and then rid as plain decimal text after the relative path.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiArticleReplyuserdel {
	public int rid = 0; // 回复ID
	
	public static class Input {
		public static final String URL = "papi/article/replyuserdel";
	
		private String qid; // 文章ID
		private int rid; // 回复ID

		public String getQid() {
			return this.qid;
		}

		public Input setQid(String qid) {
			this.qid = qid;
			return this;
		}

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

			// rid is an int, so it is appended without encoding; for example, rid 42 gives the
			// suffix "&rid=42" after the encoded qid.
			sb.append("qid=").append(Utils.encode(qid)).append("&rid=").append(rid);
			return sb.toString();
		}

		private Input(String qid, int rid) {
			this.qid = qid;
			this.rid = rid;
		}

		/**
		 * 
		 * @param qid
		 *            文章ID
		 * @param rid
		 *            回复ID
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(String qid, int rid) {
			// Builds a throwaway Input and returns its URL string; the argument order qid, rid
			// matches the private constructor.
			return new Input(qid, rid).toString();
		}

	}
}
