/*
 * Shows the user's saved addresses in a list and lets them add or edit one through
 * AddressEditActivity. When opened with startForResult, it returns the tapped address to the
 * caller. AddressPresenter loads the list, and its reply arrives in onCompleted, which refills the
 * shared data list behind the adapter. The tag flag links an edit that returns RESULT_OK to the
 * next successful load, which then posts the refreshed list on the default EventBus when in result
 * mode.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.commercial.ui.adapter.AddressListAdapter;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.AddressPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 收货地址管理界面
 */
public class AddressMgrActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener, AddressListAdapter.AddressOperationEventListener {

    @BindView(R.id.address_listview)
    ListView listview;

    private AddressListAdapter adapter;
    private List<Address> data;

    @BindView(R.id.address_add)
    TextView add;

    private AddressPresenter presenter;
    private String tag1;
    private boolean requestResult = false; // 标识是否在要求返回结果

    /**
     * Set when an edit screen returns RESULT_OK and cleared once the reloaded list has been posted
     * to EventBus; a failed load leaves it set.
     */
    private boolean tag = false;

    public static void start(Context ctx) {
        Intent i = new Intent(ctx, AddressMgrActivity.class);
        ctx.startActivity(i);
    }

    /**
     * Marks result mode through the "requestResult" extra that onCreate reads, and uses request
     * code 9, which onActivityResult does not check.
     */
    public static void startForResult(Activity ctx) {
        Intent i = new Intent(ctx, AddressMgrActivity.class);
        i.putExtra("requestResult", true);
        ctx.startActivityForResult(i, 9);
    }

    /**
     * Any RESULT_OK, whatever the request code, triggers a fresh load; other result codes leave
     * the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            tag = true;
            requestData();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        // Binding must come before initialViews, which uses add and listview. initialViews in turn
        // creates data and adapter, and the presenter is built before requestData, which needs all
        // three.
        ButterKnife.bind(this);

        initialViews();

        requestResult = getIntent().getBooleanExtra("requestResult", false);

        presenter = new AddressPresenter(this);
        requestData();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("地址管理");
        titleLayout.setOnTitleClickedListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onTitleBackClicked() {
                AddressMgrActivity.this.finish();
            }

            @Override
            public void onTitleRightClicked() {

            }

            @Override
            public void onTitleClicked() {

            }
        });

        add.setOnClickListener(this);


        // 绑定列表
        data = new ArrayList<>();
        adapter = new AddressListAdapter(this, data);
        adapter.setAddressOperationEventListener(this);
        listview.setAdapter(adapter);

    }

    /**
     * The adapter's list is emptied right after the request is made, so the screen shows no rows
     * until onCompleted refills it.
     */
    private void requestData() {
        presenter.getAddressList();

        data.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_add:
                AddressEditActivity.startForResult(this, null);
                break;
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // This is the only action handled; other actions are ignored, and the result object is
            // cast to List<Address>.
            case -2147482639:
                if (success) {
                    final List<Address> addresses = (List<Address>) resultObj;
                    if (addresses != null && !addresses.isEmpty()) {
                        // The list backs the adapter, so it is replaced and refreshed on the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                data.clear();
                                data.addAll(addresses);
                                adapter.notifyDataSetChanged();

                                if (tag && requestResult) {
                                    tag = false;
                                    EventBus.getDefault().post(data);
                                }
                            }
                        });
                    } else {
                        // With no addresses returned, the list stays as requestData cleared it,
                        // and that list is posted without switching threads.
                        if (tag && requestResult) {
                            tag = false;
                            EventBus.getDefault().post(data);
                        }
                    }
                } else {
                    showToast(failReason);
                }
                break;
        }
    }

    @Override
    public void onAddressEditClicked(Address address) {
        AddressEditActivity.startForResult(this, address);
    }

    @Override
    public void onAddressItemClicked(Address address) {
        // Outside result mode a tap on an item does nothing; in result mode the address goes back
        // under "result" and the screen closes.
        if (requestResult) {
            // return bundle address
            setResult(RESULT_OK, new Intent().putExtra("result", address));
            finish();
        }
    }

    public interface Callback {
        void call(List<Address> result);
    }
}
