/*
 * Registers HTTP handlers that serve a store owner's orders, staff, members, points, SMS, points
 * settings and prize activities from in-memory JSON tables reached through table, where and find.
 * Every handler, directly or through points, first resolves the caller with user(req) and answers
 * unauthorized when that gives null. Single records are looked up with own (or prize for activity
 * gifts), which only returns a record whose UserId, or whose activity's UserId, matches the
 * caller, and changes are written into those shared JsonObjects in place. Paged routes filter and
 * sort a full list, then hand it to listPage, which cuts the 1-based page and reports the unpaged
 * size as TotalCount. The settings and SMS-account lookups create a default record on first read,
 * so later reads and writes find it.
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

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * My store, part 2 (mytools/mystore): the store's orders and their sending (terminal_store_orders),
 * its staff (terminal_store_employee), its members with their tags, points and statistics
 * (customer/*, terminal_store_labels, customer_integral/store/*), SMS to members (terminal_store_sms,
 * customer/send_sms_list), the points settings (terminal_store_setting) and gift detail
 * (terminal_store_services/detail), and the prize tools (terminal_store_activity/*).
 * Data: storetools.json. Every record belongs to the store owner's "UserId" (the logged-in user).
 * - The points gifts are "terminal_store_services" of Type 0, listed, added, changed and deleted by
 *   StoreRoutes (which keeps the pretty numbers, Type 1, in the same table).
 * - SMS recharge items are "recharge_items" of Type 1, paid through UnionXtbRoutes' recharge (the
 *   billing stand-ins answer unpaid, so the SMS balance stays).
 * - A member's points are its IntegralNum; giving adds to it and to AccumulateNum, taking takes from it;
 *   each change is kept in "store_integral_records".
 * - An SMS costs ((length of "【sign】content" - 1) / 67 + 1) messages per recipient, taken from the
 *   "sms_accounts" Count.
 * - An order's Status: 10 not paid, 20 to send, 30 sent, 40 cancelled, 60 returned, 100 done; sending
 *   takes an order of 20 to 30 with the IMEIs of its products.
 * - An activity's State: 0 its prizes to set, 1 up, 2 down; it goes up (set_up) once it has a prize.
 *   A prize's State: 1 up, 2 down.
 * - Lists read by getPage/getPageTwo/getPageByUserId/requestGet pages come as "ArrayList" and
 *   "TotalCount" beside IsSucc.
 */
final class StoreToolsRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Length of one charged SMS. */
    private static final int SMS_LENGTH = 67;

    private StoreToolsRoutes() {
    }

    static void register() {
        // ---- orders ----

        // ?status= (none: all), newest first
        route("GET", "/api/v1/terminal_store_orders/list/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String status = req.query.getOrDefault("status", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : where("store_orders", "UserId", id(u))) {
                if (status.isEmpty() || text(o, "Status").equals(status)) out.add(order(o));
            }
            return listPage(newest(out), req);
        });
        // {Id, DeliveryType "0" customer fetches / "1" DeliveryName, Mobile / "2" ShipperName,
        // LogisticsNo, Products:[{Id, Imeis}]}
        route("POST", "/api/v1/terminal_store_orders/send_order", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject o = own("store_orders", text(body, "Id"), u);
            if (o == null) return fail("订单不存在");
            if (o.get("Status").getAsInt() != 20) return fail("该订单不是待发货订单");
            for (JsonElement e : body.getAsJsonArray("Products")) {
                JsonObject p = e.getAsJsonObject();
                for (JsonElement d : o.getAsJsonArray("Details")) {
                    JsonObject detail = d.getAsJsonObject();
                    if (!text(detail, "Id").equals(text(p, "Id"))) continue;
                    JsonArray imeis = p.has("Imeis") ? p.getAsJsonArray("Imeis") : new JsonArray();
                    detail.add("Imeis", imeis);
                    detail.addProperty("ImeiCount", imeis.size());
                }
            }
            // the deliverer's Mobile is kept as DeliveryMobile beside the customer's
            for (String f : new String[]{"DeliveryType", "DeliveryName", "ShipperName", "LogisticsNo"}) {
                if (body.has(f)) o.add(f, body.get(f));
            }
            if (body.has("Mobile")) o.add("DeliveryMobile", body.get("Mobile"));
            o.addProperty("Status", 30);
            o.addProperty("SendTime", now());
            return ok(true);
        });
        // one order with its products and the customer's mobile
        route("GET", "/api/v1/terminal_store_orders/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject o = own("store_orders", req.var("id"), u);
            if (o == null) return fail("订单不存在");
            JsonObject r = order(o);
            r.addProperty("CustomerMobile", text(o, "Mobile"));
            return ok(r);
        });

        // ---- staff ----

        route("GET", "/api/v1/terminal_store_employee/list", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return ok(arr(where("store_employees", "UserId", id(u))));
        });
        // {TrueName, IsOpenService, Mobile}
        route("POST", "/api/v1/terminal_store_employee/add", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject s = new JsonObject();
            s.addProperty("Id", newId("se"));
            s.addProperty("UserId", id(u));
            s.addProperty("GId", id(u));
            s.addProperty("StoreName", storeName(u));
            s.addProperty("AddTime", now());
            setStaff(s, body);
            table("store_employees").add(s);
            return ok(s.get("Id"));
        });
        // {Id, TrueName, IsOpenService, Mobile}
        route("POST", "/api/v1/terminal_store_employee/modify", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject s = own("store_employees", text(body, "Id"), u);
            if (s == null) return fail("店员不存在");
            setStaff(s, body);
            return ok(true);
        });
        route("DELETE", "/api/v1/terminal_store_employee/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject s = own("store_employees", req.var("id"), u);
            if (s == null) return fail("店员不存在");
            table("store_employees").remove(s);
            return ok(true);
        });

        // ---- members ----

        // ?mobile= (part of the number) &sort= 1 registered first, 2 registered last first
        route("GET", "/api/v1/customer/simple_list/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return listPage(members(u, req), req);
        });
        // the members by the month they registered, and their number
        route("GET", "/api/v1/customer/terminal_store/customer_statistic", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> all = where("store_customers", "UserId", id(u));
            Map<String, Integer> months = new TreeMap<>();
            for (JsonObject c : all) months.merge(text(c, "RegisterTime").substring(0, 7), 1, Integer::sum);
            JsonArray items = new JsonArray();
            for (Map.Entry<String, Integer> m : months.entrySet()) {
                JsonObject i = new JsonObject();
                i.addProperty("Time", m.getKey());
                i.addProperty("CustomerCount", m.getValue());
                items.add(i);
            }
            JsonObject r = new JsonObject();
            r.addProperty("TotalCount", all.size());
            r.add("Items", items);
            return ok(r);
        });
        route("GET", "/api/v1/customer/simple_detail/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject c = own("store_customers", req.var("id"), u);
            return c == null ? fail("会员不存在") : ok(c);
        });
        // {CustomerId, Remark?, Labels?:[…]} (tags kept joined by commas)
        route("POST", "/api/v1/customer/terminal_store/modify_customer_info", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject c = own("store_customers", text(body, "CustomerId"), u);
            if (c == null) return fail("会员不存在");
            if (body.has("Remark")) c.addProperty("Remark", text(body, "Remark"));
            if (body.has("Labels")) c.addProperty("Labels", String.join(",", strings(body.getAsJsonArray("Labels"))));
            return ok(true);
        });
        // the store's tags; ?name= adds or deletes one
        route("GET", "/api/v1/terminal_store_labels", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonArray a = new JsonArray();
            for (JsonObject l : where("store_labels", "UserId", id(u))) a.add(l.get("Name"));
            return ok(a);
        });
        route("POST", "/api/v1/terminal_store_labels", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String name = req.query.getOrDefault("name", "").trim();
            if (name.isEmpty()) return fail("请输入标签名称");
            if (label(u, name) == null) {
                JsonObject l = new JsonObject();
                l.addProperty("UserId", id(u));
                l.addProperty("Name", name);
                table("store_labels").add(l);
            }
            return ok(true);
        });
        route("DELETE", "/api/v1/terminal_store_labels", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject l = label(u, req.query.getOrDefault("name", ""));
            if (l == null) return fail("标签不存在");
            table("store_labels").remove(l);
            return ok(true);
        });

        // ---- members' points ----

        // the members with their points, as the member list filters and sorts them
        route("GET", "/api/v1/customer_integral/store/list/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : members(u, req)) {
                JsonObject m = new JsonObject();
                m.add("Id", c.get("Id"));
                m.add("Mobile", c.get("Mobile"));
                m.add("TrueName", c.get("TrueName"));
                m.add("CustomerName", c.get("TrueName"));
                m.add("Num", c.get("IntegralNum"));
                m.add("AccumulateNum", c.get("AccumulateNum"));
                m.add("Status", c.get("State"));
                out.add(m);
            }
            return listPage(out, req);
        });
        // {CustomerId, Num, Remark}
        route("POST", "/api/v1/customer_integral/store/send_integral", req -> points(req, 1));
        route("POST", "/api/v1/customer_integral/store/consume_integral", req -> points(req, 0));

        // ---- SMS ----

        // the SMS balance {Count}
        route("GET", "/api/v1/terminal_store_sms/model", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject r = new JsonObject();
            r.addProperty("Count", smsAccount(u).get("Count").getAsInt());
            return ok(r);
        });
        // the members to send to [{Id, Mobile}], ?mobile= part of the number
        route("GET", "/api/v1/customer/send_sms_list", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String mobile = req.query.getOrDefault("mobile", "");
            JsonArray a = new JsonArray();
            for (JsonObject c : where("store_customers", "UserId", id(u))) {
                if (!text(c, "Mobile").contains(mobile)) continue;
                JsonObject m = new JsonObject();
                m.add("Id", c.get("Id"));
                m.add("Mobile", c.get("Mobile"));
                a.add(m);
            }
            return ok(a);
        });
        // {Sign, Content, Customers:[{Id, Mobile}]}
        route("POST", "/api/v1/terminal_store_sms/send_sms", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            if (text(body, "Sign").isEmpty() || text(body, "Content").isEmpty()) return fail("请输入短信签名和内容");
            List<String> mobiles = new ArrayList<>();
            if (body.has("Customers")) {
                for (JsonElement e : body.getAsJsonArray("Customers")) mobiles.add(text(e.getAsJsonObject(), "Mobile"));
            }
            if (mobiles.isEmpty()) return fail("请选择收件人");
            String content = "【" + text(body, "Sign") + "】" + text(body, "Content");
            int use = ((content.length() - 1) / SMS_LENGTH + 1) * mobiles.size();
            JsonObject account = smsAccount(u);
            int left = account.get("Count").getAsInt();
            if (left < use) return fail("短信余额不足，请先充值");
            account.addProperty("Count", left - use);
            JsonObject r = new JsonObject();
            r.addProperty("Id", newId("sms"));
            r.addProperty("UserId", id(u));
            r.addProperty("Content", content);
            r.addProperty("Count", mobiles.size());
            r.addProperty("Length", content.length());
            r.addProperty("UseCount", use);
            r.addProperty("SendTime", now());
            r.addProperty("State", 1);
            r.addProperty("Mobiles", String.join(",", mobiles));
            table("sms_records").add(r);
            return ok(true);
        });
        // the store's sendings, newest first
        route("GET", "/api/v1/terminal_store_sms/send_record/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> out = new ArrayList<>(where("sms_records", "UserId", id(u)));
            out.sort(Comparator.comparing((JsonObject o) -> text(o, "SendTime")).reversed());
            return listPage(out, req);
        });
        route("GET", "/api/v1/terminal_store_sms/send_detail/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject r = own("sms_records", req.var("id"), u);
            return r == null ? fail("记录不存在") : ok(r);
        });

        // ---- points gifts and settings ----

        // one gift (or other service) of the store
        route("GET", "/api/v1/terminal_store_services/detail/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject s = own("terminal_store_services", req.var("id"), u);
            return s == null ? fail("礼品不存在") : ok(s);
        });
        // the body is the list of setting types wanted, e.g. ["11","12","14"]: [{Type, Value}]
        // (11 points given on paying, 12 how many, 13 points taken as money, 14 the money of a point)
        route("POST", "/api/v1/terminal_store_setting/muli", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonArray wanted = JsonParser.parseString(req.body).getAsJsonArray();
            JsonArray a = new JsonArray();
            for (String type : strings(wanted)) {
                JsonObject s = setting(u, Integer.parseInt(type));
                JsonObject v = new JsonObject();
                v.add("Type", s.get("Type"));
                v.add("Value", s.get("Value"));
                a.add(v);
            }
            return ok(a);
        });
        // {IsAutoSend, IntegralNum?, IsSupportIntegral, DiscountMoney?}
        route("POST", "/api/v1/terminal_store_setting/integral", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            boolean auto = body.get("IsAutoSend").getAsBoolean();
            if (auto && !number(text(body, "IntegralNum"))) return fail("请输入赠送积分");
            setting(u, 11).addProperty("Value", auto);
            if (auto) setting(u, 12).addProperty("Value", new BigDecimal(text(body, "IntegralNum")));
            boolean support = body.get("IsSupportIntegral").getAsBoolean();
            if (support && !number(text(body, "DiscountMoney"))) return fail("请输入抵扣金额");
            setting(u, 13).addProperty("Value", support);
            if (support) setting(u, 14).addProperty("Value", new BigDecimal(text(body, "DiscountMoney")));
            return ok(true);
        });

        // ---- prize tools ----

        // the store's activities with their template's name, logo and page
        route("GET", "/api/v1/terminal_store_activity/list", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : where("store_activities", "UserId", id(u))) out.add(activity(a));
            return ok(arr(newest(out, "ModTime")));
        });
        route("GET", "/api/v1/terminal_store_activity/activity_temps", req -> {
            if (user(req) == null) return unauthorized();
            return ok(table("activity_temps"));
        });
        route("GET", "/api/v1/terminal_store_activity/activity_gift_temp", req -> {
            if (user(req) == null) return unauthorized();
            return ok(table("activity_gift_temps"));
        });
        // ?actId=: up, once it has a prize
        route("POST", "/api/v1/terminal_store_activity/set_up", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = own("store_activities", req.query.getOrDefault("actId", ""), u);
            if (a == null) return fail("活动不存在");
            if (where("activity_gifts", "ActivityId", text(a, "Id")).isEmpty()) return fail("请先设置奖品");
            a.addProperty("State", 1);
            a.addProperty("ModTime", now());
            return ok(true);
        });
        // {ActName, TempId, EntryImg, BackgroundImg, BeginDate, EndDate, DrawCount}
        route("POST", "/api/v1/terminal_store_activity/add", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            String check = checkActivity(body);
            if (check != null) return fail(check);
            JsonObject a = new JsonObject();
            a.addProperty("Id", newId("act"));
            a.addProperty("UserId", id(u));
            a.addProperty("StoreName", storeName(u));
            a.addProperty("State", 0);
            setActivity(a, body);
            table("store_activities").add(a);
            return ok(a.get("Id"));
        });
        // the prizes of an activity, by Sort
        route("GET", "/api/v1/terminal_store_activity/gifts/{activityId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            if (own("store_activities", req.var("activityId"), u) == null) return fail("活动不存在");
            List<JsonObject> out = new ArrayList<>(where("activity_gifts", "ActivityId", req.var("activityId")));
            out.sort(Comparator.comparingInt((JsonObject g) -> g.get("Sort").getAsInt()));
            return ok(arr(out));
        });
        // {ActId, Name, GiftType, Rate, Count, DayLimit, PersonLimit, Value, Img?, Sort}
        route("POST", "/api/v1/terminal_store_activity/gift", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject a = own("store_activities", text(body, "ActId"), u);
            if (a == null) return fail("活动不存在");
            String check = checkPrize(body);
            if (check != null) return fail(check);
            JsonObject g = new JsonObject();
            g.addProperty("Id", newId("ag"));
            g.addProperty("ActivityId", text(a, "Id"));
            g.addProperty("ActivityName", text(a, "Name"));
            g.addProperty("State", 1);
            setPrize(g, body);
            table("activity_gifts").add(g);
            return ok(g.get("Id"));
        });
        route("GET", "/api/v1/terminal_store_activity/gift/{activityId}/{giftId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject g = prize(u, req.var("giftId"));
            return g == null || !text(g, "ActivityId").equals(req.var("activityId")) ? fail("奖品不存在") : ok(g);
        });
        // the same body as adding one
        route("POST", "/api/v1/terminal_store_activity/gift/{giftId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject g = prize(u, req.var("giftId"));
            if (g == null) return fail("奖品不存在");
            String check = checkPrize(body);
            if (check != null) return fail(check);
            setPrize(g, body);
            return ok(true);
        });
        // takes a prize down
        route("PUT", "/api/v1/terminal_store_activity/gift/{giftId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject g = prize(u, req.var("giftId"));
            if (g == null) return fail("奖品不存在");
            g.addProperty("State", 2);
            g.addProperty("ModTime", now());
            return ok(true);
        });
        route("DELETE", "/api/v1/terminal_store_activity/gift/{giftId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject g = prize(u, req.var("giftId"));
            if (g == null) return fail("奖品不存在");
            table("activity_gifts").remove(g);
            return ok(true);
        });
        // the wins of an activity, newest first
        route("GET", "/api/v1/terminal_store_activity/win_record/{pageIndex}/{pageSize}/{activityId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            if (own("store_activities", req.var("activityId"), u) == null) return fail("活动不存在");
            return listPage(newest(where("activity_win_records", "ActivityId", req.var("activityId")), "DrawTime"), req);
        });
        // one activity, its dates as stored ("…T00:00:00")
        route("GET", "/api/v1/terminal_store_activity/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = own("store_activities", req.var("id"), u);
            return a == null ? fail("活动不存在") : ok(activity(a));
        });
        // changes an activity: the body of adding one (and IsUp)
        route("POST", "/api/v1/terminal_store_activity/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = own("store_activities", req.var("id"), u);
            if (a == null) return fail("活动不存在");
            JsonObject body = req.json();
            String check = checkActivity(body);
            if (check != null) return fail(check);
            setActivity(a, body);
            return ok(true);
        });
        // takes an activity down
        route("PUT", "/api/v1/terminal_store_activity/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = own("store_activities", req.var("id"), u);
            if (a == null) return fail("活动不存在");
            a.addProperty("State", 2);
            a.addProperty("ModTime", now());
            return ok(true);
        });
        // deletes an activity with its prizes
        route("DELETE", "/api/v1/terminal_store_activity/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = own("store_activities", req.var("id"), u);
            if (a == null) return fail("活动不存在");
            table("store_activities").remove(a);
            for (JsonObject g : where("activity_gifts", "ActivityId", text(a, "Id"))) table("activity_gifts").remove(g);
            return ok(true);
        });
    }

    // ---- helpers ----

    private static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Is the typed text a number of 0 or more. */
    private static boolean number(String s) {
        try {
            return new BigDecimal(s).signum() >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A whole number as typed, or -1 when it is none. */
    private static int whole(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** The user's record of a table by its Id, or null. */
    private static JsonObject own(String table, String recordId, JsonObject u) {
        JsonObject o = find(table, "Id", recordId);
        return o != null && text(o, "UserId").equals(id(u)) ? o : null;
    }

    private static List<JsonObject> newest(List<JsonObject> l) {
        return newest(l, "AddTime");
    }

    private static List<JsonObject> newest(List<JsonObject> l, String field) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparing((JsonObject o) -> text(o, field)).reversed());
        return out;
    }

    /** One page ({pageIndex}/{pageSize}, from 1) as the callers read it: beside IsSucc. */
    private static String listPage(List<JsonObject> all, StubServer.Request req) {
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

    /** The name of the user's store (its app's name), else the company's. */
    private static String storeName(JsonObject u) {
        JsonObject t = find("terminal_stores", "UserId", id(u));
        return t != null && !text(t, "AppName").isEmpty() ? text(t, "AppName") : text(u, "CompanyName");
    }

    /** An order as listed: its amount and count of pieces follow its products. */
    private static JsonObject order(JsonObject o) {
        JsonObject r = o.deepCopy();
        BigDecimal amount = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement e : o.getAsJsonArray("Details")) {
            JsonObject d = e.getAsJsonObject();
            int n = d.get("BuyCount").getAsInt();
            amount = amount.add(new BigDecimal(text(d, "Price")).multiply(BigDecimal.valueOf(n)));
            count += n;
        }
        r.addProperty("Amount", amount);
        r.addProperty("TotalCount", count);
        return r;
    }

    private static void setStaff(JsonObject s, JsonObject body) {
        s.addProperty("TrueName", text(body, "TrueName"));
        s.addProperty("Mobile", text(body, "Mobile"));
        s.addProperty("IsOpenService", body.has("IsOpenService") && body.get("IsOpenService").getAsBoolean());
    }

    /** The user's members, ?mobile= part of the number, ?sort= 1 by registration, 2 newest first. */
    private static List<JsonObject> members(JsonObject u, StubServer.Request req) {
        String mobile = req.query.getOrDefault("mobile", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("store_customers", "UserId", id(u))) {
            if (text(c, "Mobile").contains(mobile)) out.add(c);
        }
        out.sort(Comparator.comparing((JsonObject c) -> text(c, "RegisterTime")));
        if (!"1".equals(req.query.get("sort"))) Collections.reverse(out);
        return out;
    }

    private static JsonObject label(JsonObject u, String name) {
        for (JsonObject l : where("store_labels", "UserId", id(u))) {
            if (text(l, "Name").equals(name)) return l;
        }
        return null;
    }

    /** Gives (type 1) or takes (type 0) a member's points: {CustomerId, Num, Remark}. */
    private static String points(StubServer.Request req, int type) {
        JsonObject u = user(req);
        if (u == null) return unauthorized();
        JsonObject body = req.json();
        JsonObject c = own("store_customers", text(body, "CustomerId"), u);
        if (c == null) return fail("会员不存在");
        int num = whole(text(body, "Num"));
        if (num <= 0) return fail("请输入正确的积分数量");
        int have = c.get("IntegralNum").getAsInt();
        if (type == 0 && num > have) return fail("会员积分不足");
        c.addProperty("IntegralNum", type == 1 ? have + num : have - num);
        if (type == 1) c.addProperty("AccumulateNum", c.get("AccumulateNum").getAsInt() + num);
        JsonObject r = new JsonObject();
        r.addProperty("UserId", id(u));
        r.addProperty("CustomerId", text(c, "Id"));
        r.addProperty("Type", type);
        r.addProperty("Num", num);
        r.addProperty("Remark", text(body, "Remark"));
        r.addProperty("AddTime", now());
        table("store_integral_records").add(r);
        return ok(true);
    }

    private static JsonObject smsAccount(JsonObject u) {
        JsonObject a = find("sms_accounts", "UserId", id(u));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("UserId", id(u));
            a.addProperty("Count", 0);
            table("sms_accounts").add(a);
        }
        return a;
    }

    /** The user's setting of a type (a new one off: false, or 0 for the amounts 12 and 14). */
    private static JsonObject setting(JsonObject u, int type) {
        for (JsonObject s : where("store_settings", "UserId", id(u))) {
            if (s.get("Type").getAsInt() == type) return s;
        }
        JsonObject s = new JsonObject();
        s.addProperty("UserId", id(u));
        s.addProperty("Type", type);
        if (type == 12 || type == 14) {
            s.addProperty("Value", 0);
        } else {
            s.addProperty("Value", false);
        }
        table("store_settings").add(s);
        return s;
    }

    /** An activity with its template's name, logo and page. */
    private static JsonObject activity(JsonObject a) {
        JsonObject r = a.deepCopy();
        JsonObject t = find("activity_temps", "Id", text(a, "TempId"));
        r.addProperty("TempName", text(t, "Name"));
        r.addProperty("TempLogo", text(t, "Logo"));
        r.addProperty("MUrl", text(t, "MUrl"));
        return r;
    }

    private static String checkActivity(JsonObject body) {
        if (find("activity_temps", "Id", text(body, "TempId")) == null) return "请选择活动类型";
        if (whole(text(body, "DrawCount")) <= 0) return "请输入本活动每人参与次数";
        return null;
    }

    private static void setActivity(JsonObject a, JsonObject body) {
        a.addProperty("Name", text(body, "ActName"));
        a.addProperty("TempId", text(body, "TempId"));
        a.addProperty("EntryImg", text(body, "EntryImg"));
        a.addProperty("BackgroundImg", text(body, "BackgroundImg"));
        a.addProperty("BeginDate", text(body, "BeginDate") + "T00:00:00");
        a.addProperty("EndDate", text(body, "EndDate") + "T00:00:00");
        a.addProperty("DrawCount", whole(text(body, "DrawCount")));
        a.addProperty("ModTime", now());
    }

    /** A prize of one of the user's activities, or null. */
    private static JsonObject prize(JsonObject u, String giftId) {
        JsonObject g = find("activity_gifts", "Id", giftId);
        return g == null || own("store_activities", text(g, "ActivityId"), u) == null ? null : g;
    }

    private static String checkPrize(JsonObject body) {
        if (text(body, "Name").isEmpty()) return "请输入礼品名称";
        for (String f : new String[]{"Count", "DayLimit", "PersonLimit", "Sort"}) {
            if (whole(text(body, f)) < 0) return "请输入正确的数量";
        }
        if (!number(text(body, "Rate")) || !number(text(body, "Value"))) return "请输入正确的数值";
        return null;
    }

    private static void setPrize(JsonObject g, JsonObject body) {
        g.addProperty("Name", text(body, "Name"));
        g.addProperty("GiftType", Integer.parseInt(text(body, "GiftType")));
        g.addProperty("Rate", new BigDecimal(text(body, "Rate")));
        g.addProperty("Count", whole(text(body, "Count")));
        g.addProperty("DayLimit", whole(text(body, "DayLimit")));
        g.addProperty("PersonLimit", whole(text(body, "PersonLimit")));
        g.addProperty("Value", new BigDecimal(text(body, "Value")));
        g.addProperty("Img", text(body, "Img"));
        g.addProperty("Sort", whole(text(body, "Sort")));
        g.addProperty("ModTime", now());
    }
}
