/*
 * Stands in for the channel's red-bag activity service (sdk.activity.*): per user a balance, the
 * bags claimed, the recharge total, the WeChat binding and the withdrawals; per role the time it was
 * first seen, from which the level bags' deadlines run. Gifts are a fixed catalogue; gift codes and
 * WeChat binding codes are made here. Every answer is computed from the request and this state.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ActivityService implements ApiStandInServer.Service {

    /** Level bags: the level to reach and the award (yuan). */
    private static final int[] LEVELS = {10, 30, 50};
    private static final String[] LEVEL_AWARDS = {"1", "2", "5"};
    /** Pay bags: the recharge total to reach and the award. */
    private static final int[] PAY_TOTALS = {6, 30};
    private static final String[] PAY_AWARDS = {"0.5", "3"};
    private static final String NEW_USER_BONUS = "0.3";
    private static final String[] QUOTA = {"1", "5", "10"};
    private static final int EXCHANGES_PER_DAY = 1;
    private static final int GIFT_COUNT = 23;
    private static final long LEVEL_BAG_SECONDS = 12 * 3600;
    private static final long PAY_BAG_EXTRA_SECONDS = 30 * 24 * 3600;
    public static final String OFFICIAL_ACCOUNT = "游戏福利号";

    private static class User {
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal payTotal = BigDecimal.ZERO;
        final Set<String> claimed = new HashSet<>();
        String wechatNickName = "";
        String bindCode;
        final List<JSONObject> withdrawals = new ArrayList<>();
        final Map<String, String> giftCodes = new HashMap<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Long> roleFirstSeen = new HashMap<>();
    /** The servers in the activity (the ones the account service lists for every login). */
    private final Set<String> activityServers = new HashSet<>(List.of("1", "2"));
    private final Random random = new Random();

    @Override
    public void install(ApiStandInServer server) {
        server.register("sdk.activity.my", this::my);
        server.register("sdk.activity.wdDetail", this::withdrawDetail);
        server.register("sdk.activity.exchange", this::exchange);
        server.register("sdk.activity.getBindCode", this::bindCode);
        server.register("sdk.activity.getGiftList", this::giftList);
        server.register("sdk.activity.getCdk", this::giftCode);
        server.register("sdk.activity.userGain", this::userGain);
        server.register("sdk.activity.getReward", this::reward);
    }

    // ---- what a test (or the world outside the app) does ----

    /** The user sends the binding code to the official account: whoever holds it is bound. */
    public synchronized boolean sendCodeToOfficialAccount(String code, String nickName) {
        for (User user : users.values()) {
            if (code.equals(user.bindCode)) {
                user.wechatNickName = nickName;
                user.bindCode = null;
                return true;
            }
        }
        return false;
    }

    /** A recharge by the user, which the pay bags count. */
    public synchronized void recharge(String username, String yuan) {
        User user = user(username);
        user.payTotal = user.payTotal.add(new BigDecimal(yuan));
    }

    public synchronized String balance(String username) {
        return user(username).balance.toPlainString();
    }

    // ---- the service's methods ----

    private synchronized User user(String username) {
        return users.computeIfAbsent(username, name -> new User());
    }

    private synchronized ApiStandInServer.Reply my(Map<String, String> p) throws Exception {
        User user = user(p.get("username"));
        JSONObject normal = new JSONObject()
                .put("bonus", user.balance.toPlainString())
                .put("withdraw", String.valueOf(EXCHANGES_PER_DAY))
                .put("quota", new JSONArray(QUOTA).toString());
        return ApiStandInServer.Reply.ok(new JSONObject()
                .put("avatar", user.wechatNickName.isEmpty() ? "" : "http://127.0.0.1:9/avatar.png")
                .put("nickName", user.wechatNickName)
                .put("wdRule", "关注公众号后发送绑定码，即可完成绑定")
                .put("vName", OFFICIAL_ACCOUNT)
                .put("ruleList", new JSONObject().put("normal", normal)));
    }

    private synchronized ApiStandInServer.Reply withdrawDetail(Map<String, String> p) throws Exception {
        return ApiStandInServer.Reply.ok(new JSONObject().put("wdList", new JSONArray(user(p.get("username")).withdrawals)));
    }

    private synchronized ApiStandInServer.Reply exchange(Map<String, String> p) throws Exception {
        User user = user(p.get("username"));
        String amount = p.getOrDefault("amount", "");
        if (user.wechatNickName.isEmpty()) {
            return ApiStandInServer.Reply.fail(1, "请先绑定微信");
        }
        if (!List.of(QUOTA).contains(amount)) {
            return ApiStandInServer.Reply.fail(1, "兑换金额不正确");
        }
        BigDecimal value = new BigDecimal(amount);
        if (user.balance.compareTo(value) < 0) {
            return ApiStandInServer.Reply.fail(1, "红包余额不足");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        int todayCount = 0;
        for (JSONObject withdrawal : user.withdrawals) {
            if (withdrawal.getString("createTime").startsWith(today)) {
                todayCount++;
            }
        }
        if (todayCount >= EXCHANGES_PER_DAY) {
            return ApiStandInServer.Reply.fail(1, "今日兑换次数已用完");
        }
        user.balance = user.balance.subtract(value);
        user.withdrawals.add(new JSONObject().put("amount", amount)
                .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                .put("status", "审核中"));
        return ApiStandInServer.Reply.ok(new JSONObject());
    }

    private synchronized ApiStandInServer.Reply bindCode(Map<String, String> p) throws Exception {
        User user = user(p.get("username"));
        if (!user.wechatNickName.isEmpty()) {
            return ApiStandInServer.Reply.fail(1, "已绑定微信");
        }
        user.bindCode = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        return ApiStandInServer.Reply.ok(new JSONObject().put("code", user.bindCode));
    }

    private ApiStandInServer.Reply giftList(Map<String, String> p) throws Exception {
        int page = Integer.parseInt(p.get("page"));
        int num = Integer.parseInt(p.get("num"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * num + 1; i <= Math.min(page * num, GIFT_COUNT); i++) {
            list.put(new JSONObject().put("giftId", "g" + i).put("giftName", "礼包" + i)
                    .put("giftDetail", "礼包" + i + "：元宝x" + (i * 10)));
        }
        return ApiStandInServer.Reply.ok(new JSONObject().put("count", GIFT_COUNT).put("list", list));
    }

    private synchronized ApiStandInServer.Reply giftCode(Map<String, String> p) throws Exception {
        String giftId = p.getOrDefault("giftId", "");
        if (!giftId.matches("g\\d+") || Integer.parseInt(giftId.substring(1)) > GIFT_COUNT) {
            return ApiStandInServer.Reply.fail(1, "礼包不存在");
        }
        String code = user(p.get("username")).giftCodes.computeIfAbsent(giftId,
                id -> Long.toString(Math.abs(random.nextLong()), 36).toUpperCase(Locale.ROOT));
        return ApiStandInServer.Reply.ok(new JSONObject().put("cdk", code));
    }

    /** The status of each bag for the role: 1 claimed, 2 claimable, 0 not yet, 3 expired. */
    private synchronized ApiStandInServer.Reply userGain(Map<String, String> p) throws Exception {
        if (!activityServers.contains(p.get("serverId"))) {
            return ApiStandInServer.Reply.fail(1, "当前区服未参与活动");
        }
        User user = user(p.get("username"));
        long now = System.currentTimeMillis() / 1000;
        long deadLine = roleFirstSeen.computeIfAbsent(p.get("username") + "/" + p.get("roleId"), k -> now)
                + LEVEL_BAG_SECONDS;
        int level = parseInt(p.get("roleLevel"));
        JSONArray levelBags = new JSONArray();
        for (int i = 0; i < LEVELS.length; i++) {
            String id = "L" + LEVELS[i];
            int status = user.claimed.contains(id) ? 1 : level >= LEVELS[i] ? 2 : now >= deadLine ? 3 : 0;
            levelBags.put(bag(id, 3, status, "角色等级达到" + LEVELS[i] + "级", LEVEL_AWARDS[i]).put("deadLineTime", deadLine));
        }
        JSONArray payBags = new JSONArray();
        for (int i = 0; i < PAY_TOTALS.length; i++) {
            String id = "P" + PAY_TOTALS[i];
            int status = user.claimed.contains(id) ? 1
                    : user.payTotal.compareTo(BigDecimal.valueOf(PAY_TOTALS[i])) >= 0 ? 2 : 0;
            payBags.put(bag(id, 2, status, "累计充值" + PAY_TOTALS[i] + "元", PAY_AWARDS[i])
                    .put("deadLineTime", deadLine + PAY_BAG_EXTRA_SECONDS));
        }
        JSONObject config = new JSONObject()
                .put("newUserBonus", NEW_USER_BONUS)
                .put("payRedBagStatus", 1)
                .put("activityRule", "1. 角色达到指定等级或累计充值达到指定金额即可领取红包。\n2. 红包余额可兑换为现金，需实名并绑定微信。")
                .put("gameSharingQRCodeUrl", "http://127.0.0.1:9/share/qr.png")
                .put("gameSharingUrl", "https://game.example/share?from=" + p.get("uid"));
        return ApiStandInServer.Reply.ok(new JSONObject()
                .put("config", config)
                .put("balanceMoney", user.balance.toPlainString())
                .put("level", levelBags)
                .put("new", user.claimed.contains("0") ? 1 : 2)
                .put("pay", payBags));
    }

    private synchronized ApiStandInServer.Reply reward(Map<String, String> p) throws Exception {
        User user = user(p.get("username"));
        String id = p.getOrDefault("rewardId", "");
        if (user.claimed.contains(id)) {
            return ApiStandInServer.Reply.fail(1, "红包已领取");
        }
        String award = null;
        if (id.equals("0")) {
            award = NEW_USER_BONUS;
        }
        for (int i = 0; i < LEVELS.length; i++) {
            if (id.equals("L" + LEVELS[i]) && parseInt(p.get("roleLevel")) >= LEVELS[i]) {
                award = LEVEL_AWARDS[i];
            }
        }
        for (int i = 0; i < PAY_TOTALS.length; i++) {
            if (id.equals("P" + PAY_TOTALS[i]) && user.payTotal.compareTo(BigDecimal.valueOf(PAY_TOTALS[i])) >= 0) {
                award = PAY_AWARDS[i];
            }
        }
        if (award == null) {
            return ApiStandInServer.Reply.fail(1, "未达到领取条件");
        }
        user.claimed.add(id);
        user.balance = user.balance.add(new BigDecimal(award));
        return ApiStandInServer.Reply.ok(new JSONObject());
    }

    private static JSONObject bag(String id, int type, int status, String desc, String award) throws Exception {
        return new JSONObject().put("rewardId", id).put("rewardType", type).put("status", status)
                .put("redBagDesc", desc).put("award", award);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
