// The shop server's cart and order endpoints (see ShopServer): each member's cart lines (added from the goods
// detail) and the orders made from them, with their status (1 to pay, 2 to send, 3 sent, 4 received).
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class CartApi {

    static class Line {
        int id, uid, goodsId, num;
    }

    static class Order {
        int id, uid, companyId, type = 1;
        String code, proportion, name, phone, address;
        double money;
        List<Map<String, Object>> goods = new ArrayList<>();
    }

    static final List<Line> lines = new CopyOnWriteArrayList<>();
    static final List<Order> orders = new CopyOnWriteArrayList<>();
    private static final int PAGE = 10;

    static void register(ShopServer s) {
        s.route("api/cart/add_cart", req -> {
            Member m = req.user();
            JsonObject goods = req.state().find("goods", req.intParam("goods_id", 0));
            int num = req.intParam("num", 1);
            if (m == null) return ShopServer.status(107, "请先登录");
            if (goods == null || num < 1) return ShopServer.status(1, "商品不存在");
            Line line = line(m.uid, goods.get("id").getAsInt());
            if (line == null) {
                line = new Line();
                line.id = req.state().nextId();
                line.uid = m.uid;
                line.goodsId = goods.get("id").getAsInt();
                lines.add(line);
            }
            line.num += num;
            return done("已加入购物车");
        });
        s.route("api/cart/index", req -> {
            Member m = req.user();
            if (m == null) return ShopServer.status(1, "请先登录");
            List<Line> mine = new ArrayList<>();
            for (Line l : lines) if (l.uid == m.uid) mine.add(l);
            Map<String, Object> reply = ShopServer.ok(shops(req, page(mine, req.intParam("page", 1)), false));
            reply.put("isopensale", String.valueOf(req.state().seed.get("isopensale").getAsBoolean()));
            return reply;
        });
        s.route("api/cart/sub_cart", req -> {
            List<Line> chosen = new ArrayList<>();
            for (JsonElement id : JsonParser.parseString(req.param("id", "{\"id\":[]}")).getAsJsonObject().getAsJsonArray("id")) {
                for (Line l : lines) if (l.id == id.getAsInt()) chosen.add(l);
            }
            return ShopServer.ok(shops(req, chosen, true));
        });
        s.route("api/cart/up_cart", req -> {
            Line line = byId(req.intParam("id", 0));
            int num = req.intParam("num", 0);
            if (line == null) return ShopServer.status(1, "购物车里没有这件商品");
            if (num < 1) return ShopServer.status(1, "数量至少为1");
            line.num = num;
            return done("修改成功");
        });
        s.route("api/cart/delete_cart", req -> {
            Line line = byId(req.intParam("id", 0));
            if (line == null) return ShopServer.status(1, "购物车里没有这件商品");
            lines.remove(line);
            return done("删除成功");
        });
        s.route("api/order/add_order", req -> {
            Member m = req.user();
            AddressApi.Address address = address(req.intParam("address_id", 0), m);
            if (m == null) return ShopServer.status(107, "请先登录");
            if (address == null) return ShopServer.status(1, "请选择收货地址");
            Map<Integer, Order> byShop = new LinkedHashMap<>();
            for (JsonElement e : JsonParser.parseString(req.param("arr", "{\"row\":[]}")).getAsJsonObject().getAsJsonArray("row")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject goods = req.state().find("goods", row.get("goods_id").getAsInt());
                int num = row.get("num").getAsInt();
                if (goods == null || num < 1) return ShopServer.status(1, "商品不存在");
                JsonObject company = ShopApi.company(goods.get("company_id").getAsInt());
                Order o = byShop.get(company.get("id").getAsInt());
                if (o == null) {
                    o = new Order();
                    o.id = req.state().nextId();
                    o.code = "JR" + System.currentTimeMillis() + o.id;
                    o.uid = m.uid;
                    o.companyId = company.get("id").getAsInt();
                    o.proportion = goods.get("proportion").getAsString();
                    o.name = address.name;
                    o.phone = address.phone;
                    o.address = address.province_name + " " + address.city_name + " " + address.country_name + " " + address.address;
                    byShop.put(o.companyId, o);
                }
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("goods_name", goods.get("name").getAsString());
                g.put("money", goods.get("price").getAsString());
                g.put("num", num);
                g.put("logo", goods.get("logo").getAsString());
                o.goods.add(g);
                o.money += goods.get("price").getAsDouble() * num;
                Line line = line(m.uid, goods.get("id").getAsInt());
                if (line != null) lines.remove(line);
            }
            if (byShop.isEmpty()) return ShopServer.status(1, "没有商品");
            List<String> ids = new ArrayList<>();
            for (Order o : byShop.values()) {
                orders.add(o);
                ids.add(String.valueOf(o.id));
            }
            return ShopServer.ok(ids);
        });
        // In this stub the listed orders are only checked, not paid: a success reply leaves each
        // order's type at 1 and changes no member's money.
        s.route("api/order/add_buy", req -> {
            Member m = req.user();
            for (JsonElement id : JsonParser.parseString(req.param("order_id", "{\"id\":[]}")).getAsJsonObject().getAsJsonArray("id")) {
                Order o = order(id.getAsInt());
                if (o == null || m == null || o.uid != m.uid || o.type != 1) return ShopServer.status(1, "订单不存在或已支付");
            }
            return done("订单已确认");
        });
        s.route("api/order/order_list", req -> {
            Member m = req.user();
            if (m == null) return ShopServer.status(107, "请先登录");
            return orderPage(req, m.uid, 0);
        });
        s.route("api/order/cpmpany_order_list", req -> orderPage(req, 0, req.intParam("id", -1)));
        s.route("api/order/order_type", req -> {
            Order o = order(req.intParam("id", 0));
            if (o == null) return ShopServer.status(1, "订单不存在");
            if (req.intParam("type", 0) != o.type + 1 || o.type == 4) return ShopServer.status(1, "订单状态不能这样改");
            o.type++;
            return done("操作成功");
        });
        s.route("api/order/order_show", req -> {
            Order o = order(req.intParam("id", 0));
            if (o == null) return ShopServer.status(1, "订单不存在");
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("order_code", o.code);
            order.put("name", o.name);
            order.put("phone", o.phone);
            order.put("address", o.address);
            // Freight is the fixed text 0 in this stub, whatever the goods or the address.
            order.put("freight", "0");
            order.put("money", String.format("%.2f", o.money));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order", order);
            data.put("orders", o.goods);
            return ShopServer.ok(data);
        });
    }

    /** The member's address by id. */
    private static AddressApi.Address address(int id, Member m) {
        synchronized (AddressApi.addresses) {
            for (AddressApi.Address a : AddressApi.addresses) if (a.id == id && m != null && a.uid == m.uid) return a;
        }
        return null;
    }

    private static Object done(String msg) {
        return ShopServer.status(200, msg);
    }

    private static Line line(int uid, int goodsId) {
        for (Line l : lines) if (l.uid == uid && l.goodsId == goodsId) return l;
        return null;
    }

    private static Line byId(int id) {
        for (Line l : lines) if (l.id == id) return l;
        return null;
    }

    private static Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** Lines grouped by shop; `asGoods` names each line by its goods id, as an order is made of goods. */
    private static List<Map<String, Object>> shops(Req req, List<Line> chosen, boolean asGoods) {
        Map<Integer, Map<String, Object>> byShop = new LinkedHashMap<>();
        for (Line l : chosen) {
            JsonObject goods = req.state().find("goods", l.goodsId);
            JsonObject company = ShopApi.company(goods.get("company_id").getAsInt());
            Map<String, Object> shop = byShop.get(company.get("id").getAsInt());
            if (shop == null) {
                shop = new LinkedHashMap<>();
                shop.put("id", company.get("id").getAsInt());
                shop.put("name", company.get("name").getAsString());
                shop.put("proportion", goods.get("proportion").getAsString());
                shop.put("goods", new ArrayList<Map<String, Object>>());
                byShop.put(company.get("id").getAsInt(), shop);
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", asGoods ? l.goodsId : l.id);
            g.put("goods_id", l.goodsId);
            g.put("name", goods.get("name").getAsString());
            g.put("price", goods.get("price").getAsString());
            g.put("num", l.num);
            g.put("logo", goods.get("logo").getAsString());
            ((List<Map<String, Object>>) shop.get("goods")).add(g);
        }
        return new ArrayList<>(byShop.values());
    }

    /** Orders of a member (uid) or of a shop (companyId), newest first, by the type asked ("" or 0 all). */
    private static Object orderPage(Req req, int uid, int companyId) {
        int type = req.intParam("type", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if ((uid != 0 ? o.uid != uid : o.companyId != companyId) || (type != 0 && o.type != type)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", o.id);
            row.put("order_code", o.code);
            row.put("type", String.valueOf(o.type));
            row.put("money", String.format("%.2f", o.money));
            row.put("proportion", o.proportion);
            row.put("goods", o.goods);
            out.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order", page(out, req.intParam("page", 1)));
        return ShopServer.ok(data);
    }
}
