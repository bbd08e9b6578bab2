// Stand-in for the shop's API server (used by tests and by the README's start command): HTTP side.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * In-memory shop API: JSON endpoints (see {@link Shop}), generated placeholder pictures under /pic/, uploaded files
 * under /files/ and tiny HTML pages under /page/. Seeded from stubs/data/seed.json. GET payment/checkout answers a
 * Braintree client token as raw text whose configuration URL, /braintree/configuration, is a plain stand-in for
 * Braintree's gateway: PayPal is not enabled there, so no PayPal payment can be made.
 */
public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Site-relative links inside answers ("/pic/x.png", also inside csv lists and html) become absolute. */
    private static final Pattern LINK = Pattern.compile("(^|[,\"'(=\\s])/(pic|files|page|video)/");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Shop shop;

    private ApiServer(HttpServer server, Shop shop) {
        this.server = server;
        this.shop = shop;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1 (or on the address in system property stubserver.bind), port 0 = any free port.
     */
    public static ApiServer start(int port) {
        try {
            InetAddress addr = InetAddress.getByName(System.getProperty("stubserver.bind", "127.0.0.1"));
            ApiServer s = new ApiServer(HttpServer.create(new InetSocketAddress(addr, port), 0), new Shop(loadSeed()));
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued to that phone number (null if none), as the user would read it in the SMS. */
    public String smsCode(String tel) {
        synchronized (shop) {
            return shop.lastCodes.get(tel == null ? "" : tel.trim());
        }
    }

    /**
     * Marks a pending payment as made (what the payment provider's callback would do). Only tests or a person call
     * this; the app has no way to. Returns false for an unknown or already confirmed trans_id.
     */
    public boolean confirmPayment(String transId) {
        synchronized (shop) {
            return shop.confirm(transId);
        }
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in API server on http://localhost:" + s.port() + "/");
    }

    private static JsonObject loadSeed() throws IOException {
        String prop = System.getProperty("stubserver.seed");
        InputStream in = prop != null ? new FileInputStream(prop) : ApiServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/data/seed.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/pic/")) {
                String name = path.substring(5).replaceFirst("\\.[A-Za-z0-9]+$", "");
                Req r = new Req(ex, port());
                send(ex, 200, "image/png", png(clamp(r.i("w", 400)), clamp(r.i("h", 400)), name.hashCode()));
            } else if (path.startsWith("/files/")) {
                Req.Upload u;
                synchronized (shop) {
                    u = shop.files.get(path.substring(7).replaceFirst("\\..*$", ""));
                }
                if (u == null) sendJson(ex, 404, Shop.err(40400, "no such file"), "");
                else send(ex, 200, u.type, u.data);
            } else if (path.startsWith("/page/")) {
                String t = (path.substring(6) + (ex.getRequestURI().getQuery() == null ? "" : "?" + ex.getRequestURI().getQuery()))
                        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
                String html = "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                        + "<title>" + t + "</title></head><body style=\"font-family:sans-serif\"><h3>" + t + "</h3>"
                        + "<img src=\"/pic/page-" + path.substring(6).replace('/', '-').replace("\"", "") + ".png\" style=\"width:100%\">"
                        + "<p>Placeholder page of the stand-in API server.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Req r = new Req(ex, port());
                Shop.Handler h = shop.find(r.method, path);
                if (h == null) {
                    boolean known = shop.find(null, path) != null;
                    sendJson(ex, known ? 405 : 404, Shop.err(known ? 40405 : 40400, known ? "method not allowed" : "no such endpoint"), r.base);
                    return;
                }
                JsonObject out;
                synchronized (shop) {
                    out = shop.call(h, r);
                }
                if (out.has("raw")) send(ex, 200, "text/plain; charset=utf-8", out.get("raw").getAsString().getBytes(StandardCharsets.UTF_8));
                else sendJson(ex, 200, out, r.base);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, Shop.err(50000, String.valueOf(e)), "");
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static int clamp(int v) {
        return Math.max(1, Math.min(2000, v));
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body, String base) throws IOException {
        String text = GSON.toJson(base.isEmpty() ? body : absolute(body, base));
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    /** Copy of the tree in which every site-relative link is prefixed with the base URL. */
    static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), absolute(en.getValue(), base));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x, base));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("/")) {
            return new JsonPrimitive(LINK.matcher(e.getAsString()).replaceAll("$1" + Matcher.quoteReplacement(base) + "/$2/"));
        }
        return e;
    }

    /** A solid-colour RGB PNG; the colour comes from the seed (a hash of the picture's name). */
    static byte[] png(int w, int h, int seed) throws IOException {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (96 + (seed & 0x7f));
            row[2 + 3 * x] = (byte) (96 + ((seed >> 8) & 0x7f));
            row[3 + 3 * x] = (byte) (96 + ((seed >> 16) & 0x7f));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            for (int y = 0; y < h; y++) d.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", ihdr.toByteArray());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
