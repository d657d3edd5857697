// The shop server's shop and alliance endpoints (see ShopServer): merchants' companies (seeded from
// "companies", with "companyDetails" and the further "allianceCompanies" of shop-data.json), the VIP fee and
// grade upgrades, opening a shop, the merchant's collections and the certification page.
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ShopApi {

    static final int PAGE_SIZE = 5;
    /** Companies by id, in id order. */
    static final Map<Integer, JsonObject> companies = new LinkedHashMap<>();
    /** Members (uid) who paid the VIP fee. */
    static final Set<Integer> feePaid = ConcurrentHashMap.newKeySet();
    /** Collections recorded by client/company. */
    public static final List<Map<String, Object>> sales = Collections.synchronizedList(new ArrayList<>());

    static void register(ShopServer s) {
        State st = s.state();
        for (JsonObject c : st.list("companies")) companies.put(c.get("id").getAsInt(), c.deepCopy());
        for (JsonObject d : st.list("companyDetails")) {
            JsonObject c = companies.get(d.get("id").getAsInt());
            for (String k : d.keySet()) c.add(k, d.get(k));
        }
        for (JsonObject c : st.list("allianceCompanies")) companies.put(c.get("id").getAsInt(), c);

        s.route("api/company/index", req -> {
            String type = req.param("type", ""), name = req.param("name", "");
            List<Object> all = new ArrayList<>();
            synchronized (companies) {
                for (JsonObject c : companies.values()) {
                    if ((type.isEmpty() || type.equals(str(c, "category"))) && str(c, "name").contains(name)) all.add(row(c));
                }
            }
            int from = (Math.max(req.intParam("page", 1), 1) - 1) * PAGE_SIZE;
            return ShopServer.ok(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
        });
        s.route("api/company/nearby", req -> {
            double lat = Double.parseDouble(req.param("lat", "x")), lng = Double.parseDouble(req.param("lng", "x"));
            List<Map<String, Object>> near = new ArrayList<>();
            synchronized (companies) {
                for (JsonObject c : companies.values()) {
                    if (!c.has("lat")) continue;
                    Map<String, Object> r = row(c);
                    r.put("km", km(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble()));
                    near.add(r);
                }
            }
            near.sort((a, b) -> Double.compare((double) a.get("km"), (double) b.get("km")));
            for (Map<String, Object> r : near) r.put("distance", String.format("%.1f", (double) r.remove("km")));
            return ShopServer.ok(near.subList(0, Math.min(10, near.size())));
        });
        s.route("api/company/company_info", req -> {
            JsonObject c = companies.get(req.intParam("id", 0));
            return c == null ? ShopServer.status(400, "店铺不存在") : info(st, c);
        });
        s.route("api/company/add_cost", req -> {
            Member m = req.user();
            if (m == null) return ShopServer.status(400, "用户不存在");
            feePaid.add(m.uid);
            return done("开通费用已支付");
        });
        s.route("api/company/vap_level", req -> {
            Member m = req.user();
            int type = req.intParam("type", 0);
            if (m == null) return ShopServer.status(400, "用户不存在");
            if (!feePaid.contains(m.uid)) return ShopServer.status(400, "请先支付开通费用");
            if (type < 2 || type > 4) return ShopServer.status(400, "会员等级错误");
            m.type = type;
            return done("升级成功");
        });
        s.route("api/company/add_company", req -> {
            Member m = req.user();
            if (m == null) return ShopServer.status(400, "用户不存在");
            if (req.param("name", "").isEmpty() || req.param("phone", "").isEmpty()) return ShopServer.status(400, "请填写店铺名称和联系电话");
            int kind = req.intParam("company_type", 3);
            if (kind != 3 && kind != 4) return ShopServer.status(400, "店铺类型错误");
            JsonObject c;
            synchronized (companies) {
                c = companies.get(m.companyId);
                if (c == null || req.intParam("id", 0) != m.companyId) {
                    c = new JsonObject();
                    c.addProperty("id", st.nextId());
                    c.addProperty("logo", "company/" + c.get("id") + ".png");
                    companies.put(c.get("id").getAsInt(), c);
                }
            }
            for (String k : new String[]{"name", "phone", "address", "ranges", "proportion", "description"}) {
                c.addProperty(k, req.param(k, ""));
            }
            c.addProperty("category", req.param("type", ""));
            c.addProperty("hours", req.param("jobs_time", ""));
            c.addProperty("type", String.valueOf(kind));
            try {
                c.addProperty("lat", Double.parseDouble(req.param("lat")));
                c.addProperty("lng", Double.parseDouble(req.param("lng")));
            } catch (Exception noPosition) {
                // the device's position is not known: the shop is not listed as nearby
            }
            m.companyId = c.get("id").getAsInt();
            m.type = kind;
            Map<String, Object> reply = info(st, c);
            reply.put("msg", "保存成功");
            return reply;
        });
        s.route("api/client/company", req -> {
            Member seller = st.members.get(req.param("sell_phone", ""));
            double money, scale;
            try {
                money = Double.parseDouble(req.param("money"));
                scale = Double.parseDouble(req.param("scale"));
            } catch (Exception e) {
                return ShopServer.status(400, "请填写金额和让利比");
            }
            if (seller == null || seller.companyId == 0) return ShopServer.status(400, "商家不存在");
            if (scale < 0.2 || scale > 1) return ShopServer.status(400, "让利比在0.2-1之间");
            if (money <= 0) return ShopServer.status(400, "请填写金额");
            Map<String, Object> sale = new LinkedHashMap<>();
            sale.put("id", st.nextId());
            sale.put("company_id", seller.companyId);
            sale.put("sell_phone", seller.username);
            sale.put("buy_phone", req.param("buy_phone", ""));
            sale.put("nickname", req.param("nickname", ""));
            sale.put("money", String.format("%.2f", money));
            sale.put("scale", req.param("scale"));
            sales.add(sale);
            return ShopServer.ok(sale);
        });
        s.route("/public/index.php/appweb/company/index", req -> {
            Member m = req.user();
            if (m == null) return "<html><body><p>用户不存在</p></body></html>";
            JsonObject c = companies.get(m.companyId);
            // The status line is always the fixed pending text, whatever the member has done,
            // where a real certification page reports the review's outcome.
            return "<html><body><h3>商家认证</h3><p>会员：" + m.username + "</p><p>店铺："
                    + (c == null ? "未开通" : str(c, "name")) + "</p><p>状态：待审核</p></body></html>";
        });
    }

    private static Map<String, Object> done(String msg) {
        Map<String, Object> r = ShopServer.ok(null);
        r.put("msg", msg);
        return r;
    }

    private static String str(JsonObject c, String key) {
        return c.has(key) ? c.get(key).getAsString() : "";
    }

    /** The shop of this id, seeded or opened here (null if none): the one list of shops every endpoint reads. */
    static JsonObject company(int id) {
        synchronized (companies) {
            return companies.get(id);
        }
    }

    /** A company as Company/index lists it. */
    private static Map<String, Object> row(JsonObject c) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", c.get("id").getAsInt());
        r.put("name", str(c, "name"));
        r.put("phone", str(c, "phone"));
        r.put("description", str(c, "description"));
        r.put("jobs_time", str(c, "hours"));
        r.put("logo", str(c, "logo"));
        r.put("company_type", str(c, "type"));
        r.put("address", str(c, "address"));
        return r;
    }

    /** company/company_info: the company and its goods. */
    private static Map<String, Object> info(State st, JsonObject c) {
        Map<String, Object> company = row(c);
        company.put("type", str(c, "category"));
        company.put("ranges", str(c, "ranges"));
        company.put("proportion", c.has("proportion") && !str(c, "proportion").isEmpty() ? str(c, "proportion") : "0.2");
        List<Object> goods = new ArrayList<>();
        for (JsonObject g : st.list("goods")) {
            if (g.get("company_id").getAsInt() != c.get("id").getAsInt()) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("name", str(g, "name"));
            r.put("num", g.get("stock").getAsInt());
            r.put("price", str(g, "price"));
            r.put("logo", str(g, "logo"));
            goods.add(r);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("company", company);
        data.put("goods", goods);
        return ShopServer.ok(data);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
