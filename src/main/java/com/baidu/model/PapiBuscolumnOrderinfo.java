/*
 * Models full order details: the shipping address, the goods list, logistics summaries per goods
 * group, the discount, the payment type, the amounts and the timing fields. The money fields are
 * ints in fen per their comments, so a totalPrice of 1999 means 19.99 yuan. Input requests the
 * order by its oid, passed through Utils.encode.
 */
package com.baidu.model;

import com.baidu.model.common.BuscolunmDiscountCartItem;
import com.baidu.model.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class PapiBuscolumnOrderinfo {

	public String city = ""; // 收货信息-城市
	public int countTime = 0; // 下单到现在的秒数
	public int createTime = 0; // 订单的创建时间，时间戳
	public BuscolunmDiscountCartItem discount = new BuscolunmDiscountCartItem();
	public String district = ""; // 收货信息-区县
	public List<GlistItem> glist = new ArrayList<GlistItem>(); // goodlist
	public int goodPrice = 0; // 商品总价，单位为分
	/**
	 * Each LogisticsItem carries a goid, which is the parameter PapiBuscolumnLogisticsinfo.Input
	 * takes to fetch the full tracking for that group.
	 */
	public List<LogisticsItem> logistics = new ArrayList<LogisticsItem>(); // 物流信息
	public int needcard = 0;
	public String orderExpireTime = ""; // 未支付订单的过期时间
	public int otype = 0; // 支付方式
	public String phone = ""; //收货信息-联系电话
	public int preprice = 0; // 项目总价（原价），单位为分
	public String province = ""; // 收货信息-省份
	public int shipfee = 0; // 运费，单位为分
	public int status = 0; // 订单状态
	public String street = ""; // 收货信息-详细地址
	/**
	 * Like goodPrice, preprice and shipfee, an int count of fen rather than a decimal amount.
	 */
	public int totalPrice = 0; // 最终订单的总价格，单位为分
	public String uname = ""; // 收货信息-收货人姓名
	public int aid = 0;

	public static class LogisticsItem {
		public String brief = ""; // 物流信息简述
		public String goid = ""; // 商品组订单ID
		public int status = 0; // 订单状态
	}

	public static class GlistItem {
		public int bid = 0; // 商品ID
		public int createTime = 0; // 该商品下单的时间，时间戳
		public String iurl = ""; // 商品图
		public String name = ""; // 商品名
		public int num = 0; // 该商品购买的数量
		public int price = 0; // 商品价格
	}

	public static class Input {
		public static final String URL = "papi/buscolumn/orderinfo";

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

			// oid is a String here, while PapiBusreceiptEdit sends its oid as a long.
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
			return new Input(oid).toString();
		}

	}
}
