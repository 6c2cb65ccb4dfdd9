package stubserver;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.arr;
import static stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** The stand-in backend's state: catalogue, users and their data, sessions and SMS codes; account and shop answers. */
public class Store {
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    public static class User {
        public String id, unionId, openId, tel, nickname, headPic, sex = "1", birthday = "", ivtCode, exclusiveCode;
        public String referer = "", aliPay = "", aliPayName = "", wx = "", qq = "", token;
        public long regDate;
        public double balance;
        /** a valid invitee counts towards the inviter's team; a new one is "potential" */
        public boolean valid, tbAuth;
        /** the goods of the last buy link handed out, not yet bought */
        public String lastClick;
        public final List<JsonObject> orders = new ArrayList<>();
        public final List<Fav> favourites = new ArrayList<>();
        /** withdrawals and fragment exchanges, newest last */
        public final List<JsonObject> records = new ArrayList<>();
        public final List<Feedback> feedbacks = new ArrayList<>();
        public final List<JsonObject> messages = new ArrayList<>();
        public Game.State game = new Game.State();
    }

    public static class Fav {
        public String id, itemId;
        public int itemSrc;
        public long createTime;
    }

    public static class Feedback {
        public String content, tel;
        public long time;
        public final Map<String, StubServer.Part> files = new LinkedHashMap<>();
    }

    public static class Session {
        public User user;
        public long expires;
        public boolean revoked;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** tel -> the last SMS code sent to it */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** WeChat unionid -> invite code of whoever invited it before it registered */
    public final Map<String, String> pendingInvites = new HashMap<>();
    /** orderId -> an order that reached no user's list (found back by its number) */
    public final Map<String, JsonObject> unclaimedOrders = new LinkedHashMap<>();
    public final List<JsonObject> goods = new ArrayList<>();
    public final JsonObject catalog, config;
    /** the version the check offers; null offers one above the version the app sends */
    public String latestVersion;
    public long tokenTtl = 7 * DAY;
    public final Game game = new Game(this);
    private final Random random = new Random();
    private int nextId = 20001, nextFav;

    Store(File dir) throws IOException {
        catalog = read(new File(dir, "catalog.json"));
        config = read(new File(dir, "config.json"));
        JsonObject seed = read(new File(dir, "users.json"));
        long now = now();
        for (JsonElement e : catalog.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            String item = g.get("itemId").getAsString();
            g.addProperty("id", "g" + item);
            g.addProperty("icon", "{base}img/goods/" + item + ".png?c=" + color(item));
            g.addProperty("couponId", g.get("couponPoint").getAsDouble() > 0 ? "cp" + item : "");
            g.addProperty("endDate", now + 7 * DAY);
            g.addProperty("src", "home");
            goods.add(g);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pendingInvites").entrySet()) {
            pendingInvites.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("unclaimedOrders")) {
            JsonObject so = e.getAsJsonObject();
            unclaimedOrders.put(so.get("orderId").getAsString(), order(goodsById(so.get("itemId").getAsString()), so.get("orderId").getAsString(),
                    so.get("state").getAsInt(), 1, now - so.get("hoursAgo").getAsLong() * HOUR));
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject jo = e.getAsJsonObject();
            JsonElement orders = jo.remove("orders"), favs = jo.remove("favorites"), gameSeed = jo.remove("game"), recs = jo.remove("records");
            User u = GSON.fromJson(jo, User.class);
            u.regDate = now - jo.get("regDaysAgo").getAsLong() * DAY;
            u.headPic = "{base}img/head/" + u.id + ".png?c=" + color(u.id);
            if (orders != null) for (JsonElement o : orders.getAsJsonArray()) {
                JsonObject so = o.getAsJsonObject();
                u.orders.add(order(goodsById(so.get("itemId").getAsString()), so.get("orderId").getAsString(),
                        so.get("state").getAsInt(), so.get("relationSource").getAsInt(), now - so.get("hoursAgo").getAsLong() * HOUR));
            }
            if (favs != null) for (JsonElement f : favs.getAsJsonArray()) addFav(u, goodsById(f.getAsString()), now);
            if (recs != null) for (JsonElement e2 : recs.getAsJsonArray()) {
                JsonObject rec = e2.getAsJsonObject().deepCopy();
                rec.addProperty("createTime", now - rec.remove("hoursAgo").getAsLong() * HOUR);
                u.records.add(rec);
            }
            if (gameSeed != null) u.game = game.seed(gameSeed.getAsJsonObject());
            users.put(u.id, u);
        }
    }

    private static JsonObject read(File f) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonObject.class);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    public static String color(String seed) {
        return String.format("%06x", (seed.hashCode() * 2654435761L) & 0xffffff);
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    static double dbl(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static StubServer.ApiError error(int code, String msg) {
        return new StubServer.ApiError(code, msg);
    }

    /** A list page: "pageIndex"/"pageSize" count from 0, "page"/"size" from 1. */
    static JsonObject page(StubServer.Req r, List<? extends JsonElement> all) {
        int size, from;
        if (r.params.containsKey("pageIndex")) {
            size = r.i("pageSize", 20);
            from = r.i("pageIndex", 0) * size;
        } else {
            size = r.i("size", 20);
            from = (r.i("page", 1) - 1) * size;
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) list.add(all.get(i));
        return obj("list", list, "pagePosition", String.valueOf(Math.max(0, from) + list.size()));
    }

    // ---------------------------------------------------------------- users and sessions

    /** The user the request's userId/token name; session_error or 403101 when a user is needed and the token fails. */
    User auth(StubServer.Req r, boolean need) {
        Session s = sessions.get(r.p("token"));
        if (s != null && s.revoked) {
            if (need) throw error(403101, "旧令牌错误");
            return null;
        }
        if (s != null && s.expires > now() && (!r.has("userId") || r.p("userId").equals(s.user.id))) return s.user;
        if (need) throw error(401100, "session_error");
        return null;
    }

    public User userByTel(String tel) {
        for (User u : users.values()) if (tel.equals(u.tel)) return u;
        return null;
    }

    public User userByUnionId(String unionId) {
        for (User u : users.values()) if (unionId.equals(u.unionId)) return u;
        return null;
    }

    public User userByToken(String token) {
        Session s = sessions.get(token);
        return s == null ? null : s.user;
    }

    public User userByCode(String code) {
        for (User u : users.values()) {
            if (code.equalsIgnoreCase(u.ivtCode) || code.equalsIgnoreCase(u.exclusiveCode)) return u;
        }
        return null;
    }

    /** The code last sent to tel, as the SMS stand-in printed it. */
    public String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    /** Next use of the token answers session_error (the app refreshes it by signing in again). */
    public void expireToken(String token) {
        sessions.get(token).expires = 0;
    }

    /** Next use of the token answers 403101 (the app signs out). */
    public void revokeToken(String token) {
        sessions.get(token).revoked = true;
    }

    private JsonObject signIn(User u) {
        Session s = u.token == null ? null : sessions.get(u.token);
        if (s == null || s.revoked || s.expires <= now()) {
            s = new Session();
            s.user = u;
            u.token = Long.toHexString(random.nextLong()) + Long.toHexString(now());
            sessions.put(u.token, s);
        }
        s.expires = now() + tokenTtl;
        JsonObject user = obj("id", u.id, "token", u.token, "nickname", u.nickname, "headPic", u.headPic, "sex", u.sex,
                "birthday", u.birthday, "regDate", u.regDate, "ivtCode", u.ivtCode, "exclusiveCode", u.exclusiveCode,
                "referer", u.referer, "tel", u.tel, "aliPay", u.aliPay, "aliPayName", u.aliPayName, "wx", u.wx, "qq", u.qq,
                "openId", u.openId, "unionId", u.unionId);
        for (Map.Entry<String, JsonElement> e : userCount(u).entrySet()) user.add(e.getKey(), e.getValue());
        return obj("user", user, "authState", authJson(u), "userCount", userCount(u),
                "systemTokenInfo", obj("token", u.token, "authCode", u.id));
    }

    private JsonElement authJson(User u) {
        return u.tbAuth ? obj("taobao", obj("state", 1, "nick", u.nickname)) : new JsonPrimitive("");
    }

    List<User> team(User u, int level) {
        List<User> out = new ArrayList<>();
        for (User t : users.values()) {
            if (level == 1 ? u.id.equals(t.referer) : !t.referer.isEmpty() && users.containsKey(t.referer) && u.id.equals(users.get(t.referer).referer)) {
                out.add(t);
            }
        }
        return out;
    }

    private int validCount(User u) {
        int n = 0;
        for (User t : team(u, 1)) if (t.valid) n++;
        return n;
    }

    private JsonObject userCount(User u) {
        double[] p = profits(u.orders, 0, Long.MAX_VALUE);
        return obj("settledProfit", r2(p[1]), "pendingProfit", r2(p[0]), "balance", r2(u.balance), "accProfit", r2(p[0] + p[1]),
                "platformBonus", r2(game.bonus(u)), "ivtNum1", validCount(u), "ivtNum2", team(u, 2).size(),
                "invalidIvtNum1", team(u, 1).size() - validCount(u));
    }

    /** {pending, settled} rebate of the orders created in [from, to) */
    private static double[] profits(List<JsonObject> orders, long from, long to) {
        double[] p = new double[2];
        for (JsonObject o : orders) {
            long t = o.get("createTime").getAsLong();
            int state = num(o, "state");
            if (t < from || t >= to || state == 4) continue;
            p[state == 3 ? 1 : 0] += dbl(o, "backPoint");
        }
        return p;
    }

    JsonElement version(StubServer.Req r) {
        String v = latestVersion != null ? latestVersion : bump(r.p("version"));
        JsonArray configUrls = arr(Collections.singletonList(obj("url", "{base}config/app.json", "version", str(config, "configVersion"))));
        return obj("force", 0, "version", v, "content", str(config, "updateContent"), "url", "{base}apk/app-" + v + ".apk",
                "configUrls", configUrls, "tbAuthUrl", "{base}h5/tbauth?userId={userId}&token={token}", "time", now());
    }

    /** "1.0" -> "1.1", "2.3.9" -> "2.3.10": one step up in the app's own version comparison */
    static String bump(String v) {
        String[] parts = v.isEmpty() ? new String[]{"1", "0"} : v.split("\\.");
        try {
            parts[parts.length - 1] = String.valueOf(Integer.parseInt(parts[parts.length - 1]) + 1);
            return String.join(".", parts);
        } catch (NumberFormatException e) {
            return v + ".1";
        }
    }

    JsonElement loginWx(StubServer.Req r) {
        if (!r.has("unionid")) throw error(400100, "缺少微信身份");
        User u = userByUnionId(r.p("unionid"));
        if (u == null) return new JsonObject(); // not registered yet: the app goes on to bind a phone
        if (r.has("openid")) u.openId = r.p("openid");
        return signIn(u);
    }

    JsonElement sendSms(StubServer.Req r) {
        String tel = r.p("tel");
        if (!tel.matches("1\\d{10}")) throw error(400102, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(tel, code);
        System.out.println("[stub sms] tel=" + tel + " code=" + code);
        return obj("waitSec", 60);
    }

    JsonElement refererGet(StubServer.Req r) {
        String code = pendingInvites.get(r.p("unionid"));
        return obj("ivtCode", code == null ? "" : code);
    }

    JsonElement register(StubServer.Req r) {
        String unionId = r.p("unionid"), tel = r.p("tel"), code = r.p("ivtCode");
        if (unionId.isEmpty()) throw error(400100, "缺少微信身份");
        if (userByUnionId(unionId) != null) throw error(400101, "该微信已注册");
        if (!tel.matches("1\\d{10}")) throw error(400102, "手机号格式不正确");
        if (!r.p("code").equals(smsCodes.get(tel))) throw error(400103, "验证码错误");
        if (userByTel(tel) != null) throw error(400104, "该手机号已绑定其他账号");
        User inviter = code.isEmpty() ? null : userByCode(code);
        if (!code.isEmpty() && inviter == null) throw error(400105, "邀请码不存在");
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.unionId = unionId;
        u.openId = r.p("openid");
        u.tel = tel;
        u.nickname = r.has("nickname") ? r.p("nickname") : "用户" + tel.substring(7);
        u.headPic = r.has("headPic") ? r.p("headPic") : "{base}img/head/" + u.id + ".png?c=" + color(u.id);
        u.referer = inviter == null ? "" : inviter.id;
        u.regDate = now();
        do {
            u.ivtCode = Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase(Locale.ROOT);
        } while (u.ivtCode.length() < 4 || userByCode(u.ivtCode) != null);
        users.put(u.id, u);
        smsCodes.remove(tel);
        pendingInvites.remove(unionId);
        return signIn(u);
    }

    JsonElement authState(StubServer.Req r) {
        return obj("authState", authJson(r.user));
    }

    JsonElement infoSync(StubServer.Req r) {
        return userCount(r.user);
    }

    JsonElement refererInfo(StubServer.Req r) {
        User m = users.get(r.user.referer);
        if (m == null) throw error(404102, "没有师傅");
        return obj("data", obj("auth", m.tbAuth ? 1 : 0, "id", m.id, "headPic", m.headPic, "ivtCode", m.exclusiveCode != null ? m.exclusiveCode : m.ivtCode,
                "lv", m.game.lv, "nickname", m.nickname, "privacyOpen", true, "qq", m.qq, "wx", m.wx, "referer", m.referer, "tel", m.tel, "regDate", m.regDate));
    }

    /** ivtType 1 direct valid invitees, 2 their invitees, 3 potential (not yet valid) invitees, 0 all of them */
    JsonElement inviteList(StubServer.Req r) {
        int type = r.i("ivtType", 0);
        List<JsonObject> list = new ArrayList<>();
        for (int level = 1; level <= 2; level++) {
            for (User t : team(r.user, level)) {
                int kind = level == 2 ? 2 : t.valid ? 1 : 3;
                if (type != 0 && type != kind) continue;
                list.add(obj("headPic", t.headPic, "ivtCode", t.ivtCode, "ivtType", kind, "nickname", t.nickname, "regDate", t.regDate, "state", t.valid ? 1 : 0));
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("regDate").getAsLong()).reversed());
        return page(r, list);
    }

    JsonElement exclusiveCode(StubServer.Req r) {
        String code = r.p("ivtCode").toUpperCase(Locale.ROOT);
        if (validCount(r.user) < 3) throw error(400201, "徒弟数量不足3人，无法申请");
        if (!code.matches("[A-Z0-9]{4,10}")) throw error(400202, "邀请码需为4到10位字母或数字");
        User owner = userByCode(code);
        if (owner != null && owner != r.user) throw error(400203, "该邀请码已被使用");
        r.user.exclusiveCode = code;
        return obj("ivtCode", code);
    }

    JsonElement setSex(StubServer.Req r) {
        if (!r.p("sex").matches("[01]")) throw error(400301, "性别参数错误");
        r.user.sex = r.p("sex");
        return new JsonObject();
    }

    JsonElement setBirthday(StubServer.Req r) {
        if (!r.p("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) throw error(400302, "生日格式错误");
        r.user.birthday = r.p("birthday");
        return new JsonObject();
    }

    JsonElement bindAlipay(StubServer.Req r) {
        String account = r.p("account");
        if (r.p("accountName").isEmpty() || !(account.matches("\\d{11,}") || account.contains("@"))) {
            throw error(400303, "支付宝账号或姓名不正确");
        }
        r.user.aliPay = account;
        r.user.aliPayName = r.p("accountName");
        return new JsonObject();
    }

    JsonElement bindSocial(StubServer.Req r) {
        if (!r.p("qq").matches("\\d{0,12}") || !r.p("wx").matches("[A-Za-z0-9_-]*")) throw error(400304, "微信号或QQ号格式不正确");
        r.user.qq = r.p("qq");
        r.user.wx = r.p("wx");
        return new JsonObject();
    }

    JsonElement feedback(StubServer.Req r) {
        if (r.p("content").isEmpty()) throw error(400401, "请填写反馈内容");
        Feedback f = new Feedback();
        f.content = r.p("content");
        f.tel = r.p("tel");
        f.time = now();
        f.files.putAll(r.files);
        r.user.feedbacks.add(f);
        return obj("id", r.user.feedbacks.size());
    }

    // ---------------------------------------------------------------- money

    JsonElement profitInfo(StubServer.Req r) {
        User u = r.user;
        long today = Game.dayStart(0);
        JsonObject o = userCount(u);
        o.add("dayProfit", dayProfit(u, today, today + DAY));
        o.add("ystdProfit", dayProfit(u, today - DAY, today));
        o.addProperty("bullionProgress", game.progress(u)[0]);
        o.addProperty("ystdBonus", r2(game.bonus(u)));
        double out = 0;
        for (JsonObject rec : u.records) if (num(rec, "type") != Game.EXCHANGE) out += dbl(rec, "amount");
        o.addProperty("outCash", r2(out));
        return o;
    }

    private JsonObject dayProfit(User u, long from, long to) {
        double[] own = profits(u.orders, from, to);
        double teamShop = 0;
        for (User t : team(u, 1)) {
            double[] p = profits(t.orders, from, to);
            teamShop += (p[0] + p[1]) * 0.1;
        }
        double game1 = from < Game.dayStart(0) ? game.bonus(u) : 0;
        return obj("allGameProfit", r2(game1), "gameProfit1", r2(game1), "gameProfit2", 0, "allShopProfit", r2(own[0] + own[1] + teamShop),
                "shopProfit", r2(own[0] + own[1]), "teamShopProfit", r2(teamShop));
    }

    JsonElement amountList(StubServer.Req r) {
        return obj("amountList", config.get("withdrawTiers"), "wdTypes", arr(java.util.Arrays.asList(0, 1)));
    }

    /** wdType 0 WeChat, 1 Alipay (must be bound); a tier of type 1 is for once only */
    JsonElement withdraw(StubServer.Req r) {
        User u = r.user;
        JsonObject tier = null;
        for (JsonElement e : config.getAsJsonArray("withdrawTiers")) {
            if (String.valueOf(num(e.getAsJsonObject(), "id")).equals(r.p("amountId"))) tier = e.getAsJsonObject();
        }
        if (tier == null) throw error(400501, "提现金额不存在");
        double amount = dbl(tier, "amount");
        int wdType = r.i("wdType", 0);
        if (wdType == 1 && u.aliPay.isEmpty()) throw error(400502, "请先绑定支付宝");
        if (num(tier, "type") == 1) {
            for (JsonObject rec : u.records) if (str(rec, "tierId").equals("w" + num(tier, "id"))) throw error(400503, "新人专享仅可提现一次");
        }
        if (u.balance + 1e-9 < amount) throw error(400504, "余额不足");
        u.balance = r2(u.balance - amount);
        String to = wdType == 1 ? "支付宝" : "微信";
        u.records.add(obj("type", wdType == 1 ? -40 : -30, "title", "提现到" + to, "createTime", now(), "amount", amount,
                "actualAmount", dbl(tier, "actualAmount"), "status", 0, "comment", "", "tierId", "w" + num(tier, "id")));
        u.messages.add(obj("title", "提现申请已提交", "content", "您申请提现" + amount + "元到" + to + "，预计1-3个工作日到账。", "pic", "", "createTime", now()));
        return obj("balance", u.balance);
    }

    JsonElement records(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>(r.user.records);
        Collections.reverse(list);
        return page(r, list);
    }

    JsonElement sysMessages(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>(r.user.messages);
        for (JsonElement e : catalog.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("createTime", now() - m.remove("hoursAgo").getAsLong() * HOUR);
            list.add(m);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        return page(r, list);
    }

    JsonElement profitMessages(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : r.user.orders) {
            list.add(obj("createTime", o.get("createTime"), "orderId", o.get("orderId"), "payPoint", o.get("payPoint"),
                    "backPoint", o.get("backPoint"), "title", o.get("title"), "type", o.get("type")));
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        return page(r, list);
    }

    // ---------------------------------------------------------------- orders

    /** state 1 paid, 2 received, 3 credited, 4 void; relationSource 1 own purchase, 2 via a share */
    JsonObject order(JsonObject g, String orderId, int state, int relationSource, long created) {
        int type = num(g, "type");
        return obj("id", orderId, "orderId", orderId, "itemId", str(g, "itemId"), "title", str(g, "title"), "icon", str(g, "icon"),
                "payPoint", dbl(g, "payPoint"), "itemPrice", str(g, "srcPoint"), "itemNum", "1", "backPoint", dbl(g, "backPoint"),
                "relationSource", relationSource, "state", state, "createTime", created, "sysUpdateTime", created + HOUR,
                "settlementTime", created + 15 * DAY, "shopTitle", str(g, "nick"), "sellerNick", str(g, "nick"), "type", type == 0 ? 1 : type);
    }

    /** stateGroup 0 all, 1 on the way (paid, received), 2 credited, 3 void; relationSource 0 all; or search by order id or title */
    JsonElement orders(StubServer.Req r) {
        String search = r.p("search");
        JsonArray states = config.getAsJsonObject("stateGroups").getAsJsonArray(String.valueOf(r.i("stateGroup", 0)));
        int rel = r.i("relationSource", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : r.user.orders) {
            if (r.params.containsKey("search")) {
                if (search.isEmpty() || !(str(o, "orderId").contains(search) || str(o, "title").contains(search))) continue;
            } else if ((states != null && !states.contains(o.get("state"))) || (rel != 0 && num(o, "relationSource") != rel)) {
                continue;
            }
            list.add(o);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        return page(r, list);
    }

    /** an order that reached no list joins the asking user's list as an own purchase */
    JsonElement findback(StubServer.Req r) {
        String id = r.p("orderId");
        for (JsonObject o : r.user.orders) if (str(o, "orderId").equals(id)) throw error(400701, "该订单已在您的订单列表中");
        JsonObject o = unclaimedOrders.remove(id);
        if (o == null) throw error(400702, "未找到该订单，请核对订单号");
        r.user.orders.add(o);
        return o;
    }

    // ---------------------------------------------------------------- catalogue

    JsonObject goodsById(String itemOrId) {
        for (JsonObject g : goods) if (str(g, "itemId").equals(itemOrId) || str(g, "id").equals(itemOrId)) return g;
        return null;
    }

    private JsonObject goodsOut(JsonObject g, User u) {
        JsonObject o = g.deepCopy();
        o.addProperty("favorite", u != null && fav(u, str(g, "itemId")) != null ? 1 : 0);
        return o;
    }

    private JsonArray goodsOut(List<JsonObject> list, User u) {
        JsonArray a = new JsonArray();
        for (JsonObject g : list) a.add(goodsOut(g, u));
        return a;
    }

    /** filter bit 1: with a coupon, bit 2: Tmall only; order 1 sales, 2 newest, 3 / -3 price up / down, else as listed */
    private static List<JsonObject> filterSort(List<JsonObject> in, int filter, String order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : in) {
            if ((filter & 1) != 0 && dbl(g, "couponPoint") <= 0) continue;
            if ((filter & 2) != 0 && !"1".equals(str(g, "mall"))) continue;
            list.add(g);
        }
        Comparator<JsonObject> c = null;
        if ("1".equals(order)) c = Comparator.comparingInt((JsonObject g) -> num(g, "sale")).reversed();
        else if ("2".equals(order)) c = Comparator.comparingInt((JsonObject g) -> num(g, "ts")).reversed();
        else if ("3".equals(order)) c = Comparator.comparingDouble((JsonObject g) -> dbl(g, "payPoint"));
        else if ("-3".equals(order)) c = Comparator.comparingDouble((JsonObject g) -> dbl(g, "payPoint")).reversed();
        if (c != null) list.sort(c);
        return list;
    }

    JsonElement index(StubServer.Req r) {
        JsonObject b = catalog.getAsJsonObject("banners");
        return obj("ta_top", b.get("ta_top"), "ta_bottom", b.get("ta_bottom"), "ta_store", b.get("ta_store"), "ta_pc_tool", b.get("ta_pc_tool"),
                "ta_pc_ad", b.get("ta_pc_ad"), "searchSrcs", catalog.get("searchSrcs"), "shop_type", catalog.get("categories"));
    }

    JsonElement shopTypes(StubServer.Req r) {
        return obj("shop_type", catalog.get("categories"));
    }

    JsonElement hotKeys(StubServer.Req r) {
        return obj("kyes", catalog.get("hotKeys"));
    }

    JsonElement searchKeys(StubServer.Req r) {
        String key = r.p("key").toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (key.isEmpty()) return out;
        for (JsonElement e : catalog.getAsJsonArray("searchKeys")) {
            if (out.size() < 10 && e.getAsString().toLowerCase(Locale.ROOT).contains(key)) out.add(e);
        }
        return out;
    }

    /**
     * type: 10 JD, 11 Pinduoduo, 12 Vipshop, 0 Taobao; 1 the featured tab (all Taobao), other numbers a home category;
     * for those channels a cid other than their featured tab (0, -1) is one of the channel's categories; key: words all
     * in the title
     */
    JsonElement couponIndex(StubServer.Req r) {
        int type = r.i("type", 0);
        String cid = r.p("cid");
        boolean allCids = cid.isEmpty() || cid.equals("0") || cid.equals("-1");
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject g : goods) {
            int src = num(g, "type");
            if (!hasWords(g, r.p("key"))) continue;
            if (type == 10 || type == 11 || type == 12 ? src == type && (allCids || cid.equals(str(g, "channelCid")))
                    : src == 0 && (type == 0 || type == 1 || num(g, "cid") == type)) in.add(g);
        }
        List<JsonObject> list = filterSort(in, r.i("filter", 0), r.p("order"));
        JsonObject page = page(r, list);
        page.add("list", goodsOut(toList(page.getAsJsonArray("list")), r.user));
        return page;
    }

    private static boolean hasWords(JsonObject g, String key) {
        for (String w : key.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!str(g, "title").toLowerCase(Locale.ROOT).contains(w)) return false;
        }
        return true;
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** key: words that all must be in the title, or an item id; type 1 Taobao (src "tqb": Tmall only), 10 JD, 11 Pinduoduo */
    JsonElement search(StubServer.Req r) {
        String key = r.p("key"), lower = key.toLowerCase(Locale.ROOT);
        int type = r.i("type", 1), src = type == 10 || type == 11 ? type : 0;
        List<JsonObject> in = new ArrayList<>(), same = new ArrayList<>();
        String high = null;
        for (JsonObject g : goods) {
            if (num(g, "type") != src || ("tqb".equals(r.p("src")) && !"1".equals(str(g, "mall")))) continue;
            same.add(g);
            boolean hit = !lower.isEmpty();
            for (String w : lower.split("\\s+")) hit &= str(g, "title").toLowerCase(Locale.ROOT).contains(w);
            if (key.equals(str(g, "itemId"))) {
                hit = true;
                high = str(g, "id");
            }
            if (hit) in.add(g);
        }
        List<JsonObject> list = filterSort(in, r.i("filter", 0), r.p("order"));
        JsonObject page = page(r, list);
        page.add("list", goodsOut(toList(page.getAsJsonArray("list")), r.user));
        if (r.i("page", 1) == 1) {
            List<String> keys = new ArrayList<>();
            for (JsonElement e : catalog.getAsJsonArray("searchKeys")) {
                String k = e.getAsString();
                if (!k.equalsIgnoreCase(key) && (k.contains(key) || (!k.isEmpty() && key.contains(k)))) keys.add(k);
            }
            page.addProperty("keys", String.join(",", keys));
            if (high != null) page.addProperty("high", high);
            if (list.isEmpty()) {
                page.addProperty("findUrl", "{base}h5/find?key=" + enc(key));
                same.sort(Comparator.comparingInt((JsonObject g) -> num(g, "sale")).reversed());
                page.add("r4u", goodsOut(same.subList(0, Math.min(6, same.size())), r.user));
            }
        }
        return page;
    }

    /** the copied text: an item id or a goods title in it gives that goods, else the text to search for */
    JsonElement clipSearch(StubServer.Req r) {
        String text = r.p("key");
        for (JsonObject g : goods) {
            if (!text.isEmpty() && (text.contains(str(g, "itemId")) || text.contains(str(g, "title")))) {
                return obj("password", tkl(g), "key", str(g, "title"), "parserKey", text, "data", goodsOut(g, r.user));
            }
        }
        String key = text.replaceAll("[\\s￥$€]+", " ").trim();
        return obj("password", "", "key", key.length() > 30 ? key.substring(0, 30) : key, "parserKey", text, "data", new JsonObject());
    }

    public static String tkl(JsonObject g) {
        return "￥" + Long.toString(Math.abs((long) str(g, "itemId").hashCode() * 31 + 7), 36).toUpperCase(Locale.ROOT) + "￥";
    }

    /**
     * Tmall goods come with their description pictures and shop scores; for the others the answer names the pages that
     * hold them (see mtop).
     */
    JsonElement detail(StubServer.Req r) {
        JsonObject g = goodsById(r.has("itemid") ? r.p("itemid") : r.p("id"));
        if (g == null) throw error(404201, "商品不存在或已下架");
        String item = str(g, "itemId"), c = color(item);
        boolean own = "1".equals(str(g, "mall"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
        JsonObject fan = obj("id", str(g, "id"), "itemId", item, "title", str(g, "title"), "mrPoint", dbl(g, "couponPoint"),
                "couponPoint", str(g, "couponPoint"), "srcPoint", str(g, "srcPoint"), "payPoint", str(g, "payPoint"),
                "backPoint", dbl(g, "backPoint"), "sale", str(g, "sale"), "mall", str(g, "mall"), "vurl", "", "city", str(g, "city"),
                "favorite", r.user != null && fav(r.user, item) != null ? 1 : 0, "same", 1, "state", "1",
                "startDate", f.format(new Date()), "endDate", f.format(new Date(g.get("endDate").getAsLong())),
                "getdesc", own ? "" : "{base}mtop/desc?itemId=" + item, "getShopScore", own ? "" : "{base}mtop/score?itemId=" + item);
        List<JsonObject> info = new ArrayList<>(), descList = new ArrayList<>();
        for (int i = 1; i <= 3; i++) info.add(obj("url", "{base}img/goods/" + item + "_" + i + ".png?c=" + c + "&w=750&h=750"));
        for (int i = 1; own && i <= 2; i++) descList.add(obj("url", descPic(item, i), "w", 750, "h", 1000));
        double[] sc = shopScores(g);
        JsonObject shop = obj("nick", str(g, "nick"), "title", str(g, "nick"), "pic_path", "{base}img/shop/" + item + ".png?c=" + c,
                "shopUrl", "{base}h5/page?t=shop&nick=" + enc(str(g, "nick")),
                "shop_score", own ? obj("item_score", sc[0], "service_score", sc[1], "delivery_score", sc[2]) : null);
        List<JsonObject> tj = new ArrayList<>();
        for (JsonObject o : goods) {
            if (o != g && tj.size() < 6 && num(o, "cid") == num(g, "cid") && num(o, "type") == num(g, "type")) tj.add(o);
        }
        return obj("fanxian", fan, "desc", obj("info", arr(info), "desc_list", arr(descList)),
                "sell", obj("shop_get_response", obj("shop", shop)), "tj", goodsOut(tj, r.user), "tipMsg", "", "tipLink", "");
    }

    private static String descPic(String item, int i) {
        return "{base}img/goods/" + item + "_d" + i + ".png?c=" + color(item) + "&w=750&h=1000";
    }

    /** {item, service, delivery} scores of the goods' shop, 4.5 to 4.9, from its sales */
    private static double[] shopScores(JsonObject g) {
        int sale = num(g, "sale");
        return new double[]{4.5 + sale % 5 / 10.0, 4.5 + sale / 7 % 5 / 10.0, 4.5 + sale / 11 % 5 / 10.0};
    }

    /** The pages a detail answer names for goods without a description list: the pictures and the shop's scores. */
    JsonObject mtop(String path, StubServer.Req r) {
        JsonObject g = goodsById(r.p("itemId"));
        if (g == null) return obj("data", new JsonObject());
        if (path.equals("mtop/desc")) {
            List<String> pages = new ArrayList<>();
            for (int i = 1; i <= 2; i++) pages.add("<img size=750x1000>" + descPic(str(g, "itemId"), i) + "</img>");
            return obj("data", obj("wdescContent", obj("pages", arr(pages))));
        }
        double[] sc = shopScores(g);
        List<JsonObject> ev = new ArrayList<>();
        ev.add(obj("title", "宝贝描述", "score", String.valueOf(sc[0])));
        ev.add(obj("title", "卖家服务", "score", String.valueOf(sc[1])));
        ev.add(obj("title", "物流服务", "score", String.valueOf(sc[2])));
        return obj("data", obj("seller", obj("evaluates", arr(ev))));
    }

    JsonElement share(StubServer.Req r) {
        JsonObject g = goodsById(r.has("itemId") ? r.p("itemId") : r.has("itemid") ? r.p("itemid") : r.p("id"));
        if (g == null) throw error(404201, "商品不存在或已下架");
        String item = str(g, "itemId");
        List<JsonObject> pics = new ArrayList<>();
        for (int i = 1; i <= 3; i++) pics.add(obj("url", "{base}img/goods/" + item + "_" + i + ".png?c=" + color(item) + "&w=750&h=750"));
        return obj("title", str(g, "title"), "backPointT", "预估收益￥" + str(g, "backPoint"), "srcPointT", "原价￥" + str(g, "srcPoint"),
                "payPointT", "券后价￥" + str(g, "payPoint"), "tkl", tkl(g), "url", "{base}h5/item?itemId=" + item,
                "shareUrl", "{base}h5/item?itemId=" + item + "&ivt=" + r.user.ivtCode, "pics", g.has("pics") ? g.get("pics") : arr(pics));
    }

    JsonElement click(StubServer.Req r) {
        JsonObject g = goodsById(r.has("itemId") ? r.p("itemId") : r.p("id"));
        if (g == null) throw error(404201, "商品不存在或已下架");
        r.user.lastClick = str(g, "itemId");
        String page = "h5/item?itemId=" + str(g, "itemId") + "&uid=" + r.user.id;
        // Vipshop goods also name the page in the Vipshop app's scheme
        return obj("url", "{base}" + page, "deepUrl", num(g, "type") == 12 ? r.base.replaceFirst("^https?://", "vipshop://") + page : null);
    }

    /** the paid orders the app reports (ids joined by commas, signed with their MD5): purchases of the last clicked goods */
    JsonElement orderSync(StubServer.Req r) {
        String ids = r.p("orderId");
        if (ids.isEmpty() || !md5(ids).equals(r.p("sign"))) throw error(400701, "订单签名错误");
        JsonObject g = r.user.lastClick == null ? null : goodsById(r.user.lastClick);
        if (g == null) throw error(400702, "没有可同步的订单");
        int n = 0;
        for (String id : ids.split(",")) {
            boolean known = false;
            for (JsonObject o : r.user.orders) known |= id.equals(str(o, "orderId"));
            if (known) continue;
            r.user.orders.add(order(g, id, 1, 1, now()));
            n++;
        }
        r.user.lastClick = null;
        return obj("count", n);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonElement convert(StubServer.Req r) {
        String url = r.p("url");
        if (url.isEmpty()) throw error(400601, "缺少链接");
        String deep = url.contains("yangkeduo.com") ? "pinduoduo://com.xunmeng.pinduoduo/duo_cms_mall.html" : "";
        return obj("url", url + (url.contains("?") ? "&" : "?") + "uid=" + r.user.id + (r.has("aid") ? "&aid=" + enc(r.p("aid")) : ""), "deepUrl", deep);
    }

    JsonElement shortUrl(StubServer.Req r) {
        String code = r.user.exclusiveCode != null ? r.user.exclusiveCode : r.user.ivtCode;
        return obj("url", "{base}h5/invite?code=" + code, "qq_url", "{base}h5/invite?code=" + code + "&qq=1");
    }

    // ---------------------------------------------------------------- favourites

    Fav fav(User u, String itemId) {
        for (Fav f : u.favourites) if (f.itemId.equals(itemId)) return f;
        return null;
    }

    private Fav addFav(User u, JsonObject g, long time) {
        Fav f = new Fav();
        f.id = "c" + (++nextFav);
        f.itemId = str(g, "itemId");
        f.itemSrc = num(g, "itemSrc");
        f.createTime = time;
        u.favourites.add(f);
        return f;
    }

    JsonElement favSrcs(StubServer.Req r) {
        return obj("itemSrcs", catalog.get("itemSrcs"));
    }

    JsonElement favAdd(StubServer.Req r) {
        JsonObject g = goodsById(r.p("itemId"));
        if (g == null) throw error(404201, "商品不存在或已下架");
        Fav f = fav(r.user, r.p("itemId"));
        return obj("id", (f != null ? f : addFav(r.user, g, now())).id);
    }

    JsonElement favCancel(StubServer.Req r) {
        Fav f = fav(r.user, r.p("itemId"));
        if (f == null) throw error(404202, "未收藏该商品");
        r.user.favourites.remove(f);
        return new JsonObject();
    }

    JsonElement favCancelBatch(StubServer.Req r) {
        List<String> ids = r.all("ids[]");
        int n = 0;
        for (Iterator<Fav> it = r.user.favourites.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().id)) {
                it.remove();
                n++;
            }
        }
        return obj("count", n);
    }

    /** itemSrc 0 all, else that source; newest first */
    JsonElement favList(StubServer.Req r) {
        int src = r.i("itemSrc", 0);
        List<JsonObject> list = new ArrayList<>();
        for (int i = r.user.favourites.size() - 1; i >= 0; i--) {
            Fav f = r.user.favourites.get(i);
            if (src == 0 || f.itemSrc == src) {
                list.add(obj("id", f.id, "createTime", f.createTime, "goodsInfo", goodsOut(goodsById(f.itemId), r.user)));
            }
        }
        return page(r, list);
    }

    // ---------------------------------------------------------------- config and pages

    JsonObject remoteConfig() {
        return obj("config_shop_order_state", config.get("orderStates"), "config_ant", game.configAnts(),
                "config_share", config.get("sharePosters"));
    }

    /** {title, text} of a web page; the Taobao authorisation page marks its user authorised */
    String[] webPage(String path, StubServer.Req r) {
        switch (path) {
            case "doc/fwxy_new.html":
                return new String[]{"用户服务协议", "使用本应用即表示同意本协议。"};
            case "doc/ysxy_new.html":
                return new String[]{"隐私政策", "我们仅收集提供服务所需的信息。"};
            case "appInnerHtml/tj-findOrder.html":
                return new String[]{"找回订单", "输入订单号即可找回未同步的订单。"};
            case "h5/tbauth":
                Session s = sessions.get(r.p("token"));
                if (s == null || s.revoked || !s.user.id.equals(r.p("userId"))) return new String[]{"授权失败", "请重新登录后再试。"};
                s.user.tbAuth = true;
                return new String[]{"淘宝授权成功", "返回应用继续购物。"};
            case "h5/item":
                JsonObject g = goodsById(r.p("itemId"));
                return g == null ? new String[]{"商品不存在", r.p("itemId")}
                        : new String[]{str(g, "title"), "券后价￥" + str(g, "payPoint") + "，预估返￥" + str(g, "backPoint")};
            case "h5/invite":
                return new String[]{"邀请你一起省钱", "邀请码：" + r.p("code")};
            case "h5/vipday":
                return new String[]{"会员日活动", "本周五会员日，精选商品额外返利。"};
            case "h5/find":
                return new String[]{"没有找到该商品优惠券", "关键词：" + r.p("key")};
            default:
                return new String[]{r.has("t") ? r.p("t") : path, r.p("nick")};
        }
    }
}
