/*
 * Builds the URL that sends a shipping address into a chat. The address text, recipient name and
 * phone go through Utils.encode, and the target user ID toUid is appended as a long. The outer
 * class declares no response fields.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiChatAddresssubmitchat {

	public static class Input {
		public static final String URL = "papi/chat/addresssubmitchat";

		private String address; // 收货地址
		private String name; // 收货人
		private String phone; // 联系电话
		/**
		 * A long, so user IDs beyond the int range reach the query unchanged.
		 */
		private long toUid; // 发送给谁

		public String getAddress() {
			return this.address;
		}

		public Input setAddress(String address) {
			this.address = address;
			return this;
		}

		public String getName() {
			return this.name;
		}

		public Input setName(String name) {
			this.name = name;
			return this;
		}

		public String getPhone() {
			return this.phone;
		}

		public Input setPhone(String phone) {
			this.phone = phone;
			return this;
		}

		public long getTouid() {
			return this.toUid;
		}

		public Input setTouid(long toUid) {
			this.toUid = toUid;
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			// Keys are written in the order address, name, phone, toUid; for example, toUid
			// 123456789012 ends the URL with "&toUid=123456789012".
			sb.append("address=").append(Utils.encode(address)).append("&name=").append(Utils.encode(name))
			.append("&phone=").append(Utils.encode(phone)).append("&toUid=").append(toUid);
			return sb.toString();
		}

		private Input(String address, String name, String phone, long toUid) {
			this.address = address;
			this.name = name;
			this.phone = phone;
			this.toUid = toUid;
		}

		/**
		 * 
		 * @param address
		 *            收货地址
		 * @param name
		 *            收货人
		 * @param phone
		 *            联系电话
		 * @param toUid
		 *            发送给谁
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(String address, String name, String phone, long toUid) {
			// The three String arguments come first, in the same order as the query keys, so
			// swapping them still compiles but moves the values to the wrong keys.
			return new Input(address, name, phone, toUid).toString();
		}

	}
}
