/*
 * Stand-in for the app's back end, which can't be had: a small working server that speaks the app's
 * own protocol (see the README) and keeps its records in a Store. The tests and the start command run
 * it in-process; stubs/hosts points the app's host names at this machine.
 */
package com.privaren.znl.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class ZnlServer {

    static final Logger LOG = Logger.getLogger("znl-server");

    /** The keys the app encrypts its requests with (OkGORequest) and decrypts .ashx replies with (GsonShopCallback). */
    static final String API_KEY = "API_AES_PLCHLDR_";
    static final String ASHX_KEY = "ASHX_KEY_PLCHLDR";
    static final String ASHX_IV = "ASHX_IV_PLCHLDR_";
    static final String REPLY_KEY = "AES_KEY_PLACEHOLDER";
    static final String REPLY_IV = "AES_IV_PLACEHOLDER";

    private static ZnlServer instance;

    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    private final Set<String> plain = new HashSet<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Gson gson = new Gson();

    /** One endpoint: takes the decoded call, gives the object that is sent back as JSON. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** One web page the app opens in its WebView: takes the request's raw query, gives the HTML sent back. */
    public interface Page {
        String render(String rawQuery) throws Exception;
    }

    private ZnlServer(Store store) {
        this.store = store;
        new SharedApi(this);
        new AccountApi(this);
        new HomeApi(this);
        new MemberApi(this);
        new CmsApi(this);
        new UniversityApi(this);
        new OrchardApi(this);
        new PeachApi(this);
        new SeedApi(this);
        new ServiceApi(this);
        new MarketApi(this);
        new ShopApi(this);
        new PayApi(this);
        new ShopActivityApi(this);
        new ShopAccountApi(this);
    }

    /** Starts the server once per JVM on the ports the app's URLs name (80, 8090 and 9901 unless set otherwise). */
    public static synchronized ZnlServer start() throws IOException {
        if (instance == null) {
            ZnlServer server = new ZnlServer(Store.load());
            server.listen(Integer.getInteger("znl.port", 80));
            server.listen(Integer.getInteger("znl.shopPort", 8090));
            server.listen(Integer.getInteger("znl.webPort", 9901));
            instance = server;
        }
        return instance;
    }

    public Store store() {
        return store;
    }

    /** How many times the endpoint was called since the server started. */
    public int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    /** Registers an endpoint under the path the app calls: "memberLogin", "OrderSave.ashx", "RsaSign.php". */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Registers a web page under its path: "/v2/sign/", "/f/orchard/info". */
    void onPage(String path, Page page) {
        pages.put(path, page);
    }

    /**
     * The JSON that a page's query carries encrypted under that key (key and IV alike), read from the raw query as
     * the app writes it (Base64 left unescaped, so not form-decoded); null where the query lacks it.
     */
    static Map<?, ?> sealedParam(String query, String name, String key) throws Exception {
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return new Gson().fromJson(Crypto.decrypt(pair.substring(name.length() + 1), key, key), Map.class);
            }
        }
        return null;
    }

    /** A plain HTML page with the given title and body. */
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    /**
     * A shop endpoint that answers a bare token (a balance, an order id) in plain text rather than
     * encrypted: the screens read its body as received (GsonShopCallback's second argument).
     */
    void onPlain(String path, Endpoint endpoint) {
        on(path, endpoint);
        plain.add(path);
    }

    private void listen(int port) throws IOException {
        String host = System.getProperty("znl.host", "127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        LOG.info("znl server listening on " + host + ":" + port);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = store.file(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/png");
                return;
            }
            Page page = pages.get(path);
            if (page != null) {
                send(exchange, 200, page.render(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8),
                        "text/html; charset=utf-8");
                return;
            }
            String name = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            Endpoint endpoint = endpoints.get(name);
            if (endpoint == null) {
                LOG.warning("no endpoint " + path);
                send(exchange, 404, new byte[0], "text/plain");
                return;
            }
            Call call = Call.read(exchange, readAll(exchange.getRequestBody()), name, store);
            calls.merge(name, 1, Integer::sum);
            Object reply = endpoint.handle(call);
            String json = reply instanceof String ? (String) reply : gson.toJson(reply);
            LOG.info(name + " " + call.params() + " -> " + json);
            if ((name.endsWith(".ashx") || name.endsWith(".php")) && !plain.contains(name)) {
                json = Crypto.encrypt(json, REPLY_KEY, REPLY_IV);
            }
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
