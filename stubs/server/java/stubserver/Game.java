package stubserver;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.arr;
import static stubserver.StubServer.obj;
import static stubserver.Store.error;
import static stubserver.Store.num;
import static stubserver.Store.now;
import static stubserver.Store.r2;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The ant game's server side with the plainest rules its screens need: adopt at level 1, feeding costs biscuits
 * and fills the bar, a full bar raises the level up to 40, a full bar at 40 allows rebirth (the wheel gives the
 * first of the five special ants not yet owned, else the red-packet ant), the red-packet ant breaks down into
 * fragments, five special ants combine into a bullion ant, and bullion ants share 30% of the platform profit.
 */
public class Game {
    public static final int MAX_LV = 40, BULLION = 1101, RED_PACKET = 1102, EXCHANGE = -50;
    static final int[] FIVE = {1201, 1202, 1203, 1204, 1205};
    static final long BUBBLE1_MS = 30 * 60_000L, BUBBLE2_MS = 60 * 60_000L, BOX_MS = 10 * 60_000L, SHARE_MS = 10 * 60_000L;
    static final int BOX_BISCUIT = 1000, BOX_LIMIT = 10, SHARE_BISCUIT = 2000, SHARE_LIMIT = 6;

    public static class Ant {
        public int configId, accNum, num;
    }

    public static class Task {
        /** 0 new, 1 started, 2 reward waiting, 3 can start again */
        public int state, userNum, readyNum;
    }

    public static class State {
        public int lv, configId, feedingNum, biscuit = 5000, rcntLv, stage, shareNum, boxCount, adViews, adClicks;
        public long fragment, bubble1, bubble2, boxTime, shareTime, day;
        public final Map<Integer, Ant> ants = new TreeMap<>();
        public final Map<String, Task> tasks = new HashMap<>();
    }

    private final Store store;

    Game(Store store) {
        this.store = store;
    }

    static int upNeed(int lv) {
        return 3 + lv / 5;
    }

    static int cost(int lv) {
        return 200 + 20 * lv;
    }

    static long dayStart(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    State seed(JsonObject jo) {
        JsonElement ants = jo.remove("ants");
        State s = GSON.fromJson(jo, State.class);
        if (ants != null) {
            for (Map.Entry<String, JsonElement> e : ants.getAsJsonObject().entrySet()) {
                Ant a = ant(s, Integer.parseInt(e.getKey()));
                a.num = a.accNum = e.getValue().getAsInt();
            }
        }
        return s;
    }

    private static Ant ant(State s, int configId) {
        Ant a = s.ants.get(configId);
        if (a == null) {
            a = new Ant();
            a.configId = configId;
            s.ants.put(configId, a);
        }
        return a;
    }

    private static int count(State s, int configId) {
        Ant a = s.ants.get(configId);
        return a == null ? 0 : a.num;
    }

    /** Daily counters start again each day. */
    private static State roll(State s) {
        long today = LocalDate.now().toEpochDay();
        if (s.day != today) {
            s.day = today;
            s.shareNum = 0;
            s.boxCount = 0;
            s.tasks.clear();
        }
        return s;
    }

    /** The remote config's config_ant: levels 1..40 (id = level) and the seven level-40 special ants. */
    JsonArray configAnts() {
        String[] ranks = {"小蚂蚁", "工蚁", "兵蚁", "侦察蚁", "蚁将军"};
        List<JsonObject> list = new ArrayList<>();
        for (int lv = 1; lv <= MAX_LV; lv++) {
            list.add(obj("id", lv, "lv", lv, "title", ranks[(lv - 1) / 8], "skillDesc", lv % 10 == 0 ? "购物返利额外+" + lv / 10 + "%" : "",
                    "upNeedNum", upNeed(lv), "forceBiscuit", cost(lv), "assetUrl", "{base}anim/level_" + lv + "_" + lv + ".json"));
        }
        Object[][] special = {{BULLION, "金条蚁", "每天瓜分30%平台收益"}, {RED_PACKET, "红包蚁", "分解可得红包碎片"}, {1201, "购物蚁", "集齐五蚁召唤金条蚁"},
                {1202, "充值蚁", "集齐五蚁召唤金条蚁"}, {1203, "加油蚁", "集齐五蚁召唤金条蚁"}, {1204, "外卖蚁", "集齐五蚁召唤金条蚁"}, {1205, "娱乐蚁", "集齐五蚁召唤金条蚁"}};
        for (Object[] a : special) {
            list.add(obj("id", a[0], "lv", MAX_LV, "title", a[1], "skillDesc", a[2], "upNeedNum", 0, "forceBiscuit", 0,
                    "assetUrl", "{base}anim/level_" + MAX_LV + "_" + a[0] + ".json"));
        }
        return arr(list);
    }

    private static JsonObject userGame(State s) {
        return obj("lv", s.lv, "configId", s.configId, "feedingNum", s.feedingNum, "biscuit", s.biscuit, "fragment", s.fragment, "rcntLv", s.rcntLv);
    }

    private static JsonArray ants(State s) {
        List<Ant> list = new ArrayList<>();
        for (Ant a : s.ants.values()) if (a.accNum > 0) list.add(a);
        return arr(list);
    }

    private JsonObject stage(State s) {
        JsonArray stages = store.config.getAsJsonArray("fragmentStages");
        return s.stage < stages.size() ? stages.get(s.stage).getAsJsonObject() : null;
    }

    private static JsonObject boxFields(State s, JsonObject o) {
        o.addProperty("boxState", s.boxCount >= BOX_LIMIT ? -1 : 1);
        o.addProperty("boxBiscuit", BOX_BISCUIT);
        o.addProperty("hideBoxMs", 0);
        o.addProperty("showBoxTime", s.boxTime);
        return o;
    }

    private JsonObject homeState(State s) {
        return boxFields(s, obj("shareAwardTime", s.shareTime, "shareAwardNum", SHARE_LIMIT - s.shareNum, "showBubbleTime1", s.bubble1,
                "showBubbleTime2", s.bubble2, "fragmentStage", stage(s)));
    }

    private static State state(StubServer.Req r) {
        return roll(r.user.game);
    }

    JsonElement init(StubServer.Req r) {
        State s = state(r);
        return obj("ants", ants(s), "ystdBonus", r2(bonus(r.user)), "userGame", userGame(s),
                "guide", s.lv >= 1 && s.stage == 0 ? 1 : 0, "homeState", homeState(s));
    }

    JsonElement homeStateSync(StubServer.Req r) {
        return obj("homeState", homeState(state(r)));
    }

    JsonElement receiveFree(StubServer.Req r) {
        State s = state(r);
        if (s.lv > 0) throw error(400701, "已经领养过蚂蚁了");
        s.lv = s.configId = 1;
        s.feedingNum = 0;
        return obj("userGame", userGame(s));
    }

    /** costs the level's biscuits (the server's price, whatever feedBiscuit says); a full bar raises the level */
    JsonElement feed(StubServer.Req r) {
        State s = state(r);
        if (s.lv <= 0) throw error(400702, "请先领养蚂蚁");
        if (s.lv >= MAX_LV && s.feedingNum >= upNeed(s.lv)) throw error(400703, "已满级，请先转生");
        if (s.biscuit < cost(s.lv)) throw error(400704, "饼干不足");
        s.biscuit -= cost(s.lv);
        if (++s.feedingNum >= upNeed(s.lv) && s.lv < MAX_LV) {
            s.lv = ++s.configId;
            s.feedingNum = 0;
        }
        return obj("userGame", userGame(s));
    }

    /** rebirth at a full level 40: back to level 1, and the wheel gives one ant */
    JsonElement rebirth(StubServer.Req r) {
        State s = state(r);
        if (s.lv < MAX_LV || s.feedingNum < upNeed(s.lv)) throw error(400705, "满级后才能转生");
        int won = RED_PACKET;
        for (int id : FIVE) {
            if (count(s, id) == 0) {
                won = id;
                break;
            }
        }
        Ant a = ant(s, won);
        a.num++;
        a.accNum++;
        s.rcntLv++;
        s.lv = s.configId = 1;
        s.feedingNum = 0;
        return obj("userGame", userGame(s), "ant", a, "specialAnt", obj("configId", won));
    }

    JsonElement breakDown(StubServer.Req r) {
        State s = state(r);
        if (count(s, RED_PACKET) <= 0) throw error(400706, "没有可分解的红包蚁");
        Ant a = ant(s, RED_PACKET);
        a.num--;
        int add = 500;
        s.fragment += add;
        return obj("userGame", userGame(s), "addFragment", add, "ant", a);
    }

    JsonElement combine(StubServer.Req r) {
        State s = state(r);
        for (int id : FIVE) if (count(s, id) <= 0) throw error(400707, "尚未集齐五蚁，无法合成");
        for (int id : FIVE) ant(s, id).num--;
        Ant b = ant(s, BULLION);
        b.num++;
        b.accNum++;
        return obj("updtAnts", ants(s));
    }

    /** type 1 every 30 minutes (300 biscuits), type 2 every hour (500) */
    JsonElement biscuitBubble(StubServer.Req r) {
        State s = state(r);
        int type = r.i("type", 1);
        long due = type == 2 ? s.bubble2 : s.bubble1;
        if (now() < due) throw error(400708, "还没到领取时间");
        int add = type == 2 ? 500 : 300;
        s.biscuit += add;
        if (type == 2) s.bubble2 = now() + BUBBLE2_MS;
        else s.bubble1 = now() + BUBBLE1_MS;
        return obj("addBiscuit", add, "biscuit", s.biscuit, "showBubbleTime1", s.bubble1, "showBubbleTime2", s.bubble2);
    }

    /** the current fragment stage pays once its level (and rebirth level) is reached */
    JsonElement fragmentBubble(StubServer.Req r) {
        State s = state(r);
        JsonObject st = stage(s);
        if (st == null) throw error(400709, "红包已领完");
        if (s.lv < num(st, "lv") || s.rcntLv < num(st, "rcntLv")) throw error(400710, "等级不够，不能领取");
        int add = num(st, "fragment");
        s.fragment += add;
        s.stage++;
        return obj("addFragment", add, "fragment", s.fragment, "fragmentStage", stage(s));
    }

    JsonElement syncBox(StubServer.Req r) {
        return boxFields(state(r), new JsonObject());
    }

    /** type 0 claims an open box, type 1 claims it early after a watched video (v1/ad/stat) */
    JsonElement box(StubServer.Req r) {
        State s = state(r);
        if (s.boxCount >= BOX_LIMIT) throw error(400711, "今日礼盒已领完");
        if (r.i("type", 0) == 1) {
            if (s.adViews <= 0) throw error(400712, "请先观看视频");
            s.adViews--;
        } else if (now() < s.boxTime) {
            throw error(400713, "礼盒还未开启");
        }
        s.biscuit += BOX_BISCUIT;
        s.boxCount++;
        s.boxTime = now() + BOX_MS;
        return boxFields(s, obj("addBiscuit", BOX_BISCUIT, "biscuit", s.biscuit));
    }

    JsonElement adView(StubServer.Req r) {
        state(r).adViews++;
        return new JsonObject();
    }

    JsonElement adClick(StubServer.Req r) {
        state(r).adClicks++;
        return new JsonObject();
    }

    /** six shares a day, ten minutes apart; shareAwardNum is the number left today, as the share dialog counts */
    JsonElement shareAward(StubServer.Req r) {
        State s = state(r);
        if (s.shareNum >= SHARE_LIMIT) throw error(400714, "今日分享奖励已领完");
        if (now() < s.shareTime) throw error(400715, "分享太频繁，请稍后再试");
        s.shareNum++;
        s.shareTime = now() + SHARE_MS;
        s.biscuit += SHARE_BISCUIT;
        return boxFields(s, obj("addBiscuit", SHARE_BISCUIT, "biscuit", s.biscuit, "shareAwardNum", SHARE_LIMIT - s.shareNum, "shareAwardTime", s.shareTime));
    }

    JsonElement addBiscuit(StubServer.Req r) {
        State s = state(r);
        s.biscuit += r.i("addBiscuit", 0);
        return obj("biscuit", s.biscuit);
    }

    // ---------------------------------------------------------------- biscuit tasks

    private JsonObject taskDef(String taskId) {
        for (JsonElement e : store.config.getAsJsonArray("tasks")) {
            if (str(e.getAsJsonObject(), "taskId").equals(taskId)) return e.getAsJsonObject();
        }
        throw error(400720, "任务不存在");
    }

    private static Task task(State s, String taskId) {
        Task t = s.tasks.get(taskId);
        if (t == null) s.tasks.put(taskId, t = new Task());
        return t;
    }

    private static JsonObject taskOut(JsonObject def, Task t) {
        JsonObject o = def.deepCopy();
        o.addProperty("state", t.state);
        o.addProperty("userNum", t.userNum);
        o.addProperty("readyNum", t.readyNum);
        o.addProperty("limitTime", 0);
        return o;
    }

    JsonElement tasks(StubServer.Req r) {
        State s = state(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.config.getAsJsonArray("tasks")) {
            JsonObject def = e.getAsJsonObject();
            list.add(taskOut(def, task(s, str(def, "taskId"))));
        }
        return obj("syncTime", now(), "update", "true", "list", arr(list));
    }

    JsonElement taskStart(StubServer.Req r) {
        State s = state(r);
        JsonObject def = taskDef(r.p("taskId"));
        Task t = task(s, r.p("taskId"));
        if (t.userNum >= num(def, "num")) throw error(400721, "该任务已完成，明天再来做吧");
        t.state = 1;
        if (!reportsFinish(def)) {
            t.readyNum = 1;
            t.state = 2;
        }
        return obj("data", taskOut(def, t));
    }

    /** opts 2 or 3: the app reports the finish; otherwise (101, go to the home tab) starting the task is doing it */
    private static boolean reportsFinish(JsonObject def) {
        for (JsonElement o : def.getAsJsonArray("opts")) if (o.getAsInt() == 2 || o.getAsInt() == 3) return true;
        return false;
    }

    /** awards=true pays at once; otherwise the reward waits for v1/game/tasks/awards */
    JsonElement taskFinish(StubServer.Req r) {
        State s = state(r);
        JsonObject def = taskDef(r.p("taskId"));
        Task t = task(s, r.p("taskId"));
        if (t.userNum + t.readyNum >= num(def, "num")) throw error(400721, "该任务已完成，明天再来做吧");
        int add = 0;
        if ("true".equals(r.p("awards"))) {
            add = num(def, "biscuit");
            t.userNum++;
            t.state = 3;
        } else {
            t.readyNum++;
            t.state = 2;
        }
        s.biscuit += add;
        return obj("data", taskOut(def, t), "addBiscuit", add, "biscuit", s.biscuit);
    }

    JsonElement taskAwards(StubServer.Req r) {
        State s = state(r);
        JsonObject def = taskDef(r.p("taskId"));
        Task t = task(s, r.p("taskId"));
        if (t.readyNum <= 0) throw error(400722, "没有可领取的奖励");
        int add = num(def, "biscuit") * t.readyNum;
        t.userNum += t.readyNum;
        t.readyNum = 0;
        t.state = 3;
        s.biscuit += add;
        return obj("data", taskOut(def, t), "addBiscuit", add, "biscuit", s.biscuit);
    }

    // ---------------------------------------------------------------- fragments and bullion

    JsonElement fragmentTiers(StubServer.Req r) {
        return obj("amountList", store.config.get("fragmentTiers"));
    }

    /** fragments are hundredths of a yuan; a tier of type 1 is for once only */
    JsonElement fragmentExchange(StubServer.Req r) {
        State s = state(r);
        JsonObject tier = null;
        for (JsonElement e : store.config.getAsJsonArray("fragmentTiers")) {
            if (str(e.getAsJsonObject(), "id").equals(r.p("id"))) tier = e.getAsJsonObject();
        }
        if (tier == null) throw error(400730, "兑换档位不存在");
        int need = num(tier, "fragment");
        if (num(tier, "type") == 1) {
            for (JsonObject rec : r.user.records) if (str(rec, "tierId").equals(str(tier, "id"))) throw error(400731, "新人专享仅可兑换一次");
        }
        if (s.fragment < need) throw error(400732, "碎片不足");
        s.fragment -= need;
        double rmb = tier.get("rmb").getAsDouble();
        r.user.records.add(obj("type", EXCHANGE, "title", "碎片兑换红包", "createTime", now(), "amount", rmb, "status", 2,
                "comment", "", "tierId", str(tier, "id")));
        return obj("fragment", s.fragment, "spendFragment", need, "withdrawRmb", rmb);
    }

    private int totalBullion() {
        int n = 0;
        for (Store.User u : store.users.values()) n += count(u.game, BULLION);
        return n;
    }

    private double bullionProfit() {
        return store.config.get("platformProfit").getAsDouble() * 0.3;
    }

    /** yesterday's dividend of the user's bullion ants */
    double bonus(Store.User u) {
        int mine = count(u.game, BULLION), all = totalBullion();
        return all == 0 ? 0 : bullionProfit() * mine / all;
    }

    /** ystdBullionProfit is one bullion ant's share (the screen's help: total share / number of bullion ants) */
    JsonElement bullionProfit(StubServer.Req r) {
        return obj("ystdBonus", String.valueOf(r2(bonus(r.user))), "ystdPlatformProfit", String.valueOf(r2(store.config.get("platformProfit").getAsDouble())),
                "ystdBullionProfit", String.valueOf(r2(totalBullion() == 0 ? 0 : bullionProfit() / totalBullion())), "bullionNum", String.valueOf(count(r.user.game, BULLION)), "state", 1);
    }

    /** one dividend a day for the last seven days while the user holds a bullion ant */
    JsonElement bullionLogs(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        if (count(r.user.game, BULLION) > 0) {
            for (int d = 1; d <= 7; d++) {
                list.add(obj("createTime", dayStart(d - 1), "nickname", r.user.nickname, "source", 1, "headPic", r.user.headPic, "profit", String.valueOf(r2(bonus(r.user)))));
            }
        }
        return Store.page(r, list);
    }

    /** {total, own, invitees, their invitees} progress towards a bullion ant, in percent */
    String[] progress(Store.User u) {
        int[] sc = scores(u);
        double my = (sc[0] + sc[1]) / 14.0 * 60, p1 = (sc[2] + sc[3] + sc[4]) / 21.0 * 30, p2 = Math.min(1, store.team(u, 2).size() / 5.0) * 10;
        return new String[]{String.valueOf(r2(Math.min(100, my + p1 + p2))), String.valueOf(r2(my)), String.valueOf(r2(p1)), String.valueOf(r2(p2))};
    }

    /** {lvScore, shopScore, teamScore, teamShopScore, teamLvScore}, each 0..7 */
    private int[] scores(Store.User u) {
        State s = u.game;
        List<Store.User> team = store.team(u, 1);
        int teamOrders = 0, teamLv = 0;
        for (Store.User t : team) {
            teamOrders += t.orders.size();
            teamLv += t.game.lv;
        }
        return new int[]{Math.min(7, s.lv * 7 / MAX_LV + s.rcntLv), Math.min(7, u.orders.size()), Math.min(7, team.size()),
                Math.min(7, teamOrders), team.isEmpty() ? 0 : Math.min(7, teamLv / team.size() * 7 / MAX_LV)};
    }

    JsonElement bullionProgress(StubServer.Req r) {
        int[] sc = scores(r.user);
        String[] p = progress(r.user);
        return obj("lvScore", sc[0], "shopScore", sc[1], "teamScore", sc[2], "teamShopScore", sc[3], "teamLvScore", sc[4],
                "bullionProgress", p[0], "myProgress1", p[1], "pupilProgress1", p[2], "pupilProgress2", p[3]);
    }
}
