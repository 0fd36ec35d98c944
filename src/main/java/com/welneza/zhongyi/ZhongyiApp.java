package com.welneza.zhongyi;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application. It holds the city the user is in (located or picked) with its code, which
 * every request sends as the "citycode" header, and the last map fix; onCreate sets up the app
 * state, the crash handler, the OkGo client and the image loader.
 */
public class ZhongyiApp extends Application {

    /** Located city name; "" until a location arrives. */
    public static String city = "";
    /** Code of the current city, sent as the "citycode" header. */
    public static String citycode;
    public static double latitude;
    public static double longitude;

    @Override
    public void onCreate() {
        super.onCreate();
        InitManager.getInstance().init(this);
        ExcepHandler.getInstance().init(this);

        OkGo.init(this);
        setOkgo();

        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(InitManager.getInstance().getExternalImageCacheDir())))
                .build());
    }

    /**
     * Puts the current city code into OkGo's common headers; called again when the city changes.
     */
    public static void setOkgo() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("citycode", citycode);
        OkGo.getInstance().addCommonHeaders(headers);
    }
}
