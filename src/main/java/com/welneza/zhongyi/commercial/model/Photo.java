/*
 * Holds an image's key, remote url and local path as plain mutable fields, plus the marker
 * constant "add".
 */
package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;

public class Photo implements Serializable {

    public static final String FLAG_ADD = "add";
    public String url = "";
    public String path = "";
    public String key = "";
    @Override
    public String toString() {
        return "Photo{" +
                "key='" + key + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
