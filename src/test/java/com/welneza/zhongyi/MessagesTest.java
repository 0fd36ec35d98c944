/*
 * Covers the messaging features end to end: system notices and the unread dot on the message tab,
 * chat with a technician, the online inquiry sent to the service account, the card application
 * sent to a consultant, and the health steward entry points. Each test resets the EMServer chat
 * store, logs in through the real login screen when it needs a user and then drives activities
 * built by Robolectric. Outgoing and incoming chat traffic is checked through EMServer.messages
 * and EMServer.sendText. The helpers cover clicking with a looper idle, counting and inflating
 * list rows without headers, finding text in title bars, sampling a drawn pixel for the unread
 * dot, and plain HTTP calls to the backend.
 */
package com.welneza.zhongyi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.CardApplyActivity;
import com.welneza.zhongyi.commercial.ui.activities.CustomlizeActivity;
import com.welneza.zhongyi.commercial.ui.activities.InquiringActivity;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.im.EaseConstant;
import com.welneza.zhongyi.im.ui.ChatActivity;
import com.welneza.zhongyi.steward.KeepHealthStewardActivity;
import com.welneza.zhongyi.ui.activities.AppMsgActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.ui.fragments.HomeFragment;
import com.welneza.zhongyi.ui.fragments.MsgFragment;
import com.welneza.zhongyi.widgets.TitleLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import static com.welneza.zhongyi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices, chat with a technician, the expert consultation, the card application, the health steward. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {
    private static final String USER = "13800000000";          // 张三
    /**
     * This mobile is registered inside its test, so it begins with only the welcome notice.
     */
    private static final String NEW_USER = "13700000099";
    /**
     * The chat id that inquiries are sent to. The chat opened after an inquiry must point at it.
     */
    private static final String SERVICE = "cx_service";

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Clears the chat store so messages from an earlier test can't satisfy the size checks
        // here.
        EMServer.reset();
    }

    @Test
    public void aNewUsersUnreadNoticeMarksTheMessageTabUntilItIsRead() throws Exception {
        post("smssdk/send/", "mobile=" + NEW_USER);
        // Registration needs the code the backend issued for the SMS request just above, read back
        // through BackendServer.lastSmsCode, so the two posts must run in this order.
        post("register/", "username=" + NEW_USER + "&password=abc123&code=" + backend.BackendServer.lastSmsCode(NEW_USER));
        login(NEW_USER, "abc123");
        // The controller is kept so the activity can be paused and resumed once the notice has
        // been read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View msgTab = main.findViewById(R.id.tab_msg);
        waitUntil(() -> dotShown(msgTab));     // the replacement holds one unread notice (the welcome)

        click(main.findViewById(R.id.tab_msg));
        View msgs = fragment(main, MsgFragment.class).getView();
        waitUntil(() -> "欢迎加入忠医".equals(text(msgs, R.id.system_label)));
        click(msgs.findViewById(R.id.sys_msg));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("system", open.getStringExtra("type"));
        AppMsgActivity notices = Robolectric.buildActivity(AppMsgActivity.class, open).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.listview);
        waitUntil(() -> rows(list) == 1);
        assertEquals("欢迎加入忠医", text(row(list, 0), R.id.message_subject));

        // Pause and resume make main check unread state again. The dot must go away once the
        // notice list has been opened.
        controller.pause().resume();
        waitUntil(() -> !dotShown(msgTab));
    }

    @Test
    public void aMessageToATechnicianAndHisReplyShowInTheChatAndTheConversationList() throws Exception {
        login(USER, "123456");
        // The technician is built from the backend's JSON for id 1, fetched with basic auth as
        // USER, and passed in the extra the technician page reads.
        Technician tech = new Technician(new JSONObject(get("technicians/1/")));
        TechnicianActivity page = Robolectric.buildActivity(TechnicianActivity.class,
                new Intent(app(), TechnicianActivity.class).putExtra("technician", tech)).setup().get();
        click(page.findViewById(R.id.tech_contact));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(titleShows(chat, "王明"));
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        TextView input = (TextView) chat.findViewById(R.id.et_sendmessage);

        input.setText("   ");                   // blanks only: nothing is sent
        click(chat.findViewById(R.id.btn_send));
        assertEquals(0, rows(list));
        // Neither the list nor the chat store gets a row for blank input.
        assertTrue(EMServer.messages(tech.phone, USER).isEmpty());

        input.setText("明天下午有空吗");
        click(chat.findViewById(R.id.btn_send));
        waitUntil(() -> EMServer.messages(tech.phone, USER).size() == 1);
        assertEquals("明天下午有空吗", body(EMServer.messages(tech.phone, USER).get(0)));
        // A successful send clears the input box.
        assertEquals("", input.getText().toString());
        waitUntil(() -> rows(list) == 1 && "明天下午有空吗".equals(text(row(list, 0), R.id.tv_chatcontent)));

        // This sends a message to the user as the technician. It must show up in the open chat as
        // the second row.
        EMServer.sendText(tech.phone, USER, "有空，三点可以");
        waitUntil(() -> rows(list) == 2 && "有空，三点可以".equals(text(row(list, 1), R.id.tv_chatcontent)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_msg));
        ListView conversations = (ListView) fragment(main, MsgFragment.class).getView().findViewById(R.id.refresh_listview);
        waitUntil(() -> rows(conversations) == 1);
        View first = row(conversations, 0);
        waitUntil(() -> "王明".equals(text(first, R.id.name)));
        assertEquals("有空，三点可以", text(first, R.id.message));
        // The position passed includes the header count, so it points at the first real
        // conversation row.
        conversations.performItemClick(first, conversations.getHeaderViewsCount(), 0);
        assertEquals(tech.phone, shadowOf(main).getNextStartedActivity().getStringExtra(EaseConstant.EXTRA_USER_ID));
    }

    @Test
    public void anInquiryArrivesInTheServiceConversationAndNeedsContent() throws Exception {
        login(USER, "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InquiringActivity inquiry = Robolectric.buildActivity(InquiringActivity.class).setup().get();
        // Submitting with no text and no picture shows a toast and starts nothing.
        click(titleRight(inquiry));
        assertEquals("请输入症状信息或选择发送语音或图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(inquiry).getNextStartedActivity());

        ((TextView) inquiry.findViewById(R.id.inquiring_edit)).setText("头痛三天，夜里睡不好");
        click(inquiry.findViewById(R.id.inquiring_upload));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.avatar_album));
        File photo = new File(app().getCacheDir(), "tongue.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album pick was started for a result. Answering it with a file URI for an 8×8 PNG in
        // the cache dir plays the role of the chosen picture.
        shadowOf(inquiry).receiveResult(shadowOf(inquiry).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        click(titleRight(inquiry));

        Intent open = shadowOf(inquiry).getNextStartedActivity();
        assertEquals(SERVICE, open.getStringExtra(EaseConstant.EXTRA_USER_ID));
        // One inquiry arrives as two messages, the text first and then the image.
        waitUntil(() -> EMServer.messages(SERVICE, USER).size() == 2);
        List<EMMessage> arrived = EMServer.messages(SERVICE, USER);
        assertEquals("头痛三天，夜里睡不好", body(arrived.get(0)));
        // The weichat attribute must carry the logged-in user's name. The default empty string
        // makes a missing attribute fail the check.
        assertTrue(arrived.get(0).getStringAttribute("weichat", "").contains("张三"));
        // Comparing lengths shows the image body points at a file with the same bytes count as the
        // chosen photo.
        assertEquals(photo.length(), new File(((EMImageMessageBody) arrived.get(1).getBody()).getLocalUrl()).length());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertTrue(titleShows(chat, "在线问诊"));
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        waitUntil(() -> rows(list) == 2);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_image).getVisibility());
    }

    @Test
    public void aCardApplicationArrivesAtTheChosenConsultant() throws Exception {
        login(USER, "123456");
        CustomlizeActivity cards = Robolectric.buildActivity(CustomlizeActivity.class).setup().get();
        click(cards.findViewById(R.id.apply_card_2));
        CardApplyActivity apply = Robolectric.buildActivity(CardApplyActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        assertEquals("张三", text(apply.getWindow().getDecorView(), R.id.profile_edit_nick));
        // A one-slot array lets the lambda hand the dialog it opened back to the code after the
        // wait.
        Dialog[] pick = new Dialog[1];
        waitUntil(() -> {           // the consultants come with the screen; the list is empty until they have
            click(apply.findViewById(R.id.reserve_tech_name));
            pick[0] = ShadowDialog.getLatestDialog();
            if (rows((ListView) pick[0].findViewById(R.id.listview)) > 0) {
                return true;
            }
            // Each empty attempt dismisses its dialog so that the next click opens a fresh one.
            pick[0].dismiss();
            return false;
        });
        ListView consultants = (ListView) pick[0].findViewById(R.id.listview);
        // Clicking the row's name view selects that consultant. If several rows match, the last
        // click wins.
        for (int i = 0; i < rows(consultants); i++) {
            if ("赵丽".equals(text(row(consultants, i), R.id.pick_name))) {
                click(row(consultants, i).findViewById(R.id.pick_name));
            }
        }
        click(pick[0].findViewById(R.id.dlg_ok));
        assertEquals("赵丽", text(apply.getWindow().getDecorView(), R.id.reserve_tech_name));
        click(titleRight(apply));

        waitUntil(() -> EMServer.messages("13900000004", USER).size() == 1);
        // The application is sent as one text message, with name, phone, card and consultant on
        // separate lines, to the chosen consultant's chat id.
        assertEquals("姓名: 张三\n电话: " + USER + "\n办理: 维多利亚名媛卡\n顾问: 赵丽", body(EMServer.messages("13900000004", USER).get(0)));
        assertTrue(apply.isFinishing());
    }

    @Test
    public void theHealthStewardOpensFromHomeAndLeadsToTheConsultationAndTheCards() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, HomeFragment.class).getView();
        // The two home entries open the same steward activity. The title and the target of
        // profile_profit depend on which entry started it.
        click(home.findViewById(R.id.home_inquiring));
        KeepHealthStewardActivity steward = Robolectric.buildActivity(KeepHealthStewardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("健康管家咨询", text(steward.getWindow().getDecorView(), R.id.title_name));
        click(steward.findViewById(R.id.profile_profit));
        assertEquals(InquiringActivity.class.getName(), shadowOf(steward).getNextStartedActivity().getComponent().getClassName());

        click(home.findViewById(R.id.home_privates));
        steward = Robolectric.buildActivity(KeepHealthStewardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("智能小管家", text(steward.getWindow().getDecorView(), R.id.title_name));
        click(steward.findViewById(R.id.profile_profit));
        assertEquals(CustomlizeActivity.class.getName(), shadowOf(steward).getNextStartedActivity().getComponent().getClassName());
        click(steward.findViewById(R.id.title_back));
        assertTrue(steward.isFinishing());
    }

    // ---- helpers ----

    /** Logs in on the login screen, as a user does, until that screen closes; the chat login follows it. */
    private static void login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        click(login.findViewById(R.id.login_submit));
        // The login screen closes before the chat login has finished, so the wait also needs
        // InitManager's user and EMClient's current user to match the mobile.
        waitUntil(() -> login.isFinishing() && InitManager.getInstance().getUser() != null && mobile.equals(EMClient.getInstance().getCurrentUser()));
        // This drops the intents the login started, so a later getNextStartedActivity call only
        // sees what the test itself causes.
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Whether the red dot is drawn on the tab button. */
    private static boolean dotShown(View tab) {
        // The tab needs a nonzero size here, since createBitmap rejects zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(bitmap));
        float dp = tab.getResources().getDisplayMetrics().density;
        // The sampled pixel is 12 dp right of the tab's centre and 7 dp down. At density 2 on a
        // tab 200 px wide that is pixel (124, 14), and it must be pure red.
        return bitmap.getPixel((int) (tab.getWidth() / 2 + 12 * dp), (int) (7 * dp)) == Color.RED;
    }

    private static boolean titleShows(Activity activity, String title) {
        return findText((ViewGroup) activity.findViewById(R.id.title_layout), title);
    }

    private static boolean findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // && binds tighter than ||, so a TextView match and a recursive match in a child group
            // are two separate alternatives. The search is depth first and stops at the first hit.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())
                    || child instanceof ViewGroup && findText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    private static View titleRight(Activity activity) {
        return ((TitleLayout) activity.findViewById(R.id.title_layout)).getTitleRightTextView();
    }

    private static String body(EMMessage message) {
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    /** Rows of a list without its header and footer views. */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Header and footer views count in the adapter but aren't data. With 5 adapter items, 1
        // header and 1 footer this gives 3.
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int index) {
        // The index is shifted past the headers, and a fresh row view is inflated each time
        // because no convertView is passed.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not hosted");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://backend.example/api/" + path).openConnection();
        // Every direct GET authenticates as USER with the shared password.
        c.setRequestProperty("Authorization", okhttp3.Credentials.basic(USER, "123456"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://backend.example/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Any status outside 200–299 fails, and the message names the path.
        assertTrue(path, c.getResponseCode() / 100 == 2);
    }
}
