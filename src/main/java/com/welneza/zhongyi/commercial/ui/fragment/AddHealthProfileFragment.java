/*
 * Runs a health-profile form. Height and weight are typed straight into EditTexts, and marital
 * status is picked from a four-option dialog that opens when its TextView is tapped. getValue and
 * bindData let a host read or prefill any field by id through the root view stored in
 * onCreateView.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Pickable;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;

import java.util.ArrayList;
import java.util.List;

public class AddHealthProfileFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = AddHealthProfileFragment.class.getSimpleName();

    /**
     * EditText extends TextView, so the TextView cast in getValue and bindData also works for
     * these two fields.
     */
    @BindView(R.id.value_height)
    EditText valueHeight;
    @BindView(R.id.value_weight)
    EditText valueWeight;
    @BindView(R.id.value_marriage)
    TextView valueMarriage;

    public static AddHealthProfileFragment newInstance() {
        return new AddHealthProfileFragment();
    }

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_health_add_profile, null);
        ButterKnife.bind(this, view);
        // Only the marriage field gets a click listener. The height and weight fields are edited
        // directly.
        valueMarriage.setOnClickListener(this);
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

    /**
     * Returns the trimmed text of the view with this id. It needs onCreateView to have set view
     * first.
     */
    public String getValue(@IdRes int resId){
        TextView tv = ((TextView)view.findViewById(resId));
        return tv.getText().toString().trim();
    }

    public void bindData(@IdRes int resId, String value){
        TextView tv = ((TextView)view.findViewById(resId));
        tv.setText(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.value_marriage:
                // The list is built inside the case, so a click on any other id does no work.
                List<Pickable> pickable = new ArrayList<Pickable>();
                pickable.add(new Pickable("未婚"));
                pickable.add(new Pickable("已婚"));
                pickable.add(new Pickable("离异"));
                pickable.add(new Pickable("丧偶"));
                new DlgMgr().showPickableDialog(getActivity(), "婚姻", pickable, new DlgMgr.OnPickablePickedListener() {
                    @Override
                    public void onPickablePicked(Pickable info) {
                        // Writes the chosen label into the marriage field, where
                        // getValue(R.id.value_marriage) later reads it.
                        valueMarriage.setText(info.label);
                    }
                });
                break;
        }
    }
}
