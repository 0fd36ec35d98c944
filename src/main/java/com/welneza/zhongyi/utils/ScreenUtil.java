package com.welneza.zhongyi.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * The screen's width and height in pixels, as {width, height}.
     */
    public static int[] getScreenWH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
