/*
 * Holds a paged result of name and code pairs, each with a checked flag that starts as false.
 */
package com.welneza.zhongyi.model;

import java.util.List;

public class CityListBean {

    public int count;
    public Object next;
    public Object previous;

    public List<ResultsBean> results;

    public static class ResultsBean {
        public String name;
        public String code;

        public Boolean checked = false;
    }
}
