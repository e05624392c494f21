/*
 * Serves the ordering endpoints as JSON read from and written to StubServer tables, with routes
 * registered by register(). The submit route turns each seller item into one unpaid order. It
 * prices that order from the matching cart entries, using part tiers and the VIP price, and adds
 * freight from the chosen express template. Only after every item passes its checks are the orders
 * stored and the bought entries taken out of the cart. The go_pay route adds up the orders and
 * subtracts the cards into a waiting pay order. Balance payment by the payment route then calls
 * paid(), which marks the orders and draws down the cards.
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
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordering: the confirm-order screen (addresses, express templates, submit), discounts and
 * logistics (dis_log, go_pay), the cashier page and desk (cashier, pay password, payment, the pay
 * order's state and cash back), coupons and CXT cards. The cart routes are StartRoutes'.
 * Data: ordering.json (addresses, user_express, shippers, orders, pay_passwords, coupons, xtcards).
 * Orders go into "orders" with UserId and Status ("10" not paid, "20" paid and not sent) in the
 * shape of model/OrderInfo, their lines in Details (model/OrderListInfo); a payment is a record
 * of "pay_orders" {PayOrderNo, UserId, OrderIds, XtCardIds, OrderMoney, CardMoney, IsGift, Status
 * 1 waiting, 2 paid}.
 */
final class OrderingRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private OrderingRoutes() {
    }

    static void register() {
        // ---- confirm order ----

        // the user's addresses (model/UserAddress)
        route("GET", "/api/v1/user_address", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return ok(arr(where("addresses", "UserId", id(u))));
        });

        // the express templates of the sellers named in the body (a JSON array of seller ids)
        route("POST", "/api/v1/user_express/list_area_muli", req -> {
            List<String> sellers = strings(JsonParser.parseString(req.body).getAsJsonArray());
            JsonArray a = new JsonArray();
            for (JsonElement e : table("user_express")) {
                JsonObject t = e.getAsJsonObject();
                if (sellers.contains(text(t, "UserId")) && !bool(t, "IsDelete")) a.add(t);
            }
            return ok(a);
        });

        // {AddressId, Remark, IsInvoice, InvoiceTitle, Items:[{SellerId, Remark, UserExpressId,
        // Carts:[{CartId, DetailIds}]}]}: one order per seller from the user's cart entries (a part
        // entry with the details listed) or buy-now entries (onekey_carts), which leave the cart.
        // ReObj: the new orders' ids.
        route("POST", "/api/v1.0/orders/submit", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject address = null;
            for (JsonObject a : where("addresses", "UserId", id(u))) {
                if (text(a, "Id").equals(text(body, "AddressId"))) address = a;
            }
            if (address == null) return fail("请选择收货地址");
            JsonArray items = body.getAsJsonArray("Items");
            if (items == null || items.size() == 0) return fail("请选择要购买的商品");
            boolean vip = vip(u);
            List<JsonObject> orders = new ArrayList<>();
            for (JsonElement ie : items) {
                JsonObject item = ie.getAsJsonObject();
                String orderId = "o-" + System.currentTimeMillis() + "-" + (orders.size() + 1);
                JsonArray lines = new JsonArray();
                double goods = 0;
                int count = 0;
                double weight = 0;
                boolean gift = false;
                for (JsonElement ce : item.getAsJsonArray("Carts")) {
                    JsonObject sc = ce.getAsJsonObject();
                    JsonObject c = cart(u, text(sc, "CartId"));
                    if (c == null || !text(c, "SellerId").equals(text(item, "SellerId"))) return fail("购物车商品已失效，请刷新进货单");
                    boolean plus = vip && bool(c, "IsPlusPrice");
                    gift = gift || bool(c, "IsGift");
                    if (bool(c, "IsStandard")) {
                        int n = c.get("BuyCount").getAsInt();
                        double price = num(c, plus ? "VipPrice" : "Price");
                        lines.add(line(orderId, c, n, price, text(c, "SkuName"), null));
                        goods += n * price;
                        count += n;
                        weight += n * num(c, "ProductWeight");
                    } else {
                        List<String> wanted = strings(sc.getAsJsonArray("DetailIds"));
                        List<JsonObject> details = new ArrayList<>();
                        int n = 0;
                        for (JsonElement de : c.getAsJsonArray("Details")) {
                            JsonObject d = de.getAsJsonObject();
                            if (wanted.contains(text(d, "Id"))) {
                                details.add(d);
                                n += d.get("Count").getAsInt();
                            }
                        }
                        if (details.isEmpty() || details.size() != wanted.size()) return fail("购物车商品已失效，请刷新进货单");
                        double price = tierPrice(c.getAsJsonArray("Prices"), n, plus);
                        for (JsonObject d : details) {
                            lines.add(line(orderId, c, d.get("Count").getAsInt(), price, label(d), d));
                        }
                        goods += n * price;
                        count += n;
                        weight += n * num(c, "ProductWeight");
                    }
                }
                double freight = 0;
                JsonObject express = find("user_express", "Id", text(item, "UserExpressId"));
                if (express != null) freight = freight(express, count, weight);
                JsonObject store = find("stores", "SellerId", text(item, "SellerId"));
                JsonObject o = new JsonObject();
                o.addProperty("Id", orderId);
                o.addProperty("OrderNo", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (orders.size() + 1));
                o.addProperty("UserId", id(u));
                o.addProperty("UserName", text(u, "MemberName"));
                o.addProperty("SellerId", text(item, "SellerId"));
                o.addProperty("SellerName", store == null ? "" : text(store, "StoreName"));
                o.addProperty("Status", "10");
                o.addProperty("CreateDate", now());
                o.addProperty("TotalCount", count);
                o.addProperty("TotalPrice", money(goods));
                o.addProperty("TotalFreight", money(freight));
                o.addProperty("FreightPayable", money(freight));
                o.addProperty("Total", money(goods + freight));
                o.addProperty("PayPrice", 0);
                o.addProperty("DiscountMoney", 0);
                o.addProperty("IsCod", false);
                o.addProperty("IsGift", gift);
                o.addProperty("Remark", text(item, "Remark"));
                o.addProperty("UserExpressId", text(item, "UserExpressId"));
                o.addProperty("ShipperCode", "");
                o.addProperty("IsInvoice", bool(body, "IsInvoice"));
                o.addProperty("InvoiceTitle", text(body, "InvoiceTitle"));
                o.addProperty("Consignee", text(address, "Contacts"));
                o.addProperty("Mobile", text(address, "Mobile"));
                o.addProperty("Address", text(address, "ProvinceName") + text(address, "CityName") + text(address, "RegionName")
                        + text(address, "CountyName") + text(address, "Address"));
                o.add("UserAddress", address.deepCopy());
                o.add("Details", lines);
                orders.add(o);
            }
            // every entry checked: now the orders are stored and the entries leave the cart
            JsonArray ids = new JsonArray();
            for (JsonObject o : orders) {
                table("orders").add(o);
                ids.add(o.get("Id"));
            }
            for (JsonElement ie : items) {
                for (JsonElement ce : ie.getAsJsonObject().getAsJsonArray("Carts")) {
                    JsonObject sc = ce.getAsJsonObject();
                    JsonObject c = cart(u, text(sc, "CartId"));
                    if (!bool(c, "IsStandard")) {
                        List<String> bought = strings(sc.getAsJsonArray("DetailIds"));
                        JsonArray details = c.getAsJsonArray("Details");
                        for (int k = details.size() - 1; k >= 0; k--) {
                            if (bought.contains(text(details.get(k).getAsJsonObject(), "Id"))) details.remove(k);
                        }
                        if (details.size() > 0) continue;
                    }
                    if (!table("carts").remove(c)) table("onekey_carts").remove(c);
                }
            }
            return ok(ids);
        });

        // ---- discount and logistics ----

        // the orders' money, the user's usable coupons and CXT cards, and the shippers to choose
        route("POST", "/api/v3/orders/dis_log", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> orders = userOrders(u, strings(JsonParser.parseString(req.body).getAsJsonArray()));
            if (orders == null) return fail("订单不存在");
            double money = 0;
            String shipper = null;
            for (JsonObject o : orders) {
                money += num(o, "Total");
                if (!text(o, "ShipperCode").isEmpty()) shipper = text(o, "ShipperCode");
            }
            JsonObject r = new JsonObject();
            r.addProperty("OrderMoney", money(money));
            r.addProperty("VipDiscountMoney", 0);
            r.addProperty("UseCoupon", couponsOf(u, 0).size());
            r.addProperty("UseXtCount", cardsOf(u, 0).size());
            r.addProperty("ShipperCode", shipper);
            r.add("Expresses", arr(where("shippers", null, null)));
            return ok(r);
        });

        // {OrderIds, XtCardIds, ShipperCode}: a pay order for the orders, less what the cards hold
        route("POST", "/api/v3/orders/go_pay", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            List<JsonObject> orders = userOrders(u, strings(body.getAsJsonArray("OrderIds")));
            if (orders == null) return fail("订单不存在");
            if (find("shippers", "Code", text(body, "ShipperCode")) == null) return fail("请选择配送物流");
            double money = 0;
            boolean gift = false;
            for (JsonObject o : orders) {
                if (!text(o, "Status").equals("10")) return fail("订单" + text(o, "OrderNo") + "已支付或已取消");
                money += num(o, "Total");
                gift = gift || bool(o, "IsGift");
            }
            List<String> cardIds = strings(body.getAsJsonArray("XtCardIds"));
            double cards = 0;
            for (String cid : cardIds) {
                JsonObject card = null;
                for (JsonObject c : cardsOf(u, 0)) if (text(c, "Id").equals(cid)) card = c;
                if (card == null) return fail("讯通卡不可用");
                cards += num(card, "UsePrice");
            }
            for (JsonObject o : orders) o.addProperty("ShipperCode", text(body, "ShipperCode"));
            double cardMoney = Math.min(cards, money);
            JsonObject p = new JsonObject();
            p.addProperty("PayOrderNo", "P" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (table("pay_orders").size() + 1));
            p.addProperty("UserId", id(u));
            p.add("OrderIds", body.getAsJsonArray("OrderIds"));
            p.add("XtCardIds", body.getAsJsonArray("XtCardIds"));
            p.addProperty("OrderMoney", money(money - cardMoney));
            p.addProperty("CardMoney", money(cardMoney));
            p.addProperty("IsGift", gift);
            p.addProperty("Status", 1);
            table("pay_orders").add(p);
            return ok(p.get("PayOrderNo"));
        });

        // the cashier page (m.shop.example) that go_pay opens: its links call the app's bridge
        // (WebViewActivity.CallFromJS.HtmlcallJava) to open the cashier desk or the transfer page
        route("GET", "/usercenter/pay/cashier", req -> {
            JsonObject t = find("tokens", "Token", req.query.get("token"));
            JsonObject p = find("pay_orders", "PayOrderNo", req.query.get("orderno"));
            if (t == null || p == null || !text(p, "UserId").equals(text(t, "UserId"))) {
                return "<html><body><p>支付单不存在</p></body></html>";
            }
            String params = "PayId=" + text(p, "PayOrderNo") + "&orderIds=" + p.getAsJsonArray("OrderIds");
            return "<html><head><meta charset=\"utf-8\"><title>收银台</title><script>\n"
                    + "function pay(){callFromJS.HtmlcallJava('com.raltetor.txg.offer.cashierdesk.CashierDeskActivity','" + params + "',true);}\n"
                    + "function transfer(){callFromJS.HtmlcallJava('com.raltetor.txg.offer.cashierdesk.OrderTransferPayActivity','',false);}\n"
                    + "</script></head><body><p>应付金额：¥" + String.format("%.2f", num(p, "OrderMoney")) + "</p>\n"
                    + "<button onclick=\"pay()\">在线支付</button> <button onclick=\"transfer()\">转账支付</button></body></html>";
        });

        // ---- cashier desk ----

        // the body is the pay order number as a JSON string
        route("POST", "/api/v3/orders/cashier", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject p = payOrder(u, JsonParser.parseString(req.body).getAsString());
            if (p == null) return fail("支付单不存在");
            JsonObject account = find("witness_accounts", "UserId", id(u));
            JsonObject r = new JsonObject();
            r.addProperty("OrderMoney", num(p, "OrderMoney"));
            r.addProperty("Balance", account == null ? 0 : num(account, "TotalBalance"));
            r.addProperty("IsHasPaypwd", find("pay_passwords", "UserId", id(u)) != null);
            r.addProperty("IsCod", false);
            r.addProperty("IsGift", bool(p, "IsGift"));
            r.addProperty("FeeRate", 0.006);
            r.addProperty("CodFeeRate", 0.01);
            r.addProperty("VipDiscountMoney", 0);
            r.addProperty("Discount", 0);
            r.addProperty("DiscountPer", 0);
            r.addProperty("MinBalance", 0);
            r.addProperty("BalanceMsg", "");
            r.addProperty("QucikMsg", "");
            r.addProperty("CodMsg", "");
            r.addProperty("Cue", "");
            return ok(r);
        });

        // the user's cards for quick pay: {Models:[model/UserCardInfo]} from table "bank_cards"
        route("GET", "/api/v1/orange_e/all_pay_banks", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject r = new JsonObject();
            r.add("Models", arr(where("bank_cards", "UserId", id(u))));
            return ok(r);
        });

        // GET: has the user a pay password; POST ?paypwd=: is it this one
        route("GET", "/api/v1/user_account/check_paypwd", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return find("pay_passwords", "UserId", id(u)) == null ? fail("未设置支付密码") : ok(true);
        });
        route("POST", "/api/v1/user_account/check_paypwd", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject pwd = find("pay_passwords", "UserId", id(u));
            if (pwd == null) return fail("未设置支付密码");
            return text(pwd, "PayPwd").equals(req.query.get("paypwd")) ? ok(true) : fail("支付密码错误");
        });

        // {PayMode, PayOrderNo, Code, OpenId}: 0 pays from the balance at once; 41 Alipay and 42
        // WeChat get the signed request for their SDKs, and the pay order stays waiting
        route("POST", "/api/v3/orders/payment", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject p = payOrder(u, text(body, "PayOrderNo"));
            if (p == null) return fail("支付单不存在");
            if (p.get("Status").getAsInt() != 1) return fail("该支付单已支付");
            int mode = body.get("PayMode").getAsInt();
            JsonObject r = new JsonObject();
            r.addProperty("IsSendSms", false);
            r.addProperty("PayOrderNo", text(p, "PayOrderNo"));
            if (mode == 41 || mode == 42) {
                if (mode == 41) {
                    r.addProperty("AlipaySign", "out_trade_no=\"" + text(p, "PayOrderNo") + "\"&total_fee=\"" + String.format("%.2f", num(p, "OrderMoney")) + "\"&sign_type=\"RSA\"");
                } else {
                    JsonObject wx = new JsonObject();
                    wx.addProperty("appid", "YOUR_WECHAT_APP_ID");
                    wx.addProperty("partnerid", "1900000000");
                    wx.addProperty("prepayid", "wx" + text(p, "PayOrderNo"));
                    wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                    wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    wx.addProperty("packageval", "Sign=WXPay");
                    wx.addProperty("sign", "stand-in");
                    r.addProperty("WxSign", wx.toString());
                }
                return ok(r);
            }
            if (mode != 0) return fail("暂不支持该支付方式");
            JsonObject account = find("witness_accounts", "UserId", id(u));
            double money = num(p, "OrderMoney");
            double balance = account == null ? 0 : num(account, "TotalBalance");
            if (balance < money) return fail("余额不足");
            account.addProperty("TotalBalance", String.format("%.2f", money(balance - money)));
            paid(u, p, "余额支付");
            return ok(r);
        });

        // a pay order's state: 1 waiting, 2 paid
        route("GET", "/api/v1/pay_order/{payOrderNo}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject p = payOrder(u, req.var("payOrderNo"));
            return p == null ? fail("支付单不存在") : ok(p.get("Status").getAsInt());
        });

        // the cash back a paid pay order earned (model/CashbackRecordModel), from "cash_backs"
        route("GET", "/api/v2/pay_order/cash_back/{payOrderNo}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return ok(arr(where("cash_backs", "PayOrderNo", req.var("payOrderNo"))));
        });

        // ---- coupons ----

        // the user's coupons of one state (0 usable, 1 used, 3 expired); the callers read
        // "ArrayList" beside IsSucc
        route("GET", "/api/v1/coupon/{pageIndex}/{pageSize}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<JsonObject> all = couponsOf(u, req.intQuery("state", 0));
            int size = Integer.parseInt(req.var("pageSize"));
            int from = Math.max(0, (Integer.parseInt(req.var("pageIndex")) - 1) * size);
            JsonArray a = new JsonArray();
            for (int i = from; i < all.size() && i < from + size; i++) a.add(all.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("IsSucc", true);
            o.addProperty("Message", "");
            o.addProperty("Code", "0000");
            o.add("ArrayList", a);
            o.addProperty("TotalCount", all.size());
            return o.toString();
        });

        route("DELETE", "/api/v1/coupon/del/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            for (JsonObject c : where("coupons", "UserId", id(u))) {
                if (text(c, "Id").equals(req.var("id"))) {
                    table("coupons").remove(c);
                    return ok(true);
                }
            }
            return fail("优惠券不存在");
        });

        // ---- CXT cards ----

        // the user's cards of one state: 0 usable, 1 used up, 2 expired
        route("GET", "/api/v1/xtcard/list/{state}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return ok(arr(cardsOf(u, Integer.parseInt(req.var("state")))));
        });

        // the cards the user can pay with now
        route("GET", "/api/v1/xtcard/can_use", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return ok(arr(cardsOf(u, 0)));
        });

        // binds the unbound card whose password is the last path segment
        route("POST", "/api/v1/xtcard/bind/{pwd}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject card = find("xtcards", "CardPwd", req.var("pwd").toUpperCase());
            if (card == null) return fail("卡密码错误");
            if (!text(card, "UserId").isEmpty()) return fail("该卡已被绑定");
            card.addProperty("UserId", id(u));
            card.addProperty("AssignTime", now());
            return ok(true);
        });

        // deletes the user's cards listed in ?ids=a,b
        route("DELETE", "/api/v1/xtcard/del_xtc", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            List<String> ids = java.util.Arrays.asList(req.query.getOrDefault("ids", "").split(","));
            int n = 0;
            for (JsonObject c : where("xtcards", "UserId", id(u))) {
                if (ids.contains(text(c, "Id"))) {
                    table("xtcards").remove(c);
                    n++;
                }
            }
            return n == 0 ? fail("请选择要删除的讯通卡") : ok(n);
        });
    }

    // ---- the rules ----

    /** A part's unit price: the tier of the highest MinCount that the count reaches (else the first). */
    private static double tierPrice(JsonArray prices, int count, boolean vip) {
        double price = 0;
        for (int i = 0; i < prices.size(); i++) {
            JsonObject t = prices.get(i).getAsJsonObject();
            if (i == 0 || count >= t.get("MinCount").getAsInt()) price = num(t, vip ? "VipPrice" : "Price");
        }
        return price;
    }

    /**
     * A template's freight: Type 1 by pieces, Type 0 by weight (grams, the template in kg); Price
     * covers up to Standard, each started step of Additional beyond it adds AdditionalPrice.
     */
    private static double freight(JsonObject t, int count, double grams) {
        double amount = t.get("Type").getAsInt() == 1 ? count : grams / 1000;
        if (amount <= 0) return 0;
        double f = num(t, "Price");
        if (amount > num(t, "Standard")) f += Math.ceil((amount - num(t, "Standard")) / num(t, "Additional")) * num(t, "AdditionalPrice");
        return f;
    }

    /** Marks a pay order paid: its orders wait to be sent, its cards give what they held. */
    private static void paid(JsonObject u, JsonObject p, String how) {
        p.addProperty("Status", 2);
        double cardMoney = num(p, "CardMoney");
        for (JsonObject c : where("xtcards", "UserId", id(u))) {
            if (strings(p.getAsJsonArray("XtCardIds")).contains(text(c, "Id")) && cardMoney > 0) {
                double take = Math.min(cardMoney, num(c, "UsePrice"));
                c.addProperty("UsePrice", money(num(c, "UsePrice") - take));
                cardMoney -= take;
            }
        }
        for (JsonObject o : userOrders(u, strings(p.getAsJsonArray("OrderIds")))) {
            o.addProperty("Status", "20");
            o.addProperty("PayTime", now());
            o.addProperty("PayMentName", how);
            o.addProperty("PayMentId", text(p, "PayOrderNo"));
            o.addProperty("PayPrice", num(o, "Total"));
        }
    }

    // ---- lookups ----

    private static JsonObject cart(JsonObject u, String cartId) {
        for (JsonObject c : where("carts", "UserId", id(u))) if (text(c, "Id").equals(cartId)) return c;
        for (JsonObject c : where("onekey_carts", "UserId", id(u))) if (text(c, "Id").equals(cartId)) return c;
        return null;
    }

    /** The user's orders of these ids, or null when one isn't the user's. */
    private static List<JsonObject> userOrders(JsonObject u, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String oid : ids) {
            JsonObject o = find("orders", "Id", oid);
            if (o == null || !text(o, "UserId").equals(id(u))) return null;
            out.add(o);
        }
        return out.isEmpty() ? null : out;
    }

    private static JsonObject payOrder(JsonObject u, String no) {
        JsonObject p = find("pay_orders", "PayOrderNo", no);
        return p == null || !text(p, "UserId").equals(id(u)) ? null : p;
    }

    private static List<JsonObject> couponsOf(JsonObject u, int state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("coupons", "UserId", id(u))) if (c.get("Status").getAsInt() == state) out.add(c);
        return out;
    }

    /** State 0 usable (money left, not expired), 1 used up, 2 expired with money left. */
    private static List<JsonObject> cardsOf(JsonObject u, int state) {
        List<JsonObject> out = new ArrayList<>();
        String now = now();
        for (JsonObject c : where("xtcards", "UserId", id(u))) {
            int s = num(c, "UsePrice") <= 0 ? 1 : text(c, "ExpireTime").compareTo(now) <= 0 ? 2 : 0;
            if (s == state) out.add(c);
        }
        return out;
    }

    private static boolean vip(JsonObject u) {
        JsonObject v = find("vips", "UserId", id(u));
        return v != null && bool(v, "VipIsValid");
    }

    /** An order line (model/OrderListInfo) of a cart entry, or of one detail of a part entry. */
    private static JsonObject line(String orderId, JsonObject c, int n, double price, String skuName, JsonObject detail) {
        JsonObject l = new JsonObject();
        l.addProperty("Id", orderId + "-" + (detail == null ? text(c, "Id") : text(detail, "Id")));
        l.addProperty("OrderId", orderId);
        l.addProperty("RProductId", text(c, "RProductId"));
        l.addProperty("ProductName", text(c, "ProductName"));
        l.addProperty("RProductName", text(c, "Title"));
        l.addProperty("Title", text(c, "Title"));
        l.addProperty("ProductImg", text(c, "ProductImg"));
        l.addProperty("SellerId", text(c, "SellerId"));
        l.addProperty("UserId", text(c, "UserId"));
        l.addProperty("SkuId", text(c, "SkuId"));
        l.addProperty("SkuName", skuName);
        l.addProperty("Summary", text(c, "Summary"));
        l.addProperty("IsStandard", bool(c, "IsStandard"));
        l.addProperty("BuyCount", n);
        l.addProperty("Price", money(price));
        l.addProperty("Total", String.format("%.2f", n * price));
        l.addProperty("CreateDate", now());
        l.addProperty("IsAccess", false);
        if (detail != null) {
            l.addProperty("OrderDetailSkuId", text(detail, "SkuId"));
            l.addProperty("PartsSkuName", text(detail, "SkuName"));
            l.addProperty("PartsSkuValue", text(detail, "Value"));
            l.addProperty("PartsCount", n);
            l.addProperty("PartsPrice", money(price));
        }
        if (c.has("AddiAttributes")) l.add("AddiAttributes", c.get("AddiAttributes").deepCopy());
        return l;
    }

    /** A part detail's label: "颜色:黑色" from "s-color|颜色" and "v-black|黑色" (";" between several). */
    private static String label(JsonObject d) {
        String[] names = text(d, "SkuName").split(";");
        String[] values = text(d, "Value").split(";");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length && i < values.length; i++) {
            if (sb.length() > 0) sb.append(';');
            sb.append(after(names[i])).append(':').append(after(values[i]));
        }
        return sb.toString();
    }

    private static String after(String s) {
        return s.substring(s.indexOf('|') + 1);
    }

    // ---- helpers ----

    private static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    private static double num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && !o.get(field).getAsString().isEmpty() ? o.get(field).getAsDouble() : 0;
    }

    private static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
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
