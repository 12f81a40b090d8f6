/*
 * Models logistics tracking for one goods-group order: the carrier, the tracking number, and a
 * list of entries that each pair a time with a message. Input builds the request URL from goid
 * alone.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class PapiBuscolumnLogisticsinfo {

	public String company = ""; // 物流公司
	public List<LogisticsItem> logistics = new ArrayList<LogisticsItem>(); // 物流信息
	public String sid = ""; // 物流单号

	public static class LogisticsItem {
		public String info = ""; // 物流信息内容
		/**
		 * Kept as a string, so any parsing or ordering of entries by time is left to the caller.
		 */
		public String time = ""; // 物流信息时间
	}

	public static class Input {
		public static final String URL = "papi/buscolumn/logisticsinfo";

		private String goid; // 商品组订单ID

		public String getGoid() {
			return this.goid;
		}

		public Input setGoid(String goid) {
			this.goid = goid;
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			// goid goes through Utils.encode, as the string parameters in these builders do.
			sb.append("goid=").append(Utils.encode(goid));
			return sb.toString();
		}

		private Input(String goid) {
			this.goid = goid;
		}

		/**
		 * 
		 * @param goid
		 *            商品组订单ID
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(String goid) {
			return new Input(goid).toString();
		}

	}
}
