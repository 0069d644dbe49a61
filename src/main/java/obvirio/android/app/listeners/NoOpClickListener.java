/*
 * Click handler for gallery adapter views whose onClick does nothing.
 */
package obvirio.android.app.listeners;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final GalleryFragment.HomeAdapter owner;

    NoOpClickListener(GalleryFragment.HomeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
