/*
 * Holds a public and a private token, each with a long expiry value.
 */
package com.welneza.zhongyi.model;

public class QiniuTokens {
    public String publicToken;
    public long publicExpire;
    public String privateToken;
    public long privateExpire;
}
