/*
 * Models a paged notice list. Each ListItem is a message with a read state, a message type, an
 * order ID and a target URL. The response adds the server time, a hasMore flag and an unread
 * count. Input pages through the list with baseTime, pn and rn, all written as plain numbers.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiBuscolumnNoticelist {

	public long baseTime = 0; // 服务器当前时间
	public boolean hasMore = false; // 分页参数,是否有更多的内容
	/**
	 * Starts as an empty list, so a page with no notices can still be iterated.
	 */
	public List<ListItem> list = new ArrayList<ListItem>(); // noticeList
	public String note = ""; // 提示信息
	public int unReadNum = 0; // 通知列表中未读的信息数量

	public static class ListItem {
		public String content = ""; // 文本
		public long create_time = 0; // 创建时间
		public String ext = "";
		public int isunread = 0; // 未读消息：1-未读；0-已读
		public long msg_id = 0; // 消息id
		public int msg_type = 0; // 消息类型
		public String oid = ""; // 订单id
		public String routerUrl = ""; // 目标Url
		public int status = 0; // 订单状态
		public String title = ""; // 标题
	}

	public static class Input {
		public static final String URL = "papi/buscolumn/noticelist";

		private long baseTime; // 服务器基准时间
		private int pn; // 页起始位置
		private int rn; // 返回条数

		public long getBasetime() {
			return this.baseTime;
		}

		public Input setBasetime(long baseTime) {
			this.baseTime = baseTime;
			return this;
		}

		public int getPn() {
			return this.pn;
		}

		public Input setPn(int pn) {
			this.pn = pn;
			return this;
		}

		public int getRn() {
			return this.rn;
		}

		public Input setRn(int rn) {
			this.rn = rn;
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			// pn is the starting position and rn the number of items; for example,
			// getUrlWithParam(12345, 20, 10) returns
			// "papi/buscolumn/noticelist?baseTime=12345&pn=20&rn=10".
			sb.append("baseTime=").append(baseTime).append("&pn=").append(pn).append("&rn=").append(rn);
			return sb.toString();
		}

		private Input(long baseTime, int pn, int rn) {
			this.baseTime = baseTime;
			this.pn = pn;
			this.rn = rn;
		}

		/**
		 * 
		 * @param baseTime
		 *            服务器基准时间
		 * @param pn
		 *            页起始位置
		 * @param rn
		 *            返回条数
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(long baseTime, int pn, int rn) {
			// baseTime is a long, the same type as the response's baseTime field, so a value read
			// from a response can be passed straight back.
			return new Input(baseTime, pn, rn).toString();
		}

	}
}
