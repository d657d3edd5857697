// Stand-in for Google App Indexing (not served by any registry): start/end of an action are accepted while
// the client is connected; nothing leaves the device.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static class AppIndexApi {
        public boolean start(GoogleApiClient client, Action action) {
            return client.isConnected() && client.hasApi(API) && action != null;
        }

        public boolean end(GoogleApiClient client, Action action) {
            return client.isConnected() && client.hasApi(API) && action != null;
        }
    }
}
