/*
 * Builds sample data for screens and chat: placeholder objects, comments with photos and a linked
 * product, single goods, image URLs, titles, chat accounts and reservable service items. Each
 * method is static and builds a fresh list or object on every call, with no shared state.
 * getTestPhoto supplies every image URL used for comment photos and product images.
 */
package com.welneza.zhongyi.utils;

import android.os.Build;

import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.commercial.model.ReservableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestUtils {

    /**
     * Returns size distinct plain Object instances; a size of zero or less yields an empty list
     * because the loop body never runs.
     */
    public static List<Object> getTestObjs(int size) {
        List<Object> objs = new ArrayList<Object>();
        for (int i = 0; i < size ; i++) {
            objs.add(new Object());
        }
        return objs;
    }

    /**
     * Every comment gets five photos and its own new Good with id 28 and five images. Each URL is
     * picked independently by getTestPhoto, so repeats within one comment can occur.
     */
    public static List<Comment> getTestComments(int size) {
        List<Comment> cmts = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Comment cmt = new Comment();
            cmt.content = "这家好吃的很，强烈推荐。，这家好吃的很，强烈推荐，这家好吃的很，强烈推荐，这家好吃的很，强烈推荐";
            // The rating is computed from size, not i, so all comments from one call share it, and
            // it always stays within 1 to 5: size 7 gives 2, size 10 gives 5.
            cmt.rating = size%5 == 0? 5: size%5;
            cmt.time = "2016-07-11";
            cmt.username = "TestUser";

            List<Photo> cmtPhotos = new ArrayList<>();
            for (int j = 0; j < 5; j++) {
                Photo cmtPhoto = new Photo();
                cmtPhoto.url = getTestPhoto();
                cmtPhotos.add(cmtPhoto);
            }
            cmt.photos = cmtPhotos;

            Good good = new Good();
            good.id = 28;
            good.url = "http://api.example/api/products/28/";
            good.name = "六味地黄丸";

            List<String> imgs = new ArrayList<>();
            for (int j = 0; j < 5; j++) {
                imgs.add(getTestPhoto());
            }
            good.images = imgs;

            cmt.good = good;

            cmts.add(cmt);
        }
        return cmts;
    }

    /**
     * Only url is set; every other field keeps its default value.
     */
    public static Good getTestGood() {
        Good good = new Good();
        good.url = "http://shop.example/api/products/25/";
        return good;
    }

    /**
     * A new Random is created on each call and picks one of the seven URLs with equal chance.
     */
    public static String getTestPhoto() {
        String[] photos = new String[] {
                "http://www.ytxww.com/upload/image/201203/20120309100442708165.jpg",
                "http://img3.redocn.com/tupian/20150806/weimeisheyingtupian_4779232.jpg",
                "http://4493bz.1985t.com/uploads/allimg/141204/4-141204095J8.jpg",
                "http://image.xcar.com.cn/attachments/a/day_111128/2011112813_13bef7047ddcaa063d94bvHJ3Ie1ksVq.jpg",
                "http://images.china.cn/attachement/jpg/site1000/20121115/002564bb221c120eb3470c.jpg",
                "http://image72.360doc.com/DownloadImg/2014/05/2605/42035151_4.jpg",
                "http://img1.3lian.com/2015/w7/85/d/101.jpg",
        };
        Random random = new Random();
        int index = random.nextInt(photos.length);
        return photos[index];
    }

    public static String getTestAvatar() {
        return "drawable://2130838042";
    }

    /**
     * Returns nine identical entries.
     */
    public static List<String> getTestTitles() {
        List<String> tests = new ArrayList<>();
        tests.add("按摩");
        tests.add("按摩");
        tests.add("按摩");
        tests.add("按摩");
        tests.add("按摩");
        tests.add("按摩");
        tests.add("按摩");
        tests.add("按摩");
        tests.add("按摩");
        return tests;
    }

    /**
     * Devices below API level N take the second account. getIMTestPeerAccount swaps the same pair,
     * so two devices on opposite sides of that level each see the other as their peer.
     */
    public static String getIMTestAccount() {
        String account = "imtestuser1";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) account = "imtestuser2";
        return account;
    }

    /**
     * Returns a fixed string with no lookup.
     */
    public static String getIMTestPassword() {
        return "IM_TEST_PASSWORD";
    }

    public static String getIMTestPeerAccount() {
        String account = "imtestuser2";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) account = "imtestuser1";
        return account;
    }

    public static String getIMPublicTestPeerAccount() {
        return "13900000000";
    }

    /**
     * The size argument is not read; the list always holds the same six items with ids 0 to 5 and
     * the same duration string.
     */
    public static List<ReservableItem> getReservableItems(int size) {
        List<ReservableItem> cmts = new ArrayList<>();

        cmts.add(new ReservableItem(0,"全身理疗","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));
        cmts.add(new ReservableItem(1,"全身深度理疗","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));
        cmts.add(new ReservableItem(2,"头颈肩理疗(坐)","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));
        cmts.add(new ReservableItem(3,"泰式按摩","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));
        cmts.add(new ReservableItem(4,"足疗","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));
        cmts.add(new ReservableItem(5,"鱼疗","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));

        return cmts;
    }

    /**
     * Same shape as getReservableItems, but the first two names differ; size is again not read.
     */
    public static List<ReservableItem> getReservableMoreItems(int size) {
        List<ReservableItem> cmts = new ArrayList<>();

        cmts.add(new ReservableItem(0,"中式推拿","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));
        cmts.add(new ReservableItem(1,"头颈肩理疗(躺)","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));
        cmts.add(new ReservableItem(2,"头颈肩理疗(坐)","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));
        cmts.add(new ReservableItem(3,"泰式按摩","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));
        cmts.add(new ReservableItem(4,"足疗","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));
        cmts.add(new ReservableItem(5,"鱼疗","全身理疗全身理疗全身理疗全身理疗全身理疗全身理疗","60分钟"));

        return cmts;
    }
}
