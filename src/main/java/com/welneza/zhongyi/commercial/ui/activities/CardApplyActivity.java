/*
 * Lets the user apply for a membership card by sending their details to a chosen technician as a
 * chat message. On creation the form is prefilled from InitManager, and a TechnicianPresenter
 * request starts whose list comes back through onCompleted and is kept in technicians. Tapping the
 * consultant field opens a popup over that list, and the pick becomes contactTech. The title's
 * right button checks the fields, builds a text body and sends it with ChatMsgMgr to contactTech's
 * phone, then closes the screen. The popup therefore needs the technician list to have loaded, and
 * submitting needs a technician to have been picked.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.im.mgrs.ChatMsgMgr;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.dlgs.PopMgr;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces so that one object receives presenter results in onCompleted
 * and clicks on the consultant field in onClick.
 */
public class CardApplyActivity extends BaseActivity implements SimpleSuccessFailListener, View.OnClickListener {
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_SERVICE = 2;
    public static final int TYPE_TECHNICIANS = 3;
    private static final String TAG = CardApplyActivity.class.getSimpleName();
    private TechnicianPresenter presenter;

    private int type1 = 2;
    private String techName;
    private Technician selectedTech;
    private List<Technician> technicians;
    /**
     * Holds the "type" intent extra, which the submit switch maps to a card name.
     */
    private int type = 0;
    private String savedTechs;
    private String password;
    private Technician contactTech;
    private String mobile;

    private CharSequence temp;//监听前的文本
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置
    private final int charMaxNum = 11;//最大输入长度

    @BindView(R.id.profile_edit_nick)
    EditText nick;
    @BindView(R.id.profile_edit_identity)
    EditText identity;
    @BindView(R.id.reserve_tech_name)
    TextView reservetechname;

    /**
     * Puts the type into the "type" extra. onCreate reads it with a default of 0, so a missing
     * extra selects the first card name in onTitleRightClicked.
     */
    public static void start(Activity act, int type) {
        Intent intent = new Intent(act, CardApplyActivity.class);
        intent.putExtra("type", type);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_apply);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("填写申请资料");
        titleLayout.setTitleRightText("确定");
        titleLayout.setTitleRightBackground(R.drawable.shape_rect_orange);
        titleLayout.setTitleRightVisibility(true);

        // The presenter reports back to this activity, so the technician list requested here
        // arrives asynchronously in onCompleted.
        presenter = new TechnicianPresenter(this);
        presenter.getTechnician(1);
        // Both fields are prefilled. The identity field gets the stored mobile number, which
        // submit later requires to pass Utils.StringUtils.isMobile.
        nick.setText(InitManager.getInstance().getUser().name);
        identity.setText(InitManager.getInstance().getMobile());
        reservetechname.setOnClickListener(this);
        identity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length test uses the edited text. For example, with 11 characters already
                // present, typing a 12th finds length 12 > 11. It then removes the range
                // editStart-1 to editEnd, which is the character just before the cursor, writes
                // the text back and puts the cursor at editStart, which the watcher call made by
                // that delete has already set to where that character was.
                editStart = identity.getSelectionStart();
                editEnd = identity.getSelectionEnd();
                if (editable.length() > charMaxNum) {
                    Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    identity.setText(editable);
                    identity.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onTitleRightClicked() {
        super.onTitleRightClicked();

        // The checks run in order: name not empty, contact not empty, contact is a mobile number,
        // then consultant not empty. Each failure shows a toast and returns before anything is
        // sent.
        String name = nick.getText().toString().trim();
        if (Utils.StringUtils.isNullOrEmpty(name)) {
            showToast("请填写您的姓名");
            return;
        }

        String contact = identity.getText().toString().trim();
        if (Utils.StringUtils.isNullOrEmpty(contact)) {
            showToast("请填写您的联系方式");
            return;
        }

        if (!Utils.StringUtils.isMobile(contact)) {
            showToast("请输入正确的手机号");
            return;
        }
        String cardName = "";
        // Only types 0, 1 and 2 pick a card name. Any other value leaves cardName as the empty
        // string, and the message is still built and sent.
        switch (type) {
            case 0:
                cardName = "伊丽莎白贵人卡";
                break;
            case 1:
                cardName = "维多利亚名媛卡";
                break;
            case 2:
                cardName = "傲首九州祥龙卡";
                break;
        }

        String resername = reservetechname.getText().toString().trim();
        if (Utils.StringUtils.isNullOrEmpty(resername)) {
            showToast("请填写您的顾问");
            return;
        }
        // The body is four lines joined with "\n": name, phone, card and consultant.
        String body = "姓名: " + name
                + "\n电话: " + contact
                + "\n办理: " + cardName
                + "\n顾问: " + resername;

        Logger.json(mobile);

        // contactTech is set only in the popup callback in showTimePickDialog. After the call the
        // screen shows a toast and finishes without waiting for any result.
        ChatMsgMgr.getInstance().sendTextMsg(contactTech.phone, body, false);

        showToast("已提交申请,请等待顾问联系您~");
        finish();
    }

    @Override
    public void onCompleted(int action, boolean success, Object obj, String failReason, Map<String, Object> sendData) {
        // Only this action code is handled, and a failed result is ignored. On success the payload
        // is cast to List<Technician> and kept for the consultant popup.
        switch (action) {
            case -2147482564:
                if (success) {
                    technicians = (List<Technician>) obj;
                    saveTechs(savedTechs);

                    // Each pass overwrites the values, so after the loop techName and mobile hold
                    // the last technician's name and phone. An empty list leaves their earlier
                    // values unchanged.
                    for (int i = 0; i < technicians.size(); i++) {
                        techName = technicians.get(i).name;
                        mobile = technicians.get(i).phone;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Stores the value both in savedTechs and under the preference key "pref_auth_thch". A null or
     * empty value is written as "".
     */
    private void saveTechs(String techs) {
        this.savedTechs = techs;
        if (Utils.StringUtils.isNullOrEmpty(techs)) {
            Utils.PrefUtils.saveString("pref_auth_thch", "");
        } else {
            Utils.PrefUtils.saveString("pref_auth_thch", savedTechs);
        }
    }

    /**
     * Reads the preference and calls decryptPassword only while savedTechs is null or empty.
     * Otherwise it returns the password field as last set, which is null if it was never computed.
     */
    public String getPassword() {
        if (Utils.StringUtils.isNullOrEmpty(savedTechs)) {
            String saved = Utils.PrefUtils.getString("pref_auth_thch");
            password = Utils.StringUtils.decryptPassword(savedTechs, saved);
        }
        return password;
    }

    @Override
    public void onClick(View view) {
        // Only the consultant field is registered with this listener, so only its id is handled.
        switch (view.getId()) {
            case R.id.reserve_tech_name:
                showTimePickDialog();
                break;
        }
    }

    /**
     * Passes the current technicians list, which is null until the first successful result in
     * onCompleted. A pick stores the technician as both selectedTech and contactTech and shows its
     * name in the field.
     */
    private void showTimePickDialog() {
        PopMgr popMgr = new PopMgr();
        popMgr.showSearchHomePop(this, technicians, new DlgMgr.OnServiceTimesPickedListener() {
            @Override
            public void onServiceTimePicked(Technician time) {
                selectedTech = time;
                contactTech = time;
                reservetechname.setText(time.name);
            }
        });

    }

    private String nextUrl = "";

    public void setNextUrl(String url) {
        this.nextUrl = url;
    }
}
