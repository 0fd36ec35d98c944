package com.welneza.zhongyi.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.widgets.PriceView;
import com.welneza.zhongyi.widgets.PriceView2;

/**
 * A bare screen that shows the two price widgets its binding names; nothing in the app opens it.
 */
public class TestActivity extends BaseActivity {
    @BindView(R.id.p1)
    PriceView p1;
    @BindView(R.id.p2)
    PriceView2 p2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
    }
}
