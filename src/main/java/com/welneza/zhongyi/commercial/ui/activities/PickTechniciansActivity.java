/*
 * Lists the Goods handed over by start and returns the one the user taps to the caller, under the
 * "result" extra with RESULT_OK. The caller waits on request code 21. An empty list shows a toast
 * and closes at once, and PickTechnicianAdapter renders the rows.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.adapter.PickTechnicianAdapter;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.io.Serializable;
import java.util.List;

/**
 * 请选择技师
 */
public class PickTechniciansActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    public static void start(Activity ctx, List<Good> goods){
        Intent intent = new Intent(ctx, PickTechniciansActivity.class);
        // The cast throws ClassCastException unless the list implementation is Serializable, such
        // as ArrayList.
        intent.putExtra("goods", (Serializable)goods);
        ctx.startActivityForResult(intent, 21);
    }

    @BindView(R.id.listview)
    ListView listView;

    @BindView(R.id.null_empty)
    TextView null_empty;

    PickTechnicianAdapter adapter;

    List<Good> objs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_normal);
        ButterKnife.bind(this);
        // Only the title bar is set up here; the list is filled after the extra is read.
        initialViews();

        this.objs = (List<Good>) getIntent().getSerializableExtra("goods");
        // On an empty list the screen closes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        if(objs.size() == 0){
            showToast("该项目没有技师?");
            finish();
        } else{
            adapter = new PickTechnicianAdapter(this, objs);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("可选技师");
        titleLayout.setOnTitleClickedListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes objs directly, which relies on the adapter showing objs in the same
        // order.
        Good tech = objs.get(position);
        Intent intent = new Intent();
        intent.putExtra("result", tech);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
