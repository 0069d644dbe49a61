/*
 * Handles the "new updates" notice on GalleryFragment: it hides the notice, then applies each
 * update that a static SessionCache flag marks as pending. Each applied update is reloaded from
 * JSON cached in preferences, redrawn, and its flag is cleared. isSyncing or isLoading reload the
 * products, isRefreshing reloads the smart banners and isCartLoaded reloads the custom banners.
 * All three checks are independent, so a single click can apply any mix of them.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.util.CrashReporter;

class HomeUpdatesClickListener implements View.OnClickListener {
    final GalleryFragment home;

    HomeUpdatesClickListener(GalleryFragment homeFragment) {
        this.home = homeFragment;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("HomPg-new_updates_available_click");
        home.updateNotice.setVisibility(View.GONE);
        // An empty cached string leaves items null, and that null is still passed to
        // displayProducts.
        if (SessionCache.isSyncing || SessionCache.isLoading) {
            String jsonProducts = home.getStringPreference(home.getString(R.string.home_product_cached_list_json), "");
            ArrayList<ProductModel> items = null;
            if (!TextUtils.isEmpty(jsonProducts)) {
                items = home.productParser.parseProducts(jsonProducts, home.getString(R.string.source_screen_home));
            }
            SessionCache.isOfflineMode = false;
            // The static product list is cleared first. If it is still empty after
            // displayProducts, the message layout and footer are hidden.
            GalleryFragment.products.clear();
            home.displayProducts(true, items, "", GalleryFragment.currentPageTag);
            if (GalleryFragment.products.size() == 0) {
                home.messageLayout.setVisibility(View.GONE);
                home.footerText.setVisibility(View.GONE);
            }
            SessionCache.isSyncing = false;
            SessionCache.isLoading = false;

        }
        if (SessionCache.isRefreshing) {
            String jsonBanners = home.getStringPreference(home.getString(R.string.smart_banner_response), "");
            // An empty cached string clears the banners instead of parsing them; showSmartBanners
            // then runs either way.
            if (!TextUtils.isEmpty(jsonBanners)) {
                ArrayList<BannerModel> smartBanner = home.productParser.parseBanners(jsonBanners);
                GalleryFragment.smartBanners.clear();
                GalleryFragment.smartBanners.addAll(smartBanner);
            } else {
                GalleryFragment.smartBanners.clear();
            }
            home.showSmartBanners(true);
            SessionCache.isRefreshing = false;
        }
        if (SessionCache.isCartLoaded) {
            String jsonBanners = home.getStringPreference(home.getString(R.string.custom_banner_response), "");
            if (!TextUtils.isEmpty(jsonBanners)) {
                ArrayList<BannerModel> customBanner = home.productParser.parseBanners(jsonBanners);
                GalleryFragment.customBanners.clear();
                GalleryFragment.customBanners.addAll(customBanner);
            } else {
                GalleryFragment.customBanners.clear();
            }
            home.showCustomBanners(true);
            SessionCache.isCartLoaded = false;
        }
        // Runs after every click, whichever flags were set.
        home.showErrorScreenIfRequired();
    }
}
