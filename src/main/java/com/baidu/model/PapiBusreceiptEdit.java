/*
 * Builds the URL that saves a delivery record: the recipient name, phone and ID card number, the
 * province, city, district and street, the record ID rid and an order ID oid. The nine keys are
 * written in alphabetical order, each string through Utils.encode and the two numbers as plain
 * digits. The outer class declares no response fields.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiBusreceiptEdit {

	public static class Input {
		public static final String URL = "papi/busreceipt/edit";

		private String card; // 身份证号
		private String city; // 城市
		private String district; // 区
		/**
		 * A long here, unlike the String order IDs used by the buscolumn builders.
		 */
		private long oid; // 订单ID
		private String phone; // 联系电话
		private String province; // 省
		private int rid; // 收货信息ID
		private String street; // 街道
		private String uname; // 收货人姓名

		public String getCard() {
			return this.card;
		}

		public Input setCard(String card) {
			this.card = card;
			return this;
		}

		public String getCity() {
			return this.city;
		}

		public Input setCity(String city) {
			this.city = city;
			return this;
		}

		public String getDistrict() {
			return this.district;
		}

		public Input setDistrict(String district) {
			this.district = district;
			return this;
		}

		public long getOid() {
			return this.oid;
		}

		public Input setOid(long oid) {
			this.oid = oid;
			return this;
		}

		public String getPhone() {
			return this.phone;
		}

		public Input setPhone(String phone) {
			this.phone = phone;
			return this;
		}

		public String getProvince() {
			return this.province;
		}

		public Input setProvince(String province) {
			this.province = province;
			return this;
		}

		public int getRid() {
			return this.rid;
		}

		public Input setRid(int rid) {
			this.rid = rid;
			return this;
		}

		public String getStreet() {
			return this.street;
		}

		public Input setStreet(String street) {
			this.street = street;
			return this;
		}

		public String getUname() {
			return this.uname;
		}

		public Input setUname(String uname) {
			this.uname = uname;
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			// Keys appear in the order card, city, district, oid, phone, province, rid, street,
			// uname. oid and rid are appended directly as numbers, so oid 9001 and rid 3 give
			// "&oid=9001" and "&rid=3" between the encoded strings.
			sb.append("card=").append(Utils.encode(card)).append("&city=").append(Utils.encode(city))
			.append("&district=").append(Utils.encode(district)).append("&oid=").append(oid)
			.append("&phone=").append(Utils.encode(phone)).append("&province=").append(Utils.encode(province))
			.append("&rid=").append(rid).append("&street=").append(Utils.encode(street))
			.append("&uname=").append(Utils.encode(uname));
			return sb.toString();
		}

		/**
		 * The argument order mirrors the query order. Several neighboring parameters are Strings,
		 * so swapping city and district, or phone and province, compiles without any error and
		 * silently sends the values under the wrong keys.
		 */
		private Input(String card, String city, String district, long oid, String phone, String province, int rid,
				String street, String uname) {
			this.card = card;
			this.city = city;
			this.district = district;
			this.oid = oid;
			this.phone = phone;
			this.province = province;
			this.rid = rid;
			this.street = street;
			this.uname = uname;
		}

		/**
		 * 
		 * @param card
		 *            身份证号
		 * @param city
		 *            城市
		 * @param district
		 *            区
		 * @param oid
		 *            订单ID
		 * @param phone
		 *            联系电话
		 * @param province
		 *            省
		 * @param rid
		 *            收货信息ID
		 * @param street
		 *            街道
		 * @param uname
		 *            收货人姓名
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(String card, String city, String district, long oid, String phone,
				String province, int rid, String street, String uname) {
			// Takes the same positional order as the constructor; because seven of the nine
			// parameters are Strings, callers must pass the values in exactly this sequence.
			return new Input(card, city, district, oid, phone, province, rid, street, uname).toString();
		}

	}
}
