/* Stand-in for Banner 1.4's OnBannerListener (com.youth.banner.listener), which no registry serves: only the members this app calls. */
package com.youth.banner.listener;

/**
 * Told which page (0 for the first image) was clicked.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
