/*
 * Replacement server routes for the offline SDK layer (com.qualatec.twOfflineSdk): stand-in for the
 * pay-config, A/B, certification, storage, redeem, order-query and report servers it calls.
 * Reports are appended to the log; the pay config and payloads use the SDK's own Des class with the
 * key from assets twSetting.xml. The numbers in the comments below are the request types of
 * com.qualatec.twOfflineSdk.net.HttpAsyncTask.
 */
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.MD5;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OfflineRoutes {

    /** Real-name records per user id: idCard, username, pi, isYoung. */
    private static final Map<String, Map<String, String>> CERTS = new ConcurrentHashMap<>();
    /** Key-value cache per app/device. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    /** Redeem codes already used, as user|code. */
    private static final Set<String> REDEEMED = new HashSet<>();

    private OfflineRoutes() {
    }

    static void register() {
        Server.ROUTES.add(OfflineRoutes::handle);
    }

    private static boolean handle(Server.Request r) throws IOException {
        String p = r.path;
        Matcher m;
        // 2 / 3: twpay version and file
        if ((m = Pattern.compile("/(\\d+)/(\\d+)/([^/]+)/version\\.txt").matcher(p)).matches() && r.host.startsWith("verpay.")) {
            byte[] v = Server.file("twpay/version.txt");
            Server.log("twpay version app=" + m.group(1) + " ch=" + m.group(3));
            r.text(v == null ? "0" : new String(v, StandardCharsets.UTF_8).trim());
            return true;
        }
        if ((m = Pattern.compile("/(\\d+)/(\\d+)/([^/]+)/(\\d+)\\.data").matcher(p)).matches() && r.host.startsWith("filepay.")) {
            byte[] xml = Server.file("twpay/twpay.xml");
            Server.log("twpay file version=" + m.group(4));
            r.text(encrypt(new String(xml, StandardCharsets.UTF_8)));
            return true;
        }
        // 7: login A/B switch
        if ((m = Pattern.compile("/mccc/abtest/([^/]+)\\.txt").matcher(p)).matches()) {
            byte[] body = Server.file("abtest/" + m.group(1) + ".txt");
            Server.log("abtest channel=" + m.group(1));
            r.text(body == null ? "0" : new String(body, StandardCharsets.UTF_8).trim());
            return true;
        }
        // 24: A/B login token, every value Des-encrypted; the reply is encrypted too
        if (p.equals("/ad-api/cert/abtest")) {
            Map<String, String> f = r.params();
            String user = decrypt(f.get("abtestParam4"));
            String token = md5(user + decrypt(f.get("abtestParam2")));
            Server.log("abtest login user=" + user + " androidId=" + f.get("androidId") + " token=" + token);
            r.text(encrypt("{\"errcode\":0,\"errmsg\":\"" + token + "\"}"));
            return true;
        }
        // 21: openid
        if (p.equals("/ad-api/user/userlogin")) {
            String message = decrypt(r.params().get("message"));
            String openid = md5(message);
            Server.log("openid " + message + " -> " + openid);
            r.json("{\"resultCode\":\"0000\",\"content\":\"" + openid + "\"}");
            return true;
        }
        // 23: user/device report
        if (p.equals("/ad-api/cert/updateuserinfo")) {
            Server.log("userinfo " + r.params());
            r.json("{\"resultCode\":\"0000\"}");
            return true;
        }
        // 16 / 17 / 18: real-name query, certification, play-time heartbeat
        if (p.equals("/ad-api/cert/queryCert")) {
            String user = r.params().get("userid");
            Map<String, String> cert = user == null ? null : CERTS.get(user);
            Server.log("queryCert user=" + user + (cert == null ? " none" : " " + cert.get("isYoung")));
            r.json(cert == null ? "{\"resultCode\":\"1003\",\"msg\":\"未实名认证\"}"
                    : "{\"resultCode\":\"0000\",\"idCard\":\"" + cert.get("idCard") + "\",\"username\":\"" + cert.get("username")
                    + "\",\"pi\":\"" + cert.get("pi") + "\",\"isYoung\":\"" + cert.get("isYoung") + "\"}");
            return true;
        }
        if (p.equals("/ad-api/cert/sendCert")) {
            r.json(certify(r.params()));
            return true;
        }
        if (p.equals("/ad-api/cert/updatebehaviorCert")) {
            Map<String, String> f = r.params();
            Server.log("heartbeat pi=" + f.get("pi") + " si=" + f.get("si"));
            r.json("{\"resultCode\":\"0000\"}");
            return true;
        }
        // 25 / 15: tracking and buried points
        if (p.endsWith("/h5logs/tologs") || p.equals("/pvz2h5logs/tologs")) {
            Server.log("tracking " + r.bodyText());
            r.text("success");
            return true;
        }
        // 1 / 11 / 13 / 9: pay, consume, launch and user-info records
        if (p.equals("/PayMobilePbs/servlet/SyncPaymentRecord")) {
            Server.log("record " + r.bodyText());
            r.text("success");
            return true;
        }
        if (p.equals("/api/apiv1/payLogReport")) {
            Server.log("paylog " + r.params());
            r.text("success");
            return true;
        }
        if (p.equals("/ad-aggregation-api/pvz/addpay")) {
            Server.log("addpay " + r.params());
            r.text("success");
            return true;
        }
        if (p.equals("/gameweb/sendPvzTwinfo")) {
            Server.log("userinfo " + r.params());
            r.text("success");
            return true;
        }
        // 4 / 5: key-value cache
        if ((m = Pattern.compile("/cachedb-provider/api/cache/(add|get)/([^/]+)/([^/]+)/([^/]+)").matcher(p)).matches()) {
            Map<String, String> f = r.params();
            String key = m.group(2) + "/" + m.group(4) + "/" + f.get("key");
            if (m.group(1).equals("add")) {
                CACHE.put(key, f.get("value") == null ? "" : f.get("value"));
                Server.log("cache set " + key);
                r.json("{\"resultCode\":\"0000\"}");
            } else {
                String value = CACHE.get(key);
                Server.log("cache get " + key + (value == null ? " (none)" : ""));
                r.json(value == null ? "{\"resultCode\":\"1005\",\"content\":\"\"}"
                        : "{\"resultCode\":\"0000\",\"content\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
            }
            return true;
        }
        // 6: redeem codes from data/redeem/codes.txt
        if (p.equals("/PayMobilePbs/servlet/JoinActivity")) {
            r.json(redeem(r.params()));
            return true;
        }
        // 22: special redeem, for the users listed in data/redeem/special.txt
        if (p.equals("/ad-api/user/orderquery")) {
            String user = r.params().get("userid");
            byte[] list = Server.file("redeem/special.txt");
            boolean special = user != null && list != null && new String(list, StandardCharsets.UTF_8).lines().anyMatch(user::equals);
            Server.log("orderquery user=" + user + " special=" + special);
            r.json("{\"resultCode\":\"0000\",\"content\":\"" + (special ? "1" : "0") + "\"}");
            return true;
        }
        // TWHttpAsyncTask 1001 / 1002 / 1003: order query (a billing stand-in: no order is ever paid
        // here), test-pay notice (logged and refused: it pays nothing), analytics switch (data/yun/switch.txt)
        if (p.equals("/ad-aggregation-api/ad/getOppo")) {
            Server.log("order query trade_id=" + r.params().get("trade_id") + " paid=false");
            r.text("0");
            return true;
        }
        if (p.equals("/ad-admin/pvztest/notice")) {
            Server.log("test pay notice refused " + r.params());
            r.text("refused");
            return true;
        }
        if (p.equals("/ad-api/yun/queryData")) {
            byte[] on = Server.file("yun/switch.txt");
            Server.log("analytics switch " + r.params());
            r.text(on == null ? "0" : new String(on, StandardCharsets.UTF_8).trim());
            return true;
        }
        return false;
    }

    /** Certification: both fields present, a valid ID number; a minor is under 18 today. */
    private static String certify(Map<String, String> f) {
        String user = f.get("userid");
        String name = f.get("username");
        String idCard = f.get("idCard");
        if (user == null || name == null || name.isEmpty() || idCard == null || idCard.isEmpty()) {
            Server.log("sendCert missing fields " + f);
            return "{\"resultCode\":\"1002\",\"msg\":\"姓名和身份证号码不能为空\"}";
        }
        if (!IDCardUtil.isValid(idCard)) {
            Server.log("sendCert invalid id user=" + user);
            return "{\"resultCode\":\"1001\",\"msg\":\"身份证号码校验失败\"}";
        }
        boolean young = age(idCard) < 18;
        Map<String, String> cert = new HashMap<>();
        cert.put("idCard", idCard);
        cert.put("username", name);
        cert.put("pi", "pi" + md5(idCard).substring(0, 16));
        cert.put("isYoung", young ? "1" : "0");
        CERTS.put(user, cert);
        Server.log("sendCert user=" + user + " certified " + (young ? "minor" : "adult"));
        return "{\"resultCode\":\"0000\",\"pi\":\"" + cert.get("pi") + "\",\"isYoung\":\"" + cert.get("isYoung") + "\"}";
    }

    /** Full years since the birth date in the ID number (18 digits, or 15 with a 19xx year). */
    static int age(String idCard) {
        String birth = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4));
        int monthDay = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        return monthDay < Integer.parseInt(birth.substring(4, 8)) ? years - 1 : years;
    }

    private static String redeem(Map<String, String> f) throws IOException {
        String user = f.get("userId");
        String code = f.get("activityCode");
        byte[] list = Server.file("redeem/codes.txt");
        String content = null;
        if (list != null && code != null) {
            for (String line : new String(list, StandardCharsets.UTF_8).split("\n")) {
                if (!line.startsWith("#") && line.startsWith(code + "=")) {
                    content = line.substring(code.length() + 1).trim();
                }
            }
        }
        if (content == null) {
            Server.log("redeem unknown code=" + code + " user=" + user);
            return "{\"resultCode\":\"2001\",\"content\":\"兑换码不存在\"}";
        }
        synchronized (REDEEMED) {
            if (!REDEEMED.add(user + "|" + code)) {
                Server.log("redeem used code=" + code + " user=" + user);
                return "{\"resultCode\":\"2002\",\"content\":\"兑换码已使用\"}";
            }
        }
        Server.log("redeem code=" + code + " user=" + user + " -> " + content);
        return "{\"resultCode\":\"0000\",\"content\":\"" + content + "\"}";
    }

    private static String key;

    /** The desKey of the app's assets twSetting.xml (data dir is stubs/server/data under the root). */
    private static synchronized String key() throws IOException {
        if (key == null) {
            File settings = new File(Server.data, "../../../src/main/assets/twSetting.xml");
            Matcher m = Pattern.compile("<desKey>([^<]+)</desKey>").matcher(Files.readString(settings.toPath()));
            key = m.find() ? m.group(1).trim() : "";
        }
        return key;
    }

    static String encrypt(String text) throws IOException {
        try {
            return Des.encryption(text, key());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static String decrypt(String text) {
        try {
            return text == null ? "" : Des.decrypt(text, key());
        } catch (Exception e) {
            Server.log("decrypt failed " + e);
            return "";
        }
    }

    private static String md5(String text) {
        try {
            return MD5.getMD5(text);
        } catch (Exception e) {
            return "";
        }
    }
}
