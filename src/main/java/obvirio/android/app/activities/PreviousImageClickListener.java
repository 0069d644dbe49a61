/*
 * Previous-image handler bound to one gallery page. A tap smoothly scrolls the full-screen gallery
 * pager to the page before the position captured at construction.
 */
package obvirio.android.app.activities;

import android.view.View;

class PreviousImageClickListener implements View.OnClickListener {
    final FullScreenPageListener owner;
    final int position;

    PreviousImageClickListener(FullScreenPageListener fullScreenPageListener, int i) {
        this.owner = fullScreenPageListener;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        owner.activity.galleryPager.setCurrentItem(position - 1, true);
    }
}
