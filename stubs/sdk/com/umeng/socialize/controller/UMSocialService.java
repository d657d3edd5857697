// Stand-in for the Umeng social SDK's share service (not served by any registry). It keeps one content per platform;
// openShare shows the platforms in a panel and hands the chosen content to the system's text share.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    private final Map<String, BaseShareContent> media = new LinkedHashMap<>();

    public void setShareMedia(BaseShareContent content) {
        media.put(content.getPlatform(), content);
    }

    public void openShare(final Activity activity, boolean forceLogin) {
        final List<BaseShareContent> contents = new ArrayList<>(media.values());
        String[] names = media.keySet().toArray(new String[0]);
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseShareContent c = contents.get(which);
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, c.getTitle())
                        .putExtra(Intent.EXTRA_TEXT, c.getShareContent() + " " + c.getTargetUrl());
                activity.startActivity(Intent.createChooser(send, c.getPlatform()));
            }
        }).show();
    }
}
