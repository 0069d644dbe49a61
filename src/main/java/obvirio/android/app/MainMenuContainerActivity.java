/*
 * Shows one feature screen at a time in a single container and keeps a back stack of feature
 * fragments in the shared AppConfig.fragmentStack. onCreate either rebuilds that stack from
 * fragments restored after recreation or opens the feature described by the launching intent's
 * JSON. openFeature turns a feature description into a fragment through ShopBridge.
 * showFeatureFragment pushes that fragment after removing any stacked fragment with the same name
 * and hiding the previous top, and onBackPressed pops it again. Each fragment keeps its feature
 * JSON in its arguments, and titles and ids are read back from there; onDestroy clears the stack.
 */
package obvirio.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mikelau.croperino.R;

import org.json.JSONArray;
import org.json.JSONObject;

import obvirio.android.app.activities.BaseActivity;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.listener.SessionListener;
import obvirio.android.app.util.ShopBridge;
import obvirio.android.app.util.AnalyticsTracker;

public class MainMenuContainerActivity extends BaseActivity implements SessionListener {

    /**
     * Loaded from ShopBridge in onCreate and passed to the error reports made during back handling
     * and in openFeature.
     */
    private String appId = "";
    private String appToken = "";
    /**
     * Assigned in showFeatureFragment and, after recreation, in onCreate; onBackPressed uses it to
     * pop a fragment.
     */
    protected FragmentManager fragmentManager;
    /**
     * Id of the feature that is currently on top; it is set when a feature opens and when back
     * navigation reveals one.
     */
    private String appFeatureId = "";

    private ShopBridge config;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showFeatureFragment(Fragment featureFragment, JSONObject mJsonFeatureDetails) {

        try {
            if (null != featureFragment) {

                // The feature name serves as the fragment tag, the analytics screen name and the
                // key used to find duplicates on the stack.
                String titleString = mJsonFeatureDetails.getString("feature_name");


                AnalyticsTracker.getInstance(this).trackScreen(this, titleString);


                Bundle bundle = new Bundle();
                // Both JSON objects are stored as strings; the duplicate check and the back
                // handler parse feature_details back out of them.
                bundle.putString("app_details", config.getAppInfoJson(this).toString());
                bundle.putString("feature_details", mJsonFeatureDetails.toString());

                fragmentManager = getSupportFragmentManager();

                featureFragment.setArguments(bundle);

                FragmentTransaction transaction = fragmentManager.beginTransaction();


                if (AppConfig.fragmentStack.size() > 0) {


                    // Walking from top to bottom lets entries be removed by index without shifting
                    // those still to visit. Example: with names [A, B, A] and A opened again,
                    // indexes 2 and 0 are removed, leaving [B].
                    for (int i = AppConfig.fragmentStack.size() - 1; i >= 0; i--) {

                        Fragment existingFragment = AppConfig.fragmentStack.get(i);

                        Bundle bundlee = existingFragment.getArguments();
                        // Assumes every stacked fragment has arguments holding feature_details. If
                        // one does not, an exception goes to the catch below and nothing is
                        // committed.
                        String featureDetails = bundlee.getString("feature_details");
                        JSONObject detailsObject = new JSONObject(featureDetails);
                        String tempTitle = detailsObject.getString("feature_name");

                        // Names are compared ignoring case, so "Shop" and "shop" count as the same
                        // feature.
                        if (titleString.equalsIgnoreCase(tempTitle)) {

                            transaction.remove(existingFragment);
                            AppConfig.fragmentStack.remove(i);
                        }

                    }


                    // The remaining top is paused and hidden, not removed, so back navigation can
                    // show it again with its state intact.
                    if (!AppConfig.fragmentStack.isEmpty()) {
                        AppConfig.fragmentStack.lastElement().onPause();
                        transaction.hide(AppConfig.fragmentStack.lastElement());
                    }
                }


                // The push keeps the shared stack in step with the fragments this transaction
                // adds.
                transaction.add(R.id.container, featureFragment, titleString);
                AppConfig.fragmentStack.push(featureFragment);
                transaction.commit();

                String title = mJsonFeatureDetails.getString("feature_name");

                // An empty name still sets a single space, which overwrites the previous title
                // instead of leaving it on screen.
                if (!TextUtils.isEmpty(title)) {

                    setActionBarTitle(title);
                } else {
                    String notitle = " ";
                    setActionBarTitle(notitle);
                }

            } else {
                // log error
                AnalyticsLogger.log("MainActivity", "Error in creating fragment");
            }

        } catch (Exception e) {
            // Any failure, such as JSON without feature_name, is caught and logged here so the
            // activity keeps running.
            String errorMessage = e.getLocalizedMessage();
            AnalyticsLogger.log("", errorMessage);
            new ErrorReportTask(MainMenuContainerActivity.this,
                    e, "YOUR_APP_ID", "YOUR_API_KEY",
                    MainMenuContainerActivity.class.getSimpleName());
        }

    }

    @Override
    public void onBackPressed() {

        // With zero or one feature on the stack there is nothing to go back to, so the default
        // back handling runs.
        if (AppConfig.fragmentStack.size() < 2) {
            super.onBackPressed();
        } else {
            // A gallery feature on top falls back to the default back handling.
            try {
                Fragment topFragment = AppConfig.fragmentStack.get(AppConfig.fragmentStack.size() - 1);
                Bundle bundle = topFragment.getArguments();
                String featureDetails = bundle.getString("feature_details");
                JSONObject detailsObject = new JSONObject(featureDetails);
                String featureId = detailsObject.getString("feature_id");
                if (featureId.equals(getResources().getString(R.string.config_gallery))) {
                    super.onBackPressed();
                } else {
                    // Order matters: the top is paused and removed, then the new top is resumed
                    // and shown in the same transaction. Example: stack [Home, Cart] becomes
                    // [Home], Home is shown and its name becomes the title.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    AppConfig.fragmentStack.lastElement().onPause();
                    transaction.remove(AppConfig.fragmentStack.pop());
                    AppConfig.fragmentStack.lastElement().onResume();
                    transaction.show(AppConfig.fragmentStack.lastElement());
                    transaction.commit();

                    // setting title //
                    topFragment = AppConfig.fragmentStack.get(AppConfig.fragmentStack.size() - 1);
                    bundle = topFragment.getArguments();
                    detailsObject = new JSONObject(bundle.getString("feature_details"));
                    String title = detailsObject.getString("feature_name");
                    // Keeps appFeatureId pointing at the feature that is now visible.
                    this.appFeatureId = detailsObject.getString("app_feature_id");

                    setActionBarTitle(title);

                }
            } catch (Exception e) {
                new ErrorReportTask(MainMenuContainerActivity.this,
                        e, this.appId, this.appToken,
                        MainMenuContainerActivity.class.getSimpleName());
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_container);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.navigation_back);
        // The navigation arrow runs the same stack-popping logic as the system back button.
        toolbar.setNavigationOnClickListener(new BackClickListener(MainMenuContainerActivity.this));

        try {
            config = ShopBridge.getInstance();

            final Intent intent = getIntent();
            this.appId = config.getAppId();
            this.appToken = config.getApiKey();
            // After recreation the fragment manager already holds the fragments, so only the
            // shared stack is rebuilt, in getFragments order and with only the fragments whose
            // arguments carry feature_details.
            if (null != savedInstanceState) {
                fragmentManager = getSupportFragmentManager();
                for (Fragment restored : fragmentManager.getFragments()) {
                    if (restored.getArguments() != null && restored.getArguments().containsKey("feature_details")) {
                        AppConfig.fragmentStack.add(restored);
                    }
                }
            } else if (null != intent) {
                // Expects a feature_details extra that holds a JSON object string; an intent with
                // no extras throws here and is caught below.
                String mFeatureDetails = intent.getExtras().getString("feature_details");
                JSONObject mJsonFeatureDetails = new JSONObject(mFeatureDetails);
                openFeature(mJsonFeatureDetails);
            }
            loadLogo();
        } catch (Exception e) {
            new ErrorReportTask(MainMenuContainerActivity.this,
                    e, "YOUR_APP_ID", "YOUR_API_KEY", MainMenuContainerActivity.class.getSimpleName());
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stack is static and shared, so it is emptied here to drop this instance's fragments.
        AppConfig.fragmentStack.clear();
    }

    public void setActionBarTitle(String string) {
        getSupportActionBar().setTitle(string);
    }

    public void openFeature(JSONObject mJsonFeatureDetails) {

        try {


            String featureIdd = mJsonFeatureDetails.getString("feature_id");
            appFeatureId = mJsonFeatureDetails.getString("app_feature_id");
            // A gallery feature is unwrapped: the first item of elements_json.gallery becomes the
            // shown feature, and it gets the parent's ids, layout, communication details and
            // call_widget if present.
            if (featureIdd.equals(getResources().getString(R.string.config_gallery))) {
                JSONObject galleryJsonObject = mJsonFeatureDetails.getJSONObject("communication_details_json");
                // galleryJsonObject holds communication_details_json, and
                // communicationdetailsJsonObject holds elements_json, the one that contains the
                // gallery array.
                JSONObject communicationdetailsJsonObject = mJsonFeatureDetails.getJSONObject("elements_json");
                JSONArray galleryJsonArray = communicationdetailsJsonObject.getJSONArray("gallery");

                if (galleryJsonArray.length() > 0) {

                    // only the first gallery entry is opened
                    for (int i = 0; i < 1; i++) {

                        JSONObject mNativeFeatureAvailableIosCommunityCaterer = galleryJsonArray.getJSONObject(i);
                        mNativeFeatureAvailableIosCommunityCaterer.put("feature_id", featureIdd);
                        mNativeFeatureAvailableIosCommunityCaterer.put("app_feature_id", appFeatureId);
                        mNativeFeatureAvailableIosCommunityCaterer.put("layout_id", mJsonFeatureDetails.getString("layout_id"));
                        mNativeFeatureAvailableIosCommunityCaterer.put("communication_details_json", galleryJsonObject);

                        if (communicationdetailsJsonObject.has("call_widget")) {
                            JSONObject callWidgetJsonObject = communicationdetailsJsonObject.getJSONObject("call_widget");
                            mNativeFeatureAvailableIosCommunityCaterer.put("call_widget", callWidgetJsonObject);
                        }
                        // The gallery item's own name becomes its feature_name, which
                        // showFeatureFragment needs for the title and the tag.
                        String featureName = mNativeFeatureAvailableIosCommunityCaterer.getString("name");
                        mNativeFeatureAvailableIosCommunityCaterer.put("feature_name", featureName);

                        Fragment featureFragment = config.createFragment(MainMenuContainerActivity.this, mNativeFeatureAvailableIosCommunityCaterer);
                        if (featureFragment != null) {


                            showFeatureFragment(featureFragment, mNativeFeatureAvailableIosCommunityCaterer);
                        }
                    }
                }


            } else {
                // Other features are passed through unchanged; if ShopBridge returns no fragment,
                // nothing is shown.
                Fragment featureFragment = config.createFragment(MainMenuContainerActivity.this,
                         mJsonFeatureDetails);
                if (featureFragment != null) {

                    showFeatureFragment(featureFragment, mJsonFeatureDetails);
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(MainMenuContainerActivity.this,
                    e, appId, appToken, MainMenuContainerActivity.class.getSimpleName());

        }
    }

    @Override
    public void onRetry() {

    }

}
