package com.welneza.zhongyi.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.District;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.ServiceTime;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.GoodDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.GoodListRequestActivity;
import com.welneza.zhongyi.commercial.ui.activities.InsuranceDetailActivity;
import com.welneza.zhongyi.commercial.ui.activities.InsuranceListActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderListActivity;
import com.welneza.zhongyi.commercial.ui.activities.ServiceDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.ShopListRequestActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianShopActivity;
import com.welneza.zhongyi.commercial.ui.activities.TourDetailActivity;
import com.welneza.zhongyi.commercial.ui.activities.TourListActivity;
import com.welneza.zhongyi.commercial.ui.activities.WeeklyListActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.model.LinkType;
import com.welneza.zhongyi.model.Linkable;
import com.welneza.zhongyi.model.Message;
import com.welneza.zhongyi.model.ShareItem;
import com.welneza.zhongyi.ui.activities.WebViewActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers used all over the app, grouped in nested classes by subject. They reach the
 * application through InitManager.getContext().
 */
public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    private Utils() {
    }

    private static Context appContext() {
        return InitManager.getInstance().getContext();
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when called again within FAST_CLICK_INTERVAL of the last accepted call; an accepted
     * call restarts the interval.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastClickTime;
        if (delta > 0 && delta < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isNetEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Makes the image as wide as the screen and half as high.
     */
    public static void resizeImage(ImageView imageView) {
        int width = InitManager.getInstance().getScreenWidth();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, width / 2);
        } else {
            params.width = width;
            params.height = width / 2;
        }
        imageView.setLayoutParams(params);
    }

    public static String getStringNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static class StringUtils {
        private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

        public static boolean isNullOrEmpty(String s) {
            return s == null || s.length() == 0;
        }

        /** A mainland mobile number: 11 digits, "1" then 3 to 9. */
        public static boolean isMobile(String s) {
            return s != null && MOBILE.matcher(s).matches();
        }

        /**
         * Upload key for a new image: avatars under "avatar/" named after the user, other images
         * under "image/" with a random name.
         */
        public static String getAavatrFileName(boolean isAvatar) {
            if (isAvatar) {
                String mobile = InitManager.getInstance().getMobile();
                return "avatar/" + (isNullOrEmpty(mobile) ? "guest" : mobile) + "_" + System.currentTimeMillis() + ".jpg";
            }
            return "image/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        }

        /**
         * The stored secret as its one caller reads it, which calls this only without a key: the
         * stored text itself ("" when there is none).
         */
        public static String decryptPassword(String key, String stored) {
            return isNullOrEmpty(stored) ? "" : stored;
        }
    }

    /**
     * Readers for server JSON: a missing key or a JSON null gives the type's empty value ("", 0,
     * false); a value of the wrong type throws JSONException.
     */
    public static class JsonUtils {

        private static boolean absent(JSONObject obj, String key) {
            return !obj.has(key) || obj.isNull(key);
        }

        public static String JSONString(JSONObject obj, String key) throws JSONException {
            return absent(obj, key) ? "" : obj.getString(key);
        }

        public static int JSONInter(JSONObject obj, String key) throws JSONException {
            return absent(obj, key) ? 0 : obj.getInt(key);
        }

        public static long JSONLong(JSONObject obj, String key) throws JSONException {
            return absent(obj, key) ? 0L : obj.getLong(key);
        }

        public static double JSONDouble(JSONObject obj, String key) throws JSONException {
            return absent(obj, key) ? 0d : obj.getDouble(key);
        }

        public static boolean JSONBoolean(JSONObject obj, String key) throws JSONException {
            return !absent(obj, key) && obj.getBoolean(key);
        }
    }

    public static class DensityUtils {
        public static int dip2px(float dp) {
            return (int) (dp * appContext().getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    /**
     * Key-value settings of the app, kept in one preferences file.
     */
    public static class PrefUtils {
        static final String PREFS_NAME = "zhongyi_prefs";

        static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        /** "" when nothing is stored. */
        public static String getString(String key) {
            return prefs(appContext()).getString(key, "");
        }

        public static void saveString(String key, String value) {
            prefs(appContext()).edit().putString(key, value).apply();
        }

        public static boolean getBoolean(String key) {
            return prefs(appContext()).getBoolean(key, false);
        }

        public static void saveBoolean(String key, boolean value) {
            prefs(appContext()).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * The same settings file, read through a given context; getString gives null when nothing is
     * stored.
     */
    public static class PreferencesUtils {
        public static String getString(Context context, String key) {
            return PrefUtils.prefs(context).getString(key, null);
        }

        /** Stores the value's text form. */
        public static void putString(Context context, String key, Object value) {
            PrefUtils.prefs(context).edit().putString(key, String.valueOf(value)).apply();
        }

        public static void remove(Context context, String key) {
            PrefUtils.prefs(context).edit().remove(key).apply();
        }
    }

    public static class PermissionUtils {
        public static boolean hasPermission(String permission) {
            return ContextCompat.checkSelfPermission(appContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static class AppUtil {
        private static final String PREF_SEARCH_HISTORY = "pref_search_history";
        private static final int MAX_HISTORY = 10;

        /**
         * Opens the detail screen that matches the good's class; other classes do nothing.
         */
        public static void switchGood(Context ctx, Good good) {
            if (ctx == null || good == null) {
                return;
            }
            String cls = good.productClass;
            if ("商品".equals(cls)) {
                GoodDisplayActivity.start(ctx, good);
            } else if ("服务".equals(cls)) {
                ServiceDisplayActivity.start(ctx, good);
            } else if ("保险".equals(cls)) {
                InsuranceDetailActivity.start(ctx, good);
            } else if ("旅游".equals(cls)) {
                TourDetailActivity.start(ctx, good);
            } else {
                Logger.w(TAG, "switchGood: no screen for product class " + cls);
            }
        }

        /**
         * Opens what a link (an ad or a message) points at, chosen by its LinkType; a link of
         * no or an unknown type does nothing.
         */
        public static void switchLinkable(Context ctx, Linkable link) {
            if (ctx == null || link == null || link.type == null) {
                return;
            }
            String url = link.url;
            switch (link.type) {
                case LinkType.TYPE_WEB:
                    WebViewActivity.start(ctx, titleOf(link), url);
                    break;
                case LinkType.TYPE_SHOP_LIST:
                    ShopListRequestActivity.start(ctx, url);
                    break;
                case LinkType.TYPE_SHOP:
                    Shop shop = new Shop();
                    shop.url = url;
                    TechnicianShopActivity.start(ctx, shop);
                    break;
                case LinkType.TYPE_PRODUCT_LIST:
                case LinkType.TYPE_SERVICE_LIST:
                    GoodListRequestActivity.start(ctx, url);
                    break;
                case LinkType.TYPE_PRODUCT:
                    switchGood(ctx, linkedGood(link, "商品"));
                    break;
                case LinkType.TYPE_SERVICE:
                    switchGood(ctx, linkedGood(link, "服务"));
                    break;
                case LinkType.TYPE_TOUR:
                    switchGood(ctx, linkedGood(link, "旅游"));
                    break;
                case LinkType.TYPE_INSURANCE:
                    switchGood(ctx, linkedGood(link, "保险"));
                    break;
                case LinkType.TYPE_TOUR_LIST:
                    TourListActivity.start(ctx, url);
                    break;
                case LinkType.TYPE_INSURANCE_LIST:
                    InsuranceListActivity.start(ctx, url);
                    break;
                case LinkType.TYPE_FEATURED:
                    Ad ad;
                    if (link instanceof Ad) {
                        ad = (Ad) link;
                    } else {
                        ad = new Ad();
                        ad.type = link.type;
                        ad.url = url;
                        ad.title = titleOf(link);
                    }
                    WeeklyListActivity.start(ctx, ad);
                    break;
                case LinkType.TYPE_ORDER:
                    OrderListActivity.start(ctx);
                    break;
                default:
                    Logger.w(TAG, "switchLinkable: nothing to open for type " + link.type);
                    break;
            }
        }

        private static String titleOf(Linkable link) {
            if (link instanceof Ad) {
                return ((Ad) link).title;
            }
            if (link instanceof Message) {
                return ((Message) link).subject;
            }
            return "";
        }

        /** A good known only by its url; the detail screen loads the rest. */
        private static Good linkedGood(Linkable link, String productClass) {
            Good good = new Good();
            good.url = link.url;
            good.name = titleOf(link);
            good.productClass = productClass;
            return good;
        }

        /**
         * The last path segment of an object url, e.g. ".../products/12/" gives "12"; "" for
         * no url.
         */
        public static String getIdFromUrl(String url) {
            if (StringUtils.isNullOrEmpty(url)) {
                return "";
            }
            String s = url;
            int q = s.indexOf('?');
            if (q >= 0) {
                s = s.substring(0, q);
            }
            while (s.endsWith("/")) {
                s = s.substring(0, s.length() - 1);
            }
            return s.substring(s.lastIndexOf('/') + 1);
        }

        /** Opens the dialer with the number filled in. */
        public static void contact(Context ctx, String mobile) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }

        public static void copyToClipboard(String text) {
            ClipboardManager cm = (ClipboardManager) appContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }

        /** Starts WeChat's main screen (throws on start when WeChat is not installed). */
        public static Intent getWechatIntent() {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /** The photos of a grid without its "add" tile. */
        public static List<Photo> getDisplayImages(List<Photo> photos) {
            List<Photo> result = new ArrayList<>();
            if (photos != null) {
                for (Photo p : photos) {
                    if (p != null && !Photo.FLAG_ADD.equals(p.url)) {
                        result.add(p);
                    }
                }
            }
            return result;
        }

        public static List<Photo> urlsToPhotots(List<String> urls) {
            List<Photo> photos = new ArrayList<>();
            if (urls != null) {
                for (String url : urls) {
                    Photo p = new Photo();
                    p.url = url;
                    photos.add(p);
                }
            }
            return photos;
        }

        /** The code of the cached district of that name; "" when none matches. */
        public static String getDistrictCodeByName(String name) {
            List<District> districts = CacheUtils.getDistricts();
            if (name != null && districts != null) {
                for (District d : districts) {
                    if (name.equals(d.name)) {
                        return d.code;
                    }
                }
            }
            return "";
        }

        /**
         * The half-hour slot index (from 08:00) at which opening hours such as "09:00-21:00"
         * start; 0 when they are not given.
         */
        public static int getServiceAvaliableIndex(String openTime) {
            if (StringUtils.isNullOrEmpty(openTime)) {
                return 0;
            }
            Matcher m = Pattern.compile("(\\d{1,2}:\\d{2})").matcher(openTime);
            return m.find() ? Math.max(0, ServiceTime.getIndex(m.group(1))) : 0;
        }

        /**
         * Bookable dates from today on, each with the half-hour slots from 08:00 to 21:30.
         */
        public static List<ServiceDate> getServiceDateList(int days) {
            List<ServiceDate> dates = new ArrayList<>();
            SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar cal = Calendar.getInstance();
            for (int i = 0; i < days; i++) {
                ServiceDate date = new ServiceDate();
                date.fullDate = full.format(cal.getTime());
                date.date = ServiceDate.getShortDateFromFullDate(date.fullDate);
                date.week = ServiceDate.getWeekFromFullDate(date.fullDate);
                date.display = ServiceDate.getDisplayNear3daysFromFullDate(date.fullDate);
                if (StringUtils.isNullOrEmpty(date.display)) {
                    date.display = date.date;
                }
                date.times = new ArrayList<>();
                for (int minutes = 8 * 60; minutes < 22 * 60; minutes += 30) {
                    ServiceTime time = new ServiceTime();
                    time.displayTime = String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
                    time.type = ServiceTime.TYPE_AVALIABLE;
                    time.timeMillis = ServiceTime.getTimeMillis(time.displayTime);
                    date.times.add(time);
                }
                dates.add(date);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            return dates;
        }

        /** Today as yyyy-MM-dd. */
        public static String getToday() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        }

        /** Calendar.DAY_OF_WEEK (Sunday = 1) as "周日".."周六". */
        public static String getWeekString(int dayOfWeek) {
            String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            return dayOfWeek >= 1 && dayOfWeek <= 7 ? names[dayOfWeek - 1] : "";
        }

        /** The shop's distance in metres as "850m" or "1.2km"; "" when unknown. */
        public static String getShopDistance(Shop shop) {
            if (shop == null || shop.distance <= 0) {
                return "";
            }
            if (shop.distance < 1000) {
                return (int) shop.distance + "m";
            }
            return new DecimalFormat("0.0").format(shop.distance / 1000) + "km";
        }

        /**
         * Puts the keyword first in the stored search history (a JSON array of strings, read by
         * SearchActivity), without repeats and at most MAX_HISTORY long.
         */
        public static void saveHistory(String keyword) {
            if (StringUtils.isNullOrEmpty(keyword)) {
                return;
            }
            List<String> history = new ArrayList<>();
            history.add(keyword);
            String saved = PrefUtils.getString(PREF_SEARCH_HISTORY);
            if (!StringUtils.isNullOrEmpty(saved)) {
                try {
                    JSONArray arr = new JSONArray(saved);
                    for (int i = 0; i < arr.length() && history.size() < MAX_HISTORY; i++) {
                        String s = arr.getString(i);
                        if (!history.contains(s)) {
                            history.add(s);
                        }
                    }
                } catch (JSONException e) {
                    Logger.w(TAG, "bad search history, starting anew");
                }
            }
            PrefUtils.saveString(PREF_SEARCH_HISTORY, new JSONArray(history).toString());
        }
    }

    /**
     * Share texts carrying a short code "￥" + type letter + base-36 id + "￥": p product, i
     * insurance, t tour, s shop, m technician. Pasting such a text into the app opens the item.
     */
    public static class ShortUrlUtils {
        private static final Pattern CODE = Pattern.compile("￥([pitsm])([0-9a-z]+)￥");

        private static String content(String what, String name, String type, int id, String url) {
            int realId = id > 0 ? id : parseId(url);
            return "我在长信养生发现了" + what + "「" + (name == null ? "" : name) + "」，复制这条信息￥"
                    + type + Integer.toString(Math.max(realId, 0), 36) + "￥后打开长信养生App查看";
        }

        private static int parseId(String url) {
            try {
                return Integer.parseInt(AppUtil.getIdFromUrl(url));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        public static String goodToClipContent(Good good) {
            return content("一个好项目", good.name, "p", good.id, good.url);
        }

        public static String insuranceToClipContent(Good good) {
            return content("一份保险", good.name, "i", good.id, good.url);
        }

        public static String tourToClipContent(Good good) {
            return content("一条旅游线路", good.name, "t", good.id, good.url);
        }

        public static String shopToClipContent(Shop shop) {
            return content("一家好店", shop.name, "s", shop.id, shop.url);
        }

        public static String techToClipContent(Technician tech) {
            return content("一位技师", tech.name, "m", tech.id, tech.url);
        }

        public static boolean isValidateClipContent(String content) {
            return content != null && CODE.matcher(content).find();
        }

        /** The type letter of the code in the text; "" when there is none. */
        public static String getClipType(String content) {
            Matcher m = content == null ? null : CODE.matcher(content);
            return m != null && m.find() ? m.group(1) : "";
        }

        /** The id in the code; -1 when there is none or it does not decode. */
        public static int decode(String content) {
            Matcher m = content == null ? null : CODE.matcher(content);
            if (m == null || !m.find()) {
                return -1;
            }
            try {
                return Integer.parseInt(m.group(2), 36);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    public static class QiniuUtils {
        /** The upload host; a placeholder that the backend replacement answers. */
        private static final String UPLOAD_HOST = "upload.example";

        /**
         * Uploads over plain http to UPLOAD_HOST only: a fixed zone (no zone query), the system
         * resolver (no SDK DNS), and the SDK's upload statistics (sent to Qiniu's log server)
         * off.
         */
        public static Configuration getUploadConfig() {
            com.qiniu.android.collect.Config.isRecord = false;
            com.qiniu.android.collect.Config.isUpload = false;
            return new Configuration.Builder()
                    .zone(new FixedZone(new String[]{UPLOAD_HOST}))
                    .useHttps(false)
                    .dns(null)
                    .build();
        }

        /** The grid thumbnail form of a stored image: 300px wide, cropped square. */
        public static String getProductGridUrl(String url) {
            if (StringUtils.isNullOrEmpty(url) || !url.startsWith("http")) {
                return url;
            }
            return url + (url.contains("?") ? "&" : "?") + "imageView2/1/w/300/h/300";
        }
    }

    public static class TimeUtils {
        private static final Pattern ISO = Pattern.compile(
                "^(\\d{4}-\\d{2}-\\d{2})[T ](\\d{2}:\\d{2})(:\\d{2})?(\\.\\d+)?(Z|[+-]\\d{2}:?\\d{2})?$");

        /**
         * A server time such as "2017-03-05T10:20:30.123+08:00" as local "2017-03-05 10:20";
         * text of another form is returned as it is, null as "".
         */
        public static String getDisplayTime(String time) {
            if (StringUtils.isNullOrEmpty(time)) {
                return "";
            }
            Matcher m = ISO.matcher(time.trim());
            if (!m.matches()) {
                return time;
            }
            String zone = m.group(5);
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            if (zone != null) {
                in.setTimeZone(TimeZone.getTimeZone("GMT" + (zone.equals("Z") ? "" : zone)));
            }
            try {
                Date date = in.parse(m.group(1) + " " + m.group(2) + (m.group(3) == null ? ":00" : m.group(3)));
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
            } catch (ParseException e) {
                return time;
            }
        }
    }

    public static class AnimUtils {
        /** A spinner: one full turn per second, repeated. */
        public static Animation getLoadingAnimation() {
            RotateAnimation anim = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(1000);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setInterpolator(new LinearInterpolator());
            return anim;
        }
    }

    public static class FileSizeUtil {
        /** Bytes in a file, or in all files below a folder. */
        public static long getFolderOrFilesSize(String path) {
            return path == null ? 0 : sizeOf(new File(path));
        }

        private static long sizeOf(File f) {
            if (!f.exists()) {
                return 0;
            }
            if (f.isFile()) {
                return f.length();
            }
            long size = 0;
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    size += sizeOf(c);
                }
            }
            return size;
        }

        /** e.g. "0B", "512B", "1.50KB", "2.25MB", "1.00GB". */
        public static String formetFileSize(long size) {
            DecimalFormat df = new DecimalFormat("0.00");
            if (size <= 0) {
                return "0B";
            } else if (size < 1024) {
                return size + "B";
            } else if (size < 1024 * 1024) {
                return df.format(size / 1024d) + "KB";
            } else if (size < 1024 * 1024 * 1024) {
                return df.format(size / (1024d * 1024)) + "MB";
            }
            return df.format(size / (1024d * 1024 * 1024)) + "GB";
        }
    }

    public static class IMUtils {
        /** The chat account of a user is the user's mobile number. */
        public static String getIMAccountByMobile(String mobile) {
            return mobile;
        }
    }

    public static class ImageLoaderOptionUtils {
        public static DisplayImageOptions getDisplayImageOptions(int placeholderRes) {
            return new DisplayImageOptions.Builder()
                    .showImageOnLoading(placeholderRes)
                    .showImageForEmptyUri(placeholderRes)
                    .showImageOnFail(placeholderRes)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
    }

    public static class ImageUtil {
        public static Bitmap resize(Bitmap bitmap, int width, int height) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
    }

    public static class MathUtils {
        /** Six decimals, the precision a map coordinate is sent with. */
        public static String formatLatLng(double value) {
            return String.format(Locale.US, "%.6f", value);
        }

        /** current of total as a whole percent, 0 when total is unknown. */
        public static int getProgress(int current, int total) {
            if (total <= 0) {
                return 0;
            }
            return (int) (current * 100L / total);
        }
    }

    /**
     * Navigation in the Baidu or Gaode (AMap) map apps.
     */
    public static class NaviUtils {
        private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
        private static final String GAODE_PACKAGE = "com.autonavi.minimap";

        public static boolean isBaiduInstalled(Context ctx) {
            return isInstalled(ctx, BAIDU_PACKAGE);
        }

        public static boolean isGaodeInstalled(Context ctx) {
            return isInstalled(ctx, GAODE_PACKAGE);
        }

        private static boolean isInstalled(Context ctx, String pkg) {
            try {
                ctx.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /** Driving directions in Baidu Maps from the current place to the point (bd09ll). */
        public static void openBaiduNavi(Context ctx, LatLng dest) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                    + dest.latitude + "," + dest.longitude + "|name:目的地&coord_type=bd09ll&mode=driving"));
            intent.setPackage(BAIDU_PACKAGE);
            ctx.startActivity(intent);
        }

        /**
         * Navigation in Gaode to the point, given in Baidu's bd09ll coordinates and turned into
         * the gcj02 ones Gaode takes.
         */
        public static void openGaoDeMap(Context ctx, double lat, double lng) {
            double x = lng - 0.0065;
            double y = lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
                    + ctx.getPackageName() + "&lat=" + z * Math.sin(theta) + "&lon=" + z * Math.cos(theta)
                    + "&dev=0&style=2"));
            intent.setPackage(GAODE_PACKAGE);
            ctx.startActivity(intent);
        }
    }

    public static class ShareUtils {
        /** The targets the share dialog offers: WeChat friends and WeChat Moments. */
        public static List<ShareItem> getShareItems() {
            List<ShareItem> items = new ArrayList<>();
            items.add(new ShareItem("微信好友", R.drawable.icon_share_wechat, ShareItem.TYPE_WECHAT));
            items.add(new ShareItem("朋友圈", R.drawable.icon_share_moments, ShareItem.TYPE_MOMENT));
            return items;
        }
    }
}
