/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API object for the
 * context and registers the app id from Contants.WEIXIN_APP_ID with it.
 */
package com.jr.jrshop.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jr.jrshop.app.Contants;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //将该appId注册到微信
        WXAPIFactory.createWXAPI(context, null).registerApp(Contants.WEIXIN_APP_ID);
    }
}
