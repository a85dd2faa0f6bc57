// Stand-in of the shop's HTTP API, for running the app here: it keeps users, captcha and SMS codes,
// tokens, carts, orders and avatars in memory, with its catalogue in shop.json, and serves a
// placeholder picture for every image, a tiny page for every page url and a small update file.
package shopstub;

import com.google.gson.Gson;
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
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    private static final int PAGE_SIZE = 4;
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final String root;
    private final JsonObject shop;
    private final byte[] png;
    private final Random random = new SecureRandom();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<Integer, JsonObject> orders = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private String lastTimeStamp;
    private int nextId = 1000;

    /**
     * Starts a server on 127.0.0.1; port 0 takes any free port.
     */
    public ShopServer(int port) throws IOException {
        shop = JsonParser.parseReader(new InputStreamReader(
                ShopServer.class.getResourceAsStream("shop.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        png = ShopServer.class.getResourceAsStream("placeholder.png").readAllBytes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        root = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).getRoot());
    }

    public String getRoot() {
        return root;
    }

    public synchronized String getCaptcha(String timeStamp) {
        return captchas.get(timeStamp);
    }

    /**
     * The timeStamp of the latest captcha asked for.
     */
    public synchronized String getLastTimeStamp() {
        return lastTimeStamp;
    }

    public synchronized String getSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized void setVersion(int versioncode, String info, boolean force) {
        shop.add("version", obj("versioncode", versioncode, "info", info, "force", force));
    }

    /**
     * How many requests this path has had.
     */
    public synchronized int getCalls(String path) {
        return calls.getOrDefault(path, 0);
    }

    /**
     * The avatar url the profile gives this user.
     */
    public synchronized String getAvatar(String phone) {
        return avatar(user(phone));
    }

    private String avatar(JsonObject u) {
        return u.has("avtor") ? str(u, "avtor") : img("avatar-" + u.get("user_id"));
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A refusal: HTTP 401 for an unknown token, else a reply with flag 1 and the message.
     */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        calls.merge(path, 1, Integer::sum);
        try {
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png);
            } else if (uploads.containsKey(path)) {
                send(ex, 200, URLConnection.guessContentTypeFromName(path), uploads.get(path));
            } else if (path.startsWith("apk/")) {
                // The file served here is not an Android package: it is 4096 bytes holding only
                // the text "versioncode=" and the number, padded with zero bytes, though it is
                // sent with the APK content type.
                byte[] apk = Arrays.copyOf(("versioncode=" + shop.getAsJsonObject("version").get("versioncode")).getBytes(StandardCharsets.UTF_8), 4096);
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.startsWith("home/")) {
                String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery().replace("&", "&amp;").replace("<", "&lt;");
                send(ex, 200, "text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + path
                        + "</title></head><body><h1>" + path + "</h1><p>" + query + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, byte[]> files = new HashMap<>();
                Object reply = call(ex, path, params(ex, files), files);
                if (reply == null) {
                    send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, reply instanceof String ? "text/plain;charset=utf-8" : "application/json;charset=utf-8",
                            reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Refusal r) {
            if (r.code == 401) send(ex, 401, null, new byte[0]);
            else send(ex, 200, "application/json;charset=utf-8", obj("flag", r.code, "msg", r.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object call(HttpExchange ex, String path, JsonObject p, Map<String, byte[]> files) {
        switch (path) {
            case "api/load/getUrl":
                return ok("", obj("url", img("guide")));
            case "app/User/photoCode": {
                lastTimeStamp = str(p, "timeStamp");
                String code = String.format("%04d", random.nextInt(10000));
                captchas.put(lastTimeStamp, code);
                System.out.println("captcha " + lastTimeStamp + " = " + code);
                return ok("", obj("url", img("captcha") + "?timeStamp=" + lastTimeStamp));
            }
            case "app/User/sendPhone": {
                if (!str(p, "verify").equals(captchas.get(str(p, "timeStamp")))) throw new Refusal(1, "图形验证码错误");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(str(p, "mobile"), code);
                System.out.println("sms " + str(p, "mobile") + " = " + code);
                return ok("发送成功", null);
            }
            case "app/User/logic": {
                JsonObject u = user(str(p, "username"));
                if (u == null || !str(u, "password").equals(str(p, "password"))) throw new Refusal(1, "用户名或密码错误");
                return login(ex, u);
            }
            case "app/User/phoneLogic":
                return login(ex, takeSmsCode(str(p, "phone"), str(p, "code")));
            case "app/User/checkUser":
                if (user(str(p, "phone")) == null) throw new Refusal(1, "该手机号未注册");
                return ok("", null);
            case "app/User/forget":
                takeSmsCode(str(p, "phone"), str(p, "code")).addProperty("password", str(p, "password"));
                return ok("重置成功", null);
            case "app/config/config": {
                JsonObject version = shop.getAsJsonObject("version").deepCopy();
                version.addProperty("apkurl", root + "apk/app-" + version.get("versioncode") + ".apk");
                return obj("flag", 0, "content", version);
            }
        }
        if (!path.startsWith("app/")) return null;
        String token = str(p, "token");
        if (token.isEmpty()) token = cookie(ex, "token");
        JsonObject u = tokens.get(token);
        if (u == null) throw new Refusal(401, null);
        switch (path) {
            case "app/Home/index": {
                JsonObject d = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement id : shop.getAsJsonArray("banners")) list.add(obj("pid", img("banner-" + id), "url", goodsUrl(id.getAsInt())));
                d.add("banner", list);
                d.addProperty("user_level", userLevel(u));
                list = new JsonArray();
                for (JsonElement id : shop.getAsJsonArray("cat")) {
                    list.add(obj("name", str(subCategory(id.getAsInt()), "cat_name"), "images", img("cat-" + id),
                            "url", root + "home/Category/category?is_show=1&id=" + id));
                }
                d.add("cat", list);
                list = new JsonArray();
                JsonArray news = shop.getAsJsonArray("news");
                for (int i = 0; i < news.size(); i++) list.add(obj("title", news.get(i), "url", root + "home/News/detail?id=" + (i + 1)));
                d.add("title", list);
                list = new JsonArray();
                for (JsonElement e : shop.getAsJsonArray("articles")) {
                    JsonObject a = e.getAsJsonObject();
                    list.add(obj("title", a.get("title"), "article_img", img("article-" + a.get("id")), "sentiment", a.get("sentiment"),
                            "url", root + "home/Article/detail?id=" + a.get("id")));
                }
                d.add("article", list);
                list = new JsonArray();
                for (JsonElement id : shop.getAsJsonArray("brands")) list.add(obj("logo", img("brand-" + id), "url", root + "home/Brand/detail?id=" + id));
                d.add("brand", list);
                d.add("url", obj("article", root + "home/Article/index", "brand", root + "home/Brand/index", "letter", root + "home/Letter/index"));
                list = new JsonArray();
                for (JsonElement e : shop.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    list.add(obj("id", c.get("id"), "cat_name", c.get("cat_name"), "goods", page(c.get("id").getAsInt(), 1)));
                }
                d.add("category", list);
                d.add("goods", page(0, 1));
                return ok("", d);
            }
            case "app/Home/page":
                return ok("", page(0, num(p, "page")));
            case "app/Home/category":
                return ok("", page(num(p, "id"), num(p, "page")));
            case "app/Category/index": {
                JsonArray list = new JsonArray();
                for (JsonElement e : shop.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("icon", img("category-" + c.get("id")));
                    for (JsonElement s : c.getAsJsonArray("category1")) s.getAsJsonObject().addProperty("icon", img("category-" + s.getAsJsonObject().get("id")));
                    list.add(c);
                }
                return ok("", list);
            }
            case "app/Category/url":
                return ok("", obj("cat", root + "home/Category/category", "cats", root + "home/Category/index"));
            case "app/Cart/index": {
                JsonArray list = new JsonArray();
                for (JsonElement line : u.getAsJsonArray("cart")) list.add(cartLine(u, line.getAsJsonObject()));
                return ok("", obj("cart", list));
            }
            case "app/Cart/cart_num": {
                if (num(p, "num") < 1) throw new Refusal(1, "数量不能少于1");
                cartLine(u, num(p, "id")).addProperty("goods_num", num(p, "num"));
                return ok("修改成功", null);
            }
            case "app/Cart/status": {
                JsonObject line = cartLine(u, num(p, "shopping_id"));
                if (!line.getAsJsonArray("shippings").contains(new JsonPrimitive(num(p, "id")))) throw new Refusal(1, "该配送方式不可选");
                line.addProperty("shipping", num(p, "id"));
                return ok("修改成功", null);
            }
            case "app/Cart/addcart": {
                JsonArray lines = takeLines(u, p.getAsJsonArray("cat_id"));
                BigDecimal total = BigDecimal.ZERO;
                for (JsonElement e : lines) {
                    JsonObject line = e.getAsJsonObject();
                    total = total.add(new BigDecimal(str(line, "member_goods_price")).multiply(new BigDecimal(num(line, "goods_num"))));
                    JsonObject shipping = line.getAsJsonObject("shipping");
                    if (num(shipping, "is_show") != 1) total = total.add(new BigDecimal(str(shipping, "shipping_price")));
                }
                int id = nextId++;
                orders.put(id, obj("id", id, "user_id", u.get("user_id"), "lines", lines, "total", total.toPlainString()));
                return ok("下单成功", obj("url", root + "home/Order/detail?id=" + id));
            }
            case "app/Cart/del_goods":
                takeLines(u, p.getAsJsonArray("cat_id"));
                return ok("删除成功", null);
            case "app/Person/index": {
                // Every page is sent: the app itself leaves out the member ones for a user without a level.
                JsonObject url = new JsonObject();
                for (String key : ("set join_member orders wait_payment wait_examine wait_deliver past_deliver address kefu help sh"
                        + " qr userAsset pointShop jfcz recharge shoppingjf team hygl card").split(" ")) {
                    url.addProperty(key, root + "home/Person/" + key);
                }
                JsonObject user = obj("user_id", u.get("user_id"), "username", u.get("username"), "level", u.get("level"), "phone", u.get("phone"),
                        "avtor", avatar(u), "level_name", u.get("level_name"));
                return ok("", obj("user", user, "user_level", userLevel(u), "url", url));
            }
            case "app/Person/editavtor": {
                if (!files.containsKey("file")) throw new Refusal(1, "请选择图片");
                String name = "upload/avatar-" + u.get("user_id") + "-" + nextId++ + str(p, "file").replaceAll("^[^.]*", "");
                uploads.put(name, files.get("file"));
                u.addProperty("avtor", root + name);
                return ok("修改成功", obj("url", root + name));
            }
            case "app/pay/getAppCode": {
                JsonObject order = orders.get(num(p, "id"));
                if (order == null || !order.get("user_id").equals(u.get("user_id"))) throw new Refusal(1, "订单不存在");
                return payString(order, str(p, "type"));
            }
        }
        return null;
    }

    private JsonObject login(HttpExchange ex, JsonObject u) {
        String token = new BigInteger(128, random).toString(16);
        tokens.put(token, u);
        // The pay call sends no token, so the session is also kept in a cookie.
        ex.getResponseHeaders().add("Set-Cookie", "token=" + token + "; Path=/");
        String action = str(u, "action");
        return ok("登录成功", obj("token", token, "is_sure", u.get("is_sure"), "action", action.isEmpty() ? "" : root + action));
    }

    private JsonObject takeSmsCode(String phone, String code) {
        JsonObject u = user(phone);
        if (u == null) throw new Refusal(1, "该手机号未注册");
        if (!code.equals(smsCodes.get(phone))) throw new Refusal(1, "短信验证码错误");
        smsCodes.remove(phone);
        return u;
    }

    private JsonObject user(String name) {
        for (JsonElement e : shop.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (name.equals(str(u, "phone")) || name.equals(str(u, "username"))) return u;
        }
        return null;
    }

    private static String userLevel(JsonObject u) {
        return num(u, "level") > 0 ? str(u, "level") : "";
    }

    private JsonObject subCategory(int id) {
        for (JsonElement c : shop.getAsJsonArray("categories")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("category1")) {
                if (num(s.getAsJsonObject(), "id") == id) return s.getAsJsonObject();
            }
        }
        throw new Refusal(1, "没有该类目");
    }

    private JsonObject goods(int id) {
        for (JsonElement g : shop.getAsJsonArray("goods")) {
            if (num(g.getAsJsonObject(), "id") == id) return g.getAsJsonObject();
        }
        throw new Refusal(1, "没有该商品");
    }

    /**
     * Page n (from 1) of the recommended goods (category 0) or of a category's goods.
     */
    private JsonArray page(int category, int n) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : shop.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            boolean in = category == 0 ? g.has("recommend") : num(g, "cat") == category;
            if (in && index++ / PAGE_SIZE == n - 1) {
                list.add(obj("id", g.get("id"), "title", g.get("title"), "images", img("goods-" + g.get("id")),
                        "goods_price", g.get("goods_price"), "sales_count", g.get("sales_count"),
                        "vip_price", g.has("vip_price") ? g.get("vip_price").toString() : null, "url", goodsUrl(num(g, "id"))));
            }
        }
        return list;
    }

    private JsonObject cartLine(JsonObject u, int id) {
        for (JsonElement line : u.getAsJsonArray("cart")) {
            if (num(line.getAsJsonObject(), "id") == id) return line.getAsJsonObject();
        }
        throw new Refusal(1, "购物车里没有该商品");
    }

    /**
     * A cart line as the app reads it, priced for the user's level.
     */
    private JsonObject cartLine(JsonObject u, JsonObject line) {
        JsonObject g = goods(num(line, "goods"));
        String price = str(g, "goods_price");
        if (num(u, "level") >= 1 && g.has("vip_price")) price = str(g.getAsJsonObject("vip_price"), num(u, "level") >= 2 ? "v2" : "v1");
        JsonArray shippings = new JsonArray();
        JsonObject shipping = null;
        for (JsonElement e : shop.getAsJsonArray("shippings")) {
            JsonObject s = e.getAsJsonObject();
            if (line.getAsJsonArray("shippings").contains(s.get("id"))) shippings.add(s);
            if (s.get("id").equals(line.get("shipping"))) shipping = s;
        }
        return obj("id", line.get("id"), "goods_name", g.get("title"), "img", img("goods-" + g.get("id")), "member_goods_price", price,
                "goods_num", line.get("goods_num"), "address", u.get("address"), "address_url", root + "home/Address/index?id=" + line.get("id"),
                "shipping_id", line.get("shipping"), "shipping", shipping, "shippings", shippings);
    }

    /**
     * Takes the lines with these ids out of the user's cart and answers them as the app reads them.
     */
    private JsonArray takeLines(JsonObject u, JsonArray ids) {
        JsonArray taken = new JsonArray();
        for (Iterator<JsonElement> it = u.getAsJsonArray("cart").iterator(); it.hasNext(); ) {
            JsonObject line = it.next().getAsJsonObject();
            if (ids.contains(new JsonPrimitive(str(line, "id")))) {
                taken.add(cartLine(u, line));
                it.remove();
            }
        }
        if (taken.size() == 0) throw new Refusal(1, "请选择商品");
        return taken;
    }

    /**
     * The order's payment string in the "key=value&...&sign=..." form the Alipay SDK takes.
     */
    private String payString(JsonObject order, String type) {
        String biz = obj("out_trade_no", order.get("id"), "total_amount", order.get("total"), "subject", "订单" + order.get("id"),
                "passback_params", type, "product_code", "QUICK_MSECURITY_PAY").toString();
        try {
            String unsigned = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
            // Alipay's RSA2 sign is a SHA256withRSA signature made with the merchant's private
            // key; this stub's sign is only a plain SHA-256 digest of the unsigned string, with a
            // fixed app_id.
            byte[] sign = MessageDigest.getInstance("SHA-256").digest(unsigned.getBytes(StandardCharsets.UTF_8));
            return unsigned + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(sign), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String img(String name) {
        return root + "img/" + name + ".png";
    }

    private String goodsUrl(int id) {
        return root + "home/Goods/detail?id=" + id;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        return obj("flag", 0, "msg", msg, "data", data);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return Integer.parseInt(str(o, key));
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
            for (String c : header.split(";\\s*")) {
                if (c.startsWith(name + "=")) return c.substring(name.length() + 1);
            }
        }
        return "";
    }

    /**
     * The request's query and body as one object: a JSON body as is, form and multipart fields as
     * strings; a multipart file's name goes in the object and its bytes in files.
     */
    private static JsonObject params(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        JsonObject p = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        } else if (type.startsWith("multipart/form-data")) {
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            for (int at = indexOf(body, boundary, 0), next; (next = indexOf(body, boundary, at + boundary.length)) >= 0; at = next) {
                int start = at + boundary.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attribute(head, "name");
                String file = attribute(head, "filename");
                if (file == null) {
                    p.addProperty(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    p.addProperty(name, file);
                    files.put(name, data);
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String text, JsonObject p) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            p.addProperty(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("; " + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) j++;
            if (j == part.length) return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }
}
