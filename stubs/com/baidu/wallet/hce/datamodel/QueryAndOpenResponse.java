// Stand-in for the Baidu wallet SDK's HCE account answer (com.baidu.wallet.hce.datamodel.QueryAndOpenResponse).
package com.baidu.wallet.hce.datamodel;

import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;

public class QueryAndOpenResponse {
    public O2OPayStyleInfo pay;
}
