/*
 * Binds order records to list rows and routes row and button taps to the order detail screen, the
 * comment screen or a payment request. getView reuses a row's OrderViewHolder through the view
 * tag, sets a row click listener that checks login before opening the detail screen, and then
 * calls bind, which turns the record's string codes into integers and picks what to show. The
 * button in a row reads its untagged view tag, which bind sets, to choose between opening the
 * comment screen and calling requestPayment. The adapter keeps at most one pay request in loadTask
 * and cancels the earlier one when a new payment starts.
 */
package com.baidu.solretec.orderlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.bainuosdk.orderdetail.OrderDetailFragment;
import com.baidu.bainuosdk.orderdetail.comment.OrderCommentFragment;
import com.baidu.solretec.submit.OrderCreateModel;
import com.baidu.solretec.submit.OrderPayParams;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ToastManager;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.NImageView;

import java.util.List;

/**
 * Each row shows one order record; the backing list is passed to the ArrayAdapter constructor, and
 * the fragment is used to start the detail, comment and payment screens.
 */
public class OrderListAdapter extends ArrayAdapter<OrderListData.OrderListItemBean> {

    private static String MAP_SDK_URL = "http://d.shop.example/?mapSDK";
    private Context context;
    private BaseFragment fragment;
    /**
     * Holds the most recent pay request so that a second tap can cancel it before a new one
     * starts.
     */
    private OrderPayRequest loadTask;

    /**
     * Passing 0 as the resource id is allowed here because getView inflates its own layout and
     * never uses the ArrayAdapter default.
     */
    public OrderListAdapter(Context context, BaseFragment fragment, List<OrderListData.OrderListItemBean> objects) {
        super(context, 0, objects);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        OrderViewHolder holder;
        OrderListData.OrderListItemBean item = getItem(position);
        // If the item is null, no view is built and convertView is returned as it was, so it may
        // be null.
        if (null != item) {
            // A recycled row already has a holder in its tag; a new row is inflated and gets its
            // holder stored in the tag, so later calls can reuse it.
            if (itemView != null) {
                holder = (OrderViewHolder)itemView.getTag();
            } else {
                itemView = SolreTecUtil.inflateView(R.layout.order_list_item, context);
                holder = new OrderViewHolder(itemView, fragment);
                itemView.setTag(holder);
            }

            // The listener is set again on every call so that it captures this position's item and
            // not the item of the row the view was recycled from. It also replaces the listener
            // that the holder constructor set on the same view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ("2".equals(item.status)) {
                        SolreTecUtil.onEventTracked("groupbuyorderlistpg.paid.orderdetail");
                    }
                    if (null != item) {
                        // If the user is not logged in, the detail screen opens only after the
                        // login callback reports success; a failed or canceled login does nothing.
                        if (AccountHelper.checkPayLogin()) {
                            openDetail(item);
                        } else {
                            AccountHelper.login(fragment, new AccountHelper.LoginListener() {
                                @Override
                                public void OnLoginSuccess() {
                                    openDetail(item);
                                }

                                @Override
                                public void OnLoginFailed() {

                                }

                                @Override
                                public void OnLoginCanceled() {

                                }
                            });
                        }
                    }
                }
            });

            holder.bind(position, item);
        }
        return itemView;
    }

    /**
     * Builds the arguments for the detail screen. For a record with status "2" and commentStatus
     * "1", order_score holds the score if it is not empty. Without a score it holds "-2" when the
     * hongbao array has items, and "-1" when it does not. For example, status "2", commentStatus
     * "1", an empty score and two hongbao entries give "-2". Every other record passes its score
     * as it is, and that score may be null.
     */
    private void openDetail(OrderListData.OrderListItemBean item) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", item.orderId);
        if ("2".equals(item.status) && "1".equals(item.commentStatus)) { // 未评论
            if (null != item.score && !TextUtils.isEmpty(item.score)) { // 已经评分
                bundle.putString("order_score", item.score);
            } else if (null != item.hongbao && 0 < item.hongbao.length) { // 有红包
                //红包
                bundle.putString("order_score", "-2");
            } else {
                //未评论
                bundle.putString("order_score", "-1");
            }
        } else {
            bundle.putString("order_score", item.score);
        }
        bundle.putString("order_s", item.s);
        // The arguments are built before this check, but nothing starts when the adapter has no
        // fragment.
        if (null == fragment) return;
        fragment.startActivityForResult(OrderDetailFragment.class.getName(), bundle);
    }

    /**
     * Holds the views of one row and the record last bound to it. The button handler reads the
     * item field when it is clicked, so a recycled row acts on whatever record bind set most
     * recently.
     */
    private class OrderViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private OrderListData.OrderListItemBean item;

        private View itemView;
        private NImageView tuanImage;
        private TextView tuanTitle;
        private TextView tuanPrice;
        private TextView tuanAmount, tuanExpire, tuanStatus;
        private TextView tuanTag;
        private RatingBar tuanRating;
        private Button tuanBtn;
        private View topMarginView;

        /**
         * The delete checkbox area is hidden when the holder is created and unchecked at that
         * point; bind never changes it.
         */
        private View chkDelHolder;
        private CheckBox chkDel;

        public OrderViewHolder(View view, BaseFragment fragment) {

            itemView = view;
            itemView.setOnClickListener(this);

            topMarginView = view.findViewById(R.id.top_margin_view);

            chkDelHolder = view.findViewById(R.id.chk_del_holder);
            chkDelHolder.setVisibility(View.GONE);
            chkDel = (CheckBox)view.findViewById(R.id.chk_del);
            chkDel.setChecked(false);
            chkDel.setOnCheckedChangeListener(this);

            tuanImage = (NImageView)view.findViewById(R.id.tuan_img);
            tuanTag = (TextView)view.findViewById(R.id.tuan_tag);
            tuanTitle = (TextView)view.findViewById(R.id.tuan_title);
            tuanPrice = (TextView)view.findViewById(R.id.tuan_price);
            tuanAmount = (TextView)view.findViewById(R.id.tuan_amount);
            tuanExpire = (TextView)view.findViewById(R.id.tuan_expire);
            tuanStatus = (TextView)view.findViewById(R.id.tuan_status);
            tuanBtn = (Button)view.findViewById(R.id.tuan_btn);
            // Which action runs depends on the string tag that bind sets on the button: the
            // comment tag opens the comment screen with the order id, and any other value requests
            // payment.
            tuanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = "";
                    // If the tag is not a String the cast fails, tag stays empty, and the tap
                    // falls through to the payment path.
                    try {
                        tag = (String)view.getTag();
                    } catch (Exception e) {
                    }

                    if ("BTN_TAG_GOTO_COMMENT".equals(tag)) {
                        SolreTecUtil.onEventTracked("groupbuyorderlistpg.paid.comment");
                        Bundle bundle = new Bundle();
                        bundle.putString("orderid", item.orderId);
                        if (null == OrderListAdapter.this.fragment) return;
                        OrderListAdapter.this.fragment.startActivityForResult(OrderCommentFragment.class.getName(), bundle);
                    } else {
                        SolreTecUtil.onEventTracked("groupbuymypaymentinpgorderlistpg.pay");
                        // Here fragment is the constructor parameter. requestPayment ignores this
                        // argument and starts payment with the adapter's own fragment.
                        requestPayment(fragment, item);
                        SolreTecUtil.onEventTracked("groupbuyorderlistpg.paymentinpg.pay");
                    }
                }
            });
            tuanRating = (RatingBar)view.findViewById(R.id.tuan_rating);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tuan_btn) {
            }
        }

        /**
         * Parses the string codes with Integer.valueOf. A value that is present but not numeric
         * throws NumberFormatException, and a null code falls back to its default: type 1, status
         * 1, commentStatus 0, orderStatus -2.
         */
        public void bind(int position, OrderListData.OrderListItemBean itemData) {
            this.item = itemData;

            //bind data
            if (null != item.tuan_detail && null != item.tuan_detail.tiny_image) {
                tuanImage.setImageUrl(item.tuan_detail.tiny_image);
            }

            if (null != item.tuan_detail && !TextUtils.isEmpty(item.tuan_detail.min_title)) {
                tuanTitle.setText(item.tuan_detail.min_title);
            } else {
                // Falls back to the medium title only when the short title is missing or empty; if
                // both are missing, the text from the recycled row stays.
                if (null != item && null != item.tuan_detail && !TextUtils.isEmpty(item.tuan_detail.medium_title)) {
                    tuanTitle.setText(item.tuan_detail.medium_title);
                }
            }

            //价格
            String formatPrice = String.format(SolreTecUtil.getString(R.string.order_price),
                    CommonUtils.centsToYuanTrimmed(Double.valueOf(item.totalMoney)));
            // totalMoney is parsed with Double.valueOf before CommonUtils.centsToYuanTrimmed
            // formats it, so a null or non-numeric value throws.
            tuanPrice.setText(formatPrice);

            //数量
            String formatCount = String.format(SolreTecUtil.getString(R.string.order_amount), item.count);
            tuanAmount.setText(formatCount);

            // createTime is in seconds; multiplying by 1000 gives the milliseconds that formatDate
            // receives.
            tuanExpire.setText(SolreTecUtil.getString(R.string.order_expire) + CommonUtils.formatDate(Long.valueOf(item.createTime) * 1000));

            tuanRating.setIsIndicator(true);

            int type = 1;
            if (item.type != null) {
                type = Integer.valueOf(item.type);
            }

            // 订单状态
            int status = 1;
            if (item.status != null) {
                status = Integer.valueOf(item.status);
            }

            // 评论状态（0：不可评论；1:待评论；2:已评论）
            int commentStatus = 0;
            if (item.commentStatus != null) {
                commentStatus = Integer.valueOf(item.commentStatus);
            }

            // 订单状态 order_status
            int orderStatus = -2;
            if (item.order_status != null) {
                orderStatus = Integer.valueOf(item.order_status);
            }

            // Hiding these views first means each branch below only turns on what it needs, and a
            // recycled row does not keep the previous order's expire date, status, button or
            // rating.
            tuanExpire.setVisibility(View.GONE);
            tuanStatus.setVisibility(View.GONE);
            tuanBtn.setVisibility(View.GONE);
            tuanRating.setVisibility(View.GONE);

            // Status 1 always shows the pay button. The deal counts as expired when the current
            // time in seconds, currentTimeMillis divided by 1000, is greater than
            // deal_expire_time. In that case the button is disabled and the tag view is shown.
            if (1 == status) {
                tuanBtn.setText(SolreTecUtil.getString(R.string.order_btn_pay));
                tuanBtn.setVisibility(View.VISIBLE);
                tuanBtn.setTag("BTN_TAG_GOTO_PAY");

                // 过期失效
                if (null != item.tuan_detail && !TextUtils.isEmpty(item.tuan_detail.deal_expire_time)
                         &&  System.currentTimeMillis() / 1000> Long.valueOf(item.tuan_detail.deal_expire_time)) {
                    tuanBtn.setEnabled(false);
                    tuanTag.setVisibility(View.VISIBLE);
                } else {
                    tuanBtn.setEnabled(true);
                    tuanTag.setVisibility(View.GONE);
                }

                // Stores the enabled state under the tuan_btn key. This is kept apart from the
                // untagged string tag that the click handler reads.
                tuanBtn.setTag(R.id.tuan_btn, tuanBtn.isEnabled());
            } else if (2 == status) {
                tuanTag.setVisibility(View.GONE);

                // With commentStatus 2, the score is parsed as a float and shown in the read-only
                // rating bar, and no button is shown.
                if (2 == commentStatus) { // 已评论
                    // 显示评分
                    // 不显示按钮
                    if (null != item.score && 0 < item.score.length()) { // 有评分
                        tuanRating.setRating(Float.valueOf(item.score));
                        tuanRating.setVisibility(View.VISIBLE);
                    } else {
                        tuanRating.setVisibility(View.GONE);
                    }
                } else if (1 == commentStatus) { // 可评论
                    // 显示去评论按钮
                    if (null != item.hongbao && 0 < item.hongbao.length) { // 有红包
                        tuanBtn.setText(SolreTecUtil.getString(R.string.dd_deal_comment_hb_title));
                    } else {
                        tuanBtn.setText(SolreTecUtil.getString(R.string.dd_deal_comment_title));
                    }

                    tuanBtn.setVisibility(View.VISIBLE);
                    tuanBtn.setTag("BTN_TAG_GOTO_COMMENT");
                    tuanBtn.setEnabled(true);
                } else { // 不可评论
                    // 显示订单状态，不显示按钮
                    if (15 == orderStatus) { // 过期未使用
                        tuanStatus.setVisibility(View.VISIBLE);
                        tuanStatus.setText(SolreTecUtil.getString(R.string.order_status_expired));
                        tuanStatus.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_grey));
                    } else if (14 == orderStatus) {
                        if (item.tuan_detail != null && item.tuan_detail.deal_expire_time != null && item.tuan_detail.deal_expire_time.length() > 0) {
                            tuanExpire.setVisibility(View.VISIBLE);
                            tuanExpire.setText(CommonUtils.formatDate(Long.valueOf(item.tuan_detail.deal_expire_time) * 1000));
                        }
                        // 待使用
                        tuanStatus.setVisibility(View.VISIBLE);
                        tuanStatus.setText(SolreTecUtil.getString(R.string.order_status_notused));
                        tuanStatus.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_green));
                    } else if (16 == orderStatus) { // 退款中
                        tuanStatus.setVisibility(View.VISIBLE);
                        tuanStatus.setText(SolreTecUtil.getString(R.string.order_status_refunding));
                        tuanStatus.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_red));
                    } else if (17 == orderStatus) { // 取消退款
                        tuanStatus.setVisibility(View.VISIBLE);
                        tuanStatus.setText(SolreTecUtil.getString(R.string.order_status_refund_canceled));
                        tuanStatus.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_red));
                    } else if (18 == orderStatus) { // 退款失败
                        tuanStatus.setVisibility(View.VISIBLE);
                        tuanStatus.setText(SolreTecUtil.getString(R.string.order_status_refund_failed));
                        tuanStatus.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_red));
                    } else if (19 == orderStatus) { // 退款成功
                        tuanStatus.setVisibility(View.VISIBLE);
                        tuanStatus.setText(SolreTecUtil.getString(R.string.order_status_refunded));
                        tuanStatus.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_grey));
                    } else if (1 == type && 20 == orderStatus) {
                        tuanStatus.setVisibility(View.VISIBLE);
                        tuanStatus.setText(SolreTecUtil.getString(R.string.order_status_near_expire));
                        tuanStatus.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_green));
                    }
                }
            }

            // Only the first row shows the top margin view, which puts space above the list.
            if (0 == position) {
                topMarginView.setVisibility(View.VISIBLE);
            } else {
                topMarginView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton view, boolean checked) {
        }
    }

    /**
     * Cancels any pay request still held in loadTask, then creates and runs a new one for this
     * order id and its s value. On success the result is cast to OrderCreateModel and passed to
     * CommonUtils.startPayment; on failure the network error message is shown as a toast.
     */
    public void requestPayment(BaseFragment fragment, final OrderListData.OrderListItemBean item) {
        if (null == item) {
            return;
        }

        if (null != loadTask) {
            loadTask.cancel();
        }

        loadTask = OrderPayRequest.createOrderPayRequest(NuomiApplication.mContext, item.orderId, item.s, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                handleOrderModel((OrderCreateModel)result);
            }

            public void handleOrderModel(OrderCreateModel model) {
                CommonUtils.startPayment(OrderListAdapter.this.fragment, OrderPayParams.newInstance(model), item.s);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastManager.getInstance().showToast(context, NetworkHelper.getErrorMessage(error));
            }
        });

        loadTask.execute();
    }
}
