/*
 * Stands in for the channel's account and game services (sdk.user.*, sdk.game.switchState,
 * initsdk and enterGame): in-memory accounts with their md5 password, SMS codes and tokens made
 * here, phone binding, real-name, the accounts each device logged in with, activation and role
 * reports. Each request must carry a known appId and a sign made with that app's key. Every answer
 * is computed from the request and this state.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class AccountService implements ApiStandInServer.Service {

    /** A session the server no longer knows: HttpManager logs the account out on it. */
    private static final int SESSION_INVALID = 401;
    private static final int REFUSED = 1;

    public static class Account {
        public final String uid;
        public final String userName;
        public String passwordMd5 = "";
        public String mobile = "";
        public String token;
        String sid;
        public String idCard = "";
        boolean adult;
        String lastLoginTime = "";

        Account(String uid, String userName) {
            this.uid = uid;
            this.userName = userName;
        }
    }

    /** Apps the service knows: appId -> appKey (the channel parameters of the merge config). */
    private final Map<String, String> apps = new HashMap<>(Collections.singletonMap("1001", "channel-login-key"));
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Map<String, Map<String, String>> deviceAccounts = new HashMap<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private final Random random = new Random();
    private int activationReports;
    private int nextUid = 100001;

    /** The number the operator reports for a one-tap token (the device's SIM). */
    public volatile String simPhoneNumber = "13800138000";

    @Override
    public void install(ApiStandInServer server) {
        Map<String, ApiStandInServer.Handler> methods = new HashMap<>();
        methods.put("sdk.game.switchState", p -> ApiStandInServer.Reply.ok(new JSONObject()
                .put("sdkName", "GameSdk").put("company", "Example Games").put("showSdkLogo", true)
                .put("customerServiceWeChatAccount", "game_service").put("customerServiceQQAccount", "800800800")
                .put("customerServicePhoneNumber", "400-800-8000")));
        methods.put("sdk.game.initsdk", this::activate);
        methods.put("sdk.game.enterGame", this::enterGame);
        methods.put("sdk.user.checkMobileSendSms", this::sendSms);
        methods.put("sdk.user.mobileOneKeyLogin", this::oneTapLogin);
        methods.put("sdk.user.mobileSmsLogin", this::smsLogin);
        methods.put("sdk.user.mobileTokenLogin", this::tokenLogin);
        methods.put("sdk.user.login", this::login);
        methods.put("sdk.user.checkSmsMatchMobile", this::checkSms);
        methods.put("sdk.user.resetPwd", this::resetPassword);
        methods.put("sdk.user.checkIsSetPwd", this::passwordState);
        methods.put("sdk.user.updatePwd", this::updatePassword);
        methods.put("sdk.user.bindMobile", this::bindMobile);
        methods.put("sdk.user.realName", this::realName);
        methods.put("sdk.user.getLocalAccount", this::deviceHistory);
        for (Map.Entry<String, ApiStandInServer.Handler> method : methods.entrySet()) {
            server.register(method.getKey(), params -> {
                synchronized (this) {
                    String appKey = apps.get(params.get("appId"));
                    if (appKey == null) {
                        return ApiStandInServer.Reply.fail(REFUSED, "应用不存在");
                    }
                    if (!sign(params, appKey).equals(params.get("sign"))) {
                        return ApiStandInServer.Reply.fail(REFUSED, "签名错误");
                    }
                    return method.getValue().handle(params);
                }
            });
        }
    }

    // ---- what a test (or the world outside the app) does ----

    /** Opens an account with a password (and a bound phone when mobile is not empty). */
    public synchronized Account addAccount(String userName, String password, String mobile) {
        Account account = newAccount(userName);
        account.passwordMd5 = md5(password);
        account.mobile = mobile;
        return account;
    }

    public synchronized Account account(String userName) {
        return accounts.get(userName);
    }

    /** The last SMS code sent to the number, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<>(roleReports);
    }

    public synchronized int activationReports() {
        return activationReports;
    }

    public synchronized boolean passwordIs(String userName, String password) {
        Account account = accounts.get(userName);
        return account != null && account.passwordMd5.equals(md5(password));
    }

    // ---- the calls ----

    private ApiStandInServer.Reply activate(Map<String, String> p) {
        activationReports++;
        return ApiStandInServer.Reply.ok(null);
    }

    private ApiStandInServer.Reply enterGame(Map<String, String> p) {
        Account account = byUid(p.get("uid"));
        if (account == null || !account.userName.equals(p.get("userName"))) {
            return ApiStandInServer.Reply.fail(SESSION_INVALID, "登录已失效，请重新登录");
        }
        roleReports.add(new TreeMap<>(p));
        return ApiStandInServer.Reply.ok(null);
    }

    private ApiStandInServer.Reply sendSms(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return ApiStandInServer.Reply.fail(REFUSED, "手机号格式错误");
        }
        if ("find".equals(p.get("event")) && byMobile(mobile) == null) {
            return ApiStandInServer.Reply.fail(REFUSED, "该手机号未绑定账号");
        }
        // The six-digit code is only kept in memory for smsCode to read, and a new request
        // replaces the number's previous code; unlike the channel's service, which texts the code
        // to the phone, no message goes out here.
        smsCodes.put(mobile, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        return ApiStandInServer.Reply.ok(null);
    }

    /** Takes the code sent to the number; a code works once. */
    private boolean takeCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private ApiStandInServer.Reply oneTapLogin(Map<String, String> p) throws Exception {
        // Any non-empty token passes, and the number logged in is always simPhoneNumber; the
        // channel's service gets the number behind a one-tap token from the carrier instead, so
        // here a test chooses the number by setting that field.
        if (p.get("token").isEmpty()) {
            return ApiStandInServer.Reply.fail(REFUSED, "一键登录认证失败");
        }
        return phoneLogin(simPhoneNumber, p);
    }

    private ApiStandInServer.Reply smsLogin(Map<String, String> p) throws Exception {
        if (!takeCode(p.get("mobile"), p.get("code"))) {
            return ApiStandInServer.Reply.fail(REFUSED, "验证码错误");
        }
        return phoneLogin(p.get("mobile"), p);
    }

    /** Logs in the account bound to the number, registering one named after it when none is. */
    private ApiStandInServer.Reply phoneLogin(String mobile, Map<String, String> p) throws Exception {
        Account account = byMobile(mobile);
        boolean registered = account == null;
        if (registered) {
            account = newAccount(mobile);
            account.mobile = mobile;
        }
        return loggedIn(account, registered, p);
    }

    private ApiStandInServer.Reply tokenLogin(Map<String, String> p) throws Exception {
        Account account = accounts.get(p.get("username"));
        if (account == null) {
            account = byMobile(p.get("username"));
        }
        if (account == null || account.token == null || !account.token.equals(p.get("token"))) {
            return ApiStandInServer.Reply.fail(REFUSED, "登录已过期，请重新登录");
        }
        return loggedIn(account, false, p);
    }

    private ApiStandInServer.Reply login(Map<String, String> p) throws Exception {
        Account account = accounts.get(p.get("username"));
        if (account == null || account.passwordMd5.isEmpty() || !account.passwordMd5.equals(p.get("passwd"))) {
            return ApiStandInServer.Reply.fail(REFUSED, "账号或密码错误");
        }
        return loggedIn(account, false, p);
    }

    private ApiStandInServer.Reply checkSms(Map<String, String> p) throws Exception {
        Account account = byMobile(p.get("mobile"));
        if (account == null || !takeCode(p.get("mobile"), p.get("code"))) {
            return ApiStandInServer.Reply.fail(REFUSED, "验证码错误");
        }
        if ("resetPwd".equals(p.get("event"))) {
            String token = Long.toHexString(random.nextLong());
            resetTokens.put(token, account.userName);
            return ApiStandInServer.Reply.ok(new JSONObject().put("account", account.userName).put("token", token));
        }
        return ApiStandInServer.Reply.ok(new JSONObject().put("userAcount", account.userName)
                .put("lastLoginTime", account.lastLoginTime));
    }

    private ApiStandInServer.Reply resetPassword(Map<String, String> p) {
        Account account = accounts.get(resetTokens.remove(p.get("token")));
        if (account == null || !account.mobile.equals(p.get("mobile"))) {
            return ApiStandInServer.Reply.fail(REFUSED, "验证已过期，请重新获取验证码");
        }
        account.passwordMd5 = p.get("passwd");
        return ApiStandInServer.Reply.ok(null);
    }

    private ApiStandInServer.Reply passwordState(Map<String, String> p) throws Exception {
        Account account = accounts.get(p.get("username"));
        if (account == null) {
            return ApiStandInServer.Reply.fail(SESSION_INVALID, "登录已失效，请重新登录");
        }
        return ApiStandInServer.Reply.ok(new JSONObject().put("setState", account.passwordMd5.isEmpty() ? 0 : 1));
    }

    private ApiStandInServer.Reply updatePassword(Map<String, String> p) {
        Account account = session(p);
        if (account == null) {
            return ApiStandInServer.Reply.fail(SESSION_INVALID, "登录已失效，请重新登录");
        }
        if ("2".equals(p.get("type")) && !account.passwordMd5.equals(p.get("oldPwd"))) {
            return ApiStandInServer.Reply.fail(REFUSED, "原密码错误");
        }
        account.passwordMd5 = p.get("passwd");
        return ApiStandInServer.Reply.ok(null);
    }

    private ApiStandInServer.Reply bindMobile(Map<String, String> p) {
        Account account = session(p);
        if (account == null) {
            return ApiStandInServer.Reply.fail(SESSION_INVALID, "登录已失效，请重新登录");
        }
        if (byMobile(p.get("mobile")) != null) {
            return ApiStandInServer.Reply.fail(REFUSED, "该手机号已绑定其他账号");
        }
        if (!takeCode(p.get("mobile"), p.get("code"))) {
            return ApiStandInServer.Reply.fail(REFUSED, "验证码错误");
        }
        account.mobile = p.get("mobile");
        return ApiStandInServer.Reply.ok(null);
    }

    private ApiStandInServer.Reply realName(Map<String, String> p) throws Exception {
        Account account = accounts.get(p.get("username"));
        if (account == null || account.token == null) {
            return ApiStandInServer.Reply.fail(SESSION_INVALID, "登录已失效，请重新登录");
        }
        String idCard = p.get("idCard");
        // Only the name's length and the 18-character ID format are checked. Adulthood comes from
        // comparing the eight birth-date digits (characters 6 to 13) with today's date minus 18
        // years. The error text says a real-name service matches the name against the ID, but no
        // such check is done here.
        if (p.get("realName").length() < 2 || !idCard.matches("\\d{17}[\\dXx]")) {
            return ApiStandInServer.Reply.fail(REFUSED, "姓名与身份证号不匹配");
        }
        Calendar adultSince = Calendar.getInstance();
        adultSince.add(Calendar.YEAR, -18);
        account.idCard = idCard;
        account.adult = idCard.substring(6, 14).compareTo(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(adultSince.getTime())) <= 0;
        return ApiStandInServer.Reply.ok(new JSONObject().put("adult", account.adult ? 1 : 0));
    }

    private ApiStandInServer.Reply deviceHistory(Map<String, String> p) throws Exception {
        JSONObject list = new JSONObject();
        int index = 0;
        for (Map.Entry<String, String> login : deviceAccounts.getOrDefault(p.get("udid"), Collections.emptyMap()).entrySet()) {
            list.put(String.valueOf(index++), new JSONObject().put("userAcount", login.getKey()).put("lastLoginTime", login.getValue()));
        }
        return ApiStandInServer.Reply.ok(list);
    }

    // ---- state ----

    private Account newAccount(String userName) {
        Account account = new Account(String.valueOf(nextUid++), userName);
        accounts.put(userName, account);
        return account;
    }

    private Account byMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (!account.mobile.isEmpty() && account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    private Account byUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose current session (username and sid) the request carries. */
    private Account session(Map<String, String> p) {
        Account account = accounts.get(p.get("username"));
        return account != null && account.sid != null && account.sid.equals(p.get("sid")) ? account : null;
    }

    /** A new session and token for the account, recorded for the device; the account data as the app reads it. */
    private ApiStandInServer.Reply loggedIn(Account account, boolean registered, Map<String, String> p) throws Exception {
        account.token = Long.toHexString(random.nextLong());
        account.sid = Long.toHexString(random.nextLong());
        account.lastLoginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        deviceAccounts.computeIfAbsent(p.get("udid"), k -> new LinkedHashMap<>()).put(account.userName, account.lastLoginTime);
        boolean trueName = !account.idCard.isEmpty();
        return ApiStandInServer.Reply.ok(new JSONObject()
                .put("uid", account.uid).put("userName", account.userName).put("token", account.token)
                .put("autoLoginState", "1").put("sid", account.sid).put("isPhoneReg", registered ? "1" : "0")
                .put("buoyState", "1").put("redBagStatus", "1")
                .put("isBindMobile", !account.mobile.isEmpty()).put("mobile", account.mobile)
                .put("isTrueName", trueName).put("trueNameType", trueName ? (account.adult ? 1 : 2) : 3)
                .put("activityServer", new JSONArray().put("1").put("2")));
    }

    /** HttpManager's sign: md5 of the other fields sorted by key as k=v joined by '&', then the key. */
    static String sign(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(params).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(text.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        return md5(text + appKey);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
