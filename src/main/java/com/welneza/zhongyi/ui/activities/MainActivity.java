/*
 * The main screen: the four tabs (home, technicians, messages, me) in a pager that only the bottom
 * bar switches. Screens the tabs start for a result (login 4, profile edit 7, charge 20) are
 * started from this activity, so their results arrive here and are handed on to the tabs. The
 * message tab's button carries a red dot while the server counts unread notifications. An Ad
 * passed in under "ad" is opened through Utils.AppUtil.switchLinkable.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.ui.fragments.HomeFragment;
import com.welneza.zhongyi.ui.fragments.MsgFragment;
import com.welneza.zhongyi.ui.fragments.ProfileFragment;
import com.welneza.zhongyi.ui.fragments.TechnicianFragment;
import com.welneza.zhongyi.ui.presenters.MsgPresenter;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CtrlableViewPager;
import com.welneza.zhongyi.widgets.TabRadioButton;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, SimpleSuccessFailListener {

    private CtrlableViewPager viewpager;
    private RadioGroup tabs;
    private TabRadioButton msgTab;

    private HomeFragment homeFragment;
    private TechnicianFragment technicianFragment;
    private MsgFragment msgFragment;
    private ProfileFragment profileFragment;

    private MsgPresenter msgPresenter;
    private ProfilePresenter profilePresenter;

    public static void start(Context ctx) {
        start(ctx, null);
    }

    /**
     * ad may be null; a given ad is opened once the tabs are up.
     */
    public static void start(Context ctx, Ad ad) {
        Intent intent = new Intent(ctx, MainActivity.class);
        if (ad != null) {
            intent.putExtra("ad", ad);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initialViews();
        openAd(getIntent());
    }

    @Override
    protected void initialViews() {
        viewpager = (CtrlableViewPager) findViewById(R.id.main_viewpager);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        msgTab = (TabRadioButton) findViewById(R.id.tab_msg);

        homeFragment = HomeFragment.newInstance();
        technicianFragment = TechnicianFragment.newInstance();
        msgFragment = MsgFragment.newInstance();
        profileFragment = ProfileFragment.newInstance(InitManager.getInstance().getMobile());

        // The list order is the page order and matches the buttons of the bottom bar.
        ArrayList<Fragment> fgs = new ArrayList<>();
        fgs.add(homeFragment);
        fgs.add(technicianFragment);
        fgs.add(msgFragment);
        fgs.add(profileFragment);
        viewpager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fgs));
        // Every tab stays alive, so switching keeps each one as it was left.
        viewpager.setOffscreenPageLimit(fgs.size() - 1);
        // Only the bottom bar switches tabs; swipes belong to the pagers inside the tabs.
        viewpager.setScrollble(false);
        tabs.setOnCheckedChangeListener(this);

        msgPresenter = new MsgPresenter(this);
        profilePresenter = new ProfilePresenter(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openAd(intent);
    }

    private void openAd(Intent intent) {
        Ad ad = (Ad) intent.getSerializableExtra("ad");
        if (ad != null) {
            Utils.AppUtil.switchLinkable(this, ad);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (InitManager.getInstance().getUser() != null) {
            msgPresenter.getUnReadCount();
        } else {
            msgTab.setNotifyVisiable(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_home:
                viewpager.setCurrentItem(0, false);
                break;
            case R.id.tab_technician:
                viewpager.setCurrentItem(1, false);
                break;
            case R.id.tab_msg:
                viewpager.setCurrentItem(2, false);
                // The notice subjects are loaded only through reFetchData.
                msgFragment.reFetchData();
                break;
            case R.id.tab_profile:
                viewpager.setCurrentItem(3, false);
                if (profileFragment.inited()) {
                    profileFragment.fetchMyTechnician();
                } else {
                    profileFragment.init();
                }
                break;
        }
    }

    /**
     * The tabs start these screens with this activity, so the results come here: a login or a
     * profile edit refreshes the me tab (a login also the notices), a charge first reloads the
     * member info that holds the balance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                profileFragment.init();
                msgFragment.reFetchData();
                break;
            case 7:
                profileFragment.init();
                break;
            case 20:
                if (data != null && data.getSerializableExtra("charge") != null) {
                    profilePresenter.getMemberInfo();
                }
                break;
        }
    }

    @Override
    public void onCompleted(int action, boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // 未读消息数
            case -2147482593:
                if (success && resultObj != null) {
                    final int count = (Integer) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            msgTab.setNotifyVisiable(count > 0);
                        }
                    });
                }
                break;
            // 会员信息 (balance) after a charge
            case -2147482584:
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            profileFragment.init();
                        }
                    });
                }
                break;
        }
    }
}
