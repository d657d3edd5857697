// The shop server's shop endpoints (see ShopServer).
package shopserver;

class ShopApi {

    static void register(ShopServer s) {
    }
}
