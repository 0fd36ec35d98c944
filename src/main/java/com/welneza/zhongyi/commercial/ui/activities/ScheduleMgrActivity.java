/*
 * Lets a technician mark schedule slots as available or unavailable and submit those changes.
 * onCreate reads the Technician extra and asks the presenter for that technician's dates. The
 * result reaches onCompleted, which builds one ScheduleMgrFragment page and one tab per
 * ServiceDate. The public methods addAvaliableTime and addUnAvaliableTime record pending changes
 * in two lists. The save button sends both lists in a single update, and the second result branch
 * of onCompleted reports the outcome and closes the screen on success.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.fragment.ScheduleMgrFragment;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 技师日程管理
public class ScheduleMgrActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.schedule_save)
    TextView scheduleSave;

    /**
     * Read from the "tech" extra. Its id keys both the fetch and the update, and onCreate finishes
     * before anything else runs when it is absent.
     */
    private Technician tech;

    private TechnicianPresenter presenter;

    /**
     * The two lists hold only net changes. Adding a string to one list first cancels a pending
     * entry in the other, so the same string is never in both lists.
     */
    private List<String> avaliableTime;//可用时间的集合
    private List<String> unAvaliableTime;//不可用时间的集合


    /**
     * Stores the technician as a Serializable extra under "tech", the same key onCreate reads
     * back.
     */
    public static void start(Context ctx, Technician tech) {
        Intent intent = new Intent(ctx, ScheduleMgrActivity.class);
        intent.putExtra("tech", tech);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_mgr);
        ButterKnife.bind(this);

        // Without a technician, the activity logs and finishes before the views and presenter are
        // set up, so later code can rely on tech being non-null.
        tech = (Technician) getIntent().getSerializableExtra("tech");
        if (tech == null) {
            Logger.w(TAG, "param tech is missing. return");
            finish();
            return;
        }

        // Runs before the fetch so the listeners and both selection lists exist before any result
        // or click arrives.
        initialViews();

        presenter = new TechnicianPresenter(this);

        // A non-cancelable dialog blocks the screen until the dates arrive; the success branch of
        // the first action case dismisses it.
        showProgressDialog("请稍后...", false);
        // The numeric id is turned into a String by concatenating it with "".
        presenter.getTechnicianTimes("" + tech.id);
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) this.findViewById(R.id.title_layout);
        titleLayout.setTitle("时间管理");
        titleLayout.setOnTitleClickedListener(this);

        scheduleSave.setOnClickListener(this);

        // Created here, so they start empty each time the views are initialised.
        avaliableTime = new ArrayList<>();
        unAvaliableTime = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.schedule_save:    // 保存
                submitSchedule();
                break;
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Branch whose result is a List of ServiceDate. It builds one fragment and one tab per
            // date, in list order. For example, three dates give three pages, an offscreen limit
            // of 3 and tabs labelled with each date's display text.
            case -2147482571:
                if (success) {
                    dismissProgressDialog();
                    List<ServiceDate> dates = (List<ServiceDate>) resultObj;
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    ArrayList<Fragment> views = new ArrayList<>();
                    int i;
                    for (i = 0; i < dates.size(); i++) {
                        views.add(ScheduleMgrFragment.newInstance(dates.get(i)));
                    }
                    FragmentTabAdapter adapter = new FragmentTabAdapter(this.getSupportFragmentManager(), views);
                    viewpager.setAdapter(adapter);
                    // An offscreen limit equal to the page count keeps every page's fragment
                    // attached while swiping, instead of letting distant pages be destroyed and
                    // recreated.
                    viewpager.setOffscreenPageLimit(dates.size());
                    tabLayout.setupWithViewPager(viewpager);

                    // Tabs are first created from the adapter. The loop then overwrites each tab's
                    // text with display, which relies on getTabAt returning a tab for every index
                    // below dates.size().
                    tabLayout.setTabsFromPagerAdapter(adapter);
                    for (i = 0; i < dates.size(); i++) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        tab.setText(dates.get(i).display);
                    }
                } else {
                    // Without dates there is nothing to edit, so the screen closes.
                    showToast("获取日程失败 " + failReason);
                    finish();
                }
                break;
            // Result of the save. The progress dialog is dismissed for both outcomes. Success
            // closes the screen; failure keeps both pending lists so the user can save again.
            case -2147482562:
                dismissProgressDialog();
                if (success) {
                    showToast("更新成功");
                    finish();
                } else {
                    showToast("更新日程失败 " + failReason);
                }
                break;
        }
    }

    /**
     * Same tab building as the first result branch, posted to the UI thread so it can be called
     * from any thread.
     */
    private void updateViews(final List<ServiceDate> dates) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                ArrayList<Fragment> views = new ArrayList<>();
                int i;
                for (i = 0; i < dates.size(); i++) {
                    views.add(ScheduleMgrFragment.newInstance(dates.get(i)));
                }
                FragmentTabAdapter adapter = new FragmentTabAdapter(ScheduleMgrActivity.this.getSupportFragmentManager(), views);
                viewpager.setAdapter(adapter);
                viewpager.setOffscreenPageLimit(dates.size());
                tabLayout.setupWithViewPager(viewpager);

                tabLayout.setTabsFromPagerAdapter(adapter);
                for (i = 0; i < dates.size(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    tab.setText(dates.get(i).display);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /*选择过可用不可用时间的集合*/

    public void addAvaliableTime(String formatted) {
        // Marking a slot available cancels a pending unavailable mark for the same string;
        // otherwise the slot is queued as available. Example: addUnAvaliableTime("09:00") followed
        // by addAvaliableTime("09:00") leaves both lists empty.
        if (unAvaliableTime.indexOf(formatted) != -1) {
            unAvaliableTime.remove(formatted);
        } else {
            avaliableTime.add(formatted);
        }
    }

    public void addUnAvaliableTime(String formatted) {
        // Mirror of addAvaliableTime: a pending available mark is cancelled instead of both being
        // recorded.
        if (avaliableTime.indexOf(formatted) != -1) {
            avaliableTime.remove(formatted);
        } else {
            unAvaliableTime.add(formatted);
        }
    }

    private void submitSchedule() {
        // With no pending changes, saving just closes the screen without a request.
        if (avaliableTime.isEmpty() && unAvaliableTime.isEmpty()) {
            finish();
        } else {
            showProgressDialog("正在更新...", false);
            // Both lists are sent in one call, and the non-cancelable dialog blocks a second click
            // until the result arrives.
            presenter.serviceTimeUpdate(tech.id, avaliableTime, unAvaliableTime);
        }
    }
}
