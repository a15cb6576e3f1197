/*
 * Stand-in for the app's backend, which is not available here. One handler serves plain HTTP on
 * 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (certificate made by keytool at build time) and answers
 * the app's /air_freight/api/ calls, over HTTPS alone, from records kept in memory (Store), seeded from
 * stubs/seed/*.json and changed by the POSTs. Each area of the app registers its routes from its
 * own file. Tests and the start command launch it in-process; start() also reseeds the records.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    public static final String API = "/air_freight/api/";
    public static final String STORAGE = "/air_freight/storage/";
    public static final Gson GSON = new Gson();

    public interface Handler {
        JsonObject handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private static Backend running;

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();

    private Backend() {
        Auth.register(this);
        Notifications.register(this);
        Messages.register(this);
        Chat.register(this);
        Cdo.register(this);
        Delivery.register(this);
        Export.register(this);
    }

    /** Starts the servers once per JVM and reseeds the records on every call. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend backend = new Backend();
            backend.listen();
            running = backend;
        }
        ChatServer.start();
        running.store.load();
        return running;
    }

    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, pathRegex, handler));
    }

    private void listen() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith(STORAGE) && exchange.getRequestMethod().equals("GET")) {
                byte[] file = store.file(path.substring(STORAGE.length()));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, file);
                return;
            }
            JsonObject answer = null;
            if (path.startsWith(API) && !(exchange instanceof HttpsExchange)) {
                // The API carries tokens, passwords and personal data: it is served over HTTPS alone.
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, 403, fail("HTTPS required").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith(API)) {
                Req req = new Req(this, exchange, URLDecoder.decode(path.substring(API.length()), "UTF-8"), body);
                synchronized (store) {
                    for (Route route : routes) {
                        Matcher m = route.path.matcher(req.path);
                        if (route.method.equals(req.method) && m.matches()) {
                            req.match = m;
                            answer = route.handler.handle(req);
                            break;
                        }
                    }
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (answer == null) {
                send(exchange, 404, fail("Not found").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws Exception {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** {"success": true, "response": response} */
    public static JsonObject ok(Object response) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("response", response instanceof JsonElement ? (JsonElement) response : GSON.toJsonTree(response));
        return o;
    }

    /** {"success": false, "message": message} */
    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    /** One call: its method, its path after /air_freight/api/, its query, form fields and files. */
    public static final class Req {
        public final Backend backend;
        public final Store store;
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        Matcher match;

        Req(Backend backend, HttpExchange exchange, String path, byte[] body) throws Exception {
            this.backend = backend;
            this.store = backend.store;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.query = decodeForm(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), form, files);
            } else {
                form.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
            }
        }

        /** A group of the route's path pattern. */
        public String group(int i) {
            return match.group(i);
        }

        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        /** The signed-in user of the call's token, or null. */
        public JsonObject user() {
            return store.userOfToken(query.get("token"));
        }
    }

    static Map<String, String> decodeForm(String text) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }
}
