// The shop server's account endpoints (see ShopServer).
package shopserver;

class AccountApi {

    static void register(ShopServer s) {
    }
}
