/*
 * Opens the gallery's picker dialog when the device is connected; otherwise it shows the
 * no-internet message and opens nothing.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class FooterLayoutClickListener implements View.OnClickListener {
    final ImageGalleryFragment owner;

    FooterLayoutClickListener(ImageGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.connectivity.isConnected()) {
            owner.showPickerDialog();
        } else {
            owner.showMessage(owner.getString(R.string.internet_unavailble));
        }
    }
}
