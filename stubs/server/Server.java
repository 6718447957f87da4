/*
 * Replacement server (stand-in for every outside server the program talks to).
 * One program on loopback: HTTP on 80, HTTPS on 443 (self-signed certificate made at build time),
 * and the crash-log TCP port 4346. The program's host names reach it through the hosts file beside
 * this file. Each area registers its routes from its own *Routes class; reports go to the log file.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

    /** One area's handler: answers and returns true, or returns false to let the next route try. */
    interface Route {
        boolean handle(Request request) throws IOException;
    }

    /** A request as the routes see it. */
    static final class Request {
        final HttpExchange exchange;
        final String host;
        final String path;
        final String query;
        final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            String h = exchange.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceAll(":\\d+$", "");
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = body;
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Query and form parameters together. */
        Map<String, String> params() {
            Map<String, String> map = parse(query);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("x-www-form-urlencoded")) {
                map.putAll(parse(bodyText()));
            }
            return map;
        }

        void reply(int status, String contentType, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }

        void text(String text) throws IOException {
            reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        void json(String json) throws IOException {
            reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final List<Route> ROUTES = new ArrayList<>();
    static File data;
    private static PrintStream log;

    public static void main(String[] args) throws Exception {
        data = new File(System.getProperty("server.data", "stubs/server/data"));
        File logFile = new File(System.getProperty("server.log", "target/server.log"));
        logFile.getParentFile().mkdirs();
        log = new PrintStream(new FileOutputStream(logFile, true), true, "UTF-8");

        ShellRoutes.register();
        NotifyRoutes.register();
        AdRoutes.register();
        OfflineRoutes.register();
        TwSdkRoutes.register();

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("server.http", 80)), 50);
        http.createContext("/", Server::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        String keystore = System.getProperty("server.keystore");
        if (keystore != null) {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("server.https", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", Server::dispatch);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }

        ServerSocket crash = new ServerSocket(Integer.getInteger("server.crash", 4346), 50, loopback);
        Thread crashThread = new Thread(() -> acceptCrashLines(crash), "crash-log");
        crashThread.setDaemon(true);
        crashThread.start();
        System.out.println("server: ready");
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange, readAll(exchange.getRequestBody()));
            for (Route route : ROUTES) {
                if (route.handle(request)) {
                    return;
                }
            }
            log("404 " + request.host + request.path);
            request.reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            log("error " + exchange.getRequestURI() + " " + e);
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** Crash lines: one connection per message, each line printed and logged. */
    private static void acceptCrashLines(ServerSocket server) {
        while (true) {
            try (Socket socket = server.accept();
                 BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty()) {
                        log("crash " + line);
                    }
                }
            } catch (IOException e) {
                log("crash-log error " + e);
            }
        }
    }

    static synchronized void log(String line) {
        System.out.println("server: " + line);
        log.println(line);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static byte[] file(String name) throws IOException {
        File f = new File(data, name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                map.put(key, value);
            }
        }
        return map;
    }
}
