/*
 * Runs the refund page's two network calls and keeps their latest results. queryConsumeCode loads
 * the order's coupons into mCouponCodeData and then calls onCouponDataLoaded, or handleLoadError.
 * refundSubmit shows loading, sends the chosen coupons and reasons, stores the per-coupon failures
 * in mRefundApplyData and reports through onRefundResult. Both result fields start as empty
 * objects and are only ever replaced by non-null values, so the fragment can read them before any
 * answer arrives.
 */
package com.baidu.solretec.orderdetail.refund;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 退款: 查询可退的券 (/trade/couponapply), 提交退款 (/trade/couponrefund), 结果交给RefundFragment
 */
public class RefundModel {

    /**
     * The page that receives every result and loading call.
     */
    private final RefundFragment fragment;

    /**
     * Starts empty so size queries work before the first load; only a response with data replaces
     * it.
     */
    public CouponCodeData mCouponCodeData = new CouponCodeData();
    public RefundApplyData mRefundApplyData = new RefundApplyData();

    public RefundModel(RefundFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Fetches the coupons of orderId. A response without data is reported as a business error with
     * code 0 rather than as a network error. Only a complete response replaces mCouponCodeData, so
     * a failed reload keeps the previous coupons.
     */
    public void queryConsumeCode(String orderId) {
        CouponCodeRequest.requestCouponCodes(NuomiApplication.mContext, orderId,
                new Response.Listener<CouponCodeBean>() {
                    @Override
                    public void onResponse(CouponCodeBean bean) {
                        if (bean == null || bean.data == null) {
                            fragment.handleLoadError(true, 0);
                            return;
                        }
                        mCouponCodeData = bean.data;
                        fragment.onCouponDataLoaded();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A business error (businessError set) means the server answered.
                        fragment.handleLoadError(error != null && error.businessError,
                                NetworkHelper.getErrorCode(error));
                    }
                }).execute();
    }

    /**
     * reason: the chosen reasons' indexes; reasonDetail: the text typed in.
     */
    public void refundSubmit(String orderId, String certificates, String reason, String reasonDetail) {
        // Loading is hidden first in both callbacks, so every path clears it before the result is
        // reported.
        fragment.showLoading();
        RefundApplyRequest.requestRefund(NuomiApplication.mContext, orderId, certificates, reason,
                reasonDetail, new Response.Listener<RefundApplyBean>() {
                    @Override
                    public void onResponse(RefundApplyBean bean) {
                        fragment.hideLoading();
                        // A missing data object becomes an empty RefundApplyData, whose empty list
                        // reads as every coupon accepted. Success is judged only by bean being
                        // non-null.
                        mRefundApplyData = bean == null || bean.data == null
                                ? new RefundApplyData() : bean.data;
                        fragment.onRefundResult(bean != null);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fragment.hideLoading();
                        // A network or server error reports plain failure and leaves
                        // mRefundApplyData unchanged.
                        fragment.onRefundResult(false);
                    }
                }).execute();
    }

    public static class CouponCodeBean extends BaseNetBean {
        private static final long serialVersionUID = 1L;
        public CouponCodeData data;
    }

    /**
     * 订单中的券与可退金额 (分)
     */
    public static class CouponCodeData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String payMoney;
        public String giftCardMoney;
        public String refundWay;
        public RefundRedPacketInfo refundRedPacketInfo;
        /**
         * Initialised so a new object has an empty list; the field is public and may still be set
         * to null, hence the getter's guard.
         */
        public ArrayList<ConsumeCode> certificates = new ArrayList<ConsumeCode>();

        public ArrayList<ConsumeCode> getCertificates() {
            // The fallback is a new list on each call, so adding to it changes nothing stored.
            return certificates == null ? new ArrayList<ConsumeCode>() : certificates;
        }

        public int getCertificatesSize() {
            return getCertificates().size();
        }

        /**
         * Unused codes that are not being refunded.
         */
        public int getValidCertificatesSize() {
            // Counts codes whose status is "1" and whose refundStatus is null, empty, "0" or "4".
            // Example: the pairs ("1","0"), ("1","2"), ("2",null) and ("1","4") give 2, from the
            // first and the last. The "0".equals test is null-safe, and the null check runs before
            // length().
            int count = 0;
            for (ConsumeCode code : getCertificates()) {
                if ("1".equals(code.status) && ("0".equals(code.refundStatus) || code.refundStatus == null
                        || code.refundStatus.length() == 0 || "4".equals(code.refundStatus))) {
                    count++;
                }
            }
            return count;
        }

        public long getAvailableRefundLuckyMoney() {
            // Both red-packet amounts are 0 when the response has no refundRedPacketInfo.
            return refundRedPacketInfo == null ? 0 : refundRedPacketInfo.available;
        }

        public long getExpiredRefundLuckyMoney() {
            return refundRedPacketInfo == null ? 0 : refundRedPacketInfo.expired;
        }
    }

    public static class RefundRedPacketInfo implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public long available;
        public long expired;
    }

    /**
     * 一张券: status 1 未消费, refundStatus 1-3 退款中或已退
     */
    public static class ConsumeCode implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String code;
        public String status;
        public String refundStatus;
    }

    public static class Certificate implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String certificateId;
    }

    public static class RefundApplyBean extends BaseNetBean {
        private static final long serialVersionUID = 1L;
        public RefundApplyData data;
    }

    /**
     * 退款失败的券与原因; 为空表示全部提交成功
     */
    public static class RefundApplyData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public ArrayList<RefundApplyItem> list;

        public ArrayList<RefundApplyItem> getRefundApplyList() {
            // Same guard as getCertificates: a null list becomes a new empty one, which reads as
            // no failures.
            return list == null ? new ArrayList<RefundApplyItem>() : list;
        }
    }

    public static class RefundApplyItem implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String certificateId;
        public String reason;
    }
}
