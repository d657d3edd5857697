// The shop server's category endpoints (see ShopServer).
package shopserver;

class CategoryApi {

    static void register(ShopServer s) {
    }
}
