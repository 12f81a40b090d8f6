package com.baidu.wallet.hce.payinfo;

import com.baidu.wallet.hce.datamodel.QueryAndOpenResponse;
import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;
import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;

import java.util.ArrayList;
import java.util.List;

public class PayInfoManager {
    private QueryAndOpenResponse payInfo;

    private static PayInfoManager sInstance = null;

    private PayInfoManager() {
    }

    public static synchronized PayInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayInfoManager();
        }
        return sInstance;
    }

    /**
     * Position is 1-based: 1 is the balance entry and 2 onward are the non-null easypay cards in
     * array order. Returns null for 0 or below, or when no pay info is set.
     */
    public O2OBankInfo getBankInfo(int position) {
        O2OBankInfo bankInfo = null;
        if (payInfo != null && payInfo.pay != null && position > 0) {
            List<O2OBankInfo> bankInfos = new ArrayList<O2OBankInfo>();
            O2OBankInfo oBalanceInfo = new O2OBankInfo();
            if (null != payInfo.pay.balance) {
                oBalanceInfo.enabled = payInfo.pay.balance.enabled;
                oBalanceInfo.display_name = payInfo.pay.balance.display_name;
                oBalanceInfo.selected = payInfo.pay.balance.selected;
            }
            oBalanceInfo.isBankCard = false;
            oBalanceInfo.pay_type = "1";
            if (null != oBalanceInfo) {
                bankInfos.add(oBalanceInfo);
            }
            if (null != payInfo.pay.easypay && payInfo.pay.easypay.length > 0) {
                for (O2OBankInfo bank : payInfo.pay.easypay) {
                    if (null != bank) {
                        bankInfos.add(bank);
                    }
                }
            }
            bankInfo = bankInfos.get(position - 1);
        }
        return bankInfo;
    }

    public void setPayInfo(QueryAndOpenResponse payInfo) {
        this.payInfo = payInfo;
    }

    public void clear() {
        payInfo = null;
    }

    public QueryAndOpenResponse getPayInfo() {
        return payInfo;
    }

    /**
     * Positions are 1-based: 1 is the balance, the bank cards follow.
     */
    public int getSelectedPosition() {
        // Returns 0 without pay info. Returns 1 when the balance is enabled and selected, or there
        // is no card array. Otherwise it returns the first card both selected and enabled. If
        // there is none, it returns the last card, or 1 for an empty array. Example: with cards
        // [A, B] and only B selected, A moves lastPosition to 2 and B returns 3.
        int selectedPosition = 0;
        int lastPosition = 1;
        if (payInfo != null && payInfo.pay != null) {
            boolean balancePayFirst = false;
            O2OBankInfo[] bankInfos = payInfo.pay.easypay;
            O2OPayStyleInfo.BalanceInfo balanceInfo = payInfo.pay.balance;
            if (null != balanceInfo) {
                if ("1".equalsIgnoreCase(balanceInfo.enabled)
                        && "1".equalsIgnoreCase(balanceInfo.selected)) {
                    balancePayFirst = true;
                } else {
                    balancePayFirst = false;
                }
            }
            if (!balancePayFirst && null != bankInfos) {
                for (O2OBankInfo bankInfo : bankInfos) {
                    if (null != bankInfo && "1".equalsIgnoreCase(bankInfo.selected) && "1".equalsIgnoreCase(bankInfo.enabled)) {
                        return lastPosition + 1;
                    }
                    lastPosition++;
                }
                selectedPosition = lastPosition;
            } else {
                selectedPosition = 1;
            }
        }
        return selectedPosition;
    }
}
