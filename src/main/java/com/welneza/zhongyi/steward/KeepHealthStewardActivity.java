package com.welneza.zhongyi.steward;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shizhefei.view.largeimage.LargeImageView;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.ui.activities.CustomlizeActivity;
import com.welneza.zhongyi.commercial.ui.activities.InquiringActivity;
import com.welneza.zhongyi.ui.BaseActivity;

/**
 * The health steward pages of the Home tab, chosen by the int extra "type": 1 the health steward
 * consultation (健康管家咨询), whose button leads to the expert consultation (InquiringActivity);
 * 2 the smart little steward (智能小管家), whose button leads to the private membership cards
 * (CustomlizeActivity). Each page is one long picture that scrolls.
 */
public class KeepHealthStewardActivity extends BaseActivity implements View.OnClickListener {
    public static final int TYPE_CONSULT = 1;
    public static final int TYPE_PRIVATE = 2;

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.profile_profit)
    RelativeLayout profileProfit;
    @BindView(R.id.imageView)
    LargeImageView largeImageView;

    private int type = TYPE_CONSULT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keep_health_steward);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", TYPE_CONSULT);
        initialViews();
    }

    @Override
    protected void initialViews() {
        boolean consult = type != TYPE_PRIVATE;
        titleName.setText(consult ? "健康管家咨询" : "智能小管家");
        ((TextView) findViewById(R.id.profile_profit_text)).setText(consult ? "立即咨询专家" : "私人订制");
        largeImageView.setImage(consult ? R.drawable.steward_consult : R.drawable.steward_private);
        titleBack.setOnClickListener(this);
        profileProfit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.profile_profit:
                if (type == TYPE_PRIVATE) {
                    CustomlizeActivity.start(this);
                } else {
                    InquiringActivity.start(this);
                }
                break;
        }
    }
}
