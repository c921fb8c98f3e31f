/*
 * Stand-in for the shop's server (www.shop.example): written from the calls this app makes. State in
 * memory, seeded from shopserver/seed.json; reached as the JVM's HTTP proxy or directly.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
    static final String SID = "ASP.NET_SessionId";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Session {
        String id;
        JsonObject user;
        String imageCode;
        Set<String> tokens = new HashSet<>();
    }

    final HttpServer http;
    final long started = System.currentTimeMillis() / 1000 * 1000;
    /** How far the device's clock runs ahead of this machine's: the start's `wait` moves both. */
    volatile long offset;
    final Random rnd = new Random();
    final JsonObject seed;
    final Map<String, String> settings = new HashMap<>();
    final List<JsonObject> users = new ArrayList<>(), goods = new ArrayList<>(), draws = new ArrayList<>(),
            orders = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    String lastImageCode;
    int nextMid = 10100;

    ShopServer(int port) {
        System.setProperty("java.awt.headless", "true");
        seed = JsonParser.parseReader(new InputStreamReader(ShopServer.class.getResourceAsStream("/shopserver/seed.json"), UTF_8))
                .getAsJsonObject();
        seed.getAsJsonObject("settings").entrySet().forEach(e -> settings.put(e.getKey(), e.getValue().getAsString()));
        for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("showImages", "/images/goods/" + i(g, "gid") + ".png");
            g.addProperty("cattype", i(g, "cid"));
            goods.add(g);
        }
        for (JsonElement e : seed.getAsJsonArray("draws")) {
            JsonObject d = e.getAsJsonObject().deepCopy(), g = goodsBy("gid", i(d, "gid"));
            d.addProperty("at", started + d.remove("in").getAsLong() * 1000);
            d.add("goods_title", g.get("title"));
            d.add("goods_img", g.get("showImages"));
            d.add("priceArea", g.get("priceArea"));
            d.add("priceTotal", g.get("priceTotal"));
            d.add("lotteryType", g.get("lotterytype"));
            JsonElement w = d.remove("winner");
            if (w != null) win(d, w.getAsJsonObject());
            else d.addProperty("state", 1);
            draws.add(d);
        }
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    // ---- Java API for the start and the tests ----

    public static ShopServer start(int port) {
        return new ShopServer(port);
    }

    /** Starts on a free port and makes this JVM's HttpURLConnections use it as their HTTP proxy. */
    public static ShopServer startAsProxy() {
        ShopServer s = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.setProperty("http.nonProxyHosts", "");
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Settings: review (version ids under review, comma separated), ali, wx, jd, alipayOffline, alipaydetail,
     *  Version, isMustUpdate, Download, FileName, UpdateTitle, UpdateInfo. */
    public synchronized ShopServer set(String name, String value) {
        settings.put(name, value);
        return this;
    }

    public synchronized String lastSms(String phone) {
        return sms.get(phone);
    }

    public synchronized String lastImageCode() {
        return lastImageCode;
    }

    public synchronized double balance(String phone) {
        return user(phone).get("accountUsable").getAsDouble();
    }

    /** Places sold in the goods' current period. */
    public synchronized int sold(int gosid) {
        JsonObject g = goodsBy("gosid", gosid);
        return i(g, "priceSell") / i(g, "priceArea");
    }

    /** Moves this server's clock on with the device's. */
    public void advance(long ms) {
        offset += ms;
    }

    long now() {
        return System.currentTimeMillis() + offset;
    }

    /** Ends a counting draw now: it is drawn at once. */
    public synchronized void endDraw(int id) {
        JsonObject d = drawBy(id);
        if (i(d, "state") == 1) {
            d.addProperty("at", now() / 1000 * 1000);
            draw(d);
        }
    }

    /** Applies the settings of a properties file (the --config of this main and of the app's start). */
    public ShopServer configure(String file) throws IOException {
        Properties config = new Properties();
        try (Reader r = new FileReader(file, UTF_8)) {
            config.load(r);
        }
        config.forEach((k, v) -> set((String) k, (String) v));
        return this;
    }

    public static void main(String[] args) throws IOException {
        int port = 8090;
        String config = null;
        for (int a = 0; a + 1 < args.length; a += 2) {
            if (args[a].equals("--port")) port = Integer.parseInt(args[a + 1]);
            if (args[a].equals("--config")) config = args[a + 1];
        }
        ShopServer s = start(port);
        if (config != null) s.configure(config);
        System.out.println("Shop server stand-in listening on 127.0.0.1:" + s.port());
        System.out.println("Point the app at it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port()
                + "  (e.g. curl -x http://127.0.0.1:" + s.port() + " http://www.shop.example/main_api/getGoodsNav.do)");
    }

    // ---- HTTP ----

    synchronized void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> p = params(x);
            Session s = session(x);
            if (path.equals("/main_api/VCode.do")) {
                s.imageCode = lastImageCode = String.format("%04d", rnd.nextInt(10000));
                send(x, 200, "image/png", png(80, 30, new Color(0xF0F0F0), s.imageCode));
            } else if (path.startsWith("/images/")) {
                send(x, 200, "image/png", images.computeIfAbsent(path,
                        k -> png(200, 200, new Color(k.hashCode() & 0xFFFFFF).brighter(), null)));
            } else if (path.equals(URI.create(settings.get("Download")).getPath())) {
                try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/xygo.apk")) {
                    send(x, 200, "application/vnd.android.package-archive", in.readAllBytes());
                }
            } else {
                JsonObject r = answer(path, p, s, x);
                if (r == null) send(x, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(x, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    JsonObject answer(String path, Map<String, String> p, Session s, HttpExchange x) {
        JsonObject r = ok(null);
        switch (path) {
            case "/main_api/getClientCookie.do":
                return r;
            case "/main_api/login.do":
            case "/main_api/app_login.do": {
                String name = p.getOrDefault("loginName", "");
                JsonObject u = login(name.isEmpty() ? p.get("mobile") : name, p.get("password"));
                if (u == null) return no("用户名或密码错误");
                s.user = u;
                if (path.equals("/main_api/login.do")) {
                    r.add("mobile", u.get("mobile"));
                    r.add("password", u.get("password"));
                    r.addProperty("res_msg", "登录成功");
                    return r;
                }
                u.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
                r.remove("reds");
                return r;
            }
            case "/main_api/getShenHeState.do":
                r.addProperty("idbanben", num(p, "idbanben"));
                r.addProperty("state", Arrays.asList(settings.get("review").split(",")).contains(p.get("idbanben")) ? 1 : 0);
                return r;
            case "/main_api/registeredNewOne.do": {
                String code = s.imageCode, m = p.getOrDefault("mobile", "");
                s.imageCode = null;
                if (code == null || !code.equals(p.get("validCode"))) return no("图片验证码错误");
                if (!m.matches("1\\d{10}")) return no("请输入正确手机号");
                if (user(m) != null) return no("该手机号已注册");
                sms.put(m, String.format("%06d", rnd.nextInt(1000000)));
                System.out.println("SMS to " + m + ": " + sms.get(m));
                return ok("短信验证码已发送");
            }
            case "/main_api/registeredNewTwo.do": {
                String m = p.getOrDefault("mobile", "");
                if (sms.get(m) == null || !sms.get(m).equals(p.get("code"))) return no("短信验证码错误");
                if (user(m) != null) return no("该手机号已注册");
                JsonObject u = seed.getAsJsonObject("newUser").deepCopy();
                u.addProperty("mid", nextMid++);
                u.addProperty("mobile", m);
                u.addProperty("password", p.getOrDefault("password", ""));
                u.addProperty("nickname", m.substring(0, 3) + "****" + m.substring(7));
                u.add("reds", new JsonArray());
                users.add(u);
                return ok("注册成功，请登录");
            }
            case "/main_api/getUserIpAddress.do": {
                InetAddress a = x.getRemoteAddress().getAddress();
                String place = a.isLoopbackAddress() ? "本地" : "未知";
                r.addProperty("IP", a.getHostAddress());
                r.addProperty("province", place);
                r.addProperty("city", place);
                return r;
            }
            case "/main_api/getSlideNav.do":
                r.add("slideDatas", seed.get("slideDatas"));
                r.add("navDatas", seed.get("navDatas"));
                return r;
            case "/main_api/getGoodsNav.do":
                r.add("categoryList", seed.get("categoryList"));
                return r;
            case "/main_api/goods_list.do": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : goods)
                    if (any(g, "cid", num(p, "category_id")) && any(g, "lotterytype", num(p, "lottery_type"))
                            && any(g, "priceArea", num(p, "priceArea"))) l.add(g);
                String op = p.getOrDefault("operation", "");
                l.sort(op.equals("publictime") ? Comparator.comparingDouble(g -> -i(g, "priceSell") / (double) i(g, "priceTotal"))
                        : op.equals("addtime") ? Comparator.comparingInt(g -> -i(g, "gosid"))
                        : op.equals("totalpriceup") ? Comparator.comparingInt(g -> i(g, "priceTotal"))
                        : op.equals("totalpricedown") ? Comparator.comparingInt(g -> -i(g, "priceTotal"))
                        : Comparator.comparingInt(g -> -i(g, "hot")));
                r.add("yg_goods_array", page(l, num(p, "page"), 10));
                return r;
            }
            case "/main_api/publish_list.do": {
                drawDue();
                List<JsonObject> l = new ArrayList<>(draws);
                // Counting down first (soonest first), then the drawn ones (latest first).
                l.sort(Comparator.comparingInt((JsonObject d) -> i(d, "state"))
                        .thenComparingLong(d -> (i(d, "state") == 1 ? 1 : -1) * d.get("at").getAsLong()));
                JsonArray a = new JsonArray();
                for (JsonElement d : page(l, num(p, "page"), num(p, "pageSize") > 0 ? num(p, "pageSize") : 10))
                    a.add(view(d.getAsJsonObject()));
                r.add("publish_array", a);
                return r;
            }
            case "/main_api/getResulting.do": {
                drawDue();
                JsonObject d = drawBy(num(p, "id"));
                return d == null ? no("没有该期揭晓") : view(d);
            }
            case "/main_api/getAppInfo/android":
                for (String k : new String[]{"Version", "isMustUpdate"}) r.addProperty(k, Integer.parseInt(settings.get(k)));
                for (String k : new String[]{"Download", "UpdateTitle", "UpdateInfo", "FileName"}) r.addProperty(k, settings.get(k));
                return r;
        }
        if (!path.startsWith("/member_api/") && !path.startsWith("/pay_open/")) return null;
        // Member calls: the session's user, else the credentials the call carries.
        JsonObject u = s.user != null ? s.user : login(p.get("loginName"), p.get("password"));
        if (u == null) return no("您还未登录，请先登录");
        switch (path) {
            case "/member_api/goodsListbyids.do": {
                JsonArray a = new JsonArray();
                for (String id : p.getOrDefault("goods_ids", "").split("\\|")) {
                    JsonObject g = id.matches("\\d+") ? goodsBy("gosid", Integer.parseInt(id)) : null;
                    if (g != null) a.add(g);
                }
                r.add("goods_list", a);
                return r;
            }
            case "/member_api/balance.do":
                r.add("accountBalance", u.get("accountUsable"));
                return r;
            case "/member_api/payred.do": {
                JsonArray a = new JsonArray();
                for (JsonElement e : u.getAsJsonArray("reds"))
                    if (i(e.getAsJsonObject(), "state") == (p.containsKey("state") ? num(p, "state") : 1)) a.add(e);
                r.add("memberRedList", a);
                return r;
            }
            case "/member_api/getToken.do": {
                String t = hex(16);
                s.tokens.add(t);
                r.addProperty("res_msg", t);
                return r;
            }
            case "/member_api/pay.do":
                return pay(u, s, p);
            case "/member_api/getPayType.do":
                for (String k : new String[]{"ali", "wx", "jd"}) r.addProperty(k, Integer.parseInt(settings.get(k)));
                r.addProperty("alipayOffline", settings.get("alipayOffline"));
                r.addProperty("alipaydetail", settings.get("alipaydetail"));
                r.add("uid", u.get("mid"));
                r.addProperty("token", hex(16));
                return r;
            case "/pay_open/AliPayCreateOrder.do":
            case "/pay_open/WXPayCreateOrder.do": {
                int money = num(p, "money");
                if (money <= 0) return no("充值金额有误");
                String no = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1);
                JsonObject o = new JsonObject();
                o.addProperty("no", no);
                o.add("mid", u.get("mid"));
                o.addProperty("recharge", money);
                o.addProperty("paid", false);
                orders.add(o);
                if (path.contains("AliPay")) {
                    // The order string carries only the trade number, amount and subject, with no
                    // app id or signature, unlike the signed order string that Alipay's app SDK
                    // takes. The recharge order is left with paid false and no balance is
                    // credited.
                    r.addProperty("orderInfo", "out_trade_no=" + no + "&total_amount=" + money + "&subject=夺宝币充值");
                    return r;
                }
                // The WeChat fields are made up here: the prepay id is built from the local order
                // number instead of coming from WeChat's unified order call, appid and partnerid
                // are fixed placeholders, and the sign uses a fixed key.
                String[][] f = {{"appid", "YOUR_WECHAT_APP_ID"}, {"noncestr", hex(16)}, {"package", "Sign=WXPay"},
                        {"partnerid", "1000000001"}, {"prepayid", "wx" + no}, {"timestamp", "" + System.currentTimeMillis() / 1000}};
                StringBuilder b = new StringBuilder();
                for (String[] kv : f) {
                    b.append(kv[0]).append('=').append(kv[1]).append('&');
                    if (!kv[0].equals("package")) r.addProperty(kv[0], kv[1]);
                }
                r.addProperty("sign", md5(b + "key=stand-in").toUpperCase());
                return r;
            }
        }
        return null;
    }

    JsonObject pay(JsonObject u, Session s, Map<String, String> p) {
        if (!s.tokens.remove(p.getOrDefault("memberPayToken", ""))) return no("支付令牌已失效，请重新结算");
        JsonArray cart;
        try {
            cart = JsonParser.parseString(p.get("cart")).getAsJsonArray();
        } catch (RuntimeException e) {
            return no("购物车数据有误");
        }
        if (cart.isEmpty()) return no("购物车是空的");
        int amount = 0;
        boolean virtual = false;
        for (JsonElement e : cart) {
            JsonObject c = e.getAsJsonObject(), g = goodsBy("gosid", i(c, "gosid"));
            if (g == null || i(c, "period") != i(g, "periodCurrent")) return no("商品已过期，请重新选购");
            int n = i(c, "buyTimes"), left = (i(g, "priceTotal") - i(g, "priceSell")) / i(g, "priceArea");
            if (n <= 0 || n > left) return no(g.get("title").getAsString() + " 剩余人次不足");
            amount += n * i(g, "priceArea");
            virtual |= i(g, "cid") == 8;
        }
        JsonObject red = null;
        int rid = num(p, "rid");
        if (rid != 0 && num(p, "total") < amount) {
            for (JsonElement e : u.getAsJsonArray("reds"))
                if (i(e.getAsJsonObject(), "id") == rid && i(e.getAsJsonObject(), "state") == 1) red = e.getAsJsonObject();
            if (red == null) return no("红包不可用");
            if (virtual) return no("虚拟商品不可使用红包");
            if (amount < i(red, "limitMoney")) return no("未达到红包使用条件");
        }
        int need = Math.max(0, amount - (red == null ? 0 : i(red, "redMoney")));
        long balance = u.get("accountUsable").getAsLong();
        if (need > 0 && (num(p, "isUseMoney") != 1 || balance < need)) return no("余额不足，请先充值");
        u.addProperty("accountUsable", balance - need);
        if (red != null) red.addProperty("state", 2);
        for (JsonElement e : cart) {
            JsonObject g = goodsBy("gosid", i(e.getAsJsonObject(), "gosid"));
            g.addProperty("priceSell", i(g, "priceSell") + i(e.getAsJsonObject(), "buyTimes") * i(g, "priceArea"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("no", "P" + (orders.size() + 1));
        o.add("mid", u.get("mid"));
        o.add("cart", cart);
        o.addProperty("amount", amount);
        o.addProperty("rid", red == null ? 0 : rid);
        o.addProperty("money", need);
        o.addProperty("from_ip", p.get("from_ip"));
        o.addProperty("from_address", p.get("from_address"));
        orders.add(o);
        return ok("支付成功");
    }

    // ---- draws ----

    void drawDue() {
        for (JsonObject d : draws)
            if (i(d, "state") == 1 && d.get("at").getAsLong() <= now()) draw(d);
    }

    void draw(JsonObject d) {
        JsonArray players = seed.getAsJsonArray("players");
        JsonObject w = players.get(rnd.nextInt(players.size())).getAsJsonObject().deepCopy();
        w.addProperty("userYgCount", 1 + rnd.nextInt(20));
        w.addProperty("winCodes", String.valueOf(10000001 + rnd.nextInt(i(d, "priceTotal") / i(d, "priceArea"))));
        win(d, w);
    }

    void win(JsonObject d, JsonObject w) {
        w.addProperty("headpic", "/images/head/" + i(w, "mid") + ".png");
        JsonArray a = new JsonArray();
        a.add(w);
        d.add("winner", a);
        d.addProperty("state", 2);
    }

    JsonObject view(JsonObject d) {
        JsonObject v = d.deepCopy();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        v.addProperty("PublishTime", f.format(new Date(v.remove("at").getAsLong())));
        v.addProperty("now", f.format(new Date(now())));
        return v;
    }

    // ---- helpers ----

    Session session(HttpExchange x) {
        Session found = null;
        for (String h : x.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                Session t = kv.length == 2 && kv[0].equals(SID) ? sessions.get(kv[1]) : null;
                if (t != null && (found == null || found.user == null && t.user != null)) found = t;
            }
        if (found == null) {
            found = new Session();
            found.id = hex(12);
            sessions.put(found.id, found);
            x.getResponseHeaders().add("Set-Cookie", SID + "=" + found.id + "; path=/");
        }
        return found;
    }

    static Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
        for (String q : new String[]{x.getRequestURI().getRawQuery(), body.startsWith("{") ? null : body})
            if (q != null && !q.isEmpty())
                for (String kv : q.split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
                }
        return p;
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    byte[] png(int w, int h, Color back, String text) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(back);
        g.fillRect(0, 0, w, h);
        if (text != null) {
            for (int n = 0; n < 4; n++) {
                g.setColor(new Color(rnd.nextInt(0xFFFFFF)));
                g.drawLine(rnd.nextInt(w), rnd.nextInt(h), rnd.nextInt(w), rnd.nextInt(h));
            }
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
            g.setColor(new Color(0x0079FE));
            g.drawString(text, 10, 23);
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", o);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return o.toByteArray();
    }

    JsonObject login(String name, String password) {
        JsonObject u = name == null ? null : user(name);
        return u != null && u.get("password").getAsString().equals(password) ? u : null;
    }

    JsonObject user(String mobile) {
        for (JsonObject u : users) if (u.get("mobile").getAsString().equals(mobile)) return u;
        return null;
    }

    JsonObject goodsBy(String key, int value) {
        for (JsonObject g : goods) if (i(g, key) == value) return g;
        return null;
    }

    JsonObject drawBy(int id) {
        for (JsonObject d : draws) if (i(d, "id") == id) return d;
        return null;
    }

    static JsonArray page(List<JsonObject> l, int page, int size) {
        JsonArray a = new JsonArray();
        for (int n = (Math.max(page, 1) - 1) * size; n < l.size() && a.size() < size; n++) a.add(l.get(n));
        return a;
    }

    static boolean any(JsonObject g, String key, int want) {
        return want == 0 || i(g, key) == want;
    }

    static int i(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("res_code", 1);
        if (msg != null) r.addProperty("res_msg", msg);
        return r;
    }

    static JsonObject no(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("res_code", 0);
        r.addProperty("res_msg", msg);
        return r;
    }

    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int n = 0; n < bytes; n++) b.append(String.format("%02x", rnd.nextInt(256)));
        return b.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte c : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", c));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
