/*
 * Models the shopping-cart list response: price totals, fare, a discount object, tips, and the
 * goods as ListItem rows. Input builds the query from bid, mid and type. All three are ints
 * appended as decimal text, so this builder makes no Utils.encode call.
 */
package com.baidu.model;

import com.baidu.model.common.BuscolunmDiscountCartItem;

import java.util.ArrayList;
import java.util.List;

public class PapiBuscolumnCartlist {

	public int cartPrice = 0; // 购物车商品总价
	/**
	 * Created when the object is built, so the field is non-null before any response data is
	 * assigned.
	 */
	public BuscolunmDiscountCartItem discount = new BuscolunmDiscountCartItem(); // 优惠凭证
	public int fare = 0; // 运费
	public int goodPrice = 0; // 商品总价
	public List<ListItem> list = new ArrayList<ListItem>(); // goodlist
	public String tips = ""; // 提示信息
	public int totalPrice = 0; // 最终总价

	public static class ListItem {
		public int bid = 0; // 商品ID
		public String bname = ""; // 商品名称
		public int isMulti = 0; // 是否是组合商品
		public String iurl = ""; // 商品图片
		public int mid = 0; // 组合ID
		public int num = 0; // 商品数量
		public int preprice = 0; // 原价
		public int price = 0; // 商品价格
	}

	public static class Input {
		public static final String URL = "papi/buscolumn/cartlist";

		private int bid; // 商品ID
		private int mid; // 组合ID
		private int type; // 0为查看购物车列表，1为查看提交订单列表。1时不传bid和mid，取全部购物车商品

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

			// The values given for bid and mid are written even when type is 1; for example,
			// getUrlWithParam(0, 0, 1) returns "papi/buscolumn/cartlist?bid=0&mid=0&type=1", and
			// getUrlWithParam(3, 7, 0) returns "papi/buscolumn/cartlist?bid=3&mid=7&type=0".
			sb.append("bid=").append(bid).append("&mid=").append(mid)
			.append("&type=").append(type);
			return sb.toString();
		}

		private Input(int bid, int mid, int type) {
			this.bid = bid;
			this.mid = mid;
			this.type = type;
		}

		/**
		 * 
		 * @param bid
		 *            商品ID
		 * @param mid
		 *            组合ID
		 * @param type
		 *            0为查看购物车列表，1为查看提交订单列表。1时不传bid和mid，取全部购物车商品
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(int bid, int mid, int type) {
			return new Input(bid, mid, type).toString();
		}

	}
}
