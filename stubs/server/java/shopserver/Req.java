// One request to the shop server (see ShopServer): its parameters, query and form merged.
package shopserver;

import java.util.Map;

public class Req {
    private final ShopServer server;
    public final String method;
    public final Map<String, String> params;
    public final byte[] body;
    public final String contentType;
    /** "http://host:port" as the client called it, for links to this server's pages. */
    public final String base;

    Req(ShopServer server, String method, Map<String, String> params, byte[] body, String contentType, String base) {
        this.server = server;
        this.method = method;
        this.params = params;
        this.body = body;
        this.contentType = contentType;
        this.base = base;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public State state() {
        return server.state;
    }

    /** The member the request names: by session token (old backend), uid, or username. */
    public Member user() {
        State s = server.state;
        for (String k : new String[]{"sessionid", "SessionID", "SessionId", "sessionId", "token"}) {
            Member m = s.byToken(params.get(k));
            if (m != null) return m;
        }
        Member m = s.byUid(params.get("uid"));
        return m != null ? m : s.members.get(param("username", ""));
    }
}
