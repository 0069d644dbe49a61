/*
 * Ends the retry started by PagerItemImageCallback: either way the progress bar is hidden, and on
 * a second failure the no-image drawable is shown. Both views are read through the owning
 * callback.
 */
package com.brimevia.autoscrollviewpager.view;

import android.view.View;

import com.squareup.picasso.Callback;

import com.brimevia.autoscrollviewpager.R;

class PagerItemLoadCallback implements Callback {
    final PagerItemImageCallback owner;

    PagerItemLoadCallback(PagerItemImageCallback pagerItemImageCallback) {
        this.owner = pagerItemImageCallback;
    }

    public void onError() {
        this.owner.progressBar.setVisibility(View.GONE);
        this.owner.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    public void onSuccess() {
        this.owner.progressBar.setVisibility(View.GONE);
    }
}
