// Stand-in for Banner 1.x's OnBannerListener: written from how this app calls it.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
