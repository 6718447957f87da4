/*
 * Replacement server routes for the account/pay SDK (com.tw.velnelin.sdk, com.tw.FenreVex):
 * a plain sign-in stand-in (accounts kept in memory; one-key and phone registration create them,
 * login checks the password; SMS and captcha codes are printed to the log; the captcha image is
 * a plain placeholder), the quick-registration switch served from data/twsdk/mccc.txt, terminal,
 * user-attribute, phone and user-info reports appended to the log, and a plain billing stand-in
 * (pay-way list from data/twsdk/payways.json, order info for the goods of data/twpay/twpay.xml,
 * order creation, order query; every order stays unpaid, the pay page pays nothing).
 * Payloads use the SDK's own Des class with the key from the app's assets twSetting.xml.
 */
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TwSdkRoutes {

    /** One account of the sign-in stand-in. password is the MD5 the client sends. */
    static final class Account {
        String userId;
        String userNick;
        String password;
        String phone;
        String token;
        int failures;
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** SMS codes per phone, captcha codes per login identity. */
    static final Map<String, String> SMS = new ConcurrentHashMap<>();
    static final Map<String, String> CAPTCHA = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_USER = new AtomicLong(80000001L);
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Wrong passwords in a row after which login asks for the captcha. */
    private static final int CAPTCHA_AFTER = 2;

    private TwSdkRoutes() {
    }

    static void register() {
        Server.ROUTES.add(TwSdkRoutes::handle);
    }

    private static boolean handle(Server.Request r) throws IOException {
        String p = r.path;
        Matcher m;
        // quick-registration switch (request code 7 with appId): first char '1' turns it on
        if ((m = Pattern.compile("/mccc/([^/]+)/([^/]+)/mccc\\.txt").matcher(p)).matches()) {
            byte[] body = Server.file("twsdk/mccc.txt");
            Server.log("twsdk mccc app=" + m.group(1) + " ch=" + m.group(2));
            r.text(body == null ? "0" : new String(body, StandardCharsets.UTF_8).trim());
            return true;
        }
        // phone report (request code 20)
        if (p.equals("/ad-api/cert/updateuserphone")) {
            Server.log("twsdk phone " + r.params());
            r.json("{\"resultCode\":\"0000\"}");
            return true;
        }
        if (p.startsWith("/sdk-api/")) {
            return sdkApi(r, p.substring("/sdk-api".length()));
        }
        if (p.startsWith("/qualatec/")) {
            return qualatec(r, p.substring("/qualatec".length()));
        }
        return false;
    }

    // ---------------------------------------------------------------- account and pay SDK

    private static boolean sdkApi(Server.Request r, String p) throws IOException {
        Map<String, String> f = r.params();
        switch (p) {
            case "/user/login":
                reply(r, login(json(f.get("login"))));
                return true;
            case "/user/oneKeyRegister": {
                JsonObject info = json(f.get("registerInfo"));
                Account a = create(str(info, "password"), null);
                Server.log("twsdk one-key register user=" + a.userId + " imei=" + str(info, "registerImei"));
                reply(r, ok(userContent(a)));
                return true;
            }
            case "/sms/verifyCode": {
                JsonObject sms = json(f.get("verifySMS"));
                String phone = str(sms, "phone");
                if (byPhone(phone) != null) {
                    reply(r, message("1003", "该手机号已注册"));
                    return true;
                }
                // The code only goes to the log and no text message reaches the phone, unlike a
                // real SMS service. The zero padding keeps it six digits, so a draw of 42 becomes
                // 000042. A second request for the same phone replaces the earlier code.
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                SMS.put(phone, code);
                Server.log("twsdk sms phone=" + phone + " type=" + str(sms, "smsType") + " code=" + code);
                reply(r, message("0000", "验证码已发送"));
                return true;
            }
            case "/user/register": {
                JsonObject info = json(f.get("registerInfo"));
                String phone = str(info, "phone");
                String code = SMS.get(phone);
                if (byPhone(phone) != null) {
                    reply(r, message("1003", "该手机号已注册"));
                } else if (code == null || !code.equals(str(info, "smsVerifyCode"))) {
                    reply(r, message("1004", "短信验证码错误"));
                } else {
                    SMS.remove(phone);
                    Account a = create(str(info, "password"), phone);
                    Server.log("twsdk phone register user=" + a.userId + " phone=" + phone);
                    reply(r, ok(userContent(a)));
                }
                return true;
            }
            case "/user/initPassword": {
                JsonObject init = json(f.get("initPassword"));
                Account a = ACCOUNTS.get(str(init, "userId"));
                if (a == null || !a.token.equals(str(init, "token"))) {
                    reply(r, message("1005", "登录已失效"));
                } else {
                    a.password = str(init, "password");
                    Server.log("twsdk password set user=" + a.userId);
                    reply(r, message("0000", "修改成功"));
                }
                return true;
            }
            case "/identify/genIdentifyCodeImg": {
                String identity = f.get("loginIdentity");
                String code = String.format("%04d", RANDOM.nextInt(10000));
                CAPTCHA.put(identity == null ? "" : identity, code);
                Server.log("twsdk captcha identity=" + identity + " code=" + code);
                // The same image file is sent whatever code was drawn, so unlike a real captcha
                // the picture never shows the code, which can only be read from the log.
                r.reply(200, "image/png", Server.file("twsdk/captcha.png"));
                return true;
            }
            case "/terminal/recordTerminal":
                Server.log("twsdk terminal " + plain(f.get("userTerminal")));
                reply(r, message("0000", ""));
                return true;
            case "/terminal/recordUserAttr":
                Server.log("twsdk user-attr " + plain(f.get("recordUserAttr")));
                reply(r, message("0000", ""));
                return true;
            case "/user/registerPhone":
                Server.log("twsdk register-phone " + f);
                reply(r, message("0000", ""));
                return true;
            case "/pay/payType": {
                byte[] ways = Server.file("twsdk/payways.json");
                Server.log("twsdk pay ways head=" + plain(f.get("head")));
                reply(r, ok(ways == null ? "{\"appInfo\":{\"appName\":\"\"},\"paywayInfos\":[]}"
                        : new String(ways, StandardCharsets.UTF_8)));
                return true;
            }
            case "/pay/payRequest":
                reply(r, payRequest(json(f.get("payRequest"))));
                return true;
            case "/pay/page":
                Server.log("twsdk pay page serial=" + f.get("serialNumber") + " (unpaid)");
                page(r, "支付", "订单 " + f.get("serialNumber") + " 未支付。请关闭本页面返回游戏。");
                return true;
            case "/user/forgetPassword":
                Server.log("twsdk forget-password page appId=" + f.get("appId"));
                page(r, "找回密码", "请联系客服找回密码。");
                return true;
            case "/user/openUserCenter": {
                Account a = ACCOUNTS.get(String.valueOf(f.get("userId")));
                Server.log("twsdk user centre userId=" + f.get("userId"));
                page(r, "用户中心", a == null ? "账号不存在" : "账号：" + a.userId + "  昵称：" + a.userNick
                        + (a.phone == null ? "" : "  手机：" + a.phone));
                return true;
            }
            case "/user/toBindPhone": {
                Account a = ACCOUNTS.get(String.valueOf(f.get("userId")));
                Server.log("twsdk bind-phone page userId=" + f.get("userId"));
                page(r, "绑定手机号", a == null || !a.token.equals(f.get("token")) ? "登录已失效"
                        : "账号：" + a.userId + "  " + (a.phone == null ? "未绑定手机号" : "手机：" + a.phone));
                return true;
            }
            default:
                return false;
        }
    }

    private static JsonObject login(JsonObject login) throws IOException {
        String identity = str(login, "phone");
        Account a = ACCOUNTS.get(identity == null ? "" : identity);
        if (a == null) {
            a = byPhone(identity);
        }
        if (a == null) {
            Server.log("twsdk login " + identity + " -> no such account");
            return message("1002", "账号不存在");
        }
        if (a.failures >= CAPTCHA_AFTER) {
            String code = CAPTCHA.get(identity);
            if (code == null || !code.equals(str(login, "indentifyCode"))) {
                Server.log("twsdk login " + identity + " -> captcha needed");
                return message("0086", "请输入验证码");
            }
            CAPTCHA.remove(identity);
        }
        if (!a.password.equals(str(login, "password"))) {
            a.failures++;
            Server.log("twsdk login " + identity + " -> wrong password");
            return message("1001", "密码错误");
        }
        a.failures = 0;
        a.token = newToken();
        Server.log("twsdk login " + identity + " -> user=" + a.userId);
        return ok(userContent(a));
    }

    private static JsonObject payRequest(JsonObject pay) throws IOException {
        // Serials are TW, then the clock in milliseconds, then a counter starting at 1; a clock of
        // 5000 and a counter of 1 give TW50001. No pay provider is asked, so each way's
        // payRequestData below is a fixed string that no provider issued.
        String serial = "TW" + System.currentTimeMillis() + NEXT_ORDER.getAndIncrement();
        String wayId = str(pay, "payWayId");
        JsonObject order = new JsonObject();
        order.addProperty("serialNumber", serial);
        order.addProperty("payUrl", "http://user.sdkhost.example/sdk-api/pay/page?serialNumber=" + serial);
        String data;
        if ("10".equals(wayId)) {
            data = "{\"token_id\":\"tk" + serial + "\",\"agent_id\":\"1664502\"}";
        } else if ("11".equals(wayId)) {
            data = "{\"appId\":\"wx\",\"path\":\"pages/pay?serial=" + serial + "\"}";
        } else if ("13".equals(wayId)) {
            data = "{\"result_code\":\"200\",\"data\":\"{\\\"order_str\\\":\\\"order=" + serial + "\\\"}\"}";
        } else {
            data = "order=" + serial + "&amount=" + str(pay, "amount");
        }
        order.addProperty("payRequestData", data);
        Server.log("twsdk pay request " + pay + " -> " + serial + " (unpaid)");
        return ok(order.toString());
    }

    // ---------------------------------------------------------------- channel layer (JSON bodies)

    private static boolean qualatec(Server.Request r, String p) throws IOException {
        JsonObject body = r.body.length == 0 ? new JsonObject() : JsonParser.parseString(r.bodyText()).getAsJsonObject();
        switch (p) {
            case "/orderInfo": {
                String goodId = str(body, "goodId");
                String[] goods = goods(goodId);
                Server.log("twsdk order info " + body + (goods == null ? " -> no such goods" : " -> " + goods[0] + " " + goods[1]));
                JsonObject reply = new JsonObject();
                if (goods == null) {
                    reply.addProperty("code", "1001");
                    reply.addProperty("content", "商品不存在");
                } else {
                    JsonObject content = new JsonObject();
                    content.addProperty("goodName", goods[0]);
                    content.addProperty("orderAmount", goods[1]);
                    reply.addProperty("code", "0000");
                    reply.addProperty("content", content.toString());
                }
                r.json(reply.toString());
                return true;
            }
            case "/queryOrder":
                Server.log("twsdk order query " + body + " -> unpaid");
                // The serial in the body is never looked up, so every query answers payStatus 0,
                // while a real billing service reports each order's own state.
                r.json("{\"code\":\"0000\",\"content\":\"{\\\"payStatus\\\":\\\"0\\\"}\"}");
                return true;
            case "/login":
                Server.log("twsdk channel login " + body);
                r.json("{\"code\":\"0000\"}");
                return true;
            case "/userInfo":
                Server.log("twsdk user info " + body);
                r.json("{\"code\":\"0000\"}");
                return true;
            default:
                return false;
        }
    }

    /** Name and price of the goods whose pay way has this fee code, from data/twpay/twpay.xml. */
    private static String[] goods(String feeCode) throws IOException {
        byte[] xml = Server.file("twpay/twpay.xml");
        if (xml == null || feeCode == null) {
            return null;
        }
        Matcher g = Pattern.compile("<goods [^>]*goodsName=\"([^\"]*)\"[^>]*>(.*?)</goods>", Pattern.DOTALL)
                .matcher(new String(xml, StandardCharsets.UTF_8));
        while (g.find()) {
            Matcher w = Pattern.compile("<payway [^>]*feeCode=\"" + Pattern.quote(feeCode) + "\"[^>]*realPrice=\"([^\"]*)\"").matcher(g.group(2));
            if (w.find()) {
                return new String[]{g.group(1), w.group(1)};
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private static Account create(String password, String phone) {
        Account a = new Account();
        a.userId = String.valueOf(NEXT_USER.getAndIncrement());
        a.userNick = phone == null ? "tw" + a.userId : phone;
        a.password = password == null ? "" : password;
        a.phone = phone;
        a.token = newToken();
        ACCOUNTS.put(a.userId, a);
        return a;
    }

    private static Account byPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (Account a : ACCOUNTS.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
    }

    /** The content of a signed-in user; the phone with its +86 prefix, as the client expects. */
    private static String userContent(Account a) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", a.userId);
        c.addProperty("userNick", a.userNick);
        c.addProperty("token", a.token);
        if (a.phone != null) {
            c.addProperty("phone", "+86" + a.phone);
        }
        return c.toString();
    }

    /** Success: resultCode 0000 with the content encrypted. */
    private static JsonObject ok(String content) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "0000");
        o.addProperty("content", OfflineRoutes.encrypt(content));
        return o;
    }

    /** Any other answer (a success without content, or a failure): the content is a plain message. */
    private static JsonObject message(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("content", text);
        return o;
    }

    /** The whole answer (ReturnObject) is encrypted, as ReturnObject.decode reads it. */
    private static void reply(Server.Request r, JsonObject answer) throws IOException {
        r.text(OfflineRoutes.encrypt(answer.toString()));
    }

    private static void page(Server.Request r, String title, String text) throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
        r.reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject json(String encrypted) {
        String text = plain(encrypted);
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String plain(String encrypted) {
        return OfflineRoutes.decrypt(encrypted);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
