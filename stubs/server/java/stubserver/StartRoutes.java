package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.find;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.table;
import static stubserver.StubServer.unauthorized;
import static stubserver.StubServer.user;
import static stubserver.StubServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start's routes: the splash (WelcomeActivity), MainActivity (version, notice, token login, cart
 * badge), the five tabs (home, categories, cart, member centre, tools) and the login they share.
 * Paths as utils/HttpRequestUtils builds them (url + methodName [+ param]); the host doesn't matter.
 * Data: users.json, tokens.json, system.json, ads.json, menus.json, categories.json, brands.json,
 * products.json, stores.json, carts.json, balance.json, integral.json, messages.json.
 */
final class StartRoutes {
    private StartRoutes() {
    }

    static void register() {
        // ---- splash and main ----

        // ads of one position, e.g. 2002 splash, 2003 notice, 2000/2001/2006/2007 home, 3001 tools
        route("GET", "/api/v1/ads/{position}", req -> ok(arr(sorted(where("ads", "Position", req.var("position")), "Orderby"))));
        // classify's top ads: position 3000 of one first category
        route("GET", "/api/v1/ads/{position}/{cateId}", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : where("ads", "Position", req.var("position"))) {
                if (text(a, "CateId").equals(req.var("cateId"))) out.add(a);
            }
            return ok(arr(sorted(out, "Orderby")));
        });

        // the service phone numbers, a list of strings
        route("GET", "/api/v1/topsystem/client_phones", req -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : table("client_phones")) a.add(e.getAsJsonObject().get("Phone"));
            return ok(a);
        });

        // the newest client version (highest VersionCode)
        route("GET", "/api/v1/clinet_version/newest", req -> {
            JsonObject newest = null;
            for (JsonElement e : table("client_versions")) {
                JsonObject v = e.getAsJsonObject();
                if (newest == null || v.get("VersionCode").getAsInt() > newest.get("VersionCode").getAsInt()) newest = v;
            }
            return newest == null ? fail("暂无版本信息") : ok(newest);
        });
        // a version's package (its DownloadUrl), fetched by the update dialog's download
        route("GET", "/app/{file}", req -> "stand-in package " + req.var("file"));

        // Type 0: LoginName (or mobile) + PassWord as the login screen sends it; Type 2: the stored
        // AccessToken in the body. ReObj {Status, Message, User} as MemberRoutes.loginReply gives it.
        route("POST", "/api/v2/accesstoken/login", req -> {
            JsonObject body = req.json();
            int type = body.has("Type") ? body.get("Type").getAsInt() : 0;
            JsonObject u;
            String token = null;
            if (type == 2) {
                token = text(body, "AccessToken");
                JsonObject t = find("tokens", "Token", token);
                u = t == null ? null : find("users", "Id", text(t, "UserId"));
                if (u == null) return unauthorized();
            } else {
                String name = text(body, "LoginName");
                u = find("users", "LoginName", name);
                if (u == null) u = find("users", "Mobile", name);
                if (u == null || !text(u, "Password").equals(text(body, "PassWord"))) return fail("用户名或密码错误");
            }
            return ok(MemberRoutes.loginReply(u, token));
        });

        // the PLUS membership of the user (Level 0 when none)
        route("GET", "/api/v1/user_info/user_vip", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject v = find("vips", "UserId", id(u));
            if (v != null) return ok(v);
            JsonObject none = new JsonObject();
            none.addProperty("Level", 0);
            none.addProperty("Name", "");
            none.addProperty("Logo", "");
            none.add("ExpireTime", null);
            none.addProperty("VipIsValid", false);
            return ok(none);
        });

        // ---- cart ----

        // the cart badge: the number of the user's cart entries
        route("POST", "/api/v1/carts/total_count", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return ok(where("carts", "UserId", id(u)).size());
        });

        // the cart, grouped by store: [{SellerId, StoreName, IsOpen, Status, Carts:[…]}]
        route("POST", "/api/v1/carts/group_list/user_simple", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject c : where("carts", "UserId", id(u))) {
                String seller = text(c, "SellerId");
                JsonObject g = groups.get(seller);
                if (g == null) {
                    g = group(seller);
                    groups.put(seller, g);
                }
                g.getAsJsonArray("Carts").add(c.deepCopy());
            }
            JsonArray a = new JsonArray();
            for (JsonObject g : groups.values()) a.add(g);
            return ok(a);
        });

        // deletes whole cart entries (CartIds) and single details of a part entry (DetailIds)
        route("POST", "/api/v1/carts/delete/all", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            List<String> cartIds = strings(body.getAsJsonArray("CartIds"));
            List<String> detailIds = strings(body.getAsJsonArray("DetailIds"));
            JsonArray carts = table("carts");
            for (int i = carts.size() - 1; i >= 0; i--) {
                JsonObject c = carts.get(i).getAsJsonObject();
                if (!text(c, "UserId").equals(id(u))) continue;
                if (cartIds.contains(text(c, "Id")) || detailIds.contains(text(c, "Id"))) {
                    carts.remove(i);
                    continue;
                }
                JsonArray details = c.getAsJsonArray("Details");
                if (details == null || details.size() == 0) continue;
                for (int k = details.size() - 1; k >= 0; k--) {
                    if (detailIds.contains(text(details.get(k).getAsJsonObject(), "Id"))) details.remove(k);
                }
                if (details.size() == 0) carts.remove(i);
            }
            return ok(true);
        });

        // a new count: a standard entry's BuyCount, or the Count of the details listed in Details
        route("POST", "/api/v1/carts/modify_new", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject c = null;
            for (JsonObject x : where("carts", "UserId", id(u))) {
                if (text(x, "Id").equals(text(body, "Id"))) c = x;
            }
            if (c == null) return fail("购物车商品不存在");
            JsonArray changes = body.getAsJsonArray("Details");
            if (changes == null || changes.size() == 0) {
                c.addProperty("BuyCount", body.get("Count").getAsInt());
            } else {
                for (JsonElement e : changes) {
                    JsonObject ch = e.getAsJsonObject();
                    for (JsonElement d : c.getAsJsonArray("Details")) {
                        if (text(d.getAsJsonObject(), "Id").equals(text(ch, "Id"))) d.getAsJsonObject().addProperty("Count", ch.get("Count").getAsInt());
                    }
                }
            }
            return ok(true);
        });

        // ---- home ----

        // the home menu grid (Position 1)
        route("GET", "/api/v1/menus/menu_path", req -> ok(arr(sorted(where("menus", "Position", 1), "Orderby"))));
        // the tools menu groups of a position (the tools tab asks for 11), with their Childs
        route("GET", "/api/v1/menus/menu_position", req -> ok(arr(sorted(where("menus", "Position", req.query.get("position")), "Orderby"))));

        // succeeds when the user has signed in today, else refuses
        route("GET", "/api/v1/user_sign/check_issign", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String today = LocalDate.now().toString();
            for (JsonObject s : where("user_signs", "UserId", id(u))) {
                if (text(s, "SignDate").equals(today)) return ok(true);
            }
            return fail("今日未签到");
        });

        // the unread short messages of the user
        route("GET", "/api/v1/short_message/not_read_count", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            int n = 0;
            for (JsonObject m : where("short_messages", "UserId", id(u))) {
                if (!m.get("IsView").getAsBoolean()) n++;
            }
            return ok(n);
        });

        // the recommended (hot) products, hottest first
        route("GET", "/api/v1/heat_products", req -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonElement e : table("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.has("Hot") && p.get("Hot").getAsInt() > 0) hot.add(p);
            }
            hot.sort(Comparator.comparingInt((JsonObject p) -> p.get("Hot").getAsInt()).reversed());
            return ok(arr(hot));
        });

        // the preferred sellers, one page; the callers read "ArrayList" beside IsSucc, and
        // PreferredSellerActivity reads "Message" as the time until the list is renewed (midnight)
        route("GET", "/api/v2/user_store/excellents/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject s : where("stores", "IsExcellent", true)) {
                JsonObject c = s.deepCopy();
                c.addProperty("IsFocus", u != null && concerned(id(u), text(s, "SellerId")));
                all.add(c);
            }
            int pageIndex = Integer.parseInt(req.var("pageIndex"));
            int pageSize = Integer.parseInt(req.var("pageSize"));
            JsonArray a = new JsonArray();
            int from = Math.max(0, (pageIndex - 1) * pageSize);
            for (int i = from; i < all.size() && i < from + pageSize; i++) a.add(all.get(i));
            Duration left = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atTime(LocalTime.MIDNIGHT));
            JsonObject o = new JsonObject();
            o.addProperty("IsSucc", true);
            o.addProperty("Message", String.format("%02d:%02d:%02d", left.toHours(), left.toMinutes() % 60, left.getSeconds() % 60));
            o.addProperty("Code", "0000");
            o.add("ArrayList", a);
            o.addProperty("TotalCount", all.size());
            return o.toString();
        });

        // the real-name check of a user: Status 0 under review, 1 passed, 2 refused, 6 not applied
        route("GET", "/api/v1/user_auth/check/{userId}", req -> {
            JsonObject a = find("user_auths", "UserId", req.var("userId"));
            if (a != null) return ok(a);
            JsonObject none = new JsonObject();
            none.addProperty("UserId", req.var("userId"));
            none.addProperty("Status", 6);
            none.addProperty("ExamineDes", "");
            return ok(none);
        });

        // ---- categories ----

        // the first categories
        route("GET", "/api/v3/product_category/first", req -> {
            List<JsonObject> firsts = new ArrayList<>();
            for (JsonElement e : table("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (text(c, "ParentId").isEmpty()) firsts.add(c);
            }
            return ok(arr(sorted(firsts, "Orderby")));
        });

        // a first category's children (Cates) and its brands (Brands), hottest brand first
        route("GET", "/api/v3/product_category/end_and_brand/{cateId}", req -> {
            String cate = req.var("cateId");
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement e : table("brands")) {
                JsonObject b = e.getAsJsonObject();
                if (strings(b.getAsJsonArray("CateIds")).contains(cate)) brands.add(b);
            }
            brands.sort(Comparator.comparingInt((JsonObject b) -> b.get("Heat").getAsInt()).reversed());
            JsonObject r = new JsonObject();
            r.add("Cates", arr(sorted(where("categories", "ParentId", cate), "Orderby")));
            r.add("Brands", arr(brands));
            return ok(r);
        });

        // ---- member centre ----

        // the order counts: 10 not paid, 20 not sent, 30 sent and not received, 70 not assessed
        route("GET", "/api/v1/orders/order_count", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> orders = where("orders", "UserId", id(u));
            JsonObject r = new JsonObject();
            r.addProperty("NotPay", count(orders, "10"));
            r.addProperty("NotSend", count(orders, "20"));
            r.addProperty("ReciveNotConfirm", count(orders, "30"));
            r.addProperty("NotAssess", count(orders, "70"));
            return ok(r);
        });

        // the account balance {CustAcctId, TotalBalance, RechargeNumber, TotalTranOutAmount}
        route("POST", "/api/v1/witness/balance", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = find("witness_accounts", "UserId", id(u));
            return a == null ? fail("尚未开通资金账户") : ok(a);
        });

        // the points of the user: the sum of the point records (HappenStatus 0 gained, else spent)
        route("GET", "/api/v1/integral/user", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            int num = 0;
            for (JsonObject d : where("integral_details", "UserId", id(u))) {
                int n = d.get("HappenNum").getAsInt();
                num += d.get("HappenStatus").getAsInt() == 0 ? n : -n;
            }
            JsonObject r = new JsonObject();
            r.addProperty("UserId", id(u));
            r.addProperty("Num", num);
            return ok(r);
        });

        // ---- tools ----

        // the user's terminal store: {CanOpen, OpenState ("0" applied, "1" under review, "2" open,
        // "3" refused), ExamineDes}
        route("GET", "/api/v1/terminal_store", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject t = find("terminal_stores", "UserId", id(u));
            if (t != null) return ok(t);
            JsonObject none = new JsonObject();
            none.addProperty("CanOpen", false);
            none.add("OpenState", null);
            none.addProperty("ExamineDes", "");
            return ok(none);
        });
    }

    // ---- helpers ----

    /** A store's group of the cart, its Carts still empty (also the answer of DetailRoutes' carts/onekey_cart). */
    static JsonObject group(String seller) {
        JsonObject s = find("stores", "SellerId", seller);
        JsonObject g = new JsonObject();
        g.addProperty("SellerId", seller);
        g.addProperty("StoreName", s == null ? "" : text(s, "StoreName"));
        g.addProperty("IsOpen", s != null && s.get("IsOpen").getAsBoolean());
        g.addProperty("Status", s == null ? 0 : s.get("Status").getAsInt());
        g.addProperty("Remark", "");
        g.addProperty("Totalcharge", 0);
        g.add("Expresss", new JsonArray());
        g.add("Carts", new JsonArray());
        return g;
    }

    private static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String field) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparingInt((JsonObject o) -> o.has(field) ? o.get(field).getAsInt() : 0));
        return out;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    private static int count(List<JsonObject> orders, String status) {
        int n = 0;
        for (JsonObject o : orders) if (text(o, "Status").equals(status)) n++;
        return n;
    }

    private static boolean concerned(String userId, String sellerId) {
        for (JsonObject c : where("concern_stores", "UserId", userId)) {
            if (text(c, "SellerId").equals(sellerId)) return true;
        }
        return false;
    }
}
