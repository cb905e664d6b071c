// Shop server stand-in (not the real shop server): home page, buyers and follows, product lists, search and its keys,
// product detail, comments and news.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;

import static shopserver.ShopServer.arr;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.list;
import static shopserver.ShopServer.objects;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;
import static shopserver.ShopServer.pick;
import static shopserver.ShopServer.sort;
import static shopserver.ShopServer.state;

final class Goods {

    private Goods() {
    }

    // ---------------------------------------------------------------- home

    static JSONObject indexData(Req r) {
        JSONObject m = r.member;
        JSONObject d = new JSONObject();
        d.put("isLogin", m == null ? 0 : 1);
        d.put("isAuth", m == null ? "" : m.getString("authPath"));
        d.put("unDoCount", m == null ? 0 : Orders.count(m, 0, 1, 2) + Orders.count(m, 4));
        JSONObject ads = state().getJSONObject("adverts");
        for (String k : new String[]{"APPSY_01", "APPSY_02", "APPSY_JSSX"}) {
            d.put(k, ads.getJSONArray(k) == null ? new JSONArray() : ads.getJSONArray(k));
        }
        List<JSONObject> newest = list("products");
        sort(newest, "onlineTime", false);
        JSONArray newProducts = new JSONArray();
        for (int i = 0; i < newest.size() && i < 6; i++) newProducts.add(mainProduct(newest.get(i)));
        d.put("newProductList", newProducts);
        JSONArray seriesBlocks = new JSONArray();
        for (JSONObject s : list("series")) {
            JSONObject block = new JSONObject();
            block.put("seriesId", s.getString("id"));
            block.put("seriesName", s.getString("cn"));
            JSONObject ad = new JSONObject();
            ad.put("imageURL", s.getString("imageURL"));
            ad.put("URL", "#");
            JSONArray ads2 = new JSONArray();
            ads2.add(ad);
            block.put("advertList", ads2);
            List<JSONObject> ofSeries = new ArrayList<JSONObject>();
            for (JSONObject p : list("products")) if (s.getString("id").equals(p.getString("seriesId"))) ofSeries.add(p);
            sort(ofSeries, "saleQty", false);
            JSONArray items = new JSONArray();
            for (int i = 0; i < ofSeries.size() && i < 4; i++) items.add(mainProduct(ofSeries.get(i)));
            block.put("productList", items);
            seriesBlocks.add(block);
        }
        d.put("serProductList", seriesBlocks);
        d.put("newsList", page(news(null), 1, 4, false));
        JSONArray rec = new JSONArray();
        for (JSONObject p : list("products")) {
            JSONObject spec = p.getJSONObject("rec");
            if (spec == null) continue;
            JSONObject o = pick(p, "id", "shortName", "saleQty", "goodRCMDTags");
            o.put("imageURL", image(p));
            o.put("price", price(p));
            o.putAll(spec);
            rec.add(o);
        }
        d.put("recProductList", rec);
        return ok(d);
    }

    private static JSONObject mainProduct(JSONObject p) {
        JSONObject o = pick(p, "id", "shortName");
        o.put("productId", p.getString("id"));
        o.put("imageURL", image(p));
        o.put("price", price(p));
        return o;
    }

    /** The buyer feed: every product, newest first, with its buyer. */
    static JSONObject feed(Req r) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject p : list("products")) items.add(productOut(p, r.member, true));
        sort(items, "onlineTime", false);
        return ok(new JSONObject().fluentPut("productList", page(items, r.i("page", 1), r.rows(), false)));
    }

    // ---------------------------------------------------------------- buyers

    static JSONObject buyerSearchCondition(Req r) {
        JSONArray belts = new JSONArray();
        for (JSONObject b : list("industryBelts")) {
            JSONArray markets = new JSONArray();
            for (JSONObject mk : objects(b.getJSONArray("maketList"))) {
                markets.add(pick(mk, "id", "cn").fluentPut("industryBeltId", b.getIntValue("id")));
            }
            belts.add(new JSONObject().fluentPut("cn", b.getString("cn")).fluentPut("market", markets));
        }
        JSONObject d = new JSONObject();
        d.put("industryBelt", belts);
        d.put("style", idCn("styles"));
        d.put("age", idCn("ages"));
        return ok(d);
    }

    static JSONArray idCn(String key) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list(key)) out.add(pick(o, "id", "cn"));
        return out;
    }

    /**
     * Follows the buyer when called on m.shop.example (the feed and buyer page's follow button, data 1) and unfollows
     * on m.storefront.example (My Buyers' remove button).
     */
    static JSONObject handleFocus(Req r) {
        JSONObject m = r.me();
        JSONObject b = buyer(r.p("buyerId"));
        JSONArray follows = m.getJSONArray("follows");
        JSONObject existing = null;
        for (JSONObject f : objects(follows)) if (b.getString("buyerId").equals(f.getString("buyerId"))) existing = f;
        if (r.storefront()) {
            if (existing == null) throw new Fail("未关注该买手");
            follows.remove(existing);
            return ok("", "已取消关注");
        }
        if (existing == null) {
            follows.add(new JSONObject().fluentPut("buyerId", b.getString("buyerId")).fluentPut("time", ShopServer.now()));
        }
        return ok(1, "关注成功");
    }

    static JSONObject buyerProducts(Req r) {
        JSONObject b = buyer(r.p("buyerId"));
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject p : list("products")) {
            if (b.getString("buyerId").equals(p.getString("buyerId"))) items.add(productOut(p, r.member, false));
        }
        String s = r.p("sort", "onlineTime");
        sort(items, "rate".equals(s) ? "rateCount" : "saleQty".equals(s) ? "saleQty" : "onlineTime",
                "asc".equals(r.p("order")));
        return ok(new JSONObject().fluentPut("productList", page(items, r.i("page", 1), r.rows(), false)));
    }

    static JSONObject buyerInfo(Req r) {
        return ok(new JSONObject().fluentPut("buyerInfo", buyerOut(buyer(r.p("buyerId")), r.member)));
    }

    /** The member's followed buyers, last followed first unless sorted by sales or recommendations. */
    static JSONObject myBuyers(Req r) {
        JSONObject m = r.me();
        List<JSONObject> follows = objects(m.getJSONArray("follows"));
        sort(follows, "time", false);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject f : follows) {
            JSONObject b = find("buyers", "buyerId", f.getString("buyerId"));
            if (b == null) continue;
            JSONObject o = buyerOut(b, m);
            List<JSONObject> products = new ArrayList<JSONObject>();
            for (JSONObject p : list("products")) {
                if (b.getString("buyerId").equals(p.getString("buyerId"))) products.add(productOut(p, m, false));
            }
            sort(products, "onlineTime", false);
            o.put("allProducts", page(products, 1, 6, false));
            items.add(o);
        }
        String s = r.p("sort");
        if ("saleQty".equals(s)) sort(items, "saleProductNum", "asc".equals(r.p("order")));
        if ("recommend".equals(s)) sort(items, "recommendProductNum", "asc".equals(r.p("order")));
        return ok(new JSONObject().fluentPut("buyerList", page(items, r.i("page", 1), r.rows(), false)));
    }

    static JSONObject buyer(String id) {
        JSONObject b = find("buyers", "buyerId", id);
        if (b == null) throw new Fail("买手不存在");
        return b;
    }

    static JSONObject buyerOut(JSONObject b, JSONObject m) {
        JSONObject o = pick(b, "buyerId", "nickName", "imageURL", "industryBeltName", "introduction", "hotProductRate",
                "returnProductRate", "updateNewRate");
        String id = b.getString("buyerId");
        o.put("objectId", id);
        int fans = b.getIntValue("fansBase");
        for (JSONObject member : list("members")) if (follows(member, id)) fans++;
        o.put("fansCount", fans);
        int sales = 0, count = 0;
        for (JSONObject p : list("products")) {
            if (id.equals(p.getString("buyerId"))) {
                sales += p.getIntValue("saleQty");
                count++;
            }
        }
        o.put("saleProductNum", sales);
        o.put("recommendProductNum", count);
        o.put("isFocus", m != null && follows(m, id) ? 1 : 0);
        return o;
    }

    static boolean follows(JSONObject m, String buyerId) {
        for (JSONObject f : objects(m.getJSONArray("follows"))) if (buyerId.equals(f.getString("buyerId"))) return true;
        return false;
    }

    // ---------------------------------------------------------------- products

    static JSONObject search(Req r) {
        String keyword = r.p("keyword", "").trim();
        Set<String> categories = categoryIds(r.p("categoryId", "-1"));
        String styleId = r.p("styleId"), seriesId = r.p("seriesId");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject p : list("products")) {
            if (categories != null && !categories.contains(p.getString("categoryId"))) continue;
            if (styleId != null && !styleId.isEmpty() && !styleId.equals(p.getString("styleId"))) continue;
            if (seriesId != null && !seriesId.isEmpty() && !seriesId.equals(p.getString("seriesId"))) continue;
            if (!keyword.isEmpty() && !matches(p, keyword)) continue;
            items.add(productOut(p, r.member, false));
        }
        String s = r.p("sort", "onlineTime");
        String key = "price".equals(s) ? "price" : "saleQty".equals(s) ? "saleQty" : "onlineTime";
        String order = r.p("order", "price".equals(key) ? "asc" : "desc");
        sort(items, key, "asc".equals(order));
        if (!keyword.isEmpty() && r.member != null) {
            JSONArray recent = r.member.getJSONArray("recentKeys");
            recent.remove(keyword);
            recent.add(0, keyword);
            while (recent.size() > 10) recent.remove(recent.size() - 1);
        }
        return ok(new JSONObject().fluentPut("productList", page(items, r.i("page", 1), r.rows(), false)));
    }

    /** The sub-category ids a category id stands for; null for all ("-1"). */
    private static Set<String> categoryIds(String id) {
        if ("-1".equals(id)) return null;
        Set<String> ids = new HashSet<String>();
        ids.add(id);
        for (JSONObject c : list("categories")) {
            if (id.equals(c.getString("id"))) for (JSONObject sub : objects(c.getJSONArray("c"))) ids.add(sub.getString("id"));
        }
        return ids;
    }

    private static boolean matches(JSONObject p, String keyword) {
        String k = keyword.toLowerCase();
        StringBuilder text = new StringBuilder(p.getString("cn")).append(' ').append(p.getString("shortName"));
        for (JSONObject c : list("categories")) {
            for (JSONObject sub : objects(c.getJSONArray("c"))) {
                if (sub.getString("id").equals(p.getString("categoryId"))) text.append(' ').append(c.getString("cn")).append(' ').append(sub.getString("cn"));
            }
        }
        JSONObject style = find("styles", "id", p.getString("styleId"));
        if (style != null) text.append(' ').append(style.getString("cn"));
        JSONObject b = find("buyers", "buyerId", p.getString("buyerId"));
        if (b != null) text.append(' ').append(b.getString("nickName"));
        return text.toString().toLowerCase().contains(k);
    }

    static JSONObject searchCondition(Req r) {
        JSONObject d = new JSONObject();
        d.put("category", arr("categories"));
        d.put("style", idCn("styles"));
        d.put("series", idCn("series"));
        d.put("sorts", new JSONArray());
        return ok(d);
    }

    static JSONObject keys(Req r) {
        JSONArray hot = new JSONArray();
        for (Object k : arr("hotKeys")) hot.add(new JSONObject().fluentPut("keyword", k));
        JSONArray recent = new JSONArray();
        if (r.member != null) for (Object k : r.member.getJSONArray("recentKeys")) recent.add(new JSONObject().fluentPut("keyword", k));
        return ok(new JSONObject().fluentPut("hotkeys", hot).fluentPut("recentkeys", recent));
    }

    static JSONObject deleteKeys(Req r) {
        r.me().getJSONArray("recentKeys").clear();
        return ok("", "已清空");
    }

    static JSONObject detail(Req r) {
        JSONObject p = product(r.p("productId"));
        String id = p.getString("id");
        JSONObject d = new JSONObject();
        JSONObject product = productOut(p, r.member, false);
        product.put("description", p.getString("description"));
        d.put("product", product);
        JSONArray colors = new JSONArray();
        for (JSONObject c : objects(p.getJSONArray("colors"))) colors.add(pick(c, "colorName", "imageURL").fluentPut("productId", id));
        d.put("productColor", colors);
        JSONArray sizes = new JSONArray();
        for (JSONObject s : objects(p.getJSONArray("sizes"))) {
            sizes.add(pick(s, "colorName", "abbr", "price", "inventoryQty").fluentPut("productId", id).fluentPut("isValid", 1)
                    .fluentPut("sku", id + "-" + s.getString("colorName") + "-" + s.getString("abbr")));
        }
        d.put("productSize", sizes);
        JSONArray props = new JSONArray();
        for (JSONObject o : objects(p.getJSONArray("properties"))) props.add(pick(o, "propertyName", "propertyValue").fluentPut("productId", id));
        d.put("productProperties", props);
        JSONArray prices = new JSONArray();
        prices.add(new JSONObject().fluentPut("price", price(p)).fluentPut("qty", 1).fluentPut("productId", id));
        d.put("productPreferentialPrice", prices);
        List<JSONObject> comments = comments(id, null);
        d.put("reviewCount", comments.size());
        d.put("positiveCount", comments(id, "positive").size());
        d.put("dealQty", p.getIntValue("saleQty"));
        return ok(d);
    }

    static JSONObject product(String id) {
        JSONObject p = find("products", "id", id);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    /** A product as the app's Product entity reads it. */
    static JSONObject productOut(JSONObject p, JSONObject m, boolean withBuyer) {
        JSONObject o = pick(p, "id", "cn", "shortName", "buyerId", "buyerRecommendation", "saleQty", "goodRCMDTags", "onlineTime");
        o.put("categoryId", p.getIntValue("categoryId"));
        o.put("styleId", p.getIntValue("styleId"));
        o.put("ageId", p.getIntValue("ageId"));
        o.put("price", price(p));
        o.put("preferentialPrice", price(p));
        o.put("inventoryQty", stock(p));
        int reviews = comments(p.getString("id"), null).size();
        o.put("rateCount", reviews);
        o.put("reviewCount", reviews);
        JSONArray images = p.getJSONArray("images");
        o.put("images", images);
        for (int k = 1; k <= 5; k++) o.put("imageURL_" + k, images.size() >= k ? images.getString(k - 1) : "");
        JSONObject b = find("buyers", "buyerId", p.getString("buyerId"));
        if (b != null) {
            o.put("nickName", b.getString("nickName"));
            o.put("industryBeltName", b.getString("industryBeltName"));
            if (withBuyer) o.put("buyerInfo", buyerOut(b, m));
        }
        return o;
    }

    static double price(JSONObject p) {
        double min = Double.MAX_VALUE;
        for (JSONObject s : objects(p.getJSONArray("sizes"))) min = Math.min(min, s.getDoubleValue("price"));
        return min == Double.MAX_VALUE ? 0 : min;
    }

    static int stock(JSONObject p) {
        int n = 0;
        for (JSONObject s : objects(p.getJSONArray("sizes"))) n += s.getIntValue("inventoryQty");
        return n;
    }

    static String image(JSONObject p) {
        JSONArray images = p.getJSONArray("images");
        return images == null || images.isEmpty() ? "" : images.getString(0);
    }

    static JSONObject size(JSONObject p, String colorName, String abbr) {
        for (JSONObject s : objects(p.getJSONArray("sizes"))) {
            if (s.getString("colorName").equals(colorName) && s.getString("abbr").equals(abbr)) return s;
        }
        return null;
    }

    // ---------------------------------------------------------------- comments

    static List<JSONObject> comments(String productId, String rank) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : list("comments")) {
            if (productId.equals(c.getString("productId")) && (rank == null || rank.equals(c.getString("reviewRankCode")))) out.add(c);
        }
        return out;
    }

    static JSONObject rates(Req r) {
        List<JSONObject> items = comments(product(r.p("productId")).getString("id"), r.p("reviewRankCode"));
        sort(items, "createTime", false);
        return ok(new JSONObject().fluentPut("rateList", page(items, r.i("page", 1), r.rows(), false)));
    }

    static JSONObject rateCount(Req r) {
        String id = product(r.p("productId")).getString("id");
        JSONObject d = new JSONObject();
        for (String rank : new String[]{"positive", "moderate", "negative"}) d.put(rank, comments(id, rank).size());
        return ok(d);
    }

    // ---------------------------------------------------------------- news

    /** News newest first, without the one excluded. */
    private static List<JSONObject> news(String excludeId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject n : list("news")) if (!n.getString("id").equals(excludeId)) out.add(pick(n, "id", "subject", "imageURL", "source", "approveTime"));
        sort(out, "approveTime", false);
        return out;
    }

    static JSONObject newsInfo(Req r) {
        JSONObject n = find("news", "id", r.p("newsId"));
        if (n == null) throw new Fail("资讯不存在");
        return ok(new JSONObject().fluentPut("newsInfo", n));
    }

    /** A page of other news; isLast 1 on the last page. */
    static JSONObject newsList(Req r) {
        List<JSONObject> all = news(r.p("id"));
        int rows = r.rows(), pageNo = Math.max(1, r.i("page", 1));
        JSONObject d = new JSONObject();
        d.put("newsList", page(all, pageNo, rows, false));
        d.put("isLast", pageNo * rows >= all.size() ? 1 : 0);
        return ok(d);
    }
}
