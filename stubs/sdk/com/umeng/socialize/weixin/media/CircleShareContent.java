// Stand-in for the Umeng social SDK's 微信朋友圈 share content (not served by any registry).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
    public CircleShareContent() {
        super("微信朋友圈");
    }
}
