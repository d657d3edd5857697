// The shop server's category endpoints (see ShopServer): goods/sorts (the category tab: all goods by page, the
// 5x area, one sort, a keyword within them) and goods/goods_list (the product list by sort, keyword, brand,
// property or import flag).
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CategoryApi {
    static final int PAGE_SIZE = 4;

    static void register(ShopServer s) {
        s.route("api/goods/sorts", req -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : req.state().list("goods")) {
                if (matches(g, "times", given(req, "times", null)) && matches(g, "cort_id", given(req, "id", null))
                        && g.get("name").getAsString().contains(given(req, "keyword", ""))) goods.add(g);
            }
            int from = Math.min(goods.size(), Math.max(0, req.intParam("page", 1) - 1) * PAGE_SIZE);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("goods", goods.subList(from, Math.min(goods.size(), from + PAGE_SIZE)));
            data.put("sort", req.state().list("sorts"));
            return ShopServer.ok(data);
        });
        s.route("api/goods/goods_list", req -> {
            String[] filters = {"cort_id", "brand_id", "property_id", "is_import"};
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : req.state().list("goods")) {
                boolean ok = g.get("name").getAsString().contains(given(req, "keyword", ""));
                for (String f : filters) ok &= matches(g, f, given(req, f, null));
                if (ok) goods.add(g);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", title(req));
            // The list banner is one fixed picture path in this stub, the same for every filter.
            data.put("banner", "banner/goods_list.png");
            data.put("goods", goods);
            return ShopServer.ok(data);
        });
    }

    /** A filter left out, empty or sent as the text "null" (the app concatenates missing extras) selects all. */
    private static String given(Req req, String name, String def) {
        String v = req.param(name);
        return v == null || v.isEmpty() || v.equals("null") ? def : v;
    }

    private static boolean matches(JsonObject g, String field, String value) {
        return value == null || g.has(field) && g.get(field).getAsString().equals(value);
    }

    private static String title(Req req) {
        String v;
        if ((v = given(req, "property_id", null)) != null) {
            for (JsonObject a : req.state().list("attributes")) if (a.get("id").getAsString().equals(v)) return a.get("name").getAsString();
        }
        if ((v = given(req, "cort_id", null)) != null) {
            for (JsonObject a : req.state().list("sorts")) if (a.get("id").getAsString().equals(v)) return a.get("name").getAsString();
        }
        if ((v = given(req, "is_import", null)) != null) return v.equals("1") ? "进口商品" : "国产商品";
        if ((v = given(req, "keyword", null)) != null) return v;
        return "全部商品";
    }
}
