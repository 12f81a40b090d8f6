/*
 * Static helpers that choose promotions for an order submission. They gather the activities held
 * in SubmitParams, both the top-level array and each item's list, look up and test vouchers, scale
 * activity amounts, and pick the discount option worth the most. buildBestOption and
 * findActivityForSubmit both start from a voucher looked up by id, kept only if it is usable
 * against the order total. Both then drop activities whose voucher or balance use type, or whose
 * cost, clashes with it. Activity order comes from collectActivityArray, and buildBestOption uses
 * that order to break ties.
 */
package com.baidu.solretec.submit;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.submit.OrderSubmitFragment.ActivityOption;
import com.baidu.solretec.submit.SubmitInfo.SubmitParams;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.submit.promo.Voucher;

import java.util.ArrayList;

public class OrderPromoUtils {
    /**
     * Builds a new list on each call: top-level activities first, then each item's activityList in
     * item order. Null entries are skipped but duplicates are kept. Null params or null arrays
     * give an empty list, never null.
     */
    public static ArrayList<OrderActivitylModel> collectActivities(SubmitParams submitParams) {
        ArrayList<OrderActivitylModel> activityList = new ArrayList<>();
        if (submitParams != null) {
            if (submitParams.activities != null) {
                for (int i = 0; i < submitParams.activities.length; i++) {
                    if (submitParams.activities[i] != null) {
                        activityList.add(submitParams.activities[i]);
                    }
                }
            }
            if (submitParams.itemActivities != null) {
                for (int i = 0; i < submitParams.itemActivities.length; i++) {
                    if (submitParams.itemActivities[i] != null && submitParams.itemActivities[i].activityList != null) {
                        for (int ii = 0; ii < submitParams.itemActivities[i].activityList.size(); ii++) {
                            if (submitParams.itemActivities[i].activityList.get(ii) != null) {
                                activityList.add(submitParams.itemActivities[i].activityList.get(ii));
                            }
                        }
                    }
                }
            }
        }
        return activityList;
    }

    /**
     * Array copy of collectActivities in the same order, so it holds no nulls; buildBestOption
     * breaks ties between equal options by these positions.
     */
    public static OrderActivitylModel[] collectActivityArray(SubmitParams submitParams) {
        ArrayList<OrderActivitylModel> activityList = collectActivities(submitParams);
        OrderActivitylModel[] activities = new OrderActivitylModel[activityList.size()];
        activityList.toArray(activities);
        return activities;
    }

    public static OrderActivitylModel findActivityById(String activityId, SubmitParams submitParams) {
        OrderActivitylModel[] activities = collectActivityArray(submitParams);
        return findActivityInArray(activityId, activities);
    }

    /**
     * Linear scan that returns the first entry whose id equals activityId. A null or empty
     * activityId, a null array or no match all give null.
     */
    public static OrderActivitylModel findActivityInArray(String activityId, OrderActivitylModel[] activities) {
        if (!CommonUtils.isEmptyOrNull(activityId)) {
            if (activities != null) {
                for (int i = 0; i < activities.length; i++) {
                    if (activities[i] != null && activityId.equals(activities[i].id)) {
                        return activities[i];
                    }

                }
            }
        }
        return null;
    }

    /**
     * Walks the same order as collectActivities but stops at the first non-null activity and
     * returns its id, even when that id is null. Returns null when no activity exists.
     */
    public static String firstActivityId(SubmitParams submitParams) {
        if (submitParams == null) {
            return null;
        }
        if (submitParams.activities != null) {
            for (int i = 0; i < submitParams.activities.length; i++) {
                if (submitParams.activities[i] != null) {
                    return submitParams.activities[i].id;
                }
            }
        }
        if (submitParams.itemActivities != null) {
            for (int i = 0; i < submitParams.itemActivities.length; i++) {
                if (submitParams.itemActivities[i] != null && submitParams.itemActivities[i].activityList != null) {
                    for (int ii = 0; ii < submitParams.itemActivities[i].activityList.size(); ii++) {
                        if (submitParams.itemActivities[i].activityList.get(ii) != null) {
                            return submitParams.itemActivities[i].activityList.get(ii).id;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static boolean hasActivityId(SubmitParams submitParams) {
        return !(submitParams == null || CommonUtils.isEmptyOrNull(submitParams.activityId));
    }

    public static boolean hasVoucherId(SubmitParams submitParams) {
        return !(submitParams == null || CommonUtils.isEmptyOrNull(submitParams.voucherId));
    }

    public static boolean hasActivities(SubmitParams submitParams) {
        ArrayList<OrderActivitylModel> activityList = collectActivities(submitParams);
        // collectActivities never returns null, so only the size test decides the result.
        return activityList != null && activityList.size() > 0;
    }

    public static boolean hasVouchers(SubmitParams submitParams) {
        return !(submitParams == null || submitParams.vouchers == null || submitParams.vouchers.length <= 0);
    }

    /**
     * limit is the amount the voucher would apply to, and it must reach the voucher's threshold.
     * Callers pass the order total or an activity's cost.
     */
    public static boolean isVoucherUsable(long limit, Voucher voucher) {

        if (voucher == null) {
            return false;
        }

        // Fields that fail to parse fall back to 0. A missing expiry then counts as expired, while
        // a missing status or threshold passes those checks.
        long expire_time = CommonUtils.parseLongOrDefault(voucher.expireTime, 0);
        int status = CommonUtils.parseIntOrDefault(voucher.status, 0);
        long money = CommonUtils.parseLongOrDefault(voucher.money, 0);
        long used = CommonUtils.parseLongOrDefault(voucher.used_money, 0);
        long threshold = CommonUtils.parseLongOrDefault(voucher.threshold, 0);

        // expireTime is compared in seconds since the epoch. Example: money 1000 with used 1000
        // leaves 0 and fails; money 1000, used 300, threshold 500 and limit 600 passes if the
        // other checks hold.
        boolean available = (expire_time >= (System.currentTimeMillis() / 1000)
                && status == 0
                && voucher.voucher_status == 1
                && voucher.voucher_type != 3
                && (money - used) > 0
                && limit >= threshold);

        return available;
    }

    /**
     * Returns the first non-null voucher whose coupon_id equals voucherId; a null id or null array
     * gives null.
     */
    public static Voucher findVoucherById(String voucherId, Voucher[] vouchers) {
        if (voucherId != null && vouchers != null) {
            for (int i = 0; i < vouchers.length; i++) {
                if (vouchers[i] != null && voucherId.equals(vouchers[i].coupon_id)) {
                    return vouchers[i];
                }
            }
        }
        return null;
    }

    /**
     * Copies the non-null entries, then adds appendVoucher at the end. Returns null rather than an
     * empty array when nothing remains, so callers must check for null.
     */
    public static Voucher[] appendVoucher(Voucher[] vouchers, Voucher appendVoucher) {
        ArrayList<Voucher> result = new ArrayList<>();
        if (vouchers != null) {
            for (int i = 0; i < vouchers.length; i++) {
                if (vouchers[i] != null) {
                    result.add(vouchers[i]);
                }
            }
        }
        if (appendVoucher != null) {
            result.add(appendVoucher);
        }
        if (result.size() == 0) {
            return null;
        }
        return result.toArray(new Voucher[result.size()]);
    }

    /**
     * Keeps vouchers1 before vouchers2, drops nulls and does not remove duplicates. Like
     * appendVoucher, it returns null when the result would be empty.
     */
    public static Voucher[] mergeVouchers(Voucher[] vouchers1, Voucher[] vouchers2) {
        ArrayList<Voucher> merged = new ArrayList<>();
        if (vouchers1 != null) {
            for (int i = 0; i < vouchers1.length; i++) {
                if (vouchers1[i] != null) {
                    merged.add(vouchers1[i]);
                }
            }
        }
        if (vouchers2 != null) {
            for (int i = 0; i < vouchers2.length; i++) {
                if (vouchers2[i] != null) {
                    merged.add(vouchers2[i]);
                }
            }
        }
        if (merged.size() == 0) {
            return null;
        }
        return merged.toArray(new Voucher[merged.size()]);
    }

    public static long calcUsedAmount(long totalAmount, SubmitParams submitParams) {
        if (submitParams == null) {
            return 0;
        }
        long used_money = 0;
        // The part of the total above minAmount is capped at maxReduction and floored at zero.
        // Example: total 5000, minAmount 2000 and maxReduction 1000 give 1000; total 1500 with
        // minAmount 2000 gives -500, so 0.
        long amount = totalAmount - submitParams.minAmount;
        if (submitParams.maxReduction < amount) {
            amount = submitParams.maxReduction;
        }
        if (amount >= 0) {
            used_money = amount;
        }
        return used_money;
    }

    /**
     * Sets bit 1 when a voucher is used under voucher use type 1 or 2, and bit 4 when balance is
     * used under balance use type 1 or 2; other use types add nothing. This method never sets bit
     * 2. Example: (2, true, 1, true) gives 5.
     */
    public static int combineConflictFlags(int voucherUseType, boolean usedVoucher, int balanceUseType, boolean usedBalance) {
        int flags = 0;
        if (voucherUseType == 1 || voucherUseType == 2) {
            if (usedVoucher) {
                flags |= 1;
            }
        }
        if (balanceUseType == 1 || balanceUseType == 2) {
            if (usedBalance) {
                flags |= 4;
            }
        }
        return flags;
    }

    /**
     * Turns each set bit among 1, 2 and 4 into its string resource, in that order, joined by '、'.
     * An input of 0 gives an empty string. Example: 5 gives the voucher text, then the balance
     * text.
     */
    public static String describeConflicts(int conflicts) {
        ArrayList<String> nameList = new ArrayList<>();
        if ((conflicts & 1) != 0) {
            nameList.add(SolreTecUtil.getString(R.string.submit_info_conflict_voucher));
        }
        if ((conflicts & 2) != 0) {
            nameList.add(SolreTecUtil.getString(R.string.submit_info_conflict_redpacket));
        }
        if ((conflicts & 4) != 0) {
            nameList.add(SolreTecUtil.getString(R.string.submit_info_conflict_balance));
        }
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < nameList.size(); i++) {
            if (i > 0) {
                builder.append("、");
            }
            builder.append(nameList.get(i));
        }
        return builder.toString();
    }

    /**
     * A null activity counts as use type 3, which passes the use-type checks in
     * findVoucherForActivity, buildBestOption and findActivityForSubmit.
     */
    public static int getVoucherUseType(OrderActivitylModel activity) {
        return activity != null ? activity.voucherUseType : 3;
    }

    public static int getBalanceUseType(OrderActivitylModel activity) {
        return activity != null ? activity.balanceUseType : 3;
    }

    /**
     * Returns the cost of the activity whose id matches. Returns totalAmount unchanged when the id
     * is empty, the array is null or nothing matches.
     */
    public static long calcActivityAmount(String activityId, OrderActivitylModel[] activities, long totalAmount) {
        if (!CommonUtils.isEmptyOrNull(activityId) && activities != null) {
            for (int i = 0; i < activities.length; i++) {
                if (activities[i] != null && activityId.equals(activities[i].id)) {
                    return calcCostAmount(activities[i], totalAmount);
                }
            }
        }
        return totalAmount;
    }

    /**
     * The default totalAmount * 10 makes a missing or unparsable cost come back as totalAmount
     * after the division. Integer division drops the last digit, e.g. "12345" gives 1234.
     */
    public static long calcCostAmount(OrderActivitylModel activity, long totalAmount) {
        //costAmount 为金额的10倍，需除以10
        return activity != null ? CommonUtils.parseLongOrDefault(activity.costAmount, totalAmount * 10) / 10 : totalAmount;
    }

    /**
     * Uses the same scaling and default as calcCostAmount. buildBestOption passes totalAmount 0,
     * so an unparsable reduction there counts as 0.
     */
    public static long calcReductionAmount(OrderActivitylModel activity, long totalAmount) {
        //reductionAmount 为金额的10倍，需除以10
        return activity != null ? CommonUtils.parseLongOrDefault(activity.reductionAmount, totalAmount * 10) / 10 : totalAmount;
    }

    /**
     * Vouchers are searched only when the voucher use type is 3, which includes a null activity.
     * The search limit is the activity's cost, or totalAmount for a null activity.
     */
    public static Voucher findVoucherForActivity(long totalAmount, OrderActivitylModel activity, Voucher[] vouchers) {
        long costAmount = calcCostAmount(activity, totalAmount);
        if (getVoucherUseType(activity) != 3 || vouchers == null) {
            return null;
        }
        return findBestVoucher(costAmount, vouchers);
    }

    /**
     * Among usable vouchers, picks the one with the most remaining money (money minus used_money).
     * Equal remainders go to the earlier expiry, and on a full tie the earlier entry stays.
     * Returns null when no voucher is usable.
     */
    private static Voucher findBestVoucher(long limit, Voucher[] vouchers) {
        if (vouchers == null) {
            return null;
        }
        Voucher voucher = null;
        // Starting at 0 works because every usable voucher has a positive remainder, so the first
        // usable one always replaces the empty choice.
        long bestRest = 0;
        long bestTime = 0;
        for (int i = 0; i < vouchers.length; i++) {
            if (vouchers[i] != null) {
                Voucher candidate = vouchers[i];
                if (isVoucherUsable(limit, candidate)) {
                    long expire_time = CommonUtils.parseLongOrDefault(candidate.expireTime, 0);
                    long rest = CommonUtils.parseLongOrDefault(candidate.money, 0) - CommonUtils.parseLongOrDefault(candidate.used_money, 0);
                    boolean isBetter = false;
                    if (i == 0) {
                        isBetter = true;
                    } else if (rest > bestRest) {
                        isBetter = true;
                    } else if (rest == bestRest) {
                        if (expire_time < bestTime) {
                            isBetter = true;
                        }
                    }
                    if (isBetter) {
                        bestRest = rest;
                        bestTime = expire_time;
                        voucher = candidate;
                    }
                }
            }
        }
        return voucher;
    }

    /**
     * Builds one candidate per activity that survives the voucher and conflict filters, plus one
     * voucher-only candidate, and returns the largest amount. skipReduction leaves vouchers out of
     * activity candidates and drops the voucher-only one. Returns null for null params or when no
     * candidate is built.
     */
    public static ActivityOption buildBestOption(long totalAmount, String voucherId, SubmitParams submitParams, boolean skipReduction) {
        int i;

        if (submitParams == null) {
            return null;
        }
        ArrayList<ActivityOption> options = new ArrayList<>();
        // The caller's voucher counts only if it is usable at totalAmount. Its threshold then
        // becomes the minimum cost an activity must reach.
        Voucher chosenVoucher = findVoucherById(voucherId, submitParams.vouchers);
        if (!OrderPromoUtils.isVoucherUsable(totalAmount, chosenVoucher)) {
            chosenVoucher = null;
        }
        long threshold = 0;
        if (chosenVoucher != null) {
            threshold = CommonUtils.parseLongOrDefault(chosenVoucher.threshold, 0);
        }

        boolean hasConflict = false;
        // Balance conflicts are enforced only when autoApply is on.
        if (submitParams.autoApply) {
            if (submitParams.hasConflict) {
                hasConflict = true;
            }
        }
        OrderActivitylModel[] activities = OrderPromoUtils.collectActivityArray(submitParams);
        for (i = 0; i < activities.length; i++) {
            OrderActivitylModel activity = activities[i];
            int voucherUseType = OrderPromoUtils.getVoucherUseType(activity);
            int balanceUseType = OrderPromoUtils.getBalanceUseType(activity);
            // With a chosen voucher, an activity is dropped unless its voucher use type is 3 and
            // its cost reaches the voucher threshold. Example: threshold 3000 with cost 2500 drops
            // it.
            if (chosenVoucher != null && (voucherUseType != 3
                    || OrderPromoUtils.calcCostAmount(activity, totalAmount) < threshold)) {
                continue;
            }
            if (hasConflict && balanceUseType != 3) {
                continue;
            }
            ActivityOption option = new ActivityOption();
            option.activity = activity;
            // Passing 0 as the total makes an unparsable reduction count as 0 rather than as the
            // order total.
            option.amount = OrderPromoUtils.calcReductionAmount(activity, 0);
            if (!skipReduction) {
                option.voucher = OrderPromoUtils.findVoucherForActivity(totalAmount, activity,
                        submitParams.vouchers);
                if (option.voucher != null) {
                    long voucherAmount = CommonUtils.parseLongOrDefault(
                            option.voucher.money, 0);
                    // The voucher value is capped at what is left of totalAmount after the
                    // reduction. Example: total 1000, reduction 800 and voucher money 500 add only
                    // 200.
                    if (voucherAmount > totalAmount - option.amount) {
                        voucherAmount = totalAmount - option.amount;
                    }
                    option.amount += voucherAmount;
                }
            }
            options.add(option);
        }
        if (!skipReduction) {
            // The voucher-only candidate searches with a null activity, so its limit is
            // totalAmount. Its amount is the voucher money capped at totalAmount.
            Voucher voucher = OrderPromoUtils.findVoucherForActivity(totalAmount, null,
                    submitParams.vouchers);
            if (voucher != null) {
                ActivityOption option = new ActivityOption();
                option.voucher = voucher;
                option.amount = CommonUtils.parseLongOrDefault(voucher.money, 0);
                if (option.amount > totalAmount) {
                    option.amount = totalAmount;
                }
                options.add(option);
            }
        }
        ActivityOption optionBest = null;
        for (i = 0; i < options.size(); i++) {
            ActivityOption option = options.get(i);
            if (optionBest != null) {
                if (option.amount > optionBest.amount) {
                    optionBest = option;
                } else if (option.amount == optionBest.amount) {
                    int optionIndex = activities.length;
                    int bestIndex = activities.length;
                    for (int j = 0; j < activities.length; j++) {
                        if (activities[j] == option.activity) {
                            optionIndex = j;
                        }
                        if (activities[j] == optionBest.activity) {
                            bestIndex = j;
                        }
                    }
                    if (optionIndex < bestIndex) {
                        optionBest = option;
                    }
                }
            } else {
                optionBest = option;
            }

        }
        return optionBest;
    }

    /**
     * couponId is looked up among activity ids. When nothing matches, the activity is null and any
     * voucher usable at totalAmount can be returned.
     */
    public static Voucher findVoucherForCoupon(long totalAmount, String couponId, SubmitParams submitParams) {
        if (submitParams == null) {
            return null;
        }
        OrderActivitylModel activity = findActivityById(couponId, submitParams);
        Voucher[] vouchers = submitParams.vouchers;
        return findVoucherForActivity(totalAmount, activity, vouchers);
    }

    /**
     * Returns the first activity in array order that passes the same voucher check as
     * buildBestOption. When hasReductions and hasBalance are both true, it must also have balance
     * use type 3. The array is taken as given, and a null entry counts as use types 3 with cost
     * totalAmount.
     */
    public static OrderActivitylModel findActivityForSubmit(long totalAmount, String voucherId,
                                                            OrderActivitylModel[] activities, Voucher[] vouchers, boolean hasReductions, boolean hasBalance) {
        if (activities == null) {
            return null;
        }
        Voucher voucher = findVoucherById(voucherId, vouchers);
        if (!isVoucherUsable(totalAmount, voucher)) {
            voucher = null;
        }
        long voucherLimit = 0;
        if (voucher != null) {
            voucherLimit = CommonUtils.parseLongOrDefault(voucher.threshold, 0);
        }

        boolean hasConflict = false;
        if (hasReductions && hasBalance) {
            hasConflict = true;
        }

        for (int i = 0; i < activities.length; i++) {
            OrderActivitylModel activity = activities[i];
            int voucherUseType = OrderPromoUtils.getVoucherUseType(activity);
            int balanceUseType = OrderPromoUtils.getBalanceUseType(activity);
            boolean validVoucher = true;
            if (voucher != null && (voucherUseType != 3|| OrderPromoUtils.calcCostAmount(activity,totalAmount) < voucherLimit)) {
                validVoucher = false;
            }
            if (validVoucher && (!hasConflict || balanceUseType == 3)) {
                return activity;
            }
        }
        return null;
    }
}
