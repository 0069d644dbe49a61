/*
 * Next-arrow handler for the full-screen gallery. It jumps to page 1 with a smooth scroll,
 * whatever page is current.
 */
package obvirio.android.app.activities;

import android.view.View;

class GalleryNextClickListener implements View.OnClickListener {
    final ProductFullScreenActivity activity;

    GalleryNextClickListener(ProductFullScreenActivity productFullScreenActivity) {
        this.activity = productFullScreenActivity;
    }

    @Override
    public void onClick(View v) {
        activity.galleryPager.setCurrentItem(1, true);
    }
}
