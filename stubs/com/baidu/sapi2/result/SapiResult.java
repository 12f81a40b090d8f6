// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.result.SapiResult): a call's result code
// (0 for success) and message.
package com.baidu.sapi2.result;

public class SapiResult {

    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAILURE = -1;

    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
