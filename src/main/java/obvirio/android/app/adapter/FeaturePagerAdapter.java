/*
 * Supplies ViewPager pages from a JSON array of features. getItem builds a page's Fragment through
 * ShopBridge.createFragment the first time and reuses it from a cache keyed by position after
 * that. Each getItem call sets a new argument Bundle on the fragment, holding the page position,
 * the app_feature_id and, for the cart feature, a cart type. The lookup helpers scan the same
 * array, and the two methods that find a fragment by id go through getItem, so they share the
 * cache. markRefreshPending makes getItemPosition answer POSITION_NONE until clearRefreshPending
 * is called, and this makes the pager rebuild its pages on the next notifyDataSetChanged.
 */
package obvirio.android.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mikelau.croperino.R;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.FeatureConfigHelper;

import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.util.ShopBridge;

public class FeaturePagerAdapter extends FragmentStatePagerAdapter {


    private JSONArray features;
    /**
     * Holds fragments by page position. Entries are only ever added, so a position returns the
     * same instance for as long as this adapter lives.
     */
    private final SparseArray<Fragment> fragmentCache = new SparseArray<>();
    private FeatureConfigHelper dataHelper;
    Activity activity = null;
    private ShopBridge fragmentFactory;

    /**
     * While true, every page reports POSITION_NONE; see getItemPosition.
     */
    private boolean refreshPending = false;

    public FeaturePagerAdapter(FragmentManager fm, Activity activity, JSONArray features) {
        super(fm);
        this.activity = activity;
        this.features = features;
        // Both helpers come from getInstance, so they are shared with any other code that calls
        // those methods.
        dataHelper = FeatureConfigHelper.getInstance(this.activity.getApplicationContext());
        fragmentFactory = ShopBridge.getInstance();

    }

    public void clearRefreshPending() {

        refreshPending = false;
    }

    public void markRefreshPending() {

        refreshPending = true;
    }

    /**
     * Returns null for any position that getItem has not built yet.
     */
    public Fragment getCachedFragment(int position) {

        return fragmentCache.get(position);
    }

    /**
     * Hands the whole array and the index to FeatureConfigHelper, which finds the icon path.
     */
    public String getIconPath(int position) {

        return dataHelper.parseMenuIconPathAt(features, position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only passes the call on; the fragment stays in fragmentCache, so a later getItem for
        // this position returns the same instance.
        super.destroyItem(container, position, object);
    }

    /**
     * Reads elements_json.configuration.arrangement of the feature at featurePosition. For each
     * entry whose show flag is true, it looks up that id's JSON through the helper and returns
     * true at the first one whose feature_id is "31". A null activity, a missing key, a parse
     * error or no match all give false.
     */
    public boolean containsFeature31(int featurePosition) {

        if(null != activity) {

            try {

                    //json object of the tabbar feature.
                    JSONObject tabbarJson = features.getJSONObject(featurePosition);

                    // elements_json is required: getJSONObject throws when it is missing, and the
                    // empty catch turns that into false.
                    JSONObject elementsJson = tabbarJson.getJSONObject("elements_json");

                    if(!elementsJson.isNull("configuration")){

                        JSONObject configJson = elementsJson.getJSONObject("configuration");

                        if(!configJson.isNull("arrangement")) {

                            JSONArray arrJson = configJson.getJSONArray("arrangement");

                            if(null != arrJson && arrJson.length()>0 ) {

                                for (int i = 0; i < arrJson.length(); i++) {

                                    JSONObject jsonObject = arrJson.getJSONObject(i);
                                    // Entries with no show key, or with show set to false, are
                                    // skipped.
                                    if(jsonObject.has("show") && jsonObject.getBoolean("show")) {

                                        String featureId = jsonObject.getString("id");

                                        String featurename = dataHelper.getFeatureJsonById(featureId);

                                        if(!TextUtils.isEmpty(featurename)) {

                                            // The helper returns the feature as a JSON string; an
                                            // empty result means the id is unknown, and the entry
                                            // is skipped.
                                            JSONObject featureJson = new JSONObject(featurename);
                                            String id = featureJson.getString("feature_id");

                                            if (id.equals("31"))
                                                return true;
                                        }
                                    }
                                }
                            }
                        }
                    }

            } catch (Exception e){
            }
        }

        return false;
    }


    @Override
    public int getCount() {
        return features.length();
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null if the lookup or the factory throws, and the caller then receives null.
        Fragment fragment = null;

        try {

            JSONObject jsonObject = features.getJSONObject(position);
            boolean shouldCache = false;

            // Example: the first call for position 2 creates the fragment and caches it; a second
            // call returns the same instance but still replaces its arguments with a new Bundle.
            if (fragmentCache.get(position, null) != null) {
                fragment = fragmentCache.get(position);
            } else {
                fragment = fragmentFactory.createFragment(activity, jsonObject);
                shouldCache = true;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("page_position", position);

            // The feature_id is compared with the config_shop_cart resource; a match adds
            // typeOfCart "primary".
            if (jsonObject.getString("feature_id").equals(activity.getString(R.string.config_shop_cart))) {

                bundle.putString("typeOfCart", "primary");

            }

            // getString throws when app_feature_id is missing, so a newly created fragment is then
            // returned with no arguments and is not cached.
            bundle.putString("app_feature_id", jsonObject.getString("app_feature_id"));

            fragment.setArguments(bundle);

            // Only fragments created in this call are stored; cached ones are already there.
            if(shouldCache != false)
                fragmentCache.put(position, fragment);

        } catch (Exception e) {

            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_AUTH_KEY", FeaturePagerAdapter.class.getSimpleName()).execute();
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager the page is gone, so notifyDataSetChanged destroys every
        // page and asks for it again. Otherwise the base class reports POSITION_UNCHANGED.
        if (refreshPending == true) {
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Besides returning the name, this also sets it as the activity's action bar title, so the
        // activity must be a BaseActivity. If the cast fails, the error is reported and the title
        // already read is still returned.
        if (null != activity) {
            String title = null;
            try {
                JSONObject jsonObject = features.getJSONObject(position);
                title = jsonObject.getString("feature_name");
                ((BaseActivity) activity).setActionBarTitle(title);

            } catch (Exception e) {

                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_AUTH_KEY", FeaturePagerAdapter.class.getSimpleName()).execute();
            }
            return title;
        }
        return null;
    }

    public String getAppFeatureId(int position) {
        if (null != activity) {
            String appFeatureId = null;
            try {
                JSONObject jsonObject = features.getJSONObject(position);
                // Returns null when the key is missing; a bad position is reported and also gives
                // null.
                if(jsonObject.has("app_feature_id"))
                    appFeatureId = jsonObject.getString("app_feature_id");

            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_AUTH_KEY", FeaturePagerAdapter.class.getSimpleName()).execute();
            }
            return appFeatureId;
        }
        return null;
    }

    public String getFeatureId(int position) {
        if (null != activity) {
            String featureId = null;
            try {
                JSONObject jsonObject = features.getJSONObject(position);
                if(jsonObject.has("feature_id"))
                    featureId = jsonObject.getString("feature_id");

            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_AUTH_KEY", FeaturePagerAdapter.class.getSimpleName()).execute();
            }
            return featureId;
        }
        return null;
    }

    /**
     * Scans in array order and returns getItem for the first app_feature_id that matches, ignoring
     * case, so this may create and cache the fragment. It returns null when nothing matches or the
     * scan throws.
     */
    public Fragment getFragmentByAppFeatureId(String appFeatureId) {
        if (null != activity) {
            try {

                for (int i = 0; i < features.length(); i++) {
                    JSONObject jsonObject = features.getJSONObject(i);
                    if(jsonObject.has("app_feature_id")) {
                        String featureCheck = jsonObject.getString("app_feature_id");
                        if (appFeatureId.equalsIgnoreCase(featureCheck)) {
                            return getItem(i);
                        }
                    }
                }

            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_AUTH_KEY", FeaturePagerAdapter.class.getSimpleName()).execute();
            }
            return null;
        }
        return null;
    }

    /**
     * The same scan as getFragmentByAppFeatureId, matched on feature_id.
     */
    public Fragment getFragmentByFeatureId(String featureId) {
        if (null != activity) {
            try {

                for (int i = 0; i < features.length(); i++) {
                    JSONObject jsonObject = features.getJSONObject(i);
                    if (jsonObject.has("feature_id")) {
                        String featureCheck = jsonObject.getString("feature_id");
                        if (featureId.equalsIgnoreCase(featureCheck)) {
                            return getItem(i);
                        }
                    }
                }

            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_AUTH_KEY", FeaturePagerAdapter.class.getSimpleName()).execute();
            }
            return null;
        }
        return null;
    }

}
