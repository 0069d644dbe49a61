/*
 * Next-image handler bound to one gallery page. A tap smoothly scrolls the full-screen gallery
 * pager to the page after the position captured at construction.
 */
package obvirio.android.app.activities;

import android.view.View;

class NextImageClickListener implements View.OnClickListener {
    final FullScreenPageListener owner;
    final int position;

    NextImageClickListener(FullScreenPageListener fullScreenPageListener, int i) {
        this.owner = fullScreenPageListener;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        owner.activity.galleryPager.setCurrentItem(position + 1, true);
    }
}
