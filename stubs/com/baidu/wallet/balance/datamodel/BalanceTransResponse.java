// Stand-in for the Baidu wallet SDK's balance records answer (com.baidu.wallet.balance.datamodel.BalanceTransResponse).
package com.baidu.wallet.balance.datamodel;

public class BalanceTransResponse {
    public int total_count;
    public AccountInfo[] account_info;

    public static class AccountInfo {
        public String amount;
        public String mCreateTime;
        public String remark;
        public String annotation_url;
    }
}
