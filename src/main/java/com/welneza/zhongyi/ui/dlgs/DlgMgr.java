/*
 * Builds, shows and wires up the app's dialogs: confirmations, list pickers, service-time pickers,
 * an avatar-source picker, a share preview, a contact prompt and the start-service and end-service
 * prompts. Nearly every method follows the same steps: create the dialog, show it, put a custom
 * layout on its window, find the views, and attach click handlers. Each handler closes the dialog
 * through dismissDialog or dismiss and then reports the choice through a listener interface or by
 * starting an Activity. The start-service and end-service prompts call the order server with HTTP
 * basic credentials taken from InitManager's stored mobile and password, through OkGo with
 * BasicAuthInterceptor or through a plain OkHttp call. The fields contact_password and
 * consumer_code are rewritten by each start-service dialog, so one DlgMgr instance always holds
 * the values of its most recent one.
 */
package com.welneza.zhongyi.ui.dlgs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.District;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.ServiceTime;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianShopActivity;
import com.welneza.zhongyi.commercial.ui.adapter.DistrictListAdapter;
import com.welneza.zhongyi.commercial.ui.adapter.ServiceTimeGridAdapter;
import com.welneza.zhongyi.commercial.ui.adapter.ServiceTimeGridAdapters;
import com.welneza.zhongyi.commercial.ui.adapter.ServiceTimePagerAdapter;
import com.welneza.zhongyi.commercial.ui.adapter.ShopCategoriesAdapter;
import com.welneza.zhongyi.commercial.ui.fragment.ServiceTimeViewMgr;
import com.welneza.zhongyi.commercial.ui.fragment.ServiceTimeViewMgrs;
import com.welneza.zhongyi.model.Pickable;
import com.welneza.zhongyi.model.StartDoing;
import com.welneza.zhongyi.model.StartService;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.mytechnician.EndServiceActivity;
import com.welneza.zhongyi.ui.activities.mytechnician.StartServceActivity;
import com.welneza.zhongyi.ui.adapter.MapsListAdapter;
import com.welneza.zhongyi.ui.adapter.PickableListAdapter;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.utils.Utils.AppUtil;
import com.welneza.zhongyi.utils.Utils.DensityUtils;
import com.welneza.zhongyi.utils.Utils.StringUtils;
import com.welneza.zhongyi.widgets.ServiceTimeProgress;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DlgMgr {
    /**
     * Margin in dp that most dialogs subtract from the screen width. For example, on a 1080 px
     * wide screen where dip2px(50) yields 150, the dialog becomes 930 px wide. Many methods here
     * use this value, so changing it resizes all of them.
     */
    private static final int DIAOLOG_MARGIN = 50;

    private static final String TAG = DlgMgr.class.getSimpleName();

    /**
     * Points at the password field of the most recently shown start-service dialog. The OK handler
     * reads the field through this reference, not through a local, so opening a second
     * start-service dialog from the same DlgMgr repoints it.
     */
    private EditText contact_password;
    /**
     * Text read from contact_password when OK is pressed; it is sent as the consumer_code query
     * parameter of the orderconsume request.
     */
    private String consumer_code;
    private StartService startService;
    public int monthCompleteCount;

    /**
     * Shows a two-button confirmation. It returns null without showing anything when the context
     * is an Activity that is finishing, so callers must check for null. A null or empty title or
     * button string keeps the text from the layout; the message is always set, even to null.
     */
    public AlertDialog showConfirmCancelDialog(Context context,
                                               String titleStr,
                                               String contentStr,
                                               String okBtnStr,
                                               String cancelBtnStr,
                                               final OnClickListener okListener,
                                               final OnClickListener cancelListener) {

        AlertDialog dialog = null;

        // Showing a window over a finishing Activity fails with a bad window token, so this
        // returns early instead. A context that is not an Activity skips the check.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        // show() comes before the window is changed because AlertDialog installs its own content
        // when first shown. A layout set on the window afterwards replaces that content, and a
        // layout set before it would be overwritten.
        dialog.show();
        // With cancel disabled, neither the back key nor a touch outside closes the dialog; only
        // the two buttons do.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        // Width is the real display width minus the margin, for example 1080 − 150 = 930 px when
        // dip2px(50) is 150. It is written back through setAttributes so the window picks up the
        // change.
        params.width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(DIAOLOG_MARGIN));
        window.setAttributes(params);

        window.setContentView(R.layout.dialog_confirm_cancel);

        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        TextView msg = (TextView) window.findViewById(R.id.dialog_msg);
        TextView ok = (TextView) window.findViewById(R.id.dialog_ok);
        TextView cancel = (TextView) window.findViewById(R.id.dialog_cancel);


        if (!StringUtils.isNullOrEmpty(titleStr)) {
            title.setText(titleStr);
        }
        msg.setText(contentStr);

        if (!StringUtils.isNullOrEmpty(okBtnStr)) {
            ok.setText(okBtnStr);
        }

        if (!StringUtils.isNullOrEmpty(cancelBtnStr)) {
            cancel.setText(cancelBtnStr);
        }

        // dialog is reassigned above, so it is not effectively final; the anonymous listeners can
        // only capture this final copy.
        final AlertDialog dialog1 = dialog;

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The dialog is already closed when the caller's listener runs, so a listener that
                // opens another dialog does not stack it on this one.
                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                }

                if (okListener != null) {
                    okListener.onClick(arg0);
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                }

                if (cancelListener != null) {
                    cancelListener.onClick(arg0);
                }
            }
        });

        return dialog;
    }

    /**
     * Shows the dialog_order_list layout at margin width; the cancel and OK texts both only close
     * it and report nothing back. Unlike the confirmation dialogs, it stays cancelable by the back
     * key.
     */
    public void showPayDialog(final Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        params.width = (ctx.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(DIAOLOG_MARGIN));
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_order_list);
        ImageButton button = (ImageButton) window.findViewById(R.id.menu_btn);
        TextView cancel = (TextView) window.findViewById(R.id.contact_cancel);
        TextView ok = (TextView) window.findViewById(R.id.contact_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dismissDialog(dialog);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dismissDialog(dialog);

            }
        });

    }

    /**
     * Asks for the consumer code of an order and sends it with order_id to the orderconsume
     * endpoint. A response with errcode 0 opens StartServceActivity with the order, the technician
     * and the parsed StartDoing. The dialog is cancelable, and the menu button and cancel text
     * only close it.
     */
    public void showStartServiceDialog(final Context ctx, final int order_id, final String orderNum, final Order order, final Technician tech) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final AlertDialog dialog = builder.create();
        // AlertDialog blocks the soft keyboard unless its view can take text input. Giving it an
        // EditText before show() keeps the keyboard available for the password field in the layout
        // that replaces this view.
        dialog.setView(new EditText(ctx));
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_service);
        ImageButton menu_btn = (ImageButton) window.findViewById(R.id.menu_btn);
        TextView cancel = (TextView) window.findViewById(R.id.contact_cancel);
        TextView ok = (TextView) window.findViewById(R.id.contact_ok);
        // Kept in a field and not a local; the OK handler below reads it through contact_password.
        contact_password = (EditText) window.findViewById(R.id.contact_password);
        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismissDialog(dialog);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dismissDialog(dialog);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The dialog closes before the request is sent, so any failure is reported only by
                // a toast, and the user has to reopen the dialog to try again.
                dismissDialog(dialog);
                consumer_code = contact_password.getText().toString();
                // GET request with order_id and consumer_code as query parameters.
                // BasicAuthInterceptor adds an Authorization header built from InitManager's
                // mobile and password as they are at the moment of the click.
                OkGo.get("https://cx.service.example/api/orderconsume/")
                        .addInterceptor(new BasicAuthInterceptor(InitManager.getInstance().getMobile(), InitManager.getInstance().getPassword()))
                        .tag(this)
                        .params("order_id", order_id)
                        .params("consumer_code", consumer_code)
                        .cacheMode(CacheMode.DEFAULT)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Logger.json(s);
                                Gson gson = new Gson();
                                StartDoing startDoing = gson.fromJson(s, StartDoing.class);
                                startDoing.getMonthCompleteCount();
                                int dayCount = startDoing.getDayCount();
                                int errcode = startDoing.getErrcode();
                                String message = startDoing.getMessage();
                                // errcode 0 opens the start-service screen. errcode 1 shows a
                                // toast with a fixed prefix plus the server message. Any other
                                // errcode leaves nothing on screen, because the dialog is already
                                // gone.
                                if (errcode == 0) {
                                    StartServceActivity.start(ctx, orderNum, startDoing, order_id, order, tech, order);
                                    return;
                                }
                                if (errcode == 1) {
                                    Toast.makeText(ctx, "消费密码不通过" + message, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                Toast.makeText(ctx, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });


    }

    /**
     * Shows the dialog_order_list layout with its title replaced by message. It is not cancelable,
     * and the menu button, cancel text and OK text all close it; OK also shows a short toast
     * first.
     */
    public void showOrderDialog(Context context, String message) {
        final Context ctx = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        params.width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(DIAOLOG_MARGIN));
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_order_list);
        TextView title = (TextView) window.findViewById(R.id.base_title_tv);
        ImageButton menu_btn = (ImageButton) window.findViewById(R.id.menu_btn);
        TextView cancel = (TextView) window.findViewById(R.id.contact_cancel);
        TextView ok = (TextView) window.findViewById(R.id.contact_ok);

        // Logs the title text at info level under the tag "cloud" before it is shown.
        Log.i("cloud", "=============" + message);
        title.setText(message);

        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(ctx,"dianji",Toast.LENGTH_SHORT).show();

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Confirms ending the service. OK sends a GET to orderclose for this order. errcode 0 opens
     * EndServiceActivity with service_often from the response, and errcode 1 shows the server
     * message. The dialog keeps its default size and can be cancelled with the back key.
     */
    public void showEndServiceDialog(final Context ctx, final int order_id, final String orderNum, final Order order, final Technician tech) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_end_service);
        ImageButton menu_btn = (ImageButton) window.findViewById(R.id.menu_btn);
        TextView cancel = (TextView) window.findViewById(R.id.contact_cancel);
        TextView ok = (TextView) window.findViewById(R.id.contact_ok);
        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismissDialog(dialog);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dismissDialog(dialog);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dismissDialog(dialog);
                // order_id is an int, so it is appended to the query string without any encoding.
                String URL = "https://cx.service.example/api/orderclose/?order_id=" + order_id;
                // A new client is built on each click, and the header is built with
                // Credentials.basic, the same encoding that BasicAuthInterceptor uses.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(URL)
                        .addHeader("Authorization", Credentials.basic(InitManager.getInstance().getMobile(), InitManager.getInstance().getPassword()))
                        .build();
                // OkHttp runs these callbacks on a worker thread, not the main thread. A network
                // failure shows a message on the main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ctx, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            Gson gson = new Gson();
                            // The body can be read only once, so it is parsed straight away. A
                            // missing body, malformed JSON or a null parse result throws into the
                            // catch below, which shows the generic retry toast.
                            StartDoing startService = gson.fromJson(response.body().string(), StartDoing.class);
                            String service_often = startService.getService_often();
                            int errcode = startService.getErrcode();
                            final String message = startService.getMessage();
                            // Only errcode 0 and 1 are handled; any other value ends the callback
                            // with nothing shown.
                            if (errcode == 0) {
                                EndServiceActivity.start(ctx, orderNum, service_often, order, tech);
                            } else if (errcode == 1) {
                                // Toasts need the main thread; this callback runs on a worker thread
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ctx, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Single-button version of showConfirmCancelDialog, with the same rules: it returns null for a
     * finishing Activity, cannot be cancelled, keeps the default title and button text when those
     * strings are empty, and closes before calling okListener.
     */
    public AlertDialog showConfirmAlert(Context context,
                                        String titleStr,
                                        String contentStr,
                                        String okBtnStr,
                                        final OnClickListener okListener) {

        AlertDialog dialog = null;

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        params.width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(DIAOLOG_MARGIN));
        window.setAttributes(params);

        window.setContentView(R.layout.dialog_confirm);

        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        TextView msg = (TextView) window.findViewById(R.id.dialog_msg);
        TextView ok = (TextView) window.findViewById(R.id.dialog_ok);

        if (!StringUtils.isNullOrEmpty(titleStr)) {
            title.setText(titleStr);
        }
        msg.setText(contentStr);

        if (!StringUtils.isNullOrEmpty(okBtnStr)) {
            ok.setText(okBtnStr);
        }

        // Final copy so the OK listener can capture the dialog, which was reassigned above.
        final AlertDialog dialog1 = dialog;

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                }

                if (okListener != null) {
                    okListener.onClick(arg0);
                }
            }
        });

        return dialog;
    }

    /**
     * Asks whether to remove a conversation. The width comes from InitManager's screen width
     * rather than the context's display metrics. Pressing remove closes the dialog and then runs
     * onRemoveClicked if one was given; back or an outside touch closes it without a callback.
     */
    public void showConversationRemoveDialog(Activity act, final View.OnClickListener onRemoveClicked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        params.width = (InitManager.getInstance().getScreenWidth() - DensityUtils.dip2px(DIAOLOG_MARGIN));
        window.setAttributes(params);
        window.setContentView(R.layout.dlg_conversation_remove);

        TextView remove = (TextView) window.findViewById(R.id.conversation_remove);
        remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissDialog(dialog);
                if (onRemoveClicked != null) {
                    onRemoveClicked.onClick(arg0);
                }
            }
        });
    }


    /**
     * This overload's dismiss item only closes the dialog, like the one below.
     */
    public void showPickAvatarDialog(final BaseActivity act, final View.OnClickListener cameraOnClickListener, final View.OnClickListener albumOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        // Width comes from InitManager's screen width minus the shared margin, with the default
        // gravity, which centres the dialog; the overload below differs in both.
        params.width = InitManager.getInstance().getScreenWidth() - DensityUtils.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(params);
        window.setContentView(R.layout.dlg_pick_avatar);

        TextView camera = (TextView) window.findViewById(R.id.avatar_camera);
        TextView album = (TextView) window.findViewById(R.id.avatar_album);

        TextView dimiss_dialoag = (TextView) window.findViewById(R.id.dimiss_dialoag);
        dimiss_dialoag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the dialog closes; the host Activity stays open.
                dismissDialog(dialog);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissDialog(dialog);
                if (cameraOnClickListener != null) {
                    cameraOnClickListener.onClick(arg0);
                }
            }
        });
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissDialog(dialog);
                if (albumOnClickListener != null) {
                    albumOnClickListener.onClick(arg0);
                }
            }
        });
    }

    /**
     * Same avatar-source picker, but sitting at the bottom of the screen with a 30 dp margin (50 −
     * 20), so it is wider than the first overload. For example, it is 990 px on a 1080 px screen
     * when dip2px(30) is 90. Camera and album close the dialog before their listeners run.
     */
    public void showPickAvatarDialog(final BaseActivity act, final View.OnClickListener cameraOnClickListener, final View.OnClickListener albumOnClickListener, View.OnClickListener dimissOnclickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        params.width = InitManager.getInstance().getScreenWidth() - DensityUtils.dip2px(50 - 20);
        // Bottom gravity together with the width above puts the dialog along the lower edge.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setContentView(R.layout.dlg_pick_avatar);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.publish_type_root);

        TextView camera = (TextView) window.findViewById(R.id.avatar_camera);
        TextView album = (TextView) window.findViewById(R.id.avatar_album);
        TextView dimiss_dialoag = (TextView) window.findViewById(R.id.dimiss_dialoag);
        dimiss_dialoag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissDialog(dialog);
                if (cameraOnClickListener != null) {
                    cameraOnClickListener.onClick(arg0);
                }
            }
        });
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissDialog(dialog);
                if (albumOnClickListener != null) {
                    albumOnClickListener.onClick(arg0);
                }
            }
        });


    }

    /**
     * Lists districts under a fixed title. Tapping a row closes the dialog and then reports the
     * District at that position. An empty list shows an empty dialog that only back or an outside
     * touch closes, with no callback.
     */
    public void showDistrictPickDialog(BaseActivity act, List<District> listData, final OnDistrictPickedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        params.width = InitManager.getInstance().getScreenWidth() - DensityUtils.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(params);
        window.setContentView(R.layout.dlg_list);

        ListView list = (ListView) window.findViewById(R.id.meettime_list);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);

        title.setText("选择地区");

        final DistrictListAdapter adapter = new DistrictListAdapter(act, listData);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The clicked position indexes straight into the adapter, which was built from
                // listData, so the reported item is listData's element at that position as the
                // adapter returns it.
                District selected = (District) adapter.getItem(arg2);
                dialog.dismiss();
                if (listener != null) {
                    listener.onDistrictPicked(selected);
                }
            }
        });
    }

    /**
     * Same list-picker flow as the district picker, for categories under the "选择专业" title. The
     * callback gets the Category at the tapped position after the dialog is closed.
     */
    public void showShopCategoriesDialog(BaseActivity act, List<Category> listData, final OnShopCategoryPickedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        params.width = InitManager.getInstance().getScreenWidth() - DensityUtils.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(params);
        window.setContentView(R.layout.dlg_list);

        ListView list = (ListView) window.findViewById(R.id.meettime_list);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);

        title.setText("选择专业");

        final ShopCategoriesAdapter adapter = new ShopCategoriesAdapter(act, listData);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Category selected = (Category) adapter.getItem(arg2);
                dialog.dismiss();
                if (listener != null) {
                    listener.onShopCategoryPicked(selected);
                }
            }
        });
    }

    /**
     * Full-screen, bottom-aligned picker with one pager page for each date, each page built by
     * ServiceTimeViewMgrs. OK reports the date of the visible page together with the time selected
     * on that page. It differs from showPickServiceTimeDialog only in the view manager and grid
     * adapter class, and the cast in the OK handler must match the manager used.
     */
    public void showPickServicesTimeDialog(Context ctx, List<ServiceDate> dates, final OnServiceTimePickedListener listener) {
        final Dialog dialog = new Dialog(ctx, R.style.dialog_full_width);
        dialog.setContentView(R.layout.dlg_service_time);
        dialog.show();
        Window window = dialog.getWindow();
        // Setting the layout on the window again after show() replaces the view tree, so the
        // lookups below find views from this second inflation.
        window.setContentView(R.layout.dlg_service_time);
        LayoutParams params = window.getAttributes();
        // MATCH_PARENT in both directions with bottom gravity fills the window that the
        // dialog_full_width style allows.
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        ImageView close = (ImageView) window.findViewById(R.id.dlg_close);
        TextView ok = (TextView) window.findViewById(R.id.dlg_ok);
        final TabLayout tabLayout = (TabLayout) window.findViewById(R.id.service_tab_layout);
        final ViewPager viewPager = (ViewPager) window.findViewById(R.id.service_viewpager);


        LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // Fixed pager height: seven 32 dp terms, two 10 dp terms and six 8 dp terms, 224 + 20 + 48
        // = 292 dp before conversion. Each term is converted to px separately.
        _params.height = DensityUtils.dip2px(32) * 7 + DensityUtils.dip2px(10) * 2 + DensityUtils.dip2px(8) * 6;
        viewPager.setLayoutParams(_params);


        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        for (int i = 0; i < dates.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(dates.get(0).display));
        }

        final ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            // Views are added in the same order as dates, so page i shows dates.get(i) and
            // views.get(i); the OK handler depends on this index match.
            views.add(ServiceTimeViewMgrs.getInstance().getView(ctx, dates.get(i)));
        }

        final ServiceTimePagerAdapter adapter = new ServiceTimePagerAdapter(views, dates);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the page on screen is read. Each page has its own grid adapter, so a time
                // picked on another page is ignored unless the user swipes back to it. With an
                // empty dates list there is no page 0 for this lookup.
                int currentIndex = viewPager.getCurrentItem();
                final ServiceDate date = dates.get(currentIndex);

                View pagerView = views.get(currentIndex);
                GridView gridView = (GridView) pagerView.findViewById(R.id.service_grid);
                // The grid adapter is set by ServiceTimeViewMgrs, so the cast is to
                // ServiceTimeGridAdapters; pages built by a different manager would fail this
                // cast.
                ServiceTimeGridAdapters adapter = (ServiceTimeGridAdapters) gridView.getAdapter();
                final ServiceTime selectedTime = adapter.getSelected();
                // With no time selected, the dialog stays open and a toast asks the user to pick
                // one.
                if (selectedTime == null) {
                    Toast.makeText(ctx, "请选择一个时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onServiceTimePicked(date, selectedTime);
                }

            }
        });

    }

    /**
     * Same flow as showPickServicesTimeDialog, but pages come from ServiceTimeViewMgr and the OK
     * handler casts their grids to ServiceTimeGridAdapter.
     */
    public void showPickServiceTimeDialog(Context ctx, List<ServiceDate> dates, final OnServiceTimePickedListener listener) {
        final Dialog dialog = new Dialog(ctx, R.style.dialog_full_width);
        dialog.setContentView(R.layout.dlg_service_time);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dlg_service_time);
        LayoutParams params = window.getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        ImageView close = (ImageView) window.findViewById(R.id.dlg_close);
        TextView ok = (TextView) window.findViewById(R.id.dlg_ok);
        final TabLayout tabLayout = (TabLayout) window.findViewById(R.id.service_tab_layout);
        final ViewPager viewPager = (ViewPager) window.findViewById(R.id.service_viewpager);


        LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        _params.height = DensityUtils.dip2px(32) * 7 + DensityUtils.dip2px(10) * 2 + DensityUtils.dip2px(8) * 6;
        viewPager.setLayoutParams(_params);


        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        for (int i = 0; i < dates.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(dates.get(0).display));
        }

        final ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            views.add(ServiceTimeViewMgr.getInstance().getView(ctx, dates.get(i)));
        }

        final ServiceTimePagerAdapter adapter = new ServiceTimePagerAdapter(views, dates);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = viewPager.getCurrentItem();
                final ServiceDate date = dates.get(currentIndex);


                View pagerView = views.get(currentIndex);
                GridView gridView = (GridView) pagerView.findViewById(R.id.service_grid);
                // The cast matches the adapter type that ServiceTimeViewMgr puts on the grid.
                ServiceTimeGridAdapter adapter = (ServiceTimeGridAdapter) gridView.getAdapter();
                final ServiceTime selectedTime = adapter.getSelected();
                if (selectedTime == null) {
                    Toast.makeText(ctx, "请选择一个时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onServiceTimePicked(date, selectedTime);
                }

            }
        });

    }

    /**
     * Read-only overview of a technician's available times: one row for each date, with its label
     * and a ServiceTimeProgress bar showing date.times. Nothing can be selected; the caller learns
     * only when the dialog closes, through listener.
     */
    public void showTechsAvaliableTimeDialog(Context ctx, List<ServiceDate> dates, DialogInterface.OnDismissListener listener) {
        final Dialog dialog = new Dialog(ctx, R.style.dialog_full_width);
        dialog.setContentView(R.layout.dlg_techs_avaliable_time);
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);


        LinearLayout content = (LinearLayout) window.findViewById(R.id.dialog_content);
        ImageView close = (ImageView) window.findViewById(R.id.dlg_close);
        LinearLayout itemContainer = (LinearLayout) window.findViewById(R.id.service_item_container);

        for (int i = 0; i < dates.size(); i++) {
            ServiceDate date = dates.get(i);
            // Each row is inflated without a parent and then added to the container, giving one
            // row for each entry in dates, in list order.
            View v = InitManager.getInstance().getInflater().inflate(R.layout.view_item_service_time_new, null);
            TextView label = (TextView) v.findViewById(R.id.service_date_label);
            ServiceTimeProgress progressBar = (ServiceTimeProgress) v.findViewById(R.id.service_time_progress);
            label.setText(date.display);
            progressBar.setServiceTimes(date.times);
            itemContainer.addView(v);
        }

        // The content panel slides up from the bottom as it becomes visible.
        content.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slide_in_bottom_to_top));
        content.setVisibility(View.VISIBLE);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
        // An outside touch also closes the dialog, so it can end in three ways: close button,
        // outside touch or back key.
        dialog.setCanceledOnTouchOutside(true);

        // Set after show(), but it still fires on each later dismissal, whichever of the three
        // ways closes the dialog; a null listener sets no callback.
        dialog.setOnDismissListener(listener);

    }

    /**
     * Previews a shared good, shop or technician and lets the user open it. The first non-null of
     * good, shop and tech, in that order, picks the name and image. For example, with good null
     * and both shop and tech set, the shop is shown and OK opens TechnicianShopActivity. If all
     * three are null, nothing is shown.
     */
    public void showClipDialog(final Context ctx, final Good good, final Shop shop, final Technician tech) {
        if (good == null && shop == null && tech == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_clip_display);

        ImageView image = (ImageView) window.findViewById(R.id.clip_image);
        TextView name = (TextView) window.findViewById(R.id.clip_name);
        TextView cancel = (TextView) window.findViewById(R.id.share_cancel);
        TextView ok = (TextView) window.findViewById(R.id.share_ok);

        if (good != null) {
            name.setText(good.name);
            // Glide loads the image into the view and shows the grey shape if loading fails.
            Glide.with(ctx)
                    .load(good.getDisplayImage())
                    .error(R.drawable.shape_default_grey)
                    .into(image);

        } else if (shop != null) {
            name.setText(shop.name);
            Glide.with(ctx)
                    .load(shop.getDisplayImage())
                    .error(R.drawable.shape_default_grey)
                    .into(image);
        } else if (tech != null) {
            name.setText(tech.name);
            Glide.with(ctx)
                    .load(tech.avatar)
                    .error(R.drawable.shape_default_grey)
                    .into(image);
        } else {
            dismissDialog(dialog);
            return;
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dismissDialog(dialog);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dismissDialog(dialog);

                // Uses the same good, shop, tech priority as the preview above, so the screen that
                // opens matches what was shown.
                if (good != null) {
                    Utils.AppUtil.switchGood(ctx, good);
                } else {
                    if (shop != null) {
                        TechnicianShopActivity.start(ctx, shop);
                    } else {
                        if (tech != null) {
                            TechnicianActivity.start(ctx, tech);
                        }
                    }
                }
            }
        });

    }

    /**
     * Shows a phone number with cancel and OK. A null or empty number shows no dialog at all. OK
     * closes the dialog and then hands the number to AppUtil.contact.
     */
    public void showContactDialog(final Context ctx, final String mobileStr) {
        if (StringUtils.isNullOrEmpty(mobileStr)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_contact);

        TextView mobile = (TextView) window.findViewById(R.id.contact_mobile);
        TextView cancel = (TextView) window.findViewById(R.id.contact_cancel);
        TextView ok = (TextView) window.findViewById(R.id.contact_ok);

        mobile.setText(mobileStr);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dismissDialog(dialog);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dismissDialog(dialog);
                AppUtil.contact(ctx, mobileStr);
            }
        });
    }

    public interface OnDistrictPickedListener {
        void onDistrictPicked(District district);
    }

    public interface OnShopCategoryPickedListener {
        void onShopCategoryPicked(Category category);
    }


    public interface OnFavouriteTypePickedListener {
        void onFavouriteTypePicked(int type);
    }


    /**
     * Receives the date of the page visible when OK was pressed and the time selected on it;
     * neither is null when this is called from the pickers above.
     */
    public interface OnServiceTimePickedListener {
        void onServiceTimePicked(ServiceDate date, ServiceTime time);
    }

    public interface OnServiceTimesPickedListener {
        void onServiceTimePicked(Technician tech);
    }

    public interface OnOrderStatusSelectedListener {
        void onOrderStatusSelected(String order_status);
    }

    public interface OnMapsSelectedListener {
        void onMapSelected(String map);
    }

    public interface OnPickablePickedListener {
        void onPickablePicked(Pickable pickable);
    }

    /**
     * Closes the dialog only if it exists and is showing, so a null dialog or a second call after
     * it has closed does nothing. Many click handlers above go through here, so a repeated tap
     * does not dismiss twice.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Lists map names as plain strings under a fixed title. Tapping a row closes the dialog and
     * then reports the string at that position.
     */
    public void showMapPickDialog(Activity act, List<String> listData, final OnMapsSelectedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        params.width = InitManager.getInstance().getScreenWidth() - DensityUtils.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(params);
        window.setContentView(R.layout.dlg_list);

        ListView list = (ListView) window.findViewById(R.id.meettime_list);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);

        title.setText("选择地图");

        final MapsListAdapter adapter = new MapsListAdapter(act, listData);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String selected = (String) adapter.getItem(arg2);
                dialog.dismiss();
                if (listener != null) {
                    listener.onMapSelected(selected);
                }
            }
        });
    }

    /**
     * Generic list picker whose title is given by the caller. Tapping a row closes the dialog and
     * then reports the Pickable at that position through listener, if one was given.
     */
    public void showPickableDialog(Context act, final String titleString, List<Pickable> items, final OnPickablePickedListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        params.width = InitManager.getInstance().getScreenWidth() - DensityUtils.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(params);
        window.setContentView(R.layout.dlg_list);

        ListView list = (ListView) window.findViewById(R.id.meettime_list);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);

        title.setText(titleString);

        final PickableListAdapter adapter = new PickableListAdapter(act, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Pickable selected = (Pickable) adapter.getItem(arg2);
                dialog.dismiss();
                if (listener != null) {
                    listener.onPickablePicked(selected);
                }
            }
        });
    }

    /**
     * Adds an HTTP basic "Authorization" header to every request.
     */
    public class BasicAuthInterceptor implements Interceptor {
        /**
         * Header value computed once when the interceptor is built, so later changes to the stored
         * mobile or password reach only interceptors built afterwards. The start-service dialog
         * builds a new one on each click.
         */
        private String credentials;

        public BasicAuthInterceptor(String user, String password) {
            credentials = Credentials.basic(user, password);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // header() replaces any Authorization header already on the request rather than adding
            // a second one, and the rewritten request continues down the chain.
            Request authenticatedRequest = request.newBuilder().header("Authorization", credentials).build();
            return chain.proceed(authenticatedRequest);
        }
    }
}
