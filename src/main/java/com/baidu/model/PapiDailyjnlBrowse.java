/*
 * Models the daily-journal browse response. Data holds the journal itself, with its date parts,
 * its pregnancy or postpartum week, page views and related links. The response also carries a list
 * of recommended journals and ad slots, where each AdZhiShiItem groups AdListItem entries under a
 * source ID and a count. Input builds the request from the journal id, the wanted ad count, the
 * stage fields birthday, pregSt and ovulationTime, and cUid. It encodes the strings, writes the
 * ints as digits, and puts the keys in alphabetical order.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class PapiDailyjnlBrowse {

	/**
	 * The element type is written with the enclosing class name; it is the same AdZhiShiItem
	 * declared below.
	 */
	public List<AdZhiShiItem> adZhiShi = new ArrayList<PapiDailyjnlBrowse.AdZhiShiItem>();
	public Data data = new Data();
	public int id = 0;
	public List<RecDailyJnlItem> recDailyJnl = new ArrayList<RecDailyJnlItem>();

	public static class RecDailyJnlItem {
		public int cid = 0;
		public int id = 0;
		public String summary = "";
		public String title = "";
	}

	public static class Data {
		public String author = "";
		public int cid = 0;
		public String content = "";
		public int day = 0;
		public boolean deleted = false;
		public String displayTime = ""; // 该日记显示的时间
		public String icon = ""; // 作者图
		public int month = 0;
		public String name = "";
		public int period = 0; // （产后或孕期）第几周
		public String professor = "";
		/**
		 * pv is a long, so view counts past the int range are held without overflow.
		 */
		public long pv = 0;
		public String rcUrl = "";
		/**
		 * Each related link is a title and URL pair held in the nested RelatedListItem.
		 */
		public List<RelatedListItem> relatedList = new ArrayList<RelatedListItem>();
		public String sharePic = "";
		public String summary = "";
		public String title = "";
		public int week = 0;
		public int year = 0;

		public static class RelatedListItem {
			public String title = "";
			public String url = "";
		}
	}

	public static class AdZhiShiItem {
		/**
		 * Nothing in this class ties adNum to adList.size(); the two values are filled
		 * independently.
		 */
		public List<AdListItem> adList = new ArrayList<AdZhiShiItem.AdListItem>();
		public int adNum = 0;
		public int adSrcId = 0;

		public static class AdListItem {
			public String adpvUrl = "";
			public String avatar = "";
			public String desc = "";
			public String name = "";
			public String newstyle = "";
			public String pic1 = "";
			public String pic2 = "";
			public String pic3 = "";
			public String targetUrl = "";
			/**
			 * The only numeric field of an ad entry; all the others are strings.
			 */
			public int thumbs_up = 0;
			public String title = "";
		}
	}

	public static class Input {
		public static final String URL = "papi/dailyjnl/browse";

		/**
		 * Sent under the key adNum, the same name the response uses in AdZhiShiItem.
		 */
		private int adNum; // 广告数量
		private String birthday; //已生小孩的生日
		private String cUid;
		private int id; // 日记ID
		private String ovulationTime; //排卵期
		private int pregSt;

		public int getAdnum() {
			return this.adNum;
		}

		public Input setAdnum(int adNum) {
			this.adNum = adNum;
			return this;
		}

		public String getBirthday() {
			return this.birthday;
		}

		public Input setBirthday(String birthday) {
			this.birthday = birthday;
			return this;
		}

		public String getCuid() {
			return this.cUid;
		}

		public Input setCuid(String cUid) {
			this.cUid = cUid;
			return this;
		}

		public int getId() {
			return this.id;
		}

		public Input setId(int id) {
			this.id = id;
			return this;
		}

		public String getOvulationtime() {
			return this.ovulationTime;
		}

		public Input setOvulationtime(String ovulationTime) {
			this.ovulationTime = ovulationTime;
			return this;
		}

		public int getPregst() {
			return this.pregSt;
		}

		public Input setPregst(int pregSt) {
			this.pregSt = pregSt;
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(Input.URL).append("?");

			// Keys are written in the order adNum, birthday, cUid, id, ovulationTime, pregSt; for
			// example, adNum 2, id 88 and pregSt 1 put "adNum=2", "&id=88" and "&pregSt=1" around
			// the three encoded strings.
			sb.append("adNum=").append(adNum).append("&birthday=").append(Utils.encode(birthday)).append("&cUid=")
			.append(Utils.encode(cUid)).append("&id=").append(id).append("&ovulationTime=")
			.append(Utils.encode(ovulationTime)).append("&pregSt=").append(pregSt);
			return sb.toString();
		}

		/**
		 * birthday and cUid are neighboring String parameters, so passing them in swapped order
		 * compiles and silently sends each under the other's key.
		 */
		private Input(int adNum, String birthday, String cUid, int id, String ovulationTime, int pregSt) {
			this.adNum = adNum;
			this.birthday = birthday;
			this.cUid = cUid;
			this.id = id;
			this.ovulationTime = ovulationTime;
			this.pregSt = pregSt;
		}

		/**
		 * 
		 * @param adNum
		 *            广告数量
		 * @param birthday
		 *            已生小孩的生日
		 * @param cUid
		 *            cUid
		 * @param id
		 *            日记ID
		 * @param ovulationTime
		 *            排卵期
		 * @param pregSt
		 *            pregSt
		 * @return 包含参数的接口Url
		 */
		public static String getUrlWithParam(int adNum, String birthday, String cUid, int id, String ovulationTime,
				int pregSt) {
			// Builds an Input and turns it straight into a string, returning the relative URL with
			// all six parameters.
			return new Input(adNum, birthday, cUid, id, ovulationTime, pregSt).toString();
		}

	}
}
