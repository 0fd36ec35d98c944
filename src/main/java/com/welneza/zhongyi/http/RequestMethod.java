/*
 * HTTP verbs that Transaction.getMethod chooses from for each action.
 */
package com.welneza.zhongyi.http;

/**
 *
 * 请求的方法
 */
public enum RequestMethod {
    GET,
    POST,
    PUT,
    DELETE,
    PATCH,
}
