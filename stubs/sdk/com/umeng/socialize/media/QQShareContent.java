// Stand-in for the Umeng social SDK's QQ share content (not served by any registry).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
    public QQShareContent() {
        super("QQ");
    }
}
