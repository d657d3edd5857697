// The shop server's address endpoints (see ShopServer): each member's delivery addresses, and which one is the
// default (at most one; a new or edited default address takes the mark from the others).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AddressApi {
    static final List<Address> addresses = new ArrayList<>();

    static class Address {
        int id, uid, province_id, city_id, country_id, province_pid, city_pid, country_pid;
        String name, phone, coding, address, province_name, city_name, country_name, is_default;
    }

    static void register(ShopServer s) {
        s.route("api/address/address_list", req -> {
            Member m = req.user();
            if (m == null) return ShopServer.status(201, "请先登录");
            List<Address> mine = new ArrayList<>();
            synchronized (addresses) {
                for (Address a : addresses) if (a.uid == m.uid) mine.add(a);
            }
            return ShopServer.ok(mine);
        });
        s.route("api/address/address_show", req -> {
            Address a = find(req);
            return a == null ? ShopServer.status(202, "地址不存在") : ShopServer.ok(a);
        });
        s.route("api/address/add_address", req -> {
            Member m = req.user();
            if (m == null) return ShopServer.status(201, "请先登录");
            Address a = new Address();
            a.id = req.state().nextId();
            a.uid = m.uid;
            synchronized (addresses) {
                addresses.add(a);
                fill(a, req);
            }
            return reply(a, "添加成功");
        });
        s.route("api/address/up_address", req -> {
            Address a = find(req);
            if (a == null) return ShopServer.status(202, "地址不存在");
            synchronized (addresses) {
                fill(a, req);
            }
            return reply(a, "修改成功");
        });
        s.route("api/address/delete_address", req -> {
            Address a = find(req);
            if (a == null) return ShopServer.status(202, "地址不存在");
            synchronized (addresses) {
                addresses.remove(a);
            }
            return ShopServer.status(200, "删除成功");
        });
    }

    private static Address find(Req req) {
        int id = req.intParam("id", -1);
        synchronized (addresses) {
            for (Address a : addresses) if (a.id == id) return a;
        }
        return null;
    }

    private static void fill(Address a, Req req) {
        a.name = req.param("name");
        a.phone = req.param("phone");
        a.coding = req.param("coding", "");
        a.address = req.param("address");
        a.province_name = req.param("province_name");
        a.city_name = req.param("city_name");
        a.country_name = req.param("country_name");
        a.province_id = req.intParam("province_id", 0);
        a.city_id = req.intParam("city_id", 0);
        a.country_id = req.intParam("country_id", 0);
        a.province_pid = req.intParam("province_pid", 0);
        a.city_pid = req.intParam("city_pid", 0);
        a.country_pid = req.intParam("country_pid", 0);
        a.is_default = "1".equals(req.param("is_default")) ? "1" : "2";
        if (a.is_default.equals("1")) {
            for (Address o : addresses) if (o.uid == a.uid && o != a) o.is_default = "2";
        }
    }

    private static Object reply(Address a, String msg) {
        Map<String, Object> m = ShopServer.ok(a);
        m.put("msg", msg);
        return m;
    }
}
