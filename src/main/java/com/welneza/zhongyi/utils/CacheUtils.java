/*
 * Keeps category, district and member data in static fields, and mirrors each category and
 * district list as a JSON array in preferences. A getter serves the in-memory list and rebuilds it
 * from its preference key when that list is null or empty. The matching update method replaces the
 * in-memory list and saves it back. The refresh methods start presenter requests whose listeners
 * are empty, so their results are not handled in this class. The three name lookups at the end
 * search only the in-memory good categories. All fields are accessed without locking.
 */
package com.welneza.zhongyi.utils;

import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.District;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.MemberInfo;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.presenters.AddressPresenter;
import com.welneza.zhongyi.ui.presenters.CatelogPresenter;
import com.welneza.zhongyi.ui.presenters.DistrictPresenter;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CacheUtils {

    private static final String TAG = CacheUtils.class.getSimpleName();
    public static List<Good> recommend;

    public static List<Good> recommends;

    /**
     * Cleared by destoryUserCache. No method in this class sets it.
     */
    public static MemberInfo memberInfo;

    private static List<Category> techCategories;
    private static List<District> districts;
    private static List<Address> addresses;
    private static List<Category> goodCategories;
    private static List<Category> categories;

    /**
     * An empty in-memory list counts as missing, so while the stored string is absent or
     * unparseable, every call rereads preferences. A JSON error partway through keeps what was
     * parsed before it: for example, if the third element is not an object, the first two stay in
     * the list.
     */
    public static List<Category> getShopCategories() {
        if (categories == null || categories.isEmpty()) {
            // A fresh list replaces the cached one before loading, so a failed load returns an
            // empty list, never null.
            categories = new ArrayList<>();
            String str = Utils.PrefUtils.getString("pref_shop_categories");
            if (!Utils.StringUtils.isNullOrEmpty(str)) {
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Category category = new Category(jsonArray.getJSONObject(i));
                            categories.add(category);
                        }
                    }
                } catch (JSONException e) {
                    Logger.w(TAG, "get local categories failed " + e.toString());
                }
            }
        }
        return categories;
    }

    /**
     * The caller's list itself becomes the cache. Only a non-empty list is saved, so passing null
     * or an empty list leaves the old JSON in preferences, and the next getShopCategories call
     * reloads that old data.
     */
    public static void updateShopCategories(List<Category> catalogs) {
        categories = catalogs;
        if (categories != null && categories.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < categories.size(); i++) {
                jsonArray.put(categories.get(i).toJson());
            }
            Utils.PrefUtils.saveString("pref_shop_categories", jsonArray.toString());
        }
    }

    /**
     * Same lazy load as getShopCategories, under its own preference key.
     */
    public static List<Category> getGoodCategories() {
        if (goodCategories == null || goodCategories.isEmpty()) {
            goodCategories = new ArrayList<>();
            String str = Utils.PrefUtils.getString("pref_good_categories");
            if (!Utils.StringUtils.isNullOrEmpty(str)) {
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Category category = new Category(jsonArray.getJSONObject(i));
                            goodCategories.add(category);
                        }
                    }
                } catch (JSONException e) {
                    Logger.w(TAG, "get local categories failed " + e.toString());
                }
            }
        }
        return goodCategories;
    }

    /**
     * Asks the profile presenter for member info. The listener ignores the outcome, so this method
     * itself never sets memberInfo.
     */
    public static void updateMemoryInfo() {
        ProfilePresenter presenter = new ProfilePresenter(new SimpleSuccessFailListener() {
            @Override
            public void onCompleted(int action, boolean isSuccess, Object data,
                                    String failedReason, Map<String, Object> extras) {

            }
        });
        presenter.getMemberInfo();
    }

    /**
     * Same save rule as updateShopCategories. This is also the list that the three name lookups
     * search.
     */
    public static void updateGoodCategories(List<Category> catalogs) {
        goodCategories = catalogs;
        if (goodCategories != null && goodCategories.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < goodCategories.size(); i++) {
                jsonArray.put(goodCategories.get(i).toJson());
            }
            Utils.PrefUtils.saveString("pref_good_categories", jsonArray.toString());
        }
    }

    /**
     * Same save rule, under the tech key. getTechCategories below loads from that key the same
     * way.
     */
    public static void updateTechCategories(List<Category> catalogs) {
        techCategories = catalogs;
        if (techCategories != null && techCategories.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < techCategories.size(); i++) {
                jsonArray.put(techCategories.get(i).toJson());
            }
            Utils.PrefUtils.saveString("pref_tech_categories", jsonArray.toString());
        }
    }

    public static List<Category> getTechCategories() {
        if (techCategories == null || techCategories.isEmpty()) {
            techCategories = new ArrayList<>();

            String str = Utils.PrefUtils.getString("pref_tech_categories");
            if (!Utils.StringUtils.isNullOrEmpty(str)) {
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Category category = new Category(jsonArray.getJSONObject(i));
                            techCategories.add(category);
                        }
                    }
                } catch (JSONException e) {
                    Logger.w(TAG, "get local categories failed " + e.toString());
                }
            }
        }
        return techCategories;
    }

    /**
     * Same lazy load rules, building District objects from the districts key.
     */
    public static List<District> getDistricts() {
        if (districts == null || districts.isEmpty()) {
            districts = new ArrayList<>();

            String str = Utils.PrefUtils.getString("pref_districts");
            if (!Utils.StringUtils.isNullOrEmpty(str)) {
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            District category = new District(jsonArray.getJSONObject(i));
                            districts.add(category);
                        }
                    }
                } catch (JSONException e) {
                    Logger.w(TAG, "get local districts failed " + e.toString());
                }
            }
        }

        return districts;
    }

    /**
     * Null or empty replaces the in-memory list but leaves the stored copy in place.
     */
    public static void updateDistricts(List<District> disList) {
        districts = disList;
        if (districts != null && districts.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < districts.size(); i++) {
                jsonArray.put(districts.get(i).toJson());
            }
            Utils.PrefUtils.saveString("pref_districts", jsonArray.toString());
        }
    }

    /**
     * Makes six presenter calls in sequence. Every listener here is empty, so nothing these calls
     * return is handled in this method.
     */
    public static void updateAllCachesToDate() {
        CatelogPresenter presenter = new CatelogPresenter(new SimpleSuccessFailListener() {
            @Override
            public void onCompleted(int action, boolean isSuccess, Object data,
                                    String failedReason, Map<String, Object> extras) {

            }
        });

        DistrictPresenter districtPresenter = new DistrictPresenter(new SimpleSuccessFailListener() {
            @Override
            public void onCompleted(int action, boolean isSuccess, Object data,
                                    String failedReason, Map<String, Object> extras) {

            }
        });

        ProfilePresenter profilePresenter = new ProfilePresenter(new SimpleSuccessFailListener() {
            @Override
            public void onCompleted(int action, boolean isSuccess, Object data,
                                    String failedReason, Map<String, Object> extras) {

            }
        });
        profilePresenter.getQiniuToken();
        updateMemoryInfo();
        presenter.getGoodCategoriesList();
        presenter.getShopCategoriesList();
        presenter.getTechCategoriesList();
        districtPresenter.getDistrictLis();
    }

    /**
     * Requests the address list. No method in this class writes the addresses field.
     */
    public static void updateUserCaches() {
        AddressPresenter presenter = new AddressPresenter(new SimpleSuccessFailListener() {
            @Override
            public void onCompleted(int action, boolean isSuccess, Object data, String failedReason, Map<String, Object> extras) {

            }
        });
        presenter.getAddressList();
    }

    /**
     * Clears only memberInfo. The cached lists and their stored JSON remain.
     */
    public static void destoryUserCache() {
        memberInfo = null;
    }


    /**
     * Reads the field directly instead of calling getGoodCategories, so it returns null until that
     * list has been loaded or updated, and also when no name contains the literal. If several
     * names match, the first in list order wins.
     */
    public static Category getCMCategoryId() {

        if (goodCategories != null && goodCategories.size() > 0) {
            for (int i = 0; i < goodCategories.size(); i++) {
                if (goodCategories.get(i).name.contains("专业中医")) {
                    return goodCategories.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Same search as getCMCategoryId, with a different name fragment.
     */
    public static Category getMallCategoryId() {

        if (goodCategories != null && goodCategories.size() > 0) {
            for (int i = 0; i < goodCategories.size(); i++) {
                if (goodCategories.get(i).name.contains("商城")) {
                    return goodCategories.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Same search again, with a third name fragment.
     */
    public static Category getZuliaoCategoryId() {

        if (goodCategories != null && goodCategories.size() > 0) {
            for (int i = 0; i < goodCategories.size(); i++) {
                if (goodCategories.get(i).name.contains("足疗")) {
                    return goodCategories.get(i);
                }
            }
        }
        return null;
    }
}
