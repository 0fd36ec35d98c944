/*
 * Shows one technician's profile screen: header details, a two-tab pager of the technician's items
 * and customer comments, up to three service dates, and controls to follow, chat with, share and
 * open the technician's shop. The Technician arrives as a Serializable intent extra and is held in
 * tech, which every handler reads. onCreate binds views, builds the pager and fills the header. It
 * then asks TechnicianPresenter for service times and the favourite state. The presenter answers
 * through onCompleted, whose action code picks which view to refresh. The follow checkbox and
 * those replies meet in tech.favourited, which decides whether a request is sent at all.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.fragment.ServiceTimeViewMgr;
import com.welneza.zhongyi.im.ui.ChatActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.fragments.TechsCommentsFragment;
import com.welneza.zhongyi.ui.fragments.TechsItemGridFragment;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.LevelView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TechnicianActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.banner_middle)
    ImageView bannerMiddle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.techs_avaliable_time)
    LinearLayout avaliableTime;
    @BindView(R.id.tech_shop_name)
    TextView techShopName;
    @BindView(R.id.tech_shop_container)
    LinearLayout techShopContainer;
    @BindView(R.id.techs_level)
    LevelView techsLevel;

    @BindView(R.id.tech_avatar)
    CircularImage techAvatar;
    @BindView(R.id.tech_name)
    TextView techName;
    @BindView(R.id.tech_sales)
    TextView techSales;
    @BindView(R.id.tech_title)
    TextView techTitle;
    @BindView(R.id.techs_skills)
    TextView techsSkills;
    @BindView(R.id.techs_avaliable_time_container)
    LinearLayout avaliableTimeContainer;

    @BindView(R.id.tech_favourite)
    CheckBox techFavourite;
    @BindView(R.id.tech_contact)
    TextView techContact;

    /**
     * Technician read from the intent extra; if the extra is absent the activity finishes at once
     * and nothing else touches this field.
     */
    private Technician tech;
    private ProfilePresenter profilePresenter;

    private TechnicianPresenter presenter;
    /**
     * Service dates from the last successful times request; stays null if that request fails, and
     * then tapping the time row only shows a toast.
     */
    private List<ServiceDate> dates;

    /**
     * Launch helper; the "technician" key must match the one onCreate reads back with
     * getSerializableExtra, or the screen closes immediately.
     */
    public static void start(Context ctx, Technician technician) {
        Intent intent = new Intent(ctx, TechnicianActivity.class);
        intent.putExtra("technician", technician);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician);

        tech = (Technician) getIntent().getSerializableExtra("technician");
        if (tech == null) {
            Logger.w(TAG, "params tech is missing...");
            // Finishing here skips view binding and presenter creation, so no click or callback
            // code runs against unbound fields.
            finish();
        } else {
            // An id of -1 means the object carries only its URL, so the numeric id is taken from
            // it; parseInt throws if the extracted text is not a number.
            if (tech.id == -1) {
                tech.id = Integer.parseInt(Utils.AppUtil.getIdFromUrl(tech.url));
                Logger.w(TAG, "tech.id " + tech.id);
            }
            // Binding comes after the null check and before initialViews, which dereferences the
            // bound fields.
            ButterKnife.bind(this);

            presenter = new TechnicianPresenter(this);
            profilePresenter = new ProfilePresenter(this);
            initialViews();
            updateTechnicianInfo();
            // Both requests go out only after the views are bound, because their results arrive in
            // onCompleted and write to those views.
            presenter.getTechnicianTimes(tech.id + "");
            presenter.isTechFavourited(tech);
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("技师");
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitleRightTextDrawable("", R.drawable.icon_share);
        titleLayout.setTitleRightVisibility(true);
        titleLayout.setTitleColor(getResources().getColor(R.color.colorPrimary));

        avaliableTime.setOnClickListener(this);
        techShopContainer.setOnClickListener(this);
        techFavourite.setOnCheckedChangeListener(this);
        techContact.setOnClickListener(this);

        // Banner height is a fifth of the screen width, e.g. a 1080 px wide screen gives a 216 px
        // tall banner.
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) bannerMiddle.getLayoutParams();
        bannerParams.height = InitManager.getInstance().getScreenWidth() / 5;
        bannerMiddle.setLayoutParams(bannerParams);

        // Fragment order fixes tab order: index 0 is the item grid and index 1 the comments,
        // matching the titles set below.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(TechsItemGridFragment.newInstance(tech));
        fragments.add(TechsCommentsFragment.newInstance(tech));
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);

        // These run after setupWithViewPager because that call builds the tabs from the adapter;
        // titles set earlier would not survive it.
        tabLayout.getTabAt(0).setText("全部项目");
        tabLayout.getTabAt(1).setText("顾客评价");
    }

    @Override
    public void onTitleRightClicked() {
        Logger.d(TAG, "onTitleRightClicked");
        if (tech != null) {
            // The share text is built once and used for both the dialog body and the clipboard
            // copy, so the user pastes exactly what they saw.
            final String shortStr = Utils.ShortUrlUtils.techToClipContent(tech);
            new DlgMgr().showConfirmCancelDialog(
                    this, "分享", shortStr, "去粘贴", "取消"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.AppUtil.copyToClipboard(shortStr);
                            // Starting the external app throws if it cannot be resolved; the text
                            // is already on the clipboard and a toast asks the user to install the
                            // app.
                            try {
                                startActivity(Utils.AppUtil.getWechatIntent());
                            } catch (Exception e) {
                                Logger.w(TAG, "open wechat failed: " + e.toString());
                                showToast("请先安装微信客户端~");
                            }
                        }
                    }, null);
        }
    }

    /**
     * Every header field is filled whenever tech is present, with or without an avatar; the work
     * is posted with runOnUiThread.
     */
    private void updateTechnicianInfo() {
        if (tech != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(TechnicianActivity.this).load(tech.avatar).error(R.drawable.shape_default_grey).into(techAvatar);
                    techName.setText(tech.name);
                    techsLevel.setLevel(tech.level);
                    techSales.setText(tech.saleCount + "");
                    techsSkills.setText(tech.feature);
                    techShopName.setText(tech.getDisplayShop());
                    techTitle.setText(tech.getTitle());
                    // When the display shop name contains a fixed text, the shop row and its
                    // divider are hidden, so no tap can reach the shop screen.
                    if(tech.getDisplayShop().contains("长信")){
                        techShopContainer.setVisibility(View.GONE);
                        findViewById(R.id.shop_divider).setVisibility(View.GONE);
                    }
                    // The profile lookup by phone is made only when a phone is present.
                    if (!Utils.StringUtils.isNullOrEmpty(tech.phone))
                        profilePresenter.getProfileByPhone(tech.phone);
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tech_shop_container:
                // With no shop attached the tap does nothing.
                if (tech.shop != null)
                    TechnicianShopActivity.start(this, tech.shop);
                break;

            case R.id.techs_avaliable_time:
                // dates is null or empty until a successful times response, so an early tap or a
                // failed load only shows a toast.
                if (dates == null || dates.isEmpty()) {
                    showToast("获取可用时间失败");
                } else {
                    avaliableTime.setEnabled(false);
                    new DlgMgr().showTechsAvaliableTimeDialog(this, dates, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            avaliableTime.setEnabled(true);
                        }
                    });
                }
                break;

            case R.id.tech_contact:
                // Chat needs a signed-in user; without one the login screen opens and nothing else
                // happens.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.start(this, true);
                } else {
                    if (tech == null || Utils.StringUtils.isNullOrEmpty(tech.phone)) {
                        showToast("获取技师联系方式失败");
                    } else {
                        ChatActivity.start(this, tech.phone);
                    }
                }
                break;
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // technician service times loaded
            case -2147482571:
                if (success) {
                    // Unchecked cast: resultObj must be a List of ServiceDate for this action.
                    dates = (List<ServiceDate>) resultObj;
                    Logger.d(TAG, "service data get: "
                            + (dates == null ? "null"
                            : ("data.size: " + dates.size())
                    ));
                    updateServiceTimes();
                }
                break;

            // add to favourites finished
            case -2147482569:
                // View updates are posted with runOnUiThread so they run on the main thread
                // whatever thread the reply comes on. The box is resynced to tech.favourited on
                // success and failure alike, which undoes the tick when the request failed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            showToast("收藏失败 " + failReason);
                        }
                        // setChecked here fires onCheckedChanged again; the tech.favourited checks
                        // there keep this echo from sending another request.
                        techFavourite.setChecked(tech.favourited);
                        techFavourite.setText(tech.favourited ? "已关注" : "关注TA");
                    }
                });
                break;

            // remove from favourites finished
            case -2147482568:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            showToast("取消收藏失败 " + failReason);
                        }
                        techFavourite.setChecked(tech.favourited);
                        techFavourite.setText(tech.favourited ? "已关注" : "关注TA");
                    }
                });
                break;

            // favourite state checked
            case -2147482567:
                // Initial state from isTechFavourited; it only mirrors tech.favourited into the
                // box and its label.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        techFavourite.setChecked(tech.favourited);
                        techFavourite.setText(tech.favourited ? "已关注" : "关注TA");
                    }
                });
                break;
        }
    }

    /**
     * Rebuilds the time rows on the main thread; removeAllViews first keeps repeated responses
     * from stacking duplicate rows.
     */
    private void updateServiceTimes() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                avaliableTimeContainer.removeAllViews();
                if (dates != null && !dates.isEmpty()) {
                    // At most three dates are shown: 5 dates give rows for indices 0 to 2, while 2
                    // dates give two rows.
                    int maxDisplay = 3;
                    if (dates.size() < maxDisplay) {
                        maxDisplay = dates.size();
                    }
                    for (int i = 0; i < maxDisplay; i++) {
                        View v = ServiceTimeViewMgr.getAvaliableItemView((ServiceDate) dates.get(i));
                        avaliableTimeContainer.addView(v);
                    }
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tech_favourite:
                // Ticking while signed out opens login and unticks the box; that untick calls back
                // here with isChecked false, and because tech.favourited is still false no removal
                // is sent.
                if (isChecked && InitManager.getInstance().getUser() == null) {
                    LoginActivity.start(this, true);
                    buttonView.setChecked(false);
                } else {
                    if (isChecked) {
                        // A request is sent only when the box disagrees with tech.favourited, so
                        // resyncs from onCompleted do not loop.
                        if (!tech.favourited)
                            presenter.addTechToFavourite(tech);
                    } else {
                        // Removal also needs favouriteUrl; without it no request is made and the
                        // box simply stays unticked.
                        if (tech.favourited && !Utils.StringUtils.isNullOrEmpty(tech.favouriteUrl))
                            presenter.removeTechFromFavourite(tech);
                    }
                }
                break;
        }
    }
}
