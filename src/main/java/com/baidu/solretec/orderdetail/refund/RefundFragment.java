/*
 * Drives the refund application screen for one order. After the order id is read from the
 * arguments, loadCouponCodes asks a RefundModel for the order's consume codes. onCouponDataLoaded
 * then passes the model's data to bindCouponData, which builds a pre-checked checkbox for each
 * refundable code and shows the cash and lucky-money amounts. Each toggle calls updatePrices,
 * which recomputes both parts from the checked count using the payMoney, certificate counts and
 * luckyMoneyBase that bindCouponData stored. Submitting checks that a code and a reason are
 * chosen, sends the checked certificate ids as JSON, the reason indexes and the free text through
 * refundModel.refundSubmit, and disables the button until onRefundResult re-enables it on failure.
 * goBack(Bundle) returns a bundle whose refunded flag is set only after an accepted submission.
 */
package com.baidu.solretec.orderdetail.refund;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.SdkConstants;
import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.solretec.app.R;
import com.baidu.solretec.orderdetail.refund.RefundModel.Certificate;
import com.baidu.solretec.orderdetail.refund.RefundModel.ConsumeCode;
import com.baidu.solretec.orderdetail.refund.RefundModel.CouponCodeData;
import com.baidu.solretec.submit.bind.DialogHelper;
import com.baidu.solretec.util.DensityUtil;
import com.baidu.solretec.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

/**
 * 申请退款页
 */
public class RefundFragment extends LoadingPage {

    private TextView refundTips;
    private View refundTipsDividerLine;
    private LinearLayout consumeCodeContainer;
    private TextView refundTotalPrice;
    private TextView refundCashPrice;
    private TextView refundLuckyMoney;
    private View hongbaoDivider;
    private TextView hongbaoDes;
    private TextView refundLuckyMoneyExpired;
    private TextView refundWayExpired;
    private TextView refundWay;
    private LinearLayout reasonContainer;
    private CheckBox reasonOther;
    private EditText reasonContent;
    private Button submitButton;
    /**
     * Holds the checkboxes for refundable codes in display order and is rebuilt by bindCouponData.
     * getCheckedCount counts over this list, while isCouponEmpty and getCertificatesJson walk the
     * container instead.
     */
    private List<CheckBox> couponCheckBoxes;

    /**
     * Created lazily by loadCouponCodes and kept across retries. It also holds the loaded coupon
     * data and the refund reply that onCouponDataLoaded and onRefundResult read.
     */
    private RefundModel refundModel;
    private View scrollView;
    private View buttonView;
    private View divideLine;
    private View luckyMoneyContainer;

    private String orderId;

    // pay price, used to calculate refund cash
    private String payMoney;

    // lucky money base for calculate
    private long luckyMoneyBase;

    // total lucky money calculate by number of consume codes
    private long totalLuckyMoney;

    // available lucky money for current refund
    private long availableLuckyMoney;

    // expired lucky money for current refund
    private long expiredLuckyMoney;

    // number of all consume codes
    private int certificatesSize;
    // number of valid consume codes
    private int validCertificatesSize;

    /**
     * Cash part of the refund for the checked codes, kept in hundredths of the displayed amount
     * because the views divide it by 100.
     */
    private long refundCash;

    // set once the refund request succeeds, returned to the caller on goBack
    private boolean refunded;

    /**
     * The defaults of 1 for both certificate counts keep the divisors in calculateCash and
     * calculateLuckyMoney non-zero until bindCouponData overwrites them.
     */
    public RefundFragment() {
        payMoney = "0";
        luckyMoneyBase = 0;
        certificatesSize = 1;
        validCertificatesSize = 1;
        refunded = false;
        couponCheckBoxes = new ArrayList<CheckBox>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            SolreTecUtil.onEventTracked("groupbuyrefundrequestpg.visit");
            parseArguments();
            // Views are set up and data is requested only when the base page reports no cache. Any
            // exception thrown while parsing arguments, finding views or starting the load is
            // caught and only changes the page status.
            if (!mHaveCache) {
                onStatusChanged(12);
                initViews();
                loadCouponCodes();
            }
        } catch (Exception e) {
            onStatusChanged(13);
        }
    }

    /**
     * bind coupon data to view
     *
     * @param codeData coupon data used to build the checkboxes and all prices
     */
    public void bindCouponData(final CouponCodeData codeData) {
        // Clearing both the container and the list first lets this run again without duplicating
        // checkboxes.
        consumeCodeContainer.removeAllViews();
        couponCheckBoxes.clear();
        refundCash = 0;
        payMoney = codeData.payMoney;
        certificatesSize = codeData.getCertificatesSize();
        validCertificatesSize = codeData.getValidCertificatesSize();

        // 代金券: giftCardMoney > 0
        if (codeData.giftCardMoney != null && Integer.valueOf(codeData.giftCardMoney) > 0) {
            // Integer.valueOf requires giftCardMoney to be a plain integer string, and a positive
            // value reveals the tips row.
            showRefundTips();
        }

        // 补贴红包
        if (codeData.refundRedPacketInfo == null) {
            // Without red-packet info the lucky-money fields keep their earlier values, which are
            // zero on a first bind.
            luckyMoneyContainer.setVisibility(View.GONE);
        } else {
            // available and expired lucky money for current user
            availableLuckyMoney = codeData.getAvailableRefundLuckyMoney();
            expiredLuckyMoney = codeData.getExpiredRefundLuckyMoney();
            // lucky money base for calculate
            totalLuckyMoney = availableLuckyMoney + expiredLuckyMoney;
            // luckyMoneyBase holds the lucky money for all valid codes, and updatePrices scales it
            // by the checked count.
            luckyMoneyBase = totalLuckyMoney;
            setLuckyMoneyVisibility(expiredLuckyMoney > 0 ? View.VISIBLE : View.GONE);
        }

        List<ConsumeCode> consumeCodeList = new ArrayList<ConsumeCode>();
        for (int i = 0; i < codeData.getCertificates().size(); i++) {
            ConsumeCode code = codeData.getCertificates().get(i);
            // Codes with an empty status or status "2", or with an empty refundStatus or
            // refundStatus "1", "2" or "3", get no checkbox; only the remaining codes are offered.
            if (TextUtils.isEmpty(code.status) || "2".equalsIgnoreCase(code.status)) {
                continue;
            }
            if (TextUtils.isEmpty(code.refundStatus) ||
                    "1".equalsIgnoreCase(code.refundStatus) ||
                    "2".equalsIgnoreCase(code.refundStatus) ||
                    "3".equalsIgnoreCase(code.refundStatus)) {
                continue;
            }
            consumeCodeList.add(code);
        }

        // Passing validCertificatesSize as the checked count prices every valid code, which
        // matches the checkboxes since they all start checked. For example, payMoney "1000" with 3
        // codes, 2 of them valid, gives 666.
        refundCash = calculateCash(codeData.payMoney, validCertificatesSize, validCertificatesSize, certificatesSize);

        // split total lucky money into available and expired parts
        if (totalLuckyMoney > expiredLuckyMoney) {
            // Because totalLuckyMoney is available plus expired, this branch leaves
            // availableLuckyMoney unchanged whenever it is positive. The else branch covers the
            // case of no available money, so the whole total counts as expired.
            availableLuckyMoney = (totalLuckyMoney - expiredLuckyMoney);
        } else {
            availableLuckyMoney = 0;
            expiredLuckyMoney = totalLuckyMoney;
        }

        // counter numbers the labels from 1, so the second offered code is labelled 2 even if
        // earlier codes were filtered out.
        for (int i = 0, counter = 1; i < consumeCodeList.size(); i++, counter++) {
            ConsumeCode code = consumeCodeList.get(i);

            final CheckBox checkBox = (CheckBox) SolreTecUtil.inflateView(R.layout.mine_refund_checkbox, mInflater);
            // 默认选中
            checkBox.setChecked(true);
            checkBox.setText("糯米劵" + counter + ": " + code.code);
            // The listener is attached after setChecked(true), so the initial check does not call
            // updatePrices. The ConsumeCode is read back from the tag, which is set just below,
            // only when the user toggles the box.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SolreTecUtil.onEventTracked("groupbuyrefundrequestpg.coupons");
                    updatePrices((ConsumeCode) checkBox.getTag(), isChecked);
                }
            });
            checkBox.setTag(code);

            consumeCodeContainer.addView(checkBox);
            couponCheckBoxes.add(checkBox);

            // Dividers go only between checkboxes, so the container alternates checkbox and
            // divider views. This is why every walk over the container checks instanceof CheckBox.
            if (i != consumeCodeList.size() - 1) {
                View divideLine = createDivider();
                consumeCodeContainer.addView(divideLine);
            }
        }
        if (couponCheckBoxes.size() > 0) {
            // Amounts are stored in hundredths and divided by 100.0 for display. The total sums
            // cash, available lucky money and expired lucky money.
            refundTotalPrice.setText(getFormattedText(R.string.mine_refund_total_price, (refundCash / 100.0d) + (availableLuckyMoney / 100.0d) + (expiredLuckyMoney / 100.0d)));
            refundCashPrice.setText(getFormattedText(R.string.mine_refund_cash, refundCash / 100.0d));
            // With no available lucky money, its row, divider and description are hidden here, and
            // updatePrices never changes their visibility again.
            if (availableLuckyMoney == 0) {
                hongbaoDivider.setVisibility(View.GONE);
                hongbaoDes.setVisibility(View.GONE);
                refundLuckyMoney.setVisibility(View.GONE);
            } else {
                refundLuckyMoney.setText(getFormattedText(R.string.mine_refund_lucky_money, availableLuckyMoney / 100.0d));
            }

            refundLuckyMoneyExpired.setText(getFormattedText(R.string.mine_refund_lucky_money_expired, expiredLuckyMoney / 100.0d));
            refundWay.setText(codeData.refundWay);
        } else {
            refundCashPrice.setText("对不起，没有可退款糯米劵");
        }
    }

    /**
     * 计算每一张券码对应的退款金额
     *
     * @param checkCount  checked coupon code count
     * @param validCount  valid coupon code count
     * @param totalCount  total number of coupon count
     * @return 已选中的退款金额
     */
    private long calculateCash(String payMoney, int checkCount, int validCount, int totalCount) {
        // payMoney must parse as a number. First the share of the price for the codes that are not
        // valid is removed, rounded up. The rest is then split evenly over the valid codes and
        // multiplied by checkCount, rounding up again. Example: price 1000, total 3, valid 2 gives
        // cashBase = ceil(333.33) = 334, and one checked code gives ceil(666 * 1 / 2) = 333. A
        // zero count makes the double result NaN, which the long cast turns into 0.
        double price = Double.parseDouble(payMoney);
        double cashBase = Math.ceil(price * (totalCount - validCount) / totalCount);
        return (long) Math.ceil((price - cashBase) * checkCount / validCount);
    }

    /**
     * 计算每一张券码里包含的红包金额
     *
     * @param checkCount  checked coupon code count
     * @param validCount  valid coupon code count
     * @param luckyMoney  init lucky money to recalculate
     * @return 已选中的退款红包金额
     */
    private long calculateLuckyMoney(long luckyMoney, int checkCount, int validCount) {
        long retLuckyMoney = 0;
        // Long arithmetic truncates here: a base of 500 with 1 checked of 3 valid gives 500 / 3 =
        // 166. A validCount of zero throws ArithmeticException.
        retLuckyMoney = (long) luckyMoney * checkCount / validCount;
        return retLuckyMoney;
    }

    /**
     * 格式化资源字符串并转化为 Spanned
     *
     * @return Spanned object
     */
    private Spanned getFormattedText(int resId, Object... objects) {
        // The resource string is formatted with the arguments and then parsed as HTML, so format
        // strings may carry markup.
        return Html.fromHtml(SolreTecUtil.getResources().getString(resId, objects));
    }

    /**
     * 创建checkbox之间的分割线
     *
     * @return 分割线
     */
    private View createDivider() {
        // The divider is one pixel tall and full width, indented by 26dp converted to pixels.
        LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        rllp.leftMargin = DensityUtil.dpToPx(26.0F);
        View view = new View(NuomiApplication.mContext);
        view.setLayoutParams(rllp);
        view.setBackgroundColor(SolreTecUtil.getResources().getColor(R.color.mine_gray2));
        return view;
    }

    /**
     * 获取已选中的checkbox数量
     *
     * @return 已选中checkbox数量
     */
    private int getCheckedCount() {
        int result = 0;
        for (CheckBox checkBox : couponCheckBoxes) {
            if (checkBox.isChecked()) {
                result++;
            }
        }
        return result;
    }

    /**
     * 更新价格区域
     *
     * @param code      状态改变的券码
     * @param isChecked 是否选中
     */
    private void updatePrices(ConsumeCode code, boolean isChecked) {
        // Prices are recomputed from the count of checked boxes rather than adjusted for the
        // toggled code.
        refundCash = calculateCash(payMoney, getCheckedCount(), validCertificatesSize, certificatesSize);
        // Lucky money is filled from the available part first, and any excess counts as expired.
        // Example with base 600, 400 available and 3 valid codes: 2 checked gives 400, so the
        // expired row hides and 400 shows as lucky money. 3 checked gives 600, showing 400
        // available and 200 expired.
        totalLuckyMoney = calculateLuckyMoney(luckyMoneyBase, getCheckedCount(), validCertificatesSize);
        setLuckyMoneyVisibility(totalLuckyMoney > availableLuckyMoney ? View.VISIBLE : View.GONE);
        expiredLuckyMoney = totalLuckyMoney - availableLuckyMoney;
        // The total adds cash to the scaled lucky money, which already contains both the available
        // and expired parts.
        refundTotalPrice.setText(getFormattedText(R.string.mine_refund_total_price, (double) (refundCash + totalLuckyMoney) / 100));
        refundCashPrice.setText(getFormattedText(R.string.mine_refund_cash, (double) refundCash / 100));
        refundLuckyMoney.setText(getFormattedText(R.string.mine_refund_lucky_money, (double) Math.min(totalLuckyMoney, availableLuckyMoney) / 100));
        refundLuckyMoneyExpired.setText(getFormattedText(R.string.mine_refund_lucky_money_expired, (double) expiredLuckyMoney / 100));
    }

    @Override
    protected void initTitle(final View.OnClickListener titleClickListener) {
        // The incoming listener is replaced, so the title's back action goes through goBack and
        // reports the refunded flag.
        super.initTitle(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack(null);
            }
        });
    }

    private void initViews() {
        scrollView = mView.findViewById(R.id.scroll_view);
        buttonView = mView.findViewById(R.id.button_view);
        refundTips = (TextView) mView.findViewById(R.id.refund_tips);
        refundTipsDividerLine = mView.findViewById(R.id.refund_tips_divider_line);
        consumeCodeContainer = (LinearLayout) mView.findViewById(R.id.consume_code_container);
        refundCashPrice = (TextView) mView.findViewById(R.id.refund_price);
        refundTotalPrice = (TextView) mView.findViewById(R.id.refund_total_price);
        refundLuckyMoney = (TextView) mView.findViewById(R.id.refund_lucky_money);
        hongbaoDivider = mView.findViewById(R.id.hongbao_divider);
        hongbaoDes = (TextView) mView.findViewById(R.id.hongbao_des);
        divideLine = mView.findViewById(R.id.divide_line);
        refundLuckyMoneyExpired = (TextView) mView.findViewById(R.id.refund_lucky_money_expired);
        luckyMoneyContainer = mView.findViewById(R.id.lucky_money_container);
        refundWayExpired = (TextView) mView.findViewById(R.id.refund_way_expired);
        refundWay = (TextView) mView.findViewById(R.id.refund_way);
        reasonContainer = (LinearLayout) mView.findViewById(R.id.reason_container);
        // Reason listeners are bound as soon as reasonContainer is found. They read reasonContent
        // only when a box changes, by which time it has been looked up.
        bindReasonListeners();
        reasonOther = (CheckBox) mView.findViewById(R.id.reason_other);
        reasonContent = (EditText) mView.findViewById(R.id.reason_content);
        submitButton = (Button) mView.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coupon selection is checked before reasons, so at most one dialog appears per
                // tap. Dialogs are skipped when the fragment has no activity.
                if (isCouponEmpty()) {
                    if (getActivity() != null) {
                        try {
                            DialogHelper.showConfirmDialog(getActivity(), "", "请至少选择一个糯米劵", null);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                } else if (isReasonEmpty()) {
                    if (getActivity() != null) {
                        try {
                            DialogHelper.showConfirmDialog(getActivity(), "", "请至少选择一个退款原因", null);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                } else {
                    SolreTecUtil.onEventTracked("groupbuyrefundrequestpg.ok");
                    // The button stays disabled until onRefundResult reports a failure, so
                    // repeated taps cannot resubmit while the request is pending.
                    refundModel.refundSubmit(orderId, getCertificatesJson(), getCertificateIndexes(), getReasonText());
                    submitButton.setEnabled(false);
                }
            }
        });

        // set init visibility
        scrollView.setVisibility(View.GONE);
        buttonView.setVisibility(View.GONE);
    }

    /**
     * 获取选中的退款原因序号，以“|”分隔
     *
     * @return 选中的退款原因序号
     */
    public String getCertificateIndexes() {
        // Despite its name, this collects the child positions of checked reason checkboxes in
        // reasonContainer, and positions count every child, not just checkboxes. Checked children
        // at 0 and 2 give "0|2", and none gives an empty string.
        StringBuilder indexes = new StringBuilder();
        int count = reasonContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = reasonContainer.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox cb = (CheckBox) child;
                if (cb.isChecked()) {
                    indexes.append(i);
                    indexes.append("|");
                }
            }
        }

        // Removes the single trailing separator.
        if (indexes.lastIndexOf("|") != -1) {
            indexes.deleteCharAt(indexes.lastIndexOf("|"));
        }

        return indexes.toString();
    }

    /**
     * 获取退款原因文案
     *
     * @return 退款原因文案
     */
    public String getReasonText() {
        StringBuilder indexes = new StringBuilder();
        // Free text is sent only while the other-reason box is checked. Otherwise the result is
        // empty, never null.
        if (this.reasonOther.isChecked()) {
            indexes.append(this.reasonContent.getText().toString());
        }
        return indexes.toString();
    }

    /**
     * 退款原因列表是否都未选中
     *
     * @return true：都未选中
     */
    public boolean isReasonEmpty() {
        // Returns true when no checkbox child of reasonContainer is checked, ignoring other child
        // views.
        int count = reasonContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = reasonContainer.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox cb = (CheckBox) child;
                if (cb.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 券码列表是否都未选中
     *
     * @return true：都未选中
     */
    public boolean isCouponEmpty() {
        // Divider views are skipped, and an empty container counts as empty.
        int count = consumeCodeContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = consumeCodeContainer.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox cb = (CheckBox) child;
                if (cb.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 为退款原因设置选中监听
     */
    public void bindReasonListeners() {
        // Every reason box reports an event on change. The box with id reason_other also enables
        // or disables reasonContent to match its own state.
        if (reasonContainer != null) {
            int count = reasonContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = reasonContainer.getChildAt(i);
                if (child instanceof CheckBox) {
                    final CheckBox cb = (CheckBox) child;
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            SolreTecUtil.onEventTracked("groupbuyrefundrequestpg.reasons");
                            if (cb.getId() == R.id.reason_other) {
                                RefundFragment.this.reasonContent.setEnabled(isChecked);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取所有被选中的券码
     *
     * @return 被选中的券码列表
     */
    public String getCertificatesJson() {
        // Only checked boxes are included, in container order, each as a Certificate holding the
        // id from its tagged ConsumeCode. With none checked, Gson yields an empty JSON array.
        List<Certificate> certificates = new ArrayList<Certificate>();

        int count = consumeCodeContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = consumeCodeContainer.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox cb = (CheckBox) child;
                if (cb.isChecked()) {
                    Certificate certificate = new Certificate();
                    certificate.certificateId = ((ConsumeCode) cb.getTag()).id;
                    certificates.add(certificate);
                }
            }
        }
        return new Gson().toJson(certificates);
    }

    /**
     * 显示提示文案
     */
    public void showRefundTips() {
        // The null checks make this a no-op for any view that has not been looked up yet.
        if (refundTips != null) {
            refundTips.setVisibility(View.VISIBLE);
        }

        if (refundTipsDividerLine != null) {
            refundTipsDividerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示或隐藏过期退款红包
     *
     * @param visible 如果是VISIBLE，显示；否则，隐藏
     */
    private void setLuckyMoneyVisibility(int visible) {
        // refundWayExpired is shown and hidden together with the expired lucky-money row, under
        // the same null check.
        if (divideLine != null) {
            divideLine.setVisibility(visible);
        }
        if (refundLuckyMoneyExpired != null) {
            refundLuckyMoneyExpired.setVisibility(visible);
            refundWayExpired.setVisibility(visible);
        }
    }

    /**
     * get order id from bundle
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        // An empty order id only shows a toast, and setup continues with it. Without arguments the
        // page goes back.
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(NuomiApplication.mContext, "订单号为空", Toast.LENGTH_SHORT).show();
            }
            // A non-empty voucherId reveals the refund tips.
            String voucherItemId = bundle.getString("voucherId");
            if (!TextUtils.isEmpty(voucherItemId)) {
                showRefundTips();
            }
        } else {
            goBack();
        }
    }

    /**
     * 初始化券码列表及价格列表
     */
    private void loadCouponCodes() {
        // The model is created once and reused, so retryLoadingPage issues a new query on the same
        // instance.
        if (refundModel == null) {
            refundModel = new RefundModel(this);
        }
        if (refundModel != null) {
            refundModel.queryConsumeCode(orderId);
        }
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        // Any existing loading dialog is dismissed before a new one is shown.
        DialogHelper.dismissLoadingDialog();
        DialogHelper.showLoadingDialog(getActivity(), false, null);
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoading() {
        DialogHelper.dismissLoadingDialog();
    }

    /**
     * 处理退款结果
     */
    public void onRefundResult(boolean success) {
        // A successful reply with an empty refund-apply list is treated as accepted. A non-empty
        // list shows the first entry's reason and re-enables the button so the user can retry.
        if (success) {
            if (refundModel.mRefundApplyData.getRefundApplyList().size() == 0) {
                getActivity().setResult(Activity.RESULT_OK);
                // refunded is set before goBack so that the returned bundle carries true, and
                // setResult marks the activity result OK.
                refunded = true;
                goBack(null);
                Toast.makeText(getActivity(), "退款申请已提交，请耐心等待审核，2-5个工作日内完成", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(NuomiApplication.mContext, "退款申请失败：" + refundModel.mRefundApplyData.getRefundApplyList().get(0).reason, Toast.LENGTH_LONG).show();
                submitButton.setEnabled(true);
            }

        } else {
            Toast.makeText(getActivity(), "退款申请失败", Toast.LENGTH_SHORT).show();
            submitButton.setEnabled(true);
        }
    }

    /**
     * 处理订单信息加载结果
     */
    public void onCouponDataLoaded() {
        scrollView.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.VISIBLE);
        onStatusChanged(2);
        // The views become visible and the status changes even with no certificates, but
        // checkboxes and prices are bound only when at least one certificate exists.
        if (refundModel.mCouponCodeData.getCertificatesSize() > 0) {
            bindCouponData(refundModel.mCouponCodeData);
        }
    }

    /**
     * 处理订单信息加载结果
     */
    public void onLoadResult(boolean success) {
        scrollView.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.VISIBLE);
        if (success) {
            onStatusChanged(14);
        } else {
            onStatusChanged(13);
        }
    }

    public void handleLoadError(boolean isServerDataError, int errorCode) {
        // isServerDataError is passed as the success flag, so it decides which status onLoadResult
        // sets.
        onLoadResult(isServerDataError);
        // For error codes that ErrorCodeChecker recognizes, a login is started and a successful
        // login reloads the coupon codes. Failed or cancelled logins leave the page as it is.
        if (SdkConstants.ErrorCodeChecker.isKnownErrorCode(errorCode)) {
            AccountHelper.login(RefundFragment.this, new AccountHelper.SimpleLoginListener() {
                @Override
                public void OnLoginSuccess() {
                    retryLoadingPage();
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

    @Override
    public void retryLoadingPage() {
        loadCouponCodes();
    }

    @Override
    public int getTitleResId() {
        return R.string.apply_refund;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_refund_fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press after goBack has run.
        goBack(null);
        return true;
    }

    @Override
    public void goBack(Bundle bundle) {
        // The incoming bundle is ignored, and the result always carries only the refunded flag.
        Bundle result = new Bundle();
        result.putBoolean("refunded", refunded);
        super.goBack(result);
    }
}
