/*
 * Reloads customer images from the first page by resetting the shared AppConfig.currentPage before
 * calling loadImages.
 */
package obvirio.android.app.listeners;

import privaza.android.baselib.analytics.AppConfig;

class ResetFlagRunnable implements Runnable {
    final CustomerImagesFragment fragment;

    ResetFlagRunnable(CustomerImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Start again from the first page before reloading
        AppConfig.currentPage = 1;
        // currentPage is static, so the reset is seen by every reader of it, not only this
        // fragment.
        fragment.loadImages();
    }
}
