// Stand-in for the Meiqia customer-service SDK (not served by any registry): it keeps the app key and the
// client's details locally and reports success; MQConversationActivity shows them.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnInitCallBackOn;

import java.util.HashMap;
import java.util.Map;

public class MQManager {

    private static MQManager instance;
    private static String appKey;
    private final Map<String, String> clientInfo = new HashMap<String, String>();

    public static void init(Context context, String key, OnInitCallBackOn callback) {
        appKey = key;
        if (callback != null) callback.onSuccess();
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) instance = new MQManager();
        return instance;
    }

    public void setClientInfo(Map<String, String> info, OnClientInfoCallback callback) {
        if (appKey == null) {
            callback.onFailure(-1, "not initialized");
            return;
        }
        clientInfo.putAll(info);
        callback.onSuccess();
    }

    public Map<String, String> getClientInfo() {
        return clientInfo;
    }
}
