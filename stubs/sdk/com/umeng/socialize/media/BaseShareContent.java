// Stand-in for the Umeng social SDK's share content (not served by any registry): what one platform shares.
package com.umeng.socialize.media;

public class BaseShareContent {
    private final String platform;
    private String title;
    private String shareContent;
    private String targetUrl;
    private UMImage shareImage;

    protected BaseShareContent(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * The image is kept but never shared, since openShare sends only the title, text and link,
     * unlike Umeng, which shares the image too.
     */
    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
