// The shop server's home endpoints (see ShopServer).
package shopserver;

class HomeApi {

    static void register(ShopServer s) {
    }
}
