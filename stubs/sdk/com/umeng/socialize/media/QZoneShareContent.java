// Stand-in for the Umeng social SDK's QQ空间 share content (not served by any registry).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
    public QZoneShareContent() {
        super("QQ空间");
    }
}
