/*
 * Turns each custom push message into a stored message row, then posts an event so that listeners
 * can refresh. It reads the title and content from the intent extras and the target user from the
 * extras JSON, stamps the row with status 0 and the current time, saves it, and posts
 * ReceiveMessageEvent only after the save.
 */
package com.jr.jrshop.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jr.jrshop.database.tMessage;
import com.jr.jrshop.events.ReceiveMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息存为未读的 tMessage；附加字段 userId 指定会员，没有则发给所有人（"0"）。
 */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only custom-message broadcasts are handled; any other action returns at once.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        tMessage msg = new tMessage();
        msg.title = bundle.getString(JPushInterface.EXTRA_TITLE);
        msg.content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // The default is set before parsing, so missing or malformed extras leave "0" in place.
        msg.userId = "0";
        try {
            msg.userId = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)).optString("userId", "0");
        } catch (Exception e) {
            // 没有附加字段
        }
        msg.status = 0;
        msg.createTime = System.currentTimeMillis();
        msg.save();
        EventBus.getDefault().post(new ReceiveMessageEvent());
    }
}
