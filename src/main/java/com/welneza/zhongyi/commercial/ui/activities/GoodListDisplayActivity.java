/*
 * Shows a fixed list of goods handed over in the intent, with no network loading. start packs the
 * list and the title under "data" and "title". onCreate reads them back, binds views and builds
 * the adapter, and tapping a row passes that Good to Utils.AppUtil.switchGood.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.adapter.GoodListAdapter;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.io.Serializable;
import java.util.List;

public class GoodListDisplayActivity extends BaseActivity {

    @BindView(R.id.goods_list)
    ListView goodsList;

    private List<Good> goods;
    private String title;

    private GoodListAdapter adapter;


    /**
     * start activity
     */
    public static void start(Context ctx, List<Good> goods, String title) {
        // The cast needs the list's runtime class to be Serializable, such as ArrayList; any other
        // List implementation throws ClassCastException here.
        ctx.startActivity(new Intent(ctx, GoodListDisplayActivity.class)
                .putExtra("data", (Serializable) goods)
                .putExtra("title", title));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list_display);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        // The intent extras must be read before initialViews, which hands title and goods to the
        // title bar and the adapter.
        goods = (List<Good>) getIntent().getSerializableExtra("data");
        initialViews();
    }

    @Override
    protected void initialViews() {
        // titleLayout is a BaseActivity field assigned here, and this activity is registered as
        // its click listener.
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(title);
        titleLayout.setOnTitleClickedListener(this);
        // list view adapter
        adapter = new GoodListAdapter(this, goods);

        goodsList.setAdapter(adapter);
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // display good info
                Utils.AppUtil.switchGood(GoodListDisplayActivity.this, goods.get(position));
            }
        });

    }


}
