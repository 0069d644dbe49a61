/*
 * Picasso callback for a shelf image loaded by populateShelf: success needs no action. Failure
 * reloads the same URL with a ResizeTransformation at the stored screen width and row height, then
 * passes the outcome to ShelfPlaceholderCallback.
 */
package com.brimevia.autoscrollviewpager.view;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;

class ShelfImageCallback implements Callback {
    final BannerPagerAdapter adapter;
    final Picasso loader;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ShelfImageCallback(BannerPagerAdapter bannerPagerAdapter, Picasso imageLoader, String str, int i, int i2, ImageView imageView) {
        this.adapter = bannerPagerAdapter;
        this.loader = imageLoader;
        this.url = str;
        this.width = i;
        this.height = i2;
        this.imageView = imageView;
    }

    /**
     * Nothing to do; the image is already in place.
     */
    public void onSuccess() {
    }

    public void onError() {
        final RequestCreator load = this.loader.load(url);
        load.transform(new ru.truba.touchgallery.ResizeTransformation(this.adapter.context, this.width, this.height));
        load.into(imageView, new ShelfPlaceholderCallback(this));
    }
}
