/*
 * Lets the user write a review for each good in an order, with up to a few uploaded photos per
 * good. Each good gets a Comment whose photo list starts with a single "add" placeholder. Tapping
 * that placeholder in a row's grid goes through the permission check and a camera-or-album choice.
 * onActivityResult then hands a local file to onPhotoGet, which uploads it with the Qiniu
 * UploadManager and inserts the result into that grid's list. An upload token is needed and is
 * fetched on creation if missing. Submitting sends every comment through CommentPresenter, and once
 * every submit result has arrived in onCompleted without a failure, it sets the activity result and
 * finishes.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.commercial.ui.adapter.AddPhotoGridAdapter;
import com.welneza.zhongyi.commercial.ui.adapter.CommentEditLisAdapter;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.CommentPresenter;
import com.welneza.zhongyi.ui.presenters.QiniuPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both the upload-token and the comment-submit results in onCompleted, told apart by
 * action code.
 */
public class CommentActivity extends BaseActivity implements SimpleSuccessFailListener {
    private CommentEditLisAdapter adapter;
    private List<Good> goods;
    private QiniuPresenter qiniuPresenter;
    private Order order;
    private CommentPresenter presenter;
    private int pendingSubmits;
    private boolean submitFailed;

    @BindView(R.id.listview)
    ListView listview;

    /**
     * Opens the screen with request code 19, so the caller gets the result set in onCompleted. The
     * goods list is cast to Serializable, so the list passed in must actually be serializable.
     */
    public static void start(Activity ctx, Order order, List<Good> goods) {
        Intent intent = new Intent(ctx, CommentActivity.class);
        intent.putExtra("goods", (Serializable) goods);
        intent.putExtra("order", order);
        ctx.startActivityForResult(intent, 19);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);

        // With no goods the activity finishes at once and skips building views. Otherwise a token
        // is fetched only when none is cached, and the progress dialog shown for it is dismissed
        // in onCompleted.
        goods = (List<Good>) getIntent().getSerializableExtra("goods");
        if (getIntent().hasExtra("order")) {
            order = (Order) getIntent().getSerializableExtra("order");
        }
        if (null == goods || goods.size() <= 0) {
            Logger.w(TAG, "please check if param goods is validate...");
            finish();
        } else {
            presenter = new CommentPresenter(this);
            initialViews();

            if (InitManager.getInstance().uploadToken == null) {
                qiniuPresenter = new QiniuPresenter(this);
                showProgressDialog("正在获取图片上传凭证", false);
                qiniuPresenter.getQiniuToken();
            }
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("发表评价");
        titleLayout.setTitleRightText("发表");
        titleLayout.setTitleRightVisibility(true);
        titleLayout.setTitleRightBackground(R.drawable.shape_rect_orange);

        // Runs before the adapter is created, so every good already carries its Comment when the
        // list is first drawn.
        preFormatData();
        adapter = new CommentEditLisAdapter(this, goods);
        listview.setAdapter(adapter);
    }

    @Override
    public void onTitleRightClicked() {
        super.onTitleRightClicked();

        showProgressDialog("", false);
        submitComments();
    }

    /**
     * Each good gets a new Comment that points back to it and whose photo list is [add]. The entry
     * with url "add" is the placeholder that later code looks for by that exact value.
     */
    private void preFormatData() {
        if (null != goods && goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                Comment comment = new Comment();
                List<Photo> photos = new ArrayList<>();
                Photo addFlag = new Photo();
                addFlag.url = "add";
                photos.add(addFlag);
                comment.photos = photos;
                comment.good = goods.get(i);
                goods.get(i).comment = comment;
            }
        }
    }


    /**
     * Remembers the tapped grid in targetGrid, because the upload callback later adds the photo to
     * that grid's list. Only the "add" placeholder starts the picking flow.
     */
    public void onListInnerGridItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        targetGrid = (GridView) adapterView;
        Photo bean = (Photo) targetGrid.getAdapter().getItem(position);
        if (bean.url.equals("add")) {
            checkPermission();
        }
    }

    /**
     * Below API 23 the dialog opens directly. On newer versions, camera and storage permissions
     * that are missing are requested together, and the dialog opens only if none are missing.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToGrant = new ArrayList<>();
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.CAMERA)) {
                permissionsToGrant.add(Manifest.permission.CAMERA);
            }
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsToGrant.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!permissionsToGrant.isEmpty()) {
                // The answer arrives in onRequestPermissionsResult, which does not check this
                // request code.
                requestPermissions(permissionsToGrant.toArray(new String[permissionsToGrant.size()]), 8);
            } else {
                showAvatarPickDialog();
            }
        } else {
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

    /**
     * Checks the token again because its fetch may have failed or not finished. The two listeners
     * choose camera or album.
     */
    private void showAvatarPickDialog() {
        if (InitManager.getInstance().uploadToken == null) {
            showToast("获取图片上传凭证失败,请稍后重试");
        } else {
            DlgMgr dlgMgr = new DlgMgr();
            dlgMgr.showPickAvatarDialog(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switchToCamera();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switchToPic();
                        }
                    });
        }
    }

    private File mCameraTmpFile;

    /**
     * Makes sure the cache file exists before handing its file Uri to the camera. onActivityResult
     * with code 1 then uploads that same file.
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
        startActivityForResult(cameraintent, 1);
    }

    /**
     * The picked image's Uri comes back in onActivityResult under request code 2.
     */
    private void switchToPic() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.putExtra("noFaceDetection", true);

        startActivityForResult(i, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                try {
                    Uri originalUri = data.getData();
                    ContentResolver cr = this.getContentResolver();

                    String path = getCacheImageFilePath();
                    File file = new File(path);
                    File fileTemp = file.getParentFile();
                    if (null != fileTemp && !fileTemp.exists()) {
                        fileTemp.mkdirs();
                    }

                    InputStream inputStream = cr.openInputStream(originalUri);
                    try {
                        FileOutputStream outputStream = new FileOutputStream(file);
                        try {
                            // Copies in 1 MB chunks until read returns -1. This writes to the same path
                            // that the camera flow uses, getCacheImageFilePath.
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
                    onPhotoGet(mCameraTmpFile.getAbsolutePath());
                } catch (Exception e) {
                    Logger.w(TAG, "getImage from camera exception " + e.toString());
                    showToast(e.toString());
                }
            }
        }
    }

    /**
     * Returns without uploading when no token is cached. The object key comes from
     * Utils.StringUtils.getAavatrFileName(false), and the token is the cached publicToken.
     */
    private void onPhotoGet(final String path) {
        if (InitManager.getInstance().uploadToken == null) {
            showToast("获取图片上传凭证失败,请稍后重试");
        } else {
            showProgressDialog("正在上传图片...", false);
            UploadManager upMgr = new UploadManager(Utils.QiniuUtils.getUploadConfig());

            upMgr.put(path, Utils.StringUtils.getAavatrFileName(false), InitManager.getInstance().uploadToken.publicToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // The dialog is dismissed on every completion, whether the upload
                            // succeeded or failed.
                            CommentActivity.this.dismissProgressDialog();
                            if (info.isOK()) {
                                try {
                                    String uploadedKey = Utils.JsonUtils.JSONString(response, "key");

                                    // Uses the grid stored at tap time, so the photo goes into
                                    // that grid's list even if another row is tapped later. The
                                    // new Photo keeps its local path and the key returned in the
                                    // response, with an empty url.
                                    List<Photo> gridPhotos = ((AddPhotoGridAdapter) targetGrid.getAdapter()).getListData();
                                    Photo bean = new Photo();
                                    bean.path = path;
                                    bean.url = "";
                                    bean.key = uploadedKey;
                                    // the grid is full: the new photo replaces the trailing "add" entry
                                    if (gridPhotos.size() == MAX_PHOTO_NUM) {
                                        gridPhotos.remove(MAX_PHOTO_NUM - 1);
                                        gridPhotos.add(bean);
                                    } else {
                                        // When the grid is not full, the photo goes just before
                                        // the trailing "add". For example, [p1, add] has size 2,
                                        // so the insert is at index 1, giving [p1, p2, add].
                                        gridPhotos.add(gridPhotos.size() - 1, bean);
                                    }

                                    // The list changes inside the upload callback, so the adapter
                                    // is told on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((AddPhotoGridAdapter) targetGrid.getAdapter()).notifyDataSetChanged();
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showToast("上传失败");
                            }
                        }
                    }, null
            );
        }
    }


    /**
     * Both the camera and album flows use this one path for their local image file.
     */
    private String getCacheImageFilePath() {
        return InitManager.getInstance().getExternalImageCachePath();
    }

    /**
     * The limit counts all grid entries, including the "add" placeholder while it is present.
     */
    public static final int MAX_PHOTO_NUM = 5;
    private GridView targetGrid;

    /**
     * Removes the entry and puts back the "add" placeholder when the grid drops from full to one
     * below. For example, five photos and no "add", after one is removed, leaves size 4 with a
     * photo last, so "add" is appended. [p1, p2, add] after removing p1 is size 2 and stays as it
     * is.
     */
    public void onListInnerGridPhotoDelete(GridView grid, int position) {
        List<Photo> gridPhotos = ((AddPhotoGridAdapter) grid.getAdapter()).getListData();
        gridPhotos.remove(position);
        if (gridPhotos.size() == MAX_PHOTO_NUM - 1) {
            if (!gridPhotos.get(gridPhotos.size() - 1).url.equals("add")) {
                Photo addFlag = new Photo();
                addFlag.url = "add";
                gridPhotos.add(addFlag);
            }
        }
        ((AddPhotoGridAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Sends one request per good, in list order, each with the Comment attached by preFormatData.
     */
    private void submitComments() {
        pendingSubmits = goods.size();
        submitFailed = false;
        for (int i = 0; i < goods.size(); i++) {
            Good good = goods.get(i);
            Comment cmt = good.comment;
            presenter.submitComment(cmt);
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            case -2147482643:
                dismissProgressDialog();
                if (!success) {
                    showToast("获取图片上传凭证失败，暂时无法使用上传图片功能");
                }
                break;
            case -2147482612:
                if (!success) {
                    submitFailed = true;
                }
                if (--pendingSubmits > 0) {
                    break;
                }
                dismissProgressDialog();
                if (submitFailed) {
                    showToast("评论失败");
                    break;
                } else {
                    showToast("评论成功");
                }

                // Returns the order to the caller when one was passed in, otherwise only
                // RESULT_OK.
                if (null != order) {
                    Intent intent = new Intent();
                    intent.putExtra("order", order);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
        }
    }
}
