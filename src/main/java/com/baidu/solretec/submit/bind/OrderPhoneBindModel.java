/*
 * Tracks the steps of binding a phone number and reports each step change as an int status code
 * through view.onStatusChanged. PhoneBindRequester sends the requests, and most of them set a
 * waiting status first. A response goes through answer, which records errno, errmsg and any
 * account before setting the result status. A Volley error goes through fail, which records the
 * error code and message. All fields are set before the view is notified, and only the latest
 * request's results are kept.
 */
package com.baidu.solretec.submit.bind;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

/**
 * 绑定手机的状态: 每一步的结果记为状态码, 交给OrderPhoneBindView.onStatusChanged
 * (1000/1001/1002 查询当前号码, 1024/1025/1028 检查新号码, 1026/1027 绑定新号码,
 * 1029/1030/1031 确认替换, 1036/1037 发送验证码, 2 空闲)
 */
public class OrderPhoneBindModel {

    /**
     * Notified after every status change, including the waiting ones.
     */
    private final OrderPhoneBindView view;
    private String boundPhone;
    private String newPhoneNumber;
    private String boundAccount;
    private String message;
    private int errorCode;
    /**
     * Starts at 2, the idle state.
     */
    private int status = 2;

    public OrderPhoneBindModel(OrderPhoneBindView view, String boundPhone) {
        this.view = view;
        this.boundPhone = boundPhone;
    }

    public boolean hasBoundPhone() {
        return boundPhone != null && boundPhone.length() > 0;
    }

    public String getPhoneMd5() {
        // Passes the bound phone's bytes, in the platform default charset, to Md5Util.md5Hex.
        // Returns null when no phone is known.
        return hasBoundPhone() ? Md5Util.md5Hex(boundPhone.getBytes()) : null;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Records the status and tells the page.
     */
    public void setStatus(int status) {
        // The status is stored before the view is told, because the view reads it back through
        // getStatus.
        this.status = status;
        view.onStatusChanged();
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getBoundAccount() {
        return boundAccount;
    }

    public String getNewPhoneNumber() {
        return newPhoneNumber;
    }

    private void answer(OrderPhoneBindBean bean, int status) {
        // A null response records errorCode -1 and a null message. boundAccount is overwritten
        // only when data is present, so an earlier account survives an answer without data.
        // Example: errno 0 with data.account set stores code 0 and the account, then sets the
        // status.
        errorCode = bean == null ? -1 : bean.errno;
        message = bean == null ? null : bean.errmsg;
        if (bean != null && bean.data != null) {
            boundAccount = bean.data.account;
        }
        setStatus(status);
    }

    private void fail(VolleyError error, int status) {
        // NetworkHelper derives both the code and the text from the Volley error.
        errorCode = NetworkHelper.getErrorCode(error);
        message = NetworkHelper.getErrorMessage(error);
        setStatus(status);
    }

    /**
     * 发出各步的请求
     */
    public static class PhoneBindRequester {

        /**
         * Writes the model's private fields directly, which is allowed because this class is
         * nested in the model.
         */
        private final OrderPhoneBindModel model;

        public PhoneBindRequester(OrderPhoneBindModel model) {
            this.model = model;
        }

        /**
         * Sets 1000 before sending. A non-null phone in the response replaces boundPhone before
         * 1001 is set, so hasBoundPhone and getPhoneMd5 already reflect it when the view is told.
         * An error gives 1002.
         */
        public void checkCurrentBound(String bduss) {
            model.setStatus(1000);
            GetPhoneRequest.getPhone(NuomiApplication.mContext, bduss,
                    new Response.Listener<OrderPhoneBindBean>() {
                        @Override
                        public void onResponse(OrderPhoneBindBean bean) {
                            if (bean != null && bean.data != null && bean.data.phone != null) {
                                model.boundPhone = bean.data.phone;
                            }
                            model.answer(bean, 1001);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            model.fail(error, 1002);
                        }
                    }).execute();
        }

        public void checkNewNumber(String phone, String bduss) {
            // Records the number before sending, so confirmReplace can reuse it later.
            model.newPhoneNumber = phone;
            model.setStatus(1024);
            CheckPhoneRequest.checkPhone(NuomiApplication.mContext, bduss, phone,
                    new Response.Listener<OrderPhoneBindBean>() {
                        @Override
                        public void onResponse(OrderPhoneBindBean bean) {
                            model.answer(bean, 1025);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            model.fail(error, 1028);
                        }
                    }).execute();
        }

        /**
         * Sets no waiting status before sending: the view sees only 1036 on a response or 1037 on
         * an error.
         */
        public void requestCodeForCurrent(String bduss, String phone) {
            BindCodeRequest.sendBindCode(NuomiApplication.mContext, bduss, phone,
                    new Response.Listener<OrderPhoneBindBean>() {
                        @Override
                        public void onResponse(OrderPhoneBindBean bean) {
                            model.answer(bean, 1036);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            model.fail(error, 1037);
                        }
                    }).execute();
        }

        public void bindNewNumber(String phone, String code, String bduss) {
            model.newPhoneNumber = phone;
            model.setStatus(1026);
            BindPhoneRequest.sendBindPhone(NuomiApplication.mContext, bduss, phone, code,
                    new Response.Listener<OrderPhoneBindBean>() {
                        @Override
                        public void onResponse(OrderPhoneBindBean bean) {
                            // Any response gives 1027 whatever its errno, so a non-zero errno
                            // shows only through getErrorCode. An error gives 1028, the same code
                            // checkNewNumber uses.
                            model.answer(bean, 1027);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            model.fail(error, 1028);
                        }
                    }).execute();
        }

        /**
         * The number is bound to another account: bind it to this one instead.
         */
        public void confirmReplace(String bduss) {
            model.setStatus(1029);
            // Sends the newPhoneNumber left by checkNewNumber or bindNewNumber, so one of them
            // must run first.
            BindCodeResendRequest.sendBindCode(NuomiApplication.mContext, bduss,
                    model.newPhoneNumber, new Response.Listener<OrderPhoneBindBean>() {
                        @Override
                        public void onResponse(OrderPhoneBindBean bean) {
                            // The only step that tests errno. 0 gives 1030; any other errno, or a
                            // null response, gives 1031, the same code as a network error.
                            model.answer(bean, bean != null && bean.errno == 0 ? 1030 : 1031);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            model.fail(error, 1031);
                        }
                    }).execute();
        }
    }
}
