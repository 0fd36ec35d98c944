/*
 * Shows a grid of goods for one of three categories, chosen by the int "type" extra that start()
 * puts on the launching Intent. onCreate binds views, reads the type and builds a HomePresenter
 * that reports back to this activity. initialViews then sets the title and an empty adapter, and
 * only after that is the presenter asked for that category's featured list. Results arrive in
 * onCompleted, which can run off the UI thread. There they replace the contents of cmObjs, the
 * list the adapter reads.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.CMGridAdapter;
import com.welneza.zhongyi.ui.presenters.HomePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZhongyiMoreActivity extends BaseActivity implements SimpleSuccessFailListener {

    /**
     * Category codes passed as the "type" extra. Each one picks both the title text and which
     * presenter request runs.
     */
    public static final int TYPE_ZHONGYI = 0;
    public static final int TYPE_ZULIAO = 1;
    public static final int TYPE_SHANGCHENG = 2;

    private int type = TYPE_ZHONGYI;

    /**
     * Launches this screen. type should be one of the TYPE_ constants; any other value sets no
     * title and sends no request.
     */
    public static void start(Activity ctx, int type) {
        Intent intent = new Intent(ctx, ZhongyiMoreActivity.class);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    /**
     * cmObjs is the same list instance handed to cmAdapter. It has to be changed in place, not
     * reassigned, or the grid will not see new data.
     */
    CMGridAdapter cmAdapter;
    List<Good> cmObjs;

    @BindView(R.id.home_zhongyi_grid)
    GridView homeZhongyiGrid;

    private HomePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongyi);
        ButterKnife.bind(this);
        // A missing extra falls back to 0, which is TYPE_ZHONGYI.
        type = getIntent().getIntExtra("type", 0);
        presenter = new HomePresenter(this);
        // Must run before the request so that cmObjs and cmAdapter exist when results come back.
        // It also reads the type set just above to pick the title.
        initialViews();
        switch (type) {
            case TYPE_ZHONGYI:
                presenter.getFeaturedCM();
                break;

            case TYPE_ZULIAO:
                presenter.getFeaturedZuliao("");
                break;

            case TYPE_SHANGCHENG:
                presenter.getFeaturedStore();
                break;
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        switch (type) {
            case TYPE_ZHONGYI:
                titleLayout.setTitle("专业中医");
                break;

            case TYPE_ZULIAO:
                titleLayout.setTitle("经典足疗");
                break;

            case TYPE_SHANGCHENG:
                titleLayout.setTitle("健康商城");
                break;
        }
        cmObjs = new ArrayList<>();
        cmAdapter = new CMGridAdapter(this, cmObjs);
        homeZhongyiGrid.setAdapter(cmAdapter);
    }

    @Override
    public void onCompleted(int action, boolean success, final Object resultObj, String failReason,
                            Map<String, Object> sendData) {
        // Only the three listed action codes are handled, and each carries a List of Good.
        // Failures and other actions are ignored, so the grid keeps what it already shows.
        switch (action) {
            case -2147482578:
            case -2147482577:
            case -2147482552:
                if (success) {
                    final List<Good> goods = (List<Good>) resultObj;
                    // The callback may arrive on a worker thread, so clearing the list and
                    // notifying the adapter are posted to the UI thread together.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first means a null result empties the grid instead of
                            // leaving old items.
                            cmObjs.clear();
                            if (goods != null) {
                                cmObjs.addAll(goods);
                            }
                            cmAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
    }
}
