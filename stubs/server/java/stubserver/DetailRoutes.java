/*
 * Registers HTTP routes on StubServer for product and part details, seller offers, the cart,
 * stores and followed items, each handler reading and changing the shared in-memory JSON tables
 * through StubServer's table, find and where helpers, so routes only exist after register() has
 * run. Standard-SKU lookups go through offers(), which joins the "offers" table with one offer
 * made up from each standard product record that has none there. Paged answers come from list(),
 * which takes a 1-based pageIndex and adds TotalCount. The onekey_cart route runs the add_new
 * handler first, which for that path moves the new entry from "carts" to "onekey_carts", and then
 * wraps that entry in StartRoutes.group. Missing or JSON-null fields read through text, bool and
 * intOf give "", false or the default passed in.
 */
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

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Product and parts detail, stores and concerns: productdetail/ProductDetailActivity and
 * SelectSkuActivity, parts/PartsDetailActivity, store/StoreActivity with its two fragments,
 * concern/MyConcernActivityV2. Data: products.json (a record per SKU; ProductType 0 standard with
 * ProductId/Imgs/Content/ParasContent, else non-standard parts with Skus/Prices/Paras),
 * stores.json, carts.json, detail.json (offers: the sellers' prices of a standard SKU, a SKU
 * without offers being sold by its own record's seller; concern_stores, concern_products: what a
 * user follows; detail_tips: the buyer service notes).
 */
final class DetailRoutes {
    private DetailRoutes() {
    }

    static void register() {
        // ---- product detail ----

        // the SKU's images, name, lowest price and whether the user (userId, no token) follows it
        route("GET", "/api/v2/offer/price/detail", req -> {
            JsonObject p = find("products", "SkuId", req.query.get("skuId"));
            if (p == null || p.get("ProductType").getAsInt() != 0) return fail("商品不存在");
            double min = p.get("Price").getAsDouble();
            for (JsonObject o : offers("SkuId", text(p, "SkuId"))) min = Math.min(min, o.get("Price").getAsDouble());
            JsonObject r = new JsonObject();
            r.addProperty("SkuId", text(p, "SkuId"));
            r.addProperty("ProductId", text(p, "ProductId"));
            r.addProperty("ProductName", text(p, "ProductName"));
            r.addProperty("SkuName", text(p, "SkuName"));
            r.addProperty("MinPrice", min);
            r.addProperty("IsPlusPrice", bool(p, "IsPlusPrice"));
            r.addProperty("SupportCOD", bool(p, "SupportCOD"));
            r.addProperty("IsFocus", focused(req.query.get("userId"), text(p, "SkuId"), 3));
            r.add("SkuImgs", array(p, "Imgs"));
            r.add("Taglist", array(p, "Taglist"));
            return ok(r);
        });

        // the sellers of a SKU with their prices, cheapest first; "ArrayList" beside IsSucc
        route("POST", "/api/v3/offer/price/business", req -> {
            JsonObject body = req.json();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : offers("SkuId", text(body, "SkuId"))) out.add(seller(o));
            out.sort(Comparator.comparingDouble((JsonObject s) -> s.get("Price").getAsDouble()));
            return list(out, intOf(body, "PageIndex", 1), intOf(body, "PageSize", 1000));
        });

        // the buyer service notes: of standard products ("true") or of parts ("false")
        route("GET", "/api/v1/work_orders/product_detail_index_data/{standard}", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : table("detail_tips")) {
                JsonObject t = e.getAsJsonObject();
                if (String.valueOf(bool(t, "IsStandard")).equals(req.var("standard"))) out.add(t);
            }
            out.sort(Comparator.comparingInt((JsonObject t) -> t.get("Sort").getAsInt()));
            return ok(arr(out));
        });

        // the product's description and its parameters, as HTML text
        route("GET", "/api/v1/product/content/{productId}", req -> {
            JsonObject p = find("products", "ProductId", req.var("productId"));
            return p == null ? fail("商品不存在") : ok(text(p, "Content"));
        });
        route("GET", "/api/v1/product/paras_content/{productId}", req -> {
            JsonObject p = find("products", "ProductId", req.var("productId"));
            return p == null ? fail("商品不存在") : ok(text(p, "ParasContent"));
        });

        // the SKUs of a product (ProductId), or a search by KeyWord / BrandIds / SkuId, each with its
        // price range over its sellers; "ArrayList" beside IsSucc
        route("POST", "/api/v2/offer/price/jq_search", req -> {
            JsonObject body = req.json();
            String keyWord = text(body, "KeyWord");
            List<String> brands = Arrays.asList(text(body, "BrandIds").split(","));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : table("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("ProductType").getAsInt() != 0) continue;
                if (!text(body, "ProductId").isEmpty() && !text(p, "ProductId").equals(text(body, "ProductId"))) continue;
                if (!text(body, "SkuId").isEmpty() && !text(p, "SkuId").equals(text(body, "SkuId"))) continue;
                if (!text(body, "BrandIds").isEmpty() && !brands.contains(text(p, "BrandId"))) continue;
                if (!keyWord.isEmpty() && !text(p, "RProductName").toLowerCase().contains(keyWord.toLowerCase())) continue;
                out.add(offerInfo(p, text(body, "UserId")));
            }
            return list(out, intOf(body, "PageIndex", 1), intOf(body, "PageSize", 1000));
        });

        // follows or unfollows a store (SourceType 2, SourceId the seller), a SKU (3) or a part (4,
        // its RProductId); IsCancel says which, else the follow is turned over
        route("POST", "/api/v2/offer/focus", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            String source = text(body, "SourceId");
            int type = intOf(body, "SourceType", 0);
            boolean store = type == 2;
            JsonObject rec = null;
            for (JsonObject c : where(store ? "concern_stores" : "concern_products", "UserId", id(u))) {
                if (store ? text(c, "SellerId").equals(source) : text(c, "SourceId").equals(source) && intOf(c, "SourceType", 0) == type) rec = c;
            }
            // a store without IsCancel (the store search's "添加关注") is only followed
            boolean cancel = body.has("IsCancel") ? body.get("IsCancel").getAsBoolean() : !store && rec != null;
            if (cancel) {
                if (rec != null) table(store ? "concern_stores" : "concern_products").remove(rec);
            } else if (rec == null) {
                rec = new JsonObject();
                rec.addProperty("UserId", id(u));
                if (store) {
                    rec.addProperty("SellerId", source);
                } else {
                    rec.addProperty("SourceId", source);
                    rec.addProperty("SourceType", type);
                }
                table(store ? "concern_stores" : "concern_products").add(rec);
            }
            return ok(!cancel);
        });

        // ---- cart ----

        // the count of one seller's standard SKU in the cart, as the detail screen has it now;
        // ReObj is the cart entry's Id
        route("POST", "/api/v1/carts/modify_cart", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject c = standardEntry(u, body);
            if (c == null) return fail("商品不存在");
            c.addProperty("BuyCount", intOf(body, "Count", 0));
            return ok(text(c, "Id"));
        });

        // removes the user's cart entries whose Ids the body lists
        route("POST", "/api/v1/carts/delete", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<String> ids = strings(JsonParser.parseString(req.body).getAsJsonArray());
            JsonArray carts = table("carts");
            for (int i = carts.size() - 1; i >= 0; i--) {
                JsonObject c = carts.get(i).getAsJsonObject();
                if (text(c, "UserId").equals(id(u)) && ids.contains(text(c, "Id"))) carts.remove(i);
            }
            return ok(true);
        });

        // adds to the cart: a standard SKU (Count, SkuId) or a part's SKUs (Details: Count,
        // RProductSkuId), onto what the user's entry for that product already holds; ReObj its Id.
        // Called for carts/onekey_cart, the part's SKUs go into a new entry of table "onekey_carts"
        StubServer.Handler addNew = req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            boolean oneKey = req.path.endsWith("/onekey_cart");
            JsonArray details = body.getAsJsonArray("Details");
            if (details == null) {
                JsonObject c = standardEntry(u, body);
                if (c == null) return fail("商品不存在");
                c.addProperty("BuyCount", intOf(c, "BuyCount", 0) + intOf(body, "Count", 0));
                return ok(text(c, "Id"));
            }
            JsonObject p = find("products", "RProductId", text(body, "RProductId"));
            if (p == null || p.get("ProductType").getAsInt() == 0) return fail("商品不存在");
            JsonObject c = null;
            for (JsonObject x : where("carts", "UserId", id(u))) {
                if (!oneKey && text(x, "RProductId").equals(text(p, "RProductId"))) c = x;
            }
            if (c == null) c = newEntry(u, p, text(p, "SellerId"), false);
            if (oneKey && table("carts").remove(c)) table("onekey_carts").add(c);
            JsonArray have = c.getAsJsonArray("Details");
            for (JsonElement e : details) {
                JsonObject d = e.getAsJsonObject();
                JsonObject sku = null;
                for (JsonElement s : p.getAsJsonArray("Skus")) {
                    if (text(s.getAsJsonObject(), "Id").equals(text(d, "RProductSkuId"))) sku = s.getAsJsonObject();
                }
                if (sku == null) return fail("商品规格不存在");
                JsonObject line = null;
                for (JsonElement h : have) {
                    if (text(h.getAsJsonObject(), "SkuId").equals(text(sku, "Id"))) line = h.getAsJsonObject();
                }
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("Id", "cd-" + UUID.randomUUID().toString().substring(0, 8));
                    line.addProperty("CartId", text(c, "Id"));
                    line.addProperty("SkuId", text(sku, "Id"));
                    line.addProperty("RProductSkuId", text(p, "SkuId"));
                    line.addProperty("SkuName", text(sku, "Name"));
                    line.addProperty("Value", text(sku, "Value"));
                    line.addProperty("Count", 0);
                    line.addProperty("Stock", intOf(sku, "Stock", 0));
                    have.add(line);
                }
                line.addProperty("Count", intOf(line, "Count", 0) + intOf(d, "Count", 0));
            }
            int total = 0;
            for (JsonElement h : have) total += intOf(h.getAsJsonObject(), "Count", 0);
            c.addProperty("BuyCount", total);
            return ok(text(c, "Id"));
        };
        route("POST", "/api/v1/carts/add_new", addNew);

        // 立即购买 of a part: puts just the Details into an entry apart from the cart (add_new's
        // onekey_carts) and answers that entry in its store's group, as carts/group_list/user_simple has it
        route("POST", "/api/v1/carts/onekey_cart", req -> {
            String added = (String) addNew.handle(req);
            JsonObject r = JsonParser.parseString(added).getAsJsonObject();
            if (!r.get("IsSucc").getAsBoolean()) return added;
            JsonObject c = find("onekey_carts", "Id", text(r, "ReObj"));
            JsonObject g = StartRoutes.group(text(c, "SellerId"));
            g.getAsJsonArray("Carts").add(c.deepCopy());
            JsonArray a = new JsonArray();
            a.add(g);
            return ok(a);
        });

        // ---- parts detail ----

        // a non-standard product by its RProductId: images, price tiers, SKUs, parameters, seller
        route("GET", "/api/v2/rproduct/non_stand/{rproductId}", req -> {
            JsonObject p = find("products", "RProductId", req.var("rproductId"));
            if (p == null || p.get("ProductType").getAsInt() == 0) return fail("商品不存在");
            JsonObject s = store(text(p, "SellerId"));
            JsonObject u = user(req);
            JsonObject r = new JsonObject();
            r.addProperty("RProductId", text(p, "RProductId"));
            r.addProperty("SkuId", text(p, "SkuId"));
            r.addProperty("Title", text(p, "Title"));
            r.addProperty("Summary", text(p, "Summary"));
            r.addProperty("SellerId", text(p, "SellerId"));
            r.addProperty("SellerName", text(s, "StoreName"));
            r.addProperty("SellerTel", text(s, "Mobile"));
            r.addProperty("Province", text(s, "Province"));
            r.addProperty("City", text(s, "City"));
            r.addProperty("IsOpen", bool(s, "IsOpen"));
            r.addProperty("Unit", text(p, "Unit"));
            r.addProperty("BrandName", text(p, "BrandName"));
            r.addProperty("Sales", intOf(p, "Sales", 0));
            r.addProperty("Content", text(p, "Content"));
            r.addProperty("IsPlusPrice", bool(p, "IsPlusPrice"));
            r.addProperty("IsFocus", u != null && focused(id(u), text(p, "RProductId"), 4));
            r.add("Imgs", array(p, "Imgs"));
            JsonArray prices = array(p, "Prices").deepCopy();
            for (JsonElement e : prices) e.getAsJsonObject().addProperty("IsPlusPrice", bool(p, "IsPlusPrice"));
            r.add("Prices", prices);
            r.add("Skus", array(p, "Skus"));
            r.add("Paras", array(p, "Paras"));
            r.add("Groups", array(s, "Groups"));
            return ok(r);
        });

        // ---- store ----

        // a store's head: name, follow count, whether the user (userId) follows it, details, contacts
        route("GET", "/api/v1/user_store/offer/one", req -> {
            JsonObject s = find("stores", "SellerId", req.query.get("sellerId"));
            if (s == null) return fail("店铺不存在");
            return ok(storeInfo(s, req.query.get("userId")));
        });

        // a store's products, one page: sort 1/2 by sales up/down, 3/4 by price up/down, endCateId
        // (empty: all); "ArrayList" beside IsSucc
        route("GET", "/api/v3/rproduct/store/{pageIndex}/{pageSize}", req -> {
            String seller = req.query.get("sellerId");
            String cate = req.query.getOrDefault("endCateId", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : offers("SellerId", seller)) {
                JsonObject p = find("products", "SkuId", text(o, "SkuId"));
                if (cate.isEmpty() || text(p, "EndCateId").equals(cate)) out.add(storeProduct(p, o));
            }
            for (JsonObject p : where("products", "SellerId", seller)) {
                if (p.get("ProductType").getAsInt() == 0) continue;
                if (cate.isEmpty() || text(p, "EndCateId").equals(cate)) out.add(storeProduct(p, null));
            }
            int sort = req.intQuery("sort", 2);
            Comparator<JsonObject> by = sort <= 2 ? Comparator.comparingInt((JsonObject g) -> g.get("DealCount").getAsInt())
                    : Comparator.comparingDouble((JsonObject g) -> g.get("MinPrice").getAsDouble());
            out.sort(sort == 2 || sort == 4 ? by.reversed() : by);
            return list(out, Integer.parseInt(req.var("pageIndex")), Integer.parseInt(req.var("pageSize")));
        });

        // the end categories that a store has products in
        route("GET", "/api/v2/product_category/end", req -> {
            String seller = req.query.get("sellerId");
            List<String> ids = new ArrayList<>();
            for (JsonObject o : offers("SellerId", seller)) ids.add(text(find("products", "SkuId", text(o, "SkuId")), "EndCateId"));
            for (JsonObject p : where("products", "SellerId", seller)) {
                if (p.get("ProductType").getAsInt() != 0) ids.add(text(p, "EndCateId"));
            }
            JsonArray a = new JsonArray();
            for (JsonElement e : table("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (!ids.contains(text(c, "Id"))) continue;
                JsonObject x = new JsonObject();
                x.addProperty("Id", text(c, "Id"));
                x.addProperty("Name", text(c, "Name"));
                x.addProperty("IsSingle", bool(c, "IsSingle"));
                x.addProperty("Orderby", intOf(c, "Orderby", 0));
                a.add(x);
            }
            return ok(a);
        });

        // ---- my concerns ----

        // the stores the user follows; "ArrayList" beside IsSucc
        route("GET", "/api/v2/offer/self/focus_store/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : where("concern_stores", "UserId", id(u))) {
                JsonObject s = find("stores", "SellerId", text(c, "SellerId"));
                if (s != null) out.add(storeInfo(s, id(u)));
            }
            return list(out, Integer.parseInt(req.var("pageIndex")), Integer.parseInt(req.var("pageSize")));
        });

        // the SKUs and parts the user follows in one first category (cateId)
        route("GET", "/api/v2/offer/self/cate_focus_list/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : where("concern_products", "UserId", id(u))) {
                boolean standard = intOf(c, "SourceType", 0) == 3;
                JsonObject p = find("products", standard ? "SkuId" : "RProductId", text(c, "SourceId"));
                if (p == null || !text(p, "CateId").equals(req.query.get("cateId"))) continue;
                out.add(standard ? concernProduct(p) : storeProduct(p, null));
            }
            return list(out, Integer.parseInt(req.var("pageIndex")), Integer.parseInt(req.var("pageSize")));
        });

        // unfollows the SKUs (or parts, by RProductId) whose ids the body names, "id,id" as a JSON string
        route("POST", "/api/v2/offer/focus/bat_cancel/{cateId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<String> ids = Arrays.asList(JsonParser.parseString(req.body).getAsString().split(","));
            for (JsonObject c : where("concern_products", "UserId", id(u))) {
                if (ids.contains(text(c, "SourceId"))) table("concern_products").remove(c);
            }
            return ok(true);
        });
    }

    // ---- records as the screens parse them ----

    /** A seller's offer of a standard SKU (model/SellerInfo), with the store's name and contacts. */
    private static JsonObject seller(JsonObject o) {
        JsonObject s = store(text(o, "SellerId"));
        JsonObject p = find("products", "SkuId", text(o, "SkuId"));
        JsonObject r = o.deepCopy();
        r.addProperty("Name", text(s, "StoreName"));
        r.addProperty("Logo", text(s, "Logo"));
        r.addProperty("Address", text(s, "AddressStr"));
        r.addProperty("ShortAddress", text(s, "ShortAddress"));
        r.addProperty("Mobile", text(s, "Mobile"));
        r.addProperty("Tel", text(s, "Mobile"));
        r.addProperty("QQ", text(s, "QQ"));
        r.addProperty("IsOpen", bool(s, "IsOpen"));
        r.addProperty("OpenBegin", text(s, "OpenBegin"));
        r.addProperty("QuarterSellCount", intOf(s, "QuarterSellCount", 0));
        r.add("Groups", array(s, "Groups"));
        r.addProperty("ProductName", text(p, "ProductName"));
        r.addProperty("SkuName", text(p, "SkuName"));
        r.addProperty("IsProduct", intOf(o, "Stock", 0) > 0);
        r.addProperty("IsToday", text(o, "OfferTime").startsWith(LocalDateTime.now().toLocalDate().toString()));
        return r;
    }

    /** A standard SKU in a price list (model/OfferInfo): its price range over its sellers. */
    private static JsonObject offerInfo(JsonObject p, String userId) {
        List<JsonObject> offers = offers("SkuId", text(p, "SkuId"));
        double min = Double.MAX_VALUE, max = 0, sum = 0;
        String last = "";
        for (JsonObject o : offers) {
            double price = o.get("Price").getAsDouble();
            min = Math.min(min, price);
            max = Math.max(max, price);
            sum += price;
            if (text(o, "OfferTime").compareTo(last) > 0) last = text(o, "OfferTime");
        }
        if (offers.isEmpty()) min = max = sum = p.get("Price").getAsDouble();
        double avg = Math.round(sum / Math.max(1, offers.size()) * 100) / 100.0;
        JsonObject r = new JsonObject();
        r.addProperty("SkuId", text(p, "SkuId"));
        r.addProperty("ProductId", text(p, "ProductId"));
        r.addProperty("ProductName", text(p, "ProductName"));
        r.addProperty("SkuName", text(p, "SkuName"));
        r.addProperty("BrandId", text(p, "BrandId"));
        r.addProperty("Logo", text(p, "PictureImage"));
        r.addProperty("MinPrice", min);
        r.addProperty("MaxPrice", max);
        r.addProperty("AvgPrice", avg);
        r.addProperty("YesterdayAvgPrice", avg);
        r.addProperty("Status", "0");
        r.addProperty("Percent", "0%");
        r.addProperty("OfferCount", offers.size());
        r.addProperty("OfferDate", last);
        r.addProperty("LastOfferTime", last);
        r.addProperty("IsToday", last.startsWith(LocalDateTime.now().toLocalDate().toString()));
        r.addProperty("IsFocus", focused(userId, text(p, "SkuId"), 3));
        return r;
    }

    /** A store (model/StoreSearchInfo): UserId is the seller, FocusCount its followers. */
    private static JsonObject storeInfo(JsonObject s, String userId) {
        JsonObject r = s.deepCopy();
        r.addProperty("UserId", text(s, "SellerId"));
        r.addProperty("FocusCount", where("concern_stores", "SellerId", text(s, "SellerId")).size());
        boolean focus = false;
        for (JsonObject c : where("concern_stores", "SellerId", text(s, "SellerId"))) focus |= text(c, "UserId").equals(userId);
        r.addProperty("IsFocus", focus);
        r.addProperty("ProductCount", String.valueOf(storeCount(text(s, "SellerId"))));
        return r;
    }

    private static int storeCount(String seller) {
        int n = offers("SellerId", seller).size();
        for (JsonObject p : where("products", "SellerId", seller)) if (p.get("ProductType").getAsInt() != 0) n++;
        return n;
    }

    /**
     * A product in a store's list or a followed part (model/GoodSkuSummaryInfo): a seller's offer
     * of a standard SKU (o), or a non-standard product (o null), Id its RProductId.
     */
    private static JsonObject storeProduct(JsonObject p, JsonObject o) {
        JsonObject r = new JsonObject();
        boolean standard = o != null;
        JsonArray prices = array(p, "Prices");
        r.addProperty("Id", standard ? text(o, "RProductId") : text(p, "RProductId"));
        r.addProperty("SkuId", text(p, "SkuId"));
        r.addProperty("IsStandard", standard);
        r.addProperty("IsGift", text(p, "CateName").equals("礼品"));
        r.addProperty("Title", standard ? text(p, "RProductName") : text(p, "Title"));
        r.addProperty("Img", text(p, "PictureImage"));
        r.addProperty("MiddleImg", text(p, "PictureImage"));
        r.addProperty("SmallImg", text(p, "PictureImage"));
        r.addProperty("Unit", standard ? text(o, "Unit") : text(p, "Unit"));
        r.addProperty("StoreName", text(store(text(p, "SellerId")), "StoreName"));
        r.addProperty("StoreCount", 1);
        if (standard) {
            r.addProperty("StoreName", text(store(text(o, "SellerId")), "StoreName"));
            r.addProperty("MinPrice", o.get("Price").getAsDouble());
            r.addProperty("VipPrice", o.get("VipPrice").getAsDouble());
            r.addProperty("IsPlusPrice", bool(o, "IsPlusPrice"));
            r.addProperty("StockCount", intOf(o, "Stock", 0));
            r.addProperty("StartCount", intOf(o, "Start", 1));
            r.addProperty("MinCount", intOf(o, "Start", 1));
            r.addProperty("DealCount", intOf(o, "DealCount", 0));
            r.add("AddiAttributes", array(o, "AddiAttributes"));
        } else {
            double min = p.get("Price").getAsDouble();
            for (JsonElement e : prices) min = Math.min(min, e.getAsJsonObject().get("Price").getAsDouble());
            int stock = 0;
            for (JsonElement e : array(p, "Skus")) stock += intOf(e.getAsJsonObject(), "Stock", 0);
            int start = prices.size() > 0 ? intOf(prices.get(0).getAsJsonObject(), "MinCount", 1) : 1;
            r.addProperty("MinPrice", min);
            r.addProperty("IsPlusPrice", bool(p, "IsPlusPrice"));
            r.addProperty("StockCount", stock);
            r.addProperty("StartCount", start);
            r.addProperty("MinCount", start);
            r.addProperty("DealCount", intOf(p, "Sales", 0));
        }
        return r;
    }

    /** A followed standard SKU: its lowest offer, the store of that offer and how many sell it. */
    private static JsonObject concernProduct(JsonObject p) {
        JsonObject best = null;
        List<JsonObject> offers = offers("SkuId", text(p, "SkuId"));
        for (JsonObject o : offers) {
            if (best == null || o.get("Price").getAsDouble() < best.get("Price").getAsDouble()) best = o;
        }
        if (best == null) return storeProduct(p, null);
        JsonObject r = storeProduct(p, best);
        r.addProperty("StoreCount", offers.size());
        return r;
    }

    /** The user's cart entry of a seller's standard SKU (RProductId), a new one when there is none. */
    private static JsonObject standardEntry(JsonObject u, JsonObject body) {
        JsonObject o = first(offers("RProductId", text(body, "RProductId")));
        if (o == null) return null;
        for (JsonObject c : where("carts", "UserId", id(u))) {
            if (text(c, "RProductId").equals(text(o, "RProductId"))) return c;
        }
        JsonObject c = newEntry(u, find("products", "SkuId", text(o, "SkuId")), text(o, "SellerId"), true);
        c.addProperty("RProductId", text(o, "RProductId"));
        c.addProperty("MinCount", intOf(o, "Start", 1));
        c.addProperty("Price", o.get("Price").getAsDouble());
        c.addProperty("VipPrice", o.get("VipPrice").getAsDouble());
        c.addProperty("IsPlusPrice", bool(o, "IsPlusPrice"));
        c.addProperty("StockCount", intOf(o, "Stock", 0));
        c.addProperty("Unit", text(o, "Unit"));
        c.addProperty("Summary", text(o, "CustomProp"));
        c.add("AddiAttributes", array(o, "AddiAttributes"));
        return c;
    }

    /** A new cart entry (the shape of carts.json) of a product, stored in table "carts". */
    private static JsonObject newEntry(JsonObject u, JsonObject p, String seller, boolean standard) {
        JsonArray prices = array(p, "Prices");
        JsonObject first = prices.size() > 0 ? prices.get(0).getAsJsonObject() : new JsonObject();
        int stock = 0;
        for (JsonElement e : array(p, "Skus")) stock += intOf(e.getAsJsonObject(), "Stock", 0);
        JsonObject c = new JsonObject();
        c.addProperty("Id", "c-" + UUID.randomUUID().toString().substring(0, 8));
        c.addProperty("UserId", id(u));
        c.addProperty("SellerId", seller);
        c.addProperty("RProductId", text(p, "RProductId"));
        c.addProperty("SkuId", text(p, "SkuId"));
        c.addProperty("ProductName", standard ? text(p, "ProductName") : text(p, "Title"));
        c.addProperty("SkuName", standard ? text(p, "SkuName") : "");
        c.addProperty("Title", standard ? text(p, "RProductName") : text(p, "Title"));
        c.addProperty("ProductImg", text(p, "PictureImage"));
        c.addProperty("IsStandard", standard);
        c.addProperty("IsGift", text(p, "CateName").equals("礼品"));
        c.addProperty("MinCount", intOf(first, "MinCount", 1));
        c.addProperty("BuyCount", 0);
        c.addProperty("Price", first.has("Price") ? first.get("Price").getAsDouble() : p.get("Price").getAsDouble());
        c.addProperty("VipPrice", first.has("VipPrice") ? first.get("VipPrice").getAsDouble() : p.get("Price").getAsDouble());
        c.addProperty("IsPlusPrice", bool(p, "IsPlusPrice"));
        c.addProperty("StockCount", stock);
        c.addProperty("State", 0);
        c.addProperty("Unit", text(p, "Unit"));
        c.addProperty("Summary", text(p, "Summary"));
        c.addProperty("CreateDate", LocalDateTime.now().withNano(0).toString());
        c.add("AddiAttributes", new JsonArray());
        c.add("Details", new JsonArray());
        c.add("Prices", prices.deepCopy());
        table("carts").add(c);
        return c;
    }

    // ---- helpers ----

    /**
     * The sellers' offers of standard SKUs whose field equals the value: table "offers" (detail.json),
     * and for a standard product record whose SKU has no offers there, the record itself as its
     * seller's one offer (VipPrice, Stock, Start, Unit, CustomProp, AddiAttributes, DealCount from
     * the record when it has them).
     */
    private static List<JsonObject> offers(String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table("offers")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, field).equals(value)) out.add(o);
        }
        for (JsonElement e : table("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("ProductType").getAsInt() != 0 || find("offers", "SkuId", text(p, "SkuId")) != null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("RProductId", text(p, "RProductId"));
            o.addProperty("SkuId", text(p, "SkuId"));
            o.addProperty("SellerId", text(p, "SellerId"));
            o.addProperty("Price", p.get("Price").getAsDouble());
            o.addProperty("VipPrice", p.has("VipPrice") ? p.get("VipPrice").getAsDouble() : p.get("Price").getAsDouble());
            o.addProperty("IsPlusPrice", bool(p, "IsPlusPrice"));
            o.addProperty("Stock", intOf(p, "Stock", 0));
            o.addProperty("Start", intOf(p, "Start", 1));
            o.addProperty("Unit", p.has("Unit") ? text(p, "Unit") : "台");
            o.addProperty("CustomProp", text(p, "CustomProp"));
            o.add("AddiAttributes", array(p, "AddiAttributes"));
            o.addProperty("OfferTime", text(p, "OfferTime"));
            o.addProperty("DealCount", intOf(p, "DealCount", 0));
            if (text(o, field).equals(value)) out.add(o);
        }
        return out;
    }

    private static JsonObject first(List<JsonObject> l) {
        return l.isEmpty() ? null : l.get(0);
    }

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

    private static boolean focused(String userId, String sourceId, int type) {
        for (JsonObject c : where("concern_products", "UserId", userId == null ? "" : userId)) {
            if (text(c, "SourceId").equals(sourceId) && intOf(c, "SourceType", 0) == type) return true;
        }
        return false;
    }

    private static JsonObject store(String sellerId) {
        JsonObject s = find("stores", "SellerId", sellerId);
        return s == null ? new JsonObject() : s;
    }

    private static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    private static int intOf(JsonObject o, String field, int dflt) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : dflt;
    }

    private static JsonArray array(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }
}
