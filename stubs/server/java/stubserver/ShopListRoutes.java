package stubserver;

import static stubserver.StubServer.find;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.table;
import static stubserver.StubServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Home lists, categories, product lists and search: home/GoodsListActivity, classify/ProductListActivity,
 * gift/GiftListActivity's list, search/SearchActivity and StoreSearchResultActivity. The ads, top
 * lines and preferred sellers are StartRoutes'; the quotation-hall search (offer/price/jq_search)
 * and following (offer/focus) are DetailRoutes'.
 * Data: products.json (a record per SKU: ProductType 0 standard, its series ProductId/ProductName,
 * its sellers in detail.json "offers"; else a part with Prices/Skus; the attribute values of both
 * in Paras and Skus as "id|name"; IsFree for free shipping), categories.json, brands.json,
 * stores.json, shoplists.json (search_keys: the hot search words).
 */
final class ShopListRoutes {
    private ShopListRoutes() {
    }

    static void register() {
        // ---- product lists ----

        // one page of SKU summaries (model/GoodSkuSummaryInfo), "ArrayList" beside IsSucc; filters:
        // firstCateId, endCateIds (a category and everything under it), brandIds, brandNames,
        // productIds (series), minPrice/maxPrice, isFree=1, searchParaValueIds ("a,b|c": a value of
        // each "|" group), valueIds (SKU values: one of each attribute's checked values); sort 3/4
        // price up/down, 6 sales down, else as stored
        route("GET", "/api/v2/rproduct/list/{pageIndex}/{pageSize}", req -> {
            Map<String, String> q = req.query;
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : table("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!blank(q.get("firstCateId")) && !text(p, "CateId").equalsIgnoreCase(q.get("firstCateId"))) continue;
                if (!blank(q.get("endCateIds")) && !under(text(p, "EndCateId"), ids(q.get("endCateIds")))) continue;
                if (!blank(q.get("brandIds")) && !ids(q.get("brandIds")).contains(text(p, "BrandId"))) continue;
                if (!blank(q.get("brandNames")) && !ids(decode(q.get("brandNames"))).contains(text(p, "BrandName"))) continue;
                if (!blank(q.get("productIds")) && !ids(q.get("productIds")).contains(text(p, "ProductId"))) continue;
                if ("1".equals(q.get("isFree")) && !bool(p, "IsFree")) continue;
                if (!blank(q.get("searchParaValueIds")) && !hasOneOfEach(p, groups(decode(q.get("searchParaValueIds"))))) continue;
                if (!blank(q.get("valueIds")) && !hasOneOfEach(p, byAttribute(ids(q.get("valueIds"))))) continue;
                JsonObject g = summary(p);
                double price = g.get("MinPrice").getAsDouble();
                if (!blank(q.get("minPrice")) && price < Double.parseDouble(q.get("minPrice"))) continue;
                if (!blank(q.get("maxPrice")) && price > Double.parseDouble(q.get("maxPrice"))) continue;
                out.add(g);
            }
            int sort = req.intQuery("sort", 0);
            if (sort == 3) out.sort(Comparator.comparingDouble((JsonObject g) -> g.get("MinPrice").getAsDouble()));
            if (sort == 4) out.sort(Comparator.comparingDouble((JsonObject g) -> g.get("MinPrice").getAsDouble()).reversed());
            if (sort == 6) out.sort(Comparator.comparingInt((JsonObject g) -> g.get("QuarterSellCount").getAsInt()).reversed());
            return list(out, Integer.parseInt(req.var("pageIndex")), Integer.parseInt(req.var("pageSize")));
        });

        // the search attributes of a category (model/ScreenAttrInfo): the attribute values that its
        // products (the category and everything under it) carry
        route("GET", "/api/v1/product_search/simple/{cateId}", req -> {
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement e : table("products")) {
                JsonObject p = e.getAsJsonObject();
                if (under(text(p, "EndCateId"), Arrays.asList(req.var("cateId"))) || text(p, "CateId").equalsIgnoreCase(req.var("cateId"))) products.add(p);
            }
            JsonArray a = new JsonArray();
            for (JsonObject attr : attributes(products)) {
                JsonObject r = new JsonObject();
                r.addProperty("SearchId", text(attr, "Id"));
                r.addProperty("Name", text(attr, "Name"));
                r.addProperty("Orderby", attr.get("Orderby").getAsInt());
                r.addProperty("DataTypeCode", "");
                r.addProperty("IsEnable", true);
                JsonArray values = new JsonArray();
                for (JsonElement v : attr.getAsJsonArray("Values")) {
                    JsonObject x = new JsonObject();
                    x.addProperty("ValueId", text(v.getAsJsonObject(), "Id"));
                    x.addProperty("Name", text(v.getAsJsonObject(), "Name"));
                    x.addProperty("Orderby", values.size() + 1);
                    x.addProperty("IsEnable", true);
                    values.add(x);
                }
                r.add("Values", values);
                a.add(r);
            }
            return ok(a);
        });

        // the SKU attributes of a series (model/SearchSkuInfo), from the Paras of its SKUs
        route("GET", "/api/v1/product_sku/sku_paras", req -> ok(arr(attributes(where("products", "ProductId", req.query.get("pid"))))));

        // ---- categories, brands and series ----

        // the children of a category (the home list's second and third levels), IsHasChild as the
        // table has it, IsStandard the first level's unless the category says
        route("GET", "/api/v3/product_category/child", req -> ok(arr(children(req.query.get("id")))));
        // the end categories of a first category (the product list's left column)
        route("GET", "/api/v2/product_category/end_or_brand/{cateId}", req -> ok(arr(children(req.var("cateId")))));
        // the end categories of a first category (cateId), only those holding products of the brand
        // (brandName) when one is named
        route("GET", "/api/v3/product_category/end", req -> {
            String brand = req.query.get("brandName");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : children(req.query.get("cateId"))) {
                if (blank(brand) || hasBrand(text(c, "Id"), brand)) out.add(c);
            }
            return ok(arr(out));
        });

        // the brands of a category (its own or its first category's, brands.json CateIds), hottest first
        route("GET", "/api/v2/offer/brand/simple_brands/{cateId}", req -> ok(arr(brands(req.var("cateId")))));
        route("GET", "/api/v3/product_category/brands/{cateId}", req -> ok(arr(brands(req.var("cateId")))));

        // the series (standard products' ProductId) of a brand (model/ProductSeriesInfo)
        route("GET", "/api/v2/offer/brand/simple_products/{brandId}", req -> {
            Map<String, JsonObject> series = new LinkedHashMap<>();
            for (JsonObject p : where("products", "BrandId", req.var("brandId"))) addSeries(series, p);
            return ok(arr(new ArrayList<>(series.values())));
        });
        // the series of a brand (brandName) in a category (cateId)
        route("GET", "/api/v2/offer/brand/simple_products", req -> {
            Map<String, JsonObject> series = new LinkedHashMap<>();
            for (JsonObject p : where("products", "BrandName", req.query.get("brandName"))) {
                if (text(p, "CateId").equalsIgnoreCase(req.query.get("cateId")) || under(text(p, "EndCateId"), Arrays.asList(req.query.get("cateId")))) addSeries(series, p);
            }
            return ok(arr(new ArrayList<>(series.values())));
        });

        // ---- search ----

        // the hot search words (model/SearchKeyInfo)
        route("GET", "/api/v1/search_key", req -> {
            List<JsonObject> keys = new ArrayList<>();
            for (JsonElement e : table("search_keys")) keys.add(e.getAsJsonObject());
            keys.sort(Comparator.comparingInt((JsonObject k) -> k.get("Orderby").getAsInt()));
            return ok(arr(keys));
        });

        // the stores whose name holds the keyword (model/StoreSearchInfo), IsFocus for userId;
        // "ArrayList" beside IsSucc
        route("GET", "/api/v1/user_store/search/{pageIndex}/{pageSize}", req -> {
            String keyword = req.query.getOrDefault("keyword", "").toLowerCase();
            String userId = req.query.getOrDefault("userId", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : table("stores")) {
                JsonObject s = e.getAsJsonObject();
                if (text(s, "StoreName").toLowerCase().contains(keyword)) out.add(storeFound(s, userId));
            }
            return list(out, Integer.parseInt(req.var("pageIndex")), Integer.parseInt(req.var("pageSize")));
        });
    }

    // ---- records as the screens parse them ----

    /**
     * A SKU in a list (model/GoodSkuSummaryInfo). A standard SKU: its cheapest seller's offer, how
     * many sellers offer it, their deals; a part (Id its RProductId): its lowest price tier.
     */
    private static JsonObject summary(JsonObject p) {
        JsonObject r = new JsonObject();
        boolean standard = p.get("ProductType").getAsInt() == 0;
        r.addProperty("SkuId", text(p, "SkuId"));
        r.addProperty("IsStandard", standard);
        r.addProperty("IsGift", text(p, "CateName").equals("礼品"));
        r.addProperty("Title", standard || text(p, "Title").isEmpty() ? text(p, "RProductName") : text(p, "Title"));
        r.addProperty("Img", text(p, "PictureImage"));
        r.addProperty("MiddleImg", text(p, "PictureImage"));
        r.addProperty("SmallImg", text(p, "PictureImage"));
        r.addProperty("Summary", text(p, "Summary"));
        r.addProperty("Unit", text(p, "Unit"));
        if (standard) {
            List<JsonObject> offers = where("offers", "SkuId", text(p, "SkuId"));
            JsonObject best = null;
            int deals = 0, stock = 0;
            for (JsonObject o : offers) {
                if (best == null || o.get("Price").getAsDouble() < best.get("Price").getAsDouble()) best = o;
                deals += intOf(o, "DealCount", 0);
                stock += intOf(o, "Stock", 0);
            }
            JsonObject o = best == null ? p : best;
            r.addProperty("Id", text(o, "RProductId"));
            r.addProperty("MinPrice", o.get("Price").getAsDouble());
            r.addProperty("VipPrice", o.has("VipPrice") ? o.get("VipPrice").getAsDouble() : o.get("Price").getAsDouble());
            r.addProperty("IsPlusPrice", bool(o, "IsPlusPrice"));
            r.addProperty("StoreName", storeName(text(o, "SellerId")));
            r.addProperty("StoreCount", Math.max(1, offers.size()));
            r.addProperty("QuarterSellCount", deals);
            r.addProperty("DealCount", deals);
            r.addProperty("StockCount", stock);
            r.addProperty("StartCount", intOf(o, "Start", 1));
            r.addProperty("MinCount", intOf(o, "Start", 1));
            if (!text(o, "Unit").isEmpty()) r.addProperty("Unit", text(o, "Unit"));
        } else {
            double min = p.get("Price").getAsDouble(), vip = min;
            int start = 1;
            for (JsonElement e : array(p, "Prices")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("Price").getAsDouble() <= min) {
                    min = t.get("Price").getAsDouble();
                    vip = t.has("VipPrice") ? t.get("VipPrice").getAsDouble() : min;
                }
            }
            if (array(p, "Prices").size() > 0) start = intOf(array(p, "Prices").get(0).getAsJsonObject(), "MinCount", 1);
            int stock = 0;
            for (JsonElement e : array(p, "Skus")) stock += intOf(e.getAsJsonObject(), "Stock", 0);
            r.addProperty("Id", text(p, "RProductId"));
            r.addProperty("MinPrice", min);
            r.addProperty("VipPrice", vip);
            r.addProperty("IsPlusPrice", bool(p, "IsPlusPrice"));
            r.addProperty("StoreName", storeName(text(p, "SellerId")));
            r.addProperty("StoreCount", 1);
            r.addProperty("QuarterSellCount", intOf(p, "Sales", 0));
            r.addProperty("DealCount", intOf(p, "Sales", 0));
            r.addProperty("StockCount", stock);
            r.addProperty("StartCount", start);
            r.addProperty("MinCount", start);
        }
        return r;
    }

    /** A store found by a search (model/StoreSearchInfo): UserId the seller, its newest offer's date. */
    private static JsonObject storeFound(JsonObject s, String userId) {
        String seller = text(s, "SellerId");
        JsonObject r = s.deepCopy();
        r.addProperty("UserId", seller);
        r.addProperty("PhoneStr", text(s, "Mobile"));
        r.addProperty("ConnectQQ", text(s, "QQ"));
        String last = "";
        for (JsonObject o : where("offers", "SellerId", seller)) {
            if (text(o, "OfferTime").compareTo(last) > 0) last = text(o, "OfferTime");
        }
        r.addProperty("OfferDate", last);
        List<JsonObject> fans = where("concern_stores", "SellerId", seller);
        boolean focus = false;
        for (JsonObject c : fans) focus |= text(c, "UserId").equals(userId);
        r.addProperty("IsFocus", focus);
        r.addProperty("FocusCount", fans.size());
        return r;
    }

    /** The children of a category, IsHasChild and IsStandard filled in. */
    private static List<JsonObject> children(String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!text(c, "ParentId").equalsIgnoreCase(parentId == null ? "" : parentId) || blank(parentId)) continue;
            JsonObject r = c.deepCopy();
            r.addProperty("IsHasChild", !where("categories", "ParentId", text(c, "Id")).isEmpty());
            if (!c.has("IsStandard")) r.addProperty("IsStandard", bool(first(c), "IsStandard"));
            out.add(r);
        }
        out.sort(Comparator.comparingInt((JsonObject c) -> intOf(c, "Orderby", 0)));
        return out;
    }

    /** The brands listed for the category or one of the categories above it, hottest first. */
    private static List<JsonObject> brands(String cateId) {
        List<String> line = new ArrayList<>();
        for (JsonObject c = category(cateId); c != null; c = category(text(c, "ParentId"))) line.add(text(c, "Id").toLowerCase());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("brands")) {
            JsonObject b = e.getAsJsonObject();
            for (JsonElement id : array(b, "CateIds")) {
                if (line.contains(id.getAsString().toLowerCase())) {
                    out.add(b);
                    break;
                }
            }
        }
        out.sort(Comparator.comparingInt((JsonObject b) -> intOf(b, "Heat", 0)).reversed());
        return out;
    }

    private static void addSeries(Map<String, JsonObject> series, JsonObject p) {
        if (text(p, "ProductId").isEmpty() || series.containsKey(text(p, "ProductId"))) return;
        JsonObject s = new JsonObject();
        s.addProperty("ProductId", text(p, "ProductId"));
        s.addProperty("BrandId", text(p, "BrandId"));
        s.addProperty("Name", text(p, "ProductName"));
        series.put(text(p, "ProductId"), s);
    }

    /**
     * The attributes that the products carry, in their Paras ({Name, Value "id|name"}) and, for
     * parts, their Skus ({Name "id|name;…", Value "id|name;…"}): [{Id, Name, Orderby, Values:[{Id, Name}]}].
     */
    private static List<JsonObject> attributes(List<JsonObject> products) {
        Map<String, JsonObject> attrs = new LinkedHashMap<>();
        for (JsonObject p : products) {
            for (String[] nv : values(p)) {
                JsonObject a = attrs.get(nv[1]);
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("Id", nv[0]);
                    a.addProperty("Name", nv[1]);
                    a.addProperty("Orderby", attrs.size() + 1);
                    a.add("Values", new JsonArray());
                    attrs.put(nv[1], a);
                }
                boolean known = false;
                for (JsonElement v : a.getAsJsonArray("Values")) known |= text(v.getAsJsonObject(), "Id").equals(nv[2]);
                if (!known) {
                    JsonObject v = new JsonObject();
                    v.addProperty("Id", nv[2]);
                    v.addProperty("Name", nv[3]);
                    a.getAsJsonArray("Values").add(v);
                }
            }
        }
        return new ArrayList<>(attrs.values());
    }

    /** The attribute values of a product: {attribute id, attribute name, value id, value name}. */
    private static List<String[]> values(JsonObject p) {
        List<String[]> out = new ArrayList<>();
        for (JsonElement e : array(p, "Paras")) {
            String name = text(e.getAsJsonObject(), "Name");
            String[] v = idName(text(e.getAsJsonObject(), "Value"));
            out.add(new String[]{name, name, v[0], v[1]});
        }
        for (JsonElement e : array(p, "Skus")) {
            String[] names = text(e.getAsJsonObject(), "Name").split(";");
            String[] vals = text(e.getAsJsonObject(), "Value").split(";");
            for (int i = 0; i < names.length && i < vals.length; i++) {
                String[] n = idName(names[i]);
                String[] v = idName(vals[i]);
                out.add(new String[]{n[0], n[1], v[0], v[1]});
            }
        }
        return out;
    }

    private static String[] idName(String s) {
        int i = s.indexOf('|');
        return i < 0 ? new String[]{s, s} : new String[]{s.substring(0, i), s.substring(i + 1)};
    }

    /** "a,b|c" as the groups [a, b] and [c]. */
    private static List<List<String>> groups(String ids) {
        List<List<String>> out = new ArrayList<>();
        for (String g : ids.split("\\|")) if (!g.isEmpty()) out.add(ids(g));
        return out;
    }

    /** Value ids grouped by the attribute that carries them (found in any product). */
    private static List<List<String>> byAttribute(List<String> valueIds) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String id : valueIds) {
            String attr = id;
            for (JsonElement e : table("products")) {
                for (String[] nv : values(e.getAsJsonObject())) if (nv[2].equals(id)) attr = nv[1];
            }
            out.computeIfAbsent(attr, k -> new ArrayList<>()).add(id);
        }
        return new ArrayList<>(out.values());
    }

    /** Whether the product carries at least one value of every group. */
    private static boolean hasOneOfEach(JsonObject p, List<List<String>> groups) {
        Set<String> has = new LinkedHashSet<>();
        for (String[] nv : values(p)) has.add(nv[2]);
        for (List<String> g : groups) {
            boolean any = false;
            for (String id : g) any |= has.contains(id);
            if (!any) return false;
        }
        return true;
    }

    /** Whether the category is one of the ids or lies under one of them. */
    private static boolean under(String cateId, List<String> ids) {
        for (JsonObject c = category(cateId); c != null; c = category(text(c, "ParentId"))) {
            for (String id : ids) if (text(c, "Id").equalsIgnoreCase(id)) return true;
        }
        return false;
    }

    private static boolean hasBrand(String cateId, String brandName) {
        for (JsonObject p : where("products", "BrandName", brandName)) {
            if (under(text(p, "EndCateId"), Arrays.asList(cateId))) return true;
        }
        return false;
    }

    private static JsonObject category(String id) {
        if (blank(id)) return null;
        for (JsonElement e : table("categories")) {
            if (text(e.getAsJsonObject(), "Id").equalsIgnoreCase(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject first(JsonObject c) {
        while (category(text(c, "ParentId")) != null) c = category(text(c, "ParentId"));
        return c;
    }

    private static String storeName(String sellerId) {
        JsonObject s = find("stores", "SellerId", sellerId);
        return s == null ? "" : text(s, "StoreName");
    }

    // ---- helpers ----

    /** A page of records beside IsSucc: {"IsSucc":true,…,"ArrayList":[…],"TotalCount":n}, as these screens read it. */
    private static String list(List<JsonObject> all, int pageIndex, int pageSize) {
        JsonArray a = new JsonArray();
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) a.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("IsSucc", true);
        o.addProperty("Message", "");
        o.addProperty("Code", "0000");
        o.add("ArrayList", a);
        o.addProperty("TotalCount", all.size());
        return o.toString();
    }

    /** A query value the app encoded once more itself (URLEncoder) before sending. */
    private static String decode(String s) throws Exception {
        return s.contains("%") ? URLDecoder.decode(s, "UTF-8") : s;
    }

    private static List<String> ids(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    private static int intOf(JsonObject o, String field, int dflt) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : dflt;
    }

    private static JsonArray array(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }
}
