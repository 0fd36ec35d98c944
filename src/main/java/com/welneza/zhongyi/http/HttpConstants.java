/*
 * JSON key names for status and error detail in server responses.
 */
package com.welneza.zhongyi.http;

public class HttpConstants {
    public static final String KEY_ERROR_CODE = "status";
    public static final String KEY_ERROR_MSG = "detail";
}
