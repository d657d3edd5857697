// The shop server's cart endpoints (see ShopServer).
package shopserver;

class CartApi {

    static void register(ShopServer s) {
    }
}
