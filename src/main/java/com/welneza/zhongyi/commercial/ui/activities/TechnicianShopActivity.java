/*
 * Shows one shop's details, its technicians and two tabbed lists, starting from a Shop passed in
 * the launching Intent. onCreate reads that Shop and fills in an id from its URL when the id is
 * -1. It then builds the static views and asks ShopPresenter for the shop detail and
 * TechnicianPresenter for the shop's technicians. Both presenters report back through onCompleted,
 * which either replaces the shop and rebinds its fields or builds the technician row, doing the
 * view work on the UI thread. Clicks on the address, phone, all-technicians link and share button
 * each open another screen or dialog for the current shop.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.fragment.ShopCommentsFragment;
import com.welneza.zhongyi.commercial.ui.fragment.ShopProductFragment;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.ShopPresenter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.LevelView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商铺详情Activity
 */
public class TechnicianShopActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener
{
    /**
     * Set from the Intent in onCreate and replaced by the presenter result in onCompleted; every
     * click handler reads whichever object is current.
     */
    private Shop shop;
    @BindView(R.id.shop_image)
    ImageView shopImage;
    @BindView(R.id.shop_info_address)
    TextView shopInfoAddress;
    @BindView(R.id.shop_info_mobile)
    TextView shopInfoMobile;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.shop_opentime)
    TextView shopOpentime;
    @BindView(R.id.shop_sales)
    TextView shopSales;
    @BindView(R.id.techs_container)
    LinearLayout techsContainer;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.shop_reserve_tips)
    TextView shopReserveTips;
    @BindView(R.id.shop_environment)
    TextView shopEnvironment;
    @BindView(R.id.shop_desc)
    TextView shopDesc;
    @BindView(R.id.tech_root_container)
    LinearLayout techRootContainer;
    @BindView(R.id.tech_container_divider)
    View techContainerDivider;
    @BindView(R.id.all_technician)
    TextView allTechnician;

    ShopPresenter presenter;
    TechnicianPresenter technicianPresenter;

    /**
     * Cell width in pixels for a technician item; -1 means not yet computed, see getCellWidth.
     */
    private int cellWidth = -1;

    /**
     * The Shop travels as a Serializable extra under the key "shop", the same key onCreate reads
     * back.
     */
    public static void start(Context ctx, Shop shop) {
        Intent intent = new Intent(ctx, TechnicianShopActivity.class);
        intent.putExtra("shop", shop);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_shop);
        ButterKnife.bind(this);
        shop = (Shop) getIntent().getSerializableExtra("shop");
        // Without a Shop there is nothing to show, so the activity logs and closes before any view
        // or presenter is set up.
        if (shop == null) {
            Logger.w(TAG, "params shop is missing...");
            finish();
        } else {
            // An id of -1 is replaced by the id parsed from the shop URL; if that text is not a
            // number the exception is dropped and the id stays -1.
            if (shop.id == -1) {
                try {
                    shop.id = Integer.parseInt(Utils.AppUtil.getIdFromUrl(shop.url));
                } catch (NumberFormatException e) {
                }
            }
            // Views and fragments are set up before the requests go out, since the results are
            // bound into these views.
            initialViews();
            presenter = new ShopPresenter(this);
            technicianPresenter = new TechnicianPresenter(this);
            presenter.getShopDetail(shop);
            // The technician request takes the id as a string and uses the id after the fix-up
            // above.
            technicianPresenter.getShopTechnicians("" + shop.id);
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("商铺详情");
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitleRightTextDrawable("", R.drawable.icon_share);
        titleLayout.setTitleRightVisibility(true);
        titleLayout.setTitleColor(getResources().getColor(R.color.colorPrimary));
        shopInfoAddress.setOnClickListener(this);
        shopInfoMobile.setOnClickListener(this);
        allTechnician.setOnClickListener(this);

        // viewpager部分
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // Fragment order sets tab order: the product list is tab 0 and comments tab 1, matching
        // the labels set below.
        fragments.add(ShopProductFragment.newInstance(shop));
        fragments.add(ShopCommentsFragment.newInstance(shop));
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // Labels are set after setupWithViewPager, which creates the tabs from the adapter. Labels
        // set earlier would be lost when those tabs are rebuilt, and getTabAt returns null for a
        // tab that does not exist yet.
        tabLayout.getTabAt(0).setText("全部服务(商品)");
        tabLayout.getTabAt(1).setText("顾客评价");
    }

    /**
     * Does its view work on the UI thread because it is reached from onCompleted, which the
     * presenter may call off the main thread. A null or empty list hides the technician section
     * and its divider. Otherwise the row is cleared first so a repeated result adds no duplicate
     * cells, then one cell per technician is inflated, filled in and sized by getTechParams.
     */
    public void onTechniciansGet(final List<Technician> technicians) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (technicians == null || technicians.isEmpty()) {
                    techRootContainer.setVisibility(View.GONE);
                    techContainerDivider.setVisibility(View.GONE);
                } else {
                    techRootContainer.setVisibility(View.VISIBLE);
                    techContainerDivider.setVisibility(View.VISIBLE);
                    techsContainer.removeAllViews();
                    for (int i = 0; i < technicians.size(); i++) {
                        final Technician tech = technicians.get(i);
                        // Inflated with a null parent; the cell's layout params come from
                        // getTechParams when it is added.
                        final View itemView = getLayoutInflater().inflate(R.layout.grid_item_technicians, null);
                        CircularImage avatar = (CircularImage) itemView.findViewById(R.id.tech_avatar);
                        TextView name = (TextView) itemView.findViewById(R.id.tech_name);
                        LevelView level = (LevelView) itemView.findViewById(R.id.level_view);
                        Glide.with(TechnicianShopActivity.this).load(tech.avatar).error(R.drawable.shape_default_grey).into(avatar);
                        name.setText(tech.name);
                        level.setLevel(tech.level);
                        techsContainer.addView(itemView, getTechParams(i == technicians.size() - 1));
                        // tech is final per iteration, so each cell opens the technician it
                        // displays.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TechnicianActivity.start(TechnicianShopActivity.this, tech);
                            }
                        });
                    }
                }
            }
        });

    }

    @Override
    public void onTitleRightClicked() {
        if (shop != null) {
            final String shortStr = Utils.ShortUrlUtils.shopToClipContent(shop);
            new DlgMgr().showConfirmCancelDialog(this, "分享", shortStr, "去粘贴",
                    "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.AppUtil.copyToClipboard(shortStr);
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
     * Called only from onCompleted after the fetched Shop is stored, so it shows the fetched
     * fields rather than those from the Intent.
     */
    private void bindShopInfo() {
        Glide.with(this).load(shop.getDisplayImage()).error(R.drawable.shape_default_grey).into(shopImage);
        shopInfoAddress.setText(shop.address);
        shopInfoMobile.setText(shop.mobile);
        shopName.setText(shop.name);
        shopOpentime.setText("营业时间: " + shop.openTime);
        // Concatenating with "" makes a String, so setText never treats the number as a string
        // resource id.
        shopSales.setText(shop.salePerMonth + "");
        shopDesc.setText(shop.desc);
        shopReserveTips.setText(shop.reserve);
        shopEnvironment.setText(shop.environment);
    }

    /**
     * Every cell gets the same fixed width from getCellWidth and centred gravity.
     */
    private LinearLayout.LayoutParams getTechParams(boolean isLast) {
        LinearLayout.LayoutParams techParams = new LinearLayout.LayoutParams(getCellWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        techParams.gravity = Gravity.CENTER;
        return techParams;
    }

    /**
     * Computed once on first use and cached in cellWidth: screen width minus 20 dp converted to
     * pixels, divided by 4.5. For example, a 1080 px screen where dip2px(20) returns 60 gives
     * (1080 - 60) / 4.5 = 226.67, cast down to 226.
     */
    private int getCellWidth() {
        if (cellWidth == -1) {
            // four and a half cells fit across the screen
            cellWidth = (int) ((InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(20.0F)) / 4.5);
        }
        return cellWidth;
    }

    @Override
    public void onClick(View v) {
        // Each case checks that the shop, and the field it needs, is present before opening the
        // map, the contact dialog or the technician list.
        switch (v.getId()) {
            case R.id.shop_info_address:
                if (shop != null && shop.loc != null) {
                    MapActivity.start(this, new LatLng(shop.loc.lat, shop.loc.lng));
                }
                break;
            case R.id.shop_info_mobile:
                if (shop != null && !Utils.StringUtils.isNullOrEmpty(shop.mobile)) {
                    new DlgMgr().showContactDialog(this, shop.mobile);
                }
                break;
            case R.id.all_technician:
                if (shop != null) {
                    ShopTechListActivity.start(this, shop);
                }
                break;
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        // Results are dispatched by the action code the presenter passes back; any other code is
        // ignored.
        switch (action) {
            case -2147482633:
                // The result replaces the current shop before binding, so later clicks and sharing
                // use the fetched object.
                if (resultObj == null) {
                    break;
                }
                shop = (Shop) resultObj;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        bindShopInfo();
                    }
                });
                break;
            case -2147482549:
                // A failed request is passed on as null, which hides the technician section.
                if (success) {
                    List<Technician> technicians = (List<Technician>) resultObj;
                    onTechniciansGet(technicians);
                } else {
                    onTechniciansGet(null);
                }
                break;
        }
    }
}
