// The shop server's address endpoints (see ShopServer).
package shopserver;

class AddressApi {

    static void register(ShopServer s) {
    }
}
