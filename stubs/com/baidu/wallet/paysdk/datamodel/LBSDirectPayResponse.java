// Stand-in for the Baidu wallet SDK's LBS direct-pay answer (com.baidu.wallet.paysdk.datamodel.LBSDirectPayResponse); only handed on.
package com.baidu.wallet.paysdk.datamodel;

public class LBSDirectPayResponse {
}
