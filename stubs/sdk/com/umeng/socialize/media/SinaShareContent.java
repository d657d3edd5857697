// Stand-in for the Umeng social SDK's 新浪微博 share content (not served by any registry).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
    public SinaShareContent() {
        super("新浪微博");
    }
}
