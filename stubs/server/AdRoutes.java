/*
 * Replacement server routes for the ad aggregation SDK (com.qualatec.twgame), a plain ad-service
 * stand-in: the config version and CDN list (getInfo), the config file at the CDN URL, the A/B
 * config (getABTest), all from data/ads/; each adShowLogReport is appended to the log; the native
 * ad stand-ins' image URL gets a plain placeholder image.
 */
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AdRoutes {

    private static final String API_HOST = "gapi.gameapi.example";
    private static final String LOG_HOST = "api.adlog.example";
    private static final String CDN_HOST = "filead.adserver.example";

    private AdRoutes() {
    }

    static void register() {
        Server.ROUTES.add(request -> {
            if (request.host.equals(API_HOST) && request.path.equals("/api/apiv1/getInfo")) {
                Map<String, String> p = request.params();
                Server.log("ads getInfo userid=" + p.get("userid") + " appid=" + p.get("appid")
                        + " channelid=" + p.get("channelid") + " sdkver=" + p.get("sdkver"));
                byte[] info = Server.file("ads/info.json");
                if (info == null) {
                    request.json("{\"code\":\"1\",\"msg\":\"no config\"}");
                } else {
                    // "data" is a JSON string holding the version and the CDN list.
                    request.json("{\"code\":\"0\",\"data\":" + quote(new String(info, StandardCharsets.UTF_8).trim()) + "}");
                }
                return true;
            }
            if (request.host.equals(API_HOST) && request.path.equals("/api/apiv1/getABTest")) {
                Map<String, String> p = request.params();
                Server.log("ads getABTest userid=" + p.get("userid") + " appid=" + p.get("appid")
                        + " channelid=" + p.get("channelid") + " gameVer=" + p.get("gameVer"));
                byte[] ab = Server.file("ads/abtest.json");
                request.json(ab == null ? "{\"code\":\"1\",\"data\":[]}" : new String(ab, StandardCharsets.UTF_8));
                return true;
            }
            if (request.host.equals(CDN_HOST) && request.path.matches("/adconfig/[^/]+/[^/]+/[^/]+")) {
                String version = request.path.substring(request.path.lastIndexOf('/') + 1);
                byte[] config = Server.file("ads/adconfig_" + version + ".json");
                Server.log("ads config " + request.path + (config == null ? " (none)" : ""));
                if (config == null) {
                    request.reply(404, "text/plain", "no such config".getBytes(StandardCharsets.UTF_8));
                } else {
                    request.reply(200, "text/plain; charset=utf-8", config);
                }
                return true;
            }
            if (request.host.equals(CDN_HOST) && request.path.equals("/standin/native_ad.png")) {
                byte[] png = Server.file("ads/native_ad.png");
                request.reply(png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return true;
            }
            if (request.host.equals(LOG_HOST) && request.path.equals("/api/apiv1/adShowLogReport")) {
                Server.log("adShowLogReport " + request.query);
                request.json("{\"code\":\"0\"}");
                return true;
            }
            return false;
        });
    }

    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
