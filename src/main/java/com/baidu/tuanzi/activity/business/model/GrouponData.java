/*
 * Models a group-buy deal list: a count, an array of Groupon deals and hot categories. Groupon
 * builds on Deal's id and prices and derives its display labels from its FavourList.
 * getStaticLabel turns activities and Hongbao entries into icon labels once and caches them.
 * getListText yields the list caption only when the favour's price tag matches one of the
 * activities. StaticLabel.isStaticLabel tells which type codes count as static labels.
 */
package com.baidu.tuanzi.activity.business.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrouponData extends BaseNetBean implements KeepAttr {

	private static final long serialVersionUID = 1L;

	public int tuan_num;

	public Groupon[] tuan_list;

	public HotCategorys[] hot_categorys;

	public static class TuanActInfo implements KeepAttr, Serializable{

	    private static final long serialVersionUID = -5775356334856253968L;
		public String icon; // 图标
		public String name; // 文案
		public String text; // 立减文案
		public int type; // 1:拍红包 2:限时立减 3:2折券 4:自由价
	}
	
	public static class Deal extends BaseNetBean implements KeepAttr {

		private static final long serialVersionUID = 1L;

		public String deal_id;
		public String title_high_price;
		public long groupon_price;
		public int current_price; // 现价
		public TuanActInfo[] actInfo;

		/**
		 * Package-private, so code outside this package creates a deal through the public Groupon
		 * constructor.
		 */
		Deal(String dealId) {
			this.deal_id = dealId;

		}
	}

	public static class Groupon extends Deal implements KeepAttr {

		private static final long serialVersionUID = -130299569590825293L;
		public String short_title;
		public String image;
		public int sale_count;
		public int comment_num;
		public double score;//评分
		public String brand_name;
		public String distance;
		public String bizarea;
		public int market_price;//原价
		public int groupon_type;//团购类型  10 双开团 11 三开团  21群拼团 35分期团 0普通团
		//	最新标签
		public int is_latest;
		public int sale_out;
		public List<StaticLabel> staticLabels;
		public DynamicLabel dynamicLabel;
		public String user_distance_poi;
		public String reason;
		public int appoint;
		public int is_flash;//	0:不是美食闪惠，1:是美食闪惠
		/**
		 * hotCategorys starts as an empty array and favour_list as an empty FavourList, so the
		 * label methods find a non-null favour_list unless it is later set to null.
		 */
		public HotCategorys[] hotCategorys = new HotCategorys[0];
		public FavourList favour_list = new FavourList();
		public String virtual_redirect_url = null;
		public long pay_start_time;
		public long pay_end_time;

		// 新用户标识
		public int new_groupon;
		// 是否虚拟商品
        public int ifvirtual;
		// 团单的统计参数, 打开详情时带上 (extra_bundle_s)
		public String s;
		public Groupon(String dealId) {
			super(dealId);
		}
		public DynamicLabel getDynamicLabel() {
			return dynamicLabel;
		}
		public List<StaticLabel> getStaticLabel() {
			// Returns the cached list once built, including a list set directly on the field; a
			// non-null list is never rebuilt, so later changes to favour_list are not reflected.
			if (staticLabels != null) {
				return staticLabels;
			}
			staticLabels = new ArrayList<StaticLabel>();
			// Each activity becomes a label with its icon and type, in array order.
			if (favour_list != null && favour_list.activityList != null&&favour_list.activityList.length>0 ) {
				for (Activity act : favour_list.activityList) {
					StaticLabel label = new StaticLabel();
					label.icon = act.icon;
					label.type = act.type;
					staticLabels.add(label);
				}
			}
			if (favour_list != null && favour_list.hongbao_info != null&&favour_list.hongbao_info.length>0 ) {
				for (Hongbao act : favour_list.hongbao_info) {
					// Hongbao entries with an empty or null icon are skipped, and the rest become
					// labels whose type stays -1; two activities plus Hongbao icons "a" and ""
					// give three labels, the last with type -1.
					if (!TextUtils.isEmpty(act.icon)) {
						StaticLabel label = new StaticLabel();
						label.icon = act.icon;
						staticLabels.add(label);
					}
				}
			}
			return staticLabels;
		}
		//团单列表的标签文字
		public String getListText() {
			// Needs a non-empty list_text and price_tag_id and at least one activity; otherwise
			// returns null.
			if (favour_list!=null&&!TextUtils.isEmpty(favour_list.list_text)&&!TextUtils.isEmpty(favour_list.price_tag_id)&&
                    (favour_list.activityList !=null&&favour_list.activityList.length!=0)) {
                for (Activity act : favour_list.activityList) {
                    // Example: price_tag_id "7" with activities whose favour_id values are "3" and
                    // "7" returns list_text; with no match the loop ends and null is returned.
                    if (favour_list.price_tag_id.equals(act.favour_id)) {
                        return favour_list.list_text;
                    }
                }
            }
			return null;
		}
		
		//static label
		public static class StaticLabel implements KeepAttr, Serializable {

			private static final long serialVersionUID = 1L;
			
			public String icon;
			/**
			 * -1 marks a label built without a type, as for Hongbao icons.
			 */
			public int type = -1;
			
			public static boolean isStaticLabel(int type) {
				boolean isStaticLabel = false;
				// Types 1 to 4 and 100 count as static labels; every other value, including -1,
				// gives false.
				switch (type) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 100:
						isStaticLabel = true;
						break;
					default:
						break;
				}
				return isStaticLabel;
			}

		}
		/**
		 * Declared without static, so each DynamicLabel holds a reference to its enclosing Groupon
		 * and can only be created through one.
		 */
		public class DynamicLabel implements KeepAttr, Serializable {

			private static final long serialVersionUID = 1L;
			public String text;
			public String image;
		}

		public static class FavourList implements KeepAttr, Serializable {

			private static final long serialVersionUID = 1L;

			/**
			 * Static, so it is not part of a FavourList's serialized data.
			 */
			public static final int TYPE_MOST_VALUE = 5;
			public Hongbao[] hongbao_info; // 月返红包
			public String list_text;// 美化后
			public int reductionAmount;// 美化前
			public String price_tag_id;
			public Activity[] activityList;
			public int price;
			public int deal_id;

		}



		public static class Activity implements KeepAttr , Serializable {

			private static final long serialVersionUID = 1L;

			public int type;//活动类型 --- 数字(1:拍红包，2:限时立减，3:二折券，4:自由价活动)
			public String name;//活动名称
			public String text;//活动文案
			public String icon;//小助手样式icon用这个
			public int width;
			public int height;
			public String favour_id;

			
		}

		public static class Hongbao implements KeepAttr , Serializable {

			private static final long serialVersionUID = 1L;

			//List显示样式
			public String icon;
		}

	}
}
