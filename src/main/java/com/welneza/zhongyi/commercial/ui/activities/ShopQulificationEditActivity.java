/*
 * Collects a shop's qualification photos, other photos, identity photos and the applier's name and
 * mobile, then submits them through ShopEditPresenter.addShop. Each of the three grids is backed
 * by a Photo list whose last entry is an "add" tile while the list is below its cap. Tapping that
 * tile checks the upload token and runtime permissions, then offers camera or album. The chosen
 * image is uploaded to Qiniu before it is placed in the list that targetGrid names. Submission
 * validates the lists and fields, and a successful result finishes with RESULT_OK.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.commercial.model.ShopInfo;
import com.welneza.zhongyi.commercial.ui.adapter.AddPhotoGridAdapter;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.ShopEditPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopQulificationEditActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AddPhotoGridAdapter.OnPhotoDeleteListener, SimpleSuccessFailListener {

    /**
     * Cap on entries in the qualification and other lists, counting the "add" tile while it is
     * present; a full list holds five photos and no tile.
     */
    private static final int MAX_PHOTO_NUM = 5;
    /**
     * Same cap for the identity list: at most two photos, e.g. [photo, add] and then [photo,
     * photo].
     */
    private static final int MAX_ID_NUM = 2;

    /**
     * Opens this screen with the ShopInfo to fill in; onCreate reads it back with
     * getSerializableExtra, so it must travel as a Serializable. The caller's onActivityResult
     * sees request code 17, with RESULT_OK once submission succeeds.
     */
    public static void startForResult(Activity ctx, ShopInfo info) {
        Intent intent = new Intent(ctx, ShopQulificationEditActivity.class);
        intent.putExtra("info", info);
        ctx.startActivityForResult(intent, 17);
    }

    @BindView(R.id.quali_edit_quali_grid)
    UnScrollGridView qualiGrid;

    @BindView(R.id.quali_edit_others_grid)
    UnScrollGridView othersGrid;

    @BindView(R.id.quali_edit_id_grid)
    UnScrollGridView IdGrid;

    @BindView(R.id.quali_edit_appiler_name)
    EditText name;

    @BindView(R.id.quali_edit_appiler_mobile)
    EditText mobile;

    @BindView(R.id.quali_edit_sumbit)
    TextView sumbit;

    private List<Photo> qualiPhotos;
    private List<Photo> otherPhotos;
    private List<Photo> idPhotos;

    private AddPhotoGridAdapter qualiAdapter;
    private AddPhotoGridAdapter otherAdapter;
    private AddPhotoGridAdapter idAdapter;

    /**
     * Shop being edited; checkParams writes the collected images and applier fields into it, and
     * the same object is sent to addShop.
     */
    private ShopInfo editInfo;

    /**
     * Camera output file, set in switchToCamera and read back in onActivityResult for request code
     * 1.
     */
    private File mCameraTmpFile;
    private ShopEditPresenter presenter;

    /**
     * Grid whose "add" tile was last tapped. The upload callback compares it by identity to choose
     * the list the new photo joins, and any grid other than the qualification and others grids is
     * treated as the identity grid.
     */
    private GridView targetGrid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_qulification_edit);
        ButterKnife.bind(this);
        // The extra is the ShopInfo passed by startForResult; checkParams fills it in place.
        editInfo = (ShopInfo)getIntent().getSerializableExtra("info");
        // The activity hands itself to the presenter, and as a SimpleSuccessFailListener it
        // receives the addShop outcome in onCompleted.
        presenter = new ShopEditPresenter(this);

        initialViews();
    }

    @Override
    protected void initialViews() {
        // titleLayout is an inherited field, looked up here rather than bound by ButterKnife.
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("资质信息");
        titleLayout.setOnTitleClickedListener(this);

        sumbit.setOnClickListener(this);

        //初始化显示图片
        qualiPhotos = new ArrayList<>();
        // The list was just created empty, so this always adds the "add" tile; every grid starts
        // as a single tappable tile.
        if(qualiPhotos.size() < MAX_PHOTO_NUM) {
            //补齐"add"图标
            Photo addFlag = new Photo();
            addFlag.url = "add";
            qualiPhotos.add(addFlag);
        }
        qualiAdapter = new AddPhotoGridAdapter(this, qualiPhotos);
        qualiAdapter.setOnPhotoDeleteListener(this);
        qualiGrid.setAdapter(qualiAdapter);
        qualiGrid.setOnItemClickListener(this);

        // Gives the adapter its host grid; onGridPhotoDeleted switches on that grid's id to find
        // the list to edit.
        qualiAdapter.setHostGrid(qualiGrid);

        otherPhotos= new ArrayList<>();
        if(otherPhotos.size() < MAX_PHOTO_NUM) {
            //补齐"add"图标
            Photo addFlag = new Photo();
            addFlag.url = "add";
            otherPhotos.add(addFlag);
        }
        otherAdapter = new AddPhotoGridAdapter(this, otherPhotos);
        otherAdapter.setOnPhotoDeleteListener(this);
        othersGrid.setAdapter(otherAdapter);
        othersGrid.setOnItemClickListener(this);

        otherAdapter.setHostGrid(othersGrid);

        idPhotos= new ArrayList<>();
        if(idPhotos.size() < MAX_ID_NUM){
            //补齐"add"图标
            Photo addFlag = new Photo();
            addFlag.url = "add";
            idPhotos.add(addFlag);
        }
        idAdapter = new AddPhotoGridAdapter(this, idPhotos);
        idAdapter.setOnPhotoDeleteListener(this);
        IdGrid.setAdapter(idAdapter);
        IdGrid.setOnItemClickListener(this);

        idAdapter.setHostGrid(IdGrid);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quali_edit_sumbit:
                checkParams();
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order and stops at the first gap with a toast: qualification images, identity
     * images, name, then mobile. Other images may be empty. Fields already assigned stay on
     * editInfo when a later check fails, and submission starts only when all checks pass.
     */
    private void checkParams() {
        editInfo.verifyImages = Utils.AppUtil.getDisplayImages(qualiPhotos);
        if(editInfo.verifyImages == null || editInfo.verifyImages.isEmpty()){
            showToast("请上传认证照片");
            return;
        }

        editInfo.otherImages = Utils.AppUtil.getDisplayImages(otherPhotos);
        editInfo.identityImages = Utils.AppUtil.getDisplayImages(idPhotos);
        if(editInfo.identityImages == null || editInfo.identityImages.isEmpty()){
            showToast("请上传身份证照片");
            return;
        }

        // Trimmed, so a name made only of spaces counts as empty.
        String name = this.name.getText().toString().trim();
        if(Utils.StringUtils.isNullOrEmpty(name)){
            showToast("请填写提交者姓名");
            return;
        }
        editInfo.applierName = name;

        String mobile = this.mobile.getText().toString().trim();
        if(Utils.StringUtils.isNullOrEmpty(mobile)){
            showToast("请填写提交者电话");
            return;
        }
        editInfo.applierMobile = mobile;

        // No upload happens here because every photo was uploaded when it was picked, so this goes
        // straight to submission.
        allUploadFinished();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Remembered here because the upload callback, which runs after the camera or album round
        // trip, needs to know which grid started it.
        targetGrid = (GridView) adapterView;

        Photo bean = (Photo) adapterView.getAdapter().getItem(position);
        // Only the "add" tile starts a pick; taps on uploaded photos do nothing here.
        if(bean.url.equals("add")){
            // onPhotoGet needs the upload token, so picking is refused up front when the token is
            // absent.
            if(InitManager.getInstance().uploadToken == null){
                showToast("获取图片上传凭证失败,请稍后重试");
                return;
            }
            checkPermission();
        }
    }

    /**
     * On API 23 and above, asks only for whichever of the camera and external-storage write
     * permissions are missing, using request code 8. When both are already held, or below API 23
     * where grants come at install time, the picker dialog opens at once.
     */
    private void checkPermission() {

        if(Build.VERSION.SDK_INT >= 23){
            //android >= 6.0
            List<String> permissionsToGrant = new ArrayList<String>();
            if(!Utils.PermissionUtils.hasPermission(Manifest.permission.CAMERA)){
                permissionsToGrant.add(Manifest.permission.CAMERA);
            }
            if(!Utils.PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                permissionsToGrant.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissionsToGrant.isEmpty()) {
                requestPermissions(permissionsToGrant.toArray(new String[permissionsToGrant.size()]), 8);
            }else {
                showAvatarPickDialog();
            }
        }else {
            //android < 6.0
            showAvatarPickDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked. Any denied entry shows a toast; otherwise the picker
        // dialog opens, so granting the permissions continues the flow the tap started.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                hasDenied = true;
                break;
            }
        }
        if(hasDenied){
            showToast("请将权限设置为允许后使用此功能");
        }else {
            showAvatarPickDialog();
        }
    }

    /**
     * The first listener takes the camera path and the second the album path.
     */
    private void showAvatarPickDialog() {
        new DlgMgr().showPickAvatarDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToCamera();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToPic();
            }
        });
    }

    /**
     * Makes sure the file exists, aborting with a toast if it cannot be created. The camera then
     * writes its full-size image there through EXTRA_OUTPUT instead of returning it in the result
     * Intent, and request code 1 leads back to onActivityResult.
     */
    private void switchToCamera() {
        mCameraTmpFile = new File(getCacheImageFilePath());
        if (!mCameraTmpFile.exists()) {
            try {
                mCameraTmpFile.createNewFile();
            }catch(IOException e) {
                showToast("创建临时文件失败");
                return;
            }
        }

        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraTmpFile));
        startActivityForResult(cameraintent, 1);
    }

    /**
     * Album pick with request code 2; the picked content Uri arrives as the result Intent's data.
     */
    private void switchToPic() {
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //原生相册可能进行人脸识别
        i.putExtra("noFaceDetection", true);
        startActivityForResult(i, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are dropped, leaving the grids unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                try {
                    Uri originalUri = data.getData();
                    ContentResolver cr = getContentResolver();

                    // The album image is copied into the cache path so the uploader gets a plain
                    // file path, as it does for camera shots.
                    String path = getCacheImageFilePath();
                    File file = new File(path);
                    File fileTemp = file.getParentFile();
                    // Creates missing parent directories so the FileOutputStream can open the
                    // file.
                    if (fileTemp != null && !fileTemp.exists()) {
                        fileTemp.mkdirs();
                    }
                    InputStream inputStream = cr.openInputStream(originalUri);
                    FileOutputStream outputStream = new FileOutputStream(file);

                    byte[] buffer = new byte[1024 * 1024];
                    int length;
                    // Copies in chunks of up to 1 MiB until read returns -1 at the end of the
                    // stream.
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    System.gc();
                    onPhotoGet(file.getAbsolutePath());
                }catch(Exception e) {
                    Logger.w(TAG,"getImage from album exception " + e.toString());
                    showToast("" + e.toString());
                }
            } else if (requestCode == 1) {
                try {
                    // The camera already wrote to mCameraTmpFile, so that path is uploaded
                    // directly.
                    onPhotoGet(mCameraTmpFile.getAbsolutePath());
                }catch(Exception e){
                    Logger.w(TAG,"getImage from camera exception " + e.toString());
                    showToast("" + e.toString());
                }
            }
        }
    }

    /**
     * Uploads the file with the public upload token under a key from getAavatrFileName, with no
     * extra options, while a progress dialog is shown. On success, the key from the response JSON
     * goes into a new Photo with the local path and an empty url, and that Photo joins the list
     * for targetGrid. On failure a toast is shown and the lists stay unchanged.
     */
    private void onPhotoGet(final String path) {
        showProgressDialog("正在上传图片...", false);
        UploadManager upMgr = new UploadManager(Utils.QiniuUtils.getUploadConfig());
        upMgr.put(path, Utils.StringUtils.getAavatrFileName(false), InitManager.getInstance().uploadToken.publicToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                dismissProgressDialog();
                // Both a failed upload and a response without a readable "key" end in the same
                // failure toast.
                if (info.isOK()) {
                    try {
                        String uploadedKey = Utils.JsonUtils.JSONString(response,"key");
                        if(targetGrid == qualiGrid){
                            // Full means four photos plus the "add" tile. The tile at index 4 is
                            // removed and the new photo appended, giving five photos and no tile.
                            if(qualiPhotos.size() == MAX_PHOTO_NUM){
                                //达到最大上传数目,替换最后一个位置
                                qualiPhotos.remove(MAX_PHOTO_NUM-1);
                                Photo bean = new Photo();
                                bean.path = path;
                                bean.url = "";
                                bean.key = uploadedKey;
                                qualiPhotos.add(bean);
                            }else {
                                //插入到倒数第2个
                                Photo bean = new Photo();
                                bean.url = "";
                                bean.path = path;
                                bean.key = uploadedKey;
                                // Below the cap the tile is last, so inserting at size-1 keeps it
                                // last: [p1, add] becomes [p1, p2, add].
                                qualiPhotos.add(qualiPhotos.size()-1, bean);
                            }
                            // The list is changed above, but the adapter refresh is posted to the
                            // main thread, whichever thread runs this handler.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    qualiAdapter.notifyDataSetChanged();
                                }
                            });
                        }else if(targetGrid == othersGrid){
                            if(otherPhotos.size() == MAX_PHOTO_NUM){
                                //达到最大上传数目,替换最后一个位置
                                otherPhotos.remove(MAX_PHOTO_NUM-1);
                                Photo bean = new Photo();
                                bean.path = path;
                                bean.url = "";
                                bean.key = uploadedKey;
                                otherPhotos.add(bean);
                            }else {
                                //插入到倒数第2个
                                Photo bean = new Photo();
                                bean.url = "";
                                bean.path = path;
                                bean.key = uploadedKey;
                                otherPhotos.add(otherPhotos.size()-1,bean);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    otherAdapter.notifyDataSetChanged();
                                }
                            });
                        }else {
                            // Same scheme with a cap of 2: [add] becomes [p1, add]; then [p1, add]
                            // has size 2, so the tile is replaced and the list becomes [p1, p2].
                            if(idPhotos.size() == MAX_ID_NUM){
                                //达到最大上传数目,替换最后一个位置
                                idPhotos.remove(MAX_ID_NUM-1);
                                Photo bean = new Photo();
                                bean.path = path;
                                bean.url = "";
                                bean.key = uploadedKey;
                                idPhotos.add(bean);
                            }else {
                                //插入到倒数第2个
                                Photo bean = new Photo();
                                bean.url = "";
                                bean.path = path;
                                bean.key = uploadedKey;
                                idPhotos.add(idPhotos.size()-1, bean);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    idAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        showToast("上传失败");
                    }
                } else {
                    showToast("上传失败");
                }
            }
        }, null);
    }

    private String getCacheImageFilePath() {
        return InitManager.getInstance().getExternalImageCachePath();
    }

    @Override
    public void onPhotoDelete(int position) {
        //ignore
    }

    /**
     * Removes the photo at the adapter position, then restores the "add" tile only when the list
     * had been full. For example, [p1..p5] minus p3 leaves four photos with a photo last, so the
     * tile is appended. When the tile was already there, [p1, p2, p3, p4, add] minus p1 also has
     * size 4, but the last entry is the tile, so nothing is added.
     */
    @Override
    public void onGridPhotoDeleted(GridView gridView, int position) {
        switch (gridView.getId()){
            case R.id.quali_edit_quali_grid:
                qualiPhotos.remove(position);
                if(qualiPhotos.size() == MAX_PHOTO_NUM - 1){
                    if(!qualiPhotos.get(qualiPhotos.size()-1).url.equals("add")) {
                        //补齐"add"图标
                        Photo addFlag = new Photo();
                        addFlag.url = "add";
                        qualiPhotos.add(addFlag);
                    }
                }
                qualiAdapter.notifyDataSetChanged();
                break;
            case R.id.quali_edit_others_grid:
                otherPhotos.remove(position);
                if(otherPhotos.size() == MAX_PHOTO_NUM - 1){
                    if(!otherPhotos.get(otherPhotos.size()-1).url.equals("add")) {
                        //补齐"add"图标
                        Photo addFlag = new Photo();
                        addFlag.url = "add";
                        otherPhotos.add(addFlag);
                    }
                }
                otherAdapter.notifyDataSetChanged();
                break;
            case R.id.quali_edit_id_grid:
                idPhotos.remove(position);
                // For the identity list the threshold is 1: [p1, p2] minus p1 gives [p2, add].
                if(idPhotos.size() == MAX_ID_NUM - 1){
                    if(!idPhotos.get(idPhotos.size()-1).url.equals("add")) {
                        //补齐"add"图标
                        Photo addFlag = new Photo();
                        addFlag.url = "add";
                        idPhotos.add(addFlag);
                    }
                }
                idAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Only this action code is handled. The progress dialog from allUploadFinished is closed. On
     * success RESULT_OK is set before finishing, so the caller of startForResult sees it; on
     * failure the presenter's reason is shown and the screen stays open for another try.
     */
    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action){
            case -2147482636:
                dismissProgressDialog();
                if (success) {
                    //直接显示成功
                    showToast("添加成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(failReason);
                }
            default:
                break;
        }
    }

    /**
     * Posts to the main thread so the progress dialog and the addShop call run there; the outcome
     * arrives in onCompleted.
     */
    private void allUploadFinished(){
        //所有图片已ok, 真正提交数据
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("正在提交信息...", false);
                presenter.addShop(editInfo);
            }
        });
    }
}
