/*
 * Shows a list of shops with an add footer below it. initialViews sets the title, inflates the
 * footer and wires its add button to this activity's onClick, then fills the adapter. A tap on the
 * footer's add button opens ShopEditActivity for a result.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.ui.adapter.ShopListAdapter;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/** 我的商店列表页 */
public class MyShopsActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.listview) ListView listview;

    private List<Shop> shops;
    private ShopListAdapter adapter;
    private TextView add;


    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyShopsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_normal);
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("我的商户");
        titleLayout.setOnTitleClickedListener(this);
        //---listFooter
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_my_shops_list_footer, null);
        add = (TextView) footer.findViewById(R.id.shops_footer_add);
        // The footer is added before setAdapter is called on the list.
        listview.addFooterView(footer);
        add.setOnClickListener(this);

        shops = new ArrayList<>();
        // Fills the list with ten default-constructed Shop objects rather than loaded data.
        for (int i = 0; i < 10; i++) {
            shops.add(new Shop());
        }
        adapter = new ShopListAdapter(this,shops);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shops_footer_add:
                // Only the footer's add button is handled; clicks on any other view do nothing.
                ShopEditActivity.startForResult(this);
                break;
        }
    }
}
