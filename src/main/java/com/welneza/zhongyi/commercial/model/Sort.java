/*
 * Pairs a server sort key with the Chinese label shown for it, and supplies the fixed option lists
 * for products, services, technicians and prices. Keys with a leading minus sign go with the
 * high-to-low labels, while the bare distance and price keys go with the near-to-far and
 * low-to-high labels.
 */
package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Sort implements Serializable
{
    public static final String SORT_BY_DEFAULT = "";
    public static final String SORT_BY_SALES = "-sales_count";
    public static final String SORT_BY_RATING = "-rating";
    public static final String SORT_BY_LEVEL = "-level";
    public static final String SORT_BY_DISTANCE = "distance";
    public static final String SORT_BY_PRICE_ASC = "price";
    public static final String SORT_BY_PRICE_DESC = "-price";
    public String sort = "";
    public String name = "";

    public Sort(String sort, String name)
    {
        this.sort = sort;
        this.name = name;
    }

    /**
     * Each factory builds a new list on every call, so a caller can change its list without
     * affecting other callers.
     */
    public static List<Sort> getProductSortItems()
    {
        List<Sort> items = new ArrayList<>();
        items.add(new Sort(Sort.SORT_BY_SALES, "销量由高到低"));
        items.add(new Sort(Sort.SORT_BY_RATING, "评价由高到低"));
        return items;
    }

    public static List<Sort> getServiceSortItems()
    {
        List<Sort> items = new ArrayList<>();
        items.add(new Sort(Sort.SORT_BY_SALES, "销量由高到低"));
        items.add(new Sort(Sort.SORT_BY_RATING, "评价由高到低"));
        items.add(new Sort(Sort.SORT_BY_DISTANCE, "距离由近到远"));
        return items;
    }

    /**
     * This singular variant returns a one-entry list with only the rating option, unlike
     * getServiceSortItems.
     */
    public static List<Sort> getServiceSortItem()
    {
        List<Sort> items = new ArrayList<>();
        items.add(new Sort(Sort.SORT_BY_RATING, "评价由高到低"));
        return items;
    }

    public static List<Sort> getTechnicianSortItems()
    {
        List<Sort> items = new ArrayList<>();
        items.add(new Sort(Sort.SORT_BY_LEVEL, "星级由高到低"));
        items.add(new Sort(Sort.SORT_BY_RATING, "评价由高到低"));
        items.add(new Sort(Sort.SORT_BY_DISTANCE, "距离由近到远"));
        return items;
    }

    /**
     * Descending price comes first, so index 0 is high-to-low and index 1 is low-to-high.
     */
    public static List<Sort> getPriceSortItems()
    {
        List<Sort> items = new ArrayList<>();
        items.add(new Sort(Sort.SORT_BY_PRICE_DESC, "价格由高到低"));
        items.add(new Sort(Sort.SORT_BY_PRICE_ASC, "价格由低到高"));
        return items;
    }
}
