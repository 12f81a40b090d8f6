/*
 * Describes the baby/mom special endpoint. The outer class carries the response: a display flag, a
 * type, a video string and a list of ListItem sections, each with its own display flag, title and
 * content. Input writes birthday, pregSt and type into the query string in that fixed order and
 * passes only birthday through Utils.encode.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class PapiBabySpecial {

	public int display = 0; // 是否展示
	/**
	 * Starts as an empty list rather than null, so it can be iterated even when no items are
	 * filled in.
	 */
	public List<ListItem> list = new ArrayList<ListItem>();
	public int type = 0; // 类型
	public String video = "";

	public static class ListItem {
		public String content = ""; // 内容
		public int display = 0; // 是否展示：0,不展示 1 展示
		public String title = ""; // 标题
	}

	public static class Input {
		public static final String URL = "papi/baby/special";

		private String birthday; // 生日
		private int pregSt; // pregSt 与 birthday 需要传一个
		private int type; // 1: baby 2：mom

		public String getBirthday() {
			return this.birthday;
		}

		public Input setBirthday(String birthday) {
			this.birthday = birthday;
			return this;
		}

		public int getPregst() {
			return this.pregSt;
		}

		public Input setPregst(int pregSt) {
			this.pregSt = pregSt;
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

			// Both numbers are always written, even when they are 0; for example, pregSt 0 and
			// type 2 give "&pregSt=0&type=2" after the encoded birthday, so the server sees
			// pregSt=0 rather than no pregSt key.
			sb.append("birthday=").append(Utils.encode(birthday)).append("&pregSt=").append(pregSt)
			.append("&type=").append(type);
			return sb.toString();
		}

		private Input(String birthday, int pregSt, int type) {
			this.birthday = birthday;
			this.pregSt = pregSt;
			this.type = type;
		}

		/**
		 * 
		 * @param birthday
		 *            生日
		 * @param pregSt
		 *            pregSt 与 birthday 需要传一个
		 * @param type
		 *            1: baby 2：mom
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(String birthday, int pregSt, int type) {
			// Arguments go in the order birthday, pregSt, type, matching the private constructor.
			return new Input(birthday, pregSt, type).toString();
		}

	}
}
