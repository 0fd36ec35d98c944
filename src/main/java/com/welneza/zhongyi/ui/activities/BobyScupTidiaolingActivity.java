/*
 * Screen where a visitor leaves a phone number so a consultant can call back. It opens through
 * start() with a Category extra and fills the number field in advance. Its own TextWatcher
 * callbacks cut typed input to charMaxNum characters. On the call button it builds name, tel and
 * content from the category id and the logged-in user, sends them in a GET request, and shows a
 * toast when the parsed reply has error code 0.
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

public class BobyScupTidiaolingActivity extends BaseActivity implements View.OnClickListener, TextWatcher{
    /**
     * Read from the "category" intent extra in initialViews, and onClick uses it without a null
     * check, so the screen has to be opened through start() or with that extra set.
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
     * Set in beforeTextChanged and read in afterTextChanged, so its length is what the limit check
     * compares with charMaxNum.
     */
    public CharSequence charSequence;
    /**
     * 用来记录光标的位置
     */
    private int editStart, editEnd;
    /**
     * Largest number of characters that afterTextChanged lets the phone field keep.
     */
    private final int charMaxNum=11;

    /**
     * Stores the category as a Serializable extra under "category", the key that initialViews
     * reads back.
     */
    public static void start(Context ctx, Category category) {
        Intent intent = new Intent(ctx, BobyScupTidiaolingActivity.class);
        intent.putExtra("category", category);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boby_sculingtiao_activity);
        // Binding has to run after setContentView, because the @BindView fields are found in the
        // inflated layout and initialViews uses them right away.
        ButterKnife.bind(this);

        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("体雕顾问");

        category = (Category) getIntent().getSerializableExtra("category");
        // This runs before the field is filled, so it only holds the layout's starting text;
        // onClick reads the field again before sending.
        contactmobile = contact_mobile.getText().toString();
        avatar.setOnClickListener(this);
        imageview_bg.setOnClickListener(this);
        btnCallPhone.setOnClickListener(this);
        avatar.setBackgroundResource(R.mipmap.profile_edit_avatar);
        // The watcher is added before the stored mobile is set below, so that number also goes
        // through the length limit.
        contact_mobile.addTextChangedListener(this);
        tv_name.setText("美美");
        contact_mobile.setText(InitManager.getInstance().getMobile());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call_phone:
                // Ids 5 and 6 choose the content label sent to the server, and a signed-out user
                // is sent under the fixed anonymous name. For any other id, name and content keep
                // their values from an earlier click, which are null on the first click.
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

                // Only a number that passes isMobile reaches the request, and it is sent exactly
                // as typed.
                if (!Utils.StringUtils.isMobile(contactmobile)) {
                    showToast("请输入正确的手机号");
                    return;
                } else {
                    if (Utils.StringUtils.isNullOrEmpty(contactmobile)) {
                        showToast("输入的文本框不能为空");
                        return;
                    } else {
                        // name, tel and content are sent as query parameters of the GET, and
                        // tag(this) links the request to this activity so OkGo can find it by tag.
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
                                            // Gson maps the reply onto OneDetail; malformed JSON
                                            // throws, ends up in the catch, and the user sees no
                                            // message.
                                            oneDetail = gson.fromJson(s, OneDetail.class);
                                            if (oneDetail != null) {
                                                int ErroCode = oneDetail.getError_code();
                                                oneDetail.getRequest_result();
                                                // Only error code 0 gives the user any feedback;
                                                // every other code is passed over without a toast.
                                                if (ErroCode == 0) { //请求成功
                                                    Toast.makeText(BobyScupTidiaolingActivity.this, "顾问邀请成功", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        // Failures go only to the base StringCallback handling,
                                        // and nothing is shown to the user here.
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
        charSequence=s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //获取当前光标的位置
        editStart = contact_mobile.getSelectionStart();
        // With no selection, start and end are equal, so the delete below removes the single
        // character just before the cursor.
        editEnd = contact_mobile.getSelectionEnd();

        // For example, 12 characters with the cursor at the end give editStart 12, so delete(11,
        // 12) drops the last typed character and 11 remain.
        if (charSequence.length() > charMaxNum) {
            // delete and setText call this watcher again and overwrite editStart, so the cursor
            // target is kept here first.
            int selection = editStart - 1;
            //删除多余输入的字（不会显示出来）
            s.delete(editStart - 1, editEnd);
            // Writes the shortened text back to the field, then puts the cursor where the removed
            // character was, never past the end of the shortened text.
            if(contact_mobile!=null)
                contact_mobile.setText(s);

            if(contact_mobile!=null)
                contact_mobile.setSelection(Math.min(selection, contact_mobile.length()));

        }



    }
}
