/*
 * Shows the user's mall orders as a paged list fetched from the order-list API, 20 items per page.
 * initList wires a pull-to-refresh list whose update listener resets or advances the shared offset
 * field and calls requestOrders. Both cached and network responses go through mergeOrderList,
 * which clears goodsItems on the first page, merges in the new items matched by oid, and then
 * refreshes the pull view and the adapter. MyAdapter reads the same goodsItems list to draw each
 * row, choosing a status label and which order details to show from the item's type and status.
 */
package com.baidu.tuanzi.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.tool.MergeUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.model.PapiMallOrderlist;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.List;

public class MallMyGoodsActivity extends TitleActivity {
    private ListView goodsListView;
    private MyAdapter myAdapter = null;
    private MyGoodsHolder goodsHolder = null;
    /**
     * Written only by mergeOrderList and read by MyAdapter and the click guard; it is created in
     * the constructor so getCount works before the first response arrives.
     */
    private List<PapiMallOrderlist.ListItem> goodsItems = null;
    private ListPullView listPullView;
    /**
     * Offset of the most recently requested page, reset to 0 on refresh and raised by 20 on each
     * load-more; mergeOrderList reads it to decide whether to replace or extend the list.
     */
    private int offset = 0;

    public MallMyGoodsActivity() {
        goodsItems = new ArrayList<PapiMallOrderlist.ListItem>();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MallMyGoodsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_my_goods);
        setTitleText("我的商品");
        StatisticsBase.onViewEvent(MallMyGoodsActivity.this,
                StatisticsName.STAT_EVENT.MALL_MY_GOODS);
        initList();
    }

    private void initList() {
        listPullView = (ListPullView) findViewById(R.id.mall_my_goods_list);
        goodsListView = listPullView.getListView();
        myAdapter = new MyAdapter();
        goodsListView.setDividerHeight(1);
        goodsListView.setDivider(getResources().getDrawable(R.drawable.user_list_item_divider));
        goodsListView.setAdapter(myAdapter);
        // The 20 here matches the page size passed in every request and the step used for the
        // offset.
        listPullView.prepareLoad(20);
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions outside goodsItems, or ones the adapter maps to null, stop the handler
                // here.
                if (position < 0
                        || position > goodsItems.size() - 1
                        || (PapiMallOrderlist.ListItem) parent.getAdapter()
                        .getItem(position) == null) {
                    return;
                }
            }
        });
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean isLoadMore) {
                // A pull-to-refresh starts again at offset 0, while load-more moves forward one
                // page; for example, two load-mores after a refresh request offsets 20 and then
                // 40.
                if (!isLoadMore) {
                    offset = 0;
                    requestOrders(true, offset);
                } else {
                    offset += 20;
                    requestOrders(false, offset);
                }
            }
        });
        registerGoTopListView(goodsListView);
        // The first load runs with offset 0 and isFirst true, which goes through the same path as
        // a refresh.
        requestOrders(true, offset);

    }

    private void mergeOrderList(PapiMallOrderlist result) {

        // This is the field offset, not the parameter of requestOrders; a response while offset is
        // 0 replaces the rows, and one at 20 adds to them.
        if (offset == 0) {
            goodsItems.clear();
        }
        // Items are compared by oid for the merge, so two entries with the same order id count as
        // equal whatever their other fields hold.
        MergeUtils.merge(goodsItems, result.list,
                new MergeUtils.Equals<PapiMallOrderlist.ListItem>() {
                    @Override
                    public boolean equals(PapiMallOrderlist.ListItem item1,
                                          PapiMallOrderlist.ListItem item2) {
                        return item1.oid == item2.oid;
                    }
                });
        // The first flag marks the list as empty, the second reports no error, and the third comes
        // from the server's hasMore so the view knows whether more pages can load.
        listPullView.refresh(goodsItems.size() == 0, false, result.hasMore);
        myAdapter.notifyDataSetChanged();
    }

    private void requestOrders(boolean isFirst, int offset) {
        // The request asks for 20 items starting at the given offset; isFirst is passed on to
        // API.post unchanged.
        API.post(PapiMallOrderlist.Input.getUrlWithParam(offset,
                20), PapiMallOrderlist.class,
                new GsonCallBack<PapiMallOrderlist>() {
                    @Override
                    public void onCacheResponse(PapiMallOrderlist result) {
                        // Cached data goes through the same merge as network data, so on the first
                        // page the later network response clears and replaces what the cache
                        // showed.
                        mergeOrderList(result);
                    }

                    @Override
                    public void onResponse(PapiMallOrderlist result) {
                        mergeOrderList(result);
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        // On failure the loaded rows stay in place and the view shows the error
                        // state, with the empty flag set only when nothing has loaded yet.
                        listPullView.refresh(goodsItems.size() == 0, true, false);
                    }
                }, isFirst);
    }

    /**
     * Holds the row's child views so that a recycled row, which keeps the holder as its tag, skips
     * the findViewById lookups.
     */
    private class MyGoodsHolder {
        private TextView goodsTitle;
        private TextView goodsOrderDate;
        private TextView goodsOrderNum;
        private GlideImageView goodsImg;
        private TextView goodsVal;
        private TextView goodsState;
        private LinearLayout goodsOrderNumBlock;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of throwing, which the item click guard
            // relies on.
            if (position < 0 || position > goodsItems.size() - 1) {
                return null;
            }
            return goodsItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when the list has no recycled view to reuse; goodsHolder
            // is a shared field, reassigned on every call to point at the current row's holder.
            if (convertView == null) {
                goodsHolder = new MyGoodsHolder();
                convertView = LayoutInflater.from(MallMyGoodsActivity.this)
                        .inflate(R.layout.activity_mall_my_goods_item, null);
                goodsHolder.goodsImg = (GlideImageView) convertView
                        .findViewById(R.id.goods_pic);
                goodsHolder.goodsOrderNum = (TextView) convertView
                        .findViewById(R.id.goods_order_num);
                goodsHolder.goodsOrderDate = (TextView) convertView
                        .findViewById(R.id.goods_order_date);
                goodsHolder.goodsTitle = (TextView) convertView
                        .findViewById(R.id.mall_goods_name);
                goodsHolder.goodsVal = (TextView) convertView
                        .findViewById(R.id.goods_val);
                goodsHolder.goodsState = (TextView) convertView
                        .findViewById(R.id.goods_state);
                goodsHolder.goodsOrderNumBlock = (LinearLayout) convertView
                        .findViewById(R.id.goods_order_num_block);
                convertView.setTag(goodsHolder);
                // The same FIT_CENTER scale type is passed for all three image states.
                goodsHolder.goodsImg.setScaleTypes(ImageView.ScaleType.FIT_CENTER,
                        ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER);
            } else {
                goodsHolder = (MyGoodsHolder) convertView.getTag();
            }
            PapiMallOrderlist.ListItem item = goodsItems.get(position);
            if (item == null) {
                return null;
            }

            goodsHolder.goodsTitle.setText(item.name);
            goodsHolder.goodsImg.bind(
                    item.image,
                    R.drawable.common_image_placeholder_loading,
                    R.drawable.common_image_placeholder_loading);
            // The price is shown as a number followed by a gold-coin unit suffix.
            goodsHolder.goodsVal.setText(item.price + "个金币");
            getGoodsState(item.type, item.status, goodsHolder.goodsState);

            // Type 0 shows the notice text alone. Type 1 shows the voucher plus its validity date.
            // Other types hide the whole block. Blank or null text hides the block for types 0 and 1.
            if (item.type == 0) {
                if (item.notice != null && !item.notice.equals("")) {
                    goodsHolder.goodsOrderNumBlock.setVisibility(View.VISIBLE);
                    goodsHolder.goodsOrderNum.setText(item.notice);
                    goodsHolder.goodsOrderNum.setVisibility(View.VISIBLE);
                    goodsHolder.goodsOrderDate.setVisibility(View.GONE);
                } else {
                    goodsHolder.goodsOrderNum.setVisibility(View.GONE);
                    goodsHolder.goodsOrderNumBlock.setVisibility(View.GONE);
                    goodsHolder.goodsOrderDate.setVisibility(View.GONE);
                }
            } else if (item.type == 1) {
                if (item.voucher != null && !item.voucher.equals("")) {
                    goodsHolder.goodsOrderNumBlock.setVisibility(View.VISIBLE);
                    goodsHolder.goodsOrderNum.setText(item.voucher);
                    goodsHolder.goodsOrderNum.setVisibility(View.VISIBLE);
                    goodsHolder.goodsOrderDate.setText("有效期:"
                            + item.validityDate);
                    goodsHolder.goodsOrderDate.setVisibility(View.VISIBLE);
                } else {
                    goodsHolder.goodsOrderDate.setVisibility(View.GONE);
                    goodsHolder.goodsOrderNum.setVisibility(View.GONE);
                    goodsHolder.goodsOrderNumBlock.setVisibility(View.GONE);
                }
            } else {
                // Only the outer block is hidden for other types, so any child visibility left
                // over from a recycled row stays hidden inside it.
                goodsHolder.goodsOrderNumBlock.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * The status picks the label and colour: 0 shows the pending label and 1 shows the done
         * label, each using recharge wording when type is 2 and shipping wording otherwise. For
         * example, type 2 with status 1 gives the recharged label in the sent colour. Any other
         * status clears the text and leaves the colour unchanged.
         */
        private void getGoodsState(int type, int status, TextView textView) {
            if (textView != null) {
                switch (status) {
                    case 0:
                        String s = (type == 2 ? "即将充值" : "即将发货");
                        textView.setText(s);
                        textView.setTextColor(getResources().getColor(
                                R.color.mall_will_send));
                        break;
                    case 1:
                        textView.setText((type == 2 ? "已充值" : "已发货"));
                        textView.setTextColor(getResources().getColor(
                                R.color.mall_have_sended));
                        break;
                    default:
                        textView.setText("");
                        break;
                }
            }
        }
    }

}
