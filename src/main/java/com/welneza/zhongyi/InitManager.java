package com.welneza.zhongyi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.welneza.zhongyi.commercial.model.Location;
import com.welneza.zhongyi.im.mgrs.ChatMgr;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.QiniuTokens;
import com.welneza.zhongyi.model.UserInfo;
import com.welneza.zhongyi.third.BDLocationService;
import com.welneza.zhongyi.third.OnLocationListener;
import com.welneza.zhongyi.third.PushMgr;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.Utils;

import java.io.File;

/**
 * App-wide state: the application context, the signed-in user and the stored credentials, the
 * last location fix, the Qiniu upload tokens and the image cache folders. ZhongyiApp.onCreate
 * calls init, which starts a fresh session state for the new application.
 */
public class InitManager {
    private static final String TAG = InitManager.class.getSimpleName();

    private static final String PREF_MOBILE = "pref_mobile";
    private static final String PREF_PASSWORD = "pref_password";
    /** Glide's disk cache folder inside the app's cache dir. */
    private static final String INTERNAL_IMAGE_CACHE = "image_manager_disk_cache";
    private static final String EXTERNAL_IMAGE_CACHE = "images";

    private static InitManager instance;

    private Context context;
    private LayoutInflater inflater;
    private UserInfo user;

    /** Last location fix (lat, lng, city); null until a location arrives. */
    public Location loc;
    /** Upload tokens, set by ProfileLogic from the qiniu-token answer. */
    public QiniuTokens uploadToken;
    /** Global off switch of the clipboard short-link check. */
    public boolean disableClipboardListener = false;

    private InitManager() {
    }

    public static synchronized InitManager getInstance() {
        if (instance == null) {
            instance = new InitManager();
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        inflater = LayoutInflater.from(context);
        user = null;
        loc = null;
        uploadToken = null;
        disableClipboardListener = false;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getMobile() {
        return Utils.PrefUtils.getString(PREF_MOBILE);
    }

    public String getPassword() {
        return Utils.PrefUtils.getString(PREF_PASSWORD);
    }

    public void saveMobileAndPassword(String mobile, String password) {
        Utils.PrefUtils.saveString(PREF_MOBILE, mobile);
        Utils.PrefUtils.saveString(PREF_PASSWORD, password);
    }

    /**
     * Ends the session: unbinds the push alias and the chat login, forgets the credentials, the
     * user and the user's caches, then returns to the main screen as a guest.
     */
    public void logout(Activity activity) {
        PushMgr.getInstance().removeAlias();
        ChatMgr.getInstance().logout();
        saveMobileAndPassword("", "");
        user = null;
        CacheUtils.destoryUserCache();
        MainActivity.start(activity);
        activity.finish();
    }

    /**
     * Asks the location service for one fix and keeps it in loc.
     */
    public void initLocation() {
        BDLocationService service = BDLocationService.getInstance();
        service.init(context);
        service.requestLocation(new OnLocationListener() {
            @Override
            public void onLocationReceived(boolean succ, Location location) {
                if (succ && location != null) {
                    loc = location;
                    Logger.d(TAG, "location: " + location.city + " " + location.lat + "," + location.lng);
                }
            }
        });
    }

    public String getInternalImageCacheDir() {
        return ensureDir(new File(context.getCacheDir(), INTERNAL_IMAGE_CACHE));
    }

    /**
     * The image cache on external storage (the app's cache dir there, or the internal one when
     * there is none); universal-image-loader keeps its disk cache here.
     */
    public String getExternalImageCacheDir() {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return ensureDir(new File(base, EXTERNAL_IMAGE_CACHE));
    }

    /**
     * A new file path in the external image cache, for a photo taken or picked before upload.
     */
    public String getExternalImageCachePath() {
        return getExternalImageCacheDir() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    private static String ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
