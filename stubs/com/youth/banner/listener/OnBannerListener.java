// Stand-in for youth Banner 1.4.x, which is not served: only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
