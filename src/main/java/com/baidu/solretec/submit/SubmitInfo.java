/*
 * Mutable holder for one order submission: the address and pay type, the pricing and promotion
 * inputs in SubmitParams, activity and voucher state, and the request fields. The constructor
 * creates each nested part, so each starts non-null.
 */
package com.baidu.solretec.submit;

import com.baidu.solretec.submit.promo.Voucher;

import java.util.ArrayList;

public class SubmitInfo {
    public String orderId = null;
    public OrderAddressModel address = null;
    /**
     * Defaults to 1, one of the codes PayTypes accepts.
     */
    public int payType = 1;

    public SubmitParams params = null;
    public ActivityState activityState = null;
    public VoucherState voucherState = null;
    public SubmitRequest request = null;

    /**
     * OrderPromoUtils reads activities, itemActivities, vouchers, voucherId, activityId,
     * minAmount, maxReduction, autoApply and hasConflict from here.
     */
    public static class SubmitParams {
        public long totalAmount;
        public long minAmount;
        public long extraFee;
        public long deductible;

        public int deliveryType;
        public int invoiceType;
        public String remark;
        public int couponType;
        public long discountLimit;

        public int payChannel;
        public int flags;
        public int sourceType = 0;
        public String activityId;
        public String voucherId = null;

        public OrderItemActivitylModel[] itemActivities;
        public OrderActivitylModel[] activities;
        public Voucher[] vouchers;

        public long maxReduction = 0;
        public int balanceModeDefault = 3;
        public int unusedMode = 2;
        public long unusedAmount = 0;

        public boolean useBalance = false;

        public boolean hasConflict = false;

        public boolean useRedPacket = false;

        public boolean useCoupon = false;

        public boolean autoApply = false;
    }

    public static class ActivityState {
        public int state = 0;
        public boolean enabled = false;
        public long limit = 0;
    }

    public static class VoucherState {
        public int mode = 0;
        public long amount = 0;
        public long usedAmount = 0;
        public long timestamp = 0;
    }

    public static class SubmitRequest {
        public String shopId;
        public String mobile;
        public String payNote;
        public String receiverName;
        public String phone;
        public String province;
        public String city;
        public String district;
        public String detail;
        public String postcode;

        /**
         * Starts as an empty list, while promoItems stays null until set.
         */
        public ArrayList<OrderOptionModel> options = new ArrayList<>();
        public InitOrderModel.SubmitPromoItemBean[] promoItems;
        public String invoiceTitle;
        public String submitToken;
    }

    public SubmitInfo() {
        params = new SubmitParams();
        // After construction, sourceType, activityState.state and voucherState.mode read -1, not
        // the 0 their field initializers give. A SubmitParams or state object created directly
        // still starts at 0.
        params.sourceType = -1;

        activityState = new ActivityState();
        activityState.state = -1;

        voucherState = new VoucherState();
        voucherState.mode = -1;

        request = new SubmitRequest();
    }
}
