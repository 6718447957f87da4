/*
 * Replacement server routes for the game shell (stand-in): the channel update URL file that
 * TWPurchase.GetChannelUpdateUrl reads. Crash lines (TCP 4346) are handled in Server.
 */
import java.nio.charset.StandardCharsets;

final class ShellRoutes {

    private ShellRoutes() {
    }

    static void register() {
        Server.ROUTES.add(request -> {
            if (!request.host.equals("update-server.example") || !request.path.matches("/\\d+/updateurl/[^/]+\\.txt")) {
                return false;
            }
            byte[] body = Server.file("updateurl/" + request.path.substring(request.path.lastIndexOf('/') + 1));
            Server.log("updateurl " + request.path + (body == null ? " (none)" : ""));
            if (body == null) {
                request.reply(404, "text/plain", "no update url".getBytes(StandardCharsets.UTF_8));
            } else {
                request.reply(200, "text/plain; charset=utf-8", body);
            }
            return true;
        });
    }
}
