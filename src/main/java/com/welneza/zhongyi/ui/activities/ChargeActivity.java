/*
 * Recharge screen that shows the user's name, avatar and balance, loads the available charge cards
 * into a grid on every resume, and sends the chosen card to PayActivity. PayPresenter and
 * ProfilePresenter both report to onCompleted, which tells their replies apart by action code and
 * applies them on the UI thread. A successful result that comes back under request code 20 is
 * passed up to this screen's own caller, and the screen then closes.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.ui.activities.PayActivity;
import com.welneza.zhongyi.model.ChargeItem;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.ChargeGridAdapter;
import com.welneza.zhongyi.ui.presenters.PayPresenter;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值的界面
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener {

    /**
     * Starts the screen under request code 20, so the caller can receive the result that this
     * screen passes up.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, ChargeActivity.class);
        activity.startActivityForResult(intent, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not RESULT_OK with code 20 is ignored and the screen stays open; a
        // successful one is forwarded with its Intent unchanged.
        if (resultCode == RESULT_OK && requestCode == 20) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @BindView(R.id.charge_nick)
    TextView chargeNick;
    @BindView(R.id.charge_change)
    TextView chargeChange;
    @BindView(R.id.charge_avatar)
    CircularImage chargeAvatar;
    @BindView(R.id.charge_grid)
    UnScrollGridView chargeGrid;
    private ChargeGridAdapter adapter;
    @BindView(R.id.charge_ok)
    TextView chargeOk;
    private PayPresenter presenter;
    /**
     * Backing list shared with the adapter; it is only refilled in place inside a UI-thread
     * runnable, so the adapter always keeps the same reference.
     */
    private List<ChargeItem> objs;
    private ProfilePresenter profilePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        presenter = new PayPresenter(this);
        ButterKnife.bind(this);

        initialViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cached member record gives the balance at once; otherwise ProfilePresenter fetches it,
        // and onCompleted fills the field when the reply arrives.
        if (CacheUtils.memberInfo != null) {
            chargeChange.setText(CacheUtils.memberInfo.amount);
        } else {
            profilePresenter = new ProfilePresenter(this);
            profilePresenter.getMemberInfo();
        }
        // Runs on every resume, so the card list is loaded again after returning from payment or
        // from the description page.
        presenter.getChargeCards();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("选择充值卡");
        chargeOk.setOnClickListener(this);
        findViewById(R.id.charge_description).setOnClickListener(this);
        objs = new ArrayList<>();
        adapter = new ChargeGridAdapter(this, objs);
        chargeGrid.setAdapter(adapter);
        if (InitManager.getInstance().getUser() != null) {
            chargeNick.setText(InitManager.getInstance().getUser().name);
            Glide.with(this).load(InitManager.getInstance().getUser().avatar).error(R.drawable.shape_default_grey).into(chargeAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_ok:
                // Nothing opens until the adapter reports a selected card.
                ChargeItem item = adapter.getSelectedItem();
                if (item == null) {
                    showToast("请选择充值项");
                } else {
                    if (!Utils.isFastDoubleClick()) {
                        PayActivity.startForResult(this, item);
                    }
                }
                break;
            case R.id.charge_description:
                String url = "file:///android_asset/charge_description.html";
                if (!Utils.isFastDoubleClick()) {
                    WebViewActivity.start(this, "充值说明", url);
                }
                break;
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Card list reply: on success, resultObj is cast to List<ChargeItem>, and the list
            // contents are replaced and the grid redrawn on the UI thread.
            case -2147482583: // charge card list
                if (success) {
                    final List<ChargeItem> items = (List<ChargeItem>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            objs.clear();
                            objs.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    showToast("获取充值卡失败");
                }
                break;
            case -2147482584: // member info
                // Reads the balance from CacheUtils.memberInfo instead of resultObj, so it relies
                // on the presenter having stored the record before it reports success. A failed
                // fetch leaves the field unchanged.
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The null check covers a reply that arrives after the views have been
                            // unbound.
                            if (chargeChange != null) {
                                chargeChange.setText(CacheUtils.memberInfo.amount);
                            }
                        }
                    });
                }
                break;
        }
    }
}
