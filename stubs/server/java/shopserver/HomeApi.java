// The shop server's home endpoints (see ShopServer): the home page, its topic pages and a goods' detail.
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class HomeApi {

    private static final AtomicInteger visits = new AtomicInteger();

    static void register(ShopServer s) {
        s.route("api/index/index", req -> {
            State st = req.state();
            JsonObject index = st.seed.getAsJsonObject("index");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("point", index.get("point").getAsString());
            data.put("trader", st.list("companies").size());
            data.put("visitant", index.get("visitant").getAsInt() + visits.incrementAndGet());
            JsonObject news = null;
            for (JsonObject n : st.list("news")) {
                if (news == null || n.get("id").getAsInt() > news.get("id").getAsInt()) news = n;
            }
            data.put("news", news);
            data.put("goods", st.list("goods"));
            data.put("topics", linked(req, st.list("topics")));
            data.put("attributes", st.list("attributes"));
            data.put("advertising", linked(req, st.list("advertising")));
            return ShopServer.ok(data);
        });
        s.route("api/goods/goods_show", req -> {
            JsonObject goods = req.state().find("goods", req.intParam("id", -1));
            if (goods == null) return ShopServer.status(404, "商品不存在");
            JsonObject company = ShopApi.company(goods.get("company_id").getAsInt()).deepCopy();
            // The shop's share for this goods, which the order screen reads from the shop.
            company.add("proportion", goods.get("proportion"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("goods", goods);
            data.put("company", company);
            return ShopServer.ok(data);
        });
        // A banner's or advertising picture's page (Topic.aspx?id=N, as their links name it).
        s.route("page/topic", req -> {
            String url = "/AppShop/Topic.aspx?id=" + req.param("id", "");
            for (String list : new String[]{"topics", "advertising"}) {
                for (JsonObject t : req.state().list(list)) {
                    if (url.equals(t.get("url").getAsString())) {
                        return MemberApi.html(t.get("title").getAsString(), "<img src=\"" + req.base + "/pic/" + t.get("banner").getAsString() + "\"/>");
                    }
                }
            }
            return MemberApi.html("专题", "<p>专题不存在</p>");
        });
    }

    /** Page addresses on this server made absolute, as the app opens them in a WebView. */
    private static List<JsonObject> linked(Req req, List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            JsonObject c = o.deepCopy();
            c.addProperty("url", req.base + o.get("url").getAsString());
            out.add(c);
        }
        return out;
    }
}
