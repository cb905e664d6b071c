// Shop server stand-in (not the real shop server): one in-memory HTTP server on 127.0.0.1:80 for m.shop.example and
// m.storefront.example, seeded from shop-data.json; this file holds the start/reset API, the router and the helpers.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Shop server stand-in. Answers use the envelope {"msg":1|0|2,"msgBox":"..","data":..,<extra top-level keys>}.
 * Sessions are a JSESSIONID cookie (set host-only and for Domain=example, so both app hosts receive it).
 * <p>
 * {@link #state()} is the live state, the seed file's object as changed by the calls:
 * <ul>
 * <li>members[] {id, memberName (phone), password, payPassword (plain; "" = none), authPath ("/memberinfo/memberinfo"
 * empty, "/memberinfo/OKPage" waiting, "/memberinfo/ErrorPage" refused, "/index" certified), fullName, shopName,
 * nickName, gender, strBirthday, avatarImageURL, industryBeltMarket, favoriteStyle, customerAgerange (csv ids),
 * invitationCode, shopLogoURL, businessLicenceImageURL, contractImageURLs, fenririxMoney, shoppingCardMoney,
 * follows[] {buyerId, time}, recentKeys[] (newest first), readAnnounceIds[]}</li>
 * <li>buyers[] {buyerId, nickName, imageURL, industryBeltName, fansBase, hotProductRate, returnProductRate,
 * updateNewRate, introduction}</li>
 * <li>products[] {id, cn, shortName, buyerId, categoryId (sub-category), styleId, ageId, seriesId, onlineTime, saleQty,
 * goodRCMDTags, buyerRecommendation, description, images[], colors[] {colorName, imageURL}, sizes[] {colorName, abbr,
 * price, inventoryQty}, properties[] {propertyName, propertyValue}, rec (optional) {goodRCMDPrice, goodRecommendation,
 * countTime}}</li>
 * <li>categories[] {id, cn, c[] {id, cn}} (c[0] is the whole parent), styles[], ages[] {id, cn}, series[] {id, cn,
 * imageURL}, industryBelts[] {id, cityName, cn, maketList[] {id, cn}}, areas[] {id, cn, cities[] {id, cn, districts[]
 * {id, cn}}}</li>
 * <li>comments[] {id, productId, memberName, comment, createTime, colorName, sizeAbbr, qty, starNum, reviewRankCode
 * (positive/moderate/negative), orderNo}</li>
 * <li>news[] {id, subject, source, approveTime, imageURL, description}; announcements[] {id, subject, publishTime,
 * announceType, content}</li>
 * <li>addresses[] {id, memberId, fullName, mobilePhoneNum, countryId, stateId, cityId, districtId, address,
 * isDefault}</li>
 * <li>redPackets[] {redPacketId, memberId, redPacketName, consumptionAmt, denomination, createTime, startTime, endTime,
 * status (0 unused, 1 used, 2 expired)}</li>
 * <li>moneyLogs[] {id, memberId, account ("fenririx" or "card"), tradeTime, comment, type (1 in, 0 out), money}</li>
 * <li>cart[] {id, memberId, productId, colorName, sizeAbbr, productNum, addTime}</li>
 * <li>orders[] {orderNo, memberId, createTime, status (0 to pay, 3 paid, 4 shipped, 5 received, 6 rated, 7
 * cancelled), price, shoppingCardMoney, fenririxMoney, totalRedPackets, paymentPrice, redPacketIds,
 * deliveryAddressId, receiveAddress {..}, deliveryMethod, deliveryMethodString, comment, orderProduct[] {id,
 * productId, imgUrl, cn, colorName, sizeAbbr, qty, unitPrice, rated}}</li>
 * <li>deliveries[] {id, name, value}, hotKeys[], invitationCodes[], adverts {APPSY_01[], APPSY_02[], APPSY_JSSX[]}
 * {imageURL, URL}, pages {name: text of /page/name.html}</li>
 * </ul>
 */
public final class ShopServer {

    static final String SHOP = "http://m.shop.example";
    static final String STOREFRONT_HOST = "m.storefront.example";
    static final Object LOCK = new Object();

    private static HttpServer server;
    private static JSONObject state;
    /** session id to member id */
    static final Map<String, String> sessions = new HashMap<String, String>();
    /** phone to the last code issued; purpose + "|" + phone to the code still open for it */
    static final Map<String, String> lastSms = new HashMap<String, String>();
    static final Map<String, String> openSms = new HashMap<String, String>();
    /** order token to member id, issued by /order/getCartJson and spent by /order/AppSubmit */
    static final Map<String, String> orderTokens = new HashMap<String, String>();
    /** members whose pay-password SMS code was validated and who may now save a pay password */
    static final Set<String> payPwdVerified = new HashSet<String>();
    /** uploaded pictures by name, served at /upload/name.png */
    static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private static final Map<String, byte[]> pngs = new HashMap<String, byte[]>();
    static final SecureRandom random = new SecureRandom();

    private ShopServer() {
    }

    /** Binds 127.0.0.1:80 once per JVM and serves in daemon threads. */
    public static synchronized void start() {
        if (server != null) return;
        synchronized (LOCK) {
            if (state == null) state = load();
        }
        // Answers go out without Nagle's delay (read once, when the JDK's server first loads).
        if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
        try {
            final HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            ExecutorService pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "shop-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            s.setExecutor(pool);
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    s.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            log("listening on http://" + s.getAddress().getAddress().getHostAddress() + ":" + s.getAddress().getPort()
                    + " for m.shop.example and m.storefront.example");
        } catch (IOException e) {
            throw new IllegalStateException("shop server stand-in cannot bind 127.0.0.1:80", e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** State back to the seed; sessions, SMS codes, order tokens and uploads cleared. */
    public static synchronized void reset() {
        synchronized (LOCK) {
            state = load();
            sessions.clear();
            lastSms.clear();
            openSms.clear();
            orderTokens.clear();
            payPwdVerified.clear();
            uploads.clear();
        }
    }

    /** The last SMS code issued to this phone, or null. */
    public static String smsCode(String phone) {
        synchronized (LOCK) {
            return lastSms.get(phone);
        }
    }

    /** Whether the member with this phone has an open session. */
    public static boolean loggedIn(String phone) {
        synchronized (LOCK) {
            JSONObject m = memberByPhone(phone);
            return m != null && sessions.containsValue(m.getString("id"));
        }
    }

    /** The live state object; its shape is in the class comment. */
    public static JSONObject state() {
        synchronized (LOCK) {
            if (state == null) state = load();
            return state;
        }
    }

    private static JSONObject load() {
        File file = new File(System.getProperty("shop.data", "stubs/server/shop-data.json"));
        try {
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read shop data " + file.getAbsolutePath(), e);
        }
    }

    static void log(String line) {
        System.out.println("[shop-server] " + line);
    }

    // ---------------------------------------------------------------- transport

    private static void serve(HttpExchange exchange) throws IOException {
        Res res;
        try {
            Req r = new Req(exchange);
            synchronized (LOCK) {
                res = dispatch(r);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            JSONObject o = new JSONObject();
            o.put("msg", 0);
            o.put("msgBox", "服务器错误");
            res = Res.json(o);
        }
        exchange.getResponseHeaders().set("Content-Type", res.type);
        for (String c : res.cookies) exchange.getResponseHeaders().add("Set-Cookie", c);
        exchange.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(res.body);
        out.close();
    }

    private static Res dispatch(Req r) {
        Object out;
        try {
            out = route(r);
        } catch (Fail f) {
            out = fail(f.getMessage());
        } catch (Login l) {
            JSONObject o = new JSONObject();
            o.put("msg", 2);
            o.put("msgBox", "请先登录");
            out = o;
        }
        if (out == null) {
            Res res = Res.json(fail("接口不存在"));
            res.code = 404;
            return res;
        }
        Res res = out instanceof Res ? (Res) out : Res.json(out);
        if (r.newSid != null) {
            res.cookies.add("JSESSIONID=" + r.newSid + "; Path=/");
            res.cookies.add("JSESSIONID=" + r.newSid + "; Domain=example; Path=/");
        }
        return res;
    }

    /** One router from path to handler; null means no such path. */
    private static Object route(Req r) {
        String p = r.path;
        if (p.startsWith("/img/") && p.endsWith(".png")) return Res.png(png(p.substring(5, p.length() - 4)));
        if (p.startsWith("/upload/") && p.endsWith(".png")) {
            byte[] b = uploads.get(p.substring(8, p.length() - 4));
            return b == null ? null : Res.png(b);
        }
        if (p.startsWith("/page/") && p.endsWith(".html")) {
            String text = state.getJSONObject("pages").getString(p.substring(6, p.length() - 5));
            return text == null ? null : Res.html("<html><head><meta charset=\"UTF-8\"></head><body><p>" + text + "</p></body></html>");
        }
        switch (p) {
            // goods, buyers, search, comments, news (m.shop.example)
            case "/index/indexData": return Goods.indexData(r);
            case "/index/productList": return Goods.feed(r);
            case "/buyer/searchCondition": return Goods.buyerSearchCondition(r);
            case "/buyer/handleFocus": return Goods.handleFocus(r);
            case "/buyer/productList": return Goods.buyerProducts(r);
            case "/buyer/buyerInfo": return Goods.buyerInfo(r);
            case "/buyer/myBuyerList": return Goods.myBuyers(r);
            case "/product/productSearch": return Goods.search(r);
            case "/product/searchCondition": return Goods.searchCondition(r);
            case "/product/getJson": return Goods.detail(r);
            case "/search/getKeys": return Goods.keys(r);
            case "/search/deleteKeys": return Goods.deleteKeys(r);
            case "/rate/list": return Goods.rates(r);
            case "/rate/count": return Goods.rateCount(r);
            case "/news/newsInfo": return Goods.newsInfo(r);
            case "/news/list": return Goods.newsList(r);
            // cart, orders, payment
            case "/cart/add": return Orders.cartAdd(r);
            case "/cart/getCountByMemberId": return Orders.cartCount(r);
            case "/cart/getCartJson": return Orders.cart(r);
            case "/cart/deleteCartProduct": return Orders.cartDelete(r);
            case "/cart/updateCart": return Orders.cartUpdate(r);
            case "/order/getCartJson": return Orders.orderGoods(r);
            case "/order/getOtherOrderData": return Orders.orderOther(r);
            case "/order/getMemberCouponsAndRedpacketJson": return Orders.orderRedPackets(r);
            case "/order/checkOrder": return Orders.checkOrder(r);
            case "/order/AppSubmit": return Orders.submit(r);
            case "/paypassword/checkPayPassword": return Orders.checkPayPassword(r);
            case "/alipay/pay": return Orders.thirdPartyPay(r, "支付宝");
            case "/chinapay/pay": return Orders.thirdPartyPay(r, "银联");
            case "/order/orderList": return Orders.orders(r);
            case "/order/orderDetailJson": return Orders.orderDetail(r);
            case "/order/getDeliveryAddressJson": return Orders.orderAddress(r);
            case "/order/updateOrder": return Orders.updateOrder(r);
            case "/order/getOrderStatusCount": return Orders.statusCount(r);
            case "/rate/initRate": return Orders.initRate(r);
            case "/rate/add": return Orders.addRate(r);
            case "/redPackegQuery/byQ": return Orders.redPackets(r);
            // members (m.storefront.example)
            case "/register/sendMess": return Members.registerSms(r);
            case "/loginIndex": return Members.login(r);
            case "/register/add": return Members.register(r);
            case "/retrievePwdPage/sendMess": return Members.forgetSms(r);
            case "/retrievePwdPage/save": return Members.forgetSave(r);
            case "/memberinfo/invitationCode": return Members.invitationCode(r);
            case "/memberinfo/info": return Members.registerInfo(r);
            case "/memberinfo/submit": return Members.submitAuth(r);
            case "/constant/industrybeltList": return Members.industryBelts(r);
            case "/constant/style": return Members.constants("styles");
            case "/constant/agerange": return Members.constants("ages");
            case "/memberCenterData": return Members.center(r);
            case "/loginOutNothing": return Members.logout(r);
            case "/personal/baseupdate": return Members.updateProfile(r);
            case "/personalData": return Members.profile(r);
            case "/order/getDeliveryAddressListJson": return Members.addresses(r);
            case "/memberDeliveryAddr/delete": return Members.deleteAddress(r);
            case "/memberDeliveryAddr/setDefault": return Members.defaultAddress(r);
            case "/memberDeliveryAddr/edit": return Members.saveAddress(r, false);
            case "/memberDeliveryAddr/insert": return Members.saveAddress(r, true);
            case "/address/getValidStateByCountryId": return Members.states(r);
            case "/address/getValidCityByStateId": return Members.cities(r);
            case "/address/getValidDistrictByCityId": return Members.districts(r);
            case "/memberMoneyLog/search": return Members.moneyLog(r, "fenririx", "fenririxMoney");
            case "/memberShoppingCardLog/search": return Members.moneyLog(r, "card", "shoppingCardMoney");
            case "/authentication/infoMoblie": return Members.authInfo(r);
            case "/authentication/save": return Members.authSave(r);
            case "/sendPayPasswordVerifyCode": return Members.payPwdSms(r);
            case "/validatePayPasswordVerifyCode": return Members.payPwdValidate(r);
            case "/saveMeberPaypassword": return Members.payPwdSave(r);
            case "/memberAnnounce/search": return Members.announcements(r);
            case "/memberAnnounce/item": return Members.announcement(r);
            case "/fileupload/uploadBase64ImageMember": return Members.upload(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- envelope

    static JSONObject ok(Object data) {
        return ok(data, "");
    }

    static JSONObject ok(Object data, String msgBox) {
        JSONObject o = new JSONObject();
        o.put("msg", 1);
        o.put("msgBox", msgBox);
        if (data != null) o.put("data", data);
        return o;
    }

    static JSONObject fail(String msgBox) {
        JSONObject o = new JSONObject();
        o.put("msg", 0);
        o.put("msgBox", msgBox);
        return o;
    }

    /** A failure answered as msg 0 with this text. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** No member session: answered as msg 2. */
    static final class Login extends RuntimeException {
    }

    // ---------------------------------------------------------------- state helpers

    static JSONArray arr(String key) {
        JSONArray a = state.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            state.put(key, a);
        }
        return a;
    }

    static List<JSONObject> list(String key) {
        return objects(arr(key));
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    static List<JSONObject> mine(String key, JSONObject member) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : list(key)) if (member.getString("id").equals(o.getString("memberId"))) out.add(o);
        return out;
    }

    static JSONObject find(String key, String field, String value) {
        if (value == null) return null;
        for (JSONObject o : list(key)) if (value.equals(o.getString(field))) return o;
        return null;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) if (src.containsKey(k)) o.put(k, src.get(k));
        return o;
    }

    /** Next numeric id of a list, as text. */
    static String nextId(String key, String field) {
        long max = 0;
        for (JSONObject o : list(key)) {
            try {
                max = Math.max(max, Long.parseLong(o.getString(field)));
            } catch (NumberFormatException e) {
                // ids that are not numbers do not take part
            }
        }
        return String.valueOf(max + 1);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** One page of a list; page counts from 1, or from 0 where zeroBased; a page below the first gives the first. */
    static JSONArray page(List<JSONObject> all, int page, int rows, boolean zeroBased) {
        int index = Math.max(0, zeroBased ? page : page - 1);
        if (rows <= 0) rows = 10;
        JSONArray out = new JSONArray();
        for (int i = index * rows; i < all.size() && i < (index + 1) * rows; i++) out.add(all.get(i));
        return out;
    }

    /** Stable sort by one field, numbers by value and the rest as text. */
    static void sort(List<JSONObject> items, final String key, final boolean asc) {
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                Object x = a.get(key), y = b.get(key);
                int c;
                if (x instanceof Number && y instanceof Number) {
                    c = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                } else {
                    c = String.valueOf(x).compareTo(String.valueOf(y));
                }
                return asc ? c : -c;
            }
        });
    }

    static JSONObject member(String id) {
        return find("members", "id", id);
    }

    static JSONObject memberByPhone(String phone) {
        return find("members", "memberName", phone);
    }

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Issues a random 6-digit code for a phone and purpose, as the SMS sender would, and logs it. */
    static String sendSms(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        lastSms.put(phone, code);
        openSms.put(purpose + "|" + phone, code);
        log("SMS to " + phone + " (" + purpose + "): " + code);
        return code;
    }

    /** Spends the open code for a phone and purpose, or fails. */
    static void useSms(String phone, String purpose, String code) {
        String open = openSms.get(purpose + "|" + phone);
        if (open == null || !open.equals(code)) throw new Fail("验证码错误或已失效");
        openSms.remove(purpose + "|" + phone);
    }

    // ---------------------------------------------------------------- request

    static final class Req {
        final String method;
        final String host;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        String sid;
        JSONObject member;
        String newSid;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) parse(query, false);
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            if (body.size() > 0) parse(new String(body.toByteArray(), StandardCharsets.UTF_8), true);
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String c : line.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                            synchronized (LOCK) {
                                JSONObject m = member(sessions.get(kv[1]));
                                if (m != null) {
                                    sid = kv[1];
                                    member = m;
                                }
                            }
                        }
                    }
                }
            }
        }

        /** Splits on & and the first =; a key without = has a null value. */
        private void parse(String text, boolean form) {
            for (String part : text.split("&")) {
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                String k = decode(eq < 0 ? part : part.substring(0, eq), form);
                String v = eq < 0 ? null : decode(part.substring(eq + 1), form);
                List<String> values = params.get(k);
                if (values == null) params.put(k, values = new ArrayList<String>());
                values.add(v);
            }
        }

        /**
         * Form bodies are URL-decoded. In query strings the app escapes its values as %XX but not its device
         * parameters, so only valid %XX sequences are decoded there and everything else ('+' too) is kept as it came.
         */
        private static String decode(String s, boolean form) {
            if (form) {
                try {
                    return URLDecoder.decode(s, "UTF-8");
                } catch (Exception e) {
                    return s;
                }
            }
            if (s.indexOf('%') < 0) return s;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                    bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                } else {
                    int cp = s.codePointAt(i);
                    byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                    bytes.write(b, 0, b.length);
                    i += Character.charCount(cp) - 1;
                }
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }

        boolean storefront() {
            return STOREFRONT_HOST.equals(host);
        }

        /** First value, or null; the text "null" the app sends for a null GET value counts as null. */
        String p(String key) {
            List<String> values = params.get(key);
            String v = values == null || values.isEmpty() ? null : values.get(0);
            return "null".equals(v) ? null : v;
        }

        String p(String key, String def) {
            String v = p(key);
            return v == null || v.isEmpty() ? def : v;
        }

        List<String> all(String key) {
            List<String> values = params.get(key);
            return values == null ? new ArrayList<String>() : values;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        /** A money amount; missing or unreadable is 0. */
        double d(String key) {
            try {
                return Double.parseDouble(p(key).trim());
            } catch (Exception e) {
                return 0;
            }
        }

        /** Rows per page: rows, row or pageSize, else 10. */
        int rows() {
            return i("rows", i("row", i("pageSize", 10)));
        }

        /** The session's member, or msg 2. */
        JSONObject me() {
            if (member == null) throw new Login();
            return member;
        }

        /** Opens a session for the member; the answer sets its cookie. */
        void login(JSONObject m) {
            if (sid != null) sessions.remove(sid);
            newSid = token();
            sessions.put(newSid, m.getString("id"));
            sid = newSid;
            member = m;
        }

        void logout() {
            if (sid != null) sessions.remove(sid);
            sid = null;
            member = null;
        }
    }

    // ---------------------------------------------------------------- response

    static final class Res {
        int code = 200;
        String type;
        byte[] body;
        final List<String> cookies = new ArrayList<String>();

        Res(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Res json(Object o) {
            return new Res("application/json; charset=UTF-8",
                    JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        }

        static Res html(String text) {
            return new Res("text/html; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Res png(byte[] bytes) {
            return new Res("image/png", bytes);
        }
    }

    /** A 32x32 PNG in one colour taken from the name. */
    static byte[] png(String name) {
        byte[] cached = pngs.get(name);
        if (cached != null) return cached;
        int size = 32;
        int[] palette = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0xA1887F, 0x7986CB, 0xDCE775};
        int rgb = palette[(name.hashCode() & 0x7fffffff) % palette.length];
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
            deflater.write(raw.toByteArray());
            deflater.close();
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            pngs.put(name, out.toByteArray());
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
