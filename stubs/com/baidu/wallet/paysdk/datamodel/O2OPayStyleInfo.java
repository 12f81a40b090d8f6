// Stand-in for the Baidu wallet SDK's pay types (com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo): the balance and cards.
package com.baidu.wallet.paysdk.datamodel;

public class O2OPayStyleInfo {
    public BalanceInfo balance;
    public O2OBankInfo[] easypay;

    public static class BalanceInfo {
        public String enabled;
        public String selected;
        public String display_name;
    }
}
