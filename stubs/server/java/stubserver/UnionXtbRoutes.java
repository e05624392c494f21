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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The union centre (mytools/unioncenter: 365union/*) and the screen insurance (mytools/xtb:
 * screen_insurance/*, policy/*, tools/my/*, recharge_item and recharge, offer/brand/all and types).
 * The SMS code of a new policy is MemberRoutes' (topsystem/smsvcode, valid_code), the uploads of its
 * photo and video MemberRoutes' (/api/file), the account balance StartRoutes' (witness/balance).
 * Data: unionxtb.json; the pay password is "pay_passwords" (ordering.json), the balance
 * "witness_accounts" and its details "account_details" (balance.json), brands and series "brands" and
 * "products".
 * - The union figures follow their records: the income is the sum of "union_incomes", the resource
 *   warehouse the sum of "union_resources" (MoneyFlow 1 in, 0 out); a customer's red bag is its HbAmount.
 * - A red bag is used in two steps: use_hb_sms keeps a "union_hb_uses" record and sends a code to the
 *   customer's mobile (a record of "sms_codes" {Mobile, Type, Code, Validated} as MemberRoutes keeps
 *   them; there is no SMS here, so a test reads the code from the store); use_hb takes the amount.
 * - The XTB coin balance is the sum of the user's "xtb_consumes" (MoneyFlow 1 in, 0 out); a new policy
 *   costs its price tier's Amount in coins.
 * - A policy's State: 0 under review, 1 refused (with Reason), 2 in service, 3 finished, 4 expired. The
 *   lists ask by ?state= 1 under review, 2 in service, 3 finished, 4 expired, 5 refused, 0 all.
 * - Lists of getPage/getPageTwo are read as "ArrayList" and "TotalCount" beside IsSucc.
 * - recharge_item/{type}: items of "recharge_items" of that Type (0 XTB coins); recharge pays an item
 *   through Alipay (41) or WeChat (42) only (the screens hide the balance payment): the pay order
 *   stays waiting, since the billing stand-ins answer unpaid.
 */
final class UnionXtbRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter TIME_STR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Random RANDOM = new Random();
    /** Type of the code a red bag's use sends (MemberRoutes' types end at 9). */
    private static final int CODE_USE_HB = 11;
    /** ?state= of the lists to a policy's State. */
    private static final Map<String, Integer> LIST_STATE = new LinkedHashMap<>();

    static {
        LIST_STATE.put("1", 0);
        LIST_STATE.put("2", 2);
        LIST_STATE.put("3", 3);
        LIST_STATE.put("4", 4);
        LIST_STATE.put("5", 1);
    }

    private UnionXtbRoutes() {
    }

    static void register() {
        // ---- union centre ----

        // the figures of the union centre, the profit centre and the resource warehouse
        route("GET", "/api/v1/365union/index_data", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            BigDecimal hb = BigDecimal.ZERO;
            for (JsonObject c : where("union_customers", "UserId", id(u))) hb = hb.add(num(c, "HbAmount"));
            JsonObject r = new JsonObject();
            r.addProperty("UnionProductCount", where("union_products", "UserId", id(u)).size());
            r.addProperty("CustomerCount", where("union_customers", "UserId", id(u)).size());
            r.addProperty("UnionOrderCount", where("union_orders", "UserId", id(u)).size());
            r.addProperty("ResourceWarehouse", sum("union_resources", id(u)));
            r.addProperty("UnionIncome", sum("union_incomes", id(u)));
            r.addProperty("CustomerHbAmount", hb);
            return ok(r);
        });

        // the customers' red bags, largest first (the list ranks them); "Message" is their total
        route("GET", "/api/v1/365union/simple_list", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> all = new ArrayList<>(where("union_customers", "UserId", id(u)));
            all.sort(Comparator.comparing((JsonObject c) -> num(c, "HbAmount")).reversed());
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject c : all) total = total.add(num(c, "HbAmount"));
            JsonObject o = new JsonObject();
            o.addProperty("IsSucc", true);
            o.addProperty("Message", money(total).toPlainString());
            o.addProperty("Code", "0000");
            o.add("ReObj", arr(all));
            return o.toString();
        });

        // the union products of the store; ?types= 1 on sale, 2 taken down
        route("GET", "/api/v1/365union/product_list/store/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : where("union_products", "UserId", id(u))) {
                if (text(p, "Types").equals(req.query.getOrDefault("types", "1"))) all.add(p);
            }
            all.sort(Comparator.comparingInt((JsonObject p) -> p.get("Sort").getAsInt()));
            return listPage(all, req);
        });

        // the union orders of the store with their details, newest first
        route("GET", "/api/v1/365union/list/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return listPage(newest(where("union_orders", "UserId", id(u))), req);
        });

        // the income records, newest first
        route("GET", "/api/v1/365union/union_income_detail/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return listPage(newest(where("union_incomes", "UserId", id(u))), req);
        });

        // {Amount, PayPassword}: moves income to the balance (listed among the account details)
        route("POST", "/api/v1/365union/union_income/transfer_out", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject pwd = find("pay_passwords", "UserId", id(u));
            if (pwd == null) return fail("未设置支付密码");
            if (!text(pwd, "PayPwd").equals(text(body, "PayPassword"))) return fail("支付密码错误");
            BigDecimal amount = new BigDecimal(text(body, "Amount"));
            if (amount.signum() <= 0) return fail("转出金额不能为零");
            if (amount.compareTo(sum("union_incomes", id(u))) > 0) return fail("转出金额超限");
            JsonObject account = find("witness_accounts", "UserId", id(u));
            if (account == null) return fail("尚未开通资金账户");
            table("union_incomes").add(record("ui", "union_incomes", id(u), amount, 0, "收益转出到余额"));
            account.addProperty("TotalBalance", money(num(account, "TotalBalance").add(amount)).toPlainString());
            JsonObject d = new JsonObject();
            d.addProperty("Id", "ad-" + String.format("%04d", table("account_details").size() + 1));
            d.addProperty("UserId", id(u));
            d.addProperty("OrderNo", "UI" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            d.addProperty("TransTypeStr", "联盟收益转入");
            d.addProperty("MoneyFlow", 0);
            d.addProperty("PayMoney", amount);
            d.addProperty("OrderMoney", amount);
            d.addProperty("Fee", 0);
            d.addProperty("Remark", "联盟收益转出到余额");
            d.addProperty("PayState", 2);
            d.addProperty("AddTime", LocalDateTime.now().format(TIME));
            table("account_details").add(d);
            return ok(true);
        });

        // ?mobile=: a customer of the store and the red bag it has
        route("GET", "/api/v1/365union/customer_hb", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject c = customer(id(u), "Mobile", req.query.get("mobile"));
            return c == null ? fail("该手机号不是本店联盟会员") : ok(c);
        });

        // {CustomerId, HbAmount}: a use of the customer's red bag, confirmed by the code sent to the
        // customer's mobile; ReObj is the use's id
        route("POST", "/api/v1/365union/use_hb_sms", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject c = customer(id(u), "Id", text(body, "CustomerId"));
            if (c == null) return fail("该会员不存在");
            BigDecimal amount = new BigDecimal(text(body, "HbAmount"));
            if (amount.signum() <= 0) return fail("核销金额必须大于零");
            if (amount.compareTo(num(c, "HbAmount")) > 0) return fail("核销金额不能大于余额");
            JsonArray codes = table("sms_codes");
            for (int i = codes.size() - 1; i >= 0; i--) {
                if (text(codes.get(i).getAsJsonObject(), "Mobile").equals(text(c, "Mobile"))) codes.remove(i);
            }
            JsonObject code = new JsonObject();
            code.addProperty("Mobile", text(c, "Mobile"));
            code.addProperty("Type", CODE_USE_HB);
            code.addProperty("Code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.addProperty("Validated", false);
            codes.add(code);
            JsonObject use = new JsonObject();
            use.addProperty("Id", "uh-" + String.format("%04d", table("union_hb_uses").size() + 1));
            use.addProperty("UserId", id(u));
            use.addProperty("CustomerId", text(c, "Id"));
            use.addProperty("Amount", money(amount));
            use.addProperty("Used", false);
            use.addProperty("AddTime", LocalDateTime.now().format(TIME));
            table("union_hb_uses").add(use);
            return ok(text(use, "Id"));
        });

        // {UseId, VCode}: the code sent for the use takes its amount from the customer's red bag
        route("POST", "/api/v1/365union/use_hb", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject use = null;
            for (JsonObject x : where("union_hb_uses", "UserId", id(u))) if (text(x, "Id").equals(text(body, "UseId"))) use = x;
            if (use == null || use.get("Used").getAsBoolean()) return fail("核销记录不存在");
            JsonObject c = customer(id(u), "Id", text(use, "CustomerId"));
            JsonObject code = find("sms_codes", "Mobile", text(c, "Mobile"));
            if (code == null || text(body, "VCode").isEmpty() || !text(code, "Code").equals(text(body, "VCode"))) return fail("验证码错误");
            BigDecimal amount = num(use, "Amount");
            if (amount.compareTo(num(c, "HbAmount")) > 0) return fail("红包余额不足");
            c.addProperty("HbAmount", money(num(c, "HbAmount").subtract(amount)));
            use.addProperty("Used", true);
            table("sms_codes").remove(code);
            return ok(true);
        });

        // the resource warehouse's records, newest first
        route("GET", "/api/v1/365union/resource_warehouse_send_record/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return listPage(newest(where("union_resources", "UserId", id(u))), req);
        });

        // {Mobile, Amount}: resources from the warehouse to a customer of the store
        route("POST", "/api/v1/365union/send_resource", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject c = customer(id(u), "Mobile", text(body, "Mobile"));
            if (c == null) return fail("该手机号不是本店联盟会员");
            BigDecimal amount;
            try {
                amount = new BigDecimal(text(body, "Amount"));
            } catch (NumberFormatException e) {
                return fail("发放金额格式错误");
            }
            if (amount.signum() <= 0) return fail("发放金额必须大于零");
            if (amount.compareTo(sum("union_resources", id(u))) > 0) return fail("资源仓库余额不足");
            table("union_resources").add(record("ur", "union_resources", id(u), amount, 0,
                    "发放给 " + text(c, "TrueName") + "(" + text(c, "Mobile") + ")"));
            return ok(true);
        });

        // ---- screen insurance ----

        // the user's XTB coins
        route("GET", "/api/v1/tools/my/policy_balance", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return ok(sum("xtb_consumes", id(u)));
        });

        // the services and the notice of buying them
        route("GET", "/api/v1/screen_insurance/index_data", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> services = new ArrayList<>();
            for (JsonElement e : table("xtb_services")) services.add(e.getAsJsonObject());
            services.sort(Comparator.comparingInt((JsonObject s) -> s.get("Sort").getAsInt()));
            JsonArray settings = table("xtb_settings");
            JsonObject r = new JsonObject();
            r.addProperty("BuyNotice", settings.size() == 0 ? "" : text(settings.get(0).getAsJsonObject(), "BuyNotice"));
            r.add("Services", arr(services));
            return ok(r);
        });

        // a service with its price tiers, cheapest first
        route("GET", "/api/v1/screen_insurance/service_detail/{id}", req -> {
            JsonObject s = find("xtb_services", "Id", req.var("id"));
            if (s == null) return fail("服务不存在");
            List<JsonObject> prices = new ArrayList<>(where("xtb_prices", "ServiceId", req.var("id")));
            prices.sort(Comparator.comparing((JsonObject p) -> num(p, "MinPrice")));
            JsonObject r = s.deepCopy();
            r.add("Prices", arr(prices));
            return ok(r);
        });

        // ?cateId=: the brands of a category or of the first category above it (the store's
        // product release picks an end category), hottest first: [{BrandId, Name, Logo, …}]
        route("GET", "/api/v1/offer/brand/all", req -> {
            String cate = req.query.getOrDefault("cateId", "");
            List<String> line = new ArrayList<>();
            for (JsonObject c = find("categories", "Id", cate); c != null && !line.contains(text(c, "Id")); c = find("categories", "Id", text(c, "ParentId"))) line.add(text(c, "Id"));
            if (line.isEmpty()) line.add(cate);
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement e : table("brands")) {
                JsonObject b = e.getAsJsonObject();
                JsonArray cates = b.getAsJsonArray("CateIds");
                boolean in = false;
                for (String c : line) in |= cates != null && cates.toString().contains("\"" + c + "\"");
                if (in) brands.add(b);
            }
            brands.sort(Comparator.comparingInt((JsonObject b) -> b.has("Heat") ? b.get("Heat").getAsInt() : 0).reversed());
            return ok(arr(brands));
        });

        // ?brandId=: the brand's series (products): [{ProductId, ProductName}]
        route("GET", "/api/v1/offer/brand/types", req -> {
            Map<String, JsonObject> series = new LinkedHashMap<>();
            for (JsonObject p : where("products", "BrandId", req.query.getOrDefault("brandId", ""))) {
                String pid = text(p, "ProductId");
                if (pid.isEmpty() || series.containsKey(pid)) continue;
                JsonObject s = new JsonObject();
                s.addProperty("ProductId", pid);
                s.addProperty("ProductName", text(p, "ProductName"));
                series.put(pid, s);
            }
            return ok(arr(new ArrayList<>(series.values())));
        });

        // {ScreenInsuranceId, CustomerName, Mobile, IdCard, ProductId?, ProductName, Imei, PriceId,
        // Picture, Video}: a policy under review, paid with the price tier's coins
        route("POST", "/api/v1/policy/apply", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject price = find("xtb_prices", "Id", text(body, "PriceId"));
            if (price == null || !text(price, "PrefectureScreenInsuranceId").equals(text(body, "ScreenInsuranceId"))) return fail("请选择商品价格");
            JsonObject service = find("xtb_services", "Id", text(price, "ServiceId"));
            BigDecimal amount = num(price, "Amount");
            if (amount.compareTo(sum("xtb_consumes", id(u))) > 0) return fail("西太币余额不足，请先充值");
            LocalDateTime now = LocalDateTime.now();
            JsonObject p = new JsonObject();
            p.addProperty("Id", "pl-" + String.format("%04d", table("xtb_policies").size() + 1));
            p.addProperty("UserId", id(u));
            p.addProperty("PolicyNo", "XTB" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%02d", table("xtb_policies").size() % 100));
            p.addProperty("ScreenInsuranceId", text(service, "Id"));
            p.addProperty("ScreenInsuranceName", text(service, "Name"));
            for (String f : new String[]{"CustomerName", "Mobile", "IdCard", "ProductId", "ProductName", "PriceId", "Picture", "Video"}) {
                p.addProperty(f, text(body, f));
            }
            p.addProperty("Ime", text(body, "Imei"));
            p.addProperty("Amount", amount);
            p.addProperty("State", 0);
            p.addProperty("Reason", "");
            p.addProperty("AddTime", now.format(TIME));
            p.add("BeginTime", null);
            p.add("EndTime", null);
            table("xtb_policies").add(p);
            table("xtb_consumes").add(record("xc", "xtb_consumes", id(u), amount, 0, "保单录入 " + text(p, "PolicyNo")));
            return ok(text(p, "Id"));
        });

        // the services a policy can be of: [{ScreenInsuranceId, ScreenInsuranceName}]
        route("GET", "/api/v1/policy/release_screen_insurances", req -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : table("xtb_services")) {
                JsonObject t = new JsonObject();
                t.addProperty("ScreenInsuranceId", text(e.getAsJsonObject(), "Id"));
                t.addProperty("ScreenInsuranceName", text(e.getAsJsonObject(), "Name"));
                a.add(t);
            }
            return ok(a);
        });

        // the user's policies, newest first; ?state= (see above), keyWord (the customer's mobile or
        // the policy number, a part of it), screenInsuraceId, year, month, day (of AddTime)
        route("GET", "/api/v1/policy/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            Integer state = LIST_STATE.get(req.query.getOrDefault("state", "0"));
            String key = req.query.getOrDefault("keyWord", "");
            String type = req.query.getOrDefault("screenInsuraceId", "");
            String date = datePrefix(req.intQuery("year", 0), req.intQuery("month", 0), req.intQuery("day", 0));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : where("xtb_policies", "UserId", id(u))) {
                if (state != null && p.get("State").getAsInt() != state) continue;
                if (!key.isEmpty() && !text(p, "Mobile").contains(key) && !text(p, "PolicyNo").contains(key)) continue;
                if (!type.isEmpty() && !text(p, "ScreenInsuranceId").equals(type)) continue;
                if (!text(p, "AddTime").startsWith(date)) continue;
                all.add(p);
            }
            return listPage(newest(all), req);
        });

        // one policy of the user, with the terms of its service
        route("GET", "/api/v1/policy/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject p = find("xtb_policies", "Id", req.var("id"));
            if (p == null || !text(p, "UserId").equals(id(u))) return fail("保单不存在");
            JsonObject r = p.deepCopy();
            JsonObject s = find("xtb_services", "Id", text(p, "ScreenInsuranceId"));
            r.addProperty("ServiceTerms", s == null ? "" : text(s, "ServiceTerms"));
            return ok(r);
        });

        // the coin records, newest first; ?flow= 1 in, 0 out; beginTime, endTime (yyyy-MM-dd, both
        // days counted)
        route("GET", "/api/v1/tools/my/xt_consume_detail/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String flow = req.query.get("flow");
            String begin = req.query.getOrDefault("beginTime", "");
            String end = req.query.getOrDefault("endTime", "");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : where("xtb_consumes", "UserId", id(u))) {
                String day = text(c, "AddTime").substring(0, 10);
                if (flow != null && !text(c, "MoneyFlow").equals(flow)) continue;
                if (!begin.isEmpty() && day.compareTo(begin) < 0) continue;
                if (!end.isEmpty() && day.compareTo(end) > 0) continue;
                all.add(c);
            }
            return listPage(newest(all), req);
        });

        // ---- recharge items and paying them ----

        // the items of a type (0 XTB coins), by Sort
        route("GET", "/api/v1/recharge_item/{type}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> items = new ArrayList<>(where("recharge_items", "Type", req.var("type")));
            items.sort(Comparator.comparingInt((JsonObject i) -> i.get("Sort").getAsInt()));
            return ok(arr(items));
        });

        // {Type 41 Alipay / 42 WeChat, RechargeId}: a waiting pay order and the signed request of
        // its SDK
        route("POST", "/api/v1/recharge", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject item = find("recharge_items", "RechargeId", text(body, "RechargeId"));
            if (item == null) return fail("请选择充值项");
            String type = text(body, "Type");
            if (!type.equals("41") && !type.equals("42")) return fail("暂不支持该支付方式");
            JsonObject o = new JsonObject();
            o.addProperty("PayOrderNo", "RC" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%03d", table("recharge_orders").size() + 1));
            o.addProperty("UserId", id(u));
            o.addProperty("RechargeId", text(item, "RechargeId"));
            o.addProperty("ItemType", item.get("Type").getAsInt());
            o.addProperty("PayType", Integer.parseInt(type));
            o.addProperty("Amount", num(item, "Amount"));
            o.addProperty("Status", 1);
            o.addProperty("AddTime", LocalDateTime.now().format(TIME));
            table("recharge_orders").add(o);
            JsonObject r = new JsonObject();
            r.addProperty("PayOrderNo", text(o, "PayOrderNo"));
            if (type.equals("41")) {
                r.addProperty("AlipaySign", "out_trade_no=\"" + text(o, "PayOrderNo") + "\"&total_fee=\"" + money(num(item, "Amount")).toPlainString() + "\"&sign_type=\"RSA\"");
            } else {
                JsonObject wx = new JsonObject();
                wx.addProperty("appid", "YOUR_WECHAT_APP_ID");
                wx.addProperty("partnerid", "1900000000");
                wx.addProperty("prepayid", "wx" + text(o, "PayOrderNo"));
                wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.addProperty("packageval", "Sign=WXPay");
                wx.addProperty("sign", "stand-in");
                r.addProperty("WxSign", wx.toString());
            }
            return ok(r);
        });
    }

    // ---- helpers ----

    private static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static BigDecimal num(JsonObject o, String field) {
        String t = text(o, field);
        return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
    }

    private static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    /** A user's total of a table of money records: MoneyFlow 1 in, 0 out. */
    private static BigDecimal sum(String table, String userId) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject r : where(table, "UserId", userId)) {
            total = r.get("MoneyFlow").getAsInt() == 0 ? total.subtract(num(r, "Amount")) : total.add(num(r, "Amount"));
        }
        return money(total);
    }

    /** A new money record of a table, now. */
    private static JsonObject record(String prefix, String table, String userId, BigDecimal amount, int flow, String remark) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject r = new JsonObject();
        r.addProperty("Id", prefix + "-" + String.format("%04d", table(table).size() + 1));
        r.addProperty("UserId", userId);
        r.addProperty("Amount", money(amount));
        r.addProperty("MoneyFlow", flow);
        r.addProperty("Remark", remark);
        r.addProperty("AddTime", now.format(TIME));
        r.addProperty("AddTimeStr", now.format(TIME_STR));
        return r;
    }

    /** A customer of the store by a field (Id or Mobile). */
    private static JsonObject customer(String userId, String field, String value) {
        for (JsonObject c : where("union_customers", "UserId", userId)) {
            if (text(c, field).equals(value)) return c;
        }
        return null;
    }

    /** "yyyy", "yyyy-MM" or "yyyy-MM-dd" of the parts given (0 left out), "" for none. */
    private static String datePrefix(int year, int month, int day) {
        if (year <= 0) return "";
        if (month <= 0) return String.valueOf(year);
        if (day <= 0) return String.format("%d-%02d", year, month);
        return LocalDate.of(year, month, day).toString();
    }

    private static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparing((JsonObject o) -> text(o, "AddTime")).reversed());
        return out;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** One page ({pageIndex}/{pageSize}, from 1) as the getPage callers read it: beside IsSucc. */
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
}
