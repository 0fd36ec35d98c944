/*
 * Lets the signed-in user apply to join as a technician. The screen shows the user's cached
 * profile and lets them pick a category from a dialog. The user also enters a real name and an
 * introduction. Pressing join validates these and hands the category id, introduction and name to
 * TechnicianPresenter.join. The reply comes back through onCompleted, which closes the progress
 * dialog and, on success, returns RESULT_OK to the caller that opened the screen with request code
 * 22.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.model.UserInfo;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.Map;

public class TechnicianJoinActivity extends BaseActivity implements SimpleSuccessFailListener, View.OnClickListener {
    @BindView(R.id.avatar)
    CircularImage avatar;
    @BindView(R.id.nick)
    TextView nick;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.contact)
    TextView contact;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.join)
    Button join;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.tv_name)
    EditText tv_name;



    private TechnicianPresenter presenter;

    /**
     * Category picked in the dialog; null until the first pick, and join refuses to submit while
     * it is null.
     */
    private Category selected = null;

    /**
     * Opened for a result with request code 22, so the caller's onActivityResult sees RESULT_OK
     * only after a successful submission.
     */
    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, TechnicianJoinActivity.class);
        ctx.startActivityForResult(intent, 22);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_join);
        ButterKnife.bind(this);

        // initialViews runs before the presenter exists; that works because the presenter is first
        // used in the join click handler.
        initialViews();
        presenter = new TechnicianPresenter(this);
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("技师入驻");
        titleLayout.setOnTitleClickedListener(this);

        category.setOnClickListener(this);
        join.setOnClickListener(this);

        // Assumes a signed-in user: getUser() is dereferenced for the avatar, name, gender and
        // birthday.
        Glide.with(this).load(InitManager.getInstance().getUser().avatar).error(R.drawable.shape_default_grey).into(avatar);
        nick.setText(InitManager.getInstance().getUser().name);
        gender.setText(UserInfo.getDisplayGender(InitManager.getInstance().getUser().gender));
        age.setText(UserInfo.getDisplayAgeFromBirthday(InitManager.getInstance().getUser().birthday));
        contact.setText(InitManager.getInstance().getMobile());
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action){
            // technician join request finished
            case -2147482563:
                // The progress dialog shown before join is dismissed on both outcomes, so a
                // failure leaves the form open for another try.
                dismissProgressDialog();
                if (success){
                    showToast("提交成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }else{
                    showToast("提交失败 " + failReason);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.category:
                // Each pick overwrites selected and the label; closing the dialog without a pick
                // keeps the earlier choice.
                new DlgMgr().showShopCategoriesDialog(this, CacheUtils.getTechCategories(), new DlgMgr.OnShopCategoryPickedListener() {
                    @Override
                    public void onShopCategoryPicked(Category info) {
                        selected = info;
                        category.setText(selected.name);
                    }
                });
                break;

            case R.id.join:
                // Checks run in order: network, category, name, then introduction; the first
                // failure shows its toast and stops with break.
                if(!Utils.isNetEnable(this)){
                    showToast("请检查网络是否连接");
                    break;
                }
                if(selected == null){
                    showToast("请选择分类");
                    break;
                }
                String realName = tv_name.getText().toString().trim();
                String intro = desc.getText().toString().trim();
                if(Utils.StringUtils.isNullOrEmpty(realName)){
                    showToast("请填写姓名");
                    break;
                }
                if(Utils.StringUtils.isNullOrEmpty(intro)){
                    showToast("请填写简介");
                    break;
                }
                // The dialog stays up until onCompleted dismisses it when the join reply arrives.
                showProgressDialog("请稍后...",false);
                presenter.join(selected.id,intro,realName);
                break;
        }
    }
}
