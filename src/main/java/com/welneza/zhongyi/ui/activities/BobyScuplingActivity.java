/*
 * Callback-request screen with the same flow under another title and layout. It opens through
 * start() with a Category extra, fills the phone field from the stored mobile and limits its
 * length with its own TextWatcher callbacks. The call button picks a content label from the
 * category id and a name from the logged-in user, sends both with the number as a GET request, and
 * shows a toast only when the JSON reply has error code 0.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.model.OneDetail;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.ClearEditText;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class BobyScuplingActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Taken from the "category" extra in initialViews; the call button reads its id without a null
     * check, so start() or an equal extra is required.
     */
    private Category category;

    @BindView(R.id.profile_edit_avatar)
    CircularImage avatar;
    @BindView(R.id.tv_descrition)
    TextView tvdescrition;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.imageview_bg)
    ImageView imageview_bg;
    @BindView(R.id.contact_mobile)
    ClearEditText contact_mobile;  //电话
    @BindView(R.id.btn_call_phone)
    Button btnCallPhone;     //立即咨询按钮
    private String name;
    private String contactmobile;
    private String content;
    /**
     * Text reference captured in beforeTextChanged; afterTextChanged checks its length against
     * charMaxNum.
     */
    public CharSequence charSequence;
    /**
     * 用来记录光标的位置
     */
    private int editStart, editEnd;
    /**
     * Character limit that afterTextChanged applies to the phone field.
     */
    private final int charMaxNum = 11;

    /**
     * Puts the category as a Serializable extra under the "category" key that initialViews reads.
     */
    public static void start(Context ctx, Category category) {
        Intent intent = new Intent(ctx, BobyScuplingActivity.class);
        intent.putExtra("category", category);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boby_sculing_activity);
        // Must follow setContentView, because the bound views come from that layout and
        // initialViews touches them at once.
        ButterKnife.bind(this);

        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("医美顾问");

        category = (Category) getIntent().getSerializableExtra("category");
        // Read before the field is filled below, so it is only the layout's default text; onClick
        // reads the field again before use.
        contactmobile = contact_mobile.getText().toString();
        avatar.setOnClickListener(this);
        imageview_bg.setOnClickListener(this);
        btnCallPhone.setOnClickListener(this);
        avatar.setBackgroundResource(R.mipmap.profile_edit_avatar);
        // Added before the stored mobile is set, so that number is also checked against the length
        // limit.
        contact_mobile.addTextChangedListener(this);
        tv_name.setText("美美");
        contact_mobile.setText(InitManager.getInstance().getMobile());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call_phone:
                // Ids 5 and 6 decide which content label goes to the server, and a missing user
                // falls back to the fixed anonymous name. Other ids leave name and content as an
                // earlier click set them, or null on the first click.
                if (category.id == 5) {
                    if (InitManager.getInstance().getUser() == null) {
                        name = "匿名";
                        content = "微整形";   //咨询服务分类名称
                        contactmobile = contact_mobile.getText().toString();
                    } else {
                        name = InitManager.getInstance().getUser().name;
                        contactmobile = contact_mobile.getText().toString();
                        content = "微整形";   //咨询服务分类名称
                    }
                } else if (category.id == 6) {
                    if (InitManager.getInstance().getUser() == null) {
                        name = "匿名";
                        content = "体雕塑性";   //咨询服务分类名称
                        contactmobile = contact_mobile.getText().toString();
                    } else {
                        name = InitManager.getInstance().getUser().name;
                        content = "体雕塑性";   //咨询服务分类名称
                        contactmobile = contact_mobile.getText().toString();
                    }
                }

                // The request goes out only after the typed number passes isMobile.
                if (!Utils.StringUtils.isMobile(contactmobile)) {
                    showToast("请输入正确的手机号");
                    return;
                } else {
                    if (Utils.StringUtils.isNullOrEmpty(contactmobile)) {
                        showToast("输入的文本框不能为空");
                        return;
                    } else {
                        // The three values travel as query parameters of a GET, and tag(this)
                        // labels the request with this activity inside OkGo.
                        OkGo.get("http://consult.example/api/sms/")
                                .tag(this)
                                .params("name", name)
                                .params("tel", contactmobile)
                                .params("content", content)
                                .cacheMode(CacheMode.DEFAULT)
                                .execute(new StringCallback() {
                                    private OneDetail oneDetail;

                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        try {
                                            Gson gson = new Gson();
                                            // A reply that is not valid JSON for OneDetail throws
                                            // here and is only logged by the catch.
                                            oneDetail = gson.fromJson(s, OneDetail.class);
                                            if (oneDetail != null) {
                                                int ErroCode = oneDetail.getError_code();
                                                oneDetail.getRequest_result();
                                                // Error code 0 is the only case that shows a toast;
                                                // other codes end the callback with no message.
                                                if (ErroCode == 0) { //请求成功
                                                    Toast.makeText(BobyScuplingActivity.this, "顾问邀请成功", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        // Errors get only the default StringCallback handling,
                                        // with no user-facing message.
                                        super.onError(call, response, e);

                                    }


                                });
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        charSequence = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //获取当前光标的位置
        editStart = contact_mobile.getSelectionStart();
        // Start and end match when nothing is selected, so the delete below removes just the
        // character before the cursor.
        editEnd = contact_mobile.getSelectionEnd();

        // For example, typing a twelfth character at the end gives editStart 12, and delete(11,
        // 12) removes it, leaving 11.
        if (charSequence.length() > charMaxNum) {
            // delete and setText call this watcher again and overwrite editStart, so the cursor
            // target is kept here first.
            int selection = editStart - 1;
            //删除多余输入的字（不会显示出来）
            s.delete(editStart - 1, editEnd);
            // Pushes the shortened text back into the field and then places the cursor where the
            // removed character was, never past the end of the shortened text.
            if (contact_mobile != null)
                contact_mobile.setText(s);

            if (contact_mobile != null)
                contact_mobile.setSelection(Math.min(selection, contact_mobile.length()));

        }


    }
}
