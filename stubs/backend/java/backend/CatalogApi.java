/*
 * Stand-in backend replacement for tests (see BackendServer for the start command): what the
 * app browses. Categories, districts, cities, ads, featured blocks, news, products and their
 * search, reviews, partners (shops and studios), shop applications, quick reservation and the
 * product favourites. Lists follow the citycode header where the app sends it.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.fieldError;
import static backend.BackendServer.page;
import static backend.BackendServer.route;
import static backend.Data.b;
import static backend.Data.d;
import static backend.Data.i;
import static backend.Data.s;

final class CatalogApi {
    private CatalogApi() {
    }

    static void register() {
        route("GET", "categories/", r -> categories(r, "categories"));
        route("GET", "partner-categories/", r -> categories(r, "partner_categories"));
        route("GET", "technician-categories/", r -> categories(r, "technician_categories"));
        route("GET", "quick-reservation-categories/", r -> categories(r, "reservation_categories"));
        route("GET", "districts/", r -> Data.object(Data.db, "districts"));
        route("GET", "city-avaliable-list/", CatalogApi::cities);
        route("GET", "ads/", CatalogApi::ads);
        route("GET", "ads/(tourism|insurance)/", r -> Render.ad(r, Data.object(Data.object(Data.db, "ads"), r.group(1))));
        route("GET", "featured/", CatalogApi::featured);
        route("GET", "recommended/", r -> array(Render.goods(r, cityProducts(r, p -> b(p, "recommended")))));
        route("GET", "news/", r -> newsPage(r, "news"));
        route("GET", "cxzk/", r -> newsPage(r, "cxzk"));
        route("GET", "insurances/", r -> page(r, Render.goods(r, products(p -> "保险".equals(s(p, "product_class"))))));
        route("GET", "tourisms/", r -> page(r, Render.goods(r, products(p -> "旅游".equals(s(p, "product_class"))))));
        route("GET", "product-search/", r -> page(r, Render.goods(r, search(r))));
        route("GET", "products/", r -> page(r, Render.goods(r, search(r))));
        route("GET", "products/(\\d+)/", r -> Render.good(r, product(r.id(1))));
        route("GET", "products/(\\d+)/recommended-products/", CatalogApi::recommendedFor);
        route("GET", "products/(\\d+)/reviews/", r -> reviewPage(r, Render.reviewsOf(i(product(r.id(1)), "id"), 0, 0)));
        route("GET", "reviews/", CatalogApi::myReviews);
        route("GET", "partners/", r -> page(r, shops(r, cityPartners(r, p -> true))));
        route("GET", "partners/(\\d+)/", r -> Render.shop(r, partner(r.id(1))));
        route("GET", "partners/(\\d+)/products/", CatalogApi::partnerProducts);
        route("GET", "partners/(\\d+)/reviews/", r -> reviewPage(r, Render.reviewsOf(null, 0, i(partner(r.id(1)), "id"))));
        route("GET", "partners/(\\d+)/technicians/", CatalogApi::partnerTechnicians);
        route("GET", "studio-tags/", CatalogApi::studioTags);
        route("GET", "studio-list/", CatalogApi::studioList);
        route("GET", "studio-recommend/", CatalogApi::studioRecommend);
        route("GET", "studio-others/(\\d+)/", CatalogApi::studioOthers);
        route("POST", "applications/", CatalogApi::apply);
        route("GET", "my-store/", CatalogApi::myStore);
        route("POST", "quick-reservation/", CatalogApi::quickReservation);
        route("POST", "wishlist-is-product-added/", r -> wishlistAnswer(wishlistHas(r.user(), wishProduct(r))));
        route("POST", "wishlist-add-product/", r -> wishlistChange(r, true));
        route("POST", "wishlist-remove-product/", r -> wishlistChange(r, false));
        route("GET", "wishlist/", CatalogApi::wishlist);
    }

    interface Filter {
        boolean keep(JsonObject o);
    }

    // ---- lookups ----

    static JsonObject product(int id) {
        JsonObject p = Data.find("products", id);
        if (p == null) {
            throw BackendServer.notFound("商品");
        }
        return p;
    }

    static JsonObject productByUrl(String url, String field) {
        JsonObject p = Data.find("products", Data.idFromUrl(url, "products"));
        if (p == null) {
            throw fieldError(field, "商品不存在: " + url);
        }
        return p;
    }

    static JsonObject partner(int id) {
        JsonObject p = Data.find("partners", id);
        if (p == null) {
            throw BackendServer.notFound("商家");
        }
        return p;
    }

    /** True when the citycode header names a known city other than the partner's (platform partners are everywhere). */
    static boolean inCity(Req r, JsonObject partner) {
        String city = r.city();
        if (city.isEmpty() || partner == null || s(partner, "citycode").isEmpty() || Data.findBy("cities", "code", city) == null) {
            return true;
        }
        return s(partner, "citycode").equals(city);
    }

    static List<JsonObject> products(Filter f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Data.all("products")) {
            if (f.keep(p)) {
                out.add(p);
            }
        }
        return out;
    }

    static List<JsonObject> cityProducts(Req r, Filter f) {
        return products(p -> f.keep(p) && inCity(r, Data.find("partners", i(p, "partner"))));
    }

    static List<JsonObject> cityPartners(Req r, Filter f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Data.all("partners")) {
            if (f.keep(p) && inCity(r, p)) {
                out.add(p);
            }
        }
        return out;
    }

    static List<JsonElement> shops(Req r, List<JsonObject> partners) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : partners) {
            out.add(Render.shop(r, p));
        }
        return out;
    }

    // ---- simple lists ----

    static Object categories(Req r, String collection) {
        String filter = r.param("filter", "");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : Data.all(collection)) {
            boolean inGroup = false;
            for (JsonElement g : Data.array(c, "groups")) {
                inGroup |= g.getAsString().equals(filter);
            }
            if (filter.isEmpty() || inGroup) {
                out.add(Render.category(r, c));
            }
        }
        return array(out);
    }

    static Object cities(Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : Data.all("cities")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", s(c, "name"));
            o.addProperty("code", s(c, "code"));
            out.add(o);
        }
        return page(r, out);
    }

    static Object ads(Req r) {
        JsonObject ads = Data.object(Data.db, "ads");
        String positions = r.param("positions", "top,middle,bottom");
        JsonObject o = new JsonObject();
        for (String position : positions.split(",")) {
            position = position.trim();
            JsonArray list = new JsonArray();
            if (ads.has(position) && ads.get(position).isJsonArray()) {
                for (JsonElement a : ads.getAsJsonArray(position)) {
                    list.add(Render.ad(r, a.getAsJsonObject()));
                }
            }
            o.add(position, list);
        }
        return o;
    }

    static Object featured(Req r) {
        String filter = r.need("filter");
        JsonObject block = Data.object(Data.db, "featured");
        if (!block.has(filter)) {
            throw BackendServer.notFound("专题 " + filter);
        }
        JsonObject b = block.getAsJsonObject(filter);
        JsonObject o = new JsonObject();
        o.addProperty("title", s(b, "title"));
        o.addProperty("link_text", s(b, "link_text"));
        o.addProperty("link_url", s(b, "link_url").isEmpty() ? "" : r.url(s(b, "link_url")));
        List<JsonObject> goods = cityProducts(r, p -> {
            for (JsonElement f : Data.array(p, "featured")) {
                if (f.getAsString().equals(filter)) {
                    return true;
                }
            }
            return false;
        });
        // The products come a page at a time (page=N); "next" names the following page, null on the last.
        JsonObject page = page(r, Render.goods(r, goods));
        o.add("products", page.get("results"));
        o.add("next", page.get("next"));
        return o;
    }

    static Object newsPage(Req r, String collection) {
        List<JsonObject> items = Data.all(collection);
        items.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject n : items) {
            out.add(Render.news(r, n));
        }
        return page(r, out);
    }

    /** /pages/news/{id}/: the article as a small HTML page for the app's web view. */
    static Object htmlPage(Req r) {
        int id = Data.idFromUrl(r.path, "news");
        JsonObject n = Data.find("news", id);
        if (n == null) {
            n = Data.find("cxzk", id);
        }
        if (n == null) {
            return new Reply(404, "text/html; charset=utf-8", "<html><body>未找到</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + s(n, "title") + "</title></head><body><h1>"
                + s(n, "title") + "</h1><p>" + s(n, "content") + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- products ----

    /** product-search/ and products/: title, product_class (1 goods, 2 services, 3 insurance, 4 tours), categories, order_by. */
    static List<JsonObject> search(Req r) {
        String title = r.param("title", r.param("name", "")).trim();
        String productClass = productClass(r.param("product_class", ""));
        int category = r.intParam("categories", r.intParam("category", -1));
        List<JsonObject> found = cityProducts(r, p -> {
            JsonObject partner = Data.find("partners", i(p, "partner"));
            JsonObject tech = Data.find("technicians", i(p, "technician"));
            String text = s(p, "title") + " " + s(p, "description") + " " + Render.categoryName("categories", i(p, "category"))
                    + " " + (partner == null ? "" : s(partner, "name")) + " " + (tech == null ? "" : s(tech, "name"));
            return (title.isEmpty() || text.contains(title))
                    && (productClass.isEmpty() || productClass.equals(s(p, "product_class")))
                    && (category < 0 || i(p, "category") == category);
        });
        String orderBy = r.param("order_by", "");
        Comparator<JsonObject> c = null;
        if (orderBy.equals("-sales_count")) {
            c = Comparator.comparingInt(p -> -Render.salesOf(p));
        } else if (orderBy.equals("-rating")) {
            c = Comparator.comparingInt(p -> -Render.ratingOf(p));
        } else if (orderBy.equals("price")) {
            c = Comparator.comparingDouble(p -> d(p, "price"));
        } else if (orderBy.equals("-price")) {
            c = Comparator.comparingDouble(p -> -d(p, "price"));
        } else if (orderBy.equals("distance")) {
            c = Comparator.comparingInt(p -> Render.distance(r, Data.find("partners", i(p, "partner"))));
        } else if (orderBy.equals("-level")) {
            c = Comparator.comparingInt(p -> {
                JsonObject t = Data.find("technicians", i(p, "technician"));
                return t == null ? 0 : -i(t, "level");
            });
        }
        if (c != null) {
            found.sort(c);
        }
        return found;
    }

    static String productClass(String v) {
        switch (v.trim()) {
            case "1":
                return "商品";
            case "2":
                return "服务";
            case "3":
                return "保险";
            case "4":
                return "旅游";
            default:
                return v.trim();
        }
    }

    static Object recommendedFor(Req r) {
        JsonObject p = product(r.id(1));
        List<JsonObject> same = products(o -> i(o, "id") != i(p, "id")
                && (i(o, "category") == i(p, "category") || i(o, "partner") == i(p, "partner"))
                && s(o, "product_class").equals(s(p, "product_class")));
        return array(Render.goods(r, same.subList(0, Math.min(6, same.size()))));
    }

    static Object reviewPage(Req r, List<JsonObject> reviews) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject rv : reviews) {
            out.add(Render.review(r, rv));
        }
        return page(r, out);
    }

    static Object myReviews(Req r) {
        String mobile = s(r.user(), "mobile");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject rv : Data.all("reviews")) {
            if (s(rv, "user").equals(mobile)) {
                mine.add(0, rv);
            }
        }
        return reviewPage(r, mine);
    }

    // ---- partners and studios ----

    static Object partnerProducts(Req r) {
        int id = i(partner(r.id(1)), "id");
        return page(r, Render.goods(r, products(p -> i(p, "partner") == id)));
    }

    /** my-store/: the partner linked to the signed-in merchant. */
    static Object myStore(Req r) {
        JsonObject p = Data.findBy("partners", "linked_user_phone_number", s(r.user(), "mobile"));
        if (p == null) {
            throw new ApiError(404, "您还没有店铺");
        }
        return Render.shop(r, p);
    }

    static Object partnerTechnicians(Req r) {
        int id = i(partner(r.id(1)), "id");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : Data.all("technicians")) {
            if (i(t, "partner") == id && b(t, "approved")) {
                out.add(Render.technician(r, t));
            }
        }
        return page(r, out);
    }

    static Object studioTags(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : Data.all("studio_tags")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i(t, "id"));
            o.addProperty("name", s(t, "name"));
            out.add(o);
        }
        return out;
    }

    static Object studioList(Req r) {
        int tag = r.intParam("tag", -1);
        return page(r, shops(r, cityPartners(r, p -> tag < 0 || Data.contains(Data.array(p, "tags"), tag))));
    }

    static Object studioOthers(Req r) {
        int id = i(partner(r.id(1)), "id");
        return page(r, shops(r, cityPartners(r, p -> i(p, "id") != id)));
    }

    static Object studioRecommend(Req r) {
        List<JsonObject> partners = cityPartners(r, p -> true);
        partners.sort(Comparator.comparingInt(p -> -(i(p, "star") * 10000 + i(p, "sales_per_month"))));
        return page(r, shops(r, partners));
    }

    static Object apply(Req r) {
        JsonObject u = r.user();
        String name = r.need("name");
        String phone = r.need("phone_number");
        int category = r.intParam("category", -1);
        if (Data.find("partner_categories", category) == null) {
            throw fieldError("category", "请选择商家分类");
        }
        for (JsonObject a : Data.all("applications")) {
            if (s(a, "user").equals(s(u, "mobile")) && "in-review".equals(s(a, "status"))) {
                throw new ApiError(400, "您已提交过申请，请等待审核");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", Data.nextId("applications"));
        a.addProperty("user", s(u, "mobile"));
        a.addProperty("status", "in-review");
        a.addProperty("name", name);
        a.addProperty("phone_number", phone);
        a.addProperty("category", category);
        for (String key : new String[]{"district", "address", "description", "longitude", "latitude", "submitter_name", "submitter_phone_number"}) {
            a.addProperty(key, r.param(key, ""));
        }
        for (String key : new String[]{"store_images", "qualification_images", "other_materials", "identify_images"}) {
            JsonArray list = new JsonArray();
            for (String k : r.param(key, "").split(",")) {
                if (!k.trim().isEmpty()) {
                    list.add(k.trim());
                }
            }
            a.add(key, list);
        }
        Data.list("applications").add(a);
        JsonObject o = Render.shop(r, a);
        o.addProperty("url", r.url("/api/applications/" + i(a, "id") + "/"));
        return BackendServer.created(o);
    }

    // ---- quick reservation ----

    /** Services of a reservation category whose technician is free at that time today (tomorrow if it is past). */
    static Object quickReservation(Req r) {
        int category = r.intParam("category", -1);
        if (Data.find("reservation_categories", category) == null) {
            throw fieldError("category", "请选择预约类型");
        }
        String time = r.need("time");
        if (!TimePoints.isTimePoint(time)) {
            throw fieldError("time", "时间应为 08:00 到 23:30 之间的整点或半点");
        }
        Calendar c = Calendar.getInstance();
        String day = Data.today();
        if ("out".equals(TimePoints.type(null, null, day, time))) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        }
        String date = day;
        List<JsonObject> free = cityProducts(r, p -> "服务".equals(s(p, "product_class"))
                && Data.contains(Data.array(p, "reservation_categories"), category)
                && "available".equals(TimePoints.type(Data.find("technicians", i(p, "technician")), p, date, time)));
        return array(Render.goods(r, free));
    }

    // ---- product favourites ----

    static JsonObject wishProduct(Req r) {
        return productByUrl(r.need("product"), "product");
    }

    static boolean wishlistHas(JsonObject user, JsonObject product) {
        return Data.contains(Data.array(user, "wishlist"), i(product, "id"));
    }

    static JsonObject wishlistAnswer(boolean added) {
        JsonObject o = new JsonObject();
        o.addProperty("is_added", added);
        return o;
    }

    static Object wishlistChange(Req r, boolean add) {
        JsonObject u = r.user();
        JsonObject p = wishProduct(r);
        JsonArray list = Data.array(u, "wishlist");
        for (int k = list.size() - 1; k >= 0; k--) {
            if (list.get(k).getAsInt() == i(p, "id")) {
                list.remove(k);
            }
        }
        if (add) {
            list.add(i(p, "id"));
        }
        return wishlistAnswer(add);
    }

    static Object wishlist(Req r) {
        JsonArray ids = Data.array(r.user(), "wishlist");
        List<JsonElement> out = new ArrayList<>();
        for (int k = ids.size() - 1; k >= 0; k--) {
            JsonObject p = Data.find("products", ids.get(k).getAsInt());
            if (p != null) {
                JsonObject line = new JsonObject();
                line.addProperty("id", i(p, "id"));
                line.add("product", Render.good(r, p));
                out.add(line);
            }
        }
        return page(r, out);
    }
}
