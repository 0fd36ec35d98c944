/*
 * Turns server JSON into the app's model objects. Most methods walk a JSONArray, hand each element
 * to the matching model constructor and collect the results in a fresh ArrayList, while the
 * single-object methods wrap one constructor call. The methods share no state. Two error styles
 * recur: a try block inside the loop skips one bad element and keeps going, while a try block
 * around the whole loop stops at the first bad element and returns what was built so far. A few
 * methods also reshape data, grouping cart items or goods by shop and converting name/value
 * attribute arrays to and from a map.
 */
package com.welneza.zhongyi.utils;

import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.commercial.model.CartInfo;
import com.welneza.zhongyi.commercial.model.CartItem;
import com.welneza.zhongyi.commercial.model.CartShop;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.model.District;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.MemberInfo;
import com.welneza.zhongyi.commercial.model.News;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.ShippingInfo;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.model.ChargeItem;
import com.welneza.zhongyi.model.HomeAds;
import com.welneza.zhongyi.model.HomeOffice;
import com.welneza.zhongyi.model.ImageStore;
import com.welneza.zhongyi.model.Message;
import com.welneza.zhongyi.model.StartService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    private static final String TAG = JSONParser.class.getSimpleName();

    /**
     * Each key of the object becomes a district code, and the string form of its value becomes the
     * name, so {"110000":"X"} yields one District with code 110000 and name X. The list follows
     * the object's key iteration order. The argument must be non-null, because toString is called
     * on it before anything else.
     */
    public static List<District> districtListFromJson(final JSONObject json) {
        Logger.d(TAG,"districtsFromJson " + json.toString());
        List<District> districts = new ArrayList<>();
        Iterator i = json.keys();
        while (i.hasNext()) {
            String code = (String) i.next();
            String name = json.opt(code).toString();
            Logger.d("AddressUtils", "code " + code + " name " + name);
            District info = new District();
            info.code = code;
            info.name = name;
            districts.add(info);
        }

        return districts;
    }

    /**
     * Returns null for a null array. Otherwise it returns one Address per element that is a JSON
     * object. getJSONObject throws for a non-object element, and the catch inside the loop drops
     * only that element, so [obj, 5, obj] yields two addresses.
     */
    public static List<Address> addressListFromJson(final JSONArray array) {
        if (array == null) {
            return null;
        }

        // create a new array list
        List<Address> info = new ArrayList<Address>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                info.add(new Address(jObj));
            } catch (JSONException e) {
                Logger.d(TAG, "parseAddresses failed: " + info);
            }
        }
        return info;
    }

    /**
     * Uses the same per-element pattern as addressListFromJson, building News objects. The catch
     * logs the partial list and moves on to the next index.
     */
    public static List<News> newsListFromJson(final JSONArray array) {
        if (array == null) {
            return null;
        }

        // create a new array list
        List<News> info = new ArrayList<>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                info.add(new News(jObj));
            } catch (JSONException e) {
                Logger.d(TAG, "parseAddresses failed: " + info);
            }
        }
        return info;
    }

    /**
     * Uses the same per-element pattern, building ChargeItem objects. A null array gives null
     * rather than an empty list.
     */
    public static List<ChargeItem> chargeItemsListFromJson(final JSONArray array) {
        if (array == null) {
            return null;
        }

        // create a new array list
        List<ChargeItem> info = new ArrayList<>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                info.add(new ChargeItem(jObj));
            } catch (JSONException e) {
                Logger.d(TAG, "parseAddresses failed: " + info);
            }
        }
        return info;
    }

    /**
     * Never returns null: a null array gives an empty list. Categories whose name equals either of
     * the two names tested below are left out. The try wraps the whole loop, so the first element
     * that is not an object ends parsing, and the categories read before it are returned.
     */
    public static List<Category> categoryListFromJson(final JSONArray json) {
        Logger.d(TAG, "categoriesFromJson " + ((json == null) ? "null" : json.toString()));
        List<Category> categories = new ArrayList<>();
        if (json != null) {
            try {
                final int len = json.length();
                for (int i = 0; i < len; i++) {
                    final Category cat = new Category(json.getJSONObject(i));
                    if (!cat.name.equals("旅游") && !cat.name.equals("保险"))
                        categories.add(cat);
                }
            } catch (JSONException e) {

            }
        }
        return categories;
    }

    /**
     * Handles errors across the whole loop like categoryListFromJson, but filters nothing. A null
     * array logs "null" through string concatenation and yields an empty list.
     */
    public static List<Shop> shopListFromJson(final JSONArray json) {
        Logger.d(TAG, "shopsFromJson " + json);
        List<Shop> shops = new ArrayList<>();
        if (json != null) {
            try {
                final int len = json.length();
                for (int i = 0; i < len; i++) {
                    shops.add(new Shop(json.getJSONObject(i)));
                }
            } catch (JSONException e) {

            }
        }
        return shops;
    }

    /**
     * Behaves like shopListFromJson, except that the exception which stops the loop is logged as a
     * warning. featureContentFromJson reuses it for the "products" array.
     */
    public static List<Good> goodListFromJson(final JSONArray json) {
        Logger.d(TAG, "goodListFromJson " + json);
        List<Good> goods = new ArrayList<>();
        if (json != null) {
            try {
                final int len = json.length();
                for (int i = 0; i < len; i++) {
                    goods.add(new Good(json.getJSONObject(i)));
                }
            } catch (JSONException e) {
                Logger.w(TAG, "goodListFromJson failed: " + e.toString());
            }
        }
        return goods;
    }

    /**
     * Uses the same loop-wide handling for ServiceDate objects: a null array gives an empty list,
     * and a bad element ends the list at that point.
     */
    public static List<ServiceDate> serviceDateFromJson(final JSONArray json){
        Logger.d(TAG,"serviceDateFromJson "+json);
        List<ServiceDate> dates = new ArrayList<>();
        if (json !=null){
            try {
                final int len = json.length();
                for (int i =0;i<len;i++){
                    dates.add(new ServiceDate(json.getJSONObject(i)));
                }
            }catch (JSONException e){
                Logger.w(TAG,"serviceDateFromJson failed: " + e.toString());
            }
        }
        return dates;
    }



    /**
     * The single-object wrappers from here down pass the object straight to the model constructor
     * with no null check of their own.
     */
    public static Good goodFromJson(final JSONObject obj) {
        return new Good(obj);
    }

    public static Shop shopFromJson(final JSONObject obj) {
        return new Shop(obj);
    }

    public static CartInfo cartInfoFromJson(final JSONObject obj) {
        return new CartInfo(obj);
    }

    public static ShippingInfo shippingInfoFromJson(final JSONObject obj) {
        return new ShippingInfo(obj);
    }

    public static MemberInfo memberInfoFromJson(final JSONObject obj) {
        return new MemberInfo(obj);
    }

    public static HomeAds homeAdsFromJson(final JSONObject obj) {
        return new HomeAds(obj);
    }

    /**
     * Uses the per-element pattern for Ad objects. Null input gives null, and a non-object element
     * is skipped.
     */
    public static List<Ad> adsFromJson(final JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Ad> info = new ArrayList<Ad>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                info.add(new Ad(jObj));
            } catch (JSONException e) {
                Logger.d(TAG, "parse orders failed: " + info);
            }
        }
        return info;
    }

    /**
     * Groups cart items into one CartShop per shop name. The HashMap gives the lookup, and the
     * parallel list keeps shops in first-seen order. A CartShop's num, price and warning come only
     * from the first item of that shop; later items just append their good. Example: items [A from
     * S1 num 2, B from S2, C from S1 num 5] give [S1 with goods A,C and num 2, S2 with goods B]. A
     * null or empty array returns null. A bad element stops the loop, and the shops built so far
     * are returned.
     */
    public static List<CartShop> cartContentFromJson(final JSONArray array) {
        if (array != null && array.length() > 0) {
            HashMap<String, CartShop> data = new HashMap<>();
            List<CartShop> shops = new ArrayList<>();
            try {
                for (int i = 0; i < array.length(); i++) {
                    CartItem item = new CartItem(array.getJSONObject(i));

                    // The key is the shop's name, so items from two different Shop objects that
                    // share a name land in the same CartShop.
                    final String key = item.good.shop.name;
                    CartShop value = data.get(key);
                    if (value == null) {
                        value = new CartShop();
                        value.shop = item.good.shop;
                        value.num = item.num;
                        value.price = item.price;
                        value.warning = item.warning;
                        value.goods = new ArrayList<>();
                        value.goods.add(item.good);
                        data.put(key, value);
                        shops.add(value);
                    } else {
                        value.goods.add(item.good);
                    }
                }
            } catch (JSONException e) {
                Logger.w(TAG, "cartContentFromJson exception: " + e.toString());
            }
            return shops;
        }

        return null;
    }

    /**
     * Returns null for a null object. Otherwise it returns a map holding "category" (the link_text
     * string) and "goods" (the parsed products list). Both puts come after getJSONArray, so a
     * missing "products" field throws before either put and leaves the map empty rather than
     * half-filled.
     */
    public static HashMap<String, Object> featureContentFromJson(final JSONObject obj) {
        if (obj != null) {
            HashMap<String, Object> map = new HashMap<>();
            try {
                final String categoryName = Utils.JsonUtils.JSONString(obj, "link_text");
                final JSONArray goodsArray = obj.getJSONArray("products");
                final List<Good> goods = goodListFromJson(goodsArray);
                map.put("category", categoryName);
                map.put("goods", goods);
            } catch (final JSONException e) {
                Logger.w(TAG, "featureContentFromJson failed: " + e.toString());
            }
            return map;
        }
        return null;
    }

    /**
     * Uses the per-element pattern for Order objects. Null gives null, and a non-object element is
     * skipped while the rest are still parsed.
     */
    public static List<Order> orderListListFromJson(final JSONArray array) {
        if (array == null) {
            return null;
        }

        // create a new array list
        List<Order> info = new ArrayList<Order>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                info.add(new Order(jObj));
            } catch (JSONException e) {
                Logger.d(TAG, "parse orders failed: " + info);
            }
        }
        return info;
    }

    /**
     * Uses the same per-element pattern for Technician objects.
     */
    public static List<Technician> technicianListListFromJson(final JSONArray array) {
        if (array == null) {
            return null;
        }

        // create a new array list
        List<Technician> info = new ArrayList<Technician>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                info.add(new Technician(jObj));
            } catch (JSONException e) {
                Logger.d(TAG, "parse orders failed: " + info);
            }
        }
        return info;
    }

    /**
     * Unlike the other single-object wrappers, this one checks for null itself and returns null
     * before calling the constructor.
     */
    public static Technician technicianFromJson(final JSONObject obj) {
        if (obj == null){
            return null;
        }
        Technician technician = new Technician(obj);
        return technician;
    }

    public static StartService getStartservice(final JSONObject obj){
        StartService service = new StartService(obj);
        return service;
    }

    public static Order orderFromJson(final JSONObject obj) {
        return new Order(obj);
    }

    /**
     * Keeps only elements that have a "product" object whose "url" string is non-empty.
     * getJSONObject throws when product is not an object, and getString throws when url is absent;
     * either way the catch skips just that element. Example: [{product:{url:"a"}},
     * {product:{url:""}}, {}] yields one CartItem.
     */
    public static List<CartItem> cartItemsListFromJson(final JSONArray array) {
        if (array == null) {
            return null;
        }

        // create a new array list
        List<CartItem> info = new ArrayList<CartItem>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                // only items whose product has a url are kept
                if (obj.has("product")) {
                    JSONObject prod = obj.getJSONObject("product");
                    if (prod != null && !Utils.StringUtils.isNullOrEmpty(prod.getString("url"))) {
                        // The CartItem is built from the whole element, not from prod, so its
                        // constructor receives the product still nested inside.
                        info.add(new CartItem(array.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                Logger.d(TAG, "parse orders failed: " + info);
            }
        }
        return info;
    }

    /**
     * Uses the per-element pattern for Comment objects.
     */
    public static List<Comment> commentsFromJsom(final JSONArray array) {
        if (array == null) {
            return null;
        }

        // create a new array list
        List<Comment> info = new ArrayList<Comment>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject jObj = array.getJSONObject(i);
                info.add(new Comment(jObj));
            } catch (JSONException e) {
                Logger.d(TAG, "parse orders failed: " + info);
            }
        }
        return info;
    }

    /**
     * Uses the per-element pattern for Message objects. Null input gives null.
     */
    public static List<Message> messagesFromJsom(final JSONArray array) {
        if (array == null) {
            return null;
        }

        // create a new array list
        List<Message> info = new ArrayList<Message>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                info.add(new Message(array.getJSONObject(i)));
            } catch (JSONException e) {
                Logger.d(TAG, "parse orders failed: " + info);
            }
        }
        return info;
    }
    /**
     * Uses the per-element pattern for HomeOffice objects.
     */
    public static List <HomeOffice> homeofficeJsom (final JSONArray jsonArray){
        if (jsonArray == null){
            return null;
        }
        List<HomeOffice> data = new ArrayList<>();
        int len = jsonArray.length();
        for (int i =0; i< len; i++){
            try{
                data.add(new HomeOffice(jsonArray.getJSONObject(i)));
            }catch (JSONException e){
                Logger.d(TAG, "parse orders failed: " + data);
            }
        }
        return data;
    }

    /**
     * Uses the per-element pattern, but each element becomes an ImageStore.
     */
    public static List<ImageStore> homeofficesJsom(final JSONArray jsonArray){
        if (jsonArray == null){
            return null;
        }
        List<ImageStore> data = new ArrayList<>();
        int len = jsonArray.length();
        for (int i =0; i< len; i++){
            try{
                data.add(new ImageStore(jsonArray.getJSONObject(i)));
            }catch (JSONException e){
                Logger.d(TAG, "parse orders failed: " + data);
            }
        }
        return data;
    }

    /**
     * Each element wraps the good in a "product" field, and that nested object is what gets
     * parsed. The try wraps the whole loop, so an element without a product object ends parsing
     * and the earlier goods are returned.
     */
    public static List<Good> favouriteGoodListFromJson(final JSONArray json) {
        Logger.d(TAG, "favouriteGoodListFromJson " + json);
        List<Good> goods = new ArrayList<>();
        if (json != null) {
            try {
                final int len = json.length();
                for (int i = 0; i < len; i++) {
                    goods.add(new Good(json.getJSONObject(i).getJSONObject("product")));
                }
            } catch (JSONException e) {

            }
        }
        return goods;
    }

    /**
     * Each element holds the shop under "partner" plus its own "url". That url is stored on the
     * shop as favouriteUrl, and the shop is flagged as a favourite. A missing partner object ends
     * the loop with the shops gathered so far.
     */
    public static List<Shop> favouriteShopsListFromJson(final JSONArray json) {
        Logger.d(TAG, "favouriteGoodListFromJson " + json);
        List<Shop> shops = new ArrayList<>();
        if (json != null) {
            try {
                final int len = json.length();
                for (int i = 0; i < len; i++) {
                    final JSONObject obj = json.getJSONObject(i);
                    final String favUrl = Utils.JsonUtils.JSONString(obj, "url");
                    final Shop shop = new Shop(obj.getJSONObject("partner"));
                    shop.favouriteUrl = favUrl;
                    shop.isFavourite = true;
                    shops.add(shop);
                }
            } catch (JSONException e) {

            }
        }
        return shops;
    }

    /**
     * Mirrors favouriteShopsListFromJson with the nested object under "technician". It sets
     * favourited instead of isFavourite.
     */
    public static List<Technician> favouriteTechsListFromJson(final JSONArray json) {
        Logger.d(TAG, "favouriteTechsListFromJson " + json);
        List<Technician> shops = new ArrayList<>();
        if (json != null) {
            try {
                final int len = json.length();
                for (int i = 0; i < len; i++) {
                    final JSONObject obj = json.getJSONObject(i);
                    final String favUrl = Utils.JsonUtils.JSONString(obj, "url");
                    final Technician shop = new Technician(obj.getJSONObject("technician"));
                    shop.favouriteUrl = favUrl;
                    shop.favourited = true;
                    shops.add(shop);
                }
            } catch (JSONException e) {

            }
        }
        return shops;
    }

    /**
     * Builds a name-to-value map from [{name, value}, ...]. A repeated name keeps the last value,
     * so [{name:"c",value:"1"},{name:"c",value:"2"}] gives c=2. Any failure, such as an element
     * without name, is caught as a Throwable, and the entries added before it are returned. Null
     * or empty input gives an empty map.
     */
    public static HashMap<String,String> attributesFromJson(JSONArray array){
        HashMap<String,String> map=new HashMap();
        try {
                if(array!=null&&array.length()>0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String name = item.getString("name");
                        String value = item.getString("value");
                        map.put(name,value);
                    }
                }
        }catch (Throwable t){
            t.printStackTrace();
        }

        return map;
    }

    /**
     * Reverses attributesFromJson: each map entry becomes one {name, value} object. Element order
     * follows HashMap iteration, not insertion order. A null map throws on keySet; the Throwable
     * catch absorbs this and an empty array is returned.
     */
    public static JSONArray attributesToJson(HashMap<String,String> attributes){
        JSONArray array=new JSONArray();
        try {
            Iterator<String> iterator=attributes.keySet().iterator();
            while (iterator.hasNext()){
                String key=iterator.next();
                Object value=attributes.get(key);
                JSONObject item=new JSONObject();
                item.put("name",key);
                item.put("value",value);
                array.put(item);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return array;
    }

    /**
     * Groups goods under their shops, keyed by shop url. The LinkedHashMap returns shops in the
     * order their first good appears. Example: goods A(url u1), B(u2), C(u1) give [u1 shop with
     * A,C; u2 shop with B]. Null or empty input returns null, not an empty list.
     */
    public static List<Shop> sortGoodsByShop(List<Good> goods) {
        List<Shop> list = null;
        if (goods != null && goods.size() > 0) {
            Logger.d(TAG,"sortGoodsByShop goods size:"+goods.size());
            list = new ArrayList<>();
            LinkedHashMap<String, Shop> map = new LinkedHashMap<>();
            for (int i = 0; i < goods.size(); i++) {
                Good good = goods.get(i);
                Shop shop = good.shop;

                Logger.d(TAG,"good:"+good.name+" shop: "+shop.name+" "+shop.url);

                // A later good whose Shop is a different object with the same url is added to the
                // first Shop object stored for that url, not to its own.
                if (map.get(shop.url) != null) {
                    shop = map.get(shop.url);
                    shop.goods.add(good);
                } else {
                    // The first good's Shop object itself becomes the group, and its goods list is
                    // replaced, so the input goods' Shop objects are changed and any goods they
                    // already held are dropped.
                    shop.goods = new ArrayList<>();
                    shop.goods.add(good);
                    map.put(shop.url,shop);
                }
            }
            Iterator<Shop> it = map.values().iterator();
            while (it.hasNext()) {
                list.add(it.next());
            }
            Logger.d(TAG,"sortGoodsByShop: "+list.size());
        }
        return list;
    }
}
