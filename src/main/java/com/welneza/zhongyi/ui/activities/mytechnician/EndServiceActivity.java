/*
 * Lets a technician close out an order: it shows the order's goods and details, lets the user
 * attach one photo, and posts a service remark plus the photo's storage key to the order-update
 * endpoint. onCreate reads the order from the Intent and asks OrderPresenter for its goods, and
 * the answer comes back through onCompleted, which fills the detail views on the UI thread.
 * Tapping the image runs checkPermission, then the pick dialog, then the camera or gallery, then a
 * crop activity, and onActivityResult chains these steps by request code. handleCropedImage
 * compresses the crop and asks ProfilePresenter for an upload token. When the token arrives,
 * uploadAvatar sends the file to Qiniu and stores the returned key in mUploadedKey, which the
 * end-service button reads when it posts.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.MyOrderActivity;
import com.welneza.zhongyi.model.StartDoing;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.ImageCompressor;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.BottomMenuDialog;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both presenters report back through onCompleted as the SimpleSuccessFailListener, and taps on
 * the end button and the photo both arrive in onClick.
 */
public class EndServiceActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener {
    /**
     * Set to this in onCreate so anonymous listeners and the dialog can use the activity as a
     * Context.
     */
    public Context context;
    @BindView(R.id.tech_name)
    TextView tech_name;
    @BindView(R.id.end_service)
    Button endService;
    @BindView(R.id.order_info_order_num)
    TextView order_info_order_num;
    @BindView(R.id.order_info_order_time)
    TextView order_info_order_time;
    @BindView(R.id.service_time)
    TextView service_time;
    @BindView(R.id.reserve_time)
    TextView reserve_time;
    @BindView(R.id.et_text)
    TextView et_text;
    /**
     * Both come from Intent extras and are shown as-is in the order number and service duration
     * labels.
     */
    private String orderNum;
    private String service_often;
    @BindView(R.id.deaulf_drawable)
    ImageView deaulf_drawable;
    @BindView(R.id.menu_btn)
    TextView menu_btn;
    @BindView(R.id.layout_order_info)
    LinearLayout layout_order_info;
    @BindView(R.id.order_good_image)
    ImageView orderGoodImage;
    @BindView(R.id.order_good_name)
    TextView orderGoodName;
    @BindView(R.id.order_good_guige)
    TextView orderGoodGuide;
    @BindView(R.id.order_good_realprice)
    TextView orderGoodRealprice;
    @BindView(R.id.order_good_price)
    TextView orderGoodPrice;
    @BindView(R.id.order_good_num)
    TextView ordergoodnum;
    @BindView(R.id.tv_adress)
    TextView tv_adress;
    public BottomMenuDialog dialog;
    /**
     * The camera writes its capture to mCameraTmpFile, and the crop activity writes to
     * mCropTmpFile; handleCropedImage then overwrites mCropTmpFile with the compressed JPEG, which
     * is the file that gets uploaded.
     */
    private File mCameraTmpFile;
    private File mCropTmpFile;
    private Bitmap mPhotoBmp;
    /**
     * Holds the storage key of the uploaded photo and stays empty until an upload succeeds, so
     * ending the service without a photo posts an empty service_image.
     */
    private String mUploadedKey = "";
    private Order order;
    private Technician tech;
    private OrderPresenter presenter;
    private ProfilePresenter profilePresenter;

    /**
     * Order and Technician are read back in onCreate with getSerializableExtra, so both types must
     * be Serializable for this Intent to carry them.
     */
    public static void start(Context ctx, String orderNum, String service_often, Order order, Technician tech) {
        ctx.startActivity(new Intent(ctx, EndServiceActivity.class)
                .putExtra("orderNum", orderNum)
                .putExtra("service_often", service_often)
                .putExtra("order", order)
                .putExtra("tech", tech));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.end_service_activity);
        orderNum = getIntent().getStringExtra("orderNum");
        service_often = getIntent().getStringExtra("service_often");
        order = (Order) getIntent().getSerializableExtra("order");
        tech = (Technician) getIntent().getSerializableExtra("tech");
        // The order of these steps matters. bind must come before initialViews, which attaches
        // listeners to bound views and creates the presenter. The presenter must exist before
        // getGoodsInOrder is called, and order must be non-null or reading productUrl throws.
        ButterKnife.bind(this);
        initialViews();
        // The goods list comes back asynchronously in onCompleted under the goods action, where
        // the detail views are filled.
        presenter.getGoodsInOrder(order.productUrl);
    }


    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("服务完成");

        titleLayout.setOnTitleClickedListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onTitleBackClicked() {
                MyOrderActivity.start(context);
            }

            @Override
            public void onTitleRightClicked() {

            }

            @Override
            public void onTitleClicked() {

            }
        });
        endService.setOnClickListener(this);
        presenter = new OrderPresenter(this);
        profilePresenter = new ProfilePresenter(this);
        deaulf_drawable.setOnClickListener(this);
        // The order time label shows the current device time from Utils, not a time stored in the
        // order.
        order_info_order_time.setText(Utils.getStringNowTime());
        order_info_order_num.setText("订单号:" + orderNum);
        service_time.setText("实际服务时长:" + service_often);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.end_service:
                String editText = et_text.getText().toString();
                // An empty remark blocks submission, but the photo is optional.
                if (Utils.StringUtils.isNullOrEmpty(editText)) {
                    showToast("请输入正确的服务备注");
                } else {
                    // pk is the numeric id parsed from the end of order.orderUrl; a non-numeric id
                    // makes parseInt throw NumberFormatException, which nothing here catches. The
                    // interceptor adds Basic auth built from the mobile number and password held
                    // by InitManager.
                    OkGo.post("https://api.example/api/orderupdate/")
                            .addInterceptor(new BasicAuthInterceptor(InitManager.getInstance().getMobile(),InitManager.getInstance().getPassword()))
                            .params("pk", Integer.parseInt(Utils.AppUtil.getIdFromUrl(order.orderUrl)), new boolean[0])
                            .params("service_remark", editText, new boolean[0])
                            .params("service_image", mUploadedKey, new boolean[0])
                            .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                            .execute(new StringCallback() {

                                @Override
                                public void onSuccess(String responseJson, Call call, Response response) {
                                    Logger.json(responseJson);
                                    Gson gson = new Gson();
                                    StartDoing startDoing = gson.fromJson(responseJson, StartDoing.class);
                                    int errcode = startDoing.getErrcode();
                                    String message = startDoing.getMessage();
                                    // Only errcode 0 shows the success toast, opens the order list
                                    // and closes this screen; any other code shows the server's
                                    // message and leaves the screen open.
                                    if (errcode == 0){
                                        showToast("更新成功");
                                        MyOrderActivity.start(context);
                                        finish();
                                    } else {
                                        showToast(Utils.StringUtils.isNullOrEmpty(message) ? "更新失败" : message);
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // A failed request runs the base handler and shows a toast.
                                    super.onError(call, response, e);
                                    showToast("更新失败");

                                }
                            });


                }

                break;
            case R.id.deaulf_drawable:
                // The photo tap always goes through the permission check before any picker opens.
                checkPermission();
            default:
                break;
        }
    }


    /**
     * On Android M and later, every missing permission is requested in one call, and
     * onRequestPermissionsResult reopens the flow once all are granted. Below M, permissions are
     * granted at install time, so the dialog opens directly.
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
                requestPermissions(permissionsToGrant.toArray(new String[permissionsToGrant.size()]), 8);
            } else {
                this.showAvatarPickDialog();
            }
        } else {
            this.showAvatarPickDialog();
        }
    }

    /**
     * Any dialog still showing is dismissed before the field is replaced, so the old one does not
     * stay on screen without a reference. Confirm opens the camera and the middle option opens the
     * gallery.
     */
    private void showAvatarPickDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = new BottomMenuDialog(context, "拍照", "从手机相册中选择");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses the dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                switchToPic();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                switchToCamera();
            }
        });
        dialog.show();
    }

    private void switchToCamera() {
        // The capture file is created empty before the camera starts; if creation fails, the
        // method shows a toast and the camera never opens.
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
        // Because EXTRA_OUTPUT is given as a file Uri, the camera writes the full image to
        // mCameraTmpFile instead of returning it in the Intent, and request code 1 routes the
        // result back to the crop step.
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraTmpFile));
        startActivityForResult(cameraintent, 1);
    }

    private String getCacheImageFilePath() {
        // The file is named by the current millisecond at the root of external storage, so two
        // calls in the same millisecond would return the same path.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
    }

    private void switchToPic() {
        // The picked image's content Uri comes back as the result Intent's data under request code
        // 2.
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.putExtra("noFaceDetection", true);
        startActivityForResult(i, 2);
    }


    /**
     * Results other than RESULT_OK, such as a cancelled camera or crop, are ignored and the chain
     * stops.
     */
    protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
        // -1 is RESULT_OK; 2 = picked from gallery, 1 = camera capture, 6 = crop finished
        if (resultcode == -1) {
            if (requestcode == 2) {
                try {
                    // If the picker returns no data Uri, startPhotoCrop does nothing, so the chain
                    // ends quietly.
                    startPhotoCrop(intent.getData());
                } catch (Exception e) {
                    showToast(e.toString());
                }
            } else if (requestcode == 1) {
                try {
                    startPhotoCrop(Uri.fromFile(mCameraTmpFile));
                } catch (Exception e) {
                    showToast(e.toString());
                }
            } else if (requestcode == 6) {
                this.handleCropedImage();
            }
        }
    }

    /**
     * Requests a 1:1 crop written to a new file; with return-data false, the result exists only in
     * mCropTmpFile, which handleCropedImage reads after request code 6 returns.
     */
    private void startPhotoCrop(Uri uri) {
        if (uri != null) {
            this.mCropTmpFile = new File(this.getCacheImageFilePath());
            if (!this.mCropTmpFile.exists()) {
                try {
                    this.mCropTmpFile.createNewFile();
                } catch (IOException e) {
                    this.showToast("创建临时文件失败");
                    this.mCropTmpFile.delete();

                    return;
                }
            }

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.mCropTmpFile));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            this.startActivityForResult(intent, 6);
        }
    }

    private void handleCropedImage() {
        try {
            // The crop is scaled to fit within 640 by 640 at JPEG quality 30 and written back into
            // mCropTmpFile, so the uploaded file is the compressed copy. Any exception in these
            // steps shows a toast and skips the upload.
            ImageCompressor compressor = new ImageCompressor();
            ImageCompressor.CompressOptions ops = new ImageCompressor.CompressOptions();
            ops.uri = Uri.fromFile(this.mCropTmpFile);
            ops.maxWidth = 640;
            ops.maxHeight = 640;
            ops.quality = 30;
            ops.destFile = this.mCropTmpFile;
            this.mPhotoBmp = compressor.compressFromUri(this, ops);
            this.deaulf_drawable.setImageBitmap(this.mPhotoBmp);
            // The camera capture is no longer needed once the compressed crop exists, so it is
            // deleted; for a gallery pick this field is null or refers to an earlier capture.
            if (this.mCameraTmpFile != null && mCameraTmpFile.exists()) {
                this.mCameraTmpFile.delete();
            }

            this.requestTokenBeforeUpload();
        } catch (Exception e) {
            this.showToast("处理图片失败");
        }

    }


    private void requestTokenBeforeUpload() {
        if (!Utils.StringUtils.isNullOrEmpty(this.mCropTmpFile.getAbsolutePath())) {
            this.showProgressDialog("正在获取凭证", false);
            // The token reply arrives in onCompleted under the upload-token action, which
            // continues with uploadAvatar or shows the failure reason.
            this.profilePresenter.getQiniuToken();
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // upload token received: start uploading the image
            case -2147482643:
                if (success) {
                    this.showProgressDialog("正在上传图片...", false);
                    uploadAvatar();
                } else {
                    this.dismissProgressDialog();
                    this.showToast(failReason);
                }
                break;
            // goods of the order received: fill in the order details
            case -2147482610:
                this.dismissProgressDialog();
                // A failed goods request closes the screen, while an empty list leaves the details
                // blank and the screen open.
                if (success) {
                    List<Good> goods = (List<Good>) resultObj;
                    if (goods != null && goods.size() > 0) {
                        // The order's shop is taken from the first good only.
                        this.order.shop = goods.get(0).shop;
                        this.order.goods = goods;
                        // runOnUiThread runs the block immediately when already on the UI thread
                        // and otherwise posts it there.
                        runOnUiThread(new Runnable() {
                            private double retailPrice;
                            private double price;

                            @Override
                            public void run() {
                                // order.reserveInfo.technician and order.address are read without
                                // null checks, so the passed order must include both.
                                String techname = order.reserveInfo.technician.name;
                                String reserveTime = order.reserveInfo.startTime;
                                String adress = order.address.district + " " + order.address.address;

                                tv_adress.setText(adress);

                                String taskName = order.reserveInfo.technician.name;
                                orderGoodGuide.setText("技师:" + taskName);
                                tech_name.setText(taskName);

                                String name = order.makeTime;
                                reserve_time.setText("实际下单时间:" + name);

                                if (order.goods != null && !order.goods.isEmpty()) {
                                    // Every good of every shop writes to the same views, so the
                                    // last good wins. For example, if shop A holds g1 and g2 and
                                    // shop B holds g3, the labels end up showing g3, and the click
                                    // target is g3 when its class matches.
                                    List<Shop> shops = JSONParser.sortGoodsByShop(order.goods);
                                    for (int i = 0, size = shops.size(); i < size; i++) {
                                        Shop shop = shops.get(i);
                                        if (shop.goods != null && shop.goods.size() > 0) {
                                            for (int j = 0; j < shop.goods.size(); j++) {
                                                Good g = shop.goods.get(j);
                                                // The retail price goes to orderGoodPrice and the
                                                // purchase price to ordergoodnum, each with a yuan
                                                // sign; the cart count goes to menu_btn.
                                                retailPrice = g.purchaseInfo.retailPrice;
                                                orderGoodPrice.setText("¥" + retailPrice);
                                                price = g.purchaseInfo.price;
                                                ordergoodnum.setText("¥" + price);
                                                String sewrvicename = g.name;
                                                orderGoodName.setText("服务:" + sewrvicename);
                                                int cartNum = g.cartNum;
                                                Logger.json(cartNum +"");
                                                menu_btn.setText("数量:"+ cartNum);
                                                // The image shown is the good's technician avatar,
                                                // with a grey shape drawn if loading fails.
                                                Glide.with(EndServiceActivity.this).load(g.technician.avatar).error(R.drawable.shape_default_grey).into(orderGoodImage);
                                                // Both branches set the same listener. A good of any
                                                // other class leaves the listener set by an earlier
                                                // good, and a null productClass throws here.
                                                if (g.productClass.equals("商品")) {
                                                    layout_order_info.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Utils.AppUtil.switchGood(EndServiceActivity.this, g);
                                                        }
                                                    });
                                                } else if (g.productClass.equals("服务")) {
                                                    layout_order_info.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Utils.AppUtil.switchGood(EndServiceActivity.this, g);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        });
                    }
                } else {
                    this.showToast("获取订单详情失败");
                    this.finish();
                }
        }

    }

    /**
     * Reads the upload token from InitManager at call time and names the remote file with Utils.
     * The progress dialog is dismissed whatever the outcome, and a failed upload shows Qiniu's
     * error text.
     */
    private void uploadAvatar() {
        UploadManager uploadManager = new UploadManager(Utils.QiniuUtils.getUploadConfig());
        uploadManager.put(this.mCropTmpFile.getAbsoluteFile(), Utils.StringUtils.getAavatrFileName(true), InitManager.getInstance().uploadToken.publicToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                EndServiceActivity.this.dismissProgressDialog();
                if (info.isOK()) {
                    try {
                        // A later successful upload replaces the earlier key; if reading "key"
                        // throws JSONException, the previous key is kept.
                        EndServiceActivity.this.mUploadedKey = Utils.JsonUtils.JSONString(response, "key");
                        Logger.i(EndServiceActivity.this.mUploadedKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    EndServiceActivity.this.showToast(info.error);
                }

            }
        }, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasDenied = false;

        for(int i = 0; i < grantResults.length; ++i) {
            if(grantResults[i] != 0) {
                hasDenied = true;
                break;
            }
        }

        if(hasDenied) {
            this.showToast("请将权限设置为允许后使用此功能");
        } else {
            this.showAvatarPickDialog();
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then the order list is started.
        super.onBackPressed();
        MyOrderActivity.start(context);
    }


    /**
     * The Basic credential string is built once in the constructor. Each request is copied with
     * its Authorization header set to that value, which replaces any existing Authorization
     * header.
     */
    public class BasicAuthInterceptor implements Interceptor {

        private String credentials;

        public BasicAuthInterceptor(String user, String password) {
            credentials = Credentials.basic(user, password);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request authenticatedRequest = request.newBuilder()
                    .header("Authorization", credentials).build();
            return chain.proceed(authenticatedRequest);
        }

    }

}
