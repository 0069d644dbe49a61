package com.brimevia.autoscrollviewpager.view;

import android.widget.ImageView;

import c.e.a.C;
import c.e.a.J;
import c.e.a.l;

class ShelfImageCallback implements l {
    final BannerPagerAdapter adapter;
    final C loader;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ShelfImageCallback(BannerPagerAdapter bannerPagerAdapter, C imageLoader, String str, int i, int i2, ImageView imageView) {
        this.adapter = bannerPagerAdapter;
        this.loader = imageLoader;
        this.url = str;
        this.width = i;
        this.height = i2;
        this.imageView = imageView;
    }

    public void onSuccess() {
    }

    public void onError() {
        final J load = this.loader.a(url);
        load.a(new ru.truba.touchgallery.ResizeTransformation(this.adapter.context, this.width, this.height));
        load.a(imageView, new ShelfPlaceholderCallback(this));
    }
}
