// The shop server's wallet endpoints (see ShopServer): balance and its movements, withdrawals, 金润宝
// records, points, the advance-payment (预付款) account and the members one referred. State by uid.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WalletApi {

    static final int PAGE_SIZE = 10;

    /** The advance-payment account. */
    public static class Advance {
        public String password;
        public double balance;
        public double request;
        final List<Map<String, Object>> rows = new ArrayList<>();
    }

    static final Map<Integer, List<Map<String, Object>>> wallet = new ConcurrentHashMap<>();
    static final Map<Integer, List<Map<String, Object>>> withdrawals = new ConcurrentHashMap<>();
    static final Map<Integer, List<Map<String, Object>>> treasure = new ConcurrentHashMap<>();
    static final Map<Integer, List<Map<String, Object>>> points = new ConcurrentHashMap<>();
    static final Map<Integer, Advance> advances = new ConcurrentHashMap<>();

    static void register(ShopServer s) {
        s.route("api/account/money", r -> {
            Member m = r.user();
            return m == null ? ShopServer.status(400, "用户不存在") : ShopServer.ok(money(m.money));
        });
        // The withdraw password is the member's pay password.
        s.route("api/client/pay", r -> {
            Member m = r.user();
            if (m == null) return ShopServer.status(400, "用户不存在");
            if (m.payPwd.isEmpty()) return ShopServer.status(400, "请先设置支付密码");
            return m.payPwd.equals(r.param("pay")) ? ShopServer.ok(null) : ShopServer.status(400, "提现密码错误");
        });
        // Refusals are one mark then "1" (one a day) or "2" (balance too low); else the transfer's reply.
        s.route("api/client/withdraw", r -> {
            Member m = r.user();
            double amount;
            try {
                amount = Double.parseDouble(r.param("money"));
            } catch (Exception e) {
                amount = 0;
            }
            String account = r.param("user", "");
            if (m == null || amount <= 0 || account.isEmpty()) return transfer("40004", "提现失败", "：账户或金额无效");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (Map<String, Object> w : list(withdrawals, m)) {
                if (((String) w.get("time")).startsWith(today)) return "\uFEFF1";
            }
            if (amount > m.money) return "\uFEFF2";
            m.money -= amount;
            add(wallet, m, "提现", "-" + money(amount));
            add(withdrawals, m, "提现到支付宝 " + account, money(amount));
            return transfer("10000", "提现成功", "");
        });
        s.route("api/info/wallet", r -> page(wallet, r));
        s.route("api/info/d_wallet", r -> page(withdrawals, r));
        s.route("api/info/treasure", r -> page(treasure, r));
        s.route("api/account/inf", r -> {
            Member m = r.user();
            if (m == null) return ShopServer.status(400, "用户不存在");
            if (m.wid > 0) return ShopServer.status(400, "您已经绑定，无需再次绑定！");
            if (r.param("username", "").isEmpty() || r.param("password", "").isEmpty()) {
                return ShopServer.status(400, "请输入金融账户和密码");
            }
            m.wid = r.state().nextId();
            return ShopServer.status(200, "绑定成功");
        });
        s.route("api/info/contacts", r -> {
            Member me = r.state().members.get(r.param("username", ""));
            List<Member> first = new ArrayList<>();
            for (Member c : r.state().members.values()) if (me != null && MemberApi.referrer(r.state(), c) == me) first.add(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Member c : r.state().members.values()) {
                if (r.intParam("is", 1) == 1 ? first.contains(c) : first.contains(MemberApi.referrer(r.state(), c))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("photo", c.photo);
                    row.put("regist_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.regTime * 1000)));
                    row.put("type", String.valueOf(c.type));
                    rows.add(row);
                }
            }
            return ShopServer.ok(slice(rows, r.intParam("page", 1)));
        });

        s.route("old/getpointlist", r -> {
            Member m = r.user();
            if (m == null) return ShopServer.oldFail(107, "登录已过期");
            List<Map<String, Object>> all = list(points, m);
            List<Map<String, Object>> page = slice(all, r.intParam("pageNumber", 1));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("Points", points(m));
            d.put("TotalCount", all.size());
            d.put("CurrentCount", page.size());
            d.put("Data", page);
            return ShopServer.oldOk(d);
        });
        s.route("old/advanceopen", r -> {
            Member m = r.user();
            if (m == null) return ShopServer.oldFail(107, "登录已过期");
            if (r.param("password", "").isEmpty()) return ShopServer.oldFail(1, "请设置交易密码");
            if (advances.containsKey(m.uid)) return ShopServer.oldFail(1, "预付款帐户已开通");
            Advance a = new Advance();
            a.password = r.param("password");
            advances.put(m.uid, a);
            return ShopServer.oldOk(true);
        });
        s.route("old/advanceinfo", r -> {
            Member m = r.user();
            if (m == null) return ShopServer.oldFail(107, "登录已过期");
            Advance a = advances.get(m.uid);
            if (a == null) return ShopServer.oldFail(1, "未开通预付款");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("Balance", money(a.balance));
            d.put("RequestBalance", money(a.request));
            return ShopServer.oldOk(d);
        });
        s.route("old/advancedetail", r -> {
            Member m = r.user();
            if (m == null) return ShopServer.oldFail(107, "登录已过期");
            Advance a = advances.get(m.uid);
            return a == null ? ShopServer.oldFail(1, "未开通预付款") : ShopServer.oldOk(a.rows);
        });
        // The web pages: a form, then the recharge or the withdraw request (frozen until paid out).
        s.route("page/rechargerequest", r -> advancePage(r, "预付款充值", true));
        s.route("page/requestbalancedraw", r -> advancePage(r, "预付款提现", false));
        s.route("page/pointmall", r -> {
            Member m = r.user();
            return "<html><body><h3>积分商城</h3>" + (m == null ? "请先登录" : "我的积分：" + points(m)) + "</body></html>";
        });
    }

    /** Balance movements made outside the app (e.g. shop income). */
    public static void credit(Member m, String title, double amount) {
        m.money += amount;
        add(wallet, m, title, "+" + money(amount));
    }

    public static void addTreasure(Member m, String title, double amount) {
        add(treasure, m, title, money(amount));
    }

    public static void addPoints(Member m, String name, int point) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Name", name);
        row.put("HappendAt", now());
        row.put("Point", point);
        list(points, m).add(0, row);
    }

    public static int points(Member m) {
        int sum = 0;
        for (Map<String, Object> p : list(points, m)) sum += (Integer) p.get("Point");
        return sum;
    }

    /** The member's advance-payment account, or null while not opened. */
    public static Advance advance(Member m) {
        return advances.get(m.uid);
    }

    private static String advancePage(Req r, String title, boolean recharge) {
        Member m = r.user();
        Advance a = m == null ? null : advances.get(m.uid);
        String html = "<html><body><h3>" + title + "</h3>";
        if (a == null) return html + "未开通预付款</body></html>";
        double amount;
        try {
            amount = Double.parseDouble(r.param("amount"));
        } catch (Exception e) {
            return html + "<form method=\"post\"><input type=\"hidden\" name=\"sessionid\" value=\"" + m.token
                    + "\"/>金额 <input name=\"amount\"/><input type=\"submit\" value=\"确定\"/></form></body></html>";
        }
        if (amount <= 0 || !recharge && amount > a.balance - a.request) return html + "金额无效</body></html>";
        if (recharge) a.balance += amount;
        else a.request += amount;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("title", recharge ? "充值" : "提现申请");
        row.put("money", (recharge ? "+" : "-") + money(amount));
        row.put("time", now());
        a.rows.add(0, row);
        return html + "提交成功</body></html>";
    }

    private static Map<String, Object> transfer(String code, String msg, String subMsg) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("code", code);
        t.put("msg", msg);
        t.put("sub_msg", subMsg);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("alipay_fund_trans_toaccount_transfer_response", t);
        return m;
    }

    private static Object page(Map<Integer, List<Map<String, Object>>> store, Req r) {
        Member m = r.user();
        return m == null ? ShopServer.status(400, "用户不存在") : ShopServer.ok(slice(list(store, m), r.intParam("page", 1)));
    }

    private static List<Map<String, Object>> slice(List<Map<String, Object>> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    private static List<Map<String, Object>> list(Map<Integer, List<Map<String, Object>>> store, Member m) {
        return store.computeIfAbsent(m.uid, k -> new ArrayList<>());
    }

    private static void add(Map<Integer, List<Map<String, Object>>> store, Member m, String title, String money) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("title", title);
        row.put("money", money);
        row.put("time", now());
        list(store, m).add(0, row);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }
}
