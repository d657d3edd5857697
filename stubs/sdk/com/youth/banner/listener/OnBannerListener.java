// Stand-in for youth Banner 1.4.x (com.youth.banner): the click callback, 0-based page position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
