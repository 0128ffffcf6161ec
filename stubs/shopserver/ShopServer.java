// Stand-in for the fruit shop's API server, which can't be had: serves the app's API from shop-data.json.
package shopserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.*;
import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d"),
            TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, JsonObject> goods = new LinkedHashMap<>(), sessions = new HashMap<>();
    private final Map<String, JsonArray> history = new HashMap<>();
    private final Map<String, String> parent = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> carts = new HashMap<>(), orders = new HashMap<>();
    private final List<String[]> feedback = new ArrayList<>(), vipApps = new ArrayList<>();
    private int seq;

    private ShopServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(ShopServer.class.getResourceAsStream("/shopserver/shop-data.json"), UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        }
        JsonObject def = db.getAsJsonObject("goodsDefaults");
        for (JsonElement e : db.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            for (String k : def.keySet()) if (!g.has(k)) g.add(k, def.get(k));
            if (!g.has("detail")) {
                JsonArray a = new JsonArray();
                a.add(g.get("headImg"));
                g.add("detail", a);
            }
            JsonElement h = g.remove("history");
            if (h != null) history.put(id(g), h.getAsJsonArray());
            goods.put(id(g), g);
        }
        JsonArray cats = sorted(db.getAsJsonArray("categories"));
        for (JsonElement c : cats) {
            JsonObject o = c.getAsJsonObject();
            o.add("childList", sorted(o.getAsJsonArray("childList")));
            for (JsonElement ch : o.getAsJsonArray("childList")) parent.put(id(ch), id(o));
        }
        db.add("categories", cats);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("Shop stub server on http://localhost:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        String t = p.containsKey("token") ? p.get("token") : ex.getRequestHeaders().getFirst("token");
        Object[] r;
        synchronized (this) {
            r = route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), p, t == null ? null : sessions.get(t), t);
        }
        if (r == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", r[0]);
            m.put("msg", r[1]);
            m.put("data", r[2]);
            byte[] b = GSON.toJson(m).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        }
        ex.close();
    }

    private Object[] route(String k, Map<String, String> p, JsonObject u, String t) {
        switch (k) {
            case "POST /api/user/login" -> {
                String mo = p.get("mobile"), pw = p.get("password");
                if (empty(mo) || empty(pw)) return err(400, "请输入手机号和密码");
                JsonObject x = user(mo);
                if (x == null) return err(400, "用户不存在");
                if (!pw.equals(x.get("password").getAsString())) return err(400, "密码错误");
                String nt = UUID.randomUUID().toString().replace("-", "");
                sessions.put(nt, x);
                return ok("登录成功", out(x, nt));
            }
            case "GET /api/config" -> {
                JsonElement v = db.getAsJsonObject("config").get(p.get("key"));
                return v == null ? err(404, "配置不存在") : ok("成功", v);
            }
            case "GET /api/banner/list" -> {
                return ok("成功", db.get("banners"));
            }
            case "GET /api/category/list" -> {
                return ok("成功", db.get("categories"));
            }
            case "GET /api/goods/list" -> {
                String c = p.getOrDefault("categoryId", "0"), kw = p.get("keywords");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : goods.values()) {
                    String gc = g.get("categoryId").getAsString();
                    if ((empty(c) || c.equals("0") || c.equals(gc) || c.equals(parent.get(gc)))
                            && (empty(kw) || g.get("title").getAsString().contains(kw))) {
                        JsonObject o = g.deepCopy();
                        o.add("detail", g.getAsJsonArray("detail").get(0));
                        l.add(o);
                    }
                }
                int size = num(p.get("pageSize"), 10);
                int from = (int) Math.min(l.size(), (long) (num(p.get("pageIndex"), 1) - 1) * size);
                return ok("成功", Map.of("total", l.size(), "list", l.subList(from, Math.min(l.size(), from + size))));
            }
            case "GET /api/goods/detail" -> {
                JsonObject g = goods.get(p.get("id"));
                return g == null ? err(404, "商品不存在") : ok("成功", g);
            }
            case "GET /api/goods/priceHistory" -> {
                String id = p.get("id");
                if (!goods.containsKey(id)) return err(404, "商品不存在");
                LocalDate s, e, today = LocalDate.now();
                try {
                    s = LocalDate.parse(p.get("startDate"), DAY);
                    e = LocalDate.parse(p.get("endDate"), DAY);
                } catch (RuntimeException x) {
                    return err(400, "日期格式错误");
                }
                TreeMap<LocalDate, BigDecimal> m = new TreeMap<>();
                for (JsonElement h : history.getOrDefault(id, new JsonArray())) {
                    JsonObject o = h.getAsJsonObject();
                    LocalDate d = today.minusDays(o.get("daysAgo").getAsInt());
                    if (!d.isBefore(s) && !d.isAfter(e))
                        m.put(d, new BigDecimal(o.get("price").getAsString()).setScale(2, RoundingMode.HALF_UP));
                }
                List<Map<String, String>> l = new ArrayList<>();
                BigDecimal sum = BigDecimal.ZERO;
                for (Map.Entry<LocalDate, BigDecimal> en : m.entrySet()) {
                    l.add(Map.of("price", en.getValue().toPlainString(), "priceDate", en.getKey().toString()));
                    sum = sum.add(en.getValue());
                }
                String avg = m.isEmpty() ? "0.00" : sum.divide(BigDecimal.valueOf(m.size()), 2, RoundingMode.HALF_UP).toPlainString();
                return ok("成功", Map.of("avg", avg, "list", l));
            }
            default -> {
            }
        }
        if (!k.matches("GET /api/(user/info|cart/list|address/list)|POST /api/(user/logout|cart/add|order/submit|feedback|vip/apply)"))
            return null;
        if (u == null) return err(401, "请先登录");
        String uid = id(u);
        switch (k) {
            case "GET /api/user/info" -> {
                return ok("成功", out(u, t));
            }
            case "POST /api/user/logout" -> {
                sessions.remove(t);
                return ok("退出成功", null);
            }
            case "POST /api/cart/add" -> {
                String gid = p.get("goodsId");
                JsonObject g = goods.get(gid);
                if (g == null) return err(404, "商品不存在");
                int n = num(p.get("num"), 0);
                if (n < 1) return err(400, "数量不正确");
                List<Map<String, Object>> c = carts.computeIfAbsent(uid, x -> new ArrayList<>());
                Map<String, Object> line = c.stream().filter(x -> gid.equals(x.get("goodsId"))).findFirst().orElse(null);
                if (line == null) {
                    line = new LinkedHashMap<>();
                    line.put("id", String.valueOf(++seq));
                    line.put("goodsId", gid);
                    line.put("num", 0);
                    for (String f : new String[]{"title", "headImg", "salesPrice"}) line.put(f, g.get(f).getAsString());
                    line.put("userId", uid);
                    line.put("state", 1);
                    line.put("createTime", LocalDateTime.now().format(TS));
                    c.add(line);
                }
                line.put("num", (Integer) line.get("num") + n);
                return ok("添加成功", null);
            }
            case "GET /api/cart/list" -> {
                return ok("成功", carts.getOrDefault(uid, List.of()));
            }
            case "GET /api/address/list" -> {
                JsonArray a = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("addresses")) {
                    JsonObject o = e.getAsJsonObject();
                    if (uid.equals(o.get("userId").getAsString()) && o.get("isDelete").getAsInt() == 0) a.add(o);
                }
                return ok("成功", a);
            }
            case "POST /api/order/submit" -> {
                List<Map<String, Object>> c = carts.get(uid);
                if (c == null || c.isEmpty()) return err(400, "购物车为空");
                String aid = p.get("addressId");
                boolean found = false;
                for (JsonElement e : db.getAsJsonArray("addresses")) {
                    JsonObject o = e.getAsJsonObject();
                    found |= id(o).equals(aid) && uid.equals(o.get("userId").getAsString()) && o.get("isDelete").getAsInt() == 0;
                }
                if (!found) return err(400, "请选择收货地址");
                String oid = String.valueOf(++seq), code = "GS" + System.currentTimeMillis() + oid;
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", oid);
                o.put("orderCode", code);
                o.put("userId", uid);
                o.put("addressId", aid);
                o.put("deliveryDate", p.get("deliveryDate"));
                o.put("remark", p.get("remark"));
                o.put("state", 0);
                o.put("items", carts.remove(uid));
                orders.computeIfAbsent(uid, x -> new ArrayList<>()).add(o);
                return ok("下单成功", Map.of("order_id", oid, "orderCode", code, "payUrl", "http:/h5.shop.example/pay?orderCode=" + code));
            }
            case "POST /api/feedback" -> {
                String c = p.get("content");
                if (empty(c)) return err(400, "请输入反馈内容");
                feedback.add(new String[]{uid, c});
                return ok("提交成功", null);
            }
            default -> {
                String n = p.get("name"), mo = p.get("mobile");
                if (empty(n) || empty(mo)) return err(400, "请输入姓名和手机号");
                vipApps.add(new String[]{uid, n, mo});
                u.addProperty("isVip", Math.max(1, u.get("isVip").getAsInt()));
                return ok("申请成功", null);
            }
        }
    }

    public synchronized void setVip(String mobile, int isVip) {
        user(mobile).addProperty("isVip", isVip);
    }

    public synchronized int vipState(String mobile) {
        return user(mobile).get("isVip").getAsInt();
    }

    public synchronized Map<String, Integer> cart(String mobile) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (Map<String, Object> l : carts.getOrDefault(id(user(mobile)), List.of()))
            m.put((String) l.get("goodsId"), (Integer) l.get("num"));
        return m;
    }

    public synchronized List<Map<String, Object>> orders(String mobile) {
        return new ArrayList<>(orders.getOrDefault(id(user(mobile)), List.of()));
    }

    public synchronized List<String> feedbacks() {
        List<String> l = new ArrayList<>();
        for (String[] f : feedback) l.add(f[1]);
        return l;
    }

    public synchronized boolean hasSession(String token) {
        return sessions.containsKey(token);
    }

    private JsonObject user(String mobile) {
        for (JsonElement e : db.getAsJsonArray("users"))
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject out(JsonObject u, String token) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("token", token);
        return o;
    }

    private static String id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsString();
    }

    private static JsonArray sorted(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        l.sort(Comparator.comparingInt(e -> e.getAsJsonObject().get("sort").getAsInt()));
        JsonArray r = new JsonArray();
        l.forEach(r::add);
        return r;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static int num(String s, int def) {
        try {
            int n = Integer.parseInt(s);
            return n < 1 ? def : n;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Object[] ok(String msg, Object data) {
        return new Object[]{200, msg, data};
    }

    private static Object[] err(int code, String msg) {
        return new Object[]{code, msg, null};
    }
}
