/*
 * Replacement server routes for the notification server (small working replacement) that
 * com.valvizo.network.PCPNetWork asks at http://pnserver.example/index.php? (release) and
 * http://test-pnserver.example/index.php? (debug). Answers from data/notify/:
 *   req=I2  the SKU list (skus.json);
 *   req=I1  the global and weekly notification lists (notifications.json), only the entries whose
 *           index "p" is above the client's "l" (global) and "w" (weekly);
 *   req=I3  the reward list (rewards.json), only the SKUs the client names in "s".
 * Every request is logged with its parameters; news.html is the page a URL notification opens.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class NotifyRoutes {

    private NotifyRoutes() {
    }

    static void register() {
        Server.ROUTES.add(request -> {
            if (!request.host.equals("pnserver.example") && !request.host.equals("test-pnserver.example")) {
                return false;
            }
            if (request.path.equals("/news.html")) {
                byte[] page = Server.file("notify/news.html");
                request.reply(200, "text/html; charset=utf-8", page == null ? new byte[0] : page);
                return true;
            }
            if (!request.path.equals("/index.php")) {
                return false;
            }
            Map<String, String> params = request.params();
            String req = params.getOrDefault("req", "");
            Server.log("notify " + request.host + " " + req + " " + params);
            switch (req) {
                case "I2":
                    request.json(answer("skus.json"));
                    return true;
                case "I1":
                    request.json(notifications(params));
                    return true;
                case "I3":
                    request.json(rewards(params));
                    return true;
                default:
                    request.json("{\"r\":1}");
                    return true;
            }
        });
    }

    private static String answer(String name) throws IOException {
        byte[] data = Server.file("notify/" + name);
        return data == null ? "{\"r\":1}" : new String(data, StandardCharsets.UTF_8);
    }

    /** Sends only the notifications newer than the indexes the client has already seen. */
    private static String notifications(Map<String, String> params) throws IOException {
        JsonObject all = JsonParser.parseString(answer("notifications.json")).getAsJsonObject();
        if (all.get("r").getAsInt() != 0) {
            return all.toString();
        }
        JsonObject d = all.getAsJsonObject("d");
        d.add("nl", newer(d.getAsJsonArray("nl"), number(params.get("l"))));
        if (d.has("wnl")) {
            d.add("wnl", newer(d.getAsJsonArray("wnl"), number(params.get("w"))));
        }
        return all.toString();
    }

    /** Sends the reward tiers of the SKUs the client has installed. */
    private static String rewards(Map<String, String> params) throws IOException {
        JsonObject all = JsonParser.parseString(answer("rewards.json")).getAsJsonObject();
        if (all.get("r").getAsInt() != 0) {
            return all.toString();
        }
        Set<String> skus = new HashSet<>();
        try {
            for (JsonElement sku : JsonParser.parseString(params.getOrDefault("s", "[]")).getAsJsonArray()) {
                skus.add(sku.getAsJsonObject().get("s").getAsString());
            }
        } catch (RuntimeException e) {
            Server.log("notify bad s=" + params.get("s"));
        }
        JsonObject d = all.getAsJsonObject("d");
        JsonArray kept = new JsonArray();
        for (JsonElement reward : d.getAsJsonArray("rnl")) {
            if (skus.contains(reward.getAsJsonObject().get("s").getAsString())) {
                kept.add(reward);
            }
        }
        d.add("rnl", kept);
        return all.toString();
    }

    private static JsonArray newer(JsonArray list, long seen) {
        JsonArray kept = new JsonArray();
        for (JsonElement entry : list) {
            if (Long.parseLong(entry.getAsJsonObject().get("p").getAsString()) > seen) {
                kept.add(entry);
            }
        }
        return kept;
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
