/*
 * Collects a consultation request made of typed symptoms, photos and recorded voice clips. It
 * sends each piece as a separate chat message to the "cx_service" conversation and then opens that
 * chat. Photos come either from the camera, which writes into a timestamped file on external
 * storage, or from the gallery, whose content is copied into such a file; both routes end in
 * onPhotoGet, which adds to the list the grid adapter shows. Voice clips are recorded while the
 * voice area is touched and kept as inflated rows whose tag holds the file path. Sending requires
 * a stored mobile number; without one, the login screen opens instead.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.commercial.ui.adapter.AddPhotoGridAdapter;
import com.welneza.zhongyi.im.mgrs.ChatMsgMgr;
import com.welneza.zhongyi.im.ui.ChatActivity;
import com.welneza.zhongyi.im.widget.EaseVoiceRecorderView;
import com.welneza.zhongyi.im.widget.chatrow.EaseChatRowVoice;
import com.welneza.zhongyi.im.widget.chatrow.EaseChatRowVoicePlayClickListener;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class InquiringActivity extends BaseActivity implements
        View.OnClickListener, AddPhotoGridAdapter.OnPhotoDeleteListener {

    @BindView(R.id.inquiring_emergency)
    TextView inquiringEmergency;
    @BindView(R.id.inquiring_edit)
    EditText inquiringEdit;
    @BindView(R.id.inquiring_grid)
    UnScrollGridView inquiringGrid;
    @BindView(R.id.inquiring_voice)
    LinearLayout inquiringVoice;
    @BindView(R.id.inquiring_upload)
    LinearLayout inquiringUpload;
    @BindView(R.id.voice_recorder)
    EaseVoiceRecorderView voiceRecorder;
    @BindView(R.id.voice_containeer)
    LinearLayout voiceContaineer;

    /**
     * File the camera app writes into. It is set in switchToCamera and read back when request code
     * 1 returns.
     */
    private File mCameraTmpFile;

    /**
     * Shared with the adapter, so adding or removing here and then calling notifyDataSetChanged
     * updates the grid.
     */
    private List<Photo> photos;
    private AddPhotoGridAdapter adapter;

    /**
     * Checked before opening the camera. Once photos holds five entries, the camera option shows a
     * toast instead of opening.
     */
    private static final int MAX_PHOTO_NUM = 5;

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, InquiringActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("camera_tmp_file") != null) {
            mCameraTmpFile = new File(savedInstanceState.getString("camera_tmp_file"));
        }
        setContentView(R.layout.activity_inquiring);
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraTmpFile != null) {
            outState.putString("camera_tmp_file", mCameraTmpFile.getAbsolutePath());
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("专家问诊");
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitleRightText("提交");
        titleLayout.setTitleRightVisibility(true);
        titleLayout.setTitleRightTextColor(0xFF000000);


        inquiringEmergency.setOnClickListener(this);
        inquiringUpload.setOnClickListener(this);

        photos = new ArrayList<Photo>();
        adapter = new AddPhotoGridAdapter(this, photos);
        adapter.setOnPhotoDeleteListener(this);
        inquiringGrid.setAdapter(adapter);

        // The recorder view handles press and release itself, and its return value tells Android
        // whether the touch was consumed. Once a recording completes, its callback adds a playable
        // clip row.
        inquiringVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return voiceRecorder.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        addVoiceItem(voiceFilePath, voiceTimeLength);
                    }
                });
            }
        });
    }

    @Override
    public void onTitleRightClicked() {
        // An empty stored mobile number is treated as not logged in, so the login screen opens and
        // nothing is sent.
        if (!Utils.StringUtils.isNullOrEmpty(InitManager.getInstance().getMobile())) {
            // Becomes true once any text, photo path or voice path is actually sent. If none is
            // sent, a toast asks for input and the chat is not opened.
            boolean hasContent = false;
            // The dialog covers only the send calls below and is dismissed right after the last
            // one returns.
            showProgressDialog("正在发送...", true);
            String desc = inquiringEdit.getText().toString().trim();
            if (!Utils.StringUtils.isNullOrEmpty(desc)) {
                hasContent = true;
                // Text made only of whitespace trims to empty and is skipped.
                ChatMsgMgr.getInstance().sendTextMsg("cx_service", desc, true);
            }

            if (photos != null && photos.size() > 0) {
                for (int i = 0; i < photos.size(); i++) {
                    if (!Utils.StringUtils.isNullOrEmpty(photos.get(i).path)) {
                        hasContent = true;
                        ChatMsgMgr.getInstance().sendImageMsg("cx_service", photos.get(i).path, true);
                    }
                }
            }
            // Each clip row carries its file path as the tag set in addVoiceItem, and rows without
            // a tag are skipped. A deleted row is no longer a child here, so its clip is not sent.
            if (voiceContaineer.getChildCount() > 0) {
                int childCount = voiceContaineer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = voiceContaineer.getChildAt(i);
                    if (childView.getTag() != null) {
                        String path = (String) childView.getTag();
                        if (!Utils.StringUtils.isNullOrEmpty(path)) {
                            hasContent = true;
                            ChatMsgMgr.getInstance().sendVoiceMsg("cx_service", path, true);
                        }
                    }
                }
            }
            dismissProgressDialog();
            if (!hasContent) {
                showToast("请输入症状信息或选择发送语音或图片");
            } else {
                // For example, text plus two photos sends three messages and then opens the chat
                // with the same peer id.
                ChatActivity.start(this, "cx_service");
            }
        } else {
            LoginActivity.start(this, true);
        }
    }

    /**
     * Builds one clip row whose bubble width follows the recorded length. Tapping the bubble plays
     * the file with its animation icon, and the delete icon removes the row from voiceContaineer.
     */
    private void addVoiceItem (String path, int len) {
        View voiceItem = getLayoutInflater().inflate(R.layout.view_item_inquiring_voice, null);
        RelativeLayout bubbleLayout = (RelativeLayout) voiceItem.findViewById(R.id.bubble);
        final ImageView animImage = (ImageView) voiceItem.findViewById(R.id.iv_voice);
        ImageView deleteImage = (ImageView) voiceItem.findViewById(R.id.voice_delete);
        EaseChatRowVoice.setAudioBubbleWidth(bubbleLayout, len);
        // The tag is what onTitleRightClicked reads back to find the file to send.
        voiceItem.setTag(path);
        voiceContaineer.addView(voiceItem);
        bubbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new player listener with this activity as context.
                EaseChatRowVoicePlayClickListener listener = new EaseChatRowVoicePlayClickListener(InquiringActivity.this);
                listener.playVoice(path, animImage);
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceContaineer.removeView(voiceItem);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inquiring_emergency:
                new DlgMgr().showContactDialog(this, "120");
                break;
            case R.id.inquiring_upload:
                // Taking or picking photos needs camera and storage access, so the pick dialog
                // opens only after these are confirmed.
                checkPermission();
                break;
        }
    }

    private void checkPermission() {
        // Runtime permissions exist only from Android 6.0 (M) on. On older versions the
        // install-time grant is enough, and the dialog opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToGrant = new ArrayList<String>();
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.CAMERA)) {
                permissionsToGrant.add(Manifest.permission.CAMERA);
            }
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsToGrant.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissionsToGrant.isEmpty()) {
                // Only the missing permissions are requested, under request code 8.
                String[] permissions = new String[permissionsToGrant.size()];
                requestPermissions(permissionsToGrant.toArray(permissions), 8);
            } else {
                showAvatarPickDialog();
            }
        } else {
            showAvatarPickDialog();
        }
    }

    /**
     * Any denied entry blocks the pick dialog with a toast. An empty results array counts as
     * granted and opens the dialog.
     */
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

    /**
     * The first listener opens the camera, subject to MAX_PHOTO_NUM, and the second opens the
     * gallery.
     */
    private void showAvatarPickDialog() {
        new DlgMgr().showPickAvatarDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photos.size() < MAX_PHOTO_NUM) {
                    switchToCamera();
                } else {
                    showToast("图片上传已打上限");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToPic();
            }
        });
    }

    /**
     * Creates the empty target file first so the camera app has a file URI to write into. If
     * creation fails, a toast is shown and the camera is not opened.
     */
    private void switchToCamera() {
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
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraTmpFile));
        // Request code 1 routes the result to the camera branch of onActivityResult.
        startActivityForResult(cameraintent, 1);
    }

    private void switchToPic() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.putExtra("noFaceDetection", true);
        // Request code 2 routes the picked image to the copying branch of onActivityResult.
        startActivityForResult(i, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the photo list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                try {
                    // The picked image is copied into a fresh cache file, so the photo list holds
                    // a plain file path rather than a content URI.
                    Uri originalUri = data.getData();
                    ContentResolver cr = getContentResolver();
                    String path = getCacheImageFilePath();
                    File file = new File(path);
                    File fileTemp = file.getParentFile();
                    if (fileTemp != null && !fileTemp.exists()) {
                        fileTemp.mkdirs();
                    }
                    InputStream inputStream = cr.openInputStream(originalUri);
                    try {
                        FileOutputStream outputStream = new FileOutputStream(file);
                        try {
                            // Copies in chunks of at most 1024 * 1024 = 1,048,576 bytes, until read
                            // returns -1 at end of stream.
                            byte[] b = new byte[1024 * 1024];
                            int len;
                            while ((len = inputStream.read(b)) != -1) {
                                outputStream.write(b, 0, len);
                            }
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                    System.gc();
                    onPhotoGet(file.getAbsolutePath());
                } catch (Exception e) {
                    Logger.w(TAG, "getImage from album exception " + e.toString());
                    showToast(e.toString());
                }
            } else if (requestCode == 1) {
                try {
                    // Uses the file that switchToCamera created and handed to the camera app.
                    onPhotoGet(mCameraTmpFile.getAbsolutePath());
                } catch (Exception e) {
                    Logger.w(TAG, "getImage from camera exception " + e.toString());
                    showToast(e.toString());
                }
            }
        }
    }

    /**
     * Each photo gets an empty url and the local path, and onTitleRightClicked sends by that path.
     */
    private void onPhotoGet(String path) {
        Photo bean = new Photo();
        bean.url = "";
        bean.path = path;
        photos.add(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Names the file after the current time in milliseconds at the external storage root; for
     * example, a time of 1234 ms gives 1234.jpg. Each call gives a new name unless two calls fall
     * in the same millisecond.
     */
    private String getCacheImageFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + System.currentTimeMillis() + ".jpg";
    }


    @Override
    public void onGridPhotoDeleted(GridView grid, int position) {

    }

    /**
     * Removes by grid position, and remove throws if the position is outside photos.
     */
    @Override
    public void onPhotoDelete(int position) {
        photos.remove(position);
        adapter.notifyDataSetChanged();
    }
}
