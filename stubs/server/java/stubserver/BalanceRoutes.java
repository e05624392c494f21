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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Balance, recharge, transfer and bank cards: the account details (pay_order/user_in_out), recharge
 * numbers and requests (user_recharge), the quick recharge by card (quick_pay/sms and pay,
 * orange_e/sms and check_sms: the bank can't be had, so the pay order stays waiting, i.e. unpaid),
 * the withdrawal to a cash-account card (witness/withdraw_no_sms), the cash-account cards
 * (witness/*), the quick-pay and large-amount cards (quick_pay/open_bank and close_bank,
 * orange_e/bind, bind_result, delete_card). The balance itself is StartRoutes' witness/balance, the
 * quick-pay card list OrderingRoutes' orange_e/all_pay_banks, the pay password MemberRoutes' and
 * OrderingRoutes' (table "pay_passwords"), a pay order's state OrderingRoutes' pay_order/{no}.
 * Data: balance.json (witness_accounts, account_details, company_accounts, recharges, bank_cards
 * (model/UserCardInfo, SupportType 1 quick pay, 2 large amount), witness_cards (the same shape),
 * sup_banks (model/BankInfo), issue_card_codes (model/CardIssuingCodeModel)).
 * A card being bound is a record of "bank_card_applies" {Id, UserId, Kind witness/large, AccNo,
 * Mobile, …} until the code sent to its Mobile (table "sms_codes", as MemberRoutes keeps them) is
 * given back; a recharge by card is a record of "pay_orders" with Kind "recharge".
 */
final class BalanceRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Random RANDOM = new Random();
    /** Type of the codes this area sends: 5 binding a card, 6 paying a recharge by card. */
    private static final int CODE_BIND = 5;
    private static final int CODE_PAY = 6;

    private BalanceRoutes() {
    }

    static void register() {
        // stand-in for the union-pay gateway that the app's bank.html posts its form to: the bank
        // can't be had here, so nothing is bound or paid and the page offers the way back
        route("POST", "/unionpay/gateway", req -> "<html><body><p>银联服务暂不可用，未完成绑卡或支付。</p>"
                + "<button onclick=\"Android.exitbank()\">返回</button></body></html>");

        // ---- balance and account details ----

        // one page of the user's account details (model/AccountInfo), newest first; ?flow= 0
        // income, 1 spending, none all. The caller reads ArrayList and TotalCount beside IsSucc.
        route("GET", "/api/v1/pay_order/user_in_out/{pageIndex}/{pageSize}/{userId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String flow = req.query.get("flow");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject d : where("account_details", "UserId", id(u))) {
                if (flow == null || flow.isEmpty() || text(d, "MoneyFlow").equals(flow)) all.add(d);
            }
            all.sort(Comparator.comparing((JsonObject d) -> text(d, "AddTime")).reversed());
            int pageIndex = Integer.parseInt(req.var("pageIndex"));
            int pageSize = Integer.parseInt(req.var("pageSize"));
            JsonArray a = new JsonArray();
            for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < all.size() && i < pageIndex * pageSize; i++) a.add(all.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("IsSucc", true);
            o.addProperty("Message", "");
            o.addProperty("Code", "0000");
            o.add("ArrayList", a);
            o.addProperty("TotalCount", all.size());
            return o.toString();
        });

        // ---- recharge ----

        // a new recharge number and the address of the computer site where it is paid
        route("GET", "/api/v1/user_recharge/recharge_no", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject n = new JsonObject();
            n.addProperty("RechargeNumber", "CZ" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                    + String.format("%04d", table("recharge_numbers").size() + 1));
            n.addProperty("UserId", id(u));
            n.addProperty("Url", "https://www.offer.example/usercenter/recharge");
            table("recharge_numbers").add(n);
            return ok(n);
        });

        // the company's accounts that an offline transfer goes to (model/CompanyAccountInfo)
        route("GET", "/api/v1/user_recharge/company_accounts", req -> {
            if (user(req) == null) return unauthorized();
            return ok(table("company_accounts"));
        });

        // {Type (0 offline transfer, 1 Alipay transfer), RechargeNumber, Money, Remark, AccountInfo,
        // Imgs}: a recharge request, waiting to be examined (Status 0)
        route("POST", "/api/v1/user_recharge", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject r = req.json();
            r.addProperty("Id", "rc-" + String.format("%04d", table("recharges").size() + 1));
            r.addProperty("UserId", id(u));
            r.addProperty("Status", 0);
            r.addProperty("AddTime", now());
            table("recharges").add(r);
            return ok(true);
        });

        // {OpenId, TransType, Amount}: a recharge by a quick-pay card; the code goes to the card's
        // telephone, the reply is the pay order number
        route("POST", "/api/v1/quick_pay/sms", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject card = card(u, "OpenId", text(body, "OpenId"), 1);
            return card == null ? fail("银行卡不存在") : ok(rechargeOrder(u, card, body));
        });

        // {PayType, OpenId (the card's CardId), TransType, Amount}: the same by a large-amount card
        route("POST", "/api/v1/orange_e/sms", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject card = card(u, "CardId", text(body, "OpenId"), 2);
            return card == null ? fail("银行卡不存在") : ok(rechargeOrder(u, card, body));
        });

        // {OpenId, PayOrderId, TransType, Code}: the code is checked and the payment handed to the
        // bank, which can't be had here: the pay order stays waiting (unpaid)
        route("POST", "/api/v1/quick_pay/pay", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            return payRecharge(u, text(body, "PayOrderId"), text(body, "Code"));
        });

        // {VCode, TradeNo}: the same for a large-amount card
        route("POST", "/api/v1/orange_e/check_sms", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            return payRecharge(u, text(body, "TradeNo"), text(body, "VCode"));
        });

        // ---- transfer out ----

        // the user's cash-account cards (model/UserCardInfo)
        route("POST", "/api/v1/witness/cards", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return ok(arr(where("witness_cards", "UserId", id(u))));
        });

        // {Amount, UserCardId, PayPassword}: takes the amount from the balance (and from what may
        // be transferred out) to the card, and lists it among the account details
        route("POST", "/api/v1/witness/withdraw_no_sms", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject pwd = find("pay_passwords", "UserId", id(u));
            if (pwd == null) return fail("未设置支付密码");
            if (!text(pwd, "PayPwd").equals(text(body, "PayPassword"))) return fail("支付密码错误");
            JsonObject card = null;
            for (JsonObject c : where("witness_cards", "UserId", id(u))) if (text(c, "Id").equals(text(body, "UserCardId"))) card = c;
            if (card == null) return fail("银行卡不存在");
            JsonObject account = find("witness_accounts", "UserId", id(u));
            if (account == null) return fail("尚未开通资金账户");
            BigDecimal amount = new BigDecimal(text(body, "Amount"));
            BigDecimal balance = new BigDecimal(text(account, "TotalBalance"));
            BigDecimal out = new BigDecimal(text(account, "TotalTranOutAmount"));
            if (amount.compareTo(out) > 0 || amount.compareTo(balance) > 0) return fail("可提现余额不足");
            account.addProperty("TotalBalance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
            account.addProperty("TotalTranOutAmount", out.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
            String accNo = text(card, "AccNo");
            JsonObject d = new JsonObject();
            d.addProperty("Id", "ad-" + String.format("%04d", table("account_details").size() + 1));
            d.addProperty("UserId", id(u));
            d.addProperty("OrderNo", "TX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            d.addProperty("TransTypeStr", "提现");
            d.addProperty("MoneyFlow", 1);
            d.addProperty("PayMoney", amount);
            d.addProperty("OrderMoney", amount);
            d.addProperty("Fee", 0);
            d.addProperty("Remark", "转出至" + text(card.getAsJsonObject("BankInfo"), "BankName") + "(尾号" + accNo.substring(Math.max(0, accNo.length() - 4)) + ")");
            d.addProperty("PayState", 2);
            d.addProperty("AddTime", now());
            table("account_details").add(d);
            return ok(true);
        });

        // ---- cash-account cards ----

        // the banks a cash-account card can be of (model/BankInfo)
        route("GET", "/api/v1/witness/sup_banks", req -> ok(table("sup_banks")));

        // {AccId, RealName, SuperCode, Type, IdType, IdCode, Mobile}: a card to bind (sent again, the
        // same application); a code goes to Mobile, the reply is the application's id
        route("POST", "/api/v1/witness/open_bank", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject bank = find("sup_banks", "SupCode", text(body, "SuperCode"));
            if (bank == null) return fail("请选择开户银行");
            JsonObject a = apply(u, "witness", text(body, "AccId"));
            a.addProperty("RealName", text(body, "RealName"));
            a.addProperty("IdCode", text(body, "IdCode"));
            a.addProperty("Mobile", text(body, "Mobile"));
            a.add("BankInfo", bank.deepCopy());
            sendCode(text(body, "Mobile"), CODE_BIND);
            return ok(text(a, "Id"));
        });

        // {AccId, Code, UserCardsId}: the code sent for the application binds its card
        route("POST", "/api/v1/witness/check_sms", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject a = applied(u, "witness", text(body, "UserCardsId"));
            if (a == null) return fail("绑卡申请不存在");
            if (!codeRight(text(a, "Mobile"), text(body, "Code"))) return fail("验证码错误");
            table("witness_cards").add(newCard(u, a, "wc-", "01", text(a, "AccNo"), 0));
            return ok(true);
        });

        // /{card id}: unbinds a cash-account card
        route("POST", "/api/v1/witness/close_bank/{id}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return remove(u, "witness_cards", "Id", req.var("id"));
        });

        // ---- quick-pay and large-amount cards ----

        // a new quick-pay binding on the union-pay page: {NoticeUrl, OrigCode, SignCode, ReturnUrl}
        // that UnionPayActivity hands to its page; the binding order is kept in "quick_pay_opens"
        route("POST", "/api/v1/quick_pay/open_bank", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject o = new JsonObject();
            o.addProperty("UserId", id(u));
            o.addProperty("OrigCode", "QB" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                    + String.format("%04d", table("quick_pay_opens").size() + 1));
            o.addProperty("SignCode", Integer.toHexString((id(u) + text(o, "OrigCode")).hashCode()));
            o.addProperty("NoticeUrl", "https://api.cardpay.example/api/v1/quick_pay/notice");
            o.addProperty("ReturnUrl", "https://m.cardpay.example/usercenter/mybankcard/mybankcard");
            o.addProperty("AddTime", now());
            table("quick_pay_opens").add(o);
            return ok(o);
        });

        // ?openId=: unbinds a quick-pay card
        route("POST", "/api/v1/quick_pay/close_bank", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return remove(u, "bank_cards", "OpenId", req.query.get("openId"));
        });

        // the banks a large-amount card can be of (model/CardIssuingCodeModel)
        route("GET", "/api/v1/orange_e/issue_card_code", req -> ok(table("issue_card_codes")));

        // {OppAccNo, OppAccName, CardIssuingCode, Mobile, IdNo}: a large-amount card to bind (sent
        // again, the same application); a code goes to Mobile, the reply {CardId} its id
        route("POST", "/api/v1/orange_e/bind", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject bank = find("issue_card_codes", "CardIssuingCode", text(body, "CardIssuingCode"));
            if (bank == null) return fail("请选择开户银行");
            JsonObject a = apply(u, "large", text(body, "OppAccNo"));
            a.addProperty("RealName", text(body, "OppAccName"));
            a.addProperty("IdCode", text(body, "IdNo"));
            a.addProperty("Mobile", text(body, "Mobile"));
            JsonObject info = new JsonObject();
            info.addProperty("Id", text(bank, "CardIssuingCode"));
            info.addProperty("BankCode", text(bank, "CardIssuingCode"));
            info.addProperty("BankName", text(bank, "BankName"));
            info.addProperty("SmallLogo", text(bank, "Logo"));
            info.addProperty("BigLogo", text(bank, "Logo"));
            info.addProperty("LimitDes", text(bank, "LimitMsg"));
            a.add("BankInfo", info);
            sendCode(text(body, "Mobile"), CODE_BIND);
            JsonObject r = new JsonObject();
            r.addProperty("CardId", text(a, "Id"));
            return ok(r);
        });

        // ?CardId=&VCode=: the code sent for the application binds its large-amount card
        route("POST", "/api/v1/orange_e/bind_result", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = applied(u, "large", req.query.get("CardId"));
            if (a == null) return fail("绑卡申请不存在");
            if (!codeRight(text(a, "Mobile"), req.query.getOrDefault("VCode", ""))) return fail("验证码错误");
            String accNo = text(a, "AccNo");
            JsonObject c = newCard(u, a, "bc-", "01", accNo.substring(Math.max(0, accNo.length() - 4)), 2);
            c.addProperty("CardId", text(a, "Id"));
            table("bank_cards").add(c);
            return ok(true);
        });

        // /{CardId}: unbinds a large-amount card
        route("DELETE", "/api/v1/orange_e/delete_card/{cardId}", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            return remove(u, "bank_cards", "CardId", req.var("cardId"));
        });
    }

    // ---- helpers ----

    /** The user's card of the support type whose field has the value, or null. */
    private static JsonObject card(JsonObject u, String field, String value, int supportType) {
        for (JsonObject c : where("bank_cards", "UserId", id(u))) {
            if (!value.isEmpty() && text(c, field).equals(value) && c.get("SupportType").getAsInt() == supportType) return c;
        }
        return null;
    }

    /** A waiting pay order recharging Amount by the card; the code goes to the card's telephone. */
    private static String rechargeOrder(JsonObject u, JsonObject card, JsonObject body) {
        JsonObject p = new JsonObject();
        p.addProperty("PayOrderNo", "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (table("pay_orders").size() + 1));
        p.addProperty("UserId", id(u));
        p.addProperty("Kind", "recharge");
        p.addProperty("CardId", text(card, "Id"));
        p.add("OrderIds", new JsonArray());
        p.add("XtCardIds", new JsonArray());
        p.addProperty("OrderMoney", new BigDecimal(text(body, "Amount")).setScale(2, RoundingMode.HALF_UP));
        p.addProperty("CardMoney", 0);
        p.addProperty("IsGift", false);
        p.addProperty("Status", 1);
        p.addProperty("AddTime", now());
        table("pay_orders").add(p);
        sendCode(text(card, "Telephone"), CODE_PAY);
        return text(p, "PayOrderNo");
    }

    private static String payRecharge(JsonObject u, String payOrderNo, String code) {
        JsonObject p = find("pay_orders", "PayOrderNo", payOrderNo);
        if (p == null || !text(p, "UserId").equals(id(u))) return fail("支付单不存在");
        JsonObject card = find("bank_cards", "Id", text(p, "CardId"));
        if (card == null) return fail("银行卡不存在");
        if (!codeRight(text(card, "Telephone"), code)) return fail("验证码错误");
        return ok(true);
    }

    /** The user's application to bind the card of this kind, a new one if there is none. */
    private static JsonObject apply(JsonObject u, String kind, String accNo) {
        for (JsonObject a : where("bank_card_applies", "UserId", id(u))) {
            if (text(a, "Kind").equals(kind) && text(a, "AccNo").equals(accNo)) return a;
        }
        JsonObject a = new JsonObject();
        a.addProperty("Id", (kind.equals("large") ? "lc-" : "wa-") + String.format("%04d", table("bank_card_applies").size() + 101));
        a.addProperty("UserId", id(u));
        a.addProperty("Kind", kind);
        a.addProperty("AccNo", accNo);
        table("bank_card_applies").add(a);
        return a;
    }

    private static JsonObject applied(JsonObject u, String kind, String id) {
        for (JsonObject a : where("bank_card_applies", "UserId", id(u))) {
            if (text(a, "Kind").equals(kind) && text(a, "Id").equals(id)) return a;
        }
        return null;
    }

    /** The card an application binds (taking the application out), in model/UserCardInfo's shape. */
    private static JsonObject newCard(JsonObject u, JsonObject a, String prefix, String bankType, String accNo, int supportType) {
        table("bank_card_applies").remove(a);
        JsonObject info = a.getAsJsonObject("BankInfo");
        JsonObject c = new JsonObject();
        c.addProperty("Id", prefix + String.format("%04d", table("witness_cards").size() + table("bank_cards").size() + 101));
        c.addProperty("UserId", id(u));
        c.addProperty("BankId", text(info, "Id"));
        c.addProperty("BankType", bankType);
        c.addProperty("AccNo", accNo);
        c.addProperty("CardId", "");
        c.addProperty("BankName", text(info, "BankName"));
        c.addProperty("PlantBankId", text(info, "SupCode"));
        c.addProperty("Telephone", text(a, "Mobile"));
        c.addProperty("OpenId", "");
        c.addProperty("Status", 1);
        c.addProperty("SupportType", supportType);
        c.addProperty("BindingTime", now());
        c.addProperty("AddTime", now());
        c.addProperty("IsCheck", false);
        c.add("BankInfo", info);
        return c;
    }

    private static String remove(JsonObject u, String table, String field, String value) {
        for (JsonObject c : where(table, "UserId", id(u))) {
            if (value != null && !value.isEmpty() && text(c, field).equals(value)) {
                table(table).remove(c);
                return ok(true);
            }
        }
        return fail("银行卡不存在");
    }

    /** A new code for the mobile (as MemberRoutes' smsvcode keeps them): the newest counts. */
    private static void sendCode(String mobile, int type) {
        JsonArray codes = table("sms_codes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (text(codes.get(i).getAsJsonObject(), "Mobile").equals(mobile)) codes.remove(i);
        }
        JsonObject c = new JsonObject();
        c.addProperty("Mobile", mobile);
        c.addProperty("Type", type);
        c.addProperty("Code", String.format("%06d", RANDOM.nextInt(1000000)));
        c.addProperty("Validated", false);
        codes.add(c);
    }

    /** Is it the code last sent to the mobile; a right one is used up. */
    private static boolean codeRight(String mobile, String code) {
        JsonObject c = find("sms_codes", "Mobile", mobile);
        if (c == null || code.isEmpty() || !text(c, "Code").equals(code)) return false;
        table("sms_codes").remove(c);
        return true;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
