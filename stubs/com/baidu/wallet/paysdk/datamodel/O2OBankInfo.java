// Stand-in for the Baidu wallet SDK's pay-type entry (com.baidu.wallet.paysdk.datamodel.O2OBankInfo); "1" means yes.
package com.baidu.wallet.paysdk.datamodel;

public class O2OBankInfo {
    public String enabled;
    public String selected;
    public String display_name;
    public String pay_type;
    public String bank_url;
    public boolean isBankCard = true;
}
