/*
 * Lets the user edit their profile (nickname, avatar, birthday, gender, identity) and save it
 * through ProfilePresenter. Changing the avatar is a chain of steps. A click on the info container
 * checks runtime permissions and shows a pick dialog. The camera or gallery result goes to the
 * system crop screen, and the cropped file is compressed, shown and followed by a token request.
 * When the token arrives, onCompleted uploads the file and stores the returned key in
 * mUploadedKey. Saving from the title bar's right button needs a nickname, that key and a
 * birthday, and a successful update either returns RESULT_OK to the caller or opens MainActivity,
 * depending on how start was called.
 */
package com.welneza.zhongyi.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.UserInfo;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.ImageCompressor;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener {

    private static final String TAG = ProfileEditActivity.class.getSimpleName();

    /**
     * Profile handed in through start; stays null when the screen is opened without one, as after
     * registration, so the fields start empty.
     */
    private UserInfo oldInfo;
    private ProfilePresenter profilePresenter;
    /**
     * Whether the caller waits for a result; onCreate overwrites it with the intent extra, which
     * defaults to false when absent.
     */
    private boolean requestResult = true;

    @BindView(R.id.profile_edit_avatar)      ImageView avatar;
    @BindView(R.id.profile_edit_nick)        EditText  nick;
    @BindView(R.id.profile_edit_radio)       RadioGroup genderRadio;
    @BindView(R.id.profile_edit_birthady)    TextView  birthady;
    @BindView(R.id.profile_edit_identity)    EditText  identity;

    /**
     * With requestResult true the screen is launched for result with request code 7, so the
     * caller's onActivityResult receives RESULT_OK after a save; otherwise it is a plain start and
     * MainActivity is opened after saving.
     */
    public static void start(Activity act, UserInfo oldUserInfo, boolean requestResult) {
        Intent intent = new Intent(act, ProfileEditActivity.class);
        intent.putExtra("requestResult", requestResult);
        if (oldUserInfo != null)
            intent.putExtra("oldUserInfo", oldUserInfo);
        if (requestResult)
            act.startActivityForResult(intent, 7);
        else
            act.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind because it sets a listener on the bound birthady view.
        initialViews();

        requestResult = getIntent().getBooleanExtra("requestResult", false);

        if (getIntent().hasExtra("oldUserInfo")) {
            oldInfo = (UserInfo) getIntent().getSerializableExtra("oldUserInfo");
        }

        profilePresenter = new ProfilePresenter(this);

        // Must follow the read of oldInfo, since it only fills the fields when a profile was
        // passed in.
        bindDefaultData();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // Registering this activity routes the right-hand title button to onTitleRightClicked
        // below.
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("编辑资料");
        titleLayout.setTitleRightText("保存");
        titleLayout.setTitleRightBackground(R.drawable.shape_rect_orange);
        titleLayout.setTitleRightVisibility(true);

        findViewById(R.id.profile_info_container).setOnClickListener(this);
        birthady.setOnClickListener(this);
    }

    private void bindDefaultData() {
        if (oldInfo != null) {
            nick.setText(oldInfo.name);
            birthady.setText(oldInfo.birthday);
            identity.setText(oldInfo.identity);
            // Seeding the key with the existing avatar value lets a save pass the avatar check
            // without a new upload; a later successful upload replaces it.
            mUploadedKey = oldInfo.avatar;
            Glide.with(this).load(oldInfo.avatar).error(R.drawable.shape_default_grey).into(avatar);
            // "F" checks the radio group's second child and any other value the first, so this
            // relies on the female button being at index 1.
            if (oldInfo.gender.equals("F"))
                ((RadioButton) genderRadio.getChildAt(1)).setChecked(true);
            else
                ((RadioButton) genderRadio.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onTitleRightClicked() {
        super.onTitleRightClicked();

        // Only the female button yields "F"; any other checked button, or none, yields "M".
        String gender = genderRadio.getCheckedRadioButtonId() == R.id.profile_gender_female ? "F" : "M";
        // The identity value is sent as typed and trimmed, with no emptiness check.
        String identityId = identity.getText().toString().trim();

        {
            String nickStr = nick.getText().toString().trim();
            if (Utils.StringUtils.isNullOrEmpty(nickStr)) {
                showToast("请输入昵称");
                return;
            }
        }

        if (Utils.StringUtils.isNullOrEmpty(mUploadedKey)) {
            showToast("请上传头像");
            return;
        }

        String inputBirthday = birthady.getText().toString();
        if (Utils.StringUtils.isNullOrEmpty(inputBirthday)) {
            showToast("请选择生日");
            return;
        }

        showProgressDialog("正在更新资料...", false);
        // The progress dialog stays up until the update case in onCompleted dismisses it.
        profilePresenter.updateProfile(mUploadedKey, nick.getText().toString().trim(), birthady.getText().toString(), gender, identityId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_info_container:
                checkPermission();
                break;
            case R.id.profile_edit_birthady:
                // The picker always opens on 1 January 1985, whatever birthday is already shown.
                showDateDialog("1985", "1", "1");
                break;
            default:
                break;
        }
    }

    private void checkPermission() {
        // From API 23 on, CAMERA and WRITE_EXTERNAL_STORAGE are runtime permissions: any missing
        // ones are requested with code 8 and the dialog waits for onRequestPermissionsResult; on
        // older versions they are granted at install and the dialog opens at once.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            List<String> permissionsToGrant = new ArrayList<>();
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.CAMERA))
                permissionsToGrant.add(Manifest.permission.CAMERA);
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsToGrant.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!permissionsToGrant.isEmpty())
                requestPermissions(permissionsToGrant.toArray(new String[permissionsToGrant.size()]), 8);
            else
                showAvatarPickDialog();
        }
        else{
            showAvatarPickDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                hasDenied = true;
                break;
            }
        }
        if (hasDenied) {
            showToast("请将权限设置为允许后使用此功能");
        } else {
            showAvatarPickDialog();
        }
    }

    private void showAvatarPickDialog() {
        // Three listeners, in order: take a photo, pick from the gallery, and a third that
        // finishes the whole activity.
        new DlgMgr().showPickAvatarDialog(ProfileEditActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileEditActivity.this.switchToCamera();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileEditActivity.this.switchToPic();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileEditActivity.this.finish();
            }
        });
    }

    private void switchToCamera() {
        // The camera writes its photo into this file through EXTRA_OUTPUT, so it is kept in a
        // field for the request-code-1 branch of onActivityResult to crop.
        mCameraTmpFile = new File(getCacheImageFilePath());
        if (!mCameraTmpFile.exists()) {
            try {
                mCameraTmpFile.createNewFile();
            } catch (IOException e) {
                showToast("创建临时文件失败");
                return;
            }
        }

        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraintent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraTmpFile));
        startActivityForResult(cameraintent, 1);
    }

    private void switchToPic() {
        // The gallery answers request code 2 with the chosen image's URI in data.getData().
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.putExtra("noFaceDetection", true);
        startActivityForResult(i, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop screen leaves
        // everything as it was. Codes 2 and 1 both lead to the crop screen, whose result comes
        // back as 6.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                try {
                    startPhotoCrop(data.getData());
                } catch (Exception e) {
                    showToast(e.toString());
                }
            } else if (requestCode == 1) {
                try {
                    startPhotoCrop(Uri.fromFile(mCameraTmpFile));
                } catch (Exception e) {
                    showToast(e.toString());
                }
            } else if (requestCode == 6) {
                handleCropedImage();
            }
        }
    }

    // 处理裁剪完毕的图片
    private void handleCropedImage() {
        // The cropped file is compressed in place: destFile is the same file as the source, so the
        // file uploaded later is the compressed one, within 640 by 640 at quality 30.
        try {
            ImageCompressor compressor = new ImageCompressor();
            ImageCompressor.CompressOptions ops = new ImageCompressor.CompressOptions();
            ops.uri = Uri.fromFile(mCropTmpFile);

            ops.maxWidth = 640;
            ops.maxHeight = 640;
            ops.quality = 30;
            ops.destFile = mCropTmpFile;

            mPhotoBmp = compressor.compressFromUri(this, ops);
            avatar.setImageBitmap(mPhotoBmp);
            // After cropping the camera photo is no longer needed; on the gallery path the field
            // is null or points to an earlier photo.
            if (mCameraTmpFile != null && mCameraTmpFile.exists()) {
                mCameraTmpFile.delete();
            }
            // The upload does not start here; it waits for the token result in onCompleted.
            requestTokenBeforeUpload();
        }
        catch (Exception e){
            showToast("处理图片失败");
        }
    }

    // 打开系统裁剪
    private void startPhotoCrop(Uri uri) {
        // A null URI starts nothing. The crop is fixed at a 1:1 aspect and written as JPEG to a
        // new temp file, and return-data false makes the image arrive through that file rather
        // than in the result intent.
        if (uri != null) {
            mCropTmpFile = new File(getCacheImageFilePath());
            if (!mCropTmpFile.exists()) {
                try {
                    mCropTmpFile.createNewFile();
                } catch (IOException e) {
                    showToast("创建临时文件失败");
                    mCropTmpFile.delete();
                    return;
                }
            }

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropTmpFile));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, 6);
        }
    }

    // 获取七牛云Token
    private void requestTokenBeforeUpload() {

        if (Utils.StringUtils.isNullOrEmpty(mCropTmpFile.getAbsolutePath())) {
            return;
        }

        // The token result arrives in onCompleted's upload-token case, which keeps the dialog open
        // and calls uploadAvatar.
        this.showProgressDialog("正在获取凭证", false);
        profilePresenter.getQiniuToken();
    }

    // 上传七牛云
    private void uploadAvatar() {
        // Uploads the compressed crop file with the token kept in InitManager. On success the key
        // read from the response's "key" field becomes mUploadedKey, which the next save sends; on
        // failure info.error is shown and the previous key stays. Either way the progress dialog
        // is dismissed.
        UploadManager uploadManager = new UploadManager(Utils.QiniuUtils.getUploadConfig());
        uploadManager.put(mCropTmpFile.getAbsoluteFile(),
                Utils.StringUtils.getAavatrFileName(true),
                InitManager.getInstance().uploadToken.publicToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        dismissProgressDialog();
                        if (info.isOK()) {
                            try {
                                mUploadedKey = Utils.JsonUtils.JSONString(response, "key");
                                Logger.i(mUploadedKey);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            showToast(info.error);
                        }
                    }

                }, null);
    }

    /**
     * Empty means no avatar is available yet, and saving is refused while it stays empty.
     */
    private String   mUploadedKey   = "";
    private File   mCameraTmpFile;    // 拍照时 的临时文件对象
    private File   mCropTmpFile;      // 裁剪后的临时文件对象
    private Bitmap mPhotoBmp;

    private String getCacheImageFilePath() {
        // Files are named by the current time in milliseconds and placed directly under the
        // external storage root, which is why write permission is requested first.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
    }

    public void showDateDialog(String year, String month, String day) {
        // DatePickerDialog takes a zero-based month, so a month argument of 1 becomes 0, which is
        // January.
        int iYear = Integer.parseInt(year);
        int iMonth = Integer.parseInt(month);
        int iDay = Integer.parseInt(day);

        if(iMonth==1){
            iMonth = 0;
        }
        if(iMonth==12){
            iMonth = 11;
        }

        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(final DatePicker datePicker, final int pickedYear, final int pickedMonth, final int pickedDay) {
                // Writes the date as year-month-day, with the month shifted back to one-based and
                // both parts zero-padded. For example, 1990, month 2, day 5 gives "1990-03-05".
                birthady.setText(pickedYear + "-" + (pickedMonth + 1 < 10 ? "0" + (pickedMonth + 1) : (pickedMonth + 1)) + "-" + (pickedDay < 10 ? ("0" + pickedDay) : pickedDay));
            }
        }, iYear, iMonth, iDay);
        picker.setCancelable(true);
        picker.setCanceledOnTouchOutside(true);
        picker.show();
    }

    @Override
    public void onCompleted(int action, boolean success, Object obj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // upload token request
            case -2147482643:
                if (success) {
                    // On success the same dialog shows new text while the upload runs, and the
                    // upload's completion handler dismisses it.
                    showProgressDialog("正在上传图片...", false);
                    uploadAvatar();
                } else {
                    dismissProgressDialog();
                    showToast(failReason);
                }
                break;
            // profile update request
            case -2147482645:
                dismissProgressDialog();
                if (success) {
                    showToast("更新资料成功...");
                    // setResult, the MainActivity start and finish are posted to the UI thread, so
                    // they run there whichever thread delivered the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(requestResult)
                                setResult(RESULT_OK);
                            else
                                MainActivity.start(ProfileEditActivity.this);
                            finish();
                        }
                    });
                } else
                    showToast(failReason);
                break;
        }
    }
}
