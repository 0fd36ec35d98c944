/*
 * Stand-in backend replacement for tests (see BackendServer for the start command):
 * technicians. Lists and search, time points (read, and opened or closed by the technician),
 * join applications (approved through the data's "approved" flag or
 * BackendServer.approveTechnician), the technician's orders and the service steps: start with the
 * customer's consumer code (orderconsume), progress (technician-data), stop (orderclose) and the
 * closing remark (orderupdate). Also the technician favourites.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.fieldError;
import static backend.BackendServer.page;
import static backend.BackendServer.route;
import static backend.Data.b;
import static backend.Data.i;
import static backend.Data.s;

final class TechnicianApi {
    private TechnicianApi() {
    }

    static void register() {
        route("GET", "technicians/", r -> page(r, techs(r, active(r, t -> true))));
        route("POST", "technicians/", TechnicianApi::join);
        route("GET", "technician-search/", TechnicianApi::search);
        route("GET", "technicians-nearby/", TechnicianApi::nearby);
        route("GET", "technicians/(\\d+)/", r -> Render.technician(r, technician(r.id(1))));
        route("GET", "technicians/(\\d+)/products/", TechnicianApi::products);
        route("GET", "technicians/(\\d+)/reviews/", r -> CatalogApi.reviewPage(r, Render.reviewsOf(null, i(technician(r.id(1)), "id"), 0)));
        route("GET", "technicians/(\\d+)/time-points/", r -> TimePoints.calendar(technician(r.id(1)), null));
        route("POST", "technicians/(\\d+)/time-points/", TechnicianApi::updateTimePoints);
        route("GET", "products/(\\d+)/time-points/", TechnicianApi::productTimePoints);
        route("GET", "my-technician/", TechnicianApi::mine);
        route("GET", "technician-orders/", TechnicianApi::orders);
        route("GET", "orderconsume/", TechnicianApi::startService);
        route("GET", "technician-data/", TechnicianApi::progress);
        route("GET", "orderclose/", TechnicianApi::stopService);
        route("POST", "orderupdate/", TechnicianApi::finishService);
        route("POST", "wishlist-is-technician-added/", TechnicianApi::isFavourite);
        route("POST", "technician-wishlist/", TechnicianApi::addFavourite);
        route("GET", "technician-wishlist/", TechnicianApi::favourites);
        route("DELETE", "technician-wishlist/(\\d+)/", TechnicianApi::removeFavourite);
    }

    static JsonObject technician(int id) {
        JsonObject t = Data.find("technicians", id);
        if (t == null || !b(t, "approved")) {
            throw BackendServer.notFound("技师");
        }
        return t;
    }

    static List<JsonObject> active(Req r, CatalogApi.Filter f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : Data.all("technicians")) {
            if (b(t, "approved") && f.keep(t) && CatalogApi.inCity(r, Data.find("partners", i(t, "partner")))) {
                out.add(t);
            }
        }
        return out;
    }

    static List<JsonElement> techs(Req r, List<JsonObject> list) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : list) {
            out.add(Render.technician(r, t));
        }
        return out;
    }

    /** technician-search/: is_adviser=1, category=<id>, name=<keyword>. */
    static Object search(Req r) {
        boolean adviser = r.intParam("is_adviser", 0) == 1;
        int category = r.intParam("category", -1);
        String name = r.param("name", "").trim();
        return page(r, techs(r, active(r, t -> (!adviser || b(t, "is_adviser"))
                && (category < 0 || i(t, "category") == category)
                && (name.isEmpty() || (s(t, "name") + " " + s(t, "feature")).contains(name)))));
    }

    static Object nearby(Req r) {
        r.need("latitude");
        r.need("longitude");
        List<JsonObject> list = active(r, t -> Data.find("partners", i(t, "partner")) != null);
        list.sort(Comparator.comparingInt(t -> Render.distance(r, Data.find("partners", i(t, "partner")))));
        return array(techs(r, list));
    }

    static Object products(Req r) {
        int id = i(technician(r.id(1)), "id");
        return page(r, Render.goods(r, CatalogApi.products(p -> i(p, "technician") == id)));
    }

    static Object productTimePoints(Req r) {
        JsonObject p = CatalogApi.product(r.id(1));
        return TimePoints.calendar(Data.find("technicians", i(p, "technician")), p);
    }

    /** The technician's own schedule: JSON {"available": [...], "unavailable": [...]} of "yyyy-MM-dd HH:mm". */
    static Object updateTimePoints(Req r) {
        JsonObject u = r.user();
        JsonObject t = Data.find("technicians", r.id(1));
        if (t == null) {
            throw BackendServer.notFound("技师");
        }
        if (!s(t, "user").equals(s(u, "mobile")) || !b(t, "approved")) {
            throw new ApiError(403, "只能管理自己的预约时间");
        }
        if (r.json == null || !r.json.isJsonObject()) {
            throw new ApiError(400, "请求体应为 JSON {\"available\": [...], \"unavailable\": [...]}");
        }
        JsonObject body = r.json.getAsJsonObject();
        TimePoints.set(t, body.has("available") ? body.getAsJsonArray("available") : null, true);
        TimePoints.set(t, body.has("unavailable") ? body.getAsJsonArray("unavailable") : null, false);
        return TimePoints.calendar(t, null);
    }

    // ---- joining ----

    static Object join(Req r) {
        JsonObject u = r.user();
        int category = r.intParam("category", -1);
        if (Data.find("technician_categories", category) == null) {
            throw fieldError("category", "请选择技师类型");
        }
        String name = r.need("real_name");
        String feature = r.param("feature", "").trim();
        JsonObject t = Data.findBy("technicians", "user", s(u, "mobile"));
        if (t != null && !b(t, "declined")) {
            throw new ApiError(400, b(t, "approved") ? "您已是认证技师" : "您的申请正在审核中");
        }
        if (t == null) {
            t = new JsonObject();
            t.addProperty("id", Data.nextId("technicians"));
            t.addProperty("user", s(u, "mobile"));
            t.addProperty("level", 1);
            t.addProperty("partner", 0);
            t.addProperty("sales_count", 0);
            t.addProperty("is_adviser", false);
            JsonArray hours = new JsonArray();
            hours.add("09:00");
            hours.add("21:00");
            t.add("hours", hours);
            Data.list("technicians").add(t);
        }
        t.addProperty("name", name);
        t.addProperty("avatar_url", s(u, "avatar_url"));
        t.addProperty("feature", feature);
        t.addProperty("category", category);
        t.addProperty("business_circle", "");
        t.addProperty("approved", false);
        t.addProperty("declined", false);
        return BackendServer.created(Render.technician(r, t));
    }

    static Object mine(Req r) {
        JsonObject t = Data.findBy("technicians", "user", s(r.user(), "mobile"));
        if (t == null) {
            throw new ApiError(404, "您还没有申请成为技师");
        }
        return Render.technician(r, t);
    }

    static JsonObject myApprovedTechnician(Req r) {
        JsonObject t = Data.findBy("technicians", "user", s(r.user(), "mobile"));
        if (t == null || !b(t, "approved")) {
            throw new ApiError(403, "您还不是认证技师");
        }
        return t;
    }

    static Object orders(Req r) {
        int techId = i(myApprovedTechnician(r), "id");
        String status = r.param("status", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Data.all("orders")) {
            if (i(o, "technician") == techId && (status.isEmpty() || status.equals(s(o, "status")))) {
                list.add(o);
            }
        }
        list.sort((a, b) -> s(b, "placed").compareTo(s(a, "placed")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(Render.order(r, o, false));
        }
        return page(r, out);
    }

    // ---- service steps (answers carry errcode 0 = ok, 1 = refused with a message) ----

    private static JsonObject techOrder(Req r, JsonObject tech) {
        String id = r.param("order_id", r.param("pk", ""));
        JsonObject o = id.matches("\\d+") ? Data.find("orders", Integer.parseInt(id)) : null;
        return o != null && i(o, "technician") == i(tech, "id") ? o : null;
    }

    static Object startService(Req r) {
        JsonObject tech = myApprovedTechnician(r);
        JsonObject o = techOrder(r, tech);
        if (o == null) {
            return refused(tech, "订单不存在");
        }
        if (!"Waiting for delivery".equals(s(o, "status"))) {
            return refused(tech, "订单当前不能开始服务");
        }
        if (!r.param("consumer_code", "").trim().equals(s(o, "consumer_code"))) {
            return refused(tech, "消费密码错误");
        }
        o.addProperty("status", "Waiting for receive");
        o.addProperty("service_start", Data.now());
        o.remove("service_end");
        return stats(tech, o, 0, "开始服务");
    }

    static Object progress(Req r) {
        JsonObject tech = myApprovedTechnician(r);
        JsonObject o = techOrder(r, tech);
        if (o == null) {
            return refused(tech, "订单不存在");
        }
        if (!"Waiting for receive".equals(s(o, "status")) || s(o, "service_start").isEmpty() || !s(o, "service_end").isEmpty()) {
            return refused(tech, "订单不在服务中");
        }
        return stats(tech, o, 0, "服务进行中");
    }

    static Object stopService(Req r) {
        JsonObject tech = myApprovedTechnician(r);
        JsonObject o = techOrder(r, tech);
        if (o == null) {
            return refused(tech, "订单不存在");
        }
        if (!"Waiting for receive".equals(s(o, "status")) || s(o, "service_start").isEmpty() || !s(o, "service_end").isEmpty()) {
            return refused(tech, "订单不在服务中");
        }
        o.addProperty("service_end", Data.now());
        return stats(tech, o, 0, "服务已结束");
    }

    static Object finishService(Req r) {
        JsonObject tech = myApprovedTechnician(r);
        JsonObject o = techOrder(r, tech);
        if (o == null) {
            return refused(tech, "订单不存在");
        }
        if (s(o, "service_end").isEmpty()) {
            return refused(tech, "请先结束服务");
        }
        String remark = r.param("service_remark", "").trim();
        if (remark.isEmpty()) {
            return refused(tech, "请填写服务备注");
        }
        o.addProperty("service_remark", remark);
        o.addProperty("service_image", r.param("service_image", ""));
        AccountApi.Notices.add(s(o, "user"), "system", "服务已完成", "技师" + s(tech, "name") + "已完成订单" + Render.number(o) + "的服务，请确认。");
        return stats(tech, o, 0, "更新成功");
    }

    private static JsonObject refused(JsonObject tech, String message) {
        return stats(tech, null, 1, message);
    }

    /** The StartDoing answer: errcode, message, consumeTime, service_often and the technician's counts. */
    static JsonObject stats(JsonObject tech, JsonObject order, int errcode, String message) {
        String today = Data.today();
        String month = today.substring(0, 7);
        int delivery = 0;
        int monthComplete = 0;
        int day = 0;
        int monthCount = 0;
        for (JsonObject o : Data.all("orders")) {
            if (i(o, "technician") != i(tech, "id") || "Cancelled".equals(s(o, "status"))) {
                continue;
            }
            delivery += "Waiting for delivery".equals(s(o, "status")) ? 1 : 0;
            monthComplete += s(o, "service_end").startsWith(month) ? 1 : 0;
            day += s(o, "service_start").startsWith(today) ? 1 : 0;
            monthCount += s(o, "placed").startsWith(month) ? 1 : 0;
        }
        JsonObject a = new JsonObject();
        a.addProperty("errcode", errcode);
        a.addProperty("message", message);
        a.addProperty("deliveryCount", delivery);
        a.addProperty("monthCompleteCount", monthComplete);
        a.addProperty("dayCount", day);
        a.addProperty("monthCount", monthCount);
        a.addProperty("consumeTime", order == null ? "" : s(order, "service_start"));
        a.addProperty("service_often", order == null ? "" : duration(order));
        if (order != null) {
            a.addProperty("order_id", i(order, "id"));
            a.addProperty("status", s(order, "status"));
        }
        return a;
    }

    /** Service time as hh:mm:ss, up to its end (or now while it runs). */
    static String duration(JsonObject order) {
        Date start = Data.parse(s(order, "service_start"));
        if (start == null) {
            return "00:00:00";
        }
        Date end = s(order, "service_end").isEmpty() ? new Date() : Data.parse(s(order, "service_end"));
        long sec = Math.max(0, (end.getTime() - start.getTime()) / 1000);
        return String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    // ---- technician favourites ----

    static JsonObject techByUrl(Req r) {
        JsonObject t = Data.find("technicians", Data.idFromUrl(r.need("technician"), "technicians"));
        if (t == null || !b(t, "approved")) {
            throw fieldError("technician", "技师不存在");
        }
        return t;
    }

    static JsonObject favouriteOf(JsonObject u, JsonObject t) {
        for (JsonObject f : Data.all("technician_wishlist")) {
            if (s(f, "user").equals(s(u, "mobile")) && i(f, "technician") == i(t, "id")) {
                return f;
            }
        }
        return null;
    }

    static JsonObject favourite(Req r, JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(f, "id"));
        o.addProperty("url", r.url("/api/technician-wishlist/" + i(f, "id") + "/"));
        o.add("technician", Render.technician(r, Data.find("technicians", i(f, "technician"))));
        return o;
    }

    static Object isFavourite(Req r) {
        JsonObject f = favouriteOf(r.user(), techByUrl(r));
        JsonObject o = new JsonObject();
        o.addProperty("is_added", f != null);
        o.addProperty("line_url", f == null ? "" : r.url("/api/technician-wishlist/" + i(f, "id") + "/"));
        return o;
    }

    static Object addFavourite(Req r) {
        JsonObject u = r.user();
        JsonObject t = techByUrl(r);
        JsonObject f = favouriteOf(u, t);
        if (f != null) {
            return favourite(r, f);
        }
        f = new JsonObject();
        f.addProperty("id", Data.nextId("technician_wishlist"));
        f.addProperty("user", s(u, "mobile"));
        f.addProperty("technician", i(t, "id"));
        Data.list("technician_wishlist").add(f);
        return BackendServer.created(favourite(r, f));
    }

    static Object favourites(Req r) {
        String mobile = s(r.user(), "mobile");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject f : Data.all("technician_wishlist")) {
            JsonObject t = Data.find("technicians", i(f, "technician"));
            if (s(f, "user").equals(mobile) && t != null) {
                out.add(0, favourite(r, f));
            }
        }
        return page(r, out);
    }

    static Object removeFavourite(Req r) {
        JsonObject f = Data.find("technician_wishlist", r.id(1));
        if (f == null || !s(f, "user").equals(s(r.user(), "mobile"))) {
            throw BackendServer.notFound("收藏");
        }
        Data.list("technician_wishlist").remove(f);
        return BackendServer.noContent();
    }
}
