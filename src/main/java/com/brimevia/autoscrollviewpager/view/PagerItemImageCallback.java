package com.brimevia.autoscrollviewpager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import c.e.a.J;
import c.e.a.l;

import com.brimevia.autoscrollviewpager.R;

import privaza.android.baselib.model.BannerModel;

class PagerItemImageCallback implements l {
    final BannerPagerAdapter adapter;
    final ProgressBar progressBar;
    final BannerModel banner;
    final int position;
    final ImageView imageView;

    PagerItemImageCallback(BannerPagerAdapter bannerPagerAdapter, ProgressBar progressBar, BannerModel banner, int i, ImageView imageView) {
        this.adapter = bannerPagerAdapter;
        this.progressBar = progressBar;
        this.banner = banner;
        this.position = i;
        this.imageView = imageView;
    }

    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }

    public void onError() {
        final J load = this.adapter.imageLoader.a(banner.getBanner_url());
        load.a(new ru.truba.touchgallery.ResizeTransformation(this.adapter.context, this.position,
                (int) this.adapter.context.getResources().getDimension(R.dimen.home_page_item_height)));
        load.a(imageView, new PagerItemLoadCallback(this));
    }
}
