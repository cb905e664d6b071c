// Shop server stand-in (not the real shop server): SMS codes, login, register and certification, forgotten password,
// profile and avatar, addresses and areas, balance logs, announcements, pay password, picture upload.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Req;

import static shopserver.ShopServer.arr;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.isMobile;
import static shopserver.ShopServer.list;
import static shopserver.ShopServer.memberByPhone;
import static shopserver.ShopServer.mine;
import static shopserver.ShopServer.nextId;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.objects;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;
import static shopserver.ShopServer.pick;
import static shopserver.ShopServer.r2;
import static shopserver.ShopServer.sendSms;
import static shopserver.ShopServer.sort;
import static shopserver.ShopServer.useSms;

final class Members {

    static final String AUTH_EMPTY = "/memberinfo/memberinfo";
    static final String AUTH_WAIT = "/memberinfo/OKPage";
    static final String AUTH_DONE = "/index";

    private Members() {
    }

    // ---------------------------------------------------------------- login, register, password

    static JSONObject registerSms(Req r) {
        String phone = r.p("mobileNum");
        if (!isMobile(phone)) throw new Fail("手机号码格式不正确");
        if (memberByPhone(phone) != null) throw new Fail("该手机号已注册");
        sendSms(phone, "register");
        return ok("", "验证码已下发，请查收短信");
    }

    /** msgBox carries the member's certification path. */
    static JSONObject login(Req r) {
        JSONObject m = memberByPhone(r.p("memberName"));
        if (m == null || !m.getString("password").equals(r.p("password"))) throw new Fail("用户名或密码错误");
        r.login(m);
        return ok(null, m.getString("authPath"));
    }

    /** Creates the member with nothing submitted yet and logs it in. */
    static JSONObject register(Req r) {
        String phone = r.p("memberName");
        if (!isMobile(phone)) throw new Fail("手机号码格式不正确");
        if (memberByPhone(phone) != null) throw new Fail("该手机号已注册");
        checkPassword(r.p("password"), r.p("confirmPassword"));
        useSms(phone, "register", r.p("verifyCode"));
        JSONObject m = new JSONObject();
        m.put("id", nextId("members", "id"));
        m.put("memberName", phone);
        m.put("password", r.p("password"));
        m.put("payPassword", "");
        m.put("authPath", AUTH_EMPTY);
        for (String k : new String[]{"fullName", "shopName", "nickName", "strBirthday", "avatarImageURL", "industryBeltMarket",
                "favoriteStyle", "customerAgerange", "invitationCode", "shopLogoURL", "businessLicenceImageURL", "contractImageURLs"}) {
            m.put(k, "");
        }
        m.put("gender", 2);
        m.put("fenririxMoney", 0.0);
        m.put("shoppingCardMoney", 0.0);
        m.put("follows", new JSONArray());
        m.put("recentKeys", new JSONArray());
        m.put("readAnnounceIds", new JSONArray());
        arr("members").add(m);
        r.login(m);
        return ok("", "注册成功");
    }

    private static void checkPassword(String password, String confirm) {
        if (password == null || password.isEmpty()) throw new Fail("密码不能为空");
        if (password.length() < 8 || password.length() > 20) throw new Fail("密码长度为8-20位");
        if (!password.equals(confirm)) throw new Fail("两次输入的密码不一致");
    }

    static JSONObject forgetSms(Req r) {
        String phone = r.p("mobilePhoneNum");
        if (!isMobile(phone)) throw new Fail("手机号码格式不正确");
        if (memberByPhone(phone) == null) throw new Fail("该手机号未注册");
        sendSms(phone, "forget");
        return ok("", "验证码发送成功");
    }

    static JSONObject forgetSave(Req r) {
        String phone = r.p("mobilePhoneNum");
        JSONObject m = memberByPhone(phone);
        if (m == null) throw new Fail("该手机号未注册");
        checkPassword(r.p("password"), r.p("confirmPassword"));
        useSms(phone, "forget", r.p("verifyCode"));
        m.put("password", r.p("password"));
        return ok("", "修改密码成功");
    }

    static JSONObject logout(Req r) {
        r.logout();
        return ok("", "已退出登录");
    }

    // ---------------------------------------------------------------- registration info and certification

    /** A member as the app's MemberEntity reads it; invitationCode "-100" means none. */
    static JSONObject memberOut(JSONObject m) {
        JSONObject o = pick(m, "fullName", "shopName", "industryBeltMarket", "favoriteStyle", "customerAgerange", "shopLogoURL",
                "businessLicenceImageURL", "contractImageURLs", "nickName", "avatarImageURL", "strBirthday",
                "fenririxMoney", "shoppingCardMoney");
        o.put("invitationCode", m.getString("invitationCode").isEmpty() ? "-100" : m.getString("invitationCode"));
        o.put("mobilePhoneNum", m.getString("memberName"));
        o.put("phoneNum", m.getString("memberName"));
        return o;
    }

    private static void takeFocus(Req r, JSONObject m) {
        for (String k : new String[]{"industryBeltMarket", "favoriteStyle", "customerAgerange"}) {
            if (r.p(k, "").isEmpty()) throw new Fail("请选择关注的市场、风格和年龄段");
        }
        for (String k : new String[]{"industryBeltMarket", "favoriteStyle", "customerAgerange"}) m.put(k, r.p(k));
    }

    /** A valid invitation code certifies the member at once. */
    static JSONObject invitationCode(Req r) {
        JSONObject m = r.me();
        String code = r.p("invitationCode", "");
        if (!arr("invitationCodes").contains(code)) throw new Fail("邀请码无效");
        if (r.p("fullName", "").isEmpty() || r.p("shopName", "").isEmpty()) throw new Fail("请完善姓名和店铺名称");
        takeFocus(r, m);
        m.put("fullName", r.p("fullName"));
        m.put("shopName", r.p("shopName"));
        m.put("invitationCode", code);
        m.put("authPath", AUTH_DONE);
        return ok("", "认证成功");
    }

    static JSONObject registerInfo(Req r) {
        return ok(memberOut(r.me()));
    }

    /** Shop pictures submitted: the member waits for review. */
    static JSONObject submitAuth(Req r) {
        JSONObject m = r.me();
        if (r.p("fullName", "").isEmpty() || r.p("shopName", "").isEmpty()) throw new Fail("请完善姓名和店铺名称");
        if (r.p("shopLogoURL", "").isEmpty()) throw new Fail("请上传店铺招牌照片");
        takeFocus(r, m);
        for (String k : new String[]{"fullName", "shopName", "shopLogoURL"}) m.put(k, r.p(k));
        m.put("businessLicenceImageURL", r.p("businessLicenceImageURL", ""));
        m.put("contractImageURLs", r.p("contractImageURLs", ""));
        m.put("authPath", AUTH_WAIT);
        return ok("", "提交成功，请等待审核");
    }

    /** Pictures the member never gave are left out: the page shows every picture URL it gets. */
    static JSONObject authInfo(Req r) {
        JSONObject info = memberOut(r.me());
        for (String k : new String[]{"shopLogoURL", "businessLicenceImageURL"}) if (info.getString(k).isEmpty()) info.remove(k);
        return ok(new JSONObject().fluentPut("memberInfo", info));
    }

    static JSONObject authSave(Req r) {
        takeFocus(r, r.me());
        return ok("", "保存成功");
    }

    static JSONObject industryBelts(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject b : list("industryBelts")) {
            JSONArray markets = new JSONArray();
            for (JSONObject mk : objects(b.getJSONArray("maketList"))) markets.add(pick(mk, "id", "cn"));
            out.add(pick(b, "id", "cn", "cityName").fluentPut("maketList", markets));
        }
        return ok(out);
    }

    static JSONObject constants(String key) {
        return ok(Goods.idCn(key));
    }

    // ---------------------------------------------------------------- member centre and profile

    static JSONObject center(Req r) {
        JSONObject m = r.me();
        int unread = 0;
        for (JSONObject a : list("announcements")) if (!m.getJSONArray("readAnnounceIds").contains(a.getString("id"))) unread++;
        return ok(pick(m, "fullName", "avatarImageURL", "nickName")).fluentPut("announceCount", unread);
    }

    static JSONObject profile(Req r) {
        return ok(pick(r.me(), "avatarImageURL", "nickName", "gender", "strBirthday", "fullName"));
    }

    static JSONObject updateProfile(Req r) {
        JSONObject m = r.me();
        if (r.p("nickName", "").isEmpty()) throw new Fail("昵称不能为空");
        if (r.p("strBirthday", "").isEmpty()) throw new Fail("生日不能为空");
        int gender = r.i("gender", 2);
        if (gender < 0 || gender > 2) throw new Fail("性别不正确");
        if (!r.p("avatarImageURL", "").isEmpty()) m.put("avatarImageURL", r.p("avatarImageURL"));
        m.put("nickName", r.p("nickName"));
        m.put("gender", gender);
        m.put("strBirthday", r.p("strBirthday"));
        return ok("", "保存成功");
    }

    static String displayName(JSONObject m) {
        if (!m.getString("nickName").isEmpty()) return m.getString("nickName");
        String phone = m.getString("memberName");
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    // ---------------------------------------------------------------- addresses and areas

    /** An address as the app's AddressEntity reads it, with the area names. */
    static JSONObject addressOut(JSONObject a) {
        JSONObject o = pick(a, "id", "fullName", "mobilePhoneNum", "address", "isDefault", "countryId", "stateId", "cityId", "districtId");
        JSONObject state = find("areas", "id", a.getString("stateId"));
        JSONObject city = state == null ? null : child(state, "cities", a.getString("cityId"));
        JSONObject district = city == null ? null : child(city, "districts", a.getString("districtId"));
        o.put("stateName", state == null ? "" : state.getString("cn"));
        o.put("cityName", city == null ? "" : city.getString("cn"));
        o.put("districtName", district == null ? "" : district.getString("cn"));
        return o;
    }

    private static JSONObject child(JSONObject parent, String key, String id) {
        for (JSONObject o : objects(parent.getJSONArray(key))) if (o.getString("id").equals(id)) return o;
        return null;
    }

    /** The member's addresses, the default first. */
    static JSONArray addressList(JSONObject m) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject a : mine("addresses", m)) items.add(addressOut(a));
        sort(items, "isDefault", false);
        JSONArray out = new JSONArray();
        out.addAll(items);
        return out;
    }

    static JSONObject addresses(Req r) {
        return ok(addressList(r.me()));
    }

    private static JSONObject address(JSONObject m, String id) {
        for (JSONObject a : mine("addresses", m)) if (a.getString("id").equals(id)) return a;
        throw new Fail("地址不存在");
    }

    static JSONObject deleteAddress(Req r) {
        JSONObject m = r.me();
        JSONObject a = address(m, r.p("id"));
        arr("addresses").remove(a);
        List<JSONObject> rest = mine("addresses", m);
        if (a.getIntValue("isDefault") == 1 && !rest.isEmpty()) rest.get(0).put("isDefault", 1);
        return ok("", "删除成功");
    }

    static JSONObject defaultAddress(Req r) {
        JSONObject m = r.me();
        JSONObject a = address(m, r.p("id"));
        for (JSONObject o : mine("addresses", m)) o.put("isDefault", o == a ? 1 : 0);
        return ok("", "设置成功");
    }

    /** insert adds one (the first address becomes the default); edit changes the member's address with that id. */
    static JSONObject saveAddress(Req r, boolean insert) {
        JSONObject m = r.me();
        if (r.p("fullName", "").trim().isEmpty()) throw new Fail("请填写收货人姓名");
        if (!isMobile(r.p("mobilePhoneNum"))) throw new Fail("手机号码格式不正确");
        JSONObject state = find("areas", "id", r.p("stateId"));
        JSONObject city = state == null ? null : child(state, "cities", r.p("cityId"));
        if (city == null || child(city, "districts", r.p("districtId")) == null) throw new Fail("请选择所在地区");
        if (r.p("address", "").trim().isEmpty()) throw new Fail("请填写详细地址");
        JSONObject a;
        if (insert) {
            a = new JSONObject();
            // Never an id an order still names, so an old order never shows a new address.
            long id = Long.parseLong(nextId("addresses", "id"));
            for (JSONObject o : list("orders")) id = Math.max(id, Long.parseLong(o.getString("deliveryAddressId")) + 1);
            a.put("id", String.valueOf(id));
            a.put("memberId", m.getString("id"));
            a.put("isDefault", mine("addresses", m).isEmpty() ? 1 : 0);
            arr("addresses").add(a);
        } else {
            a = address(m, r.p("id"));
        }
        a.put("fullName", r.p("fullName").trim());
        a.put("mobilePhoneNum", r.p("mobilePhoneNum"));
        a.put("countryId", Math.max(1, r.i("countryId", 1)));
        a.put("stateId", r.i("stateId", 0));
        a.put("cityId", r.i("cityId", 0));
        a.put("districtId", r.i("districtId", 0));
        a.put("address", r.p("address").trim());
        return ok("", "保存成功");
    }

    static JSONObject states(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject s : list("areas")) out.add(pick(s, "id", "cn"));
        return ok(out);
    }

    static JSONObject cities(Req r) {
        JSONArray out = new JSONArray();
        JSONObject state = find("areas", "id", r.p("stateId"));
        if (state != null) for (JSONObject c : objects(state.getJSONArray("cities"))) out.add(pick(c, "id", "cn"));
        return ok(out);
    }

    static JSONObject districts(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject s : list("areas")) {
            JSONObject city = child(s, "cities", r.p("cityId"));
            if (city != null) for (JSONObject d : objects(city.getJSONArray("districts"))) out.add(pick(d, "id", "cn"));
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- balances

    /** Changes a balance (negative amount = spent) and logs it in that account's log. */
    static void spend(JSONObject m, String account, String balanceKey, double amount, String comment) {
        m.put(balanceKey, r2(m.getDoubleValue(balanceKey) + amount));
        JSONObject log = new JSONObject();
        log.put("id", nextId("moneyLogs", "id"));
        log.put("memberId", m.getString("id"));
        log.put("account", account);
        log.put("tradeTime", now());
        log.put("comment", comment);
        log.put("type", amount < 0 ? 0 : 1);
        log.put("money", r2(Math.abs(amount)));
        arr("moneyLogs").add(log);
    }

    /** type -1 all, 1 income, 0 expense; page from 0; the balance as a top-level key. */
    static JSONObject moneyLog(Req r, String account, String balanceKey) {
        JSONObject m = r.me();
        int type = r.i("type", -1);
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject log : mine("moneyLogs", m)) {
            if (account.equals(log.getString("account")) && (type == -1 || type == log.getIntValue("type"))) {
                items.add(pick(log, "id", "tradeTime", "comment", "type", "money"));
            }
        }
        sort(items, "tradeTime", !"desc".equals(r.p("order")));
        return ok(page(items, r.i("page", 0), r.rows(), true)).fluentPut(balanceKey, m.getDoubleValue(balanceKey));
    }

    // ---------------------------------------------------------------- pay password

    static JSONObject payPwdSms(Req r) {
        sendSms(r.me().getString("memberName"), "paypwd");
        return ok("", "验证码已下发，请查收短信");
    }

    static JSONObject payPwdValidate(Req r) {
        JSONObject m = r.me();
        useSms(m.getString("memberName"), "paypwd", r.p("verifyCode"));
        ShopServer.payPwdVerified.add(m.getString("id"));
        return ok("");
    }

    /** Needs the SMS code validated first; the password comes Base64 encoded. */
    static JSONObject payPwdSave(Req r) {
        JSONObject m = r.me();
        if (!ShopServer.payPwdVerified.contains(m.getString("id"))) throw new Fail("请先验证短信验证码");
        String plain = Orders.decodeBase64(r.p("password"));
        if (plain == null || plain.isEmpty()) throw new Fail("支付密码不能为空");
        m.put("payPassword", plain);
        ShopServer.payPwdVerified.remove(m.getString("id"));
        return ok("", "保存密码成功");
    }

    // ---------------------------------------------------------------- announcements

    private static JSONObject announcementOut(JSONObject a, JSONObject m) {
        JSONObject o = pick(a, "id", "subject", "publishTime", "content", "announceType");
        o.put("status", m.getJSONArray("readAnnounceIds").contains(a.getString("id")) ? 0 : -1);
        return o;
    }

    /** Newest first; status -1 unread, 0 read; page from 0. */
    static JSONObject announcements(Req r) {
        JSONObject m = r.me();
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject a : list("announcements")) items.add(announcementOut(a, m));
        sort(items, "publishTime", false);
        return ok(page(items, r.i("page", 0), r.rows(), true));
    }

    /** Opening an announcement marks it read. */
    static JSONObject announcement(Req r) {
        JSONObject m = r.me();
        JSONObject a = find("announcements", "id", r.p("id"));
        if (a == null) throw new Fail("公告不存在");
        if (!m.getJSONArray("readAnnounceIds").contains(a.getString("id"))) m.getJSONArray("readAnnounceIds").add(a.getString("id"));
        return ok(announcementOut(a, m));
    }

    // ---------------------------------------------------------------- upload

    /** Keeps a Base64 picture in memory; msgBox (and data) is its URL. */
    static JSONObject upload(Req r) {
        JSONObject m = r.me();
        String text = r.p("base64ImageStr", "");
        int comma = text.indexOf("base64,");
        if (comma >= 0) text = text.substring(comma + 7);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(text.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) throw new Fail("图片上传失败");
        String name = r.p("pathSuffix", "member").replaceAll("[^A-Za-z0-9]", "") + m.getString("id") + "_" + (ShopServer.uploads.size() + 1);
        ShopServer.uploads.put(name, bytes);
        String url = ShopServer.SHOP + "/upload/" + name + ".png";
        return ok(url, url);
    }
}
