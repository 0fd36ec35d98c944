/*
 * Base for the app's screens. It registers each created activity with CleanupStack, pops it on
 * finish, and reports pause and resume to Umeng analytics. It also supplies a reused toast, a
 * centered loading dialog and default title-bar handling. A static list lets finishAll close every
 * tracked activity at once. Clipboard handling reads a short-link code, clears the clipboard,
 * looks up the good, shop or technician it names through a presenter, and shows a dialog for it.
 * Subclasses implement initialViews and may override preCreate, and they can clear checkClip to
 * opt out of clipboard checks.
 */
package com.welneza.zhongyi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welneza.zhongyi.CleanupStack;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.ShopPresenter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements TitleLayout.OnTitleClickListener {
    /**
     * Filled only through addActivity and removeActivity; onCreate and onDestroy here call
     * neither.
     */
    public static List<Activity> activitys = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activitys.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activitys.remove(activity);
    }

    /**
     * Activities already finishing are skipped; nothing is removed from the list here, so
     * removeActivity is still needed.
     */
    public static void finishAll() {
        for (Activity activity : activitys) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    protected String TAG;
    protected Handler mUIHandler;
    private Toast toast;
    protected TitleLayout titleLayout;
    protected boolean checkClip = true;
    protected AlertDialog mProgressDialog;

    abstract protected void initialViews();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the relaunch check, even for an instance that is about to be finished.
        preCreate();
        // An instance launched only to bring an existing task forward is closed at once. TAG and
        // mUIHandler then stay null, and the instance is never pushed onto CleanupStack.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            TAG = this.getClass().getSimpleName();
            // Bound to the main looper, so work posted to it runs on the UI thread whichever
            // thread posts it.
            mUIHandler = new Handler(getMainLooper());
            CleanupStack.push(this);
        }
    }

    protected void preCreate() {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending toast from outliving the activity.
        if (toast != null) {
            toast.cancel();
        }
        toast = null;
        System.gc();
    }

    @Override
    public void finish() {
        // Pops by class before the framework finish. This keeps CleanupStack in step with every
        // way a screen closes, including onTitleBackClicked and finishAll.
        CleanupStack.pop(this.getClass());
        super.finish();
        System.gc();
        System.runFinalization();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so Umeng can measure the time spent on each screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (checkClip) {
            checkClipboard();
        }
    }

    /**
     * Returns silently if the global switch is off, if there is no clipboard text, or if the text
     * is not a recognised short-link code.
     */
    private void checkClipboard() {
        if (InitManager.getInstance().disableClipboardListener)
            return;

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.getText() == null)
            return;

        if (!Utils.ShortUrlUtils.isValidateClipContent(clipboardManager.getText().toString()))
            return;

        String content = clipboardManager.getText().toString();
        // The clipboard is cleared before the lookup so the same code is not handled again on the
        // next check.
        clipboardManager.setText("");

        try {
            String type = Utils.ShortUrlUtils.getClipType(content);
            Logger.d(TAG, "type: " + type);
            if (Utils.StringUtils.isNullOrEmpty(type))
                return;

            // -1 signals a code that failed to decode.
            int id = Utils.ShortUrlUtils.decode(content);
            Logger.d(TAG, "id: " + id);
            if (id == -1)
                return;

            // The type letter picks the presenter: "p", "i" and "t" load a Good, "s" loads a Shop
            // and "m" loads a Technician; any other letter does nothing.
            if (type.equals("p") || type.equals("i") || type.equals("t")) {
                new GoodPresenter(new SimpleSuccessFailListener() {
                    @Override
                    public void onCompleted(int action, boolean succ, Object obj, String errMsg, Map<String, Object> ext) {
                        if (succ) {
                            final Good good = (Good) obj;
                            // Posted with runOnUiThread so the dialog is shown on the UI thread
                            // whichever thread delivers the callback.
                            BaseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DlgMgr().showClipDialog(BaseActivity.this, good, null, null);
                                }
                            });
                        } else {
                            showToast("获取信息失败");
                        }
                    }
                }).getGoodById(id);
            } else if (type.equals("s")) {
                new ShopPresenter(new SimpleSuccessFailListener() {
                    @Override
                    public void onCompleted(int action, boolean succ, Object obj, String errMsg, Map<String, Object> ext) {
                        if (succ) {
                            final Shop shop = (Shop) obj;
                            BaseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DlgMgr().showClipDialog(BaseActivity.this, null, shop, null);
                                }
                            });
                        } else {
                            showToast("获取信息失败");
                        }
                    }
                }).getShopById(id);
            } else if (type.equals("m")) {
                new TechnicianPresenter(new SimpleSuccessFailListener() {
                    @Override
                    public void onCompleted(int action, boolean succ, Object obj, String errMsg, Map<String, Object> ext) {
                        if (succ) {
                            final Technician technician = (Technician) obj;
                            BaseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DlgMgr().showClipDialog(BaseActivity.this, null, null, technician);
                                }
                            });
                        } else {
                            showToast("获取信息失败");
                        }
                    }
                }).getTechnicianById(id);
            }

        } catch (Exception e) {

        }
    }

    /**
     * A single Toast is reused, so repeated calls replace the text on screen instead of queueing
     * new toasts. Any thread may call this.
     */
    public void showToast(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseActivity.this, s, Toast.LENGTH_SHORT);
                }
                toast.setText(s);
                toast.show();
            }
        });
    }

    public void showProgressDialog(String msg, boolean cancleable) {
        try {
            // Skipped while finishing, because a dialog cannot be attached to a closing activity.
            // Any earlier dialog is dismissed first, so only one ever exists.
            if (!isFinishing()) {
                dismissProgressDialog();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                mProgressDialog = dialogBuilder.create();
                mProgressDialog.setCancelable(cancleable);
                mProgressDialog.show();
                if (mProgressDialog != null) {
                    Window window = mProgressDialog.getWindow();
                    // The layout is set on the window after show(), replacing the AlertDialog's
                    // own content. The 150dp sizes are converted to pixels so the box keeps the
                    // same size on any screen density.
                    window.setContentView(R.layout.dlg_progress);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.gravity = Gravity.CENTER;
                    lp.width = Utils.DensityUtils.dip2px(150f);
                    lp.height = Utils.DensityUtils.dip2px(150f);
                    window.setAttributes(lp);

                    ImageView img = (ImageView) window.findViewById(R.id.progress_img);
                    img.startAnimation(Utils.AnimUtils.getLoadingAnimation());
                    TextView textView = (TextView) window.findViewById(R.id.progress_msg); // textview
                    if (!Utils.StringUtils.isNullOrEmpty(msg)) {
                        textView.setText(msg);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void updateProgressDialog(String msg, boolean cancleable) {
        // Builds a dialog only when none exists, otherwise reuses it; the layout and loading
        // animation are reapplied on every call.
        if (mProgressDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            mProgressDialog = dialogBuilder.create();
            mProgressDialog.setCancelable(cancleable);
            mProgressDialog.show();
        }
        Window window = mProgressDialog.getWindow();
        window.setContentView(R.layout.dlg_progress);
        ImageView img = (ImageView) window.findViewById(R.id.progress_img);
        img.startAnimation(Utils.AnimUtils.getLoadingAnimation());
        TextView textView = (TextView) window.findViewById(R.id.progress_msg); // 获取对话框textview
        // A null or empty msg keeps the layout's default text.
        if (!Utils.StringUtils.isNullOrEmpty(msg)) {
            textView.setText(msg);
        }
    }

    public void dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Nulled so that the next show or update builds a fresh dialog.
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onTitleRightClicked() {

    }

    @Override
    public void onTitleClicked() {

    }
}
