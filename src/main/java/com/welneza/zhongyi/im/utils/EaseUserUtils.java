/*
 * Fills avatar image views and nickname text views for chat users. The username "cx_service" gets
 * a fixed icon and label. Other names are resolved through ChatProfileMgr.getUser, and when that
 * returns null a grey placeholder or the raw username is shown while a profile request by phone is
 * started. Only setUserNick updates its view when that request succeeds. getUserInfo instead asks
 * EaseUI's profile provider.
 */
package com.welneza.zhongyi.im.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.im.controller.EaseUI;
import com.welneza.zhongyi.im.domain.EaseUser;
import com.welneza.zhongyi.im.mgrs.ChatProfileMgr;
import com.welneza.zhongyi.model.UserInfo;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;

import java.util.Map;

public class EaseUserUtils {

    static EaseUI.EaseUserProfileProvider userProvider;

    static {
        // The provider is read once when the class loads; if EaseUI had none then, getUserInfo
        // returns null on every call, even if a provider is set later.
        userProvider = EaseUI.getInstance().getUserProfileProvider();
    }

    /**
     * get EaseUser according username
     */
    public static EaseUser getUserInfo(String username){
        if(userProvider != null)
            return userProvider.getUser(username);

        return null;
    }

    /**
     * set user avatar
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView){
        if (username.equals("cx_service")) {
            imageView.setImageResource(R.drawable.icon_im_service);
        } else {
            UserInfo tmpInfo = ChatProfileMgr.getInstance().getUser(username);
            if (tmpInfo != null) {
                // Loads the avatar from the profile's avatar field and shows the grey shape if the
                // load fails.
                Glide.with(context).load(tmpInfo.avatar).error(R.drawable.shape_default_grey).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.shape_default_grey);
                // This request's listener does nothing, so the placeholder stays until the avatar
                // is set again.
                final ProfilePresenter p = new ProfilePresenter(new SimpleSuccessFailListener() {
                    @Override
                    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {

                    }
                });

                p.getProfileByPhone(username);
            }
        }
    }

    /**
     * set user's nickname
     */
    public static void setUserNick(final String username, final TextView textView){
        // This check comes before the null check on textView, so a null view with this username
        // would still be dereferenced.
        if (username.equals("cx_service")) {
            textView.setText("在线问诊");
        } else if (textView != null) {
            UserInfo tmpInfo = ChatProfileMgr.getInstance().getUser(username);
            if (tmpInfo != null) {
                textView.setText(tmpInfo.name);
            } else {
                textView.setText(username);
                // On a database miss getUser has already started its own request; this second
                // request is the one whose result replaces the raw username.
                final ProfilePresenter p = new ProfilePresenter(new SimpleSuccessFailListener() {
                    @Override
                    public void onCompleted(int action, final boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
                        // post moves the text update onto the TextView's UI thread queue,
                        // whichever thread the callback runs on.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                // On failure or a null result, the raw username set earlier stays
                                // visible.
                                if (success) {
                                    UserInfo tmpInfo = (UserInfo) resultObj;
                                    if (tmpInfo != null) {
                                        textView.setText(tmpInfo.name);
                                    }
                                }
                            }
                        });
                    }
                });

                p.getProfileByPhone(username);
            }
        }
    }
}
