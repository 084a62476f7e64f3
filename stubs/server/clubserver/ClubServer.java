// Stand-in for the club's server: an in-memory HTTP server on 127.0.0.1 serving the app's API from seed.json.
package clubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The club's server for tests and manual runs. All data lives in memory: seed.json is loaded on
 * start and on reset(); edits are kept while the server runs. Login OTPs are printed to System.out
 * as "OTP for <username>: <code>".
 */
public class ClubServer {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final int OTP_DIGITS = 4; // the Pinview of OtpVerification has 4 boxes
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern TOKEN = Pattern.compile("\\{(base|d([+-]\\d+)(?:/(\\d{4}))?)\\}");
    private static final Pattern FILE_REF = Pattern.compile("/files/([A-Za-z0-9_.-]+)");

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    /** The seed after {base}/{d+N} substitution, plus every edit made since. */
    JsonObject db;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** eventId -> familyId -> {Extra, TransportationReq, members: {memberId: {Attending, JainFoodReq}}} */
    final Map<String, Map<String, JsonObject>> rsvps = new HashMap<>();
    /** familyId -> questionId -> answer */
    final Map<String, Map<String, String>> pollAnswers = new HashMap<>();
    private int nextUpload;

    public ClubServer(int port) {
        this.requestedPort = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        reset();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The live data, for tests that shape a case (empty lists, moved dates). */
    public JsonObject data() {
        return db;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Reloads the seed and forgets sessions, OTPs, answers, uploads and edits. */
    public synchronized void reset() {
        files.clear();
        otps.clear();
        sessions.clear();
        rsvps.clear();
        pollAnswers.clear();
        nextUpload = 1;
        try (Reader reader = new InputStreamReader(
                ClubServer.class.getResourceAsStream("/clubserver/seed.json"), StandardCharsets.UTF_8)) {
            db = fill(JsonParser.parseReader(reader), LocalDate.now()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    public static void main(String[] args) throws Exception {
        ClubServer s = new ClubServer(Integer.getInteger("club.port", 8080));
        s.start();
        System.out.println("Club server on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed loading

    /** Replaces {base} and {d+N} / {d+N/YYYY} in every string, and makes the files it names. */
    private JsonElement fill(JsonElement e, LocalDate today) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), fill(en.getValue(), today));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(fill(x, today));
            }
            return a;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) {
            return e;
        }
        Matcher m = TOKEN.matcher(e.getAsString());
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v;
            if (m.group(1).equals("base")) {
                v = baseUrl();
            } else {
                LocalDate d = today.plusDays(Long.parseLong(m.group(2)));
                if (m.group(3) != null) {
                    d = d.withYear(Integer.parseInt(m.group(3)));
                }
                v = d.format(DMY);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        String s = sb.toString();
        Matcher f = FILE_REF.matcher(s);
        while (f.find() && s.startsWith(baseUrl())) {
            String name = f.group(1);
            if (name.endsWith(".png")) {
                files.put(name, Media.png(name));
            } else if (name.endsWith(".pdf")) {
                files.put(name, Media.pdf(name));
            }
        }
        return new JsonPrimitive(s);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One parsed request. */
    static class Req {
        String method, path, contentType, authorization;
        Map<String, String> query = new HashMap<>();
        byte[] body;
        JsonObject json = new JsonObject();
        Map<String, String> fields = new HashMap<>();
        Map<String, Multipart.Part> parts = new HashMap<>();
        JsonObject session;

        String q(String name) {
            return query.get(name);
        }

        /** A value from the JSON body or, for multipart, from a text part. */
        String s(String name) {
            if (fields.containsKey(name)) {
                return fields.get(name);
            }
            JsonElement v = json.get(name);
            return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            r.path = path.startsWith("/") ? path.substring(1) : path;
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    r.query.put(decode(k), decode(v));
                }
            }
            r.authorization = ex.getRequestHeaders().getFirst("Authorization");
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.body = ex.getRequestBody().readAllBytes();
            if (r.contentType != null && r.contentType.startsWith("multipart/form-data")) {
                Multipart.parse(r.body, r.contentType, r.fields, r.parts);
            } else if (r.body.length > 0) {
                JsonElement j = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
                if (j.isJsonObject()) {
                    r.json = j.getAsJsonObject();
                }
            }
            if (r.path.startsWith("files/")) {
                byte[] content;
                synchronized (this) {
                    content = files.get(r.path.substring(6));
                }
                send(ex, content == null ? 404 : 200, Media.type(r.path), content == null ? new byte[0] : content);
                return;
            }
            JsonElement reply;
            synchronized (this) {
                reply = new Api(this).route(r);
            }
            send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                    GSON.toJson(reply == null ? err("4", "Not found") : reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(err("1", "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers used by Api

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "10");
        o.add("data", data);
        return o;
    }

    static JsonObject okMessage(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "10");
        o.addProperty("message", message);
        return o;
    }

    static JsonObject err(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("description", message);
        return o;
    }

    /** The session of the request's Bearer token, or null. */
    JsonObject session(Req r) {
        String h = r.authorization;
        if (h == null || !h.startsWith("Bearer ")) {
            return null;
        }
        return sessions.get(h.substring(7).trim());
    }

    String newOtp(String username) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < OTP_DIGITS; i++) {
            code.append(random.nextInt(10));
        }
        otps.put(username, code.toString());
        System.out.println("OTP for " + username + ": " + code);
        return code.toString();
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
    }

    /** Stores an uploaded file and returns its URL. */
    String store(Multipart.Part part) {
        String ext = ".jpg";
        if (part.filename != null && part.filename.lastIndexOf('.') > 0) {
            ext = part.filename.substring(part.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT);
        }
        String name = "upload_" + (nextUpload++) + ext;
        files.put(name, part.data);
        return baseUrl() + "files/" + name;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.ENGLISH));
    }

    static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static JsonElement nullable(String s) {
        return s == null ? JsonNull.INSTANCE : new JsonPrimitive(s);
    }
}
