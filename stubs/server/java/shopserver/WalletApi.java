// The shop server's wallet endpoints (see ShopServer).
package shopserver;

class WalletApi {

    static void register(ShopServer s) {
    }
}
