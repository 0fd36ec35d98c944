/*
 * Creates, edits or deletes a delivery address. The caller passes the existing Address as the
 * oldInfo extra for edit mode, or nothing for add mode, and that choice sets the title, the button
 * text and whether delete is shown. The right title button validates the form and calls
 * AddressPresenter to add or update, and the delete row deletes. Tapping the area opens a map
 * picker whose result fills the area text. Presenter results arrive in onCompleted, which closes
 * the screen with RESULT_OK after any successful change.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.commercial.model.District;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.GeoFence_Polygon_Activity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.AddressPresenter;
import com.welneza.zhongyi.ui.presenters.DistrictPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.Map;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener {

    @BindView(R.id.address_edit_name)
    EditText name;
    @BindView(R.id.address_edit_mobile)
    EditText  mobile;
    @BindView(R.id.address_edit_address)
    EditText address;
    @BindView(R.id.address_edit_area)
    TextView area;
    @BindView(R.id.address_edit_set_default)
    Switch setDefault;
    @BindView(R.id.address_edit_delete)
    LinearLayout  delete;

    private AddressPresenter presenter;
    private DistrictPresenter districtPresenter;

    private Address oldInfo;
    private District selectedDistrict;

    /**
     * Uses request code 9, so the caller's onActivityResult should match 9 and read RESULT_OK as
     * an address having been added, edited or deleted. Passing null for old opens add mode.
     */
    public static void startForResult(Activity ctx, Address old) {
        Intent intent = new Intent(ctx, AddressEditActivity.class);
        if(old != null) {
            intent.putExtra("oldInfo", old);
        }
        ctx.startActivityForResult(intent, 9);
    }

    /**
     * oldInfo is read before initialViews because that method picks the mode from it.
     * bindDefaultData runs last since it writes into the bound fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_edit);
        ButterKnife.bind(this);

        if(getIntent().hasExtra("oldInfo")) {
            this.oldInfo = (Address) getIntent().getSerializableExtra("oldInfo");
        }

        presenter = new AddressPresenter(this);
        districtPresenter = new DistrictPresenter(this);

        initialViews();

        bindDefaultData();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitleRightVisibility(true);
        titleLayout.setTitleRightBackground(R.drawable.shape_rect_orange);
        if(oldInfo != null) {
            titleLayout.setTitle("修改地址");
            titleLayout.setTitleRightText("修改");
            delete.setVisibility(View.VISIBLE);
        }
        else {
            titleLayout.setTitle("新增地址");
            titleLayout.setTitleRightText("保存");
            delete.setVisibility(View.GONE);
        }

        area.setOnClickListener(this);
        delete.setOnClickListener(this);

        // In edit mode the current district name is wrapped in a District whose code is looked up
        // by that name.
        if(oldInfo != null) {
            selectedDistrict = new District();
            selectedDistrict.name = oldInfo.district;
            selectedDistrict.code = Utils.AppUtil.getDistrictCodeByName(oldInfo.district);
        }
    }

    private void bindDefaultData() {
        if(oldInfo != null) {
            name.setText(oldInfo.receiver);
            mobile.setText(oldInfo.mobile);
            address.setText(oldInfo.address);
            area.setText(oldInfo.district);
            setDefault.setChecked(oldInfo.isDefault);

            Log.e("========", "返回的URL："+oldInfo.url);
        }
    }

    /**
     * Checks the fields in order and stops at the first failure: receiver, then a mobile that
     * passes isMobile, then the detail address, then the area. The area check applies only in add
     * mode, so an edit can go through with empty area text. A valid edit writes the new values
     * into oldInfo before updateAddress, so oldInfo holds them even if the update fails.
     */
    @Override
    public void onTitleRightClicked() {
        super.onTitleRightClicked();

        String receiver = name.getText().toString().trim();
        String contact = mobile.getText().toString().trim();
        String detail = address.getText().toString().trim();
        String aera = area.getText().toString().trim();
        boolean defaultFlag = setDefault.isChecked();

        if(Utils.StringUtils.isNullOrEmpty(receiver)) {
            showToast("请输入收件人姓名");
        }
        else if(Utils.StringUtils.isNullOrEmpty(contact) || !Utils.StringUtils.isMobile(contact)) {
            showToast("请输入正确的手机号");
        }
        else if(Utils.StringUtils.isNullOrEmpty(detail)) {
            showToast("请输入详细地址");
        }
        else if(Utils.StringUtils.isNullOrEmpty(area.getText().toString().trim()) && oldInfo == null) {
            showToast("请选择地区");
        }
        else {
            showProgressDialog(oldInfo == null ? "正在添加..." : "正在修改...", false);
            if(oldInfo != null) {
                oldInfo.district = aera;
                oldInfo.address = detail;
                oldInfo.receiver = receiver;
                oldInfo.isDefault = defaultFlag;
                oldInfo.mobile = contact;

                presenter.updateAddress(oldInfo);
            }
            else {
                presenter.addAddress(aera, receiver, contact, detail, defaultFlag);
            }
        }
    }

    /**
     * The delete row is visible only in edit mode, because initialViews hides it otherwise, so
     * oldInfo is set whenever deleteAddress is called here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_edit_area:
                startActivityForResult(new Intent(this, GeoFence_Polygon_Activity.class), 999);
                break;

            case R.id.address_edit_delete:
                showProgressDialog("正在删除...", false);
                presenter.deleteAddress(oldInfo);
                break;
        }
    }

    /**
     * Only a result for request 999 with RESULT_OK and a non-null address string changes the area.
     * Cancelling the picker leaves the previous text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 999 && resultCode == Activity.RESULT_OK && data.getStringExtra("address") != null) {
            area.setText(data.getStringExtra("address"));
        }
    }

    /**
     * Posts the dialog to the UI thread. Picking a district stores it in selectedDistrict and
     * shows its name in the area field, and that text is what gets submitted.
     */
    private void showDistrictListDialog() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DlgMgr dlg = new DlgMgr();
                dlg.showDistrictPickDialog(AddressEditActivity.this, CacheUtils.getDistricts(), new DlgMgr.OnDistrictPickedListener() {
                    @Override
                    public void onDistrictPicked(District info) {
                        selectedDistrict = info;
                        area.setText(selectedDistrict.name);
                    }
                });
            }
        });


    }

    /**
     * Every branch dismisses the progress dialog first. A successful add, delete or update sets
     * RESULT_OK and finishes. Any failure shows the failReason text as a toast and keeps the
     * screen open. A successful district load opens the picker.
     */
    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // district list loaded
            case -2147482638:
                dismissProgressDialog();
                if(success) {
                    showDistrictListDialog();
                }
                else {
                    showToast(failReason);
                }
                break;

            // address added
            case -2147482642:
                dismissProgressDialog();
                if(success) {
                    showToast("添加成功");
                    setResult(RESULT_OK);
                    finish();
                }
                else {
                    showToast(failReason);
                }
                break;
            // address deleted
            case -2147482641:
                dismissProgressDialog();
                if(success) {
                    showToast("删除成功");
                    setResult(RESULT_OK);
                    finish();
                }
                else {
                    showToast(failReason);
                }
                break;
            // address updated
            case -2147482640:
                dismissProgressDialog();
                if(success) {
                    showToast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                }
                else {
                    showToast(failReason);
                }
                break;
        }
    }
}
