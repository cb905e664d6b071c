// Shop server stand-in (not the real shop server): cart, order confirm and submit, paying from the shop's own balance,
// shopping card and red packets, unpaid third-party billing, order lists and status changes, rating, red packets.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;
import shopserver.ShopServer.Res;

import static shopserver.ShopServer.arr;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.list;
import static shopserver.ShopServer.mine;
import static shopserver.ShopServer.nextId;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.objects;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.orderTokens;
import static shopserver.ShopServer.page;
import static shopserver.ShopServer.pick;
import static shopserver.ShopServer.r2;
import static shopserver.ShopServer.sort;

final class Orders {

    private Orders() {
    }

    // ---------------------------------------------------------------- cart

    /** Adds each picked size (repeated sizeAbbr/price/colorName/productNum) at the shop's price, within stock. */
    static JSONObject cartAdd(Req r) {
        JSONObject m = r.me();
        JSONObject p = Goods.product(r.p("productId"));
        List<String> abbrs = r.all("sizeAbbr"), colors = r.all("colorName"), nums = r.all("productNum");
        List<Object[]> picks = new ArrayList<Object[]>();
        for (int i = 0; i < abbrs.size(); i++) {
            int n;
            try {
                n = Integer.parseInt(nums.get(i).trim());
            } catch (Exception e) {
                throw new Fail("请输入整数");
            }
            if (n <= 0) continue;
            String color = i < colors.size() ? colors.get(i) : null;
            JSONObject size = Goods.size(p, color, abbrs.get(i));
            if (size == null) throw new Fail("商品规格不存在");
            JSONObject row = cartRow(m, p.getString("id"), color, abbrs.get(i));
            if ((row == null ? 0 : row.getIntValue("productNum")) + n > size.getIntValue("inventoryQty")) throw new Fail("库存不足");
            picks.add(new Object[]{color, abbrs.get(i), n, row});
        }
        if (picks.isEmpty()) throw new Fail("请选择商品规格和数量");
        for (Object[] pick : picks) {
            JSONObject row = (JSONObject) pick[3];
            if (row == null) {
                row = new JSONObject();
                row.put("id", nextId("cart", "id"));
                row.put("memberId", m.getString("id"));
                row.put("productId", p.getString("id"));
                row.put("colorName", pick[0]);
                row.put("sizeAbbr", pick[1]);
                row.put("productNum", 0);
                arr("cart").add(row);
            }
            row.put("productNum", row.getIntValue("productNum") + (Integer) pick[2]);
            row.put("addTime", now());
        }
        return ok("", "加入进货车成功");
    }

    private static JSONObject cartRow(JSONObject m, String productId, String color, String abbr) {
        for (JSONObject row : mine("cart", m)) {
            if (row.getString("productId").equals(productId) && row.getString("colorName").equals(color)
                    && row.getString("sizeAbbr").equals(abbr)) return row;
        }
        return null;
    }

    /** The number of rows in the member's cart. */
    static JSONObject cartCount(Req r) {
        return ok(mine("cart", r.me()).size());
    }

    static JSONObject cart(Req r) {
        List<JSONObject> rows = mine("cart", r.me());
        sort(rows, "addTime", false);
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) out.add(cartOut(row));
        return ok(new JSONObject().fluentPut("cartProducts", out).fluentPut("memberId", r.member.getString("id")));
    }

    /** A cart row as the app's CartProduct reads it, with the size's current price and stock. */
    static JSONObject cartOut(JSONObject row) {
        JSONObject p = Goods.product(row.getString("productId"));
        JSONObject size = Goods.size(p, row.getString("colorName"), row.getString("sizeAbbr"));
        JSONObject o = pick(row, "id", "productId", "colorName", "sizeAbbr", "productNum");
        o.put("cartId", row.getString("id"));
        o.put("productName", p.getString("cn"));
        String img = Goods.image(p);
        for (JSONObject c : objects(p.getJSONArray("colors"))) if (c.getString("colorName").equals(row.getString("colorName"))) img = c.getString("imageURL");
        o.put("productImg", img);
        o.put("price", size == null ? 0 : size.getDoubleValue("price"));
        o.put("marketPrice", size == null ? 0 : size.getDoubleValue("price"));
        o.put("inventoryQty", size == null ? 0 : size.getIntValue("inventoryQty"));
        o.put("status", 1);
        o.put("isValid", size == null ? 0 : 1);
        return o;
    }

    static JSONObject cartDelete(Req r) {
        JSONObject m = r.me();
        int removed = 0;
        for (String id : csv(r.p("cartProductIds"))) {
            for (JSONObject row : mine("cart", m)) {
                if (row.getString("id").equals(id)) {
                    arr("cart").remove(row);
                    removed++;
                }
            }
        }
        if (removed == 0) throw new Fail("商品已不在进货车中");
        return ok("", "删除成功");
    }

    static JSONObject cartUpdate(Req r) {
        JSONObject m = r.me();
        JSONObject row = null;
        for (JSONObject o : mine("cart", m)) if (o.getString("id").equals(r.p("id"))) row = o;
        if (row == null) throw new Fail("商品已不在进货车中");
        int n = r.i("productNum", 0);
        if (n < 1) throw new Fail("数量至少为1");
        JSONObject out = cartOut(row);
        if (n > out.getIntValue("inventoryQty")) throw new Fail("已达到库存的最大值");
        row.put("productNum", n);
        return ok(cartOut(row));
    }

    static List<String> csv(String text) {
        List<String> out = new ArrayList<String>();
        if (text != null) for (String s : text.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    // ---------------------------------------------------------------- confirm and submit

    /** The member's cart rows with these ids, all of them present and in stock, or a failure. */
    private static List<JSONObject> orderRows(JSONObject m, List<String> ids) {
        if (ids.isEmpty()) throw new Fail("请先选择商品");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (String id : new LinkedHashSet<String>(ids)) {
            JSONObject row = null;
            for (JSONObject o : mine("cart", m)) if (o.getString("id").equals(id)) row = o;
            if (row == null) throw new Fail("商品已不在进货车中，请刷新进货车");
            JSONObject out = cartOut(row);
            if (out.getIntValue("productNum") > out.getIntValue("inventoryQty")) throw new Fail(out.getString("productName") + " 库存不足");
            rows.add(row);
        }
        return rows;
    }

    private static double total(List<JSONObject> rows) {
        double total = 0;
        for (JSONObject row : rows) {
            JSONObject o = cartOut(row);
            total += o.getDoubleValue("price") * o.getIntValue("productNum");
        }
        return r2(total);
    }

    static JSONObject orderGoods(Req r) {
        JSONObject m = r.me();
        List<JSONObject> rows = orderRows(m, csv(r.p("cartProductIds")));
        JSONArray out = new JSONArray();
        int count = 0;
        for (JSONObject row : rows) {
            out.add(cartOut(row));
            count += row.getIntValue("productNum");
        }
        String token = ShopServer.token();
        orderTokens.put(token, m.getString("id"));
        JSONObject d = new JSONObject();
        d.put("orderToken", token);
        d.put("memberId", m.getString("id"));
        d.put("totalProductNum", count);
        d.put("totalPrice", total(rows));
        d.put("cartProducts", out);
        return ok(d);
    }

    static JSONObject orderOther(Req r) {
        JSONObject m = r.me();
        JSONObject d = new JSONObject();
        d.put("status", "1");
        d.put("paypassword", m.getString("payPassword").isEmpty() ? "0" : "1");
        d.put("memberInfo", pick(m, "fenririxMoney", "shoppingCardMoney"));
        d.put("addressList", Members.addressList(m));
        JSONArray deliveries = new JSONArray();
        for (JSONObject o : list("deliveries")) deliveries.add(pick(o, "id", "name", "value").fluentPut("isChecked", false));
        d.put("deliveryList", deliveries);
        return ok(d);
    }

    /** The member's unused red packets that these goods reach the threshold of. */
    static JSONObject orderRedPackets(Req r) {
        JSONObject m = r.me();
        double total = total(orderRows(m, csv(r.p("cartProductIds"))));
        JSONArray out = new JSONArray();
        for (JSONObject rp : redPacketsOf(m)) {
            if (rp.getIntValue("status") == 0 && rp.getDoubleValue("consumptionAmt") <= total) out.add(redPacketOut(rp));
        }
        return ok(new JSONObject().fluentPut("redPacketList", out).fluentPut("couponsList", new JSONArray()));
    }

    /** The parts of an order request both checkOrder and AppSubmit validate. */
    private static final class Draft {
        List<JSONObject> rows;
        double total, card, fen, red;
        JSONObject address, delivery, rp;
    }

    private static Draft draft(Req r, JSONObject m) {
        Draft d = new Draft();
        List<String> ids = new ArrayList<String>();
        for (int i = 0; r.params.containsKey("orderList[0].cartProductIds[" + i + "]"); i++) {
            ids.add(r.p("orderList[0].cartProductIds[" + i + "]"));
        }
        d.rows = orderRows(m, ids);
        d.total = total(d.rows);
        d.address = null;
        for (JSONObject a : mine("addresses", m)) if (a.getString("id").equals(r.p("orderList[0].deliveryAddressId"))) d.address = a;
        if (d.address == null) throw new Fail("请先填写收货地址");
        d.delivery = find("deliveries", "id", r.p("orderList[0].deliveryMethod"));
        if (d.delivery == null) throw new Fail("请选择配送方式");
        d.card = r2(r.d("orderList[0].shoppingCardMoney"));
        d.fen = r2(r.d("orderList[0].fenririxMoney"));
        if (d.card < 0 || d.fen < 0 || d.card > m.getDoubleValue("shoppingCardMoney") + 0.001
                || d.fen > m.getDoubleValue("fenririxMoney") + 0.001 || d.card + d.fen > d.total + 0.001) {
            throw new Fail("本次使用不可大于可用金额或超过应付金额");
        }
        String rpId = r.p("orderList[0].redPacketIds");
        if (rpId != null && !rpId.isEmpty()) {
            for (JSONObject o : redPacketsOf(m)) if (o.getString("redPacketId").equals(rpId)) d.rp = o;
            if (d.rp == null || d.rp.getIntValue("status") != 0) throw new Fail("红包不可用");
            if (d.rp.getDoubleValue("consumptionAmt") > d.total) throw new Fail("未达到红包使用条件");
        }
        d.red = d.rp == null ? 0 : d.rp.getDoubleValue("denomination");
        if (d.card + d.fen + d.red > d.total + 0.001) throw new Fail("红包金额大于总价格");
        return d;
    }

    static JSONObject checkOrder(Req r) {
        draft(r, r.me());
        return ok("");
    }

    /**
     * Places the order: red packet, shopping card and balance are taken (pay password required when any is used), the
     * stock and sales move, the cart rows go. An order paid in full is paid (3); otherwise it waits for payment (0).
     */
    static JSONObject submit(Req r) {
        JSONObject m = r.me();
        Draft d = draft(r, m);
        String token = r.p("orderList[0].orderToken");
        if (token == null || !m.getString("id").equals(orderTokens.get(token))) throw new Fail("订单已提交，请勿重复提交");
        JSONObject rp = d.rp;
        double red = d.red;
        if (d.card > 0 || d.fen > 0 || red > 0) {
            if (m.getString("payPassword").isEmpty()) throw new Fail("请先设置支付密码");
            if (!payPasswordMatches(m, r.p("orderList[0].fenriRixZFW"))) throw new Fail("支付密码错误");
        }
        String orderNo;
        int seq = list("orders").size() + 1;
        do {
            orderNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", seq++);
        } while (find("orders", "orderNo", orderNo) != null);
        long lineId = 0;
        for (JSONObject o : list("orders")) for (JSONObject line : objects(o.getJSONArray("orderProduct"))) lineId = Math.max(lineId, line.getLongValue("id"));
        JSONArray lines = new JSONArray();
        for (JSONObject row : d.rows) {
            JSONObject p = Goods.product(row.getString("productId"));
            JSONObject size = Goods.size(p, row.getString("colorName"), row.getString("sizeAbbr"));
            int qty = row.getIntValue("productNum");
            JSONObject line = pick(row, "productId", "colorName", "sizeAbbr");
            line.put("id", String.valueOf(++lineId));
            line.put("imgUrl", cartOut(row).getString("productImg"));
            line.put("cn", p.getString("cn"));
            line.put("qty", qty);
            line.put("unitPrice", size.getDoubleValue("price"));
            line.put("rated", 0);
            lines.add(line);
            size.put("inventoryQty", size.getIntValue("inventoryQty") - qty);
            p.put("saleQty", p.getIntValue("saleQty") + qty);
            arr("cart").remove(row);
        }
        if (d.card > 0) Members.spend(m, "card", "shoppingCardMoney", -d.card, "订单" + orderNo + "支付");
        if (d.fen > 0) Members.spend(m, "fenririx", "fenririxMoney", -d.fen, "订单" + orderNo + "支付");
        if (rp != null) rp.put("status", 1);
        double payment = r2(d.total - d.card - d.fen - red);
        JSONObject order = new JSONObject();
        order.put("orderNo", orderNo);
        order.put("memberId", m.getString("id"));
        order.put("createTime", now());
        order.put("status", payment <= 0 ? 3 : 0);
        order.put("price", d.total);
        order.put("shoppingCardMoney", d.card);
        order.put("fenririxMoney", d.fen);
        order.put("totalRedPackets", red);
        order.put("paymentPrice", Math.max(0, payment));
        order.put("redPacketIds", rp == null ? "" : rp.getString("redPacketId"));
        order.put("deliveryAddressId", d.address.getString("id"));
        order.put("receiveAddress", Members.addressOut(d.address));
        order.put("deliveryMethod", d.delivery.getString("id"));
        order.put("deliveryMethodString", d.delivery.getString("name"));
        order.put("comment", r.p("orderList[0].comment", ""));
        order.put("orderProduct", lines);
        arr("orders").add(order);
        orderTokens.remove(token);
        return ok(orderNo, "下单成功");
    }

    /** Compares a Base64 pay password from the app with the member's. */
    static boolean payPasswordMatches(JSONObject m, String base64) {
        String plain = decodeBase64(base64);
        return plain != null && !m.getString("payPassword").isEmpty() && plain.equals(m.getString("payPassword"));
    }

    static String decodeBase64(String base64) {
        if (base64 == null) return null;
        try {
            return new String(Base64.getMimeDecoder().decode(base64.trim().replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static JSONObject checkPayPassword(Req r) {
        JSONObject m = r.me();
        if (m.getString("payPassword").isEmpty()) throw new Fail("请先设置支付密码");
        if (!payPasswordMatches(m, r.p("payPassword"))) throw new Fail("支付密码错误");
        return ok("");
    }

    // ---------------------------------------------------------------- third-party billing (always unpaid here)

    /** Alipay / UnionPay: the order stays unpaid; the answer is the failure page the app shows as HTML. */
    static Object thirdPartyPay(Req r, String name) {
        JSONObject o = payable(r);
        return Res.html("<html><head><meta charset=\"UTF-8\"></head><body>"
                + "<p>" + name + "支付未完成，订单 " + o.getString("orderNo") + " 仍为待付款（应付 ￥"
                + String.format("%.2f", o.getDoubleValue("paymentPrice")) + "）。</p>"
                + "<p><a href=\"" + ShopServer.SHOP + "/order/list?status=0\">查看订单</a></p>"
                + "<p><a href=\"javascript:nativeToOrder.nativeToOrder()\">返回订单列表</a></p></body></html>");
    }

    private static JSONObject payable(Req r) {
        JSONObject o = orderOf(r.me(), r.p("orderNo", r.p("orderno")));
        int s = o.getIntValue("status");
        if (s != 0 && s != 1 && s != 2) throw new Fail("该订单无需支付");
        return o;
    }

    // ---------------------------------------------------------------- orders

    static int count(JSONObject m, int... statuses) {
        int n = 0;
        for (JSONObject o : mine("orders", m)) for (int s : statuses) if (o.getIntValue("status") == s) n++;
        return n;
    }

    static JSONObject orderOf(JSONObject m, String orderNo) {
        for (JSONObject o : mine("orders", m)) if (o.getString("orderNo").equals(orderNo)) return o;
        throw new Fail("订单不存在");
    }

    static JSONObject orderOut(JSONObject o) {
        JSONObject out = pick(o, "orderNo", "createTime", "status", "price", "shoppingCardMoney", "fenririxMoney",
                "totalRedPackets", "paymentPrice", "deliveryAddressId", "receiveAddress", "comment", "deliveryMethodString");
        JSONArray lines = new JSONArray();
        for (JSONObject line : objects(o.getJSONArray("orderProduct"))) {
            lines.add(pick(line, "id", "productId", "imgUrl", "cn", "colorName", "sizeAbbr", "qty", "unitPrice"));
        }
        out.put("orderProduct", lines);
        return out;
    }

    /** status -1 all, 0 waiting for payment (0, 1, 2), any other value that status. */
    static JSONObject orders(Req r) {
        int status = r.i("status", -1);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject o : mine("orders", r.me())) {
            int s = o.getIntValue("status");
            if (status == -1 || s == status || (status == 0 && (s == 1 || s == 2))) items.add(orderOut(o));
        }
        sort(items, "createTime", false);
        return ok(new JSONObject().fluentPut("orderList", page(items, r.i("page", 1), r.rows(), false)));
    }

    static JSONObject orderDetail(Req r) {
        return ok(orderOut(orderOf(r.me(), r.p("orderNo"))));
    }

    static JSONObject orderAddress(Req r) {
        JSONObject m = r.me();
        String id = r.p("deliveryId");
        for (JSONObject a : mine("addresses", m)) if (a.getString("id").equals(id)) return ok(Members.addressOut(a));
        for (JSONObject o : mine("orders", m)) {
            if (o.getString("deliveryAddressId").equals(id) && o.getJSONObject("receiveAddress") != null) return ok(o.getJSONObject("receiveAddress"));
        }
        throw new Fail("收货地址不存在");
    }

    /** 5 confirms receipt of a shipped order (4); 7 cancels an unpaid one (0-2) and gives back what it took. */
    static JSONObject updateOrder(Req r) {
        JSONObject o = orderOf(r.me(), r.p("orderNo"));
        int from = o.getIntValue("status"), to = r.i("status", -1);
        if (to == 5 && from == 4) {
            o.put("status", 5);
            return ok("", "已确认收货");
        }
        if (to == 7 && from <= 2) {
            JSONObject m = r.member;
            for (JSONObject line : objects(o.getJSONArray("orderProduct"))) {
                JSONObject p = find("products", "id", line.getString("productId"));
                if (p == null) continue;
                JSONObject size = Goods.size(p, line.getString("colorName"), line.getString("sizeAbbr"));
                if (size != null) size.put("inventoryQty", size.getIntValue("inventoryQty") + line.getIntValue("qty"));
                p.put("saleQty", Math.max(0, p.getIntValue("saleQty") - line.getIntValue("qty")));
            }
            String why = "订单" + o.getString("orderNo") + "取消退款";
            if (o.getDoubleValue("shoppingCardMoney") > 0) Members.spend(m, "card", "shoppingCardMoney", o.getDoubleValue("shoppingCardMoney"), why);
            if (o.getDoubleValue("fenririxMoney") > 0) Members.spend(m, "fenririx", "fenririxMoney", o.getDoubleValue("fenririxMoney"), why);
            JSONObject rp = find("redPackets", "redPacketId", o.getString("redPacketIds"));
            if (rp != null) {
                rp.put("status", 0);
                refresh(rp);
            }
            o.put("status", 7);
            return ok("", "订单已取消");
        }
        throw new Fail("当前订单状态不能进行此操作");
    }

    static JSONObject statusCount(Req r) {
        JSONObject m = r.me();
        return ok(new JSONObject().fluentPut("dfk", count(m, 0, 1, 2)).fluentPut("dsh", count(m, 4)));
    }

    // ---------------------------------------------------------------- rating

    static JSONObject initRate(Req r) {
        JSONObject o = orderOf(r.me(), r.p("orderNo"));
        if (o.getIntValue("status") != 5) throw new Fail("该订单不能评价");
        JSONArray items = new JSONArray();
        for (JSONObject line : objects(o.getJSONArray("orderProduct"))) {
            if (line.getIntValue("rated") != 0) continue;
            JSONObject item = new JSONObject();
            item.put("id", line.getString("id"));
            item.put("imageUrl", line.getString("imgUrl"));
            item.put("assessmentStarNum", 0);
            item.put("assessment", "");
            items.add(item);
        }
        return ok(new JSONObject().fluentPut("rateList", items));
    }

    /** One comment per order line; an order whose lines are all rated is done (6). */
    static JSONObject addRate(Req r) {
        JSONObject m = r.me();
        List<String> ids = csv(r.p("reviewIdStr"));
        String[] comments = r.p("commentStr", "").split("#&,", -1);
        String[] ranks = r.p("reviewRankCodesStr", "").split(",", -1);
        String[] stars = r.p("starNumStrs", "").split(",", -1);
        if (ids.isEmpty() || comments.length != ids.size() || ranks.length != ids.size() || stars.length != ids.size()) {
            throw new Fail("评价内容不完整");
        }
        List<JSONObject[]> targets = new ArrayList<JSONObject[]>();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject found = null, order = null;
            for (JSONObject o : mine("orders", m)) {
                if (o.getIntValue("status") != 5) continue;
                for (JSONObject line : objects(o.getJSONArray("orderProduct"))) {
                    if (line.getString("id").equals(ids.get(i)) && line.getIntValue("rated") == 0) {
                        found = line;
                        order = o;
                    }
                }
            }
            if (found == null) throw new Fail("该商品不能评价");
            int star;
            try {
                star = Integer.parseInt(stars[i].trim());
            } catch (NumberFormatException e) {
                star = 0;
            }
            if (star < 1 || star > 5) throw new Fail("请为每件商品打分");
            if (!ranks[i].equals("positive") && !ranks[i].equals("moderate") && !ranks[i].equals("negative")) throw new Fail("评价等级不正确");
            if (comments[i].trim().isEmpty()) throw new Fail("评价内容不能为空");
            targets.add(new JSONObject[]{found, order});
        }
        Set<JSONObject> orders = new LinkedHashSet<JSONObject>();
        for (int i = 0; i < targets.size(); i++) {
            JSONObject line = targets.get(i)[0];
            JSONObject c = new JSONObject();
            c.put("id", nextId("comments", "id"));
            c.put("productId", line.getString("productId"));
            c.put("memberName", Members.displayName(m));
            c.put("comment", comments[i].trim());
            c.put("createTime", now());
            c.put("colorName", line.getString("colorName"));
            c.put("sizeAbbr", line.getString("sizeAbbr"));
            c.put("qty", line.getIntValue("qty"));
            c.put("starNum", Integer.parseInt(stars[i].trim()));
            c.put("reviewRankCode", ranks[i]);
            c.put("orderNo", targets.get(i)[1].getString("orderNo"));
            arr("comments").add(c);
            line.put("rated", 1);
            orders.add(targets.get(i)[1]);
        }
        for (JSONObject o : orders) {
            boolean all = true;
            for (JSONObject line : objects(o.getJSONArray("orderProduct"))) if (line.getIntValue("rated") == 0) all = false;
            if (all) o.put("status", 6);
        }
        return ok("", "评价成功");
    }

    // ---------------------------------------------------------------- red packets

    /** An unused red packet past its end time becomes expired (2). */
    static void refresh(JSONObject rp) {
        if (rp.getIntValue("status") == 0 && rp.getString("endTime").compareTo(now()) < 0) rp.put("status", 2);
    }

    static List<JSONObject> redPacketsOf(JSONObject m) {
        List<JSONObject> out = mine("redPackets", m);
        for (JSONObject rp : out) refresh(rp);
        return out;
    }

    static JSONObject redPacketOut(JSONObject rp) {
        JSONObject o = pick(rp, "redPacketId", "redPacketName", "consumptionAmt", "denomination", "createTime", "startTime", "endTime", "status");
        o.put("expireTime", rp.getString("endTime"));
        return o;
    }

    /** All of the member's red packets, unused first. */
    static JSONObject redPackets(Req r) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject rp : redPacketsOf(r.me())) items.add(redPacketOut(rp));
        sort(items, "createTime", false);
        sort(items, "status", true);
        return ok(page(items, r.i("page", 0), r.rows(), true));
    }
}
