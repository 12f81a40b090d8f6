/*
 * Shows an order's coupons as a vertical list of rows, one per coupon. Each row shows the coupon's
 * code, or a status, or a "send QR" button that texts the coupon to the order phone. A send starts
 * a 30-second countdown. A java.util.Timer posts ticks to countdownHandler, which updates
 * whichever button sendQrButton currently points to. The click handler, the error handler and the
 * tick handler all share countdown, timer and sendQrButton. The value 30 in countdown means no
 * countdown is running.
 */
package com.baidu.solretec.orderdetail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.ToastManager;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FoldCouponView extends LinearLayout {
    /**
     * Only these coupons are rendered; the constructor picks them from the full list.
     */
    private ArrayList<OrderDetailData.OrderDetailQuanBean> shownCoupons = new ArrayList<OrderDetailData.OrderDetailQuanBean>();
    private ArrayList<OrderDetailData.OrderDetailQuanBean> allCoupons = new ArrayList<OrderDetailData.OrderDetailQuanBean>();
    private CouponSendRequest sendRequest;
    /**
     * Overwritten by every createCouponView call, and set to the tapped button on each send click.
     * The countdown and error handlers update this field.
     */
    private Button sendQrButton;
    private Timer timer;
    private View itemView;
    /**
     * Counts down from 30 to -1 once a send starts. Both the tick handler and the error handler
     * set it back to 30, which marks the countdown idle.
     */
    private int countdown = 30;
    private String phone;
    private String orderId;
    private String sourceType;
    private String sourceId;
    private View anchorView;
    private boolean expired;

    public FoldCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null or empty list returns before rendering, so the view keeps no children and the default
     * layout settings. With needAnimation, every coupon except the first is shown; for example, 3
     * coupons show items 2 and 3. Without it, only the first coupon is shown.
     */
    public FoldCouponView(Context context, boolean expired, List<OrderDetailData.OrderDetailQuanBean> quanBeans, String orderId, String phone,
            String sourceType, String sourceId, boolean needAnimation, View anchorView) {
        super(context);
        this.orderId = orderId;
        this.phone = phone;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.anchorView = anchorView;
        this.expired = expired;
        if (quanBeans == null || quanBeans.size() == 0) {
            return;
        }
        allCoupons.addAll(quanBeans);
        if (needAnimation) {
            shownCoupons.addAll(quanBeans.subList(1, quanBeans.size()));
        } else if (quanBeans != null) {
            for (int i = 0; i < 1; i++) {
                if (i < quanBeans.size()) {
                    shownCoupons.add(quanBeans.get(i));
                }
            }
        }
        renderCoupons(context);
    }

    /**
     * Clears all rows before rebuilding them, so calling it again replaces the list instead of
     * adding to it.
     */
    private void renderCoupons(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        removeAllViews();
        for (int i = 0, size = shownCoupons.size(); i < size; i++) {
            View itemView = createCouponView(context, shownCoupons.get(i));
            addView(itemView);
        }
    }

    /**
     * Inflates one row and sets its status text and colour from the bean. A refundStatus of "1" to
     * "4" takes priority over status. The local expired is true only when the row shows an expired
     * label. This happens for status "4", or for status "1" when the view-wide expired flag is
     * set.
     */
    private View createCouponView(final Context context, final OrderDetailData.OrderDetailQuanBean bean) {
        boolean expired = false;
        itemView = SolreTecUtil.inflateView(R.layout.order_detail_quan_item, context);
        TextView codeText = (TextView) itemView.findViewById(R.id.ticket_code);
        TextView statusCodeText = (TextView) itemView.findViewById(R.id.ticket_no_code_text);
        statusCodeText.setVisibility(View.GONE);
        TextView statusText = (TextView) itemView.findViewById(R.id.status);
        sendQrButton = (Button) itemView.findViewById(R.id.send_qr);
        // A null bean gets the inflated layout with no status and no click handler.
        if (bean == null) {
            return itemView;
        }
        String refundStatus = bean.refundStatus;
        String status = bean.status;
        if ("1".equals(refundStatus)) {
            statusText.setText(SolreTecUtil.getString(R.string.order_status_refunding));
            statusText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_red));
        } else if ("2".equals(refundStatus)) {
            statusText.setText(SolreTecUtil.getString(R.string.order_status_refund_fail));
            statusText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_red));
        } else if ("3".equals(refundStatus)) {
            statusText.setText(SolreTecUtil.getString(R.string.order_status_refund_succ));
            statusText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_grey));
        } else if ("4".equals(refundStatus)) {
            statusText.setText(SolreTecUtil.getString(R.string.order_status_refund_canceled));
            statusText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_red));
        } else if ("1".equals(status)) {
            if (this.expired) {
                statusText.setText(SolreTecUtil.getString(R.string.order_quan_status_expired));
                statusText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_grey));
                expired = true;
            } else {
                statusText.setText(SolreTecUtil.getString(R.string.order_status_unused));
                statusText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_green));
            }
        } else if ("2".equals(status)) {
            statusText.setText(SolreTecUtil.getString(R.string.order_status_used));
            statusText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_grey));
        } else if ("3".equals(status)) {
            statusText.setText(SolreTecUtil.getString(R.string.order_quan_status_will_expired));
            statusText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_green));
        } else if ("4".equals(status)) {
            statusText.setText(SolreTecUtil.getString(R.string.order_quan_status_expired));
            statusText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_grey));
            expired = true;
        }

        // A row with a code shows the code and hides the button. The title is set on
        // statusCodeText, but that view stays hidden from the step above.
        if (bean.code != null && !TextUtils.isEmpty(bean.code)) {
            codeText.setText(bean.code);
            statusCodeText.setText(SolreTecUtil.getString(R.string.order_quan_qr_show_title));
            sendQrButton.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            codeText.setVisibility(View.GONE);
            // The send button shows only for a non-expired coupon with no code and refundStatus
            // "0"; any other refund value shows the status text.
            if (!expired) {
                if ("0".equals(refundStatus)) {
                    statusText.setVisibility(View.GONE);
                    sendQrButton.setVisibility(View.VISIBLE);
                } else {
                    statusText.setVisibility(View.VISIBLE);
                    sendQrButton.setVisibility(View.GONE);
                }
            } else {
                statusText.setVisibility(View.VISIBLE);
                sendQrButton.setVisibility(View.GONE);
            }
            sendQrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a different row's button is tapped while a countdown runs, the old button
                    // gets its plain label and is enabled again. The running timer then moves on
                    // to the tapped button.
                    Button tapped = (Button) v;
                    if (tapped != sendQrButton && countdown != 30) {
                        sendQrButton.setText(SolreTecUtil.getString(R.string.order_quan_send_qr));
                        sendQrButton.setEnabled(true);
                    }
                    sendQrButton = tapped;
                    // Start the resend countdown only when it is not already running.
                    if (countdown == 30) {
                        timer = new Timer();
                        timer.schedule(new CountdownTask(), 0, 1000);
                    }
                    // Uses the coupon code as the send id when there is one, otherwise the coupon
                    // id.
                    String quanId = bean.code;
                    if (quanId == null || TextUtils.isEmpty(quanId)) {
                        quanId = bean.id;
                    }
                    // Only one send is in flight at a time; a newer tap cancels the older request.
                    if (sendRequest != null) {
                        sendRequest.cancel();
                    }
                    sendRequest = CouponSendRequest.createCouponSendRequest(
                            NuomiApplication.mContext,
                            quanId,
                            phone,
                            sourceType,
                            sourceId,
                            new Response.Listener<Object>() {
                                @Override
                                public void onResponse(Object obj) {
                                    ToastManager.getInstance().show(context, "已发送至" + phone);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A null error changes nothing, so the countdown keeps
                                    // running.
                                    if (error == null) {
                                        return;
                                    }
                                    // Any real error stops the timer, restores the label and
                                    // resets countdown to 30. Error code 96023 leaves the button
                                    // disabled. Code -1 and all other codes enable it again, each
                                    // with its own toast.
                                    int code = NetworkHelper.getErrorCode(error);
                                    timer.cancel();
                                    sendQrButton.setText(SolreTecUtil.getString(R.string.order_quan_send_qr));
                                    countdown = 30;
                                    if (code == -1) {
                                        sendQrButton.setEnabled(true);
                                        ToastManager.getInstance().show(getContext(), "网络不太好，无法发送短信哦~");
                                    } else if (code == 96023) {
                                        sendQrButton.setEnabled(false);
                                        ToastManager.getInstance().show(getContext(), "每张糯米券每天只能发送3次哦~");
                                    } else {
                                        sendQrButton.setEnabled(true);
                                        ToastManager.getInstance().show(getContext(),
                                                error.getMessage());
                                    }
                                }
                            });
                    sendRequest.execute();
                }
            });
        }

        return itemView;
    }

    /**
     * The Handler is created without a Looper argument, so it binds to the Looper of the thread
     * that builds the view. Tick messages from the Timer thread are therefore handled there, which
     * lets the handler change the button.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Trace from 30: the first tick comes at once and gives 29 with the label "(29)". The
            // tick at about 29 s gives 0 and the plain label, with the button still disabled. The
            // tick at about 30 s gives -1, which cancels the timer, resets to 30 and enables the
            // button.
            if (msg.arg1 == 0) {
                countdown--;
                if (countdown >= 0) {
                    sendQrButton.setEnabled(false);
                    if (countdown == 0) {
                        sendQrButton.setText(SolreTecUtil.getString(R.string.order_quan_send_qr));
                    } else {
                        sendQrButton.setText(SolreTecUtil.getString(R.string.order_quan_send_qr) + "(" + countdown + ")");
                    }
                } else {
                    countdown = 30;
                    timer.cancel();
                    sendQrButton.setEnabled(true);
                }
            }
        }
    };

    /**
     * Runs on the Timer's own thread and only posts a message; all state changes happen in
     * countdownHandler.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            Message countDownMessage = Message.obtain();
            // An arg1 of 0 is the only message kind the handler acts on.
            countDownMessage.arg1 = 0;
            countdownHandler.sendMessage(countDownMessage);
        }
    }
}
