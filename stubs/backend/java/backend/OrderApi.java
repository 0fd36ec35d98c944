/*
 * Stand-in backend replacement for tests (see BackendServer for the start command): buying.
 * The basket, checkout from the basket and immediate checkout of one product (booking a
 * service's time point), orders and their state changes (cancel, confirm, refund, review),
 * payment from the balance (recorded as a consumption), Ping++ charges (answered, never paid),
 * top-up cards, the wallet histories and the consultant call-back requests (sms/).
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.fieldError;
import static backend.BackendServer.page;
import static backend.BackendServer.route;
import static backend.Data.b;
import static backend.Data.d;
import static backend.Data.i;
import static backend.Data.s;

final class OrderApi {
    private OrderApi() {
    }

    static void register() {
        route("GET", "basket/", r -> basketInfo(r, r.user()));
        route("POST", "basket-add-product/", OrderApi::addToBasket);
        route("GET", "basket-lines/", OrderApi::basketLines);
        route("GET", "basket-shipping-methods/", r -> array(shippingMethods(r.user())));
        route("POST", "checkout/", OrderApi::checkout);
        route("POST", "immediately-checkout/", OrderApi::checkoutProduct);
        route("GET", "orders/", OrderApi::orders);
        route("GET", "orders/(\\d+)/", r -> Render.order(r, visibleOrder(r), isCustomer(r)));
        route("GET", "orders/(\\d+)/lines/", OrderApi::lines);
        route("DELETE", "orders/(\\d+)/", OrderApi::cancel);
        route("PATCH", "orders/(\\d+)/", OrderApi::changeStatus);
        route("GET", "orders/(\\d+)/payment/", OrderApi::charge);
        route("POST", "orders/(\\d+)/payment-with-account/", OrderApi::payFromBalance);
        route("POST", "products/(\\d+)/reviews/", OrderApi::review);
        route("GET", "top-up-cards/", OrderApi::topUpCards);
        route("GET", "top-up/", OrderApi::topUp);
        route("GET", "consume/", OrderApi::consumptions);
        route("GET", "recharge_giving/", OrderApi::recharges);
        route("GET", "sms/", OrderApi::callBack);
        route("POST", "sms/", OrderApi::callBack);
    }

    // ---- basket ----

    static double basketTotal(JsonObject user) {
        double total = 0;
        for (JsonElement e : Data.array(user, "basket")) {
            JsonObject p = Data.find("products", i(e.getAsJsonObject(), "product"));
            if (p != null) {
                total += d(p, "price") * i(e.getAsJsonObject(), "quantity");
            }
        }
        return total;
    }

    static JsonObject basketInfo(Req r, JsonObject user) {
        int items = 0;
        for (JsonElement e : Data.array(user, "basket")) {
            items += i(e.getAsJsonObject(), "quantity");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.all("users").indexOf(user) + 1);
        o.addProperty("url", r.url("/api/basket/"));
        o.addProperty("lines", r.url("/api/basket-lines/"));
        o.addProperty("status", "Open");
        o.addProperty("currency", "CNY");
        o.addProperty("num_lines", Data.array(user, "basket").size());
        o.addProperty("num_items", items);
        o.addProperty("total_incl_tax", Data.money(basketTotal(user)));
        o.addProperty("total_excl_tax", Data.money(basketTotal(user)));
        return o;
    }

    static Object addToBasket(Req r) {
        JsonObject u = r.user();
        JsonObject p = CatalogApi.productByUrl(r.need("url"), "url");
        int delta = r.intParam("quantity", 1);
        JsonArray basket = Data.array(u, "basket");
        JsonObject line = null;
        for (JsonElement e : basket) {
            if (i(e.getAsJsonObject(), "product") == i(p, "id")) {
                line = e.getAsJsonObject();
            }
        }
        int quantity = (line == null ? 0 : i(line, "quantity")) + delta;
        if (delta > 0 && !b(p, "is_available")) {
            throw new ApiError(400, "该商品暂不可购买");
        }
        if (line == null && quantity > 0) {
            line = new JsonObject();
            line.addProperty("product", i(p, "id"));
            basket.add(line);
        }
        if (line != null) {
            if (quantity > 0) {
                line.addProperty("quantity", quantity);
            } else {
                basket.remove(line);
            }
        }
        return basketInfo(r, u);
    }

    static Object basketLines(Req r) {
        JsonObject u = r.user();
        List<JsonElement> out = new ArrayList<>();
        int index = 0;
        for (JsonElement e : Data.array(u, "basket")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = Data.find("products", i(line, "product"));
            if (p == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", ++index);
            o.add("product", Render.good(r, p));
            o.addProperty("quantity", i(line, "quantity"));
            o.addProperty("unit_price_incl_tax", Data.money(d(p, "price")));
            o.addProperty("price_incl_tax", Data.money(d(p, "price") * i(line, "quantity")));
            o.addProperty("warning", b(p, "is_available") ? "" : "该商品已下架");
            out.add(o);
        }
        return array(out);
    }

    /** The shipping methods for the basket as it is: free above the method's "free_over". */
    static List<JsonElement> shippingMethods(JsonObject user) {
        double total = basketTotal(user);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : Data.all("shipping_methods")) {
            double price = total >= d(m, "free_over") && d(m, "free_over") > 0 ? 0 : d(m, "price");
            JsonObject o = new JsonObject();
            o.addProperty("code", s(m, "code"));
            o.addProperty("name", s(m, "name"));
            JsonObject pr = new JsonObject();
            pr.addProperty("currency", "CNY");
            pr.addProperty("incl_tax", Data.money(price));
            pr.addProperty("excl_tax", Data.money(price));
            pr.addProperty("tax", "0.00");
            o.add("price", pr);
            out.add(o);
        }
        return out;
    }

    // ---- checkout ----

    static JsonObject newOrder(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.nextId("orders"));
        o.addProperty("user", s(user, "mobile"));
        o.addProperty("status", "Waiting for payment");
        o.addProperty("placed", Data.now());
        o.add("lines", new JsonArray());
        o.addProperty("shipping_code", "");
        o.addProperty("shipping_method", "");
        o.addProperty("shipping_charge", 0.0);
        o.addProperty("technician", 0);
        o.addProperty("note", "");
        o.addProperty("payment_source", "");
        o.addProperty("consumer_code", "");
        o.addProperty("is_reviewed", false);
        return o;
    }

    static void addLine(JsonObject order, JsonObject product, int quantity) {
        JsonObject line = new JsonObject();
        line.addProperty("product", i(product, "id"));
        line.addProperty("quantity", quantity);
        line.addProperty("price", d(product, "price"));
        Data.array(order, "lines").add(line);
    }

    /** The user's address of that id, kept with the order as it is now. */
    static JsonObject addressSnapshot(JsonObject user, int id) {
        JsonObject a = Data.find("addresses", id);
        if (a == null || !s(a, "user").equals(s(user, "mobile"))) {
            throw fieldError("user_address_id", "收货地址不存在");
        }
        return a.deepCopy();
    }

    static Object checkout(Req r) {
        JsonObject u = r.user();
        JsonArray basket = Data.array(u, "basket");
        if (basket.size() == 0) {
            throw new ApiError(400, "购物车是空的");
        }
        JsonObject address = addressSnapshot(u, r.intParam("user_address_id", -1));
        String code = r.param("shipping_method_code", "");
        JsonObject method = null;
        for (JsonElement m : shippingMethods(u)) {
            if (s(m.getAsJsonObject(), "code").equals(code)) {
                method = m.getAsJsonObject();
            }
        }
        if (method == null) {
            throw fieldError("shipping_method_code", "配送方式不存在");
        }
        JsonObject order = newOrder(u);
        for (JsonElement e : basket) {
            JsonObject p = Data.find("products", i(e.getAsJsonObject(), "product"));
            if (p == null || !b(p, "is_available")) {
                throw new ApiError(400, "购物车中有商品已下架");
            }
            addLine(order, p, i(e.getAsJsonObject(), "quantity"));
        }
        order.addProperty("shipping_code", code);
        order.addProperty("shipping_method", s(method, "name"));
        order.addProperty("shipping_charge", Double.parseDouble(s(method.getAsJsonObject("price"), "incl_tax")));
        order.add("shipping_address", address);
        Data.list("orders").add(order);
        u.add("basket", new JsonArray());
        return BackendServer.created(Render.order(r, order, true));
    }

    /** One product bought at once; a service books its technician's time point (error_code 1 when taken). */
    static Object checkoutProduct(Req r) {
        JsonObject u = r.user();
        JsonObject p = CatalogApi.productByUrl(r.need("product"), "product");
        int quantity = r.intParam("quantity", 1);
        if (quantity < 1) {
            throw fieldError("quantity", "数量至少为1");
        }
        if (!b(p, "is_available")) {
            return refusal("该商品暂不可购买");
        }
        JsonObject tech = Data.find("technicians", i(p, "technician"));
        String date = r.param("date", "").trim();
        String time = r.param("time", "").trim();
        if (!date.isEmpty() || !time.isEmpty()) {
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || !TimePoints.isTimePoint(time)) {
                return refusal("请选择有效的预约时间");
            }
            String type = TimePoints.type(tech, p, date, time);
            if (!"available".equals(type)) {
                return refusal("out".equals(type) ? "该时间已过，请重新选择" : "already".equals(type) ? "该时间已被预约，请重新选择" : "技师该时间不接单，请重新选择");
            }
        }
        JsonObject order = newOrder(u);
        addLine(order, p, quantity);
        order.addProperty("technician", tech == null ? 0 : i(tech, "id"));
        order.addProperty("res_date", date);
        order.addProperty("res_time", time);
        order.addProperty("note", r.param("note", "").trim());
        int addressId = r.intParam("user_address_id", -1);
        if (addressId != -1) {
            order.add("shipping_address", addressSnapshot(u, addressId));
        }
        Data.list("orders").add(order);
        return BackendServer.created(Render.order(r, order, true));
    }

    private static JsonObject refusal(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 1);
        o.addProperty("message", message);
        return o;
    }

    // ---- orders ----

    static Object orders(Req r) {
        String mobile = s(r.user(), "mobile");
        String status = r.param("status", "");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : Data.all("orders")) {
            if (s(o, "user").equals(mobile) && (status.isEmpty() || status.equals(s(o, "status")))) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> s(b, "placed").compareTo(s(a, "placed")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : mine) {
            out.add(Render.order(r, o, true));
        }
        return page(r, out);
    }

    static boolean isCustomer(Req r) {
        return s(Data.find("orders", r.id(1)), "user").equals(s(r.user(), "mobile"));
    }

    /** An order its customer or its technician may see. */
    static JsonObject visibleOrder(Req r) {
        JsonObject u = r.user();
        JsonObject o = Data.find("orders", r.id(1));
        if (o != null && s(o, "user").equals(s(u, "mobile"))) {
            return o;
        }
        JsonObject tech = Data.findBy("technicians", "user", s(u, "mobile"));
        if (o != null && tech != null && i(o, "technician") == i(tech, "id")) {
            return o;
        }
        throw BackendServer.notFound("订单");
    }

    static JsonObject ownOrder(Req r) {
        JsonObject o = Data.find("orders", r.id(1));
        if (o == null || !s(o, "user").equals(s(r.user(), "mobile"))) {
            throw BackendServer.notFound("订单");
        }
        return o;
    }

    static Object lines(Req r) {
        JsonObject o = visibleOrder(r);
        List<JsonElement> out = new ArrayList<>();
        JsonArray lines = Data.array(o, "lines");
        for (int k = 0; k < lines.size(); k++) {
            out.add(Render.orderLine(r, o, lines.get(k).getAsJsonObject(), k));
        }
        return array(out);
    }

    /** DELETE of an order cancels it while it is unpaid (its booked time point becomes free again). */
    static Object cancel(Req r) {
        JsonObject o = ownOrder(r);
        if ("Cancelled".equals(s(o, "status"))) {
            return BackendServer.noContent();
        }
        if (!"Waiting for payment".equals(s(o, "status"))) {
            throw new ApiError(400, "订单已支付，不能取消");
        }
        o.addProperty("status", "Cancelled");
        return BackendServer.noContent();
    }

    /** PATCH status=Complete (confirm) or status=Waiting for agree refund (refund). */
    static Object changeStatus(Req r) {
        JsonObject o = ownOrder(r);
        String to = r.need("status");
        String from = s(o, "status");
        boolean paid = from.equals("Waiting for delivery") || from.equals("Waiting for receive");
        if (to.equals("Complete") && paid) {
            o.addProperty("status", "Complete");
            if (!s(o, "service_start").isEmpty() && s(o, "service_end").isEmpty()) {
                o.addProperty("service_end", Data.now());
            }
        } else if (to.equals("Waiting for agree refund") && (paid || from.equals("Complete"))) {
            o.addProperty("status", to);
        } else if (to.equals("Cancelled") && from.equals("Waiting for payment")) {
            o.addProperty("status", to);
        } else {
            throw new ApiError(400, "订单状态为 " + from + "，不能改为 " + to);
        }
        return Render.order(r, o, true);
    }

    // ---- payment ----

    /** A Ping++ charge for the order (the stand-in Ping++ SDK never completes it). */
    static Object charge(Req r) {
        JsonObject o = ownOrder(r);
        if (!"Waiting for payment".equals(s(o, "status"))) {
            throw new ApiError(400, "订单无需支付");
        }
        return pingppCharge(r.need("channel"), Render.orderTotal(o), Render.number(o), "忠医订单" + Render.number(o));
    }

    static JsonObject pingppCharge(String channel, double amount, String orderNo, String subject) {
        if (!channel.equals("wx") && !channel.equals("alipay")) {
            throw fieldError("channel", "支付渠道应为 wx 或 alipay");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", "ch_" + Data.digits(20));
        c.addProperty("object", "charge");
        c.addProperty("livemode", false);
        c.addProperty("paid", false);
        c.addProperty("channel", channel);
        c.addProperty("order_no", orderNo);
        c.addProperty("amount", Math.round(amount * 100));
        c.addProperty("currency", "cny");
        c.addProperty("subject", subject);
        c.addProperty("body", subject);
        JsonObject credential = new JsonObject();
        credential.addProperty("object", "credential");
        // The credential holds only an empty object under the channel's name, while a real Ping++
        // charge fills that object with the channel's payment parameters for the client SDK to
        // pass on to the payment app.
        credential.add(channel, new JsonObject());
        c.add("credential", credential);
        return c;
    }

    static Object payFromBalance(Req r) {
        JsonObject u = r.user();
        JsonObject o = ownOrder(r);
        if (!"Waiting for payment".equals(s(o, "status"))) {
            throw new ApiError(400, "订单状态为 " + s(o, "status") + "，不能支付");
        }
        double total = Render.orderTotal(o);
        double balance = d(u, "balance");
        if (balance + 1e-9 < total) {
            throw new ApiError(400, "余额不足：余额 " + Data.money(balance) + " 元，订单 " + Data.money(total) + " 元");
        }
        u.addProperty("balance", Math.round((balance - total) * 100) / 100.0);
        o.addProperty("status", "Waiting for delivery");
        o.addProperty("payment_source", "account");
        o.addProperty("paid", Data.now());
        o.addProperty("consumer_code", Data.digits(6));
        JsonObject c = new JsonObject();
        c.addProperty("id", Data.nextId("consumptions"));
        c.addProperty("user", s(u, "mobile"));
        c.addProperty("order", i(o, "id"));
        JsonObject first = Data.find("products", i(Data.array(o, "lines").get(0).getAsJsonObject(), "product"));
        c.addProperty("title", first == null ? "订单" + Render.number(o) : s(first, "title"));
        c.addProperty("amount", total);
        c.addProperty("date", Data.now());
        Data.list("consumptions").add(c);
        AccountApi.Notices.add(s(u, "mobile"), "system", "支付成功", "订单" + Render.number(o) + "已用余额支付 " + Data.money(total) + " 元。");
        return Render.order(r, o, true);
    }

    // ---- reviews ----

    /** A review of a product the user bought in a complete order, once per product of that order. */
    static Object review(Req r) {
        JsonObject u = r.user();
        JsonObject p = CatalogApi.product(r.id(1));
        int score = r.intParam("score", 5);
        if (score < 1 || score > 5) {
            throw fieldError("score", "评分应在1到5之间");
        }
        JsonObject order = null;
        for (JsonObject o : Data.all("orders")) {
            if (!s(o, "user").equals(s(u, "mobile")) || !"Complete".equals(s(o, "status"))) {
                continue;
            }
            for (JsonElement l : Data.array(o, "lines")) {
                if (i(l.getAsJsonObject(), "product") == i(p, "id") && !reviewed(o, p)) {
                    order = o;
                }
            }
        }
        if (order == null) {
            throw new ApiError(400, "没有可以评价的已完成订单");
        }
        order.addProperty("is_reviewed", true);
        JsonObject rv = new JsonObject();
        rv.addProperty("id", Data.nextId("reviews"));
        rv.addProperty("user", s(u, "mobile"));
        rv.addProperty("product", i(p, "id"));
        rv.addProperty("order", i(order, "id"));
        String title = r.param("title", "").trim();
        rv.addProperty("title", title.isEmpty() ? "好评" : title);
        rv.addProperty("score", score);
        JsonArray images = new JsonArray();
        for (String k : r.param("images", "").split(",")) {
            if (!k.trim().isEmpty()) {
                images.add(k.trim());
            }
        }
        rv.add("images", images);
        rv.addProperty("date", Data.now());
        Data.list("reviews").add(rv);
        return BackendServer.created(Render.review(r, rv));
    }

    /** Whether the order's line of that product has its review already (CommentActivity sends one per good). */
    private static boolean reviewed(JsonObject order, JsonObject product) {
        for (JsonObject rv : Data.all("reviews")) {
            if (i(rv, "order") == i(order, "id") && i(rv, "product") == i(product, "id")) {
                return true;
            }
        }
        return false;
    }

    // ---- wallet ----

    static Object topUpCards(Req r) {
        r.user();
        JsonArray out = new JsonArray();
        for (JsonObject c : Data.all("top_up_cards")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i(c, "id"));
            o.addProperty("real", i(c, "real"));
            o.addProperty("price", i(c, "price"));
            o.addProperty("giving_amount", i(c, "giving_amount"));
            o.addProperty("preferential", b(c, "preferential"));
            out.add(o);
        }
        return out;
    }

    static Object topUp(Req r) {
        JsonObject u = r.user();
        JsonObject card = Data.find("top_up_cards", r.intParam("card", -1));
        if (card == null) {
            throw fieldError("card", "充值卡不存在");
        }
        return pingppCharge(r.need("channel"), i(card, "price"), "TU" + s(u, "mobile") + Data.digits(6), "会员充值" + i(card, "real") + "元");
    }

    /** The user named by auth; a username parameter must be the same user. */
    private static JsonObject walletUser(Req r) {
        JsonObject u = r.user();
        String name = r.param("username", "");
        if (!name.isEmpty() && !name.equals(s(u, "mobile"))) {
            throw new ApiError(403, "只能查看自己的明细");
        }
        return u;
    }

    static Object consumptions(Req r) {
        String mobile = s(walletUser(r), "mobile");
        JsonArray data = new JsonArray();
        for (JsonObject c : Data.all("consumptions")) {
            if (!s(c, "user").equals(mobile)) {
                continue;
            }
            JsonObject order = Data.find("orders", i(c, "order"));
            JsonObject o = new JsonObject();
            o.addProperty("id", i(c, "id"));
            o.addProperty("title", s(c, "title"));
            o.addProperty("order_number", order == null ? "" : Render.number(order));
            o.addProperty("amount", Data.money(d(c, "amount")));
            o.addProperty("date", s(c, "date"));
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", reversed(data));
        return o;
    }

    static Object recharges(Req r) {
        String mobile = s(walletUser(r), "mobile");
        JsonArray data = new JsonArray();
        double recharged = 0;
        double given = 0;
        for (JsonObject c : Data.all("recharges")) {
            if (!s(c, "user").equals(mobile)) {
                continue;
            }
            recharged += d(c, "amount");
            given += d(c, "giving");
            JsonObject o = new JsonObject();
            o.addProperty("id", i(c, "id"));
            o.addProperty("amount", Data.money(d(c, "amount")));
            o.addProperty("giving", Data.money(d(c, "giving")));
            o.addProperty("channel", s(c, "channel"));
            o.addProperty("date", s(c, "date"));
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("recharge_balance", Data.money(recharged));
        o.addProperty("giving_balance", Data.money(given));
        o.add("data", reversed(data));
        return o;
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int k = a.size() - 1; k >= 0; k--) {
            out.add(a.get(k));
        }
        return out;
    }

    // ---- consultant call-back ----

    /** sms/ name, tel, content: stores a call-back request; error_code 0 when taken. */
    static Object callBack(Req r) {
        String tel = r.param("tel", "").trim();
        JsonObject o = new JsonObject();
        o.addProperty("quantity", 0);
        o.addProperty("price_incl_tax", "0.00");
        if (!tel.matches("1\\d{10}")) {
            o.addProperty("error_code", 1);
            o.addProperty("request_result", "请输入正确的手机号");
            return o;
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", Data.nextId("callbacks"));
        c.addProperty("name", r.param("name", ""));
        c.addProperty("tel", tel);
        c.addProperty("content", r.param("content", ""));
        c.addProperty("date", Data.now());
        Data.list("callbacks").add(c);
        o.addProperty("error_code", 0);
        o.addProperty("request_result", "顾问将尽快联系您");
        return o;
    }
}
