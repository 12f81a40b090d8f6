/*
 * Parsed response that holds the access token at data.token, next to whatever fields BaseNetBean
 * adds.
 */
package com.baidu.bainuosdk;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * /naserver/common/checkpermission 的返回: data.token
 */
public class TokenBean extends BaseNetBean {

    public TokenData data;

    public static class TokenData {
        public String token;
    }
}
