/*
 * Shows a four-page swipeable introduction built from drawable images, with a radio-button row
 * that tracks the current page and an enter button that appears only on the last page. onCreate
 * records in preferences that the intro has been seen, keeps any Ad passed in, binds the views and
 * builds the pager. onPageSelected keeps the indicator and the button in step with the page.
 * Tapping the button opens MainActivity with the same Ad and closes this screen. Setup runs inside
 * try blocks that only print stack traces, so a failure leaves a partly built screen instead of a
 * crash.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.MyViewPagerAdapter;
import com.welneza.zhongyi.ui.viewmgr.IntroViewCreator;
import com.welneza.zhongyi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager splash_viewpager;
    private RadioGroup mRadioGroup;
    private TextView intro_enter;

    private IntroViewCreator creator1, creator2, creator3, creator4;

    private List<View> mViews;

    /**
     * The Ad extra is added only when non-null, so onCreate's hasExtra check separates the two
     * cases and the ad field stays null otherwise.
     */
    public static void start(Context ctx, Ad ad) {
        Intent intent = new Intent(ctx, IntroActivity.class);
        if (ad != null) {
            intent.putExtra("ad", ad);
        }
        ctx.startActivity(intent);
    }

    /**
     * Passed unchanged to MainActivity in switchOut; null when the intent carried no Ad.
     */
    private Ad ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        try {
            // The flag is written before the views are built, so the intro counts as seen even if
            // later setup throws; LauncherActivity reads the same key to decide whether to open
            // this screen.
            Utils.PrefUtils.saveBoolean("changxin_intro_v1", true);
            if (getIntent().hasExtra("ad")) {
                ad = (Ad) getIntent().getSerializableExtra("ad");
            }
            splash_viewpager = (ViewPager) findViewById(R.id.splash_viewpager);
            mRadioGroup = (RadioGroup) findViewById(R.id.radio);
            intro_enter = (TextView) findViewById(R.id.intro_enter);
            intro_enter.setOnClickListener(this);
            initViewPager();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void initialViews() {

    }

    /**
     * One page is made per drawable, in order intro1 to intro4, so page index 3 is the last page
     * that onPageSelected checks for.
     */
    private void initViewPager() {

        try {
            mViews = new ArrayList<>();
            creator1 = new IntroViewCreator(R.drawable.intro1, this);
            creator2 = new IntroViewCreator(R.drawable.intro2, this);
            creator3 = new IntroViewCreator(R.drawable.intro3, this);
            creator4 = new IntroViewCreator(R.drawable.intro4, this);


            LayoutInflater inflater = LayoutInflater.from(this);
            View v1 = creator1.getView(inflater);
            View v2 = creator2.getView(inflater);
            View v3 = creator3.getView(inflater);
            View v4 = creator4.getView(inflater);

            mViews.add(v1);
            mViews.add(v2);
            mViews.add(v3);
            mViews.add(v4);
            //customize pager adapter
            MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(mViews);
            splash_viewpager.setAdapter(mAdapter);
            splash_viewpager.setOnPageChangeListener(this);
            splash_viewpager.setCurrentItem(0);
            ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exits to MainActivity with the stored Ad, which may be null, and finishes so that back does
     * not return to the intro.
     */
    private void switchOut() {
        try {
            MainActivity.start(this, ad);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intro_enter:
                switchOut();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // With four pages, positions run from 0 to 3, so the modulo leaves them unchanged (3 %
            // 4 = 3). A missing child gives null, and setChecked then throws into the catch below.
            RadioButton btn = (RadioButton) mRadioGroup.getChildAt(position % mViews.size());
            if (intro_enter != null) {
                // Only page 3, the fourth page, shows the enter button; swiping back to an earlier
                // page hides it again.
                if (position == 3) {
                    intro_enter.setVisibility(View.VISIBLE);
                } else {
                    intro_enter.setVisibility(View.GONE);
                }
            }
            btn.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        creator1 = null;
        creator2 = null;
        creator3 = null;
        creator4 = null;
        finish();
    }
}
