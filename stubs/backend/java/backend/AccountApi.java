/*
 * Stand-in backend replacement for tests (see BackendServer for the start command): accounts.
 * Login, register and password reset (checked against the SMS code this server sent), the SMS
 * service itself (/api/smssdk/send/ and /api/smssdk/verify/), profile, health archive, member
 * account, Qiniu tokens, addresses and notifications.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fieldError;
import static backend.BackendServer.route;
import static backend.Data.b;
import static backend.Data.i;
import static backend.Data.s;

final class AccountApi {
    static final String[] ARCHIVE_KEYS = {"height", "weight", "marriage", "smoking", "smoked_years", "smoking_per_day",
            "drinking", "diet_regular", "sleeping_regular", "urine_regular", "long_time_medicine"};

    private AccountApi() {
    }

    static void register() {
        route("POST", "login/", AccountApi::login);
        route("POST", "register/", AccountApi::signUp);
        route("POST", "password-reset/", AccountApi::resetPassword);
        route("POST", "smssdk/send/", AccountApi::smsSend);
        route("POST", "smssdk/verify/", AccountApi::smsVerify);
        route("GET", "profile/", r -> Render.userInfo(r, r.user()));
        route("PUT", "profile/", AccountApi::updateProfile);
        route("GET", "users/([^/]+)/", AccountApi::userByPhone);
        route("GET", "my-archive/", AccountApi::archive);
        route("PUT", "my-archive/", AccountApi::saveArchive);
        route("GET", "account/", AccountApi::account);
        route("GET", "qiniu-token/", AccountApi::qiniuToken);
        route("GET", "addresses/", AccountApi::addresses);
        route("POST", "addresses/", r -> saveAddress(r, null));
        route("PUT", "addresses/(\\d+)/", r -> saveAddress(r, ownAddress(r)));
        route("DELETE", "addresses/(\\d+)/", AccountApi::deleteAddress);
        route("GET", "notifications/", AccountApi::notifications);
        route("GET", "notification-unread-count/", AccountApi::unreadCount);
    }

    // ---- login, register, reset, SMS ----

    static Object login(Req r) {
        String mobile = r.param("username", "").trim();
        JsonObject u = Data.user(mobile);
        if (u == null || !s(u, "password").equals(r.param("password", ""))) {
            throw new ApiError(401, "手机号或密码错误");
        }
        JsonObject o = Render.userInfo(r, u);
        o.addProperty("username", mobile);
        return o;
    }

    static Object signUp(Req r) {
        String mobile = r.need("username");
        String password = r.param("password", "");
        if (!mobile.matches("1\\d{10}")) {
            throw fieldError("username", "请输入正确的手机号");
        }
        if (Data.user(mobile) != null) {
            throw fieldError("username", "该手机号已注册");
        }
        if (password.length() < 6) {
            throw fieldError("password", "密码至少6位");
        }
        String code = firstOf(r, "code", "captcha", "verify");
        boolean codeOk = code != null ? code.equals(Data.smsCodes.get(mobile)) : Data.smsVerified.contains(mobile);
        if (!codeOk) {
            throw fieldError("code", code == null ? "请先获取并验证短信验证码" : "验证码错误");
        }
        Data.smsCodes.remove(mobile);
        Data.smsVerified.remove(mobile);
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("name", "");
        u.addProperty("gender", "M");
        u.addProperty("birthday", "");
        u.addProperty("avatar_url", "");
        u.addProperty("identify_number", "");
        u.addProperty("card_number", String.format("ZY%08d", Data.list("users").size() + 1));
        u.addProperty("balance", 0.0);
        u.add("basket", new JsonArray());
        u.add("wishlist", new JsonArray());
        Data.list("users").add(u);
        Notices.add(mobile, "system", "欢迎加入忠医", "注册成功，完善资料即可享受会员服务。");
        JsonObject o = Render.userInfo(r, u);
        o.addProperty("username", mobile);
        return BackendServer.created(o);
    }

    static Object resetPassword(Req r) {
        String mobile = r.need("username");
        String password = r.param("password", "");
        JsonObject u = Data.user(mobile);
        if (u == null) {
            throw fieldError("username", "该手机号未注册");
        }
        if (password.length() < 6) {
            throw fieldError("password", "密码至少6位");
        }
        String code = firstOf(r, "code", "captcha", "verify");
        if (code == null || !code.equals(Data.smsCodes.get(mobile))) {
            throw fieldError("code", "验证码错误");
        }
        Data.smsCodes.remove(mobile);
        Data.smsVerified.remove(mobile);
        u.addProperty("password", password);
        return BackendServer.detail("密码已重置");
    }

    private static String firstOf(Req r, String... names) {
        for (String n : names) {
            String v = r.param(n);
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return null;
    }

    static Object smsSend(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw fieldError("mobile", "请输入正确的手机号");
        }
        String code = Data.digits(4);
        Data.smsCodes.put(mobile, code);
        Data.smsVerified.remove(mobile);
        // The code is only printed to standard output and kept in Data.smsCodes, whereas a real
        // SMS service delivers it to the phone as a text message.
        System.out.println("SMS to " + mobile + ": " + code);
        JsonObject o = new JsonObject();
        o.addProperty("sent", true);
        return o;
    }

    static Object smsVerify(Req r) {
        String mobile = r.need("mobile");
        String code = r.need("code");
        if (!code.equals(Data.smsCodes.get(mobile))) {
            throw new ApiError(400, "验证码错误");
        }
        Data.smsVerified.add(mobile);
        JsonObject o = new JsonObject();
        o.addProperty("verified", true);
        return o;
    }

    // ---- profile ----

    static Object updateProfile(Req r) {
        JsonObject u = r.user();
        String gender = r.param("gender");
        if (gender != null && !gender.isEmpty() && !gender.equals("M") && !gender.equals("F")) {
            throw fieldError("gender", "性别应为 M 或 F");
        }
        String birthday = r.param("birthday");
        if (birthday != null && !birthday.isEmpty() && (!birthday.matches("\\d{4}-\\d{2}-\\d{2}") || Data.parse(birthday + " 00:00") == null)) {
            throw fieldError("birthday", "日期格式应为 yyyy-MM-dd");
        }
        for (String key : new String[]{"name", "avatar_url", "gender", "identify_number", "birthday"}) {
            String v = r.param(key);
            if (v != null && !v.isEmpty()) {
                u.addProperty(key, v.trim());
            }
        }
        return Render.userInfo(r, u);
    }

    static Object userByPhone(Req r) {
        JsonObject u = Data.user(r.group(1));
        if (u == null) {
            throw BackendServer.notFound("用户");
        }
        return Render.userInfo(r, u);
    }

    static Object archive(Req r) {
        JsonObject stored = Data.object(r.user(), "archive");
        JsonObject o = new JsonObject();
        for (String key : ARCHIVE_KEYS) {
            o.addProperty(key, s(stored, key));
        }
        return o;
    }

    static Object saveArchive(Req r) {
        JsonObject stored = Data.object(r.user(), "archive");
        for (String key : ARCHIVE_KEYS) {
            String v = r.param(key);
            if (v != null) {
                stored.addProperty(key, v);
            }
        }
        return archive(r);
    }

    static Object account(Req r) {
        JsonObject u = r.user();
        JsonObject o = new JsonObject();
        o.addProperty("balance", Data.money(Data.d(u, "balance")));
        o.addProperty("card_number", s(u, "card_number"));
        double recharged = 0;
        double given = 0;
        for (JsonObject rc : Data.all("recharges")) {
            if (s(rc, "user").equals(s(u, "mobile"))) {
                recharged += Data.d(rc, "amount");
                given += Data.d(rc, "giving");
            }
        }
        o.addProperty("recharge_balance", Data.money(recharged));
        o.addProperty("giving_balance", Data.money(given));
        JsonObject recent = null;
        for (JsonObject ord : Data.all("orders")) {
            if (s(ord, "user").equals(s(u, "mobile")) && (recent == null || s(ord, "placed").compareTo(s(recent, "placed")) > 0)) {
                recent = ord;
            }
        }
        if (recent != null) {
            o.add("recent_order", Render.order(r, recent, true));
        }
        return o;
    }

    static Object qiniuToken(Req r) {
        r.user();
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        JsonObject o = new JsonObject();
        JsonObject pub = new JsonObject();
        pub.addProperty("token", Media.token("zhongyi-public", deadline));
        pub.addProperty("deadline", deadline);
        JsonObject priv = new JsonObject();
        priv.addProperty("token", Media.token("zhongyi-private", deadline));
        priv.addProperty("deadline", deadline);
        o.add("public", pub);
        o.add("private", priv);
        return o;
    }

    // ---- addresses ----

    static Object addresses(Req r) {
        String mobile = s(r.user(), "mobile");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : Data.all("addresses")) {
            if (s(a, "user").equals(mobile)) {
                out.add(Render.address(r, a));
            }
        }
        return BackendServer.array(out);
    }

    static JsonObject ownAddress(Req r) {
        JsonObject a = Data.find("addresses", r.id(1));
        if (a == null || !s(a, "user").equals(s(r.user(), "mobile"))) {
            throw BackendServer.notFound("地址");
        }
        return a;
    }

    static Object saveAddress(Req r, JsonObject a) {
        String mobile = s(r.user(), "mobile");
        boolean isNew = a == null;
        String district = r.param("Extended01", "").trim();
        if (district.isEmpty() && r.param("district") != null && !r.param("district").matches("\\d+")) {
            district = r.param("district").trim();
        }
        String receiver = r.need("receiver");
        String address = r.need("address");
        String phone = r.need("phone_number");
        if (isNew) {
            a = new JsonObject();
            a.addProperty("id", Data.nextId("addresses"));
            a.addProperty("user", mobile);
        }
        a.addProperty("receiver", receiver);
        a.addProperty("district", district);
        a.addProperty("address", address);
        a.addProperty("phone_number", phone);
        boolean isDefault = "true".equalsIgnoreCase(r.param("is_default_for_shipping", "false")) || (isNew && !hasAddress(mobile));
        if (isDefault) {
            for (JsonObject other : Data.all("addresses")) {
                if (s(other, "user").equals(mobile)) {
                    other.addProperty("is_default_for_shipping", false);
                }
            }
        }
        a.addProperty("is_default_for_shipping", isDefault);
        if (isNew) {
            Data.list("addresses").add(a);
            return BackendServer.created(Render.address(r, a));
        }
        return Render.address(r, a);
    }

    private static boolean hasAddress(String mobile) {
        for (JsonObject a : Data.all("addresses")) {
            if (s(a, "user").equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    static Object deleteAddress(Req r) {
        JsonObject a = ownAddress(r);
        Data.list("addresses").remove(a);
        if (b(a, "is_default_for_shipping")) {
            for (JsonObject other : Data.all("addresses")) {
                if (s(other, "user").equals(s(a, "user"))) {
                    other.addProperty("is_default_for_shipping", true);
                    break;
                }
            }
        }
        return BackendServer.noContent();
    }

    // ---- notifications ----

    static Object notifications(Req r) {
        String mobile = s(r.user(), "mobile");
        String category = r.param("category", "");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : Data.all("notifications")) {
            if (s(m, "user").equals(mobile) && (category.isEmpty() || s(m, "category").equals(category))) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
        List<JsonElement> rendered = new ArrayList<>();
        for (JsonObject m : mine) {
            rendered.add(Render.message(r, m));
        }
        JsonObject page = BackendServer.page(r, rendered);
        for (JsonElement e : page.getAsJsonArray("results")) {
            JsonObject m = Data.find("notifications", i(e.getAsJsonObject(), "id"));
            if (m != null) {
                m.addProperty("read", true);
            }
        }
        return page;
    }

    static Object unreadCount(Req r) {
        String mobile = s(r.user(), "mobile");
        int n = 0;
        for (JsonObject m : Data.all("notifications")) {
            if (s(m, "user").equals(mobile) && !b(m, "read")) {
                n++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("unread_count", n);
        return o;
    }

    /** Notices the server itself sends (after a payment, a registration, ...). */
    static final class Notices {
        private Notices() {
        }

        static void add(String mobile, String category, String subject, String body) {
            JsonObject m = new JsonObject();
            m.addProperty("id", Data.nextId("notifications"));
            m.addProperty("user", mobile);
            m.addProperty("category", category);
            m.addProperty("subject", subject);
            m.addProperty("body", body);
            m.addProperty("redirect_type", "");
            m.addProperty("link", "");
            m.addProperty("image", "");
            m.addProperty("tracking_number", "");
            m.addProperty("date", Data.now());
            m.addProperty("read", false);
            Data.list("notifications").add(m);
        }
    }
}
