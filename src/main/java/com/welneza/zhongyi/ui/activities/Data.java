/*
 * Holder class with a private constructor and one static method that creates ProductsBean objects
 * in a loop, titled 1, 2, 3 and so on; a count of zero or less returns an empty list.
 */
package com.welneza.zhongyi.ui.activities;

import java.util.ArrayList;
import java.util.List;

public class Data {
    private Data() {
    }

    public static List<DataServer.ProductsBean> getSampleData(int products) {
        List<DataServer.ProductsBean> list = new ArrayList<>();
        for (int i = 0; i < products; i++) {
            DataServer.ProductsBean s = new DataServer.ProductsBean();
            s.setTitle(String.valueOf(i + 1));
            list.add(s);
        }
        return list;
    }
}
