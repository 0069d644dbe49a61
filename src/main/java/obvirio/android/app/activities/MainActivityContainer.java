/*
 * Hosts one screen chosen by the "feature_details" JSON extra. onCreate parses that extra, creates
 * the fragment through createContainerFragment and fills its arguments from the JSON and selected
 * intent extras, but does not attach it. Attaching waits for onServiceBound, which prefers a
 * fragment the FragmentManager already restored under the container id tag, then shows it as a
 * dialog or adds it to the container view. A positive payment_amount extra also shows the cart
 * count bar. The NavigationListener callbacks do nothing in this host.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;

import obvirio.android.app.listeners.CheckoutCompleteFragment2;
import obvirio.android.app.listeners.CustomerImagesFragment;
import obvirio.android.app.listeners.ImageGalleryFragment;
import obvirio.android.app.listeners.WishListFragment;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;

/**
 * Single-fragment host opened with the extra "feature_details" (JSON). Its "container_id" picks the screen:
 * "1" native checkout, "2" cart, "3" a page of the More tab, "4" a web page (checkout, order tracking, links),
 * "5" profile, "6" favourites, "7" more, "8" home, "31" notifications, CONTAINER_CATEGORY, CONTAINER_WISHLIST,
 * CONTAINER_IMAGES_GRID and CONTAINER_IMAGES_LIST. The feature screens are built by ShopBridge.createFragment.
 */
public class MainActivityContainer extends BaseActivity implements NavigationListener {

    /**
     * Set only when the payment_amount extra is a Number, otherwise 0. It is passed to the
     * fragment and also decides whether the cart bar is shown.
     */
    public float paymentAmount;
    /**
     * Also the tag under which the fragment is added or shown, so it can be found again after
     * recreation.
     */
    String containerId = "";
    JSONObject featureDetails;
    Fragment fragment;
    ShopBridge shopBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        toolbar.setNavigationIcon(R.drawable.navigation_back);
        shopBridge = ShopBridge.getInstance();
        try {
            Bundle extras = getIntent().getExtras();
            // A missing extra or invalid JSON throws here. The error is reported and fragment
            // stays null, so onServiceBound attaches nothing unless a restored fragment exists.
            featureDetails = new JSONObject(extras.getString("feature_details"));
            containerId = featureDetails.optString("container_id");
            if (extras.get("payment_amount") instanceof Number) {
                // Any numeric extra type is accepted; for example a Double 12.5 becomes 12.5f.
                paymentAmount = ((Number) extras.get("payment_amount")).floatValue();
            }
            setActionBarTitle(featureDetails.optString("feature_name"));
            fragment = createContainerFragment();
            if (fragment != null) {
                Bundle args = new Bundle();
                args.putString("app_details", shopBridge.getAppInfoJson(this).toString());
                args.putString("feature_details", featureDetails.toString());
                args.putString("app_feature_id", featureDetails.optString("app_feature_id"));
                args.putInt("page_position", 0);
                args.putBoolean("is_MainActivityContainer", true);
                args.putFloat("payment_amount", paymentAmount);
                if (featureDetails.has("favourite")) {
                    args.putBoolean("favourite", featureDetails.getBoolean("favourite"));
                }
                if (featureDetails.has("isSubcategory")) {
                    args.putBoolean("isSubcategory", featureDetails.getBoolean("isSubcategory"));
                }
                if (featureDetails.has("path")) {
                    args.putString("path", featureDetails.getString("path"));
                }
                if (extras.containsKey("orderId")) {
                    args.putString("orderId", extras.getString("orderId"));
                }
                if (extras.containsKey(getString(R.string.tag_payment_model))) {
                    args.putParcelable(getString(R.string.tag_payment_model), (Parcelable) extras.get(getString(R.string.tag_payment_model)));
                }
                if (extras.containsKey(getString(R.string.tag_is_from_buy_now))) {
                    args.putBoolean(getString(R.string.tag_is_from_buy_now), extras.getBoolean(getString(R.string.tag_is_from_buy_now)));
                }
                if (extras.containsKey("position")) {
                    args.putInt("position", extras.getInt("position"));
                }
                if (extras.get("TAG") instanceof Bundle) {
                    // Merged last, so keys in the nested TAG bundle override same-named arguments
                    // set above.
                    args.putAll(extras.getBundle("TAG"));
                }
                fragment.setArguments(args);
                // the hosted screen (the web checkout's sheet too) asks the service as it opens: it is shown once the service is bound
            }
            // With paymentAmount 0, or no action layout, the cart bar stays hidden.
            if (paymentAmount > 0 && actionLayout != null) {
                actionTitle.setText(getString(R.string.cart_count, String.valueOf(getCartItems().size())));
                actionLayout.setVisibility(View.VISIBLE);
                actionLayout.setOnClickListener(new ShopCartClickListener(this));
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", MainActivityContainer.class.getSimpleName()).execute();
        }
    }

    /**
     * Fixed ids map to concrete fragment classes. Tab-like ids go through createFeatureFragment
     * with the matching config id ("31" is passed as is). Any other id hands the incoming
     * featureDetails unchanged to ShopBridge.
     */
    private Fragment createContainerFragment() throws Exception {
        switch (containerId) {
            case "1":
                return new CheckoutCompleteFragment2();
            case "3":
                return new obvirio.android.app.listeners.WebViewFragment();
            case "4":
                return new obvirio.android.app.feature.webview.WebViewFragment();
            case "6":
                return new WishListFragment();
            case "CONTAINER_IMAGES_GRID":
                return new ImageGalleryFragment();
            case "CONTAINER_IMAGES_LIST":
                return new CustomerImagesFragment();
            case "2":
                return createFeatureFragment(getString(R.string.config_shop_cart));
            case "5":
                return createFeatureFragment(getString(R.string.config_shop_profile));
            case "7":
                return createFeatureFragment(getString(R.string.config_shop_more));
            case "8":
                return createFeatureFragment(getString(R.string.config_shop_home));
            case "31":
                return createFeatureFragment("31");
            case "CONTAINER_WISHLIST":
                return createFeatureFragment(getString(R.string.config_shop_fav));
            case "CONTAINER_CATEGORY":
                return createFeatureFragment(getString(R.string.config_shop_categories));
            default:
                return shopBridge.createFragment(this, featureDetails);
        }
    }

    /**
     * The feature's own JSON from the config (its layout picks the screen), else the feature id alone.
     */
    private Fragment createFeatureFragment(String featureId) throws Exception {
        // The config feature is copied through toString, so the puts below leave the config's own
        // object untouched. layout_id comes from the incoming details when it is non-empty,
        // otherwise the feature's own is kept, otherwise it becomes "". For example, incoming ""
        // and feature "grid" keep "grid".
        JSONObject feature = themeHelper.findFeature(featureId);
        JSONObject details = feature != null ? new JSONObject(feature.toString()) : new JSONObject();
        details.put("feature_id", featureId);
        if (!TextUtils.isEmpty(featureDetails.optString("layout_id"))) {
            details.put("layout_id", featureDetails.optString("layout_id"));
        } else if (!details.has("layout_id")) {
            details.put("layout_id", "");
        }
        return shopBridge.createFragment(this, details);
    }

    /**
     * Called by the hosted fragment when its view is built: the container fades in.
     */
    public void animateFragmentIn(Fragment hosted) {
        View container = findViewById(R.id.container);
        // Only the fragment this activity holds triggers the fade; calls from any other fragment
        // are ignored.
        if (container != null && hosted == fragment) {
            container.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onMessage(String type, String message) {
    }

    @Override
    public void onEvent(String event, Bundle bundle) {
    }

    @Override
    public void onLink(String link, String title) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onServiceBound(android.content.ComponentName name, android.os.IBinder service) {
        // After recreation the FragmentManager has already restored the fragment under
        // containerId; reusing it avoids adding a second copy over it.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(containerId);
        if (restored != null) {
            fragment = restored;
        }
        // A DialogFragment is shown as a dialog under the same tag, and any other fragment is
        // added to the container. The isAdded checks keep a second service binding from attaching
        // it twice.
        if (fragment instanceof androidx.fragment.app.DialogFragment && !fragment.isAdded()) {
            ((androidx.fragment.app.DialogFragment) fragment).show(getSupportFragmentManager(), containerId);
        } else if (fragment != null && !fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment, containerId);
            transaction.commit();
        }
    }

    @Override
    public void updateLiveStreamingState() {
        // Shows the floating view on top of the hosted screen and makes it open live streaming
        // when tapped; nothing happens when the layout has no floating view.
        View floatingView = findViewById(R.id.floatingView);
        if (floatingView != null) {
            floatingView.setVisibility(View.VISIBLE);
            floatingView.bringToFront();
            floatingView.setOnClickListener(new OpenLiveStreamingClickListener(this));
        }
    }
}
