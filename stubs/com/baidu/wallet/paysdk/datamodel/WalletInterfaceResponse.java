// Stand-in for the Baidu wallet SDK's outer-interface answer (com.baidu.wallet.paysdk.datamodel.WalletInterfaceResponse).
package com.baidu.wallet.paysdk.datamodel;

public class WalletInterfaceResponse {
    public Object login_data;
    public Object unlogin_data;

    /** One wallet entry: type 1 light app, 2 host page, 3 service id; link_addr says where. */
    public static class WalletModuleData {
        public int type;
        public String link_addr;
    }
}
