/*
 * Models the cart-count response, which holds the current quantity of one item, the total count
 * and an image. Input builds the URL that adds or removes a quantity of a product, writing bid,
 * mid, num and type as plain decimals in that order.
 */
package com.baidu.model;

public class PapiBuscolumnCarttotal {

	public int curNum = 0; // 购物车中该商品当前的数量
	public String iurl = "";
	public int total = 0; // 购物车中商品总数量

	public static class Input {
		public static final String URL = "papi/buscolumn/carttotal";

		private int bid; // 商品ID
		private int mid; // 组合ID
		private int num; // 商品数量
		private int type; // 操作：0加 1减

		public int getBid() {
			return this.bid;
		}

		public Input setBid(int bid) {
			this.bid = bid;
			return this;
		}

		public int getMid() {
			return this.mid;
		}

		public Input setMid(int mid) {
			this.mid = mid;
			return this;
		}

		public int getNum() {
			return this.num;
		}

		public Input setNum(int num) {
			this.num = num;
			return this;
		}

		public int getType() {
			return this.type;
		}

		public Input setType(int type) {
			this.type = type;
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			// No parameter is encoded because all are ints; for example, getUrlWithParam(5, 0, 2,
			// 1) returns "papi/buscolumn/carttotal?bid=5&mid=0&num=2&type=1".
			sb.append("bid=").append(bid).append("&mid=").append(mid).append("&num=").append(num)
			.append("&type=").append(type);
			return sb.toString();
		}

		private Input(int bid, int mid, int num, int type) {
			this.bid = bid;
			this.mid = mid;
			this.num = num;
			this.type = type;
		}

		/**
		 * 
		 * @param bid
		 *            商品ID
		 * @param mid
		 *            组合ID
		 * @param num
		 *            商品数量
		 * @param type
		 *            操作：0加 1减
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(int bid, int mid, int num, int type) {
			// Arguments go in the order bid, mid, num, type; swapping num and type still compiles
			// because both are int.
			return new Input(bid, mid, num, type).toString();
		}

	}
}
