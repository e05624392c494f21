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
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sign-in, registration and the member centre: SMS codes (topsystem/smsvcode, valid_code, also used
 * by other areas), registration and its presents and agreement, the area picker
 * (citys/NewAddressProvider), third-party sign-in and binding, password reset, change of mobile, the pay
 * password, real-name certification, the address book's writes (the list is OrderingRoutes'),
 * feedback, the file upload (utils/UploadUtils) and the pictures at the addresses handed out. The
 * login is StartRoutes'.
 * Data: member.json (prefectures {id, name, parent_id}, news, register_gifts, third_accounts);
 * users.json (users, user_auths); ordering.json (addresses, pay_passwords).
 * A code sent is a record of "sms_codes" {Mobile, Type, Code, Validated}: the newest of a mobile
 * counts; there is no SMS here, so a test reads the code from the store.
 */
final class MemberRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Random RANDOM = new Random();

    private MemberRoutes() {
    }

    static void register() {
        // ---- SMS codes ----

        // {mobile, Type}: 0 (8 by voice) registration, refused with Code "ModelExsit" for a
        // registered mobile; 1 forgotten password, 2 the old mobile, 3 a new mobile, 4 pay password
        route("POST", "/api/v1/topsystem/smsvcode", req -> {
            JsonObject body = req.json();
            String mobile = text(body, "mobile");
            int type = body.has("Type") ? body.get("Type").getAsInt() : 0;
            if (mobile.isEmpty()) return fail("请输入手机号码");
            if ((type == 0 || type == 8) && userByMobile(mobile) != null) {
                JsonObject o = new JsonObject();
                o.addProperty("IsSucc", false);
                o.addProperty("Message", "该手机号已注册");
                o.addProperty("Code", "ModelExsit");
                return o.toString();
            }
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
            return ok(true);
        });

        // {mobile, vcode_text}: the code last sent to the mobile; a right one is marked validated
        route("POST", "/api/v1/topsystem/valid_code", req -> {
            JsonObject body = req.json();
            JsonObject c = code(text(body, "mobile"), text(body, "vcode_text"));
            if (c == null) return fail("验证码错误");
            c.addProperty("Validated", true);
            return ok(true);
        });

        // ---- registration ----

        // an article, e.g. the user agreement: {News:{Title, Content}}
        route("GET", "/api/v1/news_info/{id}", req -> {
            JsonObject n = find("news", "Id", req.var("id"));
            if (n == null) return fail("文章不存在");
            JsonObject r = new JsonObject();
            r.add("News", n);
            return ok(r);
        });

        // {mobile, vcode, PassWord, InviteCode, Province, City, Region, Town, LoginClient,
        // RegisterImei}: a new member, not certified yet, so Status 12 and no token
        route("POST", "/api/v2/register/simple", req -> {
            JsonObject body = req.json();
            String mobile = text(body, "mobile");
            if (userByMobile(mobile) != null) return fail("该手机号已注册");
            if (code(mobile, text(body, "vcode")) == null) return fail("验证码错误");
            return ok(loginReply(newUser(body), null));
        });

        // the presents of a registration: {Name, Msg, Presents:[{Name, Price, Image, EndTime}]},
        // each valid for its ValidDays from today
        route("GET", "/api/v1/register/presents", req -> {
            JsonArray gifts = table("register_gifts");
            if (gifts.size() == 0) return fail("暂无注册礼包");
            JsonObject g = gifts.get(0).getAsJsonObject();
            JsonArray presents = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("Presents")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("EndTime", LocalDateTime.now().plusDays(p.get("ValidDays").getAsInt()).format(TIME));
                presents.add(p);
            }
            JsonObject r = new JsonObject();
            r.addProperty("Name", text(g, "Name"));
            r.addProperty("Msg", text(g, "Msg"));
            r.add("Presents", presents);
            return ok(r);
        });

        // the children of an area (?id=), the provinces without one: [{id, name}]
        route("GET", "/api/v1/prefecture/child_new", req -> {
            String parent = req.query.getOrDefault("id", "0");
            JsonArray a = new JsonArray();
            for (JsonObject p : where("prefectures", "parent_id", parent.isEmpty() ? "0" : parent)) {
                JsonObject o = new JsonObject();
                o.add("id", p.get("id"));
                o.add("name", p.get("name"));
                a.add(o);
            }
            return ok(a);
        });

        // ---- third-party accounts ----

        // ?type= (0 QQ, 1 WeChat) &openId=: the login reply of the member that the account is
        // bound to in "third_accounts", else a failure (the app then offers binding or registering)
        route("POST", "/api/v1/third_login/app/check_new", req -> {
            for (JsonObject t : where("third_accounts", "OpenId", req.query.getOrDefault("openId", ""))) {
                if (text(t, "OpenType").equals(req.query.get("type"))) return ok(loginReply(find("users", "Id", text(t, "UserId")), null));
            }
            return fail("该账号未绑定");
        });

        // {OpenType (0 QQ, 1 WeChat), OpenId, Type, Login, Register}: Type "1" binds the account
        // of Login {LoginName, PassWord}, "0" registers Register {mobile, PassWord, vcode, areas}
        // and binds the new account; the binding goes into "third_accounts"; the login reply follows
        route("POST", "/api/v1/third_login/bind_new", req -> {
            JsonObject body = req.json();
            JsonObject u;
            if ("1".equals(text(body, "Type"))) {
                JsonObject login = body.getAsJsonObject("Login");
                String name = text(login, "LoginName");
                u = find("users", "LoginName", name);
                if (u == null) u = userByMobile(name);
                if (u == null || !text(u, "Password").equals(text(login, "PassWord"))) return fail("用户名或密码错误");
            } else {
                JsonObject reg = body.getAsJsonObject("Register");
                String mobile = text(reg, "mobile");
                if (userByMobile(mobile) != null) return fail("该手机号已注册");
                if (code(mobile, text(reg, "vcode")) == null) return fail("验证码错误");
                u = newUser(reg);
            }
            JsonArray accounts = table("third_accounts");
            for (int i = accounts.size() - 1; i >= 0; i--) {
                JsonObject t = accounts.get(i).getAsJsonObject();
                if (text(t, "OpenId").equals(text(body, "OpenId")) && text(t, "OpenType").equals(text(body, "OpenType"))) accounts.remove(i);
            }
            JsonObject t = new JsonObject();
            t.addProperty("OpenType", text(body, "OpenType"));
            t.addProperty("OpenId", text(body, "OpenId"));
            t.addProperty("UserId", id(u));
            accounts.add(t);
            return ok(loginReply(u, null));
        });

        // ---- account security ----

        // {mobile, newPwd} after the mobile's code was validated (forgotten password)
        route("POST", "/api/v1/user_info/reset_pwd", req -> {
            JsonObject body = req.json();
            String mobile = text(body, "mobile");
            JsonObject u = userByMobile(mobile);
            if (u == null) return fail("该手机号未注册");
            JsonObject c = find("sms_codes", "Mobile", mobile);
            if (c == null || !c.get("Validated").getAsBoolean()) return fail("请先验证手机号");
            table("sms_codes").remove(c);
            String pwd = text(body, "newPwd");
            u.addProperty("Password", pwd);
            u.addProperty("PwdLevel", pwdLevel(pwd));
            return ok(true);
        });

        // {mobile, newMobile, vcode}: the code sent to the new mobile
        route("POST", "/api/v1/user_info/modify_mobile", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            String newMobile = text(body, "newMobile");
            if (code(newMobile, text(body, "vcode")) == null) return fail("验证码错误");
            if (userByMobile(newMobile) != null) return fail("该手机号已被使用");
            if (text(u, "LoginName").equals(text(u, "Mobile"))) u.addProperty("LoginName", newMobile);
            u.addProperty("Mobile", newMobile);
            return ok(true);
        });

        // ?pwd=: sets the user's pay password (table "pay_passwords", checked by OrderingRoutes)
        route("POST", "/api/v1/user_account/set_paypwd", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            String pwd = req.query.getOrDefault("pwd", "");
            JsonObject p = find("pay_passwords", "UserId", id(u));
            if (p == null) {
                p = new JsonObject();
                p.addProperty("UserId", id(u));
                table("pay_passwords").add(p);
            }
            p.addProperty("PayPwd", pwd);
            return ok(true);
        });

        // ---- real-name certification ----

        // the certification record of a user (model/UserAuthInfo), null when none
        route("GET", "/api/v1/user_auth/{userId}", req -> {
            JsonObject a = find("user_auths", "UserId", req.var("userId"));
            return ok(a == null ? JsonNull.INSTANCE : a);
        });

        // {StoreName, Province, City, Region, County (the street), Address, Contacter, Mobile,
        // PaperImg, BusinessPlaceImg}: the record goes (back) under review, Status 0
        route("POST", "/api/v1/user_auth/{userId}", req -> {
            String userId = req.var("userId");
            if (find("users", "Id", userId) == null) return fail("用户不存在");
            JsonObject body = req.json();
            JsonObject a = find("user_auths", "UserId", userId);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("UserId", userId);
                table("user_auths").add(a);
            }
            for (String f : new String[]{"StoreName", "Address", "Contacter", "Mobile", "PaperImg", "BusinessPlaceImg"}) {
                if (body.has(f)) a.addProperty(f, text(body, f));
            }
            a.addProperty("Province", text(body, "Province"));
            a.addProperty("City", text(body, "City"));
            a.addProperty("Region", text(body, "Region"));
            a.addProperty("Town", text(body, "County"));
            a.addProperty("ProvinceStr", areaName(text(body, "Province")));
            a.addProperty("CityStr", areaName(text(body, "City")));
            a.addProperty("RegionStr", areaName(text(body, "Region")));
            a.addProperty("TownStr", areaName(text(body, "County")));
            a.addProperty("Status", 0);
            a.addProperty("ExamineDes", "");
            a.addProperty("AddTime", now());
            return ok(true);
        });

        // ---- addresses (model/UserAddress in table "addresses") ----

        // {AddressType, Contacts, Mobile, ProvinceId, CityId, RegionId, CountyId, Address,
        // IsDefault}: the new address's Id
        route("POST", "/api/v1/user_address/add", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = new JsonObject();
            a.addProperty("Id", "a-" + UUID.randomUUID().toString().substring(0, 8));
            a.addProperty("UserId", id(u));
            a.addProperty("AddTime", now());
            a.addProperty("IsCheck", false);
            fill(a, req.json(), u);
            table("addresses").add(a);
            return ok(text(a, "Id"));
        });

        // the same fields and the address's id
        route("POST", "/api/v1/user_address/update", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject a = address(u, text(body, "id"));
            if (a == null) return fail("地址不存在");
            fill(a, body, u);
            return ok(true);
        });

        // ?id=
        route("POST", "/api/v1/user_address/delete_address", req -> {
            JsonObject u = user(req);
            if (u == null) return unauthorized();
            JsonObject a = address(u, req.query.get("id"));
            if (a == null) return fail("地址不存在");
            table("addresses").remove(a);
            return ok(true);
        });

        // ---- feedback and uploads ----

        // {UserId, Type, Content, ContactWay}
        route("POST", "/api/v1/offer/suggestion", req -> {
            JsonObject s = req.json();
            s.addProperty("AddTime", now());
            table("suggestions").add(s);
            return ok(true);
        });

        // a multipart POST of files (file0, file1 …; ?path= the folder): their addresses, as one
        // quoted string joined by commas, in the order sent; each is kept in table "files" with its
        // bytes (Data, Base64), which its address serves
        route("POST", "/api/file", req -> {
            // the body a char per byte, so that a part's bytes are cut out where its text says
            String raw = new String(req.bytes, StandardCharsets.ISO_8859_1);
            String boundary = "\r\n" + raw.substring(0, Math.max(0, raw.indexOf("\r\n")));
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(raw);
            List<String> urls = new ArrayList<>();
            while (m.find()) {
                String given = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String name = given.substring(given.lastIndexOf('/') + 1);
                String url = "http://image.tradeshop.example/upload/" + req.query.getOrDefault("path", "")
                        + UUID.randomUUID().toString().substring(0, 8) + "_" + name;
                int from = raw.indexOf("\r\n\r\n", m.end()) + 4;
                JsonObject f = new JsonObject();
                f.addProperty("Url", url);
                f.addProperty("Name", name);
                f.addProperty("Data", Base64.getEncoder().encodeToString(raw.substring(from, raw.indexOf(boundary, from)).getBytes(StandardCharsets.ISO_8859_1)));
                table("files").add(f);
                urls.add(url);
            }
            return "\"" + String.join(",", urls) + "\"";
        });

        // the pictures at the addresses handed out (/upload/…, /paper/…): an uploaded file's own
        // bytes; one that the seed data names, the plain placeholder picture beside the data files
        route("GET", "/(?:upload|paper)/.+", req -> {
            for (JsonElement e : table("files")) {
                JsonObject f = e.getAsJsonObject();
                if (text(f, "Url").endsWith(req.path) && f.has("Data")) return Base64.getDecoder().decode(text(f, "Data"));
            }
            if (!StubServer.STORE.toString().contains(req.path)) return null;
            return Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data"), "placeholder.png"));
        });
    }

    // ---- helpers ----

    private static JsonObject userByMobile(String mobile) {
        return mobile == null || mobile.isEmpty() ? null : find("users", "Mobile", mobile);
    }

    /** The code last sent to the mobile, if it is the given one. */
    private static JsonObject code(String mobile, String code) {
        JsonObject c = find("sms_codes", "Mobile", mobile);
        return c != null && !code.isEmpty() && text(c, "Code").equals(code) ? c : null;
    }

    /** A new member from a registration's fields (mobile, PassWord, InviteCode, areas …). */
    private static JsonObject newUser(JsonObject reg) {
        int n = table("users").size() + 1;
        while (find("users", "Id", String.format("u-%04d", n)) != null) n++;
        String id = String.format("u-%04d", n);
        String mobile = text(reg, "mobile");
        String pwd = text(reg, "PassWord");
        JsonObject u = new JsonObject();
        u.addProperty("Id", id);
        u.addProperty("UserId", id);
        u.addProperty("LoginName", mobile);
        u.addProperty("Mobile", mobile);
        u.addProperty("Password", pwd);
        u.addProperty("RefreshToken", "");
        u.addProperty("InviteCode", String.format("TXG%04d", n));
        u.addProperty("IsAuth", false);
        u.addProperty("MemberName", "");
        u.addProperty("IdCards", "");
        u.addProperty("Logo", "");
        u.addProperty("UserTypeName", "");
        u.addProperty("PwdLevel", pwdLevel(pwd));
        u.addProperty("CompanyName", "");
        u.addProperty("InvitedBy", text(reg, "InviteCode"));
        for (String f : new String[]{"Province", "City", "Region", "Town"}) u.addProperty(f, text(reg, f));
        u.addProperty("AddTime", now());
        table("users").add(u);
        return u;
    }

    /**
     * What a login answers (also StartRoutes' login): {Status, Message, User}. A member whose
     * certification is approved (user_auths Status 1) gets Status 5 and the token in
     * User.AccessToken (a new one when none is given); any other gets Status 12 and no token.
     */
    static JsonObject loginReply(JsonObject u, String token) {
        JsonObject a = find("user_auths", "UserId", id(u));
        boolean approved = a != null && a.get("Status").getAsInt() == 1;
        JsonObject user = u.deepCopy();
        if (approved) user.addProperty("AccessToken", token != null ? token : StubServer.login(u));
        JsonObject r = new JsonObject();
        r.addProperty("Status", approved ? 5 : 12);
        r.addProperty("Message", "");
        r.add("User", user);
        return r;
    }

    /** "0" to "3": one less than the kinds of characters used (digits, lower, upper, others). */
    private static String pwdLevel(String pwd) {
        int kinds = 0;
        if (pwd.matches(".*\\d.*")) kinds++;
        if (pwd.matches(".*[a-z].*")) kinds++;
        if (pwd.matches(".*[A-Z].*")) kinds++;
        if (pwd.matches(".*[^0-9a-zA-Z].*")) kinds++;
        return String.valueOf(Math.max(0, kinds - 1));
    }

    private static String areaName(String id) {
        JsonObject p = id.isEmpty() ? null : find("prefectures", "id", id);
        return p == null ? "" : text(p, "name");
    }

    private static JsonObject address(JsonObject u, String id) {
        for (JsonObject a : where("addresses", "UserId", id(u))) {
            if (text(a, "Id").equals(id)) return a;
        }
        return null;
    }

    /** An address's fields from a request; the area names from the ids (-1: none). */
    private static void fill(JsonObject a, JsonObject body, JsonObject u) {
        a.addProperty("AddressType", body.has("AddressType") ? body.get("AddressType").getAsInt() : 2);
        a.addProperty("Contacts", text(body, "Contacts"));
        a.addProperty("Mobile", text(body, "Mobile"));
        String[][] levels = {{"ProvinceId", "ProvinceName"}, {"CityId", "CityName"}, {"RegionId", "RegionName"}, {"CountyId", "CountyName"}};
        for (String[] l : levels) {
            String v = text(body, l[0]);
            if (v.equals("-1")) v = "";
            a.addProperty(l[0], v);
            a.addProperty(l[1], areaName(v));
        }
        a.addProperty("Address", text(body, "Address"));
        a.addProperty("IsEnabled", !text(a, "ProvinceName").isEmpty());
        boolean isDefault = body.has("IsDefault") && body.get("IsDefault").getAsBoolean();
        if (isDefault) {
            for (JsonObject o : where("addresses", "UserId", id(u))) o.addProperty("IsDefault", false);
        }
        a.addProperty("IsDefault", isDefault);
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
