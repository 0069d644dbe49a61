/*
 * Opens the product list for a home screen collection banner. The banner's index in the shared
 * custom banner list is kept in the tapped view's tag.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.BannerModel;
import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.util.CrashReporter;

class CollectionClickListener implements View.OnClickListener {
    final GalleryFragment fragment;

    CollectionClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold an integer string: parseInt throws on anything else, and a null tag
        // fails on toString.
        int pos = Integer.parseInt(view.getTag().toString());
        // A tag of -1, an unset list or an index past the end does nothing. For example, with
        // three banners tag 2 opens the third one and tag 3 is ignored.
        if (pos != -1 && GalleryFragment.customBanners != null && pos < GalleryFragment.customBanners.size()) {
            BannerModel bannerModel = GalleryFragment.customBanners.get(pos);
            CrashReporter.recordError("HomPg-collectionsLayout-setOnClickListener-id-" + bannerModel.getBanner_id());
            Intent intent = new Intent(view.getContext(), ProductActivity.class);
            // The product screen receives the banner id, the banner name as its title, and its
            // category model.
            intent.putExtra("ID", bannerModel.getBanner_id());
            intent.putExtra(fragment.getString(R.string.title), bannerModel.getBanner_name());
            intent.putExtra(fragment.getString(R.string.categorymodel), bannerModel.getCategoryModel());
            fragment.startActivity(intent);
        }
    }
}
