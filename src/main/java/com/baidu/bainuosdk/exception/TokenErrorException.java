/*
 * Checked exception for an authorisation failure, carrying only a message.
 */
package com.baidu.bainuosdk.exception;

/**
 * 授权失效 (错误码931-933)
 */
public class TokenErrorException extends Exception {

    public TokenErrorException(String message) {
        super(message);
    }
}
