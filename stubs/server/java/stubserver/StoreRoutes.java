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
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * My store, part 1 (mytools/mystore): the store's web index and its app (terminal_store), store
 * settings, pretty numbers (terminal_store_services Type 1), the store's products and hot products
 * (terminal_store_product), product columns and their templates (terminal_store_column), ads and
 * notices (terminal_store_ads), and what releasing a product from the product library reads
 * (standard first categories, a series' SKUs).
 * Data: mystore.json (store_columns, column_temps, store_products, store_ads,
 * terminal_store_services); the terminal store itself is users.json's "terminal_stores" record
 * (GET terminal_store is StartRoutes'), the area names member.json's "prefectures".
 */
final class StoreRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private StoreRoutes() {
    }

    static void register() {
        // ---- the store and its app ----

        // the store's web index (WebViewActivity, ?token=), whose link opens the store's tools
        route("GET", "/MyStore/Index", req -> {
            JsonObject t = find("tokens", "Token", req.query.get("token"));
            JsonObject s = t == null ? null : find("terminal_stores", "UserId", text(t, "UserId"));
            if (s == null || !"2".equals(text(s, "OpenState"))) {
                return "<html><head><meta charset=\"utf-8\"></head><body><p>门店未开通</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>我的门店</title></head><body>\n"
                    + "<h3>" + text(s, "AppName") + "</h3><p>" + text(s, "Address") + "</p>\n"
                    + "<a href=\"javascript:callFromJS.HtmlcallJava('com.raltetor.txg.offer.mytools.mystore.HomeStoreActivity','',false)\">门店管理</a>\n"
                    + "</body></html>";
        });

        // {AppName, Logo}: an application to open the store's app, under review (OpenState "1")
        route("POST", "/api/v1/terminal_store/apply", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject s = find("terminal_stores", "UserId", id(u));
            if (s == null || !s.get("CanOpen").getAsBoolean()) return fail("您未获取开通门店功能权益");
            JsonObject body = req.json();
            s.addProperty("AppName", text(body, "AppName"));
            s.addProperty("AppLogo", text(body, "Logo"));
            s.addProperty("OpenState", "1");
            s.addProperty("ExamineDes", "");
            return ok(true);
        });

        // the store's app: {AppUrl, AppLogo, AppName, IsExsit}, existing once the store is open
        route("GET", "/api/v1/terminal_store/app_url", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject s = find("terminal_stores", "UserId", id(u));
            JsonObject r = new JsonObject();
            boolean open = s != null && "2".equals(text(s, "OpenState"));
            r.addProperty("AppUrl", open ? text(s, "AppUrl") : "");
            r.addProperty("AppLogo", s == null ? "" : text(s, "AppLogo"));
            r.addProperty("AppName", s == null ? "" : text(s, "AppName"));
            r.addProperty("IsExsit", open && !text(s, "AppUrl").isEmpty());
            return ok(r);
        });

        // {Contacts, Mobile, Province, City, Region, County?, Address}: the store's location,
        // read back by GET terminal_store as Contacter, Town and the level names
        route("POST", "/api/v1/terminal_store/location", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject s = find("terminal_stores", "UserId", id(u));
            if (s == null) return fail("门店不存在");
            JsonObject body = req.json();
            s.addProperty("Contacter", text(body, "Contacts"));
            s.addProperty("Mobile", text(body, "Mobile"));
            s.addProperty("Address", text(body, "Address"));
            String[][] levels = {{"Province", "Province"}, {"City", "City"}, {"Region", "Region"}, {"County", "Town"}};
            for (String[] l : levels) {
                int v = body.has(l[0]) ? body.get(l[0]).getAsInt() : -1;
                s.addProperty(l[1], v);
                JsonObject p = find("prefectures", "id", v);
                if (p == null) s.add(l[1] + "Name", null);
                else s.addProperty(l[1] + "Name", text(p, "name"));
            }
            return ok(true);
        });

        // ---- pretty numbers (Type 1) and the store's other services ----

        // ?type=&name=: the store's services of a type, those whose name holds the text
        route("GET", "/api/v1/terminal_store_services/list/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String name = req.query.getOrDefault("name", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : where("terminal_store_services", "UserId", id(u))) {
                if (text(s, "Type").equals(req.query.getOrDefault("type", "0")) && text(s, "Name").contains(name)) out.add(s);
            }
            return page(out, req);
        });
        // {Name, Amount, Remark, type, Images?}
        route("POST", "/api/v1/terminal_store_services/add", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject s = new JsonObject();
            s.addProperty("Id", newId("ss"));
            s.addProperty("UserId", id(u));
            s.addProperty("Type", body.has("type") ? body.get("type").getAsInt() : 0);
            s.addProperty("Images", "");
            setService(s, body);
            table("terminal_store_services").add(s);
            return ok(s.get("Id"));
        });
        // {Id, Name, Amount, Remark, Images?}
        route("POST", "/api/v1/terminal_store_services/modify", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject s = own("terminal_store_services", text(body, "Id"), u);
            if (s == null) return fail("记录不存在");
            setService(s, body);
            return ok(true);
        });
        route("DELETE", "/api/v1/terminal_store_services/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject s = own("terminal_store_services", req.var("id"), u);
            if (s == null) return fail("记录不存在");
            table("terminal_store_services").remove(s);
            return ok(true);
        });

        // ---- product columns ----

        // the store's columns with their child columns (Childs), in their order
        route("GET", "/api/v1/terminal_store_column/all_tree", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonArray a = new JsonArray();
            for (JsonObject c : columns(id(u), "")) {
                JsonObject r = c.deepCopy();
                r.add("Childs", arr(columns(id(u), text(c, "Id"))));
                a.add(r);
            }
            return ok(a);
        });
        // ?parentId=: the store's first columns, or the child columns of one
        route("GET", "/api/v1/terminal_store_column/list", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return ok(arr(columns(id(u), req.query.getOrDefault("parentId", ""))));
        });
        // {Name, ParentId?}: a new column at the end of its level
        route("POST", "/api/v1/terminal_store_column/add", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            String parent = text(body, "ParentId");
            if (!parent.isEmpty() && own("store_columns", parent, u) == null) return fail("上级栏目不存在");
            return ok(addColumn(id(u), parent, text(body, "Name")).get("Id"));
        });
        // {Id, Name}
        route("POST", "/api/v1/terminal_store_column/modify", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject c = own("store_columns", text(body, "Id"), u);
            if (c == null) return fail("栏目不存在");
            c.addProperty("Name", text(body, "Name"));
            return ok(true);
        });
        // a column, its child columns and the store's products under them
        route("DELETE", "/api/v1/terminal_store_column/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject c = own("store_columns", req.var("id"), u);
            if (c == null) return fail("栏目不存在");
            List<String> gone = new ArrayList<>();
            gone.add(text(c, "Id"));
            for (JsonObject child : where("store_columns", "ParentId", text(c, "Id"))) gone.add(text(child, "Id"));
            for (JsonObject x : new ArrayList<>(where("store_columns", "UserId", id(u)))) {
                if (gone.contains(text(x, "Id"))) table("store_columns").remove(x);
            }
            for (JsonObject p : new ArrayList<>(where("store_products", "UserId", id(u)))) {
                boolean under = gone.contains(text(p, "ColumnId"));
                for (String l : labels(p)) under |= gone.contains(l);
                if (under) table("store_products").remove(p);
            }
            return ok(true);
        });
        // [ids] in their new order (?parentId= the level's parent)
        route("POST", "/api/v1/terminal_store_column/set_orderby", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonArray ids = JsonParser.parseString(req.body).getAsJsonArray();
            for (int i = 0; i < ids.size(); i++) {
                JsonObject c = own("store_columns", ids.get(i).getAsString(), u);
                if (c == null) return fail("栏目不存在");
                c.addProperty("Orderby", i + 1);
            }
            return ok(true);
        });
        // ?parentId=: the column templates, or the child templates of one
        route("GET", "/api/v1/terminal_store_column/column_temps", req -> {
            if (user(req) == null) return unauthorized();
            return ok(arr(sorted(where("column_temps", "ParentId", req.query.getOrDefault("parentId", "")), "Orderby")));
        });
        // every template and its children, added to the store's columns
        route("POST", "/api/v1/terminal_store_column/import_column_temps", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            for (JsonObject t : sorted(where("column_temps", "ParentId", ""), "Orderby")) {
                JsonObject c = addColumn(id(u), "", text(t, "Name"));
                for (JsonObject child : sorted(where("column_temps", "ParentId", text(t, "Id")), "Orderby")) {
                    addColumn(id(u), text(c, "Id"), text(child, "Name"));
                }
            }
            return ok(true);
        });

        // ---- the store's products ----

        // body [states]; ?sort= (7 name, 3 price high to low, 4 low to high, else newest first),
        // columnId=, secondName= (a child column's name), isHot=
        route("POST", "/api/v1/terminal_store_product/list/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<String> states = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(req.body.trim().isEmpty() ? "[0]" : req.body).getAsJsonArray()) states.add(e.getAsString());
            String column = req.query.getOrDefault("columnId", "");
            String second = req.query.getOrDefault("secondName", "");
            String hot = req.query.getOrDefault("isHot", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : where("store_products", "UserId", id(u))) {
                if (!states.contains(text(p, "State"))) continue;
                if (!column.isEmpty() && !text(p, "ColumnId").equals(column)) continue;
                if (!second.isEmpty() && !Arrays.asList(labelNames(p).split(",")).contains(second)) continue;
                if (!hot.isEmpty() && p.get("IsHot").getAsBoolean() != Boolean.parseBoolean(hot)) continue;
                out.add(shown(p));
            }
            switch (req.query.getOrDefault("sort", "0")) {
                case "7":
                    out.sort(Comparator.comparing((JsonObject p) -> text(p, "Title")));
                    break;
                case "3":
                    out.sort(Comparator.comparing((JsonObject p) -> p.get("Price").getAsBigDecimal()).reversed());
                    break;
                case "4":
                    out.sort(Comparator.comparing((JsonObject p) -> p.get("Price").getAsBigDecimal()));
                    break;
                default:
                    out.sort(Comparator.comparing((JsonObject p) -> text(p, "AddTime")).reversed());
            }
            return page(out, req);
        });
        // the store's hot products on sale or taken down (as the choice offers them), the one set hot
        // (or to the top) last first
        route("GET", "/api/v1/terminal_store_product/hot_list", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : where("store_products", "UserId", id(u))) {
                if (p.get("IsHot").getAsBoolean() && !"2".equals(text(p, "State"))) out.add(shown(p));
            }
            out.sort(Comparator.comparingInt((JsonObject p) -> p.get("HotOrder").getAsInt()).reversed());
            return ok(arr(out));
        });
        // ?isHot=: one product made hot and put first, or taken off the hot list
        route("PUT", "/api/v1/terminal_store_product/change_hot/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject p = own("store_products", req.var("id"), u);
            if (p == null) return fail("商品不存在");
            setHot(p, Boolean.parseBoolean(req.query.getOrDefault("isHot", "false")), id(u));
            return ok(true);
        });
        // body [ids]: products made hot
        route("POST", "/api/v1/terminal_store_product/change_hot", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> ps = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(req.body).getAsJsonArray()) {
                JsonObject p = own("store_products", e.getAsString(), u);
                if (p == null) return fail("商品不存在");
                ps.add(p);
            }
            for (JsonObject p : ps) setHot(p, true, id(u));
            return ok(true);
        });
        // ?state=: 0 on sale, 1 taken down, 2 deleted
        route("POST", "/api/v1/terminal_store_product/change_state/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject p = own("store_products", req.var("id"), u);
            if (p == null) return fail("商品不存在");
            p.addProperty("State", Integer.parseInt(req.query.getOrDefault("state", "0")));
            return ok(true);
        });
        // {ColumnId, Labels (child column ids), Title, BrandName, Summary, Price, StockCount,
        // PicBig (addresses joined by commas), Content}: a product on sale
        route("POST", "/api/v1/terminal_store_product/add", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            if (own("store_columns", text(body, "ColumnId"), u) == null) return fail("请选择栏目");
            JsonObject p = new JsonObject();
            p.addProperty("Id", newId("sp"));
            p.addProperty("UserId", id(u));
            setProduct(p, body);
            p.addProperty("SellCount", 0);
            p.addProperty("State", 0);
            p.addProperty("IsHot", false);
            p.addProperty("HotOrder", 0);
            p.addProperty("Sort", 0);
            p.addProperty("AddTime", LocalDateTime.now().format(TIME));
            table("store_products").add(p);
            return ok(p.get("Id"));
        });
        // {Id, …as add}
        route("POST", "/api/v1/terminal_store_product/modify", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject p = own("store_products", text(body, "Id"), u);
            if (p == null) return fail("商品不存在");
            setProduct(p, body);
            return ok(true);
        });
        // a product with its column's name (ColumnName) and its child columns' (LabelNames)
        route("GET", "/api/v1/terminal_store_product/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject p = own("store_products", req.var("id"), u);
            return p == null ? fail("商品不存在") : ok(shown(p));
        });

        // ---- the product library, as releasing a product reads it ----

        // the first categories of standard products
        route("GET", "/api/v3/product_category/first/standard", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : where("categories", "ParentId", "")) {
                if (c.has("IsStandard") && c.get("IsStandard").getAsBoolean()) out.add(c);
            }
            return ok(arr(sorted(out, "Orderby")));
        });
        // ?productId=: the SKUs of a series with their pictures (ImgUrl)
        route("GET", "/api/v1/product_sku/list", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : where("products", "ProductId", req.query.getOrDefault("productId", ""))) {
                JsonObject s = new JsonObject();
                for (String f : new String[]{"CateId", "CateName", "BrandId", "BrandName", "ProductId", "ProductName", "SkuId", "SkuName"}) {
                    s.addProperty(f, text(p, f));
                }
                s.addProperty("Code", text(p, "SkuId"));
                JsonArray imgs = new JsonArray();
                if (p.has("Imgs")) {
                    for (JsonElement e : p.getAsJsonArray("Imgs")) {
                        String url = text(e.getAsJsonObject(), "BigUrl");
                        if (!url.isEmpty()) imgs.add(url);
                    }
                }
                s.add("ImgUrl", imgs);
                a.add(s);
            }
            return ok(a);
        });

        // ---- ads (Positon 0) and notices (Positon 2) ----

        // ?state=: the store's ads of a position in a state, pinned (IsTop) first, then newest
        route("GET", "/api/v1/terminal_store_ads/{pageIndex}/{pageSize}/{position}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : where("store_ads", "UserId", id(u))) {
                if (text(a, "Positon").equals(req.var("position")) && text(a, "State").equals(req.query.getOrDefault("state", "0"))) out.add(a);
            }
            out.sort(Comparator.comparing((JsonObject a) -> a.get("IsTop").getAsBoolean()).thenComparing(a -> text(a, "AddTime")).reversed());
            return page(out, req);
        });
        route("GET", "/api/v1/terminal_store_ads/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = own("store_ads", req.var("id"), u);
            return a == null ? fail("广告不存在") : ok(a);
        });
        // {Name, BigUrl, Content, Position, IsTop}: an ad in progress (State 0)
        route("POST", "/api/v1/terminal_store_ads/add", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = new JsonObject();
            a.addProperty("Id", newId("sa"));
            a.addProperty("UserId", id(u));
            setAd(a, req.json());
            a.addProperty("State", 0);
            a.addProperty("Orderby", where("store_ads", "UserId", id(u)).size() + 1);
            a.addProperty("AddTime", LocalDateTime.now().format(TIME));
            table("store_ads").add(a);
            return ok(a.get("Id"));
        });
        // {Id, …as add}
        route("POST", "/api/v1/terminal_store_ads/modify", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject a = own("store_ads", text(body, "Id"), u);
            if (a == null) return fail("广告不存在");
            setAd(a, body);
            return ok(true);
        });
        // ?state=: 0 in progress, 1 cancelled
        route("PUT", "/api/v1/terminal_store_ads/change_state/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = own("store_ads", req.var("id"), u);
            if (a == null) return fail("广告不存在");
            a.addProperty("State", Integer.parseInt(req.query.getOrDefault("state", "0")));
            return ok(true);
        });
        route("DELETE", "/api/v1/terminal_store_ads/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = own("store_ads", req.var("id"), u);
            if (a == null) return fail("广告不存在");
            table("store_ads").remove(a);
            return ok(true);
        });
    }

    // ---- helpers ----

    private static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static int intVar(StubServer.Request req, String name) {
        return Integer.parseInt(req.var(name));
    }

    /** One page of records as the store's lists read it: "ArrayList" and "TotalCount" beside IsSucc. */
    private static String page(List<JsonObject> all, StubServer.Request req) {
        JsonObject o = JsonParser.parseString(StubServer.page(all, intVar(req, "pageIndex"), intVar(req, "pageSize"))).getAsJsonObject();
        JsonObject p = o.remove("ReObj").getAsJsonObject();
        o.add("ArrayList", p.get("ArrayList"));
        o.add("TotalCount", p.get("TotalCount"));
        return o.toString();
    }

    private static String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** The user's record of a table by its Id, or null. */
    private static JsonObject own(String table, String recordId, JsonObject u) {
        JsonObject o = find(table, "Id", recordId);
        return o != null && text(o, "UserId").equals(id(u)) ? o : null;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String field) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparingInt((JsonObject o) -> o.has(field) ? o.get(field).getAsInt() : 0));
        return out;
    }

    /** The user's columns under a parent ("" the first level), in their order. */
    private static List<JsonObject> columns(String userId, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("store_columns", "UserId", userId)) {
            if (text(c, "ParentId").equals(parentId)) out.add(c);
        }
        return sorted(out, "Orderby");
    }

    private static JsonObject addColumn(String userId, String parentId, String name) {
        int last = 0;
        for (JsonObject c : columns(userId, parentId)) last = Math.max(last, c.get("Orderby").getAsInt());
        JsonObject c = new JsonObject();
        c.addProperty("Id", newId("col"));
        c.addProperty("UserId", userId);
        c.addProperty("ParentId", parentId);
        c.addProperty("Name", name);
        c.addProperty("Logo", "");
        c.addProperty("Road", "");
        c.addProperty("Orderby", last + 1);
        c.addProperty("Level", parentId.isEmpty() ? 1 : 2);
        c.addProperty("Type", 0);
        table("store_columns").add(c);
        return c;
    }

    private static List<String> labels(JsonObject p) {
        List<String> out = new ArrayList<>();
        for (String l : text(p, "Labels").split(",")) if (!l.trim().isEmpty()) out.add(l.trim());
        return out;
    }

    private static String labelNames(JsonObject p) {
        List<String> names = new ArrayList<>();
        for (String l : labels(p)) {
            JsonObject c = find("store_columns", "Id", l);
            if (c != null) names.add(text(c, "Name"));
        }
        return String.join(",", names);
    }

    /** A product as the screens read it: with ColumnName and LabelNames of its columns. */
    private static JsonObject shown(JsonObject p) {
        JsonObject r = p.deepCopy();
        JsonObject c = find("store_columns", "Id", text(p, "ColumnId"));
        r.addProperty("ColumnName", c == null ? "" : text(c, "Name"));
        r.addProperty("LabelNames", labelNames(p));
        return r;
    }

    private static void setProduct(JsonObject p, JsonObject body) {
        for (String f : new String[]{"ColumnId", "Labels", "Title", "BrandName", "Summary", "PicBig", "Content"}) {
            p.addProperty(f, text(body, f));
        }
        p.addProperty("Price", new BigDecimal(text(body, "Price")));
        p.addProperty("StockCount", Integer.parseInt(text(body, "StockCount")));
        p.addProperty("ViewStock", Integer.parseInt(text(body, "StockCount")));
    }

    private static void setHot(JsonObject p, boolean hot, String userId) {
        int top = 0;
        for (JsonObject x : where("store_products", "UserId", userId)) top = Math.max(top, x.get("HotOrder").getAsInt());
        p.addProperty("IsHot", hot);
        p.addProperty("HotOrder", hot ? top + 1 : 0);
    }

    private static void setAd(JsonObject a, JsonObject body) {
        a.addProperty("Name", text(body, "Name"));
        a.addProperty("BigUrl", text(body, "BigUrl"));
        a.addProperty("Content", text(body, "Content"));
        a.addProperty("Positon", body.has("Position") ? body.get("Position").getAsInt() : 0);
        a.addProperty("IsTop", body.has("IsTop") && body.get("IsTop").getAsBoolean());
    }

    /** Name, Amount (typed text), Remark, and Images (an array of addresses) kept joined by commas. */
    private static void setService(JsonObject s, JsonObject body) {
        s.addProperty("Name", text(body, "Name"));
        s.addProperty("Amount", new BigDecimal(text(body, "Amount")));
        s.addProperty("Remark", text(body, "Remark"));
        if (body.has("Images") && body.get("Images").isJsonArray()) {
            List<String> urls = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("Images")) urls.add(e.getAsString());
            s.addProperty("Images", String.join(",", urls));
        }
    }
}
