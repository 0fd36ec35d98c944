/*
 * Stand-in backend replacement for tests (see BackendServer for the start command): turns stored
 * records into the JSON the app parses (keys and types as its models read them), with absolute
 * URLs on the requested host. Nested objects are left out rather than sent as null.
 */
package backend;

import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Data.b;
import static backend.Data.d;
import static backend.Data.i;
import static backend.Data.s;

final class Render {
    private Render() {
    }

    // ---- catalogue ----

    static JsonObject category(Req r, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(c, "id"));
        o.addProperty("name", s(c, "name"));
        o.addProperty("image", Data.media(r, s(c, "image")));
        o.addProperty("description", s(c, "description"));
        return o;
    }

    static String categoryName(String collection, int id) {
        JsonObject c = Data.find(collection, id);
        return c == null ? "" : s(c, "name");
    }

    static JsonObject shop(Req r, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(p, "id"));
        o.addProperty("url", r.url("/api/partners/" + i(p, "id") + "/"));
        o.addProperty("name", s(p, "name"));
        o.addProperty("category", categoryName("partner_categories", i(p, "category")));
        o.addProperty("district", s(p, "district"));
        o.addProperty("address", s(p, "address"));
        o.addProperty("phone_number", s(p, "phone_number"));
        o.addProperty("promotion", s(p, "promotion"));
        o.addProperty("description", s(p, "description"));
        o.addProperty("opening_hours", s(p, "opening_hours"));
        o.addProperty("appointment", s(p, "appointment"));
        o.addProperty("environment", s(p, "environment"));
        o.addProperty("address_tag", s(p, "address_tag"));
        o.addProperty("sales_per_month", i(p, "sales_per_month"));
        o.addProperty("linked_user_phone_number", s(p, "linked_user_phone_number"));
        o.addProperty("rating", i(p, "rating"));
        o.addProperty("star", i(p, "star"));
        o.addProperty("distance", distance(r, p));
        o.addProperty("proprietary", b(p, "proprietary"));
        o.addProperty("status", p.has("status") ? s(p, "status") : "active");
        o.addProperty("longitude", s(p, "longitude"));
        o.addProperty("latitude", s(p, "latitude"));
        o.add("store_images", mediaList(r, Data.array(p, "store_images")));
        return o;
    }

    static JsonObject technician(Req r, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("url", r.url("/api/technicians/" + i(t, "id") + "/"));
        o.addProperty("id", i(t, "id"));
        o.addProperty("name", s(t, "name"));
        o.addProperty("avatar_url", Data.media(r, s(t, "avatar_url")));
        o.addProperty("feature", s(t, "feature"));
        o.addProperty("phone_number", s(t, "user"));
        o.addProperty("type", TimePoints.freeToday(t) ? "available" : "unavailable");
        o.addProperty("business_circle", s(t, "business_circle"));
        o.addProperty("sales_count", i(t, "sales_count") + completedOrders(i(t, "id")));
        o.addProperty("reviews_count", reviewsOf(null, i(t, "id"), 0).size());
        o.addProperty("level", Math.max(1, i(t, "level")));
        o.addProperty("status", technicianStatus(t));
        o.addProperty("category", categoryName("technician_categories", i(t, "category")));
        o.addProperty("is_adviser", b(t, "is_adviser"));
        JsonObject partner = Data.find("partners", i(t, "partner"));
        if (partner != null) {
            o.add("partner_info", shop(r, partner));
        }
        return o;
    }

    static String technicianStatus(JsonObject t) {
        return b(t, "approved") ? "active" : b(t, "declined") ? "decline" : "in-review";
    }

    static JsonObject good(Req r, JsonObject g) {
        JsonObject o = new JsonObject();
        JsonObject tech = Data.find("technicians", i(g, "technician"));
        o.addProperty("id", i(g, "id"));
        o.addProperty("url", r.url("/api/products/" + i(g, "id") + "/"));
        o.addProperty("title", s(g, "title"));
        o.addProperty("avatar_url", tech == null ? "" : Data.media(r, s(tech, "avatar_url")));
        o.addProperty("category", categoryName("categories", i(g, "category")));
        o.addProperty("description", s(g, "description"));
        o.addProperty("sales_per_month", salesOf(g));
        o.addProperty("product_class", s(g, "product_class"));
        o.addProperty("rating", ratingOf(g));
        JsonObject partner = Data.find("partners", i(g, "partner"));
        o.addProperty("proprietary", partner != null && b(partner, "proprietary"));
        JsonObject purchase = new JsonObject();
        purchase.addProperty("sku", s(g, "sku"));
        purchase.addProperty("is_available", b(g, "is_available"));
        purchase.addProperty("price", d(g, "price"));
        purchase.addProperty("price_retail", d(g, "price_retail"));
        o.add("purchase_info", purchase);
        o.add("images", mediaList(r, Data.array(g, "images")));
        if (partner != null) {
            o.add("partner_info", shop(r, partner));
        }
        if (tech != null) {
            o.add("technician_info", technician(r, tech));
        }
        JsonArray attributes = new JsonArray();
        for (JsonElement a : Data.array(g, "attributes")) {
            JsonObject attr = new JsonObject();
            attr.addProperty("name", s(a.getAsJsonObject(), "name"));
            attr.addProperty("value", s(a.getAsJsonObject(), "value"));
            attributes.add(attr);
        }
        o.add("attributes", attributes);
        return o;
    }

    static List<JsonElement> goods(Req r, List<JsonObject> products) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject g : products) {
            out.add(good(r, g));
        }
        return out;
    }

    // ---- people ----

    static JsonObject userInfo(Req r, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("name", s(u, "name"));
        o.addProperty("gender", s(u, "gender").isEmpty() ? "M" : s(u, "gender"));
        o.addProperty("avatar_url", Data.media(r, s(u, "avatar_url")));
        o.addProperty("identify_number", s(u, "identify_number"));
        o.addProperty("birthday", s(u, "birthday"));
        o.addProperty("card_number", s(u, "card_number"));
        o.addProperty("mobile", s(u, "mobile"));
        return o;
    }

    static JsonObject address(Req r, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(a, "id"));
        o.addProperty("url", r.url("/api/addresses/" + i(a, "id") + "/"));
        o.addProperty("receiver", s(a, "receiver"));
        o.addProperty("district", s(a, "district"));
        o.addProperty("Extended01", s(a, "district"));
        o.addProperty("address", s(a, "address"));
        o.addProperty("phone_number", s(a, "phone_number"));
        o.addProperty("is_default_for_shipping", b(a, "is_default_for_shipping"));
        return o;
    }

    static JsonObject review(Req r, JsonObject rv) {
        JsonObject o = new JsonObject();
        JsonObject u = Data.user(s(rv, "user"));
        o.addProperty("id", i(rv, "id"));
        o.addProperty("title", s(rv, "title"));
        o.addProperty("body", s(rv, "title"));
        o.addProperty("score", i(rv, "score"));
        o.addProperty("username", u == null || s(u, "name").isEmpty() ? maskMobile(s(rv, "user")) : s(u, "name"));
        o.addProperty("avatar_url", u == null ? "" : Data.media(r, s(u, "avatar_url")));
        o.addProperty("date_created", Data.iso(s(rv, "date")));
        o.add("images", mediaList(r, Data.array(rv, "images")));
        JsonObject product = Data.find("products", i(rv, "product"));
        if (product != null) {
            o.add("product", good(r, product));
        }
        return o;
    }

    static String maskMobile(String m) {
        return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
    }

    // ---- content ----

    static JsonObject ad(Req r, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("image", Data.media(r, s(a, "image")));
        o.addProperty("title", s(a, "title"));
        o.addProperty("content", s(a, "content"));
        o.addProperty("url", s(a, "link").isEmpty() ? "" : r.url(s(a, "link")));
        o.addProperty("redirect_type", s(a, "redirect_type"));
        return o;
    }

    static JsonObject news(Req r, JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(n, "id"));
        o.addProperty("title", s(n, "title"));
        o.addProperty("url", r.url("/pages/news/" + i(n, "id") + "/"));
        o.addProperty("image", Data.media(r, s(n, "image")));
        o.addProperty("redirect_type", "html5");
        o.addProperty("content", s(n, "content"));
        o.addProperty("updated", Data.iso(s(n, "updated")));
        o.addProperty("created", Data.iso(s(n, "created")));
        return o;
    }

    static JsonObject message(Req r, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(m, "id"));
        o.addProperty("subject", s(m, "subject"));
        o.addProperty("body", s(m, "body"));
        o.addProperty("url", s(m, "link").isEmpty() ? "" : r.url(s(m, "link")));
        o.addProperty("redirect_type", s(m, "redirect_type"));
        o.addProperty("category", s(m, "category"));
        o.addProperty("date_sent", Data.iso(s(m, "date")));
        o.addProperty("image", Data.media(r, s(m, "image")));
        o.addProperty("tracking_number", s(m, "tracking_number"));
        o.addProperty("is_read", b(m, "read"));
        return o;
    }

    // ---- orders ----

    static double orderTotal(JsonObject order) {
        double total = d(order, "shipping_charge");
        for (JsonElement e : Data.array(order, "lines")) {
            total += d(e.getAsJsonObject(), "price") * i(e.getAsJsonObject(), "quantity");
        }
        return total;
    }

    /** An order as the app reads it; the consumer code is shown to the customer only. */
    static JsonObject order(Req r, JsonObject ord, boolean forCustomer) {
        int id = i(ord, "id");
        String orderUrl = r.url("/api/orders/" + id + "/");
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.addProperty("message", "");
        o.addProperty("id", id);
        o.addProperty("url", orderUrl);
        o.addProperty("number", number(ord));
        o.addProperty("lines", orderUrl + "lines/");
        o.addProperty("payment_url", orderUrl + "payment/");
        o.addProperty("Consumer_Code", forCustomer ? s(ord, "consumer_code") : "");
        o.addProperty("Extended01", s(ord, "note"));
        o.addProperty("total_incl_tax", Data.money(orderTotal(ord)));
        o.addProperty("shipping_incl_tax", Data.money(d(ord, "shipping_charge")));
        o.addProperty("shipping_method", s(ord, "shipping_method"));
        o.addProperty("shipping_code", s(ord, "shipping_code"));
        o.addProperty("status", s(ord, "status"));
        o.addProperty("date_placed", Data.iso(s(ord, "placed")));
        o.addProperty("is_reviewed", b(ord, "is_reviewed"));
        o.addProperty("tracking_number", s(ord, "tracking_number"));
        o.addProperty("shipping_date", Data.iso(s(ord, "shipping_date")));
        o.addProperty("payment_source", s(ord, "payment_source"));
        o.addProperty("customer", s(ord, "user"));
        o.addProperty("service_remark", s(ord, "service_remark"));
        o.addProperty("service_image", Data.media(r, s(ord, "service_image")));
        JsonObject tech = Data.find("technicians", i(ord, "technician"));
        if (tech != null) {
            JsonObject res = new JsonObject();
            res.add("technician", technician(r, tech));
            String start = reservationStart(ord);
            res.addProperty("start_time", Data.iso(start));
            res.addProperty("end_time", start.isEmpty() ? "" : Data.iso(TimePoints.plusMinutes(start, 30)));
            res.addProperty("note", s(ord, "note"));
            o.add("reservation_info", res);
        }
        JsonObject shipping = ord.has("shipping_address") ? ord.getAsJsonObject("shipping_address") : null;
        if (shipping == null) {
            shipping = Data.find("addresses", i(ord, "address"));
        }
        if (shipping != null) {
            o.add("shipping_address", address(r, shipping));
        }
        return o;
    }

    static String number(JsonObject ord) {
        return s(ord, "placed").replaceAll("[^0-9]", "").substring(0, 8) + String.format("%05d", i(ord, "id"));
    }

    /** "yyyy-MM-dd HH:mm:00" of the booked time, "" when the order books no time. */
    static String reservationStart(JsonObject ord) {
        return s(ord, "res_date").isEmpty() || s(ord, "res_time").isEmpty() ? "" : s(ord, "res_date") + " " + s(ord, "res_time") + ":00";
    }

    static JsonObject orderLine(Req r, JsonObject ord, JsonObject line, int index) {
        JsonObject o = new JsonObject();
        o.addProperty("id", index + 1);
        JsonObject product = Data.find("products", i(line, "product"));
        if (product != null) {
            o.add("product", good(r, product));
        }
        o.addProperty("quantity", i(line, "quantity"));
        o.addProperty("unit_price_incl_tax", Data.money(d(line, "price")));
        o.addProperty("price_incl_tax", Data.money(d(line, "price") * i(line, "quantity")));
        o.addProperty("warning", "");
        return o;
    }

    // ---- computed numbers ----

    static int completedOrders(int techId) {
        int n = 0;
        for (JsonObject o : Data.all("orders")) {
            if (i(o, "technician") == techId && "Complete".equals(s(o, "status"))) {
                n++;
            }
        }
        return n;
    }

    static int salesOf(JsonObject product) {
        int n = i(product, "sales_per_month");
        for (JsonObject o : Data.all("orders")) {
            if (s(o, "payment_source").isEmpty() || "Cancelled".equals(s(o, "status"))) {
                continue;
            }
            for (JsonElement l : Data.array(o, "lines")) {
                if (i(l.getAsJsonObject(), "product") == i(product, "id")) {
                    n += i(l.getAsJsonObject(), "quantity");
                }
            }
        }
        return n;
    }

    static int ratingOf(JsonObject product) {
        List<JsonObject> reviews = reviewsOf(i(product, "id"), 0, 0);
        if (reviews.isEmpty()) {
            return i(product, "rating");
        }
        double sum = 0;
        for (JsonObject rv : reviews) {
            sum += i(rv, "score");
        }
        return (int) Math.round(sum / reviews.size());
    }

    /** Reviews of one product, or of a technician's products, or of a partner's products (newest first). */
    static List<JsonObject> reviewsOf(Integer productId, int techId, int partnerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rv : Data.all("reviews")) {
            JsonObject p = Data.find("products", i(rv, "product"));
            if (p == null) {
                continue;
            }
            if ((productId != null && productId != 0 && i(p, "id") == productId)
                    || (techId != 0 && i(p, "technician") == techId)
                    || (partnerId != 0 && i(p, "partner") == partnerId)) {
                out.add(0, rv);
            }
        }
        return out;
    }

    /**
     * Metres from the latitude/longitude the request names to the partner; 0 when either is
     * unknown (the app sends 0,0 when it has no location fix).
     */
    static int distance(Req r, JsonObject partner) {
        Double lat = r.doubleParam("latitude");
        Double lng = r.doubleParam("longitude");
        if (lat == null || lng == null || (lat == 0 && lng == 0) || s(partner, "latitude").isEmpty() || s(partner, "longitude").isEmpty()) {
            return 0;
        }
        double plat = Double.parseDouble(s(partner, "latitude"));
        double plng = Double.parseDouble(s(partner, "longitude"));
        double dLat = Math.toRadians(plat - lat);
        double dLng = Math.toRadians(plng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(plat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static JsonArray mediaList(Req r, JsonArray keys) {
        JsonArray a = new JsonArray();
        for (JsonElement k : keys) {
            a.add(Data.media(r, k.getAsString()));
        }
        return a;
    }
}
