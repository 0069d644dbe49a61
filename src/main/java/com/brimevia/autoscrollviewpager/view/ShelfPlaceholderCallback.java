/*
 * Final step of a shelf image retry: if the resized reload also fails, the no-image drawable is
 * shown; success needs no further work.
 */
package com.brimevia.autoscrollviewpager.view;

import com.squareup.picasso.Callback;

import com.brimevia.autoscrollviewpager.R;

class ShelfPlaceholderCallback implements Callback {
    final ShelfImageCallback owner;

    ShelfPlaceholderCallback(ShelfImageCallback shelfImageCallback) {
        this.owner = shelfImageCallback;
    }

    public void onError() {
        this.owner.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    public void onSuccess() {
    }
}
