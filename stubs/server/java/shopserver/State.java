// The shop server's state (see ShopServer): members, the SMS codes it would have sent, and the catalogue
// seeded from shop-data.json. Each area's API class keeps its own further state.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class State {
    private final AtomicInteger ids = new AtomicInteger(1000);
    public final Map<String, Member> members = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final JsonObject seed;

    State() {
        try (InputStreamReader in = new InputStreamReader(
                State.class.getClassLoader().getResourceAsStream("shop-data.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("shop-data.json not found", e);
        }
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** A seed list, e.g. list("goods"); each element a JsonObject. */
    public List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = seed.getAsJsonArray(name);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject find(String list, int id) {
        for (JsonObject o : list(list)) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    public Member register(String username, String password) {
        Member m = new Member();
        m.uid = nextId();
        m.username = username;
        m.password = password;
        members.put(username, m);
        return m;
    }

    public String newToken(Member m) {
        m.token = UUID.randomUUID().toString().replace("-", "");
        return m.token;
    }

    public Member byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Member m : members.values()) if (token.equals(m.token)) return m;
        return null;
    }

    public Member byUid(String uid) {
        if (uid == null) return null;
        for (Member m : members.values()) if (uid.equals(String.valueOf(m.uid))) return m;
        return null;
    }
}
