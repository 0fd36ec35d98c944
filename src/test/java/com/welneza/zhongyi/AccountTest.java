/*
 * Drives account screens end to end under Robolectric against the test backend, which is started
 * before each test. Each test builds an activity, sets field text directly, clicks views and idles
 * the main looper, then uses waitUntil for anything that waits on a network answer. Results are
 * read from toasts, hint views, the intents the app started, InitManager's stored user, and direct
 * authenticated GETs to the backend. Started intents are read with peek, so a test takes one off
 * the queue itself before it checks for the next one.
 */
package com.welneza.zhongyi;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welneza.zhongyi.commercial.ui.activities.AddHealthProfileAcitivity;
import com.welneza.zhongyi.commercial.ui.activities.GoodDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.ui.activities.AboutUsActivity;
import com.welneza.zhongyi.ui.activities.FavouriteActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.ui.activities.ProfileEditActivity;
import com.welneza.zhongyi.ui.activities.RegActivity;
import com.welneza.zhongyi.ui.activities.ResetPasswordActivity;
import com.welneza.zhongyi.ui.activities.SettingsActivity;
import com.welneza.zhongyi.ui.activities.VcodeCheckActivity;
import com.welneza.zhongyi.ui.activities.WebViewsActivity;
import com.welneza.zhongyi.ui.fragments.FavouriteGoodsFragment;
import com.welneza.zhongyi.ui.fragments.FavouriteTechsFragment;
import com.welneza.zhongyi.ui.presenters.LoginPresenter;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Scanner;

import backend.BackendServer;
import okhttp3.Interceptor;

import static com.welneza.zhongyi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: register, log in, reset the password, profile, settings, health record, favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * An account the backend already knows, with password 123456, used for login, reset, settings,
     * health and favourites.
     */
    private static final String USER = "13800000000";
    /**
     * A mobile the register test expects to be free, so registration with it succeeds.
     */
    private static final String NEW_MOBILE = "13700000077";

    @Before
    public void setUp() {
        // Runs before every test, so each one talks to a running backend.
        TestSupport.startBackend();
    }

    @Test
    public void registerWithTheLoggedSmsCodeOpensTheFirstProfile() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.reg_account, NEW_MOBILE);
        click(reg, R.id.reg_get_code);
        // The SMS code is only known once the backend has logged it; the request is asynchronous.
        waitUntil(() -> BackendServer.lastSmsCode(NEW_MOBILE) != null);
        type(reg, R.id.reg_code, BackendServer.lastSmsCode(NEW_MOBILE));
        type(reg, R.id.reg_password, "abc123");
        click(reg, R.id.reg_policy);
        // The policy link opens a web screen.
        assertTrue(started(WebViewsActivity.class));
        // That intent is taken off the queue here; otherwise started() would keep seeing it
        // instead of the profile screen started later.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        click(reg, R.id.reg_ok);
        waitUntil(() -> started(ProfileEditActivity.class));
        assertEquals(NEW_MOBILE, InitManager.getInstance().getMobile());
        assertTrue(backendGet("profile/", NEW_MOBILE, "abc123") != null);
    }

    @Test
    public void registerRefusesABadMobileAWrongCodeAndATakenMobile() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.reg_account, "12345");
        click(reg, R.id.reg_get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.reg_account, NEW_MOBILE);
        click(reg, R.id.reg_get_code);
        waitUntil(() -> BackendServer.lastSmsCode(NEW_MOBILE) != null);
        type(reg, R.id.reg_password, "abc123");
        click(reg, R.id.reg_ok);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A "9" is added to the logged code so the backend rejects it as a wrong code.
        type(reg, R.id.reg_code, BackendServer.lastSmsCode(NEW_MOBILE) + "9");
        click(reg, R.id.reg_ok);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Asking with the existing account gives a valid code, so the only reason left to refuse
        // is that the mobile is taken.
        type(reg, R.id.reg_account, USER);
        click(reg, R.id.reg_get_code);
        waitUntil(() -> BackendServer.lastSmsCode(USER) != null);
        type(reg, R.id.reg_code, BackendServer.lastSmsCode(USER));
        click(reg, R.id.reg_ok);
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(started(ProfileEditActivity.class));
    }

    @Test
    public void loginWithTheRightPasswordReturnsWithTheUser() {
        // With requestResult set, the login screen finishes with a result rather than going on,
        // which the test checks through the result code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("requestResult", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.login_account, USER);
        type(login, R.id.login_pwd, "123456");
        click(login, R.id.login_submit);
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("张三", InitManager.getInstance().getUser().name);
    }

    @Test
    public void aSecondLoginReplacesTheAuthorizationOfTheFirst() {
        // Logs in twice so the client builder would hold two auth interceptors if a login added
        // one without taking out the last.
        TestSupport.login(USER, "123456");
        TestSupport.login(USER, "123456");
        int auth = 0;
        for (Interceptor i : OkGo.getInstance().getOkHttpClientBuilder().interceptors()) {
            // Counts only interceptors of the login presenter's Basic auth type; any others are
            // ignored.
            auth += i instanceof LoginPresenter.BasicAuthInterceptor ? 1 : 0;
        }
        assertEquals(1, auth);
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, USER);
        // No password has been typed, so the check fails locally and the toast is there without
        // waiting.
        click(login, R.id.login_submit);
        assertEquals("信息错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pwd, "wrong-one");
        click(login, R.id.login_submit);
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(started(MainActivity.class));
    }

    @Test
    public void resetWithTheLoggedCodeChangesThePasswordAndLogsIn() {
        VcodeCheckActivity check = Robolectric.buildActivity(VcodeCheckActivity.class).setup().get();
        type(check, R.id.check_mobile, USER);
        click(check, R.id.check_get_code);
        waitUntil(() -> BackendServer.lastSmsCode(USER) != null);
        type(check, R.id.check_code, BackendServer.lastSmsCode(USER));
        click(check, R.id.check_next);
        // The reset screen is built from the very intent the check screen started, so it gets
        // whatever extras that screen put in.
        Intent next = shadowOf(check).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(reset, R.id.reset_password, "newpass");
        type(reset, R.id.reset_confirm, "newpass");
        click(reset, R.id.reset_submit);
        waitUntil(() -> started(MainActivity.class));
        assertEquals("newpass", InitManager.getInstance().getPassword());
        assertTrue(backendGet("profile/", USER, "newpass").contains("张三"));
    }

    @Test
    public void theRegisterScreenInResetModeResetsThePasswordAndReturns() {
        // isResetPwd turns the register screen into a reset that finishes with RESULT_OK instead
        // of opening the profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegActivity.class).putExtra("isResetPwd", true);
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, intent).setup().get();
        type(reg, R.id.reg_account, USER);
        click(reg, R.id.reg_get_code);
        waitUntil(() -> BackendServer.lastSmsCode(USER) != null);
        type(reg, R.id.reg_code, BackendServer.lastSmsCode(USER));
        type(reg, R.id.reg_password, "newpass");
        click(reg, R.id.reg_ok);
        waitUntil(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertTrue(backendGet("profile/", USER, "newpass").contains("张三"));
    }

    @Test
    public void resetRefusesAMismatchAndAWrongCode() {
        // The screen starts straight from extras. The test expects the backend to refuse this
        // code, so the password stays unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("mobile", USER).putExtra("code", "999999");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        click(reset, R.id.reset_submit);
        // Empty and mismatched passwords are reported in the hint view, not as toasts, and never
        // reach the backend.
        assertEquals("请输入新密码", text(reset, R.id.reset_hint));
        type(reset, R.id.reset_password, "newpass");
        type(reset, R.id.reset_confirm, "other");
        click(reset, R.id.reset_submit);
        assertEquals("两次密码不一致", text(reset, R.id.reset_hint));
        type(reset, R.id.reset_confirm, "newpass");
        click(reset, R.id.reset_submit);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(started(MainActivity.class));
        // The old password still works on the backend, which shows the refused reset changed
        // nothing.
        assertTrue(backendGet("profile/", USER, "123456") != null);
    }

    @Test
    public void firstProfileUploadsTheAvatarAndSavesNickAndBirthday() throws Exception {
        TestSupport.login(USER, "123456");
        // Permissions are granted first so the avatar dialog can go on to the album without a
        // runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        clickTitleRight(edit, "保存");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.profile_edit_nick, "小张");
        clickTitleRight(edit, "保存");
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        // the gallery returns a picture, the crop app writes its output where it was asked to
        click(edit, R.id.profile_info_container);
        // The album choice is chosen from the avatar dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_album).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picture = picture();
        // The gallery result is sent back to the screen, which then starts a crop request.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is copied to the crop output URI by hand, since no crop app runs; the screen
        // then reads the file there.
        Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waits until the latest dialog is closed, after the crop result has been handled.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(edit, R.id.profile_edit_birthady);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is shown as 05.
        picker.updateDate(1991, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The button click posts work, so the looper is idled before the field is read.
        assertEquals("1991-05-09", text(edit, R.id.profile_edit_birthady));
        clickTitleRight(edit, "保存");
        waitUntil(() -> started(MainActivity.class));
        String profile = backendGet("profile/", USER, "123456");
        assertTrue(profile, profile.contains("\"小张\"") && profile.contains("1991-05-09"));
        assertFalse(profile.contains("avatar-13800000000.png"));
        assertEquals("小张", InitManager.getInstance().getUser().name);
    }

    @Test
    public void settingsClearsTheImageCacheOpensAboutAndLogsOut() throws Exception {
        File dir = new File(InitManager.getInstance().getInternalImageCacheDir());
        // 4096 bytes put in the image cache directory so the cache size is shown in KB.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.jpg"))) {
            out.write(new byte[4096]);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(text(settings, R.id.settins_cache).contains("KB"));
        // Nobody has logged in yet in this test, and the logout row is expected to be hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.settings_logout).getVisibility());
        click(settings, R.id.settins_clear_cache);
        // After clearing, the size text is empty and the file is gone.
        assertEquals("", text(settings, R.id.settins_cache));
        assertFalse(new File(dir, "cached.jpg").exists());
        click(settings, R.id.settins_about);
        assertTrue(started(AboutUsActivity.class));

        // A new settings screen is built after login so it is set up for a logged-in user and
        // shows logout.
        TestSupport.login(USER, "123456");
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(again, R.id.settings_logout);
        // Logging out clears the stored user and leaves the mobile as an empty string, not null.
        assertNull(InitManager.getInstance().getUser());
        assertEquals("", InitManager.getInstance().getMobile());
        assertTrue(again.isFinishing());
    }

    @Test
    public void healthRecordIsSavedAndShownWhenReopened() throws Exception {
        TestSupport.login(USER, "123456");
        AddHealthProfileAcitivity health = healthFromMe();
        assertEquals("张三", text(health, R.id.nick));
        assertEquals("男", text(health, R.id.gender));
        // The stored measurements arrive from the backend after the screen opens, so the test
        // waits for the height before reading.
        waitUntil(() -> "175".equals(text(health, R.id.value_height)));
        assertEquals("70", text(health, R.id.value_weight));
        type(health, R.id.value_height, "168");
        type(health, R.id.value_weight, "55");
        click(health, R.id.value_marriage);
        // Picks the third row of the choice dialog for marriage, and again for smoking below.
        pick(2);
        click(health, R.id.hobby_smoke_container);
        pick(2);
        clickTitleRight(health, "提交");
        waitUntil(health::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // A second screen opened from the Me tab must load the values submitted above.
        AddHealthProfileAcitivity again = healthFromMe();
        waitUntil(() -> "168".equals(text(again, R.id.value_height)));
        assertEquals("离异", text(again, R.id.value_marriage));
        assertEquals("已戒烟", text(again, R.id.hobby_smoke));
    }

    @Test
    public void favouritesListTheTechnicianAndTheGoodAndOpenThem() {
        TestSupport.login(USER, "123456");
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // Each favourites fragment's list is looked up by fragment class, since both use the same
        // view id.
        ListView techs = list(favourites, FavouriteTechsFragment.class);
        ListView goods = list(favourites, FavouriteGoodsFragment.class);
        // Both lists load asynchronously; header and footer rows are left out of the count.
        waitUntil(() -> dataRows(techs) == 1 && dataRows(goods) == 1);
        assertTrue(find(row(techs, 0), "李芳") != null);
        assertTrue(find(row(goods, 0), "艾草足浴包(30包)") != null);
        // Position getHeaderViewsCount() is the first data row, as click listeners see it.
        techs.performItemClick(row(techs, 0), techs.getHeaderViewsCount(), 0);
        assertTrue(started(TechnicianActivity.class));
        // The technician intent is consumed so the goods check sees the next one.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        goods.performItemClick(row(goods, 0), goods.getHeaderViewsCount(), 0);
        assertTrue(started(GoodDisplayActivity.class));
    }

    // ---- helpers ----

    private static ListView list(FavouriteActivity act, Class<?> fragment) {
        // Returns the list of the first fragment of that class; fails the test if none is
        // attached.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.refresh_listview);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    private static View row(ListView list, int index) {
        // getAdapter on a list with headers gives the wrapping adapter, so data row index is
        // offset by the header count.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** 健康档案 as the Me tab opens it. */
    private static AddHealthProfileAcitivity healthFromMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_profile);
        click(main, R.id.health_profile);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AddHealthProfileAcitivity.class, next).setup().get();
    }

    private static boolean started(Class<?> cls) {
        // Peeks without taking the intent off the queue; earlier intents must be consumed for a
        // later check to see a newer one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(cls.getName());
    }

    /**
     * Sets the text directly, with no key events, so key and IME listeners are not triggered.
     */
    private static void type(Activity act, int id, String value) {
        ((TextView) act.findViewById(id)).setText(value);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static void click(Activity act, int id) {
        // The click is followed by idling the main looper so posted work, toasts and dialogs are
        // done before the test checks them.
        act.findViewById(id).performClick();
        idle();
    }

    private static void clickTitleRight(Activity act, String label) {
        // Title bar buttons have no id here, so they are found by their label.
        find(act.findViewById(R.id.title_layout), label).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String label) {
        // Depth-first search for the first TextView whose text equals the label; contentEquals
        // compares any CharSequence, styled text included.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row of the latest pick dialog. */
    private static void pick(int index) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.meettime_list);
        // Passes index as both position and id, since the pick dialog list has no header offset
        // here.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    private static int dataRows(ListView list) {
        // Null adapter counts as zero rows, so waitUntil can poll before the list is set up.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A 300 by 300 JPEG of one solid colour, enough for the crop and upload steps.
        bitmap.eraseColor(0xFF2E7D32);
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The backend's answer to a user's GET with these credentials; null when it refuses them. */
    private static String backendGet(String path, String mobile, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://backend.example/api/" + path).openConnection();
            // Sends the user's credentials as an HTTP Basic header: the Base64 of mobile:password
            // in UTF-8.
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                    .encodeToString((mobile + ":" + password).getBytes(StandardCharsets.UTF_8)));
            // Any 4xx or 5xx status counts as a refusal and gives null.
            if (c.getResponseCode() >= 400) {
                return null;
            }
            // The \A delimiter makes the first token the whole body, read as UTF-8.
            try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return s.next();
            }
        } catch (Exception e) {
            // Network and I/O errors are rethrown as AssertionError so they fail the test rather
            // than look like a refusal.
            throw new AssertionError(e);
        }
    }
}
