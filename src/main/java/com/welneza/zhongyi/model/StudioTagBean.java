/*
 * Wraps a data list of tags, each an int id with a name.
 */
package com.welneza.zhongyi.model;

import java.util.List;

public class StudioTagBean {

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
    }
}
