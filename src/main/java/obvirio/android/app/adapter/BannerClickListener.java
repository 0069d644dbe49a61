/*
 * Handles a tap on a banner: it reads the item position from the tapped view's tag, then asks the
 * adapter's openBanner to open this banner with the promo tag type string and that position.
 */
package obvirio.android.app.adapter;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.BannerModel;

class BannerClickListener implements View.OnClickListener {
    final HomeLayoutAdapter adapter;
    final BannerModel banner;

    BannerClickListener(HomeLayoutAdapter adapter, BannerModel banner) {
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // The position stays 0 when the tag is null or is not an integer string, because the parse
        // failure is caught and ignored, so the banner still opens.
        int position = 0;
        try {
            position = Integer
                    .parseInt(v.getTag().toString());
        } catch (Exception e) {

        }
        adapter.openBanner(adapter.context.getString(R.string.tag_type_promo), banner, position);
    }
}
