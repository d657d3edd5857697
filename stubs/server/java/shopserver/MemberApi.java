// The shop server's member endpoints (see ShopServer): the 我 tab's dashboard (Setup/index), avatar and profile,
// the points lottery, the old backend's getMember, the favourites and referral pages, the help / announcement pages.
package shopserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

public class MemberApi {
    static final String[] GRADES = {"", "消费贵宾", "金润商家", "个人商家", "品牌商家"};
    static final int LOTTERY_COST = 10;
    static final int[] PRIZES = {0, 0, 5, 10, 20, 50};

    static final Map<Integer, String> phones = new ConcurrentHashMap<>();
    public static final Map<Integer, List<Integer>> favorites = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    static void register(ShopServer s) {
        s.route("api/setup/index", r -> {
            Member m = r.user();
            if (m == null) return status(400, "用户不存在");
            Map<String, Object> info = new HashMap<>();
            info.put("money", money(m.money));
            info.put("ingots", money(treasure(m, false)));
            info.put("total_ingots", money(treasure(m, true)));
            info.put("total_money", money(income(m, null)));
            Map<String, Object> infos = new HashMap<>();
            infos.put("photo", m.photo.isEmpty() ? null : m.photo);
            infos.put("phone", phones.get(m.uid));
            Map<String, Object> data = new HashMap<>();
            data.put("info", info);
            data.put("infos", infos);
            data.put("num", money(income(m, new SimpleDateFormat("yyyy-MM-dd").format(new Date()))));
            data.put("integral", String.valueOf(WalletApi.points(m)));
            return ok(data);
        });
        s.route("api/setup/photo", r -> {
            Member m = r.user();
            if (m == null) return status(400, "用户不存在");
            byte[] image;
            try {
                image = Base64.getDecoder().decode(r.param("photo", ""));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            // In this stub the upload is only checked for a PNG or JPEG signature and is not
            // stored; m.photo just gets a new path under avatar/.
            boolean png = image.length > 8 && image[0] == (byte) 0x89 && image[1] == 'P';
            boolean jpeg = image.length > 3 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8;
            if (!png && !jpeg) return status(400, "请选择图片");
            m.photo = "avatar/" + m.uid + "_" + r.state().nextId() + (png ? ".png" : ".jpg");
            return status(200, "头像已更新");
        });
        s.route("api/setup/update", r -> {
            Member m = r.user();
            if (m == null) return status(400, "用户不存在");
            String phone = r.param("phone", "");
            if (!phone.matches("1\\d{10}")) return status(400, "请输入正确的手机号");
            phones.put(m.uid, phone);
            return status(200, "保存成功");
        });
        s.route("api/setup/lottery", r -> {
            Member m = r.user();
            if (m == null) return status(400, "用户不存在");
            if (WalletApi.points(m) < LOTTERY_COST) return status(400, "积分不足" + LOTTERY_COST + "，无法抽奖");
            int prize = PRIZES[random.nextInt(PRIZES.length)];
            WalletApi.addPoints(m, "积分抽奖", prize - LOTTERY_COST);
            return status(200, (prize > 0 ? "恭喜抽中" + prize + "积分" : "未中奖") + "，剩余积分" + WalletApi.points(m));
        });
        s.route("old/getmember", r -> {
            Member m = r.user();
            if (m == null) return ShopServer.oldFail(107, "登录已过期，请重新登录");
            Map<String, Object> d = new HashMap<>();
            d.put("UID", String.valueOf(m.uid));
            d.put("picture", m.photo.isEmpty() ? "" : r.base + "/pic/" + m.photo);
            d.put("GradeId", String.valueOf(m.type));
            d.put("GradeName", GRADES[m.type]);
            d.put("RealName", m.nickname.isEmpty() ? m.username : m.nickname);
            d.put("WaitPayCount", String.valueOf(orders(m, 1)));
            d.put("WaitFinishCount", String.valueOf(orders(m, 3)));
            d.put("IsOpenBalance", advanceBalance(m) != null);
            d.put("Balance", money(advanceBalance(m) == null ? 0 : advanceBalance(m)));
            d.put("Points", String.valueOf(WalletApi.points(m)));
            // In this stub couponsCount is always 0 and EnableAppShake is always true, whatever
            // the member.
            d.put("couponsCount", "0");
            d.put("EnableAppShake", true);
            return ShopServer.oldOk(d);
        });
        s.route("page/memberfavorites", r -> {
            Member m = r.state().byToken(r.param("sessionid"));
            if (m == null) return html("我的收藏", "<p>请先登录</p>");
            StringBuilder sb = new StringBuilder();
            for (int id : favorites.getOrDefault(m.uid, new ArrayList<>())) {
                JsonObject g = r.state().find("goods", id);
                if (g != null) sb.append("<li>").append(g.get("name").getAsString()).append("</li>");
            }
            return html("我的收藏", sb.length() == 0 ? "<p>暂无收藏</p>" : "<ul>" + sb + "</ul>");
        });
        s.route("page/myreferral", r -> {
            Member m = r.state().byToken(r.param("sessionid"));
            if (m == null) return html("我的推广", "<p>请先登录</p>");
            StringBuilder sb = new StringBuilder();
            for (Member c : r.state().members.values()) {
                if (referrer(r.state(), c) == m) sb.append("<li>").append(c.username).append("</li>");
            }
            return html("我的推广", "<p>我的推荐码：" + m.username + "</p>" + (sb.length() == 0 ? "<p>暂无推荐的会员</p>" : "<ul>" + sb + "</ul>"));
        });
        s.route("/index.php/web/notice/index", r -> html("帮助中心",
                "<p>积分抽奖每次消耗" + LOTTERY_COST + "积分。客服热线：10086</p>"));
        s.route("/index.php/web/news/index", r -> {
            StringBuilder sb = new StringBuilder();
            for (JsonObject n : r.state().list("news")) sb.append("<li>").append(n.get("title").getAsString()).append("</li>");
            return html("平台公告", "<ul>" + sb + "</ul>");
        });
        s.route("/index.php/web/news/show", r -> {
            JsonObject n = r.state().find("news", r.intParam("id", 0));
            return html("平台公告", n == null ? "<p>公告不存在</p>" : "<h4>" + n.get("title").getAsString() + "</h4>");
        });
    }

    /** The member who referred c: the one whose username, or else whose phone, c gave as pull_phone. */
    static Member referrer(State st, Member c) {
        Member by = st.members.get(c.pullPhone);
        if (by != null || c.pullPhone.isEmpty()) return by;
        for (Member m : st.members.values()) if (c.pullPhone.equals(phones.get(m.uid))) return m;
        return null;
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    // Figures kept by the other areas' APIs.

    private static double treasure(Member m, boolean gainsOnly) {
        return sum(WalletApi.treasure.get(m.uid), gainsOnly, null);
    }

    /** Income credited to the wallet, on the given day ("yyyy-MM-dd") or in all. */
    private static double income(Member m, String day) {
        return sum(WalletApi.wallet.get(m.uid), true, day);
    }

    private static double sum(List<Map<String, Object>> rows, boolean gainsOnly, String day) {
        double sum = 0;
        for (Map<String, Object> row : rows == null ? new ArrayList<Map<String, Object>>() : rows) {
            double v = Double.parseDouble(String.valueOf(row.get("money")));
            if ((!gainsOnly || v > 0) && (day == null || String.valueOf(row.get("time")).startsWith(day))) sum += v;
        }
        return sum;
    }

    private static int orders(Member m, int type) {
        int n = 0;
        for (CartApi.Order o : CartApi.orders) if (o.uid == m.uid && o.type == type) n++;
        return n;
    }

    private static Double advanceBalance(Member m) {
        return WalletApi.advance(m) == null ? null : WalletApi.advance(m).balance;
    }
}
