/*
 * Shows a custom-order page: a square header image and three card images, each with its own apply
 * button. onCreate binds the views and then calls initialViews, which sizes the images from the
 * screen width, routes all three buttons to onClick and asks a TechnicianPresenter for
 * technicians, which reports back through onCompleted. A click sends a visitor with no stored user
 * to LoginActivity; a logged-in user goes to CardApplyActivity with the index of the chosen card.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.Map;

public class CustomlizeActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener {

    @BindView(R.id.apply_card_1)
    TextView applyCard1;
    @BindView(R.id.apply_card_2)
    TextView applyCard2;
    @BindView(R.id.apply_card_3)
    TextView applyCard3;
    @BindView(R.id.custom_top)
    ImageView customTop;
    @BindView(R.id.card_1_icon)
    ImageView card1Icon;
    @BindView(R.id.card_2_icon)
    ImageView card2Icon;
    @BindView(R.id.card_3_icon)
    ImageView card3Icon;

    /**
     * Built in initialViews with this activity as its listener, so its results arrive in
     * onCompleted.
     */
    private TechnicianPresenter presenter;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, CustomlizeActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customlize);
        // Has to follow setContentView so the bound fields find their views, and precede
        // initialViews, which reads them.
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        // titleLayout is not declared in this class, so this fills a field inherited from
        // BaseActivity.
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("私人订制");
        presenter = new TechnicianPresenter(this);

        // The header is made square: its height becomes the screen width in pixels.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) customTop.getLayoutParams();
        p.height = InitManager.getInstance().getScreenWidth();
        customTop.setLayoutParams(p);

        // Card images keep a 760:330 width-to-height ratio over the screen width less a 20dp
        // margin; multiplying before dividing keeps integer precision, e.g. width 1080 and a 60px
        // margin give 1020 * 330 / 760 = 442.
        int height = (InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(20.0F)) * 330 / 760;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) card1Icon.getLayoutParams();
        params.height = height;
        card1Icon.setLayoutParams(params);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) card2Icon.getLayoutParams();
        params2.height = height;
        card2Icon.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) card3Icon.getLayoutParams();
        params3.height = height;
        card3Icon.setLayoutParams(params3);

        // All three buttons share one listener; onClick tells them apart by view id.
        applyCard1.setOnClickListener(this);
        applyCard2.setOnClickListener(this);
        applyCard3.setOnClickListener(this);

        presenter.getTechnicians("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Checked on every click, so a login made elsewhere takes effect without reopening the
        // page.
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.start(this, true);
        } else {
            switch (v.getId()) {
                case R.id.apply_card_1:
                    // Card indexes 0, 1 and 2 follow the order of the three apply buttons.
                    CardApplyActivity.start(this, 0);
                    break;
                case R.id.apply_card_2:
                    CardApplyActivity.start(this, 1);
                    break;
                case R.id.apply_card_3:
                    CardApplyActivity.start(this, 2);
                    break;
            }
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {

    }
}
