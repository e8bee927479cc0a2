/*
 * Stand-in for the lending platform's API server (http://api.app.example/service/...), which is
 * not available. Only tests and the start command start it; the app reaches it through the JVM's
 * http.proxyHost/http.proxyPort, which OkHttp honours.
 */
package lendingapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Local HTTP server on 127.0.0.1 answering the app's API addresses (the ones in URLConstants and
 * the message detail) from an in-memory store seeded from /lendingapi/seed.json. Parameters come
 * dash-separated after the address, as CMTRequestParameters.appendParameters joins them, or as the
 * body of a POST (login and register, whose typed params arrive percent-encoded). Success
 * is status "1"; a failure is status "0" with a msg; a user taken over by kickOut gets "-999".
 * Verification codes are printed on System.out in place of the SMS; codeFor reads them back.
 */
public class LendingApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    // ---------------- store ----------------
    private final Seed seed;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Set<String> kickedOut = new HashSet<>();
    private final Random random = new Random();
    private HttpServer server;
    private boolean proxySet;

    /** 种子数据，载入后即为运行中的数据 */
    static class Seed {
        Version latestVersion;
        List<UserRec> users;
        List<Bid> bids;
        List<Invest> investments;
        List<Map<String, String>> banks;
        List<Message> messages;
    }

    static class Version {
        String versionName, versionNum, versionDate, url, versionDesc;
        /** 有新版本时返回的状态：2 可选更新，3 强制更新 */
        String versionStatus;
    }

    static class UserRec {
        String userId, mobileNo, password;
        double balance;
        String realNameState, bankStatus, payPwdStatus, pwdStatus;
        List<Ticket> tickets = new ArrayList<>();
    }

    static class Ticket {
        String id, rate, details;
    }

    static class Bid {
        String bidId, bidTitle, bidNumber, bidType, status, apr, period, repayType, platformType;
        long amount;
        /** 投资中的标从服务启动起可投的小时数 */
        int openHours;
        /** 流标的标：流标日在几天前 */
        int auditDaysAgo;
        transient long closeAt;
    }

    static class Invest {
        String investId, bidId, userId;
        long amount;
        /** 种子里的投资时间：几天前的几点 */
        int daysAgo;
        String clock;
        String time;
    }

    static class Message {
        String id, msgTitle, msgDate, msg;
        transient Set<String> readBy = new HashSet<>();
    }

    public LendingApiServer() {
        InputStream in = LendingApiServer.class.getResourceAsStream("/lendingapi/seed.json");
        seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        long now = System.currentTimeMillis();
        for (Bid bid : seed.bids) {
            bid.closeAt = now + bid.openHours * 3600_000L;
        }
        for (Invest invest : seed.investments) {
            invest.time = format(DAY, daysFromToday(-invest.daysAgo)) + " " + invest.clock;
        }
    }

    // ---------------- lifecycle and test hooks ----------------

    /** Binds 127.0.0.1 on a free port and returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/service", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** Starts a server and points the JVM's HTTP proxy properties at it. */
    public static LendingApiServer startAsProxy() throws IOException {
        LendingApiServer lendingApiServer = new LendingApiServer();
        int port = lendingApiServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        lendingApiServer.proxySet = true;
        return lendingApiServer;
    }

    /** Stops the server and clears the proxy properties if startAsProxy set them. */
    public void stop() {
        server.stop(0);
        if (proxySet) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxySet = false;
        }
    }

    /** The last verification code sent to the phone (any type), or null. */
    public synchronized String codeFor(String phone) {
        return lastCodes.get(phone);
    }

    /** Sets the latest version and the versionStatus answered to older apps (2 optional, 3 forced). */
    public synchronized void setLatestVersion(String versionName, String versionStatus) {
        seed.latestVersion.versionName = versionName;
        seed.latestVersion.versionStatus = versionStatus;
    }

    /** The account logs in on another device: its requests answer "-999" until it logs in again. */
    public synchronized void kickOut(String phone) {
        // In this stub a takeover happens only through this call. In the real service the status
        // "-999" follows a login on another device, but here logging in elsewhere never kicks
        // anyone out.
        kickedOut.add(userByPhone(phone).userId);
    }

    public static void main(String[] args) throws IOException {
        int port = new LendingApiServer().start();
        System.out.println("Lending API server on 127.0.0.1:" + port
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }

    // ---------------- HTTP ----------------

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath()
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String userId = exchange.getRequestHeaders().getFirst("userId");
        Map<String, Object> answer;
        try {
            answer = path.startsWith("/service/") ? answer(path.substring("/service/".length()), userId) : null;
        } catch (RuntimeException e) {
            answer = fail("参数错误");
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        if (answer != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * @param address e.g. "user/login/13800000001-abc123": the route is the first two segments,
     *                the rest is the parameter text
     * @return null for an unknown address
     */
    private synchronized Map<String, Object> answer(String address, String userId) {
        int slash = address.indexOf('/', address.indexOf('/') + 1);
        String route = slash < 0 ? address : address.substring(0, slash);
        String arg = slash < 0 ? "" : address.substring(slash + 1);
        String[] p = arg.split("-");
        boolean signsIn = route.equals("user/login") || route.equals("user/loginByCode")
                || route.equals("user/register") || route.equals("user/sendCode");
        if (!signsIn && userId != null && kickedOut.contains(userId)) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("status", "-999");
            map.put("msg", "此账号已在其它设备登录");
            return map;
        }
        switch (route) {
            case "user/login":
                return passwordLogin(p[0], decode(p[1]));
            case "user/loginByCode":
                return codeLogin(p[0], p[1]);
            case "user/sendCode":
                return sendCode(p[0], p[1]);
            case "user/register":
                return register(p);
            case "user/resetGesture":
                return resetGesture(p[0], p[1]);
            case "user/bindBankCard":
                return bindBankCard(p);
            case "user/accountInfo":
                return accountInfo(p[0]);
            case "user/mineInfo":
                return mineInfo(p[0]);
            case "bid/list":
                return bidList(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
            case "bid/detail":
                return bidDetail(p[0]);
            case "bid/investRecords":
                return investRecords(p[0], p[1], p[2], Integer.parseInt(p[3]), Integer.parseInt(p[4]));
            case "invest/confirm":
                return confirm(p[0], p[1]);
            case "invest/buy":
                return buy(arg.split("-", 3));
            case "invest/myList":
                return myList(p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]), p[3]);
            case "bank/list":
                return with(ok(), "recordList", seed.banks);
            case "app/version":
                return version(arg.split("&")[0]);
            case "news/getNewsDetail":
                return newsDetail(arg, userId);
            default:
                return null;
        }
    }

    // ---------------- user ----------------

    private Map<String, Object> passwordLogin(String phone, String password) {
        UserRec user = userByPhone(phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!user.password.equals(password)) {
            return fail("密码错误");
        }
        return signIn(user);
    }

    private Map<String, Object> codeLogin(String phone, String code) {
        UserRec user = userByPhone(phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!useCode(phone, "7", code)) {
            return fail("验证码错误");
        }
        return signIn(user);
    }

    /** type: 0 注册，4 绑卡，6 重置手势密码，7 验证码登录 */
    private Map<String, Object> sendCode(String phone, String type) {
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确手机号");
        }
        boolean registered = userByPhone(phone) != null;
        if ("0".equals(type) && registered) {
            return fail("该手机号已注册");
        }
        if (("6".equals(type) || "7".equals(type)) && !registered) {
            return fail("该手机号未注册");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone + "-" + type, code);
        lastCodes.put(phone, code);
        // This stub prints the code on standard output for codeFor and tests to read, where the
        // real service sends it to the phone by SMS.
        System.out.println("[短信] " + phone + " 验证码(类型" + type + ")：" + code);
        return with(ok(), "msg", "验证码已发送");
    }

    /** 手机号-验证码-邀请码-000000-密码&000000&000000 */
    private Map<String, Object> register(String[] p) {
        String phone = p[0];
        String password = decode(p[4].split("&")[0]);
        if (userByPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (!password.matches("[a-zA-Z0-9]{6,12}")) {
            return fail("密码为6-12位数字或字母");
        }
        if (!useCode(phone, "0", decode(p[1]))) {
            return fail("验证码错误");
        }
        UserRec user = new UserRec();
        user.userId = String.valueOf(seed.users.stream().mapToInt(u -> Integer.parseInt(u.userId)).max().orElse(1000) + 1);
        user.mobileNo = phone;
        user.password = password;
        user.realNameState = "0";
        user.bankStatus = "0";
        user.payPwdStatus = "0";
        user.pwdStatus = "1";
        seed.users.add(user);
        return signIn(user);
    }

    private Map<String, Object> resetGesture(String phone, String code) {
        return useCode(phone, "6", code) ? ok() : fail("验证码错误");
    }

    /** userId-姓名-身份证号-银行卡号-开户银行-手机号-验证码 */
    private Map<String, Object> bindBankCard(String[] p) {
        UserRec user = userById(p[0]);
        if (user == null) {
            return fail("用户不存在");
        }
        if (!p[3].matches("\\d{12,19}")) {
            return fail("请输入正确银行卡号");
        }
        if (seed.banks.stream().noneMatch(bank -> bank.get("bankName").equals(p[4]))) {
            return fail("请选择开户银行");
        }
        if (!useCode(p[5], "4", p[6])) {
            return fail("验证码错误");
        }
        user.realNameState = "1";
        user.bankStatus = "1";
        return ok();
    }

    private Map<String, Object> accountInfo(String userId) {
        UserRec user = userById(userId);
        if (user == null) {
            return fail("用户不存在");
        }
        Map<String, Object> map = ok();
        map.put("isRealName", user.realNameState);
        map.put("isBankAccountVerified", user.bankStatus);
        map.put("havePassword", user.pwdStatus);
        map.put("havePayPassword", user.payPwdStatus);
        return map;
    }

    /** 在投金额为投资中、已满标、还款中的标上的投资之和 */
    private Map<String, Object> mineInfo(String userId) {
        UserRec user = userById(userId);
        if (user == null) {
            return fail("用户不存在");
        }
        long invested = 0;
        for (Invest invest : seed.investments) {
            if (invest.userId.equals(userId) && isHolding(bidById(invest.bidId))) {
                invested += invest.amount;
            }
        }
        long unread = seed.messages.stream().filter(m -> !m.readBy.contains(userId)).count();
        Map<String, Object> map = ok();
        map.put("mobile", user.mobileNo);
        map.put("newsCount", String.valueOf(unread));
        map.put("financialAssets", money(invested));
        map.put("balance", money(user.balance));
        map.put("ticketList", user.tickets);
        return map;
    }

    // ---------------- bids ----------------

    /** 按 bidId 从新到旧，从 start 起取 count 条 */
    private Map<String, Object> bidList(int start, int count) {
        List<Bid> bids = new ArrayList<>(seed.bids);
        bids.sort(Comparator.comparingLong((Bid b) -> Long.parseLong(b.bidId)).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Bid bid : page(bids, start, start + count)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bidId", bid.bidId);
            item.put("status", bid.status);
            item.put("bidType", bid.bidType);
            item.put("bidTitle", bid.bidTitle);
            item.put("bidNumber", bid.bidNumber);
            item.put("apr", bid.apr);
            item.put("period", bid.period);
            item.put("repayType", bid.repayType);
            items.add(item);
        }
        return with(ok(), "bids", items);
    }

    /** 标的详情，最先、最后、最大一笔投资由已存的投资得出 */
    private Map<String, Object> bidDetail(String bidId) {
        Bid bid = bidById(bidId);
        if (bid == null) {
            return fail("标的不存在");
        }
        List<Invest> invests = investsOf(bid);
        long invested = invests.stream().mapToLong(i -> i.amount).sum();
        Map<String, Object> bids = new LinkedHashMap<>();
        bids.put("bidId", bid.bidId);
        bids.put("bidTitle", bid.bidTitle);
        bids.put("bidNumber", bid.bidNumber);
        bids.put("bidType", bid.bidType);
        bids.put("bidStatus", bid.status);
        bids.put("amount", String.valueOf(bid.amount));
        bids.put("leftAmount", String.valueOf(bid.amount - invested));
        bids.put("loanSchedule", String.valueOf(invested * 100 / bid.amount));
        bids.put("apr", bid.apr);
        bids.put("period", bid.period);
        bids.put("repayType", bid.repayType);
        bids.put("platformType", bid.platformType);
        bids.put("minInvestAmount", String.valueOf(step(bid)));
        if ("2".equals(bid.status)) {
            bids.put("serverTime", String.valueOf(Math.max(0, (bid.closeAt - System.currentTimeMillis()) / 1000)));
        }
        if ("-4".equals(bid.status)) {
            bids.put("auditTime", format(DAY, daysFromToday(-bid.auditDaysAgo)));
        }
        String fullDate = fullDate(bid, invests);
        if (fullDate != null) {
            bids.put("realInvestExpireTime", fullDate);
            bids.put("repaymentTime", repaymentDate(bid, invests));
        }
        Map<String, Object> first = new LinkedHashMap<>();
        Map<String, Object> last = new LinkedHashMap<>();
        Map<String, Object> max = new LinkedHashMap<>();
        if (!invests.isEmpty()) {
            Invest f = invests.get(0);
            Invest l = invests.get(invests.size() - 1);
            Invest m = largest(invests);
            first.put("firstInvestAmount", (double) f.amount);
            first.put("firstInvestId", Integer.parseInt(f.investId));
            first.put("firstInvestUserId", Integer.parseInt(f.userId));
            last.put("lastInvestAmount", (double) l.amount);
            last.put("lastInvestId", Integer.parseInt(l.investId));
            last.put("lastInvestUserId", Integer.parseInt(l.userId));
            max.put("maxInvestAmount", String.valueOf(m.amount));
            max.put("maxInvestUserId", m.userId);
        }
        Map<String, Object> map = ok();
        map.put("bid", bids);
        map.put("firstInverst", first);
        map.put("lastInvest", last);
        map.put("maxInvest", max);
        return map;
    }

    /**
     * @param investorId "0" for every investor, otherwise only that user's investments
     * @param sortType   "1" earliest first, "3" largest first, otherwise latest first
     */
    private Map<String, Object> investRecords(String bidId, String investorId, String sortType, int start, int count) {
        Bid bid = bidById(bidId);
        if (bid == null) {
            return fail("标的不存在");
        }
        List<Invest> invests = investsOf(bid);
        Invest first = invests.isEmpty() ? null : invests.get(0);
        Invest last = invests.isEmpty() ? null : invests.get(invests.size() - 1);
        Invest max = invests.isEmpty() ? null : largest(invests);
        List<Invest> shown = new ArrayList<>();
        for (Invest invest : invests) {
            if ("0".equals(investorId) || invest.userId.equals(investorId)) {
                shown.add(invest);
            }
        }
        if ("3".equals(sortType)) {
            shown.sort(Comparator.comparingLong((Invest i) -> i.amount).reversed());
        } else if (!"1".equals(sortType)) {
            shown.sort(Comparator.comparing((Invest i) -> i.time).thenComparing(i -> Long.parseLong(i.investId)).reversed());
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Invest invest : page(shown, start, start + count)) {
            List<String> marks = new ArrayList<>();
            if (invest == max) {
                marks.add("max");
            }
            if (invest == first) {
                marks.add("first");
            }
            if (invest == last) {
                marks.add("last");
            }
            String mobile = userById(invest.userId).mobileNo;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("iTime", invest.time);
            item.put("iMobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
            item.put("iAmount", money(invest.amount));
            item.put("identificateur", marks);
            items.add(item);
        }
        return with(ok(), "investList", items);
    }

    // ---------------- investing ----------------

    private Map<String, Object> confirm(String bidId, String userId) {
        Bid bid = bidById(bidId);
        UserRec user = userById(userId);
        if (bid == null || user == null) {
            return fail(bid == null ? "标的不存在" : "用户不存在");
        }
        Map<String, Object> confirmMap = new LinkedHashMap<>();
        confirmMap.put("bidTitle", bid.bidTitle);
        confirmMap.put("leftAmount", String.valueOf(left(bid)));
        confirmMap.put("balance", user.balance);
        confirmMap.put("period", bid.period);
        confirmMap.put("apr", bid.apr);
        Map<String, Object> map = ok();
        map.put("confirmMap", confirmMap);
        map.put("ticketList", user.tickets);
        return map;
    }

    /**
     * p: bidId, userId, "金额&加息券id&现金券id" (id "-1" for none). The amount must be a whole
     * number within the investable amount and the balance, in steps of the bid's minimum unless it
     * takes the whole remainder. A chosen coupon is used up; a bid with nothing left becomes full.
     */
    private Map<String, Object> buy(String[] p) {
        Bid bid = bidById(p[0]);
        UserRec user = userById(p[1]);
        String[] parts = p[2].split("&");
        if (bid == null || user == null) {
            return fail(bid == null ? "标的不存在" : "用户不存在");
        }
        if (!"2".equals(bid.status)) {
            return fail("该标的已售罄");
        }
        if (!"1".equals(user.bankStatus)) {
            return fail("请先完成认证绑卡");
        }
        long amount = Long.parseLong(parts[0]);
        long left = left(bid);
        int step = step(bid);
        if (amount < 1) {
            return fail("请输入正确的投资金额");
        }
        if (amount > left) {
            return fail("投资金额大于可投金额，可投金额为：" + left);
        }
        if (amount != left && amount % step != 0) {
            return fail(step + "元起投，" + step + "元的倍数递增");
        }
        if (amount > user.balance) {
            return fail("余额不足请充值");
        }
        if (!"-1".equals(parts[1])) {
            Ticket ticket = user.tickets.stream().filter(t -> t.id.equals(parts[1])).findFirst().orElse(null);
            if (ticket == null) {
                return fail("加息券不可用");
            }
            user.tickets.remove(ticket);
        }
        user.balance -= amount;
        Invest invest = new Invest();
        invest.investId = String.valueOf(seed.investments.stream().mapToLong(i -> Long.parseLong(i.investId)).max().orElse(3000) + 1);
        invest.bidId = bid.bidId;
        invest.userId = user.userId;
        invest.amount = amount;
        invest.time = format(TIME, new Date());
        seed.investments.add(invest);
        if (amount == left) {
            bid.status = "3";
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("amount", String.valueOf(amount));
        data.put("bidTitle", bid.bidTitle);
        return with(ok(), "data", data);
    }

    /**
     * The user's investments, latest first, entries start to end (exclusive). type "0" holding
     * (bids open, full or repaying), "2" settled (repaid or lost), "1" reservations (none held).
     */
    private Map<String, Object> myList(String userId, int start, int end, String type) {
        List<Invest> mine = new ArrayList<>();
        for (Invest invest : seed.investments) {
            Bid bid = bidById(invest.bidId);
            boolean settled = "5".equals(bid.status) || "-4".equals(bid.status);
            if (invest.userId.equals(userId)
                    && (("0".equals(type) && isHolding(bid)) || ("2".equals(type) && settled))) {
                mine.add(invest);
            }
        }
        mine.sort(Comparator.comparing((Invest i) -> i.time).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Invest invest : page(mine, start, end)) {
            Bid bid = bidById(invest.bidId);
            double interest = "-4".equals(bid.status) ? 0
                    : invest.amount * Double.parseDouble(bid.apr) / 100 * Double.parseDouble(bid.period) / 360;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bidId", bid.bidId);
            item.put("investId", invest.investId);
            item.put("bidTitle", bid.bidTitle);
            item.put("bidNumber", bid.bidNumber);
            item.put("bidType", bid.bidType);
            item.put("period", bid.period);
            item.put("expireDays", String.valueOf(expireDays(bid)));
            item.put("amount", String.valueOf(invest.amount));
            item.put("receiveInterest", money(interest));
            item.put("bidStatus", bid.status);
            items.add(item);
        }
        return with(ok(), "datas", items);
    }

    // ---------------- app ----------------

    private Map<String, Object> version(String appVersion) {
        Version latest = seed.latestVersion;
        Map<String, Object> map = ok();
        map.put("versionName", latest.versionName);
        map.put("versionNum", latest.versionNum);
        map.put("versionDate", latest.versionDate);
        map.put("url", latest.url);
        map.put("versionDesc", latest.versionDesc);
        map.put("versionStatus", compareVersions(appVersion, latest.versionName) < 0 ? latest.versionStatus : "1");
        return map;
    }

    /** 消息详情：msg 为正文；带 userId 请求头时记为该用户已读 */
    private Map<String, Object> newsDetail(String id, String userId) {
        Message message = seed.messages.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
        if (message == null) {
            return fail("消息不存在");
        }
        if (userId != null && !userId.isEmpty()) {
            message.readBy.add(userId);
        }
        String[] ymd = message.msgDate.split("-");
        Map<String, Object> map = ok();
        map.put("msgTitle", message.msgTitle);
        map.put("msgDate", message.msgDate);
        map.put("msgDateChinese", ymd[0] + "年" + ymd[1] + "月" + ymd[2] + "日");
        map.put("msg", message.msg);
        return map;
    }

    // ---------------- helpers ----------------

    private Map<String, Object> signIn(UserRec user) {
        kickedOut.remove(user.userId);
        Map<String, Object> map = ok();
        map.put("userId", user.userId);
        map.put("mobileNo", user.mobileNo);
        map.put("realNameState", user.realNameState);
        map.put("payPwdStatus", user.payPwdStatus);
        map.put("pwdStatus", user.pwdStatus);
        map.put("bankStatus", user.bankStatus);
        return map;
    }

    /** A code is good once, for the phone and type it was sent for. */
    private boolean useCode(String phone, String type, String code) {
        return code.equals(codes.get(phone + "-" + type)) && codes.remove(phone + "-" + type) != null;
    }

    private UserRec userByPhone(String phone) {
        return seed.users.stream().filter(u -> u.mobileNo.equals(phone)).findFirst().orElse(null);
    }

    private UserRec userById(String userId) {
        return seed.users.stream().filter(u -> u.userId.equals(userId)).findFirst().orElse(null);
    }

    private Bid bidById(String bidId) {
        return seed.bids.stream().filter(b -> b.bidId.equals(bidId)).findFirst().orElse(null);
    }

    /** The bid's investments, earliest first. */
    private List<Invest> investsOf(Bid bid) {
        List<Invest> invests = new ArrayList<>();
        for (Invest invest : seed.investments) {
            if (invest.bidId.equals(bid.bidId)) {
                invests.add(invest);
            }
        }
        invests.sort(Comparator.comparing((Invest i) -> i.time).thenComparing(i -> Long.parseLong(i.investId)));
        return invests;
    }

    /** The largest investment; of equal ones, the earliest. */
    private static Invest largest(List<Invest> invests) {
        Invest max = invests.get(0);
        for (Invest invest : invests) {
            if (invest.amount > max.amount) {
                max = invest;
            }
        }
        return max;
    }

    private long left(Bid bid) {
        return bid.amount - investsOf(bid).stream().mapToLong(i -> i.amount).sum();
    }

    /** Minimum and step of an investment: 10 on platform type "1", otherwise 100. */
    private static int step(Bid bid) {
        return "1".equals(bid.platformType) ? 10 : 100;
    }

    private static boolean isHolding(Bid bid) {
        return "2".equals(bid.status) || "3".equals(bid.status) || "4".equals(bid.status);
    }

    /** Day the bid became full (its last investment), or null if it is not full. */
    private static String fullDate(Bid bid, List<Invest> invests) {
        boolean full = "3".equals(bid.status) || "4".equals(bid.status) || "5".equals(bid.status);
        return full && !invests.isEmpty() ? invests.get(invests.size() - 1).time.substring(0, 10) : null;
    }

    private static String repaymentDate(Bid bid, List<Invest> invests) {
        return format(DAY, plusDays(parse(fullDate(bid, invests)), Integer.parseInt(bid.period)));
    }

    /** Days until repayment: the period while open, the days left once full, 0 when settled. */
    private long expireDays(Bid bid) {
        if ("2".equals(bid.status)) {
            return Long.parseLong(bid.period);
        }
        if (!isHolding(bid)) {
            return 0;
        }
        long millis = parse(repaymentDate(bid, investsOf(bid))).getTime() - daysFromToday(0).getTime();
        return Math.max(0, millis / 86400_000L);
    }

    private static int compareVersions(String a, String b) {
        int[] x = Arrays.stream(a.split("\\.")).mapToInt(Integer::parseInt).toArray();
        int[] y = Arrays.stream(b.split("\\.")).mapToInt(Integer::parseInt).toArray();
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? x[i] : 0, i < y.length ? y[i] : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static <T> List<T> page(List<T> list, int start, int end) {
        int from = Math.min(Math.max(start, 0), list.size());
        return list.subList(from, Math.max(from, Math.min(end, list.size())));
    }

    private static Map<String, Object> ok() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", "1");
        map.put("msg", "成功");
        return map;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", "0");
        map.put("msg", msg);
        return map;
    }

    private static Map<String, Object> with(Map<String, Object> map, String key, Object value) {
        map.put(key, value);
        return map;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** Midnight today plus the given days. */
    private static Date daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return plusDays(calendar.getTime(), days);
    }

    private static Date plusDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** One param as CMTRequestParameters.encodeParameter sent it. */
    private static String decode(String param) {
        return URLDecoder.decode(param, StandardCharsets.UTF_8);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    private static Date parse(String day) {
        try {
            return new SimpleDateFormat(DAY, Locale.ROOT).parse(day);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
    }
}
