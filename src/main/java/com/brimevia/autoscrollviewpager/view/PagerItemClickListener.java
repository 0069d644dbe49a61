/*
 * Handles a tap on a banner-mode page: it stops auto scroll and parses the page's tag back into
 * the banner index, falling back to 0 if parsing fails. It then passes that index and its banner
 * to the listener.
 */
package com.brimevia.autoscrollviewpager.view;

import android.view.View;

class PagerItemClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;

    PagerItemClickListener(BannerPagerAdapter bannerPagerAdapter) {
        adapter = bannerPagerAdapter;
    }

    public void onClick(View view) {
        adapter.pager.stopAutoScroll();
        if (adapter.itemClickListener != null) {
            int index = 0;
            try {
                index = Integer.parseInt(view.getTag().toString());
            } catch (Exception ignored) {
            }
            adapter.itemClickListener.onItemClick(index, adapter.banners.get(index));
        }
    }
}
