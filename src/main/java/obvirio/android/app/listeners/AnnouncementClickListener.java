/*
 * Routes a click on an announcement banner to the home fragment's shared banner handler. It passes
 * the announcement type tag, the banner model and the slot position.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.BannerModel;

class AnnouncementClickListener implements View.OnClickListener {
    final HomeFragment owner;
    final BannerModel announcementModel;

    AnnouncementClickListener(HomeFragment owner, BannerModel announcementModel) {
        this.owner = owner;
        this.announcementModel = announcementModel;
    }

    @Override
    public void onClick(View view) {
        int position = 0;
        try {
            // The position comes from the view's tag. A missing or non-numeric tag leaves it at 0.
            position = Integer.parseInt(view.getTag().toString());
        } catch (Exception error) {

        }
        owner.handleBannerClick(owner.getString(R.string.tag_type_announcement), announcementModel, position);
    }
}
