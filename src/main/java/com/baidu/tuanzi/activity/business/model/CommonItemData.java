/*
 * Holds a result of shops and group-buy deals: matched shops in poi_list, each carrying its own
 * deals, plus nosearch_list entries with a recommend_name and their own deals. It also holds
 * highlight words, recovery words and category filters. errno and errmsg are inherited from
 * BaseNetBean, which also makes it Serializable.
 */
package com.baidu.tuanzi.activity.business.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonItemData extends BaseNetBean implements KeepAttr {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes,
     * as long as the value stays the same.
     */
    private static final long serialVersionUID = -617783307286805984L;
    public int poi_num;
    public String recomwd_id;
    public int nosearch_num;
    // 搜索出来的店
    public ArrayList<PoiItem> poi_list = new ArrayList<PoiItem>();
    /**
     * The list fields start as empty lists, while the array fields front_category and tuan_list
     * start as null.
     */
    public ArrayList<Nosearch> nosearch_list = new ArrayList< Nosearch>();
    public ArrayList<String> highlights = new ArrayList<String>();
    public String recovery_words;
    public String distance;
    public int recovery_type;
    public HotCategorys[] front_category;
    public int tuan_num;
    public GrouponData.Groupon[] tuan_list;
    public int tuan_more;

    /**
     * One shop with its deals, location as lat and lng, labels, score and comment text, and
     * optional NowPay and Ugc data.
     */
    public static class PoiItem implements KeepAttr, Serializable {

        private static final long serialVersionUID = -7961475046066253940L;

        public String poi_id;
        public ArrayList<GrouponData.Groupon> tuan_list = new ArrayList<GrouponData.Groupon>();
        public int tuan_num;
        public String poi_image;
        public List<SpecialLabel> special_label = new ArrayList<SpecialLabel>();
        public String poi_name;
        public String recommend_name;
        public String tag;
        public String poi_distance;
        public double lat;
        public double lng;
        public int poi_type; // 0:普通POI 1:置顶POI
        public String bizarea_title;
        public int tuan_more;
        public int is_flash;	// 0:不是美食闪惠，1:是美食闪惠
        public String score;
        public String comment;
        public int appoint;
        public String poi_schema;
        /**
         * 是否是T+10
         * 1代表T+10, 0代表不是(有可能是空字符串)
         */
        public int is_t10;
        public int recommend_type;   // 0:排序推荐, 1：关键词匹配推荐
        public NowPay payAtshop;
        public int distance_type; //distance type =0,国内场景，用米和千米
        //distance type =1,境外场景，用英里公里
        public String keywords;
        public Ugc ugc;
        public boolean openArrowView;
    }

    /**
     * SpecialLabel, Ugc and NowPay declare no serialVersionUID, so Java computes one from the
     * class shape and changes to them break reading older serialized forms.
     */
    public static class SpecialLabel implements KeepAttr, Serializable{
        public String tag_text;
        public int type;
    }

    public static class Ugc implements KeepAttr, Serializable{
        public int user_num;
        public String average_score;

    }

    public static class NowPay implements KeepAttr, Serializable {
        public int shopPay;   // 0:不支持 1:支持
        public String orderSchema;
        public String title;
        public String dealId;
        public String payText;
        /**
         * Both constants equal 1; being static, they are not part of an instance's serialized or
         * parsed fields.
         */
        public static final int SEARCH_BY_LOCATION = 1;
        public static final int SHOW_PAY_NOW_LAYOUT = 1;
    }

    /**
     * Like PoiItem it carries its own deal list and count, but no shop details.
     */
    public static class Nosearch implements KeepAttr, Serializable {

        private static final long serialVersionUID = 7446716940928033153L;
        public String recommend_name;
        public int recommend_type;
        public ArrayList<GrouponData.Groupon> tuan_list = new ArrayList<GrouponData.Groupon>();
        public int tuan_num;
    }
}
