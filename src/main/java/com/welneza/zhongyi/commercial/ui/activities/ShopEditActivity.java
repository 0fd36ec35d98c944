/*
 * Collects a shop's basic details (name, district, street address, map location, phone, category,
 * introduction and photos) into a ShopInfo and passes it on to the qualification step. District
 * and category lists come from CacheUtils or, when the cache is empty, from presenters whose
 * replies arrive in onCompleted and then open the picker dialog. Photos go through a permission
 * check, camera or gallery, a crop activity, then an upload to Qiniu whose returned key is kept in
 * the grid list. onActivityResult routes each step by request code, and a successful qualification
 * step closes this screen with RESULT_OK.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.District;
import com.welneza.zhongyi.commercial.model.Location;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.commercial.model.ShopInfo;
import com.welneza.zhongyi.commercial.ui.adapter.AddPhotoGridAdapter;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.CatelogPresenter;
import com.welneza.zhongyi.ui.presenters.DistrictPresenter;
import com.welneza.zhongyi.ui.presenters.QiniuPresenter;
import com.welneza.zhongyi.ui.presenters.ShopEditPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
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

/**
 * The activity is its own listener for clicks, grid taps, photo deletion and presenter replies, so
 * all asynchronous results come back through onCompleted or onActivityResult.
 */
public class ShopEditActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AddPhotoGridAdapter.OnPhotoDeleteListener, SimpleSuccessFailListener {
    /**
     * 最多添加照片数量，包含“＋”
     */
    private final static int                MAX_PHOTO_NUM = 5;
    /**
     * 添加照片列表
     */
    @BindView(R.id.shop_add_grid)
    UnScrollGridView gridview;
    @BindView(R.id.shop_add_name)
    EditText         name;
    @BindView(R.id.shop_add_district)
    TextView         district;
    @BindView(R.id.shop_add_address)
    EditText         address;
    /**
     * 地址
     */
    @BindView(R.id.shop_add_pick_location)
    TextView         pickLocation;
    @BindView(R.id.shop_add_mobile)
    EditText         mobile;
    @BindView(R.id.shop_add_industry)
    TextView         industry;
    @BindView(R.id.shop_add_introduce)
    EditText         introduce;
    @BindView(R.id.shop_add_next)
    TextView         next;

    /**
     * Camera output file, set in switchToCamera and read again when request 1 returns, so it must
     * still point at the same file then.
     */
    private File               mCameraTmpFile;
    /**
     * 上传用的Grid item适配器
     */
    private AddPhotoGridAdapter gridAdapter;
    /**
     * 上传用bean列表
     */
    private List<Photo>         gridPhotos;
    /**
     * Crop destination, assigned in startPhotoCrop just before the crop activity starts and
     * uploaded when request 6 returns.
     */
    private String              cropPath      = "";
    /**
     * Each presenter reports back through onCompleted on this activity, which tells the replies
     * apart by action code.
     */
    private ShopEditPresenter   presenter;
    private QiniuPresenter   qiniuPresenter;
    private CatelogPresenter catelogPresenter;
    private DistrictPresenter districtPresenter;

    /**
     * Shop being built: in edit mode the Serializable from the "info" extra, otherwise a fresh
     * ShopInfo; onNextClicked fills its fields.
     */
    private ShopInfo editShop;
    /**
     * Set by the category dialog callback; onNextClicked refuses to continue while it is null.
     */
    private Category selectedCategory;
    /**
     * Set from the map picker's result under request 16; required by onNextClicked.
     */
    private Location selectedLocation;
    /**
     * Set by the district dialog callback; required by onNextClicked.
     */
    private District selectedDistrict;
    private boolean  isEditInfo = false;//是否为编辑shopl

    /**
     * Opens the screen for a new shop with request code 17; the caller gets RESULT_OK only when
     * this screen receives RESULT_OK for its own request 17 from the next step.
     */
    public static void startForResult(Activity ctx){
        ctx.startActivityForResult(new Intent(ctx, ShopEditActivity.class).putExtra("isEdit",false),17);
    }

    /**
     * Same as the other starter but with "isEdit" true and the old ShopInfo under "info", which
     * onCreate reads back by casting the Serializable extra.
     */
    public static void startForResult(Activity ctx, ShopInfo oldInfo){
        ctx.startActivityForResult(new Intent(ctx, ShopEditActivity.class).putExtra("info",oldInfo).putExtra
                ("isEdit",true),17);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("camera_tmp_file") != null) {
            mCameraTmpFile = new File(savedInstanceState.getString("camera_tmp_file"));
        }
        setContentView(R.layout.activity_shop_edit);
        // Binding must follow setContentView so the @BindView fields hold real views before
        // initialViews uses them.
        ButterKnife.bind(this);
        isEditInfo = getIntent().getBooleanExtra("isEdit", false);
        if(isEditInfo)
            editShop = (ShopInfo) getIntent().getSerializableExtra("info");
        else
            editShop = new ShopInfo();

        presenter = new ShopEditPresenter(this);
        districtPresenter = new DistrictPresenter(this);
        catelogPresenter = new CatelogPresenter(this);
        initialViews();
        // The token is fetched only when none is cached; the reply lands in onCompleted, and photo
        // taps are refused until a token exists.
        if(InitManager.getInstance().uploadToken == null) {
            qiniuPresenter = new QiniuPresenter(this);
            showProgressDialog("正在获取图片上传凭证", false);
            qiniuPresenter.getQiniuToken();
        }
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
        titleLayout.setTitle("商铺信息");
        titleLayout.setOnTitleClickedListener(this);

        pickLocation.setOnClickListener(this);
        industry.setOnClickListener(this);
        next.setOnClickListener(this);
        district.setOnClickListener(this);

        // A new list is always below MAX_PHOTO_NUM, so the grid starts with a single "add"
        // placeholder; that placeholder stays last and is what onItemClick reacts to.
        gridPhotos = new ArrayList<>();
        if(gridPhotos.size() < MAX_PHOTO_NUM){
            Photo addFlag = new Photo();
            addFlag.url = "add";
            gridPhotos.add(addFlag);
        }
        // The adapter is given gridPhotos itself, so later edits to the list appear once
        // notifyDataSetChanged is called.
        gridAdapter = new AddPhotoGridAdapter(this, gridPhotos);
        gridAdapter.setOnPhotoDeleteListener(this);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_add_district:{
                // A null or empty cache triggers a fetch, and the dialog opens later from
                // onCompleted on success; otherwise it opens at once.
                if(CacheUtils.getDistricts() == null || CacheUtils.getDistricts().isEmpty()) {
                    showProgressDialog("正在查询地区列表...", false);
                    districtPresenter.getDistrictLis();
                }
                else{
                    showDistrictListDialog();
                }
                break;
            }
            case R.id.shop_add_pick_location: {
                MapActivity.startForResult(this);
                break;
            }
            case R.id.shop_add_industry:{
                // Null and empty caches take the same path: fetch the categories and wait for
                // onCompleted to open the dialog.
                if(CacheUtils.getShopCategories() == null){
                    showProgressDialog("正在查询分类列表...", false);
                    catelogPresenter.getShopCategoriesList();
                }
                else if(CacheUtils.getShopCategories().isEmpty()){
                    showProgressDialog("正在查询分类列表...", false);
                    catelogPresenter.getShopCategoriesList();
                }
                else{
                    showCategoriesListDialog();
                }
                break;
            }
            case R.id.shop_add_next: {
                onNextClicked();
                break;
            }
        }
    }

    private void showCategoriesListDialog(){
        // Posting through runOnUiThread shows the dialog on the main thread whichever thread calls
        // this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DlgMgr().showShopCategoriesDialog(ShopEditActivity.this, CacheUtils.getShopCategories(), new DlgMgr.OnShopCategoryPickedListener() {
                    @Override
                    public void onShopCategoryPicked(Category info) {
                        // The picked category is kept for onNextClicked and its name shown in the
                        // field.
                        selectedCategory = info;
                        industry.setText(selectedCategory.name);
                    }
                });
            }
        });
    }

    private void showDistrictListDialog(){
        new DlgMgr().showDistrictPickDialog(this, CacheUtils.getDistricts(), new DlgMgr.OnDistrictPickedListener() {
            @Override
            public void onDistrictPicked(District info) {
                selectedDistrict = info;
                district.setText(selectedDistrict.name);
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first missing one with a toast; each
     * valid value is written into editShop as it passes, so with a name and district but an empty
     * address, name and district are already set when the address toast appears.
     */
    private void onNextClicked() {
        String nameString = name.getText().toString().trim();
        if(Utils.StringUtils.isNullOrEmpty(nameString)){
            showToast("请输入店铺名称");
            return;
        }
        editShop.name = nameString;
        if(selectedDistrict == null){
            showToast("请选择地区");
            return;
        }
        editShop.district = selectedDistrict;
        String addressString = address.getText().toString().trim();
        if(Utils.StringUtils.isNullOrEmpty(addressString)){
            showToast("请输入店铺详细地址");
            return;
        }
        editShop.address = addressString;
        if(selectedLocation == null){
            showToast("请选择店铺位置");
            return;
        }
        editShop.location = selectedLocation;
        String mobileString = mobile.getText().toString().trim();
        if(Utils.StringUtils.isNullOrEmpty(mobileString)){
            showToast("请输入店铺电话");
            return;
        }
        editShop.mobile = mobileString;
        if(selectedCategory == null){
            showToast("请选择行业类别");
            return;
        }
        editShop.catelog = selectedCategory;
        String descString = introduce.getText().toString().trim();
        if(Utils.StringUtils.isNullOrEmpty(descString)){
            showToast("请输入店铺介绍");
            return;
        }
        editShop.desc = descString;
        if(gridPhotos == null || gridPhotos.size() < 1 || "add".equals(gridPhotos.get(0).url)){
            showToast("请选择门店照片");
            return;
        }
        // Photo entries are turned into displayImages by Utils.AppUtil; the qualification
        // activity's result then comes back here as request 17.
        editShop.displayImages = Utils.AppUtil.getDisplayImages(gridPhotos);
        ShopQulificationEditActivity.startForResult(this, editShop);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Photo bean = (Photo) gridAdapter.getItem(position);
        // Only the "add" placeholder starts picking a photo; taps on uploaded photos do nothing
        // here.
        if (bean.url.equals("add")) {
            // Without an upload token a picked photo could not be uploaded, so the flow stops
            // before asking for permissions.
            if(InitManager.getInstance().uploadToken == null){
                showToast("获取图片上传凭证失败,请稍后重试");
                return;
            }
            checkPermission();
        }
    }

    private void checkPermission() {
        // Below Android M permissions are granted at install time, so the picker dialog opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToGrant = new ArrayList<>();
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.CAMERA)) {
                permissionsToGrant.add(Manifest.permission.CAMERA);
            }
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsToGrant.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissionsToGrant.isEmpty()) {
                // Asks only for the missing permissions; the answer arrives in
                // onRequestPermissionsResult.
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
        // Any denied entry shows a toast; if every entry is granted, or grantResults is empty, the
        // picker dialog opens. The requestCode is not checked, so every permission result is
        // handled this way.
        boolean hasDenied = false;
        for (int i = 0; i < grantResults.length; ++i) {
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

    private void switchToCamera() {
        // The file is created if missing so the camera has a concrete target; on failure the
        // camera is not started.
        mCameraTmpFile = new File(getCacheImageFilePath());
        if (!mCameraTmpFile.exists()) {
            try {
                mCameraTmpFile.createNewFile();
            } catch (IOException e) {
                showToast("创建临时文件失败");
                return;
            }
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image into mCameraTmpFile instead of
        // returning it in the Intent; request 1 then crops that file.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraTmpFile));
        startActivityForResult(cameraIntent, 1);
    }

    private void switchToPic() {
        // Gallery pick with request code 2; the chosen content URI is copied to a file when the
        // result returns.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.putExtra("noFaceDetection", true);
        startActivityForResult(pickIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancel, are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // get the original uri
                InputStream in = null;
                FileOutputStream fos = null;
                try {
                    // Copies the picked content into a local cache file in 1 MiB chunks until read
                    // returns -1, so the crop step gets a file URI.
                    Uri originalUri = data.getData();
                    ContentResolver cr = getContentResolver();
                    String path = getCacheImageFilePath();
                    File file = new File(path);
                    in = cr.openInputStream(originalUri);
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[0x100000];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    in.close();
                    System.gc();
                    startPhotoCrop(Uri.fromFile(file));
                } catch (Exception e) {
                    Logger.w(TAG, "getImage from album exception " + e.toString());
                    showToast(e.toString());
                } finally {
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (in != null) in.close();
                    } catch (IOException ignored) {
                    }
                }
            } else if (requestCode == 1) {
                try {
                    // The camera has already written into mCameraTmpFile, so it goes straight to
                    // cropping.
                    startPhotoCrop(Uri.fromFile(mCameraTmpFile));
                } catch (Exception e) {
                    Logger.w(TAG, "getImage from camera exception " + e.toString());
                    showToast(e.toString());
                }
            } else if (requestCode == 6) {
                try {
                    // The crop activity wrote its output to cropPath, which startPhotoCrop set
                    // before launching it.
                    onPhotoGet(cropPath);
                } catch (Exception e) {
                    Logger.w(TAG, "getImage from camera exception " + e.toString());
                    showToast(e.toString());
                }
            } else if (requestCode == 16) {
                // The map picker returns a Location under "result"; it is kept for onNextClicked
                // and also stored as the view's tag.
                selectedLocation = (Location)data.getSerializableExtra("result");
                pickLocation.setText(selectedLocation.address);
                pickLocation.setTag(selectedLocation);
            } else if (requestCode == 17) {
                // The qualification step succeeded, so success is passed up to this screen's
                // caller and the screen closes.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void onPhotoGet(final String path) {
        // Without a token nothing is uploaded and the photo is not added to the grid.
        if(InitManager.getInstance().uploadToken == null) {
            showToast("获取图片上传凭证失败,请稍后重试");
        } else {
            showProgressDialog("正在上传图片...", false);
            UploadManager upMgr = new UploadManager(Utils.QiniuUtils.getUploadConfig());
            // Uploads the file with a freshly generated name as key and the public token; the
            // completion handler reads the stored key from the response's "key" field.
            upMgr.put(path, Utils.StringUtils.getAavatrFileName(false), InitManager.getInstance().uploadToken.publicToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            dismissProgressDialog();
                            if (info.isOK()) {
                                try {
                                    String uploadedKey = Utils.JsonUtils.JSONString(response, "key");
                                    // A list of size 5 holds four photos plus the placeholder; the
                                    // placeholder at index 4 is removed and the new photo
                                    // appended, giving five photos and no "add" cell.
                                    if (gridPhotos.size() == MAX_PHOTO_NUM) {
                                        // 确保总数为5
                                        gridPhotos.remove(MAX_PHOTO_NUM - 1);
                                        Photo bean = new Photo();
                                        bean.path = path;
                                        bean.url = "";
                                        bean.key = uploadedKey;
                                        gridPhotos.add(bean);
                                    } else {
                                        // 添加新照片到列表
                                        Photo bean = new Photo();
                                        bean.url = "";
                                        bean.path = path;
                                        bean.key = uploadedKey;
                                        // Below the limit the photo goes just before the
                                        // placeholder: with two photos plus "add" (size 3) it is
                                        // inserted at index 2, giving size 4 with "add" still
                                        // last.
                                        gridPhotos.add(gridPhotos.size() - 1, bean);
                                    }
                                    // The adapter refresh is posted to the main thread because it
                                    // touches the grid view.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            gridAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } catch (JSONException e) {
                                   showToast("上传失败");
                                }
                            } else {
                                showToast("上传失败");
                            }
                        }
                    }, null);
        }
    }

    private String getCacheImageFilePath() {
        return InitManager.getInstance().getExternalImageCachePath();
    }

    @Override
    public void onPhotoDelete(int position) {
        // 删除照片
        gridPhotos.remove(position);
        // If the grid was full of photos (no placeholder), dropping one leaves four; the "add"
        // cell is then appended so the user can pick again.
        if(gridPhotos.size() == MAX_PHOTO_NUM - 1 && !gridPhotos.get(gridPhotos.size() - 1).url.equals("add")){
            Photo addFlag = new Photo();
            addFlag.url = "add";
            gridPhotos.add(addFlag);
        }
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * 裁剪图片
     */
    private void startPhotoCrop(Uri uri) {
        // A null URI ends the flow with a toast instead of starting the crop activity.
        if (uri == null) {
            showToast("选择文件失败");
            return;
        }
        // Each crop gets its output path from getCacheImageFilePath, and onActivityResult uploads
        // from this field.
        cropPath = getCacheImageFilePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 10);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
        // With return-data false the cropped image is written to the EXTRA_OUTPUT file rather than
        // returned in the Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 6);
    }

    @Override
    public void onGridPhotoDeleted(GridView gridView, int position) {

    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch(action){
            // Upload-token reply: only failure is reported, as later code reads the token from
            // InitManager before each upload.
            case -2147482643:{
                dismissProgressDialog();
                if(!success){
                    showToast("获取图片上传凭证失败，暂时无法使用上传图片功能");
                }
                //token获取成功，不做处理
                break;
            }
            // District list reply: success opens the district dialog, which reads
            // CacheUtils.getDistricts(); failure shows the given reason.
            case -2147482638: {
                dismissProgressDialog();
                if(success){
                    showDistrictListDialog();
                }
                else{
                    showToast(failReason);
                }
                break;
            }
            // Category list reply: success opens the category dialog, which reads
            // CacheUtils.getShopCategories(); failure shows the reason.
            case -2147482635:{
                dismissProgressDialog();
                if(success){
                    showCategoriesListDialog();
                }
                else{
                    showToast(failReason);
                }
                break;
            }
        }
    }
}
