/*
 * Runs a health-habits form with eight tappable rows. Each row opens a pick-one dialog, and the
 * label the user picks is written into that row's TextView. onCreateView inflates the layout,
 * binds the views and points every row container's click at onClick, which builds that row's
 * option list and passes it with a title and a callback to DlgMgr. A host reads or prefills any
 * text view by id through getValue and bindData. Both go through the stored root view, so they
 * only work after onCreateView has run.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Pickable;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;

import java.util.ArrayList;
import java.util.List;

public class AddHealthHobbyFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = AddHealthHobbyFragment.class.getSimpleName();
    /**
     * Each row has a pair of views: a TextView that shows the answer and a LinearLayout container
     * that takes the tap. onCreateView wires the containers, and onClick writes to the TextViews.
     */
    @BindView(R.id.hobby_smoke)
    TextView hobbySmoke;
    @BindView(R.id.hobby_smoke_container)
    LinearLayout hobbySmokeContainer;
    @BindView(R.id.hobby_smoke_duration)
    TextView hobbySmokeDuration;
    @BindView(R.id.hobby_smoke_duration_container)
    LinearLayout hobbySmokeDurationContainer;
    @BindView(R.id.hobby_smoke_count)
    TextView hobbySmokeCount;
    @BindView(R.id.hobby_smoke_count_container)
    LinearLayout hobbySmokeCountContainer;
    @BindView(R.id.hobby_drink)
    TextView hobbyDrink;
    @BindView(R.id.hobby_drink_container)
    LinearLayout hobbyDrinkContainer;
    @BindView(R.id.hobby_eat)
    TextView hobbyEat;
    @BindView(R.id.hobby_eat_container)
    LinearLayout hobbyEatContainer;
    @BindView(R.id.hobby_sleep)
    TextView hobbySleep;
    @BindView(R.id.hobby_sleep_container)
    LinearLayout hobbySleepContainer;
    @BindView(R.id.hobby_shit)
    TextView hobbyShit;
    @BindView(R.id.hobby_shit_container)
    LinearLayout hobbyShitContainer;
    @BindView(R.id.hobby_pills)
    TextView hobbyPills;
    @BindView(R.id.hobby_pills_container)
    LinearLayout hobbyPillsContainer;

    public static AddHealthHobbyFragment newInstance(){
        return new AddHealthHobbyFragment();
    }

    /**
     * Root of the inflated layout. It stays null until onCreateView runs, and getValue and
     * bindData look up views inside it.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_health_add_hobby, null);
        // Binding has to come after inflation and before the listener calls below, because every
        // @BindView field is null until ButterKnife fills it from this view.
        ButterKnife.bind(this, view);
        // Listeners go on the containers rather than the text views, so the whole row is tappable.
        // For that reason onClick matches container ids, not text ids.
        hobbySmokeContainer.setOnClickListener(this);
        hobbySmokeCountContainer.setOnClickListener(this);
        hobbySmokeDurationContainer.setOnClickListener(this);
        hobbyEatContainer.setOnClickListener(this);
        hobbyPillsContainer.setOnClickListener(this);
        hobbySleepContainer.setOnClickListener(this);
        hobbyShitContainer.setOnClickListener(this);
        hobbyDrinkContainer.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // A fresh list is built on every click, so options never pile up when the same row is
        // tapped twice. An id that matches no case leaves the list empty and shows no dialog.
        List<Pickable> pickable = new ArrayList<Pickable>();
        switch (v.getId()) {
            case R.id.hobby_smoke_container:
                pickable.add(new Pickable("是"));
                pickable.add(new Pickable("否"));
                pickable.add(new Pickable("已戒烟"));
                new DlgMgr().showPickableDialog(getActivity(), "是否抽烟", pickable, new DlgMgr.OnPickablePickedListener() {
                    @Override
                    public void onPickablePicked(Pickable info) {
                        // The picked label replaces the row's text. From then on,
                        // getValue(R.id.hobby_smoke) returns it trimmed.
                        hobbySmoke.setText(info.label);
                    }
                });
                break;
            case R.id.hobby_smoke_duration_container:
                // Twelve duration options: two under a year, one for each year from 1 to 9, and a
                // final open-ended one.
                pickable.add(new Pickable("3个月以下"));
                pickable.add(new Pickable("半年以下"));
                pickable.add(new Pickable("1年"));
                pickable.add(new Pickable("2年"));
                pickable.add(new Pickable("3年"));
                pickable.add(new Pickable("4年"));
                pickable.add(new Pickable("5年"));
                pickable.add(new Pickable("6年"));
                pickable.add(new Pickable("7年"));
                pickable.add(new Pickable("8年"));
                pickable.add(new Pickable("9年"));
                pickable.add(new Pickable("10年及以上"));
                // Titled with the row's own label, as the other dialogs are.
                new DlgMgr().showPickableDialog(getActivity(), "烟龄", pickable, new DlgMgr.OnPickablePickedListener() {
                    @Override
                    public void onPickablePicked(Pickable info) {
                        hobbySmokeDuration.setText(info.label);
                    }
                });
                break;
            case R.id.hobby_smoke_count_container:
                // Fifteen per-day counts: 1 to 5 one at a time, then 10 to 30 in steps of 5, then
                // 40 to 80 in steps of 10.
                pickable.add(new Pickable("1"));
                pickable.add(new Pickable("2"));
                pickable.add(new Pickable("3"));
                pickable.add(new Pickable("4"));
                pickable.add(new Pickable("5"));

                pickable.add(new Pickable("10"));
                pickable.add(new Pickable("15"));
                pickable.add(new Pickable("20"));
                pickable.add(new Pickable("25"));
                pickable.add(new Pickable("30"));
                pickable.add(new Pickable("40"));
                pickable.add(new Pickable("50"));
                pickable.add(new Pickable("60"));
                pickable.add(new Pickable("70"));
                pickable.add(new Pickable("80"));
                new DlgMgr().showPickableDialog(getActivity(), "每天几根烟", pickable, new DlgMgr.OnPickablePickedListener() {
                    @Override
                    public void onPickablePicked(Pickable info) {
                        hobbySmokeCount.setText(info.label);
                    }
                });
                break;
            case R.id.hobby_drink_container:
                // Four frequency levels, and the dialog shows them in the order they are added.
                pickable.add(new Pickable("从不"));
                pickable.add(new Pickable("偶尔"));
                pickable.add(new Pickable("经常"));
                pickable.add(new Pickable("每天"));
                new DlgMgr().showPickableDialog(getActivity(), "是否饮酒", pickable, new DlgMgr.OnPickablePickedListener() {
                    @Override
                    public void onPickablePicked(Pickable info) {
                        hobbyDrink.setText(info.label);
                    }
                });
                break;
            case R.id.hobby_eat_container:
                // The eat, sleep, bowel and pills rows use the same two-option list. They differ
                // only in dialog title and in the TextView the callback writes to.
                pickable.add(new Pickable("是"));
                pickable.add(new Pickable("否"));
                new DlgMgr().showPickableDialog(getActivity(), "饮食是否规律", pickable, new DlgMgr.OnPickablePickedListener() {
                    @Override
                    public void onPickablePicked(Pickable info) {
                        hobbyEat.setText(info.label);
                    }
                });
                break;
            case R.id.hobby_sleep_container:
                pickable.add(new Pickable("是"));
                pickable.add(new Pickable("否"));
                new DlgMgr().showPickableDialog(getActivity(), "睡眠是否正常", pickable, new DlgMgr.OnPickablePickedListener() {
                    @Override
                    public void onPickablePicked(Pickable info) {
                        hobbySleep.setText(info.label);
                    }
                });
                break;
            case R.id.hobby_shit_container:
                pickable.add(new Pickable("是"));
                pickable.add(new Pickable("否"));
                new DlgMgr().showPickableDialog(getActivity(), "大小便是否正常", pickable, new DlgMgr.OnPickablePickedListener() {
                    @Override
                    public void onPickablePicked(Pickable info) {
                        hobbyShit.setText(info.label);
                    }
                });
                break;
            case R.id.hobby_pills_container:
                pickable.add(new Pickable("是"));
                pickable.add(new Pickable("否"));
                new DlgMgr().showPickableDialog(getActivity(), "经常吃药", pickable, new DlgMgr.OnPickablePickedListener() {
                    @Override
                    public void onPickablePicked(Pickable info) {
                        hobbyPills.setText(info.label);
                    }
                });
                break;
        }
    }

    /**
     * Finds the view by id under the root and returns its text with leading and trailing
     * whitespace removed. The id must name a TextView or a subclass in this layout, and the method
     * must not run before onCreateView.
     */
    public String getValue(@IdRes int resId){
        TextView tv = ((TextView)view.findViewById(resId));
        return tv.getText().toString().trim();
    }

    /**
     * Sets the text of the view with this id as given, without trimming. It has the same
     * preconditions as getValue.
     */
    public void bindData(@IdRes int resId, String value){
        TextView tv = ((TextView)view.findViewById(resId));
        tv.setText(value);
    }
}
