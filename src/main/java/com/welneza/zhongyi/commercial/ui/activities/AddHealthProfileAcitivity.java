/*
 * Shows the signed-in user's health profile in two tabs and submits edits to it. onCreate binds
 * views, builds the two tab fragments, fills the header from the current user, then asks
 * ProfilePresenter for the stored profile. The answer comes back through onCompleted, which writes
 * each value into a fragment field. The title's right button reads the same eleven fields back and
 * sends them with addHealthProfile, and a successful submit closes the screen. Both paths address
 * the fragment inputs by view id, which is why the fragments are kept in fields.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.ui.fragment.AddHealthHobbyFragment;
import com.welneza.zhongyi.commercial.ui.fragment.AddHealthProfileFragment;
import com.welneza.zhongyi.model.UserInfo;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHealthProfileAcitivity extends BaseActivity implements SimpleSuccessFailListener {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.avatar)
    CircularImage avatar;
    @BindView(R.id.nick)
    TextView nick;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.age)
    TextView age;

    AddHealthProfileFragment profileFg;
    AddHealthHobbyFragment hobbyFg;
    ProfilePresenter presenter;

    /**
     * Plain launch with no extras; nothing is returned to the caller.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, AddHealthProfileAcitivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Order matters. Views must be bound before initialViews and updateView touch them, and the
     * presenter's load is started only after the fragments that receive the data exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_profile_add);
        ButterKnife.bind(this);

        initialViews();
        updateView();

        presenter = new ProfilePresenter(this);
        // the pager builds its pages in the first layout; the load is posted behind it
        viewpager.post(new Runnable() {
            @Override
            public void run() {
                presenter.getHealthProfile();
            }
        });
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("健康档案");
        titleLayout.setTitleRightTextColor(getResources().getColor(R.color.alert_red));
        titleLayout.setTitleRightText("提交");
        titleLayout.setTitleRightVisibility(true);

        tablayout.setTabMode(TabLayout.MODE_FIXED);

        ArrayList<Fragment> fgs = new ArrayList<>();
        profileFg = AddHealthProfileFragment.newInstance();
        hobbyFg = AddHealthHobbyFragment.newInstance();
        fgs.add(profileFg);
        fgs.add(hobbyFg);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fgs);
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels are set after it.
        // Index 0 is profileFg and 1 is hobbyFg, following the order they were added to the list.
        tablayout.getTabAt(0).setText("个人资料");
        tablayout.getTabAt(1).setText("生活习惯");
    }

    /**
     * Reads profile fields from profileFg and habit fields from hobbyFg by view id, then passes
     * them positionally, so the argument order must match addHealthProfile's parameters. Nothing
     * is validated here. The progress dialog is dismissed when the submit result reaches
     * onCompleted.
     */
    @Override
    public void onTitleRightClicked() {
        String height = profileFg.getValue(R.id.value_height);
        String weight = profileFg.getValue(R.id.value_weight);
        String marriage = profileFg.getValue(R.id.value_marriage);
        String smoking = hobbyFg.getValue(R.id.hobby_smoke);
        String smoked_years = hobbyFg.getValue(R.id.hobby_smoke_duration);
        String smoking_per_day = hobbyFg.getValue(R.id.hobby_smoke_count);
        String drinking = hobbyFg.getValue(R.id.hobby_drink);
        String diet_regular = hobbyFg.getValue(R.id.hobby_eat);
        String sleeping_regular = hobbyFg.getValue(R.id.hobby_sleep);
        String urine_regular = hobbyFg.getValue(R.id.hobby_shit);
        String long_time_medicine = hobbyFg.getValue(R.id.hobby_pills);

        showProgressDialog("请稍后...", false);
        presenter.addHealthProfile(height, weight, marriage, smoking, smoked_years, smoking_per_day, drinking,
                diet_regular, sleeping_regular, urine_regular, long_time_medicine);
    }

    /**
     * Fills the header from InitManager's user; with no user the header views keep their layout
     * defaults. A failed avatar load shows the grey placeholder drawable.
     */
    private void updateView() {
        if(InitManager.getInstance().getUser() != null) {
            Glide.with(this)
                    .load(InitManager.getInstance().getUser().avatar)
                    .error(R.drawable.shape_default_grey)
                    .into(avatar);
            nick.setText(InitManager.getInstance().getUser().name);
            gender.setText(UserInfo.getDisplayGender(InitManager.getInstance().getUser().gender));
            age.setText(UserInfo.getDisplayAgeFromBirthday(InitManager.getInstance().getUser().birthday));
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, final String failReason, Map<String, Object> sendData) {
        switch (action) {
            // health profile loaded; the JSON arrives in failReason
            case -2147482560:
                // A failed load does nothing, so the fields stay empty for fresh input. The UI
                // work is posted with runOnUiThread, which is why failReason is final: the
                // Runnable captures it.
                if(success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(failReason);
                                String height = Utils.JsonUtils.JSONString(obj, "height");
                                String weight = Utils.JsonUtils.JSONString(obj, "weight");
                                String marriage = Utils.JsonUtils.JSONString(obj, "marriage");
                                String smoking = Utils.JsonUtils.JSONString(obj, "smoking");
                                String smoked_years = Utils.JsonUtils.JSONString(obj, "smoked_years");
                                String smoking_per_day = Utils.JsonUtils.JSONString(obj, "smoking_per_day");
                                String drinking = Utils.JsonUtils.JSONString(obj, "drinking");
                                String diet_regular = Utils.JsonUtils.JSONString(obj, "diet_regular");
                                String  sleeping_regular = Utils.JsonUtils.JSONString(obj, "sleeping_regular");
                                String urine_regular = Utils.JsonUtils.JSONString(obj, "urine_regular");
                                String  long_time_medicine = Utils.JsonUtils.JSONString(obj, "long_time_medicine");

                                // Each JSON key goes to the same view id the submit path reads, so
                                // load and submit stay symmetric. For example, urine_regular is
                                // shown in hobby_shit, and onTitleRightClicked reads it back as
                                // urine_regular.
                                profileFg.bindData(R.id.value_height, height);
                                profileFg.bindData(R.id.value_weight, weight);
                                profileFg.bindData(R.id.value_marriage, marriage);
                                hobbyFg.bindData(R.id.hobby_drink, drinking);
                                hobbyFg.bindData(R.id.hobby_eat, diet_regular);
                                hobbyFg.bindData(R.id.hobby_pills, long_time_medicine);
                                hobbyFg.bindData(R.id.hobby_shit, urine_regular);
                                hobbyFg.bindData(R.id.hobby_sleep, sleeping_regular);
                                hobbyFg.bindData(R.id.hobby_smoke, smoking);
                                hobbyFg.bindData(R.id.hobby_smoke_count, smoking_per_day);
                                hobbyFg.bindData(R.id.hobby_smoke_duration, smoked_years);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            // health profile submitted
            case -2147482559:
                // The dialog is dismissed on both outcomes, but the activity finishes only on
                // success. A failed submit keeps the edits on screen for another try.
                dismissProgressDialog();
                showToast(success ? "修改成功" : "修改失败");
                if(success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
                break;
        }
    }
}
