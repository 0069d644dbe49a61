package com.brimevia.autoscrollviewpager.view;

import c.e.a.l;

import com.brimevia.autoscrollviewpager.R;

class ShelfPlaceholderCallback implements l {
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
