package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK (sign-in is not rebuilt): an authorisation error.
 */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
