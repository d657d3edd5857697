// The shop server's member endpoints (see ShopServer).
package shopserver;

class MemberApi {

    static void register(ShopServer s) {
    }
}
