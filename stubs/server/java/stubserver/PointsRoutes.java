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
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Points, the points mall and the shipping lists: integral/SignGetIntegralActivity,
 * IntegralGetMoreActivity, IntegralDetailActivity, IntegralMallActivity with its two lists,
 * IntegralMallWebActivity's page, IntegralProductDetailActivity, ExchangeSummitActivity,
 * ExchangeRecordActivity; shippingList/* (the days with sent orders, a day's packages, the
 * tracking page). The gifts' list and detail are served by ShopListRoutes and DetailRoutes from
 * the gift products in "products". The user's points are the sum of integral_details (HappenStatus
 * 0 gained, else spent), as StartRoutes' integral/user counts them.
 * Data: points.json (sign_settings: the points a sign-in earns; integral_goods: the mall's goods,
 * Num in stock, PersonLimit exchanges per user (0 none), GiftType 1 credited to the account, else
 * sent to an address; integral_exchanges: the exchange records; the gift products; the home menu's
 * entry of the web mall), integral.json (integral_details, user_signs), orders (DeliveryTime,
 * LogisticsNo, ShipperCode), shippers, express_traces.
 */
final class PointsRoutes {
    private PointsRoutes() {
    }

    static void register() {
        // ---- sign-in ----

        // the points the next sign-in earns (today's, or tomorrow's once signed)
        route("GET", "/api/v1/user_sign/tomo_int", req -> {
            if (user(req) == null) return unauthorized();
            return ok(signNum());
        });

        // the latest sign-in: the days signed in a row up to it (0 once a day was missed), its points
        route("GET", "/api/v1/user_sign/last", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject last = lastSign(id(u));
            JsonObject r = new JsonObject();
            r.addProperty("ContinueDays", continueDays(id(u)));
            r.addProperty("IntergalNum", last == null ? 0 : last.get("IntergalNum").getAsInt());
            r.addProperty("SignDate", last == null ? "" : text(last, "SignDate"));
            return ok(r);
        });

        // whether the user signed in today, the days in a row, the points of the next sign-in
        route("GET", "/api/v1/user_sign/info", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject r = new JsonObject();
            r.addProperty("IsSign", signedOn(id(u), LocalDate.now()));
            r.addProperty("Day", continueDays(id(u)));
            r.addProperty("Num", signNum());
            return ok(r);
        });

        // signs in for today: a user_signs record and the points gained
        route("POST", "/api/v1/user_sign/sign", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            if (signedOn(id(u), LocalDate.now())) return fail("今日已签到");
            int num = signNum();
            JsonObject s = new JsonObject();
            s.addProperty("UserId", id(u));
            s.addProperty("SignDate", LocalDate.now().toString());
            s.addProperty("IntergalNum", num);
            table("user_signs").add(s);
            addDetail(id(u), num, 0, table("sign_settings").size() == 0 ? "每日签到" : text(table("sign_settings").get(0).getAsJsonObject(), "Remark"));
            return ok(num);
        });

        // the user's point records, newest first
        route("GET", "/api/v1/integral/details", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> l = where("integral_details", "UserId", id(u));
            l.sort(Comparator.comparing((JsonObject d) -> text(d, "HappenTime")).reversed());
            return ok(arr(l));
        });

        // ---- points mall ----

        // the mall's goods (model/IntegralRecordInfo), "ArrayList" beside IsSucc
        route("GET", "/api/v1/integralstore/goods/{pageIndex}/{pageSize}", req -> list(goods(), req));

        // the goods the user can exchange now: enough points, in stock, under the limit
        route("GET", "/api/v1/integralstore/sure_goods/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            int points = points(id(u));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : goods()) {
                if (points >= g.get("IntegralNum").getAsInt() && g.get("Num").getAsInt() > 0 && underLimit(id(u), g)) out.add(g);
            }
            return list(out, req);
        });

        // a good (model/IntegralGoodsDesc); IsCan false once the user reached its PersonLimit
        route("GET", "/api/v1/integralstore/goods_des/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject g = find("integral_goods", "Id", req.var("id"));
            if (g == null) return fail("礼品不存在");
            JsonObject r = g.deepCopy();
            r.addProperty("IsCan", underLimit(id(u), g));
            return ok(r);
        });

        // exchanges a good (addressId in the query, needed unless GiftType 1): the points are
        // taken, the stock goes down, the record is stored
        route("PUT", "/api/v1/integralstore/exchange/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject g = find("integral_goods", "Id", req.var("id"));
            if (g == null) return fail("礼品不存在");
            int cost = g.get("IntegralNum").getAsInt();
            if (points(id(u)) < cost) return fail("积分不足");
            if (g.get("Num").getAsInt() < 1) return fail("礼品已兑完");
            if (!underLimit(id(u), g)) return fail("已达兑换上限");
            String addressId = req.query.getOrDefault("addressId", "");
            if (g.get("GiftType").getAsInt() != 1 && !ownAddress(id(u), addressId)) return fail("请选择收货地址");
            g.addProperty("Num", g.get("Num").getAsInt() - 1);
            JsonObject e = new JsonObject();
            e.addProperty("Id", "ie-" + UUID.randomUUID().toString().substring(0, 8));
            e.addProperty("UserId", id(u));
            e.addProperty("GoodsId", text(g, "Id"));
            e.addProperty("Name", text(g, "Name"));
            e.addProperty("Image", text(g, "Image"));
            e.addProperty("IntegralNum", cost);
            e.addProperty("Price", g.get("Price").getAsDouble());
            e.addProperty("GiftType", g.get("GiftType").getAsInt());
            e.addProperty("AddressId", addressId);
            e.addProperty("DrawTime", now());
            table("integral_exchanges").add(e);
            addDetail(id(u), cost, 1, "积分兑换 " + text(g, "Name"));
            return ok(text(e, "Id"));
        });

        // the user's exchange records (model/IntegralRecordInfo), newest first
        route("GET", "/api/v1/integralstore/record/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> l = where("integral_exchanges", "UserId", id(u));
            l.sort(Comparator.comparing((JsonObject e) -> text(e, "DrawTime")).reversed());
            return list(l, req);
        });

        // the web mall (IntegralMallWebActivity, ?token=): the user's points and the goods
        route("GET", "/UserCenter/Sign/IntegralSC", req -> {
            JsonObject t = find("tokens", "Token", req.query.get("token"));
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body>\n");
            if (t != null) sb.append("<p>我的积分：").append(points(text(t, "UserId"))).append("</p>\n");
            for (JsonObject g : goods()) {
                sb.append("<p>").append(text(g, "Name")).append(" ").append(g.get("IntegralNum").getAsInt()).append("积分")
                        .append(g.get("Num").getAsInt() < 1 ? " 已兑完" : "").append("</p>\n");
            }
            sb.append("<a href=\"javascript:callFromJS.exit()\">返回</a></body></html>");
            return sb.toString();
        });

        // ---- shipping lists ----

        // the days (yyyy-MM-dd) of a month on which orders of the user were sent
        route("GET", "/api/v1/dispatch/list/{year}/{month}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String month = String.format("%04d-%02d", Integer.parseInt(req.var("year")), Integer.parseInt(req.var("month")));
            TreeSet<String> days = new TreeSet<>();
            for (JsonObject o : where("orders", "UserId", id(u))) {
                String sent = text(o, "DeliveryTime");
                if (sent.startsWith(month + "-")) days.add(sent.substring(0, 10));
            }
            JsonArray a = new JsonArray();
            for (String d : days) a.add(d);
            return ok(a);
        });

        // a day's sent orders, a row per package (LogisticsNo), and the day's totals; CltMoney is
        // what the courier collects (cash on delivery orders) and Freight the freight in it
        route("GET", "/api/v1/dispatch/list/{date}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            Map<String, JsonObject> packages = new LinkedHashMap<>();
            List<JsonObject> sent = new ArrayList<>();
            for (JsonObject o : where("orders", "UserId", id(u))) {
                if (text(o, "DeliveryTime").startsWith(req.var("date"))) sent.add(o);
            }
            sent.sort(Comparator.comparing((JsonObject o) -> text(o, "DeliveryTime")));
            int orders = 0, products = 0;
            double total = 0;
            for (JsonObject o : sent) {
                JsonObject p = packages.get(text(o, "LogisticsNo"));
                if (p == null) {
                    JsonObject shipper = find("shippers", "Code", text(o, "ShipperCode"));
                    p = new JsonObject();
                    p.addProperty("LogisticsNo", text(o, "LogisticsNo"));
                    p.addProperty("ShipperName", shipper == null ? text(o, "ShipperCode") : text(shipper, "Name"));
                    p.addProperty("OrderCount", 0);
                    p.addProperty("ProductCount", 0);
                    p.addProperty("OrderTotal", 0.0);
                    p.addProperty("CltMoney", 0.0);
                    p.addProperty("Freight", 0.0);
                    packages.put(text(o, "LogisticsNo"), p);
                }
                boolean cod = o.get("IsCod").getAsBoolean();
                int count = o.get("TotalCount").getAsInt();
                double money = o.get("Total").getAsDouble();
                p.addProperty("OrderCount", p.get("OrderCount").getAsInt() + 1);
                p.addProperty("ProductCount", p.get("ProductCount").getAsInt() + count);
                p.addProperty("OrderTotal", p.get("OrderTotal").getAsDouble() + money);
                if (cod) {
                    p.addProperty("CltMoney", p.get("CltMoney").getAsDouble() + money);
                    p.addProperty("Freight", p.get("Freight").getAsDouble() + o.get("TotalFreight").getAsDouble());
                }
                orders++;
                products += count;
                total += money;
            }
            JsonObject r = new JsonObject();
            r.addProperty("OrderCount", orders);
            r.addProperty("PackageCount", packages.size());
            r.addProperty("ProductCount", products);
            r.addProperty("OrderTotal", total);
            r.add("Items", arr(new ArrayList<>(packages.values())));
            return ok(r);
        });

        // the tracking page of a package of the user's (ShippingWebActivity: ?id=&token=), newest first
        route("GET", "/AppPage/ExpressInfo", req -> {
            JsonObject t = find("tokens", "Token", req.query.get("token"));
            String no = req.query.getOrDefault("id", "");
            JsonObject order = null;
            if (t != null && !no.isEmpty()) {
                for (JsonObject o : where("orders", "UserId", text(t, "UserId"))) {
                    if (text(o, "LogisticsNo").equals(no)) order = o;
                }
            }
            if (order == null) return "<html><head><meta charset=\"utf-8\"></head><body><p>没有物流信息</p></body></html>";
            JsonObject shipper = find("shippers", "Code", text(order, "ShipperCode"));
            List<JsonObject> traces = where("express_traces", "LogisticsNo", no);
            traces.sort(Comparator.comparing((JsonObject x) -> text(x, "AcceptTime")).reversed());
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>物流信息</title></head><body>\n");
            sb.append("<p>").append(shipper == null ? text(order, "ShipperCode") : text(shipper, "Name")).append(" ").append(no).append("</p>\n");
            for (JsonObject x : traces) {
                sb.append("<p>").append(text(x, "AcceptTime").replace('T', ' ')).append(" ").append(text(x, "AcceptStation")).append("</p>\n");
            }
            return sb.append("</body></html>").toString();
        });
    }

    // ---- sign-in ----

    private static int signNum() {
        JsonArray s = table("sign_settings");
        return s.size() == 0 ? 0 : s.get(0).getAsJsonObject().get("IntegralNum").getAsInt();
    }

    private static boolean signedOn(String userId, LocalDate day) {
        for (JsonObject s : where("user_signs", "UserId", userId)) {
            if (text(s, "SignDate").equals(day.toString())) return true;
        }
        return false;
    }

    private static JsonObject lastSign(String userId) {
        JsonObject last = null;
        for (JsonObject s : where("user_signs", "UserId", userId)) {
            if (last == null || text(s, "SignDate").compareTo(text(last, "SignDate")) > 0) last = s;
        }
        return last;
    }

    /** The days signed in a row, up to today or yesterday; 0 when the latest sign-in is older. */
    private static int continueDays(String userId) {
        LocalDate day = LocalDate.now();
        if (!signedOn(userId, day)) day = day.minus(1, ChronoUnit.DAYS);
        int n = 0;
        while (signedOn(userId, day)) {
            n++;
            day = day.minus(1, ChronoUnit.DAYS);
        }
        return n;
    }

    // ---- points ----

    private static int points(String userId) {
        int num = 0;
        for (JsonObject d : where("integral_details", "UserId", userId)) {
            int n = d.get("HappenNum").getAsInt();
            num += d.get("HappenStatus").getAsInt() == 0 ? n : -n;
        }
        return num;
    }

    private static void addDetail(String userId, int num, int status, String remark) {
        JsonObject d = new JsonObject();
        d.addProperty("UserId", userId);
        d.addProperty("HappenNum", num);
        d.addProperty("HappenStatus", status);
        d.addProperty("HappenTime", now());
        d.addProperty("Remark", remark);
        table("integral_details").add(d);
    }

    private static List<JsonObject> goods() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table("integral_goods")) l.add(e.getAsJsonObject());
        l.sort(Comparator.comparingInt((JsonObject g) -> g.get("Orderby").getAsInt()));
        return l;
    }

    /** Whether the user may exchange the good once more (PersonLimit 0: no limit). */
    private static boolean underLimit(String userId, JsonObject g) {
        int limit = g.get("PersonLimit").getAsInt();
        if (limit == 0) return true;
        int n = 0;
        for (JsonObject e : where("integral_exchanges", "UserId", userId)) {
            if (text(e, "GoodsId").equals(text(g, "Id"))) n++;
        }
        return n < limit;
    }

    private static boolean ownAddress(String userId, String addressId) {
        for (JsonObject a : where("addresses", "UserId", userId)) {
            if (text(a, "Id").equals(addressId)) return true;
        }
        return false;
    }

    // ---- helpers ----

    /** A page of records beside IsSucc: {"IsSucc":true,…,"ArrayList":[…],"TotalCount":n}, as these screens read it. */
    private static String list(List<JsonObject> all, StubServer.Request req) {
        int pageIndex = Integer.parseInt(req.var("pageIndex"));
        int pageSize = Integer.parseInt(req.var("pageSize"));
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

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    private static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }
}
