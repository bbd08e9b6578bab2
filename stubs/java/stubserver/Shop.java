// Stand-in for the shop's API server (used by tests and by the README's start command): state and endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** All shop state (in memory, seeded once) and one short handler per endpoint. Callers hold the lock. */
final class Shop {
    interface Handler {
        JsonObject handle(Req r);
    }

    /** Thrown by a handler to answer with an error envelope. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private final Map<String, Map<String, Handler>> routes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final List<JsonObject> brands, watches, news, wants, halls;
    private final Map<String, JsonObject> brandById = new HashMap<>(), watchById = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    private final Set<String> fingerprints = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>(), uidByTel = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, Req.Upload> files = new HashMap<>();
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> collections = new HashMap<>();
    private final List<JsonObject> freeSales = new ArrayList<>(), quickSales = new ArrayList<>(), estimates = new ArrayList<>(),
            orders = new ArrayList<>(), payments = new ArrayList<>();
    private int seq = 1000;

    Shop(JsonObject seed) {
        this.seed = seed;
        brands = objs(seed.get("brands"));
        watches = objs(seed.get("watches"));
        news = objs(seed.get("news"));
        wants = objs(seed.get("wants"));
        halls = objs(seed.get("halls"));
        for (JsonObject b : brands) brandById.put(s(b, "id"), b);
        for (JsonObject w : watches) completeWatch(w);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("banners").entrySet()) {
            for (JsonObject b : objs(e.getValue())) {
                if (!b.has("share_url")) b.addProperty("share_url", s(b, "url"));
                if (!b.has("pv")) b.addProperty("pv", "0");
            }
        }
        routes();
    }

    /** Derives the looked-up fields of a seed watch (names from ids, pictures, share link). */
    private void completeWatch(JsonObject w) {
        for (Map.Entry<String, JsonElement> d : seed.getAsJsonObject("watch_defaults").entrySet()) {
            if (!w.has(d.getKey())) w.add(d.getKey(), d.getValue());
        }
        String gid = s(w, "gid");
        watchById.put(gid, w);
        w.addProperty("goods_gid", gid);
        w.addProperty("brand_name", s(brandById.get(s(w, "brand_id")), "name"));
        w.addProperty("fineness_name", names("fineness", s(w, "fineness_id")));
        w.addProperty("gender_name", names("gender", s(w, "gender")));
        w.addProperty("cover_material_name", names("material", s(w, "cover_material_id")));
        w.addProperty("shape_name", names("shape", s(w, "shape_id")));
        w.addProperty("function_name", names("function", s(w, "function_id")));
        w.addProperty("price_int", String.valueOf((long) num(s(w, "price"))));
        w.addProperty("cover_pic", "/pic/watch-" + gid + ".png");
        w.addProperty("file_pic", "/pic/watch-" + gid + ".png,/pic/watch-" + gid + "-2.png,/pic/watch-" + gid + "-3.png");
        w.addProperty("share_url", "/page/like/detail?gid=" + gid);
    }

    private String names(String list, String idsCsv) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : objs(seed.getAsJsonObject("filters").get(list))) {
            if (csv(idsCsv).contains(s(o, "id"))) out.add(s(o, "name"));
        }
        return String.join(",", out);
    }

    // ---------------------------------------------------------------- routing

    private void routes() {
        on("GET", "country/list", false, r -> ok(countries()));
        on("POST", "user/sms", false, this::sms);
        on("POST", "user/login", false, this::login);
        on("GET", "user/info", true, r -> ok(userView(r.uid)));
        on("PUT", "user/info", true, this::editUser);
        on("POST", "file/upload", true, this::upload);
        on("GET", "user/address", true, r -> list(pubs(addressesOf(r.uid))));
        on("POST", "user/address", true, this::addAddress);
        on("PUT", "user/address", true, this::editAddress);
        on("DELETE", "user/address", true, this::deleteAddress);
        on("GET", "user/collection", true, this::collectionList);
        on("POST", "user/collection", true, this::collect);
        on("DELETE", "user/collection", true, this::uncollect);
        on("GET", "currency", false, this::currency);
        on("GET", "ad", false, r -> list(banners(r.p("position"))));
        on("GET", "home/all", false, this::homeAll);
        on("GET", "home/articles", false, r -> list(first(newsItems(byType(news, "2")), r.i("rows", 3))));
        on("GET", "service/page", false, this::servicePage);
        on("GET", "watch/top", false, this::themes);
        on("GET", "news/top", false, r -> list(newsItems(where(news, "top", "1"))));
        on("GET", "news/list", false, r -> paged(r, newsItems(byType(news, r.p("type")))));
        on("GET", "news/info", false, r -> ok(pub(find(news, "aid", r.p("aid")))));
        on("GET", "watch/release", false, this::release);
        on("GET", "order/dealt", false, this::dealt);
        on("GET", "watch/buy", false, this::wantList);
        on("POST", "watch/buy", true, this::wantAdd);
        on("GET", "watch/buy/info", false, this::wantInfo);
        on("GET", "activity/goods", false, this::activityGoods);
        on("GET", "watch/list", false, this::watchList);
        on("GET", "watch/info", false, r -> ok(goods(watch(r.p("gid")), r)));
        on("GET", "brand/info", false, r -> ok(pub(brand(r.p("id", "brand_id")))));
        on("GET", "brand/hot", false, r -> list(hotBrands()));
        on("GET", "brand/all", false, r -> list(brandGroups()));
        on("GET", "brand/series", false, this::series);
        on("GET", "city/all", false, r -> list(cityGroups()));
        on("POST", "estimate/add", true, this::estimateAdd);
        on("GET", "estimate/list", true, r -> paged(r, pubs(mine(estimates, r.uid))));
        on("GET", "estimate/info", true, this::estimateInfo);
        on("GET", "sale/guidance", false, r -> ok(seed.get("sale_guidance")));
        on("POST", "sale/free/add", true, r -> saleAdd(r, freeSales, "FS"));
        on("POST", "sale/quick/add", true, r -> saleAdd(r, quickSales, "QS"));
        on("GET", "sale/free/list", true, r -> paged(r, pubs(mine(freeSales, r.uid))));
        on("GET", "sale/quick/list", true, r -> paged(r, pubs(mine(quickSales, r.uid))));
        on("GET", "sale/mine", true, this::mySale);
        on("GET", "user/wantbuy", true, r -> paged(r, pubs(mine(wants, r.uid))));
        on("GET", "article", false, this::article);
        on("GET", "vip/list", false, r -> paged(r, pubs(halls)));
        on("GET", "order/list", true, this::orderList);
        on("POST", "order/list", true, this::orderAdd);
        on("PUT", "order/list", true, this::orderTransfer);
        on("GET", "order/surplus", true, r -> ok(o("order_info", pub(order(r)))));
        on("GET", "order/info", true, r -> ok(pub(order(r))));
        on("GET,POST", "payment/pay", true, this::pay);
        on("GET,POST", "payment/alipay", true, this::alipay);
        on("GET,POST", "payment/wechat", true, this::wechat);
        on("GET,POST", "payment/idcw", true, this::idcw);
        on("POST", "payment/checkout", true, this::checkout);
        on("GET", "payment/checkout", true, this::clientToken);
        on("GET", "braintree/configuration", false, this::braintreeConfiguration);
    }

    private void on(String methods, String path, boolean auth, Handler h) {
        Handler guarded = !auth ? h : r -> {
            if (r.uid == null) throw new Fail(40211, "not logged in or session expired");
            return h.handle(r);
        };
        for (String m : methods.split(",")) routes.computeIfAbsent(path, k -> new HashMap<>()).put(m, guarded);
    }

    /**
     * Handler for the endpoint whose path is the request path or its tail (so a base URL with a path prefix works);
     * method null = any.
     */
    Handler find(String method, String path) {
        String p = path.replaceAll("^/+|/+$", "");
        String best = null;
        for (String k : routes.keySet()) {
            if ((p.equals(k) || p.endsWith("/" + k)) && (best == null || k.length() > best.length())) best = k;
        }
        if (best == null) return null;
        Map<String, Handler> m = routes.get(best);
        return method == null ? m.values().iterator().next() : m.get(method);
    }

    JsonObject call(Handler h, Req r) {
        r.uid = tokens.get(r.token);
        try {
            return h.handle(r);
        } catch (Fail f) {
            return err(f.code, f.getMessage());
        }
    }

    // ---------------------------------------------------------------- envelopes and small helpers

    static JsonObject err(int code, String msg) {
        return o("errcode", code, "errmsg", msg);
    }

    static JsonObject ok(JsonElement data) {
        return o("errcode", 0, "errmsg", "ok", "data", data);
    }

    static JsonObject ok(List<JsonObject> items) {
        return ok(arr(items));
    }

    /** An unpaged list: 40100 with [] when empty. */
    static JsonObject list(List<JsonObject> items) {
        return items.isEmpty() ? o("errcode", 40100, "errmsg", "no data", "data", new JsonArray()) : ok(arr(items));
    }

    /** One page (p 1-based, rows default 10) with page{total_pages,total_count}; 40100 with [] past the end. */
    static JsonObject paged(Req r, List<JsonObject> items) {
        int rows = Math.max(1, Math.min(100, r.i("rows", 10))), p = Math.max(1, r.i("p", 1));
        int pages = (items.size() + rows - 1) / rows;
        if (p > pages) return list(Collections.<JsonObject>emptyList());
        JsonObject out = ok(arr(items.subList((p - 1) * rows, Math.min(items.size(), p * rows))));
        out.add("page", o("total_pages", pages, "total_count", items.size()));
        return out;
    }

    /** JsonObject from key, value pairs (String, Number, Boolean, JsonElement; null = ""). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v == null ? "" : v.toString()));
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject x : items) a.add(x);
        return a;
    }

    static List<JsonObject> objs(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e instanceof JsonNull ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    static Set<String> csv(String v) {
        Set<String> out = new LinkedHashSet<>();
        for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    /** Copy without the internal keys (those starting with "_"). */
    static JsonObject pub(JsonObject in) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue());
        return o;
    }

    static List<JsonObject> pubs(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : in) out.add(pub(x));
        return out;
    }

    static List<JsonObject> where(List<JsonObject> in, String k, String v) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : in) if (s(x, k).equals(v)) out.add(x);
        return out;
    }

    static List<JsonObject> byType(List<JsonObject> news, String type) {
        return type.isEmpty() || "0".equals(type) ? news : where(news, "type", type);
    }

    static List<JsonObject> mine(List<JsonObject> in, String uid) {
        return where(in, "_uid", uid);
    }

    static JsonObject find(List<JsonObject> in, String k, String v) {
        for (JsonObject x : in) if (s(x, k).equals(v) && !v.isEmpty()) return x;
        throw new Fail(40400, "no such " + k + ": " + v);
    }

    /** Copies the named request parameters (as given, "" when absent) into the record. */
    static JsonObject copy(JsonObject rec, Req r, String... keys) {
        for (String k : keys) rec.addProperty(k, r.p(k));
        return rec;
    }

    static void need(Req r, String... keys) {
        for (String k : keys) if (!r.has(k)) throw new Fail(40201, "missing parameter " + k);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private String sn(String prefix) {
        return prefix + new SimpleDateFormat("yyMMddHHmmss", Locale.ROOT).format(new Date()) + (++seq);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Comma list of uploaded-file fids (empty slots allowed) to a comma list of their URLs. */
    private String pics(String fids) {
        List<String> out = new ArrayList<>();
        for (String f : csv(fids)) if (files.containsKey(f)) out.add(files.get(f).url);
        return String.join(",", out);
    }

    // ---------------------------------------------------------------- login and user

    private List<JsonObject> countries() {
        List<JsonObject> out = objs(seed.get("countries"));
        for (JsonObject c : out) c.addProperty("letter", s(c, "name").substring(0, 1).toUpperCase(Locale.ROOT));
        return out;
    }

    private JsonObject sms(Req r) {
        need(r, "tel");
        if (r.has("country_id")) find(countries(), "id", r.p("country_id"));
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(r.p("tel"), code);
        lastCodes.put(r.p("tel"), code);
        // The code is only printed to standard output and kept in memory; no SMS is sent, unlike a
        // real verification service, which texts it to the phone.
        System.out.println("SMS code for " + r.p("tel") + ": " + code);
        return ok(o());
    }

    private JsonObject login(Req r) {
        String tel = r.p("tel");
        if (tel.isEmpty() || !r.p("code").equals(codes.get(tel))) return err(40207, "wrong verification code");
        codes.remove(tel);
        String uid = uidByTel.get(tel);
        if (uid == null) {
            uid = String.valueOf(10000 + users.size() + 1);
            uidByTel.put(tel, uid);
            users.put(uid, o("uid", uid, "tel", tel, "surname", "", "username", "User " + tel.substring(Math.max(0, tel.length() - 4)),
                    "avatar_pic", "/pic/avatar-" + uid + ".png", "avatar_fid", "", "sex", "0", "birthday", "",
                    "country_id", r.has("country_id") ? r.p("country_id") : "41"));
        }
        String token = hex(16);
        tokens.put(token, uid);
        JsonObject out = o("errcode", 0, "errmsg", "ok", "Authorization", token);
        out.add("data", userView(uid));
        return out;
    }

    private JsonObject userView(String uid) {
        return pub(users.get(uid));
    }

    private JsonObject editUser(Req r) {
        JsonObject u = users.get(r.uid);
        if (r.has("age")) {
            if (!r.p("age").matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(40201, "birthday must be yyyy-MM-dd");
            u.addProperty("birthday", r.p("age"));
        }
        if (r.has("avatar_fid")) {
            Req.Upload f = files.get(r.p("avatar_fid"));
            if (f == null) throw new Fail(40400, "no such file " + r.p("avatar_fid"));
            u.addProperty("avatar_fid", f.fid);
            u.addProperty("avatar_pic", f.url);
        }
        if (r.has("sex")) u.addProperty("sex", r.p("sex"));
        if (r.has("username")) u.addProperty("username", r.p("username"));
        if (r.has("surname")) u.addProperty("surname", r.p("surname"));
        return ok(userView(r.uid));
    }

    private JsonObject upload(Req r) {
        Req.Upload f = r.files.containsKey("file") ? r.files.get("file") : r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (f == null || f.data.length == 0) return err(40300, "no file received (multipart field \"file\")");
        f.fid = String.valueOf(++seq);
        String ext = f.name.matches(".*\\.[A-Za-z0-9]{1,5}$") ? f.name.substring(f.name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
        f.url = "/files/" + f.fid + ext;
        files.put(f.fid, f);
        return o("errcode", 0, "errmsg", "ok", "fileinfo", o("fid", f.fid, "url", f.url));
    }

    // ---------------------------------------------------------------- addresses and collections

    private static final String[] ADDRESS_KEYS = {"receiver", "address", "prov", "postcode", "receiver_tel", "country_id", "tel_code"};

    private List<JsonObject> addressesOf(String uid) {
        return addresses.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private JsonObject address(Req r) {
        need(r, "id");
        return find(addressesOf(r.uid), "id", r.p("id"));
    }

    private void makeDefault(String uid, JsonObject a) {
        for (JsonObject x : addressesOf(uid)) x.addProperty("is_default", x == a ? "1" : "0");
    }

    private JsonObject addAddress(Req r) {
        need(r, "receiver", "address", "receiver_tel");
        JsonObject a = copy(o("id", String.valueOf(++seq)), r, ADDRESS_KEYS);
        a.addProperty("is_default", "0");
        addressesOf(r.uid).add(a);
        if ("1".equals(r.p("is_default")) || addressesOf(r.uid).size() == 1) makeDefault(r.uid, a);
        return ok(pub(a));
    }

    private JsonObject editAddress(Req r) {
        JsonObject a = address(r);
        for (String k : ADDRESS_KEYS) if (r.has(k)) a.addProperty(k, r.p(k));
        if ("1".equals(r.p("is_default"))) makeDefault(r.uid, a);
        else if ("0".equals(r.p("is_default"))) a.addProperty("is_default", "0");
        return ok(pub(a));
    }

    private JsonObject deleteAddress(Req r) {
        JsonObject a = address(r);
        List<JsonObject> list = addressesOf(r.uid);
        list.remove(a);
        if ("1".equals(s(a, "is_default")) && !list.isEmpty()) makeDefault(r.uid, list.get(0));
        return ok(o());
    }

    private Set<String> collected(String uid) {
        return uid == null ? Collections.<String>emptySet() : collections.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private JsonObject collectionList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String gid : collected(r.uid)) out.add(0, watchById.get(gid));
        return paged(r, goodsList(out, r));
    }

    private JsonObject collect(Req r) {
        String gid = s(watch(r.p("data_id", "gid")), "gid");
        collected(r.uid).remove(gid);
        collected(r.uid).add(gid);
        return ok(o("data_id", gid, "is_collection", "1"));
    }

    private JsonObject uncollect(Req r) {
        need(r, "data_id");
        collected(r.uid).remove(r.p("data_id"));
        return ok(o("data_id", r.p("data_id"), "is_collection", "0"));
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject watch(String gid) {
        JsonObject w = watchById.get(gid);
        if (w == null) throw new Fail(40400, "no such watch: " + gid);
        return w;
    }

    private JsonObject brand(String id) {
        JsonObject b = brandById.get(id);
        if (b == null) throw new Fail(40400, "no such brand: " + id);
        return b;
    }

    /** A watch as the caller sees it (WatchDetailBean), with is_collection for the caller. */
    private JsonObject goods(JsonObject w, Req r) {
        JsonObject g = pub(w);
        g.addProperty("is_collection", collected(r.uid).contains(s(w, "gid")) ? "1" : "0");
        return g;
    }

    /** Watches for a list (GoodsBean): as {@link #goods} without the long html texts. */
    private List<JsonObject> goodsList(List<JsonObject> ws, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : ws) {
            JsonObject g = goods(w, r);
            for (String k : new String[]{"details", "promise", "maintenance_method"}) g.remove(k);
            out.add(g);
        }
        return out;
    }

    private List<JsonObject> tagged(String tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : watches) if (w.has("_tags") && w.get("_tags").toString().contains("\"" + tag + "\"")) out.add(w);
        return newest(out, "create_time");
    }

    private static List<JsonObject> newest(List<JsonObject> in, String key) {
        List<JsonObject> out = new ArrayList<>(in);
        out.sort(Comparator.comparingDouble((JsonObject x) -> num(s(x, key))).reversed());
        return out;
    }

    private static List<JsonObject> first(List<JsonObject> in, int n) {
        return new ArrayList<>(in.subList(0, Math.min(n, in.size())));
    }

    private List<JsonObject> banners(String position) {
        JsonElement e = seed.getAsJsonObject("banners").get(position);
        return e == null ? new ArrayList<JsonObject>() : objs(e);
    }

    private List<JsonObject> newsItems(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newest(in, "create_time")) {
            out.add(o("aid", n.get("aid"), "title", n.get("title"), "remark", n.get("remark"), "cover_pic", n.get("cover_pic"),
                    "share_url", n.get("share_url"), "type", n.get("type"), "create_time", n.get("create_time")));
        }
        return out;
    }

    private List<JsonObject> hotBrands() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : where(brands, "hot", "1")) {
            out.add(o("id", b.get("id"), "name", b.get("name"), "watch_pic", b.get("watch_pic"), "file_pic", b.get("watch_pic")));
        }
        return out;
    }

    private JsonObject activity(JsonObject a, Req r) {
        JsonObject out = pub(a);
        out.add("goods_data", arr(goodsList(first(tagged(s(a, "code")), 6), r)));
        return out;
    }

    private JsonObject homeAll(Req r) {
        List<JsonObject> acts = objs(seed.get("activities"));
        return ok(o("home_0", arr(banners("home_0")), "home_1", arr(banners("home_1")),
                "top_goods", acts.isEmpty() ? new JsonObject() : activity(acts.get(0), r), "brand", arr(hotBrands()),
                "home_3", arr(banners("home_3")), "home_4", arr(banners("home_4")), "news", arr(newsItems(news))));
    }

    private JsonObject servicePage(Req r) {
        JsonObject data = new JsonObject();
        for (int i = 1; i <= 4; i++) data.add("Service-" + i, o("data", arr(banners("Service-" + i))));
        return ok(data);
    }

    private JsonObject themes(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : objs(seed.get("themes"))) {
            String code = s(t, "code");
            out.add(o("name", t.get("name"), "code", code, "title", t.get("title"), "remark", t.get("remark"),
                    "url", "/page/theme-" + code, "share_url", "/page/theme-" + code, "file_pic", "/pic/theme-" + code + ".png",
                    "watch_data", arr(goodsList(first(tagged(code), 6), r)), "support_data", arr(banners(s(t, "banner")))));
        }
        return list(out);
    }

    private static boolean allBrands(String id) {
        return id.isEmpty() || "-1".equals(id) || "0".equals(id);
    }

    private JsonObject release(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : tagged("release")) if (allBrands(r.p("brand_id")) || s(w, "brand_id").equals(r.p("brand_id"))) out.add(w);
        return paged(r, goodsList(out, r));
    }

    /** Sold watches of the seed and the orders paid in full, newest first. */
    private JsonObject dealt(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : watches) {
            if (!w.has("buyer_name")) continue;
            out.add(o("gid", w.get("gid"), "title", w.get("title"), "cover_pic", w.get("cover_pic"), "price", w.get("price"),
                    "buyer_name", w.get("buyer_name"), "order_time", w.get("order_time")));
        }
        for (JsonObject d : orders) {
            if (!"2".equals(s(d, "pay_stage"))) continue;
            out.add(o("gid", d.get("gid"), "title", d.get("title"), "cover_pic", d.get("cover_pic"), "price", d.get("price"),
                    "buyer_name", s(users.get(s(d, "_uid")), "username"), "order_time", d.get("order_time")));
        }
        return paged(r, newest(out, "order_time"));
    }

    private JsonObject activityGoods(Req r) {
        for (JsonObject a : objs(seed.get("activities"))) {
            if (s(a, "acid").equals(r.p("acid"))) return paged(r, goodsList(tagged(s(a, "code")), r));
        }
        return list(new ArrayList<JsonObject>());
    }

    /** Filter value (csv; "", "0", "-1" = any) against a watch value (csv): any common id matches. */
    private static boolean matches(String wanted, String have) {
        if (wanted.isEmpty() || "0".equals(wanted) || "-1".equals(wanted)) return true;
        Set<String> w = csv(wanted);
        w.retainAll(csv(have));
        return !w.isEmpty();
    }

    private static boolean in(double v, double lo, double hi) {
        return (Double.isNaN(lo) || lo <= 0 || v >= lo) && (Double.isNaN(hi) || hi <= 0 || v <= hi);
    }

    private JsonObject watchList(Req r) {
        String code = r.p("category_code"), title = r.p("title").toLowerCase(Locale.ROOT), brandId = r.p("brand_id");
        double pl = num(r.p("price_l", "min")), ph = num(r.p("price_h", "max"));
        double dl = num(r.p("diameter_l")), dh = num(r.p("diameter_h"));
        String dia = r.p("diameter");
        if (!dia.isEmpty()) {
            JsonObject opt = null;
            for (JsonObject x : objs(seed.getAsJsonObject("filters").get("diameter"))) if (s(x, "id").equals(dia)) opt = x;
            dl = opt != null ? num(s(opt, "l")) : num(dia);
            dh = opt != null ? num(s(opt, "h")) : num(dia);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : watches) {
            if (!code.isEmpty() && !tagged(code).contains(w)) continue;
            if (!title.isEmpty() && !(s(w, "title") + " " + s(w, "brand_name")).toLowerCase(Locale.ROOT).contains(title)) continue;
            if (!allBrands(brandId) && !s(w, "brand_id").equals(brandId)) continue;
            if (!in(num(s(w, "price")), pl, ph) || !in(num(s(w, "diameter")), dl, dh)) continue;
            if (!matches(r.p("fineness_id"), s(w, "fineness_id")) || !matches(r.p("gender"), s(w, "gender"))
                    || !matches(r.p("cover_material_id"), s(w, "cover_material_id")) || !matches(r.p("shape_id"), s(w, "shape_id"))
                    || !matches(r.p("function_id"), s(w, "function_id"))) continue;
            out.add(w);
        }
        String order = r.p("order");
        if ("1".equals(order) || "2".equals(order)) {
            out.sort(Comparator.comparingDouble((JsonObject x) -> num(s(x, "price"))));
            if ("2".equals(order)) Collections.reverse(out);
        } else {
            out = newest(out, "create_time");
        }
        JsonObject res = paged(r, goodsList(out, r));
        JsonObject search = copy(new JsonObject(), r, "category_code", "title", "brand_id", "order", "fineness_id", "gender",
                "cover_material_id", "shape_id", "diameter", "function_id");
        search.addProperty("brand_name", allBrands(brandId) ? "" : s(brandById.get(brandId), "name"));
        search.addProperty("price_l", Double.isNaN(pl) ? "" : String.valueOf((long) pl));
        search.addProperty("price_h", Double.isNaN(ph) ? "" : String.valueOf((long) ph));
        search.addProperty("diameter_l", Double.isNaN(dl) ? "" : String.valueOf(dl).replaceFirst("\\.0$", ""));
        search.addProperty("diameter_h", Double.isNaN(dh) ? "" : String.valueOf(dh).replaceFirst("\\.0$", ""));
        search.addProperty("total_count", out.size());
        search.add("options", seed.get("filters"));
        res.add("search", search);
        return res;
    }

    /** [{letter, list:[...]}] sorted by letter. */
    private static List<JsonObject> groups(Map<String, List<JsonObject>> byLetter) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : new TreeMap<>(byLetter).entrySet()) {
            List<JsonObject> items = new ArrayList<>(e.getValue());
            items.sort(Comparator.comparing((JsonObject x) -> s(x, "name")));
            out.add(o("letter", e.getKey(), "list", arr(items)));
        }
        return out;
    }

    private List<JsonObject> brandGroups() {
        Map<String, List<JsonObject>> m = new HashMap<>();
        for (JsonObject b : brands) {
            m.computeIfAbsent(s(b, "letter"), k -> new ArrayList<>()).add(o("id", b.get("id"), "name", b.get("name"),
                    "letter", b.get("letter"), "watch_pic", b.get("watch_pic"), "hot", b.get("hot")));
        }
        return groups(m);
    }

    private List<JsonObject> cityGroups() {
        Map<String, List<JsonObject>> m = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("cities").entrySet()) {
            for (JsonObject c : objs(e.getValue())) {
                m.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(o("id", c.get("id"), "name", c.get("name"), "letter", e.getKey()));
            }
        }
        return groups(m);
    }

    private JsonObject series(Req r) {
        JsonObject b = brandById.get(r.p("brand_id"));
        List<JsonObject> out = new ArrayList<>();
        int i = 0;
        for (JsonElement n : b == null ? new JsonArray() : b.getAsJsonArray("series")) {
            out.add(o("id", s(b, "id") + String.format("%02d", ++i), "brand_id", b.get("id"), "brand_name", b.get("name"), "name", n));
        }
        return list(out);
    }

    private JsonObject currency(Req r) {
        List<JsonObject> all = objs(seed.get("currencies"));
        if (!r.has("out")) return list(all);
        for (JsonObject c : all) if (s(c, "name").equalsIgnoreCase(r.p("out"))) return ok(c);
        throw new Fail(40400, "no such currency: " + r.p("out"));
    }

    private JsonObject article(Req r) {
        JsonElement a = seed.getAsJsonObject("articles").get(r.p("category"));
        if (a == null) throw new Fail(40400, "no such article category: " + r.p("category"));
        JsonObject out = o("category", r.p("category"));
        for (Map.Entry<String, JsonElement> e : a.getAsJsonObject().entrySet()) out.add(e.getKey(), e.getValue());
        return ok(out);
    }

    // ---------------------------------------------------------------- selling, appraisal, want-to-buy

    private JsonObject saleAdd(Req r, List<JsonObject> into, String prefix) {
        need(r, "brand_name", "contact", "tel");
        JsonObject s = copy(o("bill_sn", sn(prefix), "_uid", r.uid), r, "brand_name", "brand_series_id", "brand_series_name",
                "product_num", "expectation_price", "contact", "tel", "city_code", "prov_code", "dist_code", "country_id", "remark");
        s.addProperty("currency", r.has("currency") ? r.p("currency") : "CNY");
        s.addProperty("file_pic", pics(r.p("file_fid")));
        s.addProperty("report_result", "");
        s.addProperty("report_level", "");
        s.addProperty("status", "0");
        s.addProperty("create_time", now());
        into.add(0, s);
        return ok(o("bill_sn", s(s, "bill_sn")));
    }

    private JsonObject mySale(Req r) {
        String tel = s(users.get(r.uid), "tel");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : newest(where(watches, "_seller", tel), "create_time")) {
            out.add(o("gid", w.get("gid"), "title", w.get("title"), "cover_pic", w.get("cover_pic"), "price", w.get("price"),
                    "create_time", w.get("create_time"), "exchange_stage", w.get("exchange_stage")));
        }
        return paged(r, out);
    }

    private JsonObject estimateAdd(Req r) {
        need(r, "contact", "tel");
        JsonObject e = copy(o("bill_sn", sn("ES"), "_uid", r.uid, "brand_name", r.has("brand_id") ? s(brand(r.p("brand_id")), "name") : ""), r,
                "brand_id", "contact", "tel", "city_code", "country_id", "remark");
        e.addProperty("file_pic", pics(r.p("file_fid")));
        e.addProperty("create_time", now());
        e.addProperty("status", "1"); // valued at once from the seed's prices
        estimates.add(0, e);
        return ok(o("bill_sn", s(e, "bill_sn")));
    }

    /** Valuation: average seed price of the brand's watches, lowered by the (deterministic) condition level. */
    private JsonObject estimateInfo(Req r) {
        JsonObject e = find(mine(estimates, r.uid), "bill_sn", r.p("bill_sn"));
        double sum = 0;
        List<JsonObject> same = where(watches, "brand_id", s(e, "brand_id"));
        for (JsonObject w : same) sum += num(s(w, "price"));
        int level = 1 + Math.abs(s(e, "bill_sn").hashCode() % 3);
        double base = (same.isEmpty() ? 50000 : sum / same.size()) * (level == 1 ? 1 : level == 2 ? 0.92 : 0.85);
        JsonObject out = pub(e);
        String[][] f = {{"sale_price_l", "0.88"}, {"sale_price_m", "0.80"}, {"sale_price_s", "0.72"},
                {"report_price_l", "0.70"}, {"report_price_h", "0.85"}};
        for (String[] x : f) out.addProperty(x[0], String.valueOf(Math.round(base * Double.parseDouble(x[1]) / 100) * 100));
        out.addProperty("report_level", String.valueOf(level));
        return ok(out);
    }

    /** A want-to-buy request as everybody sees it: poster's current name and avatar, phone number masked. */
    private JsonObject wantView(JsonObject w) {
        JsonObject out = pub(w);
        out.addProperty("tel", s(w, "tel").replaceAll("^(.*\\d{3})\\d{4}(\\d{4})$", "$1****$2"));
        JsonObject u = users.get(s(w, "_uid"));
        if (u != null) {
            out.addProperty("username", s(u, "username"));
            out.addProperty("avatar_pic", s(u, "avatar_pic"));
        }
        return out;
    }

    private JsonObject wantList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : newest(wants, "create_time")) {
            if (allBrands(r.p("brand_id")) || s(w, "brand_id").equals(r.p("brand_id"))) out.add(wantView(w));
        }
        return paged(r, out);
    }

    private JsonObject wantAdd(Req r) {
        need(r, "contact", "tel");
        String brandName = r.has("brand_name") ? r.p("brand_name") : s(brand(r.p("brand_id")), "name");
        if (brandName.isEmpty()) throw new Fail(40201, "missing parameter brand_name");
        JsonObject w = copy(o("bill_sn", sn("WB"), "_uid", r.uid, "brand_name", brandName), r, "brand_id",
                "brand_series_id", "brand_series_name", "product_num", "price_range", "contact", "tel", "remark");
        w.addProperty("expectation_price", r.p("price_range"));
        w.addProperty("city_code", "");
        w.addProperty("file_pic", pics(r.p("file_fid")));
        w.addProperty("create_time", now());
        w.addProperty("status", "0");
        wants.add(0, w);
        return ok(o("bill_sn", s(w, "bill_sn")));
    }

    private JsonObject wantInfo(Req r) {
        JsonObject out = wantView(find(wants, "bill_sn", r.p("bill_sn")));
        out.addProperty("banner", s(out, "file_pic"));
        return ok(out);
    }

    // ---------------------------------------------------------------- orders and payments

    private JsonObject order(Req r) {
        return find(mine(orders, r.uid), "bill_sn", r.p("bill_sn"));
    }

    private JsonObject orderAdd(Req r) {
        need(r, "gid");
        JsonObject w = watch(r.p("gid"));
        if (!"10".equals(s(w, "exchange_stage"))) throw new Fail(40301, "this watch is not for sale");
        for (JsonObject o : mine(orders, r.uid)) {
            if (s(o, "gid").equals(s(w, "gid")) && num(s(o, "unpaid_money")) > 0) return ok(o("bill_sn", o.get("bill_sn"), "amount", o.get("unpaid_money")));
        }
        JsonObject addr = null;
        for (JsonObject a : addressesOf(r.uid)) {
            if (s(a, "id").equals(r.p("address_id")) || (addr == null || !r.has("address_id")) && "1".equals(s(a, "is_default"))) addr = a;
        }
        if (addr == null && !addressesOf(r.uid).isEmpty()) addr = addressesOf(r.uid).get(0);
        JsonObject o = o("bill_sn", sn("OR"), "_uid", r.uid, "gid", w.get("gid"), "goods_gid", w.get("gid"), "title", w.get("title"),
                "cover_pic", w.get("cover_pic"), "price", w.get("price"), "pay_money", "0", "unpaid_money", w.get("price"),
                "order_stage", "10", "pay_stage", "0", "order_time", now(), "receiver", s(addr, "receiver"),
                "receiver_tel", s(addr, "receiver_tel"), "address", (s(addr, "prov") + " " + s(addr, "address")).trim(), "remark", r.p("remark"),
                "experience_id", r.p("experience_id"), "experience_name", r.has("experience_id") ? s(find(halls, "id", r.p("experience_id")), "name") : "");
        orders.add(0, o);
        return ok(o("bill_sn", o.get("bill_sn"), "amount", o.get("unpaid_money")));
    }

    private JsonObject orderList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : mine(orders, r.uid)) {
            boolean unpaid = num(s(o, "unpaid_money")) > 0;
            if ("pay".equals(r.p("type")) ? unpaid : !"paid".equals(r.p("type")) || !unpaid) out.add(pub(o));
        }
        return paged(r, out);
    }

    /** The buyer pays by bank transfer (offline payment, or its proof file_fid): the order moves to stage "20". */
    private JsonObject orderTransfer(Req r) {
        JsonObject o = order(r);
        if (num(s(o, "unpaid_money")) <= 0) throw new Fail(40302, "order already paid");
        if (r.has("file_fid")) {
            Req.Upload f = files.get(r.p("file_fid"));
            if (f == null) throw new Fail(40400, "no such file " + r.p("file_fid"));
            o.addProperty("transfer_pic", f.url);
        }
        o.addProperty("order_stage", "20");
        return ok(pub(o));
    }

    /** Records a pending payment of the caller's order; amount = param (integer, 1..unpaid), default all unpaid. */
    private JsonObject newPayment(Req r, String amountKey, String method) {
        JsonObject o = order(r);
        long unpaid = (long) num(s(o, "unpaid_money"));
        long amount = r.has(amountKey) ? (long) num(r.p(amountKey)) : unpaid;
        if (unpaid <= 0) throw new Fail(40302, "order already paid");
        if (!(amount >= 1 && amount <= unpaid)) throw new Fail(40203, "amount must be a whole number from 1 to " + unpaid);
        JsonObject p = o("trans_id", sn("TR"), "bill_sn", o.get("bill_sn"), "_uid", r.uid, "amount", String.valueOf(amount),
                "pay_method", method, "status", "pending", "nonce", "", "create_time", now());
        payments.add(p);
        return p;
    }

    private JsonObject pay(Req r) {
        String method = r.p("pay_method");
        if (!"4".equals(method) && !"5".equals(method)) throw new Fail(40202, "pay_method must be 4 (VHKD) or 5 (PayPal)");
        JsonObject p = newPayment(r, "pay_money", method), o = order(r);
        if ("4".equals(method)) {
            return ok(o("trans_id", p.get("trans_id"), "bill_sn", p.get("bill_sn"), "amount", p.get("amount"), "currency", "VHKD",
                    "subject", o.get("title"), "app_id", "YOUR_IDCW_APP_ID", "timestamp", now(), "nonce_str", hex(8), "sign", hex(16)));
        }
        double usd = num(p.get("amount").getAsString()) * rate("USD");
        return ok(o("sw_name", o.get("title"), "amount", String.format(Locale.ROOT, "%.2f", usd), "currency_code", "USD",
                "custom", p.get("trans_id"), "invoice", p.get("bill_sn"), "business", "payments@swisstime.example", "trans_id", p.get("trans_id")));
    }

    private double rate(String name) {
        for (JsonObject c : objs(seed.get("currencies"))) if (s(c, "name").equals(name)) return num(s(c, "value"));
        return 1;
    }

    private JsonObject alipay(Req r) {
        JsonObject p = newPayment(r, "money", "2"), o = order(r);
        // The sign field is random hex, not an RSA2 signature computed over the parameters as
        // Alipay requires, and the values are not URL-encoded, so the real Alipay SDK cannot
        // accept this order string.
        String info = "app_id=YOUR_ALIPAY_APP_ID&biz_content={\"out_trade_no\":\"" + s(p, "trans_id") + "\",\"total_amount\":\""
                + s(p, "amount") + "\",\"subject\":\"" + s(o, "title").replace("\"", "") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0&sign=" + hex(16);
        JsonObject out = ok(new JsonPrimitive(info));
        out.add("trans_id", p.get("trans_id"));
        return out;
    }

    private JsonObject wechat(Req r) {
        JsonObject p = newPayment(r, "money", "3");
        // The sign is random hex rather than the signature WeChat Pay computes over these fields,
        // so the real WeChat SDK rejects the request.
        JsonObject out = ok(o("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", p.get("trans_id"),
                "package", "Sign=WXPay", "noncestr", hex(8), "timestamp", now(), "sign", hex(16)));
        out.add("trans_id", p.get("trans_id"));
        return out;
    }

    private JsonObject idcw(Req r) {
        JsonObject p = find(mine(payments, r.uid), "trans_id", r.p("trans_id"));
        if (!"confirmed".equals(s(p, "status"))) return err(40501, "payment not confirmed");
        return ok(pub(p));
    }

    private JsonObject checkout(Req r) {
        need(r, "payment_method_nonce");
        JsonObject o = order(r), p = null;
        for (JsonObject x : mine(payments, r.uid)) {
            if (s(x, "trans_id").equals(r.p("custom")) || p == null && s(x, "bill_sn").equals(s(o, "bill_sn")) && "5".equals(s(x, "pay_method"))) p = x;
        }
        if (p == null) p = newPayment(r, "amount_cny", "5");
        p.addProperty("nonce", r.p("payment_method_nonce"));
        return ok(o("bill_sn", o.get("bill_sn"), "trans_id", p.get("trans_id"), "status", p.get("status")));
    }

    /**
     * A Braintree client token (base64 of its JSON, sent as raw text): its configuration URL is this server's stand-in
     * for Braintree's gateway, and its fingerprint is known only to this server.
     */
    private JsonObject clientToken(Req r) {
        String fingerprint = hex(16);
        fingerprints.add(fingerprint);
        String token = o("version", 2, "authorizationFingerprint", fingerprint, "configUrl", r.base + "/braintree/configuration").toString();
        return o("raw", Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Braintree's gateway configuration for a client token issued above. PayPal can't be had here, so it is not
     * enabled (the library ends a PayPal request with an error, no payment), and no analytics URL is given.
     */
    private JsonObject braintreeConfiguration(Req r) {
        if (!fingerprints.contains(r.p("authorizationFingerprint"))) throw new Fail(40211, "unknown authorization fingerprint");
        return o("clientApiUrl", r.base + "/braintree/client_api", "environment", "development", "merchantId", "swisstime", "paypalEnabled", false);
    }

    boolean confirm(String transId) {
        for (JsonObject p : payments) {
            if (!s(p, "trans_id").equals(transId) || !"pending".equals(s(p, "status"))) continue;
            for (JsonObject o : orders) {
                if (!s(o, "bill_sn").equals(s(p, "bill_sn"))) continue;
                long amount = Math.min((long) num(s(p, "amount")), (long) num(s(o, "unpaid_money")));
                long paid = (long) num(s(o, "pay_money")) + amount, unpaid = (long) num(s(o, "unpaid_money")) - amount;
                o.addProperty("pay_money", String.valueOf(paid));
                o.addProperty("unpaid_money", String.valueOf(unpaid));
                o.addProperty("order_stage", unpaid == 0 ? "30" : "11");
                o.addProperty("pay_stage", unpaid == 0 ? "2" : "1");
            }
            p.addProperty("status", "confirmed");
            return true;
        }
        return false;
    }
}
