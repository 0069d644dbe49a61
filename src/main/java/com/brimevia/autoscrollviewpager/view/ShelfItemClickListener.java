/*
 * Click handler for a shelf image. It reports the page index and banner captured when
 * populateShelf built the view, not any value read from the view, and unlike the page click
 * handler it leaves auto scroll running.
 */
package com.brimevia.autoscrollviewpager.view;

import android.view.View;

import privaza.android.baselib.model.BannerModel;

class ShelfItemClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final int position;
    final BannerModel banner;

    ShelfItemClickListener(BannerPagerAdapter bannerPagerAdapter, int i, BannerModel bannerModel) {
        adapter = bannerPagerAdapter;
        position = i;
        banner = bannerModel;
    }

    public void onClick(View view) {
        try {
            Integer.parseInt(view.getTag().toString());
        } catch (Exception ignored) {
        }
        adapter.itemClickListener.onItemClick(position, banner);
    }
}
