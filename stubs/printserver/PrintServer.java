// Stand-in: part of the stand-in of the print-service server, which can't be had here (see PrintServer).
package printserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * STAND-IN for the print-service server, which can't be had here. A small HTTP server on 127.0.0.1
 * that answers the RequestURL endpoints the app's jobs call, in the JSON shape of the response beans
 * (respCode "1" = success), computing each answer from what it is sent and what it was sent before
 * (kept in memory). Beside it runs a stand-in of the OSS object store over HTTPS (the app forces
 * HTTPS for OSS), which keeps the uploaded bytes. Each area of the app registers its endpoints from
 * its own class (AccountApi, UploadApi, OrderApi, LibraryApi, DocumentApi, MineApi).
 */
public class PrintServer {
    public static final String KEYSTORE_PASSWORD = "printserver";

    /** Computes the answer of one endpoint; the result is sent as JSON. */
    public interface Route {
        Object answer(Req req) throws Exception;
    }

    /** One request as the server received it. */
    public static class Req {
        public final String path;
        public final Map<String, String> headers;
        public final JsonObject body;
        public final PrintServer server;

        Req(PrintServer server, String path, Map<String, String> headers, JsonObject body) {
            this.server = server;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        /** A field of the posted bean, "" when it was not sent. */
        public String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user whose token the request carries, or null. */
        public User user() {
            String token = str("token");
            return token.isEmpty() ? null : server.usersByToken.get(token);
        }
    }

    /** A user account with its token and wallet (amounts in fen). */
    public static class User {
        public String userId;
        public String mobile = "";
        public String password = "";
        public String token;
        public String userName = "";
        public String headUrl = "";
        public String gender = "0";
        public String userDesc = "";
        public String wxUnionId = "";
        public long balance;
        public long income;
        public final Map<String, Object> extra = new ConcurrentHashMap<>();
    }

    private static PrintServer running;

    public final Gson gson = new Gson();
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    public final Map<String, User> usersById = new ConcurrentHashMap<>();
    /** OSS objects by key. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The newest release of each channel, as the update check answers it. */
    public final Map<String, Map<String, Object>> releases = new ConcurrentHashMap<>();
    /** Every API request answered, oldest first. */
    public final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private HttpServer api;
    private SSLServerSocket oss;

    /**
     * Starts the server on 127.0.0.1 (port 0 takes a free port) and makes it the one that
     * {@link #current()} returns.
     */
    public static synchronized PrintServer start(int port) throws Exception {
        PrintServer server = new PrintServer();
        server.api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.api.createContext("/api", server::serveApi);
        server.api.start();
        server.oss = (SSLServerSocket) server.sslContext().getServerSocketFactory()
                .createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread ossThread = new Thread(server::serveOss, "oss-stand-in");
        ossThread.setDaemon(true);
        ossThread.start();
        AppApi.install(server);
        AccountApi.install(server);
        UploadApi.install(server);
        OrderApi.install(server);
        LibraryApi.install(server);
        DocumentApi.install(server);
        MineApi.install(server);
        running = server;
        return server;
    }

    public static PrintServer current() {
        return running;
    }

    public void stop() {
        api.stop(0);
        try {
            oss.close();
        } catch (IOException ignored) {
        }
        if (running == this) running = null;
    }

    /** The address the app's RequestURL.baseURL is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + api.getAddress().getPort() + "/api";
    }

    /** The OSS endpoint handed to the app in upload answers. */
    public String ossEndpoint() {
        return "https://localhost:" + oss.getLocalPort();
    }

    /** Publishes a release of a channel for the update check. */
    public void publishRelease(String channel, int versionCode, String versionName, boolean force) {
        releases.put(channel, AppApi.release(this, channel, versionCode, versionName, force));
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public User newUser() {
        User user = new User();
        user.userId = newId();
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersById.put(user.userId, user);
        usersByToken.put(user.token, user);
        return user;
    }

    /** The last request received on a path, or null. */
    public Req last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) return requests.get(i);
            }
        }
        return null;
    }

    public static Map<String, Object> ok() {
        return answer("1", "成功");
    }

    public static Map<String, Object> answer(String code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("respCode", code);
        map.put("respMsg", msg);
        return map;
    }

    /** The answer to a request that needs a login and carries no known token. */
    public static Map<String, Object> notLoggedIn() {
        return answer("2", "请重新登录");
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api".length());
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject body = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        Req req = new Req(this, path, headers, body);
        Route route = routes.get(path);
        int status = 200;
        String reply;
        if (route == null) {
            status = 404;
            reply = gson.toJson(answer("404", "no such endpoint: " + path));
        } else {
            try {
                reply = gson.toJson(route.answer(req));
            } catch (Exception e) {
                status = 500;
                reply = gson.toJson(answer("500", String.valueOf(e)));
            }
        }
        // listed once answered, so that a test that saw the request sees what it changed
        requests.add(req);
        send(exchange, status, reply.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /**
     * The OSS stand-in: one HTTP/1.1 request per connection; PUT stores an object under its key and
     * answers its MD5 as the ETag, GET returns it.
     */
    private void serveOss() {
        while (!oss.isClosed()) {
            // Every request is served without looking at its Authorization header. Real OSS
            // rejects a request whose signature does not match, so a request signed with wrong
            // keys still succeeds here.
            try (Socket socket = oss.accept()) {
                InputStream in = socket.getInputStream();
                String[] line = readLine(in).split(" ");
                int length = 0;
                // Only Content-Length decides how many body bytes are read. A PUT sent with
                // chunked transfer encoding, which OSS accepts, is stored here as an empty object.
                for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                    if (header.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(header.substring(15).trim());
                    }
                }
                byte[] data = new byte[length];
                for (int read = 0; read < length; ) {
                    int n = in.read(data, read, length - read);
                    if (n < 0) break;
                    read += n;
                }
                // The query string is dropped. A multipart-upload part (with uploadId and
                // partNumber in its query) therefore overwrites the whole object under its key,
                // unlike OSS, which keeps the parts until the upload is completed.
                String key = URLDecoder.decode(line[1].split("\\?")[0].substring(1), "UTF-8");
                String head;
                byte[] body = new byte[0];
                if ("PUT".equals(line[0])) {
                    objects.put(key, data);
                    head = "HTTP/1.1 200 OK\r\nETag: \"" + md5(data) + "\"\r\nx-oss-request-id: " + newId() + "\r\n";
                } else if (objects.containsKey(key)) {
                    body = objects.get(key);
                    head = "HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n";
                } else {
                    // A missing key gets a 404 with an empty body, whereas OSS answers with an XML
                    // error document (code NoSuchKey).
                    head = "HTTP/1.1 404 Not Found\r\n";
                }
                OutputStream out = socket.getOutputStream();
                out.write((head + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (Exception e) {
                // a broken connection ends only that request
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private static void send(HttpExchange exchange, int status, byte[] data, String type) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The OSS stand-in's certificate is in stubs/printserver/oss.p12, which also holds it as a
     * trusted entry: it becomes the JVM's trust store so that the app's OSS client accepts it.
     */
    private SSLContext sslContext() throws Exception {
        File store = new File(System.getProperty("printserver.keystore", "stubs/printserver/oss.p12"));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        // Under Robolectric the JDK's TLS server side does not complete a handshake; Conscrypt's does.
        SSLContext context = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
