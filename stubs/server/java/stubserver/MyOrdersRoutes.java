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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * My orders, after-sales and messages: orders/MyOrdersActivity with its five tabs, the order
 * detail, search, cancel, delete, confirm receipt and evaluation, ApplyCancelOrderActivity, the logistics page,
 * afterSales/* (apply, message, progress, my customer service) and message/* (kinds, lists,
 * detail, settings). Data: myorders.json; orders are the "orders" table that ordering.json also
 * seeds (Status "10" not paid, "20" not sent, "30" sent, "40" cancelled, "70" to assess, "100"
 * done; lines in Details, model/OrderListInfo), work orders in "work_orders" (model/
 * WorkOrdersApplyInfo, Type 0 cancel, 1 cancel a paid order, 2 return, 3 exchange, 4 repair;
 * Status 0 waiting, 1 in hand, 2 failed, 3 done), messages in "short_messages" (messages.json
 * too; SmsType 0 system, 1 activities, 2 orders).
 * Note: GET /api/v1/orders/{orderId} takes every one-segment GET under /api/v1/orders/ that is
 * registered after it.
 */
final class MyOrdersRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Work order times carry a fraction: ExamineProgressActivity parses them as yyyy-MM-dd'T'HH:mm:ss.SS. */
    private static final DateTimeFormatter WORK_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private MyOrdersRoutes() {
    }

    static void register() {
        // ---- orders ----

        // the user's orders, newest first, of one Status (?status=) or whose lines name the
        // product (?rProductName=); the callers read "ArrayList" and "TotalCount" beside IsSucc
        route("GET", "/api/v1/orders/user_parts_order/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String status = req.query.getOrDefault("status", "");
            String name = req.query.getOrDefault("rProductName", "");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : where("orders", "UserId", id(u))) {
                if (!status.isEmpty() && !text(o, "Status").equals(status)) continue;
                if (!name.isEmpty() && !names(o, name)) continue;
                all.add(withStore(o));
            }
            all.sort(Comparator.comparing((JsonObject o) -> text(o, "CreateDate")).reversed());
            return page(all, Integer.parseInt(req.var("pageIndex")), Integer.parseInt(req.var("pageSize")));
        });

        // ?reason= and a JSON array of order ids: unpaid orders of the user become cancelled
        route("POST", "/api/v2/orders/cancle", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> orders = userOrders(u, strings(JsonParser.parseString(req.body).getAsJsonArray()));
            if (orders == null) return fail("订单不存在");
            for (JsonObject o : orders) {
                if (!text(o, "Status").equals("10")) return fail("订单" + text(o, "OrderNo") + "已支付或已取消，不能取消");
            }
            for (JsonObject o : orders) {
                o.addProperty("Status", "40");
                o.addProperty("CancelReason", req.query.getOrDefault("reason", ""));
                o.addProperty("CancelTime", now());
            }
            return ok(true);
        });

        // a JSON array of order ids: cancelled orders of the user are deleted
        route("POST", "/api/v2/orders/delete", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> orders = userOrders(u, strings(JsonParser.parseString(req.body).getAsJsonArray()));
            if (orders == null) return fail("订单不存在");
            for (JsonObject o : orders) {
                if (!text(o, "Status").equals("40")) return fail("订单" + text(o, "OrderNo") + "未取消，不能删除");
            }
            for (JsonObject o : orders) table("orders").remove(o);
            return ok(true);
        });

        // ?paypwd= and a JSON array of order ids: the sent orders are received and wait for evaluation
        route("POST", "/api/v1/orders/confirm_order", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject pwd = find("pay_passwords", "UserId", id(u));
            if (pwd == null) return fail("未设置支付密码");
            if (!text(pwd, "PayPwd").equals(req.query.get("paypwd"))) return fail("支付密码错误");
            List<JsonObject> orders = userOrders(u, strings(JsonParser.parseString(req.body).getAsJsonArray()));
            if (orders == null) return fail("订单不存在");
            for (JsonObject o : orders) {
                if (!text(o, "Status").equals("30")) return fail("订单" + text(o, "OrderNo") + "不是待收货订单");
            }
            for (JsonObject o : orders) {
                o.addProperty("Status", "70");
                o.addProperty("ConfirmTime", now());
            }
            return ok(true);
        });

        // {OrderId, Stars, Content}: the user evaluates an order that waits for it; every line keeps
        // the evaluation as its Comment (model/CommentInfo) and the trade is done
        route("POST", "/api/v1/orders/comment_order", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject b = req.json();
            JsonObject o = userOrder(u, "Id", text(b, "OrderId"));
            if (o == null) return fail("订单不存在");
            if (!text(o, "Status").equals("70")) return fail("订单" + text(o, "OrderNo") + "不是待评价订单");
            if (num(b, "Stars") < 1 || text(b, "Content").trim().isEmpty()) return fail("请填写评分和评价内容");
            for (JsonElement e : o.getAsJsonArray("Details")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject c = new JsonObject();
                c.addProperty("Id", "c-" + text(d, "Id"));
                c.addProperty("AddTime", now());
                c.addProperty("Content", text(b, "Content"));
                c.addProperty("ODetailId", text(d, "Id"));
                c.addProperty("RProductId", text(d, "RProductId"));
                c.addProperty("UserId", id(u));
                c.addProperty("UserName", text(u, "MemberName"));
                c.addProperty("Stars", b.get("Stars").getAsInt());
                d.add("Comment", c);
            }
            o.addProperty("Status", "100");
            return ok(true);
        });

        // what a paid order can give back: the money paid (Money) and what CXT cards paid (XtMoney)
        route("GET", "/api/v1.0/orders/can_refund_money/{orderNo}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject o = userOrder(u, "OrderNo", req.var("orderNo"));
            if (o == null) return fail("订单不存在");
            JsonObject r = new JsonObject();
            r.addProperty("Money", String.format("%.2f", num(o, "PayPrice") - num(o, "XtMoney")));
            r.addProperty("XtMoney", String.format("%.2f", num(o, "XtMoney")));
            return ok(r);
        });

        // the IMEIs of one order line (its Imeis, comma separated), a list of strings
        route("GET", "/api/v2/orders/detail_imeis/{detailId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject d = detail(u, req.var("detailId"));
            if (d == null) return fail("订单商品不存在");
            JsonArray a = new JsonArray();
            for (String imei : text(d, "Imeis").split(",")) if (!imei.trim().isEmpty()) a.add(imei.trim());
            return ok(a);
        });

        // the trace of an order's parcel: {Name, Code, Mobile, Traces:[model/LogisticsInfo]}
        route("GET", "/api/v1/kdbird/express_search_new", req -> {
            JsonObject o = find("orders", "Id", req.query.get("orderId"));
            if (o == null) return fail("订单不存在");
            if (text(o, "LogisticsNo").isEmpty()) return fail("暂无物流信息");
            JsonObject shipper = find("shippers", "Code", text(o, "ShipperCode"));
            JsonObject contact = find("shipper_contacts", "Code", text(o, "ShipperCode"));
            List<JsonObject> traces = where("express_traces", "LogisticsNo", text(o, "LogisticsNo"));
            traces.sort(Comparator.comparing((JsonObject t) -> text(t, "AcceptTime")));
            JsonObject r = new JsonObject();
            r.addProperty("Name", shipper == null ? text(o, "ShipperCode") : text(shipper, "Name"));
            r.addProperty("Code", text(o, "ShipperCode"));
            r.addProperty("Mobile", text(contact, "Mobile"));
            r.addProperty("LogisticsNo", text(o, "LogisticsNo"));
            r.add("Traces", arr(traces));
            return ok(r);
        });

        // one order of the user (model/OrderDetialInfo)
        route("GET", "/api/v1/orders/{orderId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject o = userOrder(u, "Id", req.var("orderId"));
            if (o == null) return fail("订单不存在");
            JsonObject d = withStore(o);
            JsonObject store = find("stores", "SellerId", text(o, "SellerId"));
            if (text(d, "SellerTel").isEmpty() && store != null) d.addProperty("SellerTel", text(store, "Mobile"));
            // the detail's PayMentId is the pay mode's number; a pay order number stays out
            if (d.has("PayMentId") && !text(d, "PayMentId").matches("-?\\d+")) d.remove("PayMentId");
            return ok(d);
        });

        // ---- after-sales ----

        // the reasons of one kind of application (model/ReasonModel: Reason the code, Des the text)
        route("GET", "/api/v1/work_orders/reasons/{type}", req -> ok(arr(where("work_order_reasons", "Type", req.var("type")))));

        // the cancel page's flow and the link to the rights help
        route("GET", "/api/v1/work_orders/return_money_index_data", req -> {
            JsonObject r = new JsonObject();
            JsonObject s = find("after_sales_settings", null, null);
            r.addProperty("RMHelperUrl", text(s, "RMHelperUrl"));
            r.add("Flows", arr(flows("return_money")));
            return ok(r);
        });

        // the after-sales agreement items shown before an application
        route("GET", "/api/v1/work_orders/customer_service_index_data", req -> ok(arr(flows("customer_service"))));

        // {Type, Reason, OrderNo, Content, Images, OrderDetailId, OrderDetailSkuId, Imeis, Count,
        // AddressId, ShipperName, LogisticNo}: Type 1 asks to cancel a paid order, 2-4 return,
        // exchange or repair one line; the order (or line) then names the work order
        route("POST", "/api/v1/work_orders/apply", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject b = req.json();
            int type = Integer.parseInt(text(b, "Type"));
            JsonObject o = userOrder(u, "OrderNo", text(b, "OrderNo"));
            if (o == null) return fail("订单不存在");
            JsonObject reason = null;
            for (JsonObject r : where("work_order_reasons", "Type", type)) if (text(r, "Reason").equals(text(b, "Reason"))) reason = r;
            if (reason == null) return fail("请选择申请原因");
            JsonObject w = new JsonObject();
            JsonObject owner;
            if (type == 1) {
                if (!text(o, "Status").equals("20") || !text(o, "WorkOrderId").isEmpty()) return fail("该订单不能申请取消");
                JsonObject first = o.getAsJsonArray("Details").get(0).getAsJsonObject();
                w.addProperty("Title", name(first));
                w.addProperty("Summary", text(first, "Summary"));
                w.addProperty("Image", text(first, "ProductImg"));
                w.addProperty("Price", num(o, "Total"));
                w.addProperty("Count", o.get("TotalCount").getAsInt());
                w.addProperty("ReturnMoney", num(o, "PayPrice"));
                owner = o;
            } else {
                JsonObject d = null;
                for (JsonElement e : o.getAsJsonArray("Details")) if (text(e.getAsJsonObject(), "Id").equals(text(b, "OrderDetailId"))) d = e.getAsJsonObject();
                if (d == null) return fail("订单商品不存在");
                if (!text(d, "WorkOrderId").isEmpty()) return fail("该商品已申请售后");
                if ((type == 3 || type == 4) && userRecord(u, "addresses", text(b, "AddressId")) == null) return fail("请选择手机寄回地址");
                int count = b.has("Count") ? b.get("Count").getAsInt() : d.get("BuyCount").getAsInt();
                w.addProperty("Title", name(d));
                w.addProperty("Summary", text(d, "Summary"));
                w.addProperty("Image", text(d, "ProductImg"));
                w.addProperty("Price", num(d, "Price"));
                w.addProperty("Count", count);
                w.addProperty("ReturnMoney", type == 2 ? money(num(d, "Price") * count) : 0);
                if (d.has("AddiAttributes")) w.add("AddiAttributes", d.get("AddiAttributes").deepCopy());
                w.addProperty("OrderDetailId", text(d, "Id"));
                owner = d;
            }
            String wid = "w-" + System.currentTimeMillis() + "-" + (table("work_orders").size() + 1);
            w.addProperty("Id", wid);
            w.addProperty("WorkNo", "SH" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (table("work_orders").size() + 1));
            w.addProperty("UserId", id(u));
            w.addProperty("OrderId", text(o, "Id"));
            w.addProperty("OrderNo", text(o, "OrderNo"));
            w.addProperty("Type", type);
            w.addProperty("Status", 0);
            w.addProperty("AddTime", LocalDateTime.now().format(WORK_TIME));
            w.add("AcceptTime", null);
            w.addProperty("AdminName", "客服小王");
            w.addProperty("Reason", text(reason, "Reason"));
            w.addProperty("ReasonStr", text(reason, "Des"));
            w.addProperty("Content", text(b, "Content"));
            w.addProperty("WorkOrderImages", text(b, "Images"));
            for (String f : new String[]{"Imeis", "AddressId", "ShipperName", "LogisticNo"}) w.addProperty(f, text(b, f));
            w.add("Messages", new JsonArray());
            w.add("Tasks", new JsonArray());
            table("work_orders").add(w);
            owner.addProperty("WorkOrderId", wid);
            owner.addProperty("Type", String.valueOf(type));
            return ok(wid);
        });

        // the user's work orders, newest first; "ArrayList" and "TotalCount" beside IsSucc
        route("GET", "/api/v1/work_orders/applies/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> all = where("work_orders", "UserId", id(u));
            all.sort(Comparator.comparing((JsonObject w) -> text(w, "AddTime")).reversed());
            return page(all, Integer.parseInt(req.var("pageIndex")), Integer.parseInt(req.var("pageSize")));
        });

        // one work order with its Messages and Tasks
        route("GET", "/api/v1/work_orders/apply/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject w = userRecord(u, "work_orders", req.var("id"));
            return w == null ? fail("售后单不存在") : ok(w);
        });

        // the user withdraws a work order that waits for acceptance (Status 0); its order (or line)
        // no longer names it
        route("DELETE", "/api/v1/work_orders/apply/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject w = userRecord(u, "work_orders", req.var("id"));
            if (w == null) return fail("售后单不存在");
            if (w.get("Status").getAsInt() != 0) return fail("售后单已受理，不能取消");
            JsonObject owner = text(w, "OrderDetailId").isEmpty() ? userOrder(u, "Id", text(w, "OrderId")) : detail(u, text(w, "OrderDetailId"));
            if (owner != null) {
                owner.remove("WorkOrderId");
                owner.remove("Type");
            }
            table("work_orders").remove(w);
            return ok(true);
        });

        // {WorkId, Remark, Images}: the user's message on a work order
        route("POST", "/api/v1/work_orders/message", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject b = req.json();
            JsonObject w = userRecord(u, "work_orders", text(b, "WorkId"));
            if (w == null) return fail("售后单不存在");
            if (text(b, "Remark").isEmpty()) return fail("留言内容不能为空");
            JsonObject m = new JsonObject();
            m.addProperty("Id", "wm-" + System.currentTimeMillis());
            m.addProperty("AddTime", LocalDateTime.now().format(WORK_TIME));
            m.addProperty("Images", text(b, "Images"));
            m.addProperty("ManName", text(u, "MemberName"));
            m.addProperty("Remark", text(b, "Remark"));
            m.addProperty("Type", 0);
            w.getAsJsonArray("Messages").add(m);
            return ok(true);
        });

        // ---- messages ----

        // one row per kind (model/ShortMessageIndex: the unread count, the newest title and time);
        // "Message" carries the server's time, against which the list tells today and yesterday
        route("GET", "/api/v1/short_message/index_data", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonArray kinds = new JsonArray();
            for (JsonElement e : table("short_message_kinds")) {
                JsonObject k = e.getAsJsonObject().deepCopy();
                List<JsonObject> ms = messages(u, text(k, "SmsType"));
                int notRead = 0;
                for (JsonObject m : ms) if (!m.get("IsView").getAsBoolean()) notRead++;
                k.addProperty("NotReadCount", notRead);
                k.addProperty("LastTitle", ms.isEmpty() ? "暂无消息" : text(ms.get(0), "Title"));
                k.addProperty("LastTime", ms.isEmpty() ? "" : text(ms.get(0), "AddTime"));
                kinds.add(k);
            }
            JsonObject o = JsonParser.parseString(ok(kinds)).getAsJsonObject();
            o.addProperty("Message", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return o.toString();
        });

        // the user's messages of one kind, newest first; "ArrayList" and "TotalCount" beside IsSucc
        route("GET", "/api/v1/short_message/list/{pageIndex}/{pageSize}/{smsType}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return page(messages(u, req.var("smsType")), Integer.parseInt(req.var("pageIndex")), Integer.parseInt(req.var("pageSize")));
        });

        // one message (model/NoticeListInfo)
        route("GET", "/api/v1/short_message/{smId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject m = userRecord(u, "short_messages", "SmId", req.var("smId"));
            return m == null ? fail("消息不存在") : ok(m);
        });

        // the user has read the message
        route("POST", "/api/v1/short_message/{smId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject m = userRecord(u, "short_messages", "SmId", req.var("smId"));
            if (m == null) return fail("消息不存在");
            if (!m.get("IsView").getAsBoolean()) m.addProperty("ViewTime", now());
            m.addProperty("IsView", true);
            m.addProperty("ViewsCount", m.get("ViewsCount").getAsInt() + 1);
            return ok(true);
        });

        // which kinds the user receives {ReciveSystem, ReciveActivity, ReciveOrderNotice}
        route("GET", "/api/v1/user_sm_para", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return ok(smPara(u));
        });

        // ?isRecive=: kind 0 system, 1 activities, 2 orders
        route("POST", "/api/v1/user_sm_para/set_para/{type}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String[] fields = {"ReciveSystem", "ReciveActivity", "ReciveOrderNotice"};
            int type = Integer.parseInt(req.var("type"));
            if (type < 0 || type >= fields.length) return fail("设置类型有误");
            smPara(u).addProperty(fields[type], Boolean.parseBoolean(req.query.get("isRecive")));
            return ok(true);
        });
    }

    // ---- lookups ----

    /** The user's orders of these ids, or null when one isn't the user's. */
    private static List<JsonObject> userOrders(JsonObject u, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String oid : ids) {
            JsonObject o = userOrder(u, "Id", oid);
            if (o == null) return null;
            out.add(o);
        }
        return out.isEmpty() ? null : out;
    }

    private static JsonObject userOrder(JsonObject u, String field, String value) {
        for (JsonObject o : where("orders", field, value)) if (text(o, "UserId").equals(id(u))) return o;
        return null;
    }

    private static JsonObject userRecord(JsonObject u, String table, String id) {
        return userRecord(u, table, "Id", id);
    }

    private static JsonObject userRecord(JsonObject u, String table, String field, String value) {
        for (JsonObject r : where(table, field, value)) if (text(r, "UserId").equals(id(u))) return r;
        return null;
    }

    /** An order line of the user's orders. */
    private static JsonObject detail(JsonObject u, String detailId) {
        for (JsonObject o : where("orders", "UserId", id(u))) {
            for (JsonElement e : o.getAsJsonArray("Details")) if (text(e.getAsJsonObject(), "Id").equals(detailId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether a line of the order names the product (RProductName or ProductName holds the text). */
    private static boolean names(JsonObject o, String text) {
        for (JsonElement e : o.getAsJsonArray("Details")) {
            JsonObject d = e.getAsJsonObject();
            if (text(d, "RProductName").contains(text) || text(d, "ProductName").contains(text)) return true;
        }
        return false;
    }

    /** A copy of the order with its seller's store (model/UStoreInfo) as the lists show it. */
    private static JsonObject withStore(JsonObject o) {
        JsonObject c = o.deepCopy();
        JsonObject s = find("stores", "SellerId", text(o, "SellerId"));
        if (s != null) {
            JsonObject st = new JsonObject();
            st.addProperty("UserId", text(s, "SellerId"));
            st.addProperty("StoreName", text(s, "StoreName"));
            st.addProperty("Mobile", text(s, "Mobile"));
            st.addProperty("Phone", text(s, "Mobile"));
            st.addProperty("PhoneAreaCode", "");
            st.addProperty("ConnectQQ", text(s, "QQ"));
            st.addProperty("ReplaceDeliver", s.has("ReplaceDeliver") && s.get("ReplaceDeliver").getAsBoolean());
            c.add("UStore", st);
        }
        return c;
    }

    private static List<JsonObject> flows(String kind) {
        List<JsonObject> l = where("after_sales_flows", "Kind", kind);
        l.sort(Comparator.comparingInt((JsonObject f) -> f.get("Sort").getAsInt()));
        return l;
    }

    /** The user's messages of one kind, newest first. */
    private static List<JsonObject> messages(JsonObject u, String smsType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : where("short_messages", "UserId", id(u))) if (text(m, "SmsType").equals(smsType)) out.add(m);
        out.sort(Comparator.comparing((JsonObject m) -> text(m, "AddTime")).reversed());
        return out;
    }

    /** The user's message settings, made (all kinds received) on first use. */
    private static JsonObject smPara(JsonObject u) {
        JsonObject p = find("user_sm_paras", "UserId", id(u));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("UserId", id(u));
            p.addProperty("ReciveSystem", true);
            p.addProperty("ReciveActivity", true);
            p.addProperty("ReciveOrderNotice", true);
            table("user_sm_paras").add(p);
        }
        return p;
    }

    // ---- helpers ----

    /** A page as the list callers read it: "ArrayList" and "TotalCount" beside IsSucc. */
    private static String page(List<JsonObject> all, int pageIndex, int pageSize) {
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

    private static String name(JsonObject d) {
        return text(d, "RProductName").isEmpty() ? text(d, "ProductName") + " " + text(d, "SkuName") : text(d, "RProductName");
    }

    private static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static double num(JsonObject o, String field) {
        return text(o, field).isEmpty() ? 0 : o.get(field).getAsDouble();
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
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
}
