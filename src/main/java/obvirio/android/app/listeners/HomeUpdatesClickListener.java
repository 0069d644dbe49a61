package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.LayoutModel;

import obvirio.android.app.util.CrashReporter;

class HomeUpdatesClickListener implements View.OnClickListener {
    final HomeFragment2 home;

    HomeUpdatesClickListener(HomeFragment2 homeFragment) {
        this.home = homeFragment;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("HomPg-new_updates_available_click");
        home.updateNotice.setVisibility(View.GONE);
        if (SessionCache.isSyncing || SessionCache.isLoading) {
            String jsonProducts = home.readStringPreference(home.getString(R.string.home_product_cached_list_json), "");
            ArrayList<LayoutModel> items = null;
            if (!TextUtils.isEmpty(jsonProducts)) {
                items = home.productParser.parseLayouts(jsonProducts, home.getString(R.string.source_screen_home));
            }
            SessionCache.isOfflineMode = false;
            HomeFragment2.products.clear();
            home.displayProducts(true, items, "", HomeFragment2.currentPageTag);
            if (HomeFragment2.products.size() == 0) {
                home.messageLayout.setVisibility(View.GONE);
                home.footerText.setVisibility(View.GONE);
            }
            SessionCache.isSyncing = false;
            SessionCache.isLoading = false;

        }
        if (SessionCache.isRefreshing) {
            String jsonBanners = home.readStringPreference(home.getString(R.string.smart_banner_response), "");
            if (!TextUtils.isEmpty(jsonBanners)) {
                ArrayList<BannerModel> smartBanner = home.productParser.parseBanners(jsonBanners);
                HomeFragment2.smartBanners.clear();
                HomeFragment2.smartBanners.addAll(smartBanner);
            } else {
                HomeFragment2.smartBanners.clear();
            }
            home.showSmartBanners(true);
            SessionCache.isRefreshing = false;
        }
        if (SessionCache.isCartLoaded) {
            String jsonBanners = home.readStringPreference(home.getString(R.string.custom_banner_response), "");
            if (!TextUtils.isEmpty(jsonBanners)) {
                ArrayList<BannerModel> customBanner = home.productParser.parseBanners(jsonBanners);
                HomeFragment2.customBanners.clear();
                HomeFragment2.customBanners.addAll(customBanner);
            } else {
                HomeFragment2.customBanners.clear();
            }
            home.showCustomBanners(true);
            SessionCache.isCartLoaded = false;
        }
        home.showErrorScreenIfRequired();
    }
}
