// Stand-in for the app's API server (the real travel-deals server can't be had): a small HTTPS
// server on the JDK's com.sun.net.httpserver that answers the app's TravelDealsApi (and the older
// screens' net.dorsavik.network.TravelDealsApi) from the data files in stubs/server/data and keeps
// per-device state by the uniqueId query parameter.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start: {@code java -cp <classes> standin.StandInServer [port] [dataDir] [keystore]} (defaults
 * 8943, stubs/server/data, target/stub-keystore.p12; also the system properties standin.port,
 * standin.data, standin.keystore). Tests in the same JVM: {@link #start(int, Path)}, the
 * counters below, {@link #reset()} and {@link #stop()}.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 8943;
    public static final String DEFAULT_DATA = "stubs/server/data";
    public static final String DEFAULT_KEYSTORE = "target/stub-keystore.p12";
    public static final String KEYSTORE_PASSWORD = "changeit";
    /** The query parameters Api adds to every request. */
    public static final List<String> DEFAULT_PARAMETERS =
            List.of("uniqueId", "osName", "version", "deviceName", "deviceId", "lCountryCode");

    private static final Map<Integer, StandInServer> RUNNING = new HashMap<>();
    private static byte[] placeholderPng;

    /** What the server knows of one device (one uniqueId). */
    public static final class Device {
        /** The default query parameters of its last request. */
        public final Map<String, String> parameters = new ConcurrentHashMap<>();
        /** Each token it registered, in order (a repeated registration is listed again). */
        public final List<String> tokens = new ArrayList<>();
        /** Views it counted, per deal id. */
        public final Map<String, Integer> views = new ConcurrentHashMap<>();
        public final AtomicInteger ratingRequestDisables = new AtomicInteger();
        /** The deals it mailed (form fields id, address) and the errors it reported, in order. */
        public final List<Map<String, String>> mails = new CopyOnWriteArrayList<>();
        public final List<Map<String, String>> errors = new CopyOnWriteArrayList<>();
    }

    private final StandInData data;
    private final HttpsServer server;
    private final ExecutorService executor;
    private final int port;
    private final Path keystore;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> views = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final AtomicInteger failures = new AtomicInteger();
    private volatile boolean verbose;

    private StandInServer(int port, Path dataDir, Path keystore) throws Exception {
        this.data = new StandInData(dataDir);
        this.keystore = keystore;
        createKeystore(keystore);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in-api");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        this.port = server.getAddress().getPort();
    }

    // ------------------------------------------------------------------------------------------
    // Start and stop

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "" + DEFAULT_PORT));
        Path dataDir = Path.of(args.length > 1 ? args[1] : System.getProperty("standin.data", DEFAULT_DATA));
        StandInServer server = start(port, dataDir, defaultKeystore(args.length > 2 ? args[2] : null));
        server.verbose = true;
        System.out.println("Stand-in API server: https://localhost:" + server.port() + "/ (data " + dataDir
                + ", keystore " + server.keystore() + ", password " + KEYSTORE_PASSWORD + ")");
        Thread.currentThread().join();
    }

    /** Starts a server with the keystore of -Dstandin.keystore (default target/stub-keystore.p12). */
    public static StandInServer start(int port, Path dataDir) throws Exception {
        return start(port, dataDir, defaultKeystore(null));
    }

    /**
     * Starts a server on localhost, or returns the one this JVM already runs on that port. Port 0
     * takes a free port ({@link #port()}). The keystore is made with keytool if it is missing.
     */
    public static synchronized StandInServer start(int port, Path dataDir, Path keystore) throws Exception {
        StandInServer running = port == 0 ? null : RUNNING.get(port);
        if (running != null) return running;
        StandInServer server = new StandInServer(port, dataDir, keystore);
        RUNNING.put(server.port(), server);
        return server;
    }

    public void stop() {
        synchronized (StandInServer.class) {
            RUNNING.values().remove(this);
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return port;
    }

    public Path keystore() {
        return keystore;
    }

    /** Makes this JVM trust the server (javax.net.ssl.trustStore*); call before the first TLS use. */
    public StandInServer trustInThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", keystore.toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return this;
    }

    // ------------------------------------------------------------------------------------------
    // State for tests

    /** Views counted for a deal id, over all devices. */
    public int views(String dealId) {
        AtomicInteger count = views.get(dealId);
        return count == null ? 0 : count.get();
    }

    /** The device of a uniqueId (created empty when it is unknown). */
    public Device device(String uniqueId) {
        return devices.computeIfAbsent(uniqueId == null ? "" : uniqueId, id -> new Device());
    }

    public List<String> tokens(String uniqueId) {
        Device device = device(uniqueId);
        synchronized (device) {
            return List.copyOf(device.tokens);
        }
    }

    public int ratingRequestDisables(String uniqueId) {
        return device(uniqueId).ratingRequestDisables.get();
    }

    /** Every request line so far ("GET /deals/list?countryCode=DE&..."), oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return List.copyOf(requests);
        }
    }

    /** The next count API requests answer HTTP 500 (for error states). */
    public void failNext(int count) {
        failures.set(count);
    }

    /** Forgets all devices, views, requests and pending failures. */
    public void reset() {
        devices.clear();
        views.clear();
        failures.set(0);
        synchronized (requests) {
            requests.clear();
        }
    }

    public void resetDevice(String uniqueId) {
        devices.remove(uniqueId);
    }

    // ------------------------------------------------------------------------------------------
    // Requests

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String line = method + " " + exchange.getRequestURI();
        synchronized (requests) {
            if (requests.size() < 100_000) requests.add(line);
        }
        int code;
        try {
            if (!path.matches("/(deals|airport|legal|push|rating|error)(/.*)?")) {
                code = method.equals("GET") || method.equals("HEAD")
                        ? send(exchange, 200, "image/png", placeholderPng())
                        : json(exchange, 405, status(false, "method not allowed", 405));
            } else {
                code = api(exchange, method, path);
            }
        } catch (RuntimeException e) {
            code = json(exchange, 500, status(false, "stand-in error: " + e, 500));
        } finally {
            exchange.close();
        }
        if (verbose) System.out.println(code + " " + line);
    }

    private int api(HttpExchange exchange, String method, String path) throws IOException {
        Map<String, String> q = parseForm(exchange.getRequestURI().getRawQuery());
        for (String name : DEFAULT_PARAMETERS) {
            if (!q.containsKey(name)) return json(exchange, 400, status(false, "missing query parameter " + name, 400));
        }
        Device device = device(q.get("uniqueId"));
        for (String name : DEFAULT_PARAMETERS) device.parameters.put(name, q.get(name));
        if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            return json(exchange, 500, status(false, "failure asked by failNext", 500));
        }
        String wanted = Set.of("/push/register", "/deals/mail", "/error/report").contains(path) ? "POST" : "GET";
        if (!method.equals(wanted)) return json(exchange, 405, status(false, "use " + wanted, 405));

        try {
            switch (path) {
                case "/deals/list": {
                    List<Object> list = new ArrayList<>();
                    for (Map<String, String> deal : data.page(q)) list.add(StandInData.toJson(deal));
                    return json(exchange, 200, Map.of("deals", Map.of("list", list)));
                }
                case "/airport/list": {
                    List<Object> list = new ArrayList<>();
                    data.airports.get(country(q)).forEach((id, name) -> list.add(object("id", id, "name", name)));
                    return json(exchange, 200, Map.of("airports", Map.of("list", list)));
                }
                case "/legal/text": {
                    Map<String, Map<String, String>> texts = data.legal.get(country(q));
                    String type = q.get("type");
                    if (type == null || type.isEmpty()) throw new IllegalArgumentException("type missing");
                    Map<String, String> text = texts.get(type);
                    if (text == null) throw new NoSuchElementException("unknown type " + type);
                    return json(exchange, 200, Map.of("legalText", object("title", text.get("title"), "text", text.get("text"))));
                }
                case "/push/register": {
                    String token = form(exchange).get("token");
                    if (token == null || token.isBlank()) return json(exchange, 200, status(false, "empty token", 1));
                    synchronized (device) {
                        device.tokens.add(token);
                    }
                    return json(exchange, 200, status(true, null, 0));
                }
                case "/deals/view": {
                    String id = q.get("id");
                    if (id == null || !data.dealsById.containsKey(id)) {
                        return json(exchange, 200, status(false, "unknown deal id " + id, 2));
                    }
                    views.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
                    device.views.merge(id, 1, Integer::sum);
                    return json(exchange, 200, status(true, null, 0));
                }
                case "/deals/images": {
                    Map<String, String> deal = data.dealsById.get(q.get("id"));
                    if (deal == null) throw new NoSuchElementException("unknown deal id " + q.get("id"));
                    String base = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                    return json(exchange, 200, Map.of("images", StandInData.images(deal, base)));
                }
                case "/deals/mail": {
                    Map<String, String> form = form(exchange);
                    if (!data.dealsById.containsKey(form.get("id"))) throw new NoSuchElementException("unknown deal id " + form.get("id"));
                    String address = form.getOrDefault("address", "");
                    if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new IllegalArgumentException("bad mail address " + address);
                    device.mails.add(form);
                    return json(exchange, 200, status(true, null, 0));
                }
                case "/error/report": {
                    Map<String, String> form = form(exchange);
                    if (!form.containsKey("message")) throw new IllegalArgumentException("message missing");
                    device.errors.add(form);
                    return json(exchange, 200, status(true, null, 0));
                }
                case "/rating/request/disable":
                    device.ratingRequestDisables.incrementAndGet();
                    return json(exchange, 200, status(true, null, 0));
                default:
                    return json(exchange, 404, status(false, "no such endpoint " + path, 404));
            }
        } catch (IllegalArgumentException e) {
            return json(exchange, 400, status(false, e.getMessage(), 400));
        } catch (NoSuchElementException e) {
            return json(exchange, 404, status(false, e.getMessage(), 404));
        }
    }

    private String country(Map<String, String> q) {
        String country = q.get("countryCode");
        if (country == null || country.isEmpty()) throw new IllegalArgumentException("countryCode missing");
        if (!StandInData.COUNTRIES.contains(country)) throw new NoSuchElementException("unknown countryCode " + country);
        return country;
    }

    /** {"status":{"success":..,"error":..,"errorCode":..}} (error and code only on failure). */
    private static Map<String, Object> status(boolean success, String error, int code) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("success", success);
        if (!success) {
            status.put("error", error);
            status.put("errorCode", code);
        }
        return Map.of("status", status);
    }

    private static Map<String, Object> object(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    /** "a=1&b&c=x%20y" to {a=1, b=, c=x y}. */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static int json(HttpExchange exchange, int code, Object body) throws IOException {
        return send(exchange, code, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) exchange.getResponseBody().write(body);
        return code;
    }

    // ------------------------------------------------------------------------------------------
    // Image and TLS

    /** Every image URL gets this: a 160x100 grey PNG with one blue disc, made once. */
    static synchronized byte[] placeholderPng() throws IOException {
        if (placeholderPng == null) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 100; y++) {
                for (int x = 0; x < 160; x++) {
                    boolean disc = (x - 80) * (x - 80) + (y - 50) * (y - 50) < 30 * 30;
                    image.setRGB(x, y, disc ? 0x2F6FD0 : 0xD8D8D8);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            placeholderPng = out.toByteArray();
        }
        return placeholderPng;
    }

    static Path defaultKeystore(String arg) {
        return Path.of(arg != null ? arg : System.getProperty("standin.keystore", DEFAULT_KEYSTORE));
    }

    /** keytool -genkeypair (RSA, CN=localhost, SAN localhost and 127.0.0.1) when the file is missing. */
    public static synchronized void createKeystore(Path keystore) throws IOException, InterruptedException {
        if (Files.exists(keystore)) return;
        Path dir = keystore.toAbsolutePath().getParent();
        Files.createDirectories(dir);
        Path tmp = dir.resolve(keystore.getFileName() + "." + ProcessHandle.current().pid() + ".tmp");
        Files.deleteIfExists(tmp);
        Path keytool = Path.of(System.getProperty("java.home"), "bin", "keytool");
        Process process = new ProcessBuilder(Files.exists(keytool) ? keytool.toString() : "keytool",
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "standin",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", tmp.toString(),
                "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
        try {
            Files.move(tmp, keystore);
        } catch (FileAlreadyExistsException e) {
            Files.delete(tmp); // made meanwhile by another process: keep that one
        }
    }

    /** The default-provider TLS context with the keystore's key (no protocol or provider forced). */
    static SSLContext sslContext(Path keystore) throws Exception {
        char[] password = KEYSTORE_PASSWORD.toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }
}
