/*
 * Reacts to a tab page becoming selected: it reads that tab's feature entry from the activity's
 * JSON array, records it as the current tab, sets the action bar title and tracks the screen. It
 * then swaps in and refreshes the cached fragment for that page, unless a shop-cart feature is
 * pending or no pager adapter exists. Any exception, such as a missing key or an index past the
 * end, goes to an error report task so the pager keeps running. Scroll callbacks do nothing.
 */
package obvirio.android.app;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;

class ThreePageChangeListener implements com.viewpagerindicator.PageIndicator {
    final MainMenuTypeThree activity;

    ThreePageChangeListener(MainMenuTypeThree mainMenu) {
        this.activity = mainMenu;
    }

    @Override
    public void onPageSelected(int pos) {
        try {
            // getJSONObject throws for an index past the end, so currentTab changes only when the
            // entry exists.
            JSONObject tabFeature = this.activity.tabFeatures.getJSONObject(pos);
            this.activity.currentTab = pos;
            String featureId = tabFeature.getString("feature_id");
            this.activity.setActionBarTitle(tabFeature.getString("feature_name"));
            this.activity.trackScreen(tabFeature.getString("feature_name"), featureId);
            // Returning here leaves currentFragment pointing at the fragment it held before this
            // page was selected.
            if (MainMenuTypeThree.pendingFeatureId.equalsIgnoreCase(this.activity.getApplicationContext().getResources().getString(R.string.config_shop_cart)) || this.activity.pagerAdapter == null) {
                return;
            }
            this.activity.currentFragment = this.activity.pagerAdapter.getCachedFragment(pos);
            this.activity.refreshCurrentFragment();
        } catch (Exception e) {
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ThreePageChangeListener.class.getSimpleName()).execute(new String[0]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
