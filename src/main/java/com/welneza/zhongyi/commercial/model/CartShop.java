package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;
import java.util.List;

/**
 * The basket lines of one shop, grouped by JSONParser.cartContentFromJson; passed to the order
 * confirmation screen in an Intent.
 */
public class CartShop implements Serializable {
    public Shop shop;
    public List<Good> goods;
    public int num = 0;
    public String price = "";
    public String warning = "";
}
