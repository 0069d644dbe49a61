/*
 * Retry handler for the image gallery's empty screen. When online, it hides the empty layout and
 * either fetches images or shows the grid; when offline, it shows a no-connection message.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AppConfig;

class InternetCheckClickListener implements View.OnClickListener {
    final ImageGalleryFragment owner;

    InternetCheckClickListener(ImageGalleryFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (owner.connectivity.isConnected()) {
            owner.emptyLayout.setVisibility(View.GONE);
            // An empty shared AppConfig.customerImages list starts a fresh "page_call" load with
            // the spinner shown and the list hidden; cached images are simply shown again.
            if (AppConfig.customerImages.size() == 0) {
                owner.progressBar.setVisibility(View.VISIBLE);
                owner.recyclerView.setVisibility(View.GONE);
                owner.loadImages("page_call");
            } else {
                owner.showGrid();
            }
        } else {
            owner.showMessage(owner.getString(R.string.internet_unavailble));
        }
    }
}
