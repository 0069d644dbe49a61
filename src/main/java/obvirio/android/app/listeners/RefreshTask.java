/*
 * Refresh step for the image gallery. With a connection, it hides the empty state and shows the
 * picker dialog; if customer images are already cached, it also resets paging and reloads. Without
 * a connection, it shows the empty state.
 */
package obvirio.android.app.listeners;

import android.view.View;

import privaza.android.baselib.analytics.AppConfig;

class RefreshTask implements Runnable {
    final ImageGalleryFragment owner;

    RefreshTask(ImageGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.connectivity.isConnected()) {
            owner.emptyLayout.setVisibility(View.GONE);
            owner.showPickerDialog();
            if (AppConfig.customerImages.size() > 0) {
                // currentPage is reset before the reload so that loading starts again from page 1.
                AppConfig.currentPage = 1;
                owner.loadImages("page_call");
            }
        } else {
            owner.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

}
