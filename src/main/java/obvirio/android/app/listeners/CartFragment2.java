/*
 * Shopping-cart screen: it reads the cart from a session cache and lists it in a RecyclerView
 * whose last rows are a shared totals view, a shared footer of integration blocks and an optional
 * message row. It lets the user change quantities, delete items, apply a coupon and place an
 * order. Each request goes to the host BaseActivity through sendToActivity with a numeric code and
 * a Bundle, and CartHandler routes incoming messages by the same codes to the handle methods.
 * Those handlers reload the list through loadCartItems, displayOrderDetails and updateTotals.
 * Configured integrations fill three containers, and their WebViews talk back through JsBridge,
 * which can change cart lines, order attributes, messages and validation errors. Shared fields
 * such as cartItems, totalAmount, isCartRequestPending, hasValidationErrors and
 * integrationStatuses carry state between these paths, so onCreateView must build the views and
 * the messenger before onResume sends the first cart request.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.products.loader.VariantsLoader;
import ecommerce.plobalapps.shopify.services.integrations.IntegrationPostRequest;
import ecommerce.plobalapps.shopify.personalizer.UserAuthenticator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.customView.PAGridLayoutManager;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.R;
import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.GuestLoginActivity;
import obvirio.android.app.activities.LoginActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.activities.OnePageCheckoutActivity;
import obvirio.android.app.adapter.ProductGridAdapter;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NativeBridge;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;

/**
 * Fragment that owns both the cart list and its integration blocks; every network round trip is
 * delegated to the hosting activity by message code, and the fragment only reacts to replies
 * delivered to its CartHandler.
 */
public class CartFragment2 extends BaseFragment {
    /**
     * Static, so one saved scroll state is shared by every instance and survives the fragment
     * being recreated; it only ever holds the layout manager state under recyclerStateKey, written
     * by saveRecyclerState and read back by restoreRecyclerState.
     */
    private static Bundle savedState;
    /**
     * Summary lines (name, amount, add-or-subtract flag) taken from a list reply;
     * displayOrderDetails turns them into visible rows and into totalAmount.
     */
    private ArrayList<OrderDetailsItemModel> orderDetails;
    private LinearLayout orderDetailsLayout;
    private RelativeLayout placeOrderLayout;
    /**
     * The activity cast to NavigationListener in onCreateView; after a successful delete its
     * onRefresh is called, so the host must implement that interface.
     */
    NavigationListener host;
    /**
     * Set when a checkout result returns items that failed validation. While it is true,
     * requestCart sends nothing and every bound row is drawn as out of stock; onStop clears it.
     */
    private boolean hasValidationErrors;
    /**
     * Bundle kept from onActivityCreated and filled by saveState; ensureSavedState creates it when
     * the system passed null.
     */
    private Bundle savedInstanceState;
    LinearLayout integrationsContainer;
    LinearLayout upsellsContainer;
    LinearLayout aboveTotalContainer;
    private LinearLayout belowTotalContainer;
    private ImageConfigModel imageConfig;
    /**
     * Footer integrations (note, text, local delivery, checkbox) that buildIntegrationViews
     * renders and validateIntegrations checks; the same list is passed to checkout and login
     * screens and sent to web blocks inside the cart JSON.
     */
    ArrayList<IntegrationsModel> integrations;
    /**
     * Integrations shown in the upsell container: recommendation carousels, onload hooks and web
     * views, all rebuilt by buildUpsellViews.
     */
    ArrayList<IntegrationsModel> productIntegrations;
    /**
     * Web view integrations placed above or below the totals by buildWebViewIntegrations,
     * according to each model's position.
     */
    ArrayList<IntegrationsModel> webViewIntegrations;
    TextView footerLabel;
    SessionCache cartStore;
    /**
     * Optional sync token read once from preferences; it is attached to list and validate requests
     * only when it is non-empty.
     */
    private String syncValue;
    RelativeLayout couponRow;
    RelativeLayout discountRow;
    private RelativeLayout couponAppliedLayout;
    private TextView couponPlaceholderText;
    private TextView couponCodeText;
    private TextView couponMessageText;
    private ImageView couponRemoveIcon;
    /**
     * Extra checkout behaviour values; they are forwarded to login and checkout screens only when
     * the map contains the setCheckoutBehaviourWithAddress key.
     */
    HashMap<String, String> hooks;
    /**
     * Integration id to ready flag. Any blocking integration is put here as false when its view is
     * built or an event is sent to it, which hides the place-order button until
     * updatePlaceOrderButton sees all values true.
     */
    HashMap<String, Boolean> integrationStatuses;
    /**
     * Messages for single cart lines, keyed by line item unique id; each value is a JSON string
     * with a message and an optional color, read when the line is bound.
     */
    HashMap<String, String> lineItemMessages;
    Button placeOrderButton;
    /**
     * Web view integrations that declare at least one observer; dispatchWebViewEvent walks only
     * this list, and the contains check before each add keeps a model from being listed twice when
     * views are rebuilt.
     */
    ArrayList<IntegrationsModel> observedIntegrations;
    private boolean isFromPlaceOrder;
    /**
     * Integration ids whose web blocks must finish before the order can be placed; a built or
     * notified block whose id is listed hides the place-order button and records a false status.
     */
    ArrayList<String> blockingIntegrationIds;
    boolean isInMainContainer;
    private ShopBridge cartJsonHelper;
    /**
     * Bottom cart message set from a web block; while it is non-empty the adapter adds a fourth
     * row type that shows it, using cartMessageColor when that parses as a color.
     */
    private String cartMessage;
    private String cartMessageColor;
    /**
     * Wraps a CartHandler; it is handed to the activity with every request so incoming messages
     * reach handleMessage on the main thread.
     */
    private Messenger messenger;
    private Utility utility;
    /**
     * Validation failures reported by web blocks through validateData, keyed by the block's id; a
     * non-empty map makes checkValidationErrors stop the order.
     */
    private HashMap<String, String> validationErrors;
    /**
     * Order attributes added and removed by web blocks; they go into the cart JSON and into
     * checkout intents when the map is not empty.
     */
    private HashMap<String, String> orderAttributes;
    /**
     * Guards buildWebViewIntegrations so the WebViews are inflated once per visible period;
     * onPause resets it so the next resume rebuilds them.
     */
    private boolean webViewsAdded;
    private int pagePosition = -1;
    /**
     * Null until loadCartItems runs; several methods loop over it without a null check, so they
     * rely on a list having been loaded first.
     */
    ArrayList<ShoppingCartItem> cartItems = null;
    private QuantityClickListener quantityClickListener = null;
    private PlaceOrderClickListener placeOrderListener = null;
    CartAdapter cartAdapter = null;
    RecyclerView cartList = null;
    private View rootView = null;
    View summaryView = null;
    private View footerView = null;
    private View separatorView = null;
    private LayoutInflater inflater = null;
    private final int maxItems = 10;
    private final int minItems = 2;
    float discount = 0;
    /**
     * Cart total recomputed by displayOrderDetails from the summary lines; it is the
     * payment_amount given to every checkout and login screen and the rounded amount in the
     * analytics event.
     */
    float totalAmount = 0;
    float shippingTotal = 0;
    ProgressBar progressBar = null;
    private ProgressDialog progressDialog = null;
    private String cartValidStatus = "";
    /**
     * True from the moment requestCart sends a list request until the matching reply (or a reply
     * while detached) clears it, so repeated resumes or refreshes cannot stack list requests.
     */
    private boolean isCartRequestPending = false;
    private final String recyclerStateKey = "recycler_state";
    /**
     * Reset to false on every resume; when it is true, a failed validate reply reloads the cart
     * instead of showing an error.
     */
    boolean isPendingReload = false;
    /**
     * These three display flags default to true and are overwritten in onCreateView only by a
     * boolean "show" value from the product listing config.
     */
    private boolean showPrice = true;
    private boolean showOriginalPrice = true;
    private boolean showDiscountPercentage = true;
    /**
     * Click handler for the place-order area of the summary view; SummaryViewHolder assigns it
     * again whenever the shared summary view is wrapped.
     */
    View.OnClickListener summaryClickListener = new AddMoreFavouriteClickListener(this);
    String cartType;
    RelativeLayout loadingOverlay;
    /**
     * Registered in onCreateView for the API-call broadcast action and unregistered in onDestroy,
     * so broadcasts are only received while the fragment exists.
     */
    private BroadcastReceiver apiCallReceiver = new RefreshReceiver(this);

    public CartFragment2() {
        isCartRequestPending = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The bundle is kept so saveState can later write the place-order flag and the item list
        // into it.
        super.onActivityCreated(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            CrashReporter.recordError("CarPg-onActivityResult-requestCode" + requestCode);
            switch (requestCode) {
                case 201:
                    if (data != null) {
                        // A login result of 10 restarts checkout by asking for the view type (code
                        // 16), the same step a successful validation takes; any other value falls
                        // through to the cart validity check.
                        int loginStatus = data.getIntExtra("login", 0);
                        if (loginStatus == 10) {
                            // The overlay is made transparent rather than white so the cart stays
                            // visible behind it while the view type request runs.
                            if (connectivity.isConnected()) {
                                loadingOverlay.setVisibility(View.VISIBLE);
                                loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
                                Bundle args = new Bundle();
                                args.putString("ID", getString(R.string.get_view_type));
                                sendToActivity(16, args);
                            } else {
                                CharSequence es = getString(R.string.check_internet);
                                showToast(es.toString());
                            }
                        } else if (data.hasExtra(getString(R.string.cartValid))) {
                            // The validity value is compared as text: only "false" leads on to the
                            // returned item list, and any other value is ignored.
                            cartValidStatus = data.getStringExtra(getString(R.string.cartValid));
                            if (cartValidStatus.equalsIgnoreCase("false")) {
                                Bundle extras = data.getExtras();
                                // Items returned under the validate list key are the ones that
                                // failed the checkout check; when there are any, the cart switches
                                // into validation-error mode.
                                ArrayList<ShoppingCartItem> itemsExceedingCheckoutLimit = extras.getParcelableArrayList(getString(R.string.validate_list));
                                if (itemsExceedingCheckoutLimit != null && itemsExceedingCheckoutLimit.size() > 0) {
                                    hasValidationErrors = true;
                                    // With an adapter present, updateItems replaces cartItems with
                                    // the returned items and updateTotals recounts from them;
                                    // without one a new adapter is created with the current
                                    // place-order flag.
                                    if (cartAdapter != null) {
                                        cartAdapter.updateItems(itemsExceedingCheckoutLimit, isFromPlaceOrder);
                                        updateTotals();
                                    } else {
                                        cartAdapter = new CartAdapter(isFromPlaceOrder);
                                        cartList.setAdapter(cartAdapter);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 300:
                    // Result from OnePageCheckoutActivity; it receives the same validation
                    // handling as the non-login branch of code 201.
                    if (data != null) {
                        if (data.hasExtra(getString(R.string.cartValid))) {
                            cartValidStatus = data.getStringExtra(getString(R.string.cartValid));
                            if (cartValidStatus.equalsIgnoreCase("false")) {
                                Bundle extras = data.getExtras();
                                ArrayList<ShoppingCartItem> itemsExceedingCheckoutLimit = extras.getParcelableArrayList(getString(R.string.validate_list));
                                if (itemsExceedingCheckoutLimit != null && itemsExceedingCheckoutLimit.size() > 0) {
                                    hasValidationErrors = true;
                                    if (cartAdapter != null) {
                                        cartAdapter.updateItems(itemsExceedingCheckoutLimit, isFromPlaceOrder);
                                        updateTotals();
                                    } else {
                                        cartAdapter = new CartAdapter(isFromPlaceOrder);
                                        cartList.setAdapter(cartAdapter);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 301:
                    // The checkout container returns a url extra when the order should finish in a
                    // web checkout. The one-page checkout is then opened with a fixed "other"
                    // payment model and the webview checkout type, and its result comes back as
                    // code 300.
                    if (data != null && data.hasExtra("url")) {
                        Intent checkoutIntent = new Intent(hostActivity, OnePageCheckoutActivity.class);
                        checkoutIntent.putExtra("payment_amount", totalAmount);
                        if (integrations != null && integrations.size() > 0) {
                            checkoutIntent.putExtra(this.getString(R.string.integrations), integrations);
                        }
                        if (orderAttributes != null && orderAttributes.size() != 0) {
                            checkoutIntent.putExtra("order_attributes", orderAttributes);
                        }
                        Bundle args = new Bundle();
                        PaymentOptionsModel model = new PaymentOptionsModel();
                        model.setName("Other");
                        model.setId("other");
                        args.putParcelable(getString(R.string.tag_payment_model), model);
                        args.putBoolean(getString(R.string.tag_is_from_buy_now), false);
                        checkoutIntent.putExtra(getString(R.string.type), "checkout_type_webview");
                        checkoutIntent.putExtra("EXTRA", args);
                        this.startActivityForResult(checkoutIntent, 300);
                    }
                    break;
            }
        } catch (Exception e) {
            new ErrorReportTask(hostActivity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashReporter.recordError("CarPg-onCreateView");
        host = (NavigationListener) getActivity();
        Bundle bundle = this.getArguments();
        // Defaults to "primary" and is overwritten only when the arguments carry typeOfCart.
        cartType = "primary";
        if (bundle.containsKey("typeOfCart")) {
            cartType = bundle.getString("typeOfCart");
        }
        validationErrors = new HashMap<>();
        if (bundle.containsKey("page_position")) {
            pagePosition = bundle.getInt("page_position");
        }
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("is_MainActivityContainer")) {
            isInMainContainer = arg.getBoolean("is_MainActivityContainer", false);
        }
        this.inflater = inflater;
        // Inflated without a parent; the fragment returns this view itself, so no layout params
        // from a container are applied.
        rootView = this.inflater.inflate(R.layout.cart, null);
        utility = Utility.getInstance(hostActivity.getApplicationContext());
        cartJsonHelper = ShopBridge.getInstance();
        cartList = (RecyclerView) rootView.findViewById(R.id.cart_list);
        placeOrderButton = (Button) rootView.findViewById(R.id.place_btn);
        cartList.setLayoutManager(new PAGridLayoutManager(hostActivity, 1));
        // The summary and footer are inflated a single time and wrapped by SummaryViewHolder and
        // FooterViewHolder; the list therefore holds one instance of each, and their child views
        // can be looked up here before any adapter exists.
        summaryView = inflater.inflate(R.layout.cart_totals, cartList, false);
        footerView = inflater.inflate(R.layout.cart_blocks_layout, cartList, false);
        observedIntegrations = new ArrayList<>();
        couponRow = (RelativeLayout) summaryView.findViewById(R.id.coupon_row);
        couponAppliedLayout = (RelativeLayout) summaryView.findViewById(R.id.coupon_layout);
        couponPlaceholderText = (TextView) summaryView.findViewById(R.id.coupon_placeholder);
        couponCodeText = (TextView) summaryView.findViewById(R.id.coupon_code);
        couponMessageText = (TextView) summaryView.findViewById(R.id.coupon_message);
        couponRemoveIcon = (ImageView) summaryView.findViewById(R.id.coupon_remove);
        // Tints the coupon remove icon with the light gray text color regardless of the drawable's
        // own color.
        couponRemoveIcon.setColorFilter(ContextCompat.getColor(hostActivity, R.color.light_gray_text_color));
        orderAttributes = new HashMap<>();
        discountRow = (RelativeLayout) summaryView.findViewById(R.id.discount_row);
        couponRow.setOnClickListener(new ActionClickListener(this));
        couponRemoveIcon.setOnClickListener(new ActionClickListener2(this));
        placeOrderLayout = (RelativeLayout) summaryView.findViewById(R.id.place_order_layout);
        orderDetailsLayout = (LinearLayout) summaryView.findViewById(R.id.order_details_status_layout);
        upsellsContainer = (LinearLayout) summaryView.findViewById(R.id.upsell_container);
        placeOrderLayout.setOnClickListener(summaryClickListener);
        integrationsContainer = (LinearLayout) footerView.findViewById(R.id.block_container);
        footerLabel = (TextView) footerView.findViewById(R.id.block_label);
        aboveTotalContainer = (LinearLayout) rootView.findViewById(R.id.above_total_container);
        separatorView = rootView.findViewById(R.id.separator_view);
        belowTotalContainer = (LinearLayout) summaryView.findViewById(R.id.below_total_container);
        progressDialog = new ProgressDialog(hostActivity);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Raised so the spinner draws above the list and the overlay that share its parent.
        progressBar.bringToFront();
        loadingOverlay = (RelativeLayout) rootView.findViewById(R.id.loading_overlay);
        // A click listener makes the overlay consume taps, so while it is shown the cart rows
        // beneath cannot be pressed.
        loadingOverlay.setOnClickListener(new OverlayClickListener(this));
        integrationStatuses = new HashMap<>();
        hooks = new HashMap<>();
        lineItemMessages = new HashMap<>();
        // Read before any request is sent, because requestCart and validateCart attach the sync
        // value when present.
        loadSyncValue();
        cartStore = SessionCache.getInstance(hostActivity);
        // Must exist before the first sendToActivity; every reply is routed to the handler wrapped
        // here.
        messenger = new Messenger(new CartHandler());
        orderDetails = new ArrayList<>();
        quantityClickListener = new QuantityClickListener();
        placeOrderListener = new PlaceOrderClickListener();
        try {
            // The host class is matched by simple name; only inside MainActivityContainer is the
            // fragment animated in and the screen view tracked right away.
            if (getActivity().getClass().getSimpleName().equalsIgnoreCase("MainActivityContainer")) {
                MainActivityContainer mainActivityContainer = (MainActivityContainer) getActivity();
                mainActivityContainer.animateFragmentIn(this);
                onCartShown();
            }
        } catch (Exception e) {
            new ErrorReportTask(hostActivity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
        // Kept for onCreateViewHolder, which sizes product images by the configured view type.
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            imageConfig = AppConfig.clientInfo.getImageConfigModel();
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(hostActivity).registerReceiver(apiCallReceiver, new IntentFilter("limespot_apicall_broadcast"));
        // Starts the cart config request; its result goes to ConfigSubscriber2 on the main thread.
        fetchCartConfig();
        if (AppConfig.productListingConfig != null) {
            // Each flag changes only when its config object exists and "show" is not null; a value
            // that is not boolean throws and is swallowed, leaving the default of true.
            if (AppConfig.productListingConfig.percentageConfigJsonObject != null && !AppConfig.productListingConfig.percentageConfigJsonObject.isNull("show")) {
                try {
                    showDiscountPercentage = AppConfig.productListingConfig.percentageConfigJsonObject.getBoolean("show");
                } catch (Exception e) {
                }
            }
            if (AppConfig.productListingConfig.originalPriceConfigJsonObject != null && !AppConfig.productListingConfig.originalPriceConfigJsonObject.isNull("show")) {
                try {
                    showOriginalPrice = AppConfig.productListingConfig.originalPriceConfigJsonObject.getBoolean("show");
                } catch (Exception e) {
                }
            }
            if (AppConfig.productListingConfig.priceConfigJsonObject != null && !AppConfig.productListingConfig.priceConfigJsonObject.isNull("show")) {
                try {
                    showPrice = AppConfig.productListingConfig.priceConfigJsonObject.getBoolean("show");
                } catch (Exception e) {
                }
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        CrashReporter.recordError("CarPg-onPause");
        saveRecyclerState();
        webViewsAdded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashReporter.recordError("CarPg-onResume");
        // A menu-opened visit that targeted the cart feature clears the pending feature id so it
        // is not acted on twice.
        if (MainMenuTypeThree.openedFromMenu && MainMenuTypeThree.pendingFeatureId.equalsIgnoreCase(getActivity().getResources().getString(R.string.config_shop_cart))) {
            MainMenuTypeThree.pendingFeatureId = "";
        }
        isPendingReload = false;
        requestCart();
        Bundle args = new Bundle();
        args.putString("TAG", getResources().getString(R.string.cart_order_details));
        sendToActivity(34, args);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            saveState();
            ensureSavedState();
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hasValidationErrors = false;
    }

    @Override
    public void onDestroy() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(apiCallReceiver);
        super.onDestroy();
    }

    /**
     * Shows the applied coupon when AppConfig.appName is non-empty, otherwise the placeholder; a
     * stored mobile discount prefix is removed from the displayed code. Example: code "MOBXYZ10"
     * with stored text "MOB" shows "XYZ10" followed by the applied label.
     */
    final void refreshCoupon() {
        if (!TextUtils.isEmpty(AppConfig.appName)) {
            couponPlaceholderText.setVisibility(View.GONE);
            couponAppliedLayout.setVisibility(View.VISIBLE);
            couponRemoveIcon.setVisibility(View.VISIBLE);
            String tx = AppConfig.appName;
            String mobileOnly = prefs.getString(getString(R.string.tag_mobile_discount), "");
            // replace removes every occurrence of the stored text, not only a leading one.
            if (!TextUtils.isEmpty(mobileOnly) && tx.contains(mobileOnly)) {
                tx = tx.replace(mobileOnly, "");
            }

            // The code part is colored through Html.fromHtml; the rest of the line keeps the
            // view's own text color.
            Spanned sp = Html.fromHtml("<font color=\"#0099cc\">" + tx + "</font> " + getString(R.string.applied) + "</font>");
            couponCodeText.setText(sp);
        } else {
            couponPlaceholderText.setVisibility(View.VISIBLE);
            couponAppliedLayout.setVisibility(View.GONE);
            couponRemoveIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the order summary lines and recomputes totalAmount from scratch by adding or
     * subtracting each amount. Example: subtotal 100 (add), discount 15 (subtract), shipping 0
     * (add) gives 85, and the zero shipping line shows the calculation text instead of a price. An
     * empty list switches to the empty-cart view.
     */
    private void displayOrderDetails() {
        CrashReporter.recordError("CarPg-displayOrderDetails");
        if (orderDetails != null) {
            if (orderDetails.size() == 0) {
                showEmptyCart();
            } else {
                // Looked up again from the shared summary view because SummaryViewHolder may have
                // reassigned the field.
                orderDetailsLayout = (LinearLayout) summaryView.findViewById(R.id.order_details_status_layout);
                orderDetailsLayout.removeAllViews();
                // Reset before the loop, since the method runs again on every bind of the summary
                // row and must not accumulate.
                totalAmount = 0;
                for (int i = 0; i < orderDetails.size(); i++) {
                    OrderDetailsItemModel orderItem = orderDetails.get(i);
                    View child = inflater.inflate(R.layout.order_detail_line, null);
                    TextView title = (TextView) child.findViewById(R.id.itemName);
                    TextView action = (TextView) child.findViewById(R.id.action);
                    String name = orderItem.getName();
                    float total = orderItem.getAmount();
                    title.setText(name);
                    // A shipping line is matched by its name against the shipping label; only a
                    // zero amount shows the green calculation text.
                    if (name.equalsIgnoreCase(getString(R.string.shipping_charges)) && total == 0.0F) {
                        action.setText(getString(R.string.shipping_calculation));
                        action.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        action.setText(analytics.formatPrice(String.valueOf(orderItem.getAmount())));
                    }
                    if (orderItem.isAdd()) {
                        totalAmount = totalAmount + orderItem.getAmount();
                    } else {
                        totalAmount = totalAmount - orderItem.getAmount();
                    }
                    orderDetailsLayout.addView(child);
                }
                TextView totalAmountView = (TextView) summaryView.findViewById(R.id.tv_cart_total_amount);
                totalAmountView.setText(analytics.formatPrice(String.valueOf(totalAmount)));
                // Refreshes the item count and the bottom total with the new totalAmount.
                updateTotals();
            }
        }
    }

    private void requestClearList() {
        // Sent as code 9 with the clear_list tag so the activity empties the cart before a bulk
        // add.
        Bundle args = new Bundle();
        args.putString("TAG", getString(R.string.clear_list));
        args.putBoolean(getString(R.string.tag_is_from_buy_now), false);
        sendToActivity(9, args);
    }

    private void fetchCartConfig() {
        // Requests the cart config with an empty body; the work runs on the io scheduler and
        // ConfigSubscriber2 receives the result on the main thread.
        JSONObject mHash = new JSONObject();
        GetConfigHandler configHandler = new GetConfigHandler(hostActivity, getString(R.string.cart), mHash);
        configHandler.sendRequest().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ConfigSubscriber2(this));
    }

    /**
     * Checks each footer block's IntegrationsModel, taken from the view tag that
     * buildIntegrationViews sets. Only required blocks with an empty value are flagged. Notes and
     * local delivery mark their fields, and checkboxes show their error text as a toast. Example:
     * a required empty note and an optional checkbox return false with only the note marked.
     * Required empty blocks of other types do not fail.
     */
    final boolean validateIntegrations() {
        boolean isValid = true;
        for (int i = 0; i < integrationsContainer.getChildCount(); i++) {
            View childView = integrationsContainer.getChildAt(i);
            IntegrationsModel integrationsModel = (IntegrationsModel) childView.getTag();
            if (!integrationsModel.isRequired() || !TextUtils.isEmpty(integrationsModel.getValue())) {
                continue;
            }
            String type = integrationsModel.getType();
            switch (type) {
                case "note":
                    TextInputLayout noteLayout = (TextInputLayout) childView.findViewById(R.id.note_text_layout);
                    noteLayout.setErrorEnabled(true);
                    // A two-space error switches the field into its error style while showing
                    // essentially no text.
                    String m = "  ";
                    noteLayout.setError(m);
                    isValid = false;
                    break;
                case "local_delivery":
                    // For local delivery the date and the time are flagged independently, but a
                    // required block with an empty value fails even when both are already chosen.
                    CartLocalDeliveryModel deliveryModel = (CartLocalDeliveryModel) integrationsModel.getDetailsObject();
                    if (TextUtils.isEmpty(deliveryModel.getSelected_display_date())) {
                        EditText dateTextview = (EditText) childView.findViewById(R.id.delivery_date);
                        TextInputLayout dateLayout = (TextInputLayout) childView.findViewById(R.id.delivery_date_layout);
                        dateLayout.setErrorEnabled(true);
                        String d = "  ";
                        dateLayout.setError(d);
                        dateTextview.setTextColor(Color.RED);
                    }
                    if (TextUtils.isEmpty(deliveryModel.getSelected_time())) {
                        EditText timeTextview = (EditText) childView.findViewById(R.id.time_slot);
                        TextInputLayout timeLayout = (TextInputLayout) childView.findViewById(R.id.time_slot_layout);
                        timeLayout.setErrorEnabled(true);
                        String t = "  ";
                        timeLayout.setError(t);
                        timeTextview.setTextColor(Color.RED);
                    }
                    isValid = false;
                    break;
                case "checkbox":
                    if (!TextUtils.isEmpty(integrationsModel.getError_message())) {
                        showToast(integrationsModel.getError_message());
                    }
                    isValid = false;
                    break;
            }
        }
        return isValid;
    }

    private void restoreRecyclerState() {
        // Does nothing until saveRecyclerState has run at least once.
        if (savedState != null) {
            Parcelable recyclerViewState;
            recyclerViewState = savedState.getParcelable(recyclerStateKey);
            cartList.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }
    }

    private void loadSyncValue() {
        // An empty stored value leaves syncValue null, so requests then omit the sync key.
        String sync = prefs.getString("sync", "");
        if (!TextUtils.isEmpty(sync)) {
            this.syncValue = sync;
        }
    }

    /**
     * Joins every web validation message with a line break and shows them in one dialog. Example:
     * two entries "Pick a date" and "Accept terms" become "Pick a date<br/>Accept terms", in
     * HashMap order. It returns false when any message was shown and true when the map is empty.
     */
    private boolean checkValidationErrors() {
        boolean isValid = true;
        if (validationErrors.size() > 0) {
            Iterator<String> iterator = validationErrors.keySet().iterator();
            ArrayList<String> keys = new ArrayList<>();
            String combinedMessage = "";
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(combinedMessage)) {
                    combinedMessage = combinedMessage + "<br/>";
                }
                combinedMessage = combinedMessage + validationErrors.get(key);
            }
            if (!TextUtils.isEmpty(combinedMessage)) {
                isValid = false;
                showValidationError(combinedMessage);
            }
        }
        return isValid;
    }

    /**
     * Reloads only the simple items from the session cache and replaces the adapter each time,
     * which rebinds every row. It then recomputes the summary and restores the saved scroll
     * position. With no items it switches to the empty view.
     */
    final void loadCartItems() {
        cartItems = getSimpleCartItems();
        if (cartItems != null && cartItems.size() > 0) {
            cartAdapter = new CartAdapter();
            cartList.setAdapter(cartAdapter);
            cartList.setVisibility(View.VISIBLE);
            displayOrderDetails();
            restoreRecyclerState();
        } else {
            showEmptyCart();
            try {
                // Clearing and notifying keeps any old adapter from drawing stale rows; a failure
                // here is printed and ignored.
                cartItems.clear();
                if (cartAdapter != null) {
                    cartAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums quantities across cartItems for the count label. Example: items with quantities 2 and 3
     * show "5" in the cart_count format. It also formats totalAmount, reattaches the place-order
     * listener and switches every layout back from the empty state.
     */
    private void updateTotals() {
        TextView cartCount = (TextView) rootView.findViewById(R.id.txt_cart_count);
        TextView txtCartTotal = (TextView) rootView.findViewById(R.id.txt_cart_total);
        int qty = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            qty = qty + cartItems.get(i).getQuantity();
        }
        String countText = String.format(hostActivity.getString(R.string.cart_count), String.valueOf(qty));
        cartCount.setText(countText);
        String totalVal = String.format(hostActivity.getString(R.string.cart_total_amount), analytics.formatPrice(String.valueOf(totalAmount)));
        txtCartTotal.setText(totalVal);
        placeOrderButton.setOnClickListener(placeOrderListener);
        RelativeLayout layoutBottom = (RelativeLayout) rootView.findViewById(R.id.layout_cart_bottom);
        layoutBottom.setVisibility(View.VISIBLE);
        cartList.setVisibility(View.VISIBLE);
        RelativeLayout emptyCartLayout = (RelativeLayout) summaryView.findViewById(R.id.empty_cart_layout);
        emptyCartLayout.setVisibility(View.VISIBLE);
        RelativeLayout bottomLayout = (RelativeLayout) rootView.findViewById(R.id.cart_bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);
        RelativeLayout noCartLayout = (RelativeLayout) rootView.findViewById(R.id.no_cart_items_layout);
        noCartLayout.setVisibility(View.GONE);
    }

    private void ensureSavedState() {
        // Creates the bundle only if the system passed none, so saveState can always write into
        // it.
        try {
            if (savedInstanceState == null) {
                savedInstanceState = new Bundle();
            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Builds a per-product summary string and then sends the place-order analytics event. Each
     * price falls back to the original price when the price is zero or negative. Example: products
     * 11 (quantity 2) and 12 (quantity 1) give "pId_11_p_<price>_q_2_pId_12_p_<price>_q_1" and a
     * total quantity of 3.
     */
    final void logCartCheckout() {
        String productSummary = "";
        int totalQuantity = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            ShoppingCartItem item = cartItems.get(i);
            String productId = item.getProduct().getProduct_id();
            // The variant must be found for every item; a missing one ends the method with an
            // exception before the event is sent.
            Variant variant = utility.getVariantByVariantId(item.getVariant_id(), item.getProduct().getVariantList());
            float price = variant.getPrice();
            if (price <= 0.0) {
                price = variant.getOriginal_price();
            }
            String formattedPrice = analytics.formatPrice("" + price);
            int quantity = item.getQuantity();
            totalQuantity += quantity;
            if (i == 0) {
                productSummary = "pId_" + productId + "_p_" + formattedPrice + "_q_" + quantity;
            } else {
                productSummary = productSummary + "_pId_" + productId + "_p_" + formattedPrice + "_q_" + quantity;
            }
        }
        if (!TextUtils.isEmpty(productSummary)) {
            String orderSummary = productSummary + "_oId_0";
        }
        // The amount is rounded to a whole number, for example 84.6 becomes 85.
        trackCartEvent(Math.round(totalAmount), totalQuantity, cartItems.size());
    }

    private void saveRecyclerState() {
        // A fresh bundle replaces any earlier one, so only the latest scroll position is kept.
        savedState = new Bundle();
        Parcelable recyclerViewState;
        recyclerViewState = cartList.getLayoutManager().onSaveInstanceState();
        savedState.putParcelable(recyclerStateKey, recyclerViewState);
    }

    /**
     * Opens a bottom sheet for entering a coupon, prefilled with the current code and the cursor
     * at its end. ApplyCouponClickListener receives the input, its layout, the progress view, the
     * button and the dialog, so it can show errors and progress and close the sheet itself.
     */
    final void showApplyCouponDialog() {
        CrashReporter.recordError("CarPg-showApplyCouponDialog");
        BottomSheetDialog couponDialog = new BottomSheetDialog(hostActivity);
        couponDialog.getWindow().setWindowAnimations(R.style.SlideUpDownAnimation);
        couponDialog.setContentView(R.layout.dialog_offer_code);
        RelativeLayout progressLayout = (RelativeLayout) couponDialog.findViewById(R.id.dialog_progressbar_view);
        ((TextView) couponDialog.findViewById(R.id.offers_new_title_textView)).setText(getString(R.string.offer_title_coupon));
        EditText couponInput = (EditText) couponDialog.findViewById(R.id.editTxt_offer);
        if (!TextUtils.isEmpty(AppConfig.appName)) {
            couponInput.setText(AppConfig.appName);
            couponInput.setSelection(couponInput.getText().length());
        }
        TextInputLayout couponInputLayout = (TextInputLayout) couponDialog.findViewById(R.id.offer_TextInputLayout);
        couponInputLayout.setHint(getString(R.string.offer_hint_coupon));
        TextView applyButton = (TextView) couponDialog.findViewById(R.id.btn_offer);
        applyButton.setText(getString(R.string.shopping_cart_coupon_code_apply_coupon));
        applyButton.setAllCaps(true);
        applyButton.setOnClickListener(new ApplyCouponClickListener(this, couponInput, couponInputLayout, progressLayout, applyButton, couponDialog));
        couponDialog.show();
    }

    private void saveState() {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putBoolean("isFromPlaceOrder", isFromPlaceOrder);
        // The list is stored as a Serializable under "Synclist"; nothing shown reads it back.
        savedInstanceState.putSerializable("Synclist", cartItems);
    }

    public void trackScreen() {
        // Sends the cart screen view event with the feature name, the screens action and the
        // platform macro; failures are reported with the client's app id.
        try {
            JSONObject eventJson = new JSONObject();
            String featureName = getString(R.string.tag_analytics_cart);
            eventJson.put(getString(R.string.tag_analytics_feature_name), featureName);
            eventJson.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            analytics.trackAnalytics(macros, eventJson);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.clientInfo.getApp_id(), "", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles code 31 replies. A successful "true" validity asks the activity for the checkout
     * view type (code 16). An invalid cart shows the returned message in a retry dialog. A failed
     * request reloads the cart when isPendingReload is set and otherwise shows the message.
     */
    private void handleValidateResponse(Message msg) {
        try {
            progressBar.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            Bundle bundle = msg.getData();
            boolean statusFlag = bundle.getBoolean("REQUEST_STATUS");
            String statusTAG = bundle.getString("TAG");
            // Only replies tagged with the validate tag are processed; other tags arriving on code
            // 31 are ignored.
            if (statusTAG.equalsIgnoreCase(getString(R.string.validate))) {
                if (statusFlag) {
                    cartValidStatus = bundle.getString(getString(R.string.cartValid));
                    if (cartValidStatus.equalsIgnoreCase("true")) {
                        loadingOverlay.setVisibility(View.VISIBLE);
                        loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
                        Bundle args = new Bundle();
                        args.putString("ID", getString(R.string.get_view_type));
                        sendToActivity(16, args);
                    } else {
                        if (bundle.containsKey(getString(R.string.message))) {
                            String message = bundle.getString(getString(R.string.message));
                            showRetryError(message);
                        }
                    }
                } else {
                    if (!isPendingReload) {
                        if (bundle.containsKey(getString(R.string.message))) {
                            String message = bundle.getString(getString(R.string.message));
                            showRetryError(message);
                        }
                    } else {
                        requestCart();
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Returns true at the first item that is not for sale, has no matching variant, or has a
     * variant whose quantity check is set. Example: items [ok, sold-out, ok] stop at the second.
     * Any exception is reported and the method then returns false.
     */
    private boolean hasOutOfStockItems() {
        try {
            CrashReporter.recordError("CarPg-checkForOutOfStockItems");
            for (int i = 0; i < cartItems.size(); i++) {
                boolean isOutOfStock = false;
                ShoppingCartItem item = cartItems.get(i);
                Variant variant = utility.getVariantByVariantId(item.getVariant_id(), item.getProduct().getVariantList());
                if (!item.isAvailableForSale() || variant == null) {
                    return true;
                }
                isOutOfStock = variant.isQuantityCheck();
                if (hasValidationErrors && variant.isQuantityCheck())
                    isOutOfStock = true;
                if (isOutOfStock) {
                    return true;
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
        return false;
    }

    private void handleRequestStatus(Message msg) {
        try {
            msg.getData().getBoolean("REQUEST_STATUS");
        } catch (Exception e) {
            new ErrorReportTask(hostActivity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", host.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Handles code 8 replies tagged as the login check. A logged-in user only brings up the
     * loaders, while others are sent to LoginActivity with request code 303 and the current total.
     */
    private void handleLoginCheck(Message msg) {
        try {
            Bundle bundle = msg.getData();
            bundle.getBoolean("REQUEST_STATUS");
            if (bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
                if (bundle.getBoolean(getString(R.string.is_user_loged_in))) {
                    if (connectivity.isConnected()) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadingOverlay.setVisibility(View.VISIBLE);
                        loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        showToast(getString(R.string.check_internet));
                    }
                } else {
                    Intent intent = new Intent(hostActivity, LoginActivity.class);
                    intent.putExtra("payment_amount", totalAmount);
                    intent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_place_order));
                    startActivityForResult(intent, 303);
                    getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles code 27 replies. When the fragment is attached and the reply is a successful list,
     * the summary lines are replaced and the items are reloaded from the cache. An empty summary
     * shows the empty view first, and loadCartItems then decides again from the cached items.
     */
    private void handleCartListResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                if (bundle.getBoolean("REQUEST_STATUS") && bundle.getString("TAG").equalsIgnoreCase(getString(R.string.list))) {
                    orderDetails = bundle.getParcelableArrayList(getResources().getString(R.string.list));
                    try {
                        if (orderDetails == null || orderDetails.size() <= 0) {
                            showEmptyCart();
                        }
                        loadCartItems();
                    } catch (Exception e) {
                        new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", getClass().getSimpleName()).execute();
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles code 35 replies. A coupon-tagged reply hides the loaders and toasts the message on
     * failure. When detached, only the loaders are hidden.
     */
    private void handleCouponResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                boolean statusFlag = bundle.getBoolean("REQUEST_STATUS");
                bundle.getBoolean("remove_coupon_code");
                if (bundle.containsKey("TAG")) {
                    String tag = bundle.getString("TAG");
                    if (tag.equalsIgnoreCase(getString(R.string.coupon))) {
                        progressBar.setVisibility(View.GONE);
                        loadingOverlay.setVisibility(View.GONE);
                        if (!statusFlag) {
                            showToast(bundle.getString(getString(R.string.message)));
                        }
                    } else {
                        tag.equalsIgnoreCase(getString(R.string.tag_details));
                    }
                }
            } else {
                progressBar.setVisibility(View.GONE);
                loadingOverlay.setVisibility(View.GONE);
            }
            ensureSavedState();
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles code 59 replies. For recommendation types the model's detailsObject is the block
     * view stored by buildUpsellViews before the request, so the result fills that block's
     * horizontal product list or removes the block on failure. A local delivery reply rebuilds the
     * footer blocks. Exceptions are dropped silently.
     */
    private void handleIntegrationResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean statusFlag = bundle.getBoolean("REQUEST_STATUS");
            if (bundle.containsKey(getString(R.string.type))) {
                String type = bundle.getString(getString(R.string.type));
                switch (type) {
                    case "Upsell":
                    case "Related":
                    case "CrossSell":
                    case "BoughtTogether":
                        // The integration model travels back in the reply, so the block to fill is
                        // found from the reply itself rather than by position.
                        View detailsView = (View) ((IntegrationsModel) bundle.getSerializable(getString(R.string.integrations))).getDetailsObject();
                        ((RelativeLayout) detailsView.findViewById(R.id.horizontal_scroll_products_progressbar_relativelayout)).setVisibility(View.GONE);
                        if (statusFlag) {
                            ArrayList products = bundle.getParcelableArrayList(getString(R.string.list));
                            ((RelativeLayout) detailsView.findViewById(R.id.horizontal_scroll_products_relativeLayout)).setVisibility(View.VISIBLE);
                            RecyclerView productsList = (RecyclerView) detailsView.findViewById(R.id.horizontal_scroll_products_recyclerView);
                            productsList.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
                            productsList.setHasFixedSize(true);
                            productsList.setAdapter(new ProductGridAdapter(hostActivity.getApplicationContext(), products, type, getString(R.string.tag_analytics_cart)));
                        } else {
                            upsellsContainer.removeView(detailsView);
                        }
                        break;
                    case "local_delivery":
                        // The footer is rebuilt after a failure too, as long as the device is
                        // online; only an offline failure shows a toast.
                        if (statusFlag) {
                            buildIntegrationViews();
                        } else if (connectivity.isConnected()) {
                            buildIntegrationViews();
                        } else {
                            showToast(bundle.getString(getString(R.string.check_internet)));
                        }
                        break;
                }
            } else if (bundle.containsKey(getString(R.string.message))) {
                showToast(bundle.getString(getString(R.string.message)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the cached items whose product type is null, leaving out items created from JSON
     * with a "type" key. Example: a cache of [shirt (no type), fee ("fee")] returns only the
     * shirt. A new list is built on each call.
     */
    public ArrayList<ShoppingCartItem> getSimpleCartItems() {
        ArrayList<ShoppingCartItem> storedItems = cartStore.getCartItems();
        ArrayList<ShoppingCartItem> simpleItems = new ArrayList<>();
        for (int i = 0; i < storedItems.size(); i++) {
            if (storedItems.get(i).getProduct().getProduct_type() == null) {
                simpleItems.add(storedItems.get(i));
            }
        }
        return simpleItems;
    }

    /**
     * Builds one local-delivery block from its CartLocalDeliveryModel, showing any chosen date and
     * time. The time field is enabled only when time slots exist. Both listeners get the model and
     * views so a pick can update the model and the fields.
     */
    private View buildLocalDeliveryView(IntegrationsModel model) {
        View view = inflater.inflate(R.layout.cart_local_delivery, null);
        CartLocalDeliveryModel deliveryModel = (CartLocalDeliveryModel) model.getDetailsObject();
        EditText dateInput = (EditText) view.findViewById(R.id.delivery_date);
        EditText timeInput = (EditText) view.findViewById(R.id.time_slot);
        TextInputLayout dateLayout = (TextInputLayout) view.findViewById(R.id.delivery_date_layout);
        TextInputLayout timeLayout = (TextInputLayout) view.findViewById(R.id.time_slot_layout);
        ProgressBar timeProgress = (ProgressBar) view.findViewById(R.id.ui_timepicker_btn_progress);
        String selectedDate = deliveryModel.getSelected_display_date();
        if (!TextUtils.isEmpty(selectedDate)) {
            dateInput.setText(selectedDate);
        }
        dateInput.setOnClickListener(new DatePickerClickListener(this, selectedDate, deliveryModel, dateInput, model, timeProgress, timeInput));
        if (!TextUtils.isEmpty(deliveryModel.getSelected_time())) {
            timeInput.setText(deliveryModel.getSelected_time());
        }
        ArrayList timeSlots = deliveryModel.getTimeListArrayList();
        if (timeSlots != null && timeSlots.size() > 0) {
            timeInput.setEnabled(true);
        } else {
            timeInput.setEnabled(false);
        }
        timeInput.setOnClickListener(new TimeSlotClickListener(this, deliveryModel, timeSlots, timeInput, model, timeLayout));
        return view;
    }

    private void showAccountDetailsFailDialog() {
        // Offered when the checkout view type request fails while online. The dialog cannot be
        // cancelled, so the user must choose try again (ViewTypeDialogListener2) or close.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.customer_account_detail_fail))
                .setPositiveButton(getString(R.string.tryagain), new ViewTypeDialogListener2(this))
                .setNegativeButton(getString(R.string.btn_close), new DismissDialogListener3(this));
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Handles code 34 replies. A successful reply that carries the cart_order_details key asks for
     * the summary list with code 27, and the list is shown again even on failure.
     */
    private void handleCartRefresh(Message msg) {
        if (isAdded()) {
            try {
                Bundle bundle = msg.getData();
                boolean statusFlag = bundle.getBoolean("REQUEST_STATUS");
                cartList.setVisibility(View.VISIBLE);
                if (statusFlag) {
                    if (bundle.containsKey(getString(R.string.cart_order_details))) {
                        boolean hasOrderDetails = bundle.getBoolean(getString(R.string.cart_order_details));
                        Bundle args = new Bundle();
                        args.putString("TAG", getResources().getString(R.string.list));
                        sendToActivity(27, args);
                    }
                }
            } catch (Exception e) {
                new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Handles code 43 replies. On success it opens MainActivityContainer with a checkout feature
     * JSON (container id "1"), the total and a fixed "other" payment model, and the 301 result
     * then reaches onActivityResult. On failure the message is shown in a retry dialog.
     */
    private void handleCheckoutResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                boolean statusFlag = bundle.getBoolean("REQUEST_STATUS");
                loadingOverlay.setVisibility(View.GONE);
                if (statusFlag) {
                    try {
                        PaymentOptionsModel model = new PaymentOptionsModel();
                        model.setName("Other");
                        model.setId("other");
                        JSONObject featureJson = new JSONObject();
                        featureJson.put("feature_name", getString(R.string.title_checkout));
                        featureJson.put("container_id", "1");
                        Intent intent = new Intent(getActivity().getApplicationContext(), MainActivityContainer.class);
                        intent.putExtra("feature_details", featureJson.toString());
                        intent.putExtra("payment_amount", totalAmount);
                        intent.putExtra("orderId", "0");
                        intent.putExtra(getString(R.string.tag_payment_model), model);
                        intent.putExtra(getString(R.string.tag_is_from_buy_now), false);
                        startActivityForResult(intent, 301);
                        hostActivity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                    } catch (Exception e) {
                        new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", getClass().getSimpleName());
                    }
                } else if (bundle.containsKey(getString(R.string.message))) {
                    showRetryError(bundle.getString(getString(R.string.message)));
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    public void onCartShown() {
        trackScreen();
    }

    public void sendToActivity(int what, Bundle args) {
        // Sending is skipped while detached; the activity must be a BaseActivity, and the codes
        // sent here are the ones CartHandler handles when a message comes back.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendMessageTo(what, args, messenger);
        }
    }

    /**
     * The cart tab is selected again (MainMenuTypeThree): the cart is asked for anew.
     */
    public void loadData() {
        requestCart();
    }

    /**
     * The menu drawer opens or the current tab is refreshed: the cart is asked for anew.
     */
    public void refreshCart() {
        requestCart();
    }

    /**
     * Sends the cart list request (code 9, list tag, order details) unless validation errors block
     * it or a list request is already pending. The white overlay hides the cart until the reply
     * arrives. Upsell and web blocks are rebuilt at the same time.
     */
    public void requestCart() {
        if (!hasValidationErrors) {
            // The menu-opened flag is consumed on the first allowed request so it is not acted on
            // again.
            if (MainMenuTypeThree.openedFromMenu) {
                MainMenuTypeThree.openedFromMenu = false;
            }
            if (!isCartRequestPending) {
                AnalyticsLogger.log("CarPg-", "Cart Request Sent");
                isCartRequestPending = true;
                cartList.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingOverlay.setVisibility(View.VISIBLE);
                loadingOverlay.setBackgroundColor(Color.WHITE);
                Bundle args = new Bundle();
                args.putBoolean("send_order_details", true);
                args.putString("TAG", getString(R.string.list));
                if (!TextUtils.isEmpty(syncValue)) {
                    args.putString("sync", syncValue);
                }
                sendToActivity(9, args);
                if (productIntegrations != null && productIntegrations.size() > 0) {
                    upsellsContainer.setVisibility(View.VISIBLE);
                    buildUpsellViews();
                }
                // Without web view integrations the above-total container is hidden, so leftover
                // blocks from an earlier build do not show.
                if (webViewIntegrations != null && webViewIntegrations.size() > 0) {
                    aboveTotalContainer.setVisibility(View.VISIBLE);
                    buildWebViewIntegrations();
                } else {
                    aboveTotalContainer.setVisibility(View.GONE);
                }
            } else {
                AnalyticsLogger.log("CarPg-", "Cart Request Ignored");
            }
        }
    }

    /**
     * Sends the cart JSON to an onload hook. The body is the customer JSON plus screen, event and
     * a cart JSON built from the current items, integrations and order attributes. A listed
     * blocking id hides the order button first. The POST goes out only when the event is "onload"
     * and the model id is "POST", and its result goes to OnloadIntegrationObserver.
     */
    private void callOnloadIntegration(IntegrationsModel model) {
        try {
            JSONObject requestJson = cartJsonHelper.buildCustomerJson(hostActivity.getApplicationContext(), (AddressModel) null);
            // A failure while adding the cart fields is ignored, and the partly built JSON is
            // still used.
            try {
                requestJson.put("screen", "cart");
                requestJson.put("event", model.getEvent());
                requestJson.put("cart", cartJsonHelper.buildCartJson(hostActivity.getApplicationContext(), cartItems, integrations, orderAttributes));
            } catch (Exception e) {
            }
            if (blockingIntegrationIds != null && blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(model.getIntegration_id())
                    && blockingIntegrationIds.contains(model.getIntegration_id())) {
                placeOrderButton.setVisibility(View.GONE);
                integrationStatuses.put(model.getIntegration_id(), false);
            }
            if (!TextUtils.isEmpty(model.getEvent()) && model.getEvent().equalsIgnoreCase("onload") && model.getId().equals("POST")) {
                new IntegrationPostRequest(model.getValue(), requestJson).execute().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new OnloadIntegrationObserver(this, model));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a URL in a cancelable untitled dialog with JavaScript and the bridge turned on. The
     * bridge gets the dialog, so a page calling redirectTo with previousmenu closes only the
     * dialog instead of finishing the activity.
     */
    void showWebViewDialog(String url) {
        Dialog dialog = new Dialog(hostActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.webview_block_item);
        dialog.setCancelable(true);
        WebView webView = (WebView) dialog.findViewById(R.id.webview_1_webview);
        ((ProgressBar) dialog.findViewById(R.id.webview_1_progressBar)).setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(hostActivity, dialog), "AndroidBridge");
        dialog.show();
    }

    /**
     * Clears the footer and builds one view per footer integration by type. Each view is tagged
     * with its model, which validateIntegrations reads back later. Unknown types add nothing. Any
     * exception stops the loop, so the remaining blocks are not built.
     */
    public void buildIntegrationViews() {
        integrationsContainer.removeAllViews();
        try {
            for (int i = 0; i < integrations.size(); i++) {
                IntegrationsModel model = integrations.get(i);
                String type = model.getType();
                View view = null;
                switch (type) {
                    case "note":
                        view = inflater.inflate(R.layout.ui_note_item, null);
                        EditText noteInput = (EditText) view.findViewById(R.id.ui_Material_midText_EditText);
                        noteInput.setHint(model.getLabel());
                        noteInput.setText(model.getValue());
                        TextInputLayout noteLayout = (TextInputLayout) view.findViewById(R.id.note_text_layout);
                        // The watcher receives the layout and the model so typing can update the
                        // model's value and clear the error mark.
                        noteInput.addTextChangedListener(new FieldTextWatcher(this, noteLayout, model));
                        noteInput.setOnTouchListener(new NoteTouchListener(this, noteInput));
                        break;
                    case "text":
                        TextView textView = new TextView(hostActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins((int) getResources().getDimension(R.dimen.layout_margin_start),
                                (int) getResources().getDimension(R.dimen.layout_margin_start),
                                (int) getResources().getDimension(R.dimen.layout_margin_start),
                                (int) getResources().getDimension(R.dimen.layout_margin_start));
                        textView.setLayoutParams(params);
                        textView.setText(Html.fromHtml(model.getLabel()));
                        // For text blocks the details object holds an Integer line limit; a
                        // positive limit makes the text expandable with a view-more link, and zero
                        // or less shows the full text.
                        int maxLines = (Integer) model.getDetailsObject();
                        if (maxLines > 0) {
                            makeTextExpandable(textView, maxLines, getString(R.string.view_more), model.getLabel(), maxLines);
                        }
                        view = textView;
                        break;
                    case "local_delivery":
                        view = buildLocalDeliveryView(model);
                        break;
                    case "checkbox":
                        view = inflater.inflate(R.layout.ui_checkbox_item, null);
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.ui_checkbox);
                        TextView checkboxLabel = (TextView) view.findViewById(R.id.ui_checkbox_textView);
                        RelativeLayout checkboxLayout = (RelativeLayout) view.findViewById(R.id.ui_checkbox_relative);
                        checkboxLabel.setText(Html.fromHtml(model.getLabel()));
                        checkboxLabel.setMovementMethod(LinkMovementMethod.getInstance());
                        // Any non-empty stored value counts as checked.
                        if (!TextUtils.isEmpty(model.getValue())) {
                            checkBox.setChecked(true);
                        }
                        checkBox.setOnCheckedChangeListener(new TrackingToggleListener2(this, model));
                        checkboxLabel.setOnClickListener(new CheckBoxToggleListener(this, checkBox));
                        break;
                }
                if (view != null) {
                    view.setTag(model);
                    integrationsContainer.addView(view);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Inflates each web view integration once per visible period and puts it above or below the
     * totals by its position. Blocks that have a cached HTML page show it instead of fetching
     * their URL. Every built view is stored as its model's details object so dispatchWebViewEvent
     * can find the WebView later.
     */
    public void buildWebViewIntegrations() {
        try {
            if (!webViewsAdded && webViewIntegrations != null && webViewIntegrations.size() > 0) {
                // Both containers are cleared together because either may receive blocks from the
                // same list.
                belowTotalContainer.removeAllViews();
                aboveTotalContainer.removeAllViews();
                webViewsAdded = true;
                for (int i = 0; i < webViewIntegrations.size(); i++) {
                    IntegrationsModel model = webViewIntegrations.get(i);
                    String type = model.getType();
                    View view = null;
                    if (type.equals("webview")) {
                        view = inflater.inflate(R.layout.webview_block_item, null);
                        ProgressBar progress = (ProgressBar) view.findViewById(R.id.webview_1_progressBar);
                        WebView webView = (WebView) view.findViewById(R.id.webview_1_webview);
                        progress.setVisibility(View.GONE);
                        webView.setWebViewClient(new WebViewClient());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.addJavascriptInterface(new JsBridge(getContext()), "AndroidBridge");
                        // The version is part of the cache key, so a new version does not reuse
                        // old cached HTML. Example: id "42" with version "3" reads the preference
                        // "cart_webviews423".
                        String version = !TextUtils.isEmpty(model.getVersion()) ? model.getVersion() : "";
                        String cachedHtml;
                        if (!TextUtils.isEmpty(model.getIntegration_id())) {
                            String integrationId = model.getIntegration_id();
                            cachedHtml = prefs.getString("cart_webviews" + integrationId + version, "");
                        } else {
                            cachedHtml = "";
                        }
                        if (TextUtils.isEmpty(cachedHtml)) {
                            webView.loadUrl(model.getValue());
                        } else {
                            // Loading cached HTML with the model's URL as base lets relative links
                            // and scripts in the page resolve against that URL.
                            webView.loadDataWithBaseURL(model.getValue(), cachedHtml, "text/html; charset=UTF-8", null, null);
                        }
                        ArrayList<ObserverModel> observerList = model.getObserverModelArrayList();
                        new JSONObject();
                        model.setDetailsObject(view);
                        if (observerList != null && observerList.size() > 0 && !observedIntegrations.contains(model)) {
                            observedIntegrations.add(model);
                        }
                        if (blockingIntegrationIds != null && blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(model.getIntegration_id())
                                && blockingIntegrationIds.contains(model.getIntegration_id())) {
                            placeOrderButton.setVisibility(View.GONE);
                            integrationStatuses.put(model.getIntegration_id(), false);
                        }
                        // This client replaces the plain one set earlier, so page loads for this
                        // block are handled by IntegrationWebViewClient with access to the WebView
                        // and the model.
                        webView.setWebViewClient(new IntegrationWebViewClient(this, webView, model));
                        webView.setWebChromeClient(new WebChromeClient());
                    }
                    if (view != null) {
                        // Only "above_total_view" (any case) goes above the totals; any other
                        // position, including none, goes below.
                        if (model.getPosition().equalsIgnoreCase("above_total_view")) {
                            view.setTag(model);
                            aboveTotalContainer.setVisibility(View.VISIBLE);
                            aboveTotalContainer.addView(view);
                        } else {
                            view.setTag(model);
                            belowTotalContainer.setVisibility(View.VISIBLE);
                            belowTotalContainer.addView(view);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Handles code 16 replies and picks the next checkout screen. A failed request shows a dialog
     * when online and a toast when offline. When the view type flag is set, the login type
     * decides: neither required nor optional opens guest login (203), a logged-in user gets
     * one-page checkout (300), and everyone else gets LoginActivity (201). Without the flag,
     * native login follows the same choice but sends code 43 for a logged-in user, and without
     * native login code 43 is sent at once.
     */
    private void handleCheckoutNavigation(Message msg) {
        try {
            if (!isAdded()) {
                return;
            }
            Bundle bundle = msg.getData();
            boolean statusFlag = bundle.getBoolean("REQUEST_STATUS");
            loadingOverlay.setVisibility(View.GONE);
            if (!statusFlag) {
                if (connectivity.isConnected()) {
                    showAccountDetailsFailDialog();
                    return;
                }
                showToast(getString(R.string.check_internet));
                return;
            }
            // Replies for other IDs on code 16 are dropped before the flag is read.
            if (!bundle.getString("ID").equalsIgnoreCase(getString(R.string.get_view_type))) {
                return;
            }
            if (bundle.getBoolean(getString(R.string.get_view_type))) {
                // Without a TAG in the reply nothing is opened and the overlay stays hidden.
                if (bundle.containsKey("TAG")) {
                    String loginType = bundle.getString("TAG");
                    if (!loginType.equalsIgnoreCase(getString(R.string.required))
                            && !loginType.equalsIgnoreCase(getString(R.string.optional))) {
                        Intent intent = new Intent(hostActivity, GuestLoginActivity.class);
                        intent.putExtra("isFromPlaceOrder", true);
                        intent.putExtra("payment_amount", totalAmount);
                        intent.putExtra("is_guest_login", true);
                        if (hooks.containsKey("setCheckoutBehaviourWithAddress")) {
                            intent.putExtra("hooks", hooks);
                        }
                        if (integrations != null && integrations.size() > 0) {
                            intent.putExtra(getString(R.string.integrations), integrations);
                        }
                        startActivityForResult(intent, 203);
                        getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                        return;
                    }
                    if (bundle.getBoolean(getString(R.string.is_user_loged_in))) {
                        Intent intent = new Intent(hostActivity, OnePageCheckoutActivity.class);
                        intent.putExtra("payment_amount", totalAmount);
                        if (hooks.containsKey("setCheckoutBehaviourWithAddress")) {
                            intent.putExtra("hooks", hooks);
                        }
                        if (integrations != null && integrations.size() > 0) {
                            intent.putExtra(getString(R.string.integrations), integrations);
                        }
                        if (orderAttributes != null && orderAttributes.size() != 0) {
                            intent.putExtra("order_attributes", orderAttributes);
                        }
                        startActivityForResult(intent, 300);
                        hostActivity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                        return;
                    }
                    Intent intent = new Intent(hostActivity, LoginActivity.class);
                    intent.putExtra("isFromPlaceOrder", true);
                    intent.putExtra("payment_amount", totalAmount);
                    intent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_place_order));
                    if (hooks.containsKey("setCheckoutBehaviourWithAddress")) {
                        intent.putExtra("hooks", hooks);
                    }
                    if (integrations != null && integrations.size() > 0) {
                        intent.putExtra(getString(R.string.integrations), integrations);
                    }
                    // Optional login lets the login screen offer a guest path; required login sets
                    // is_guest_login to false.
                    if (loginType.equalsIgnoreCase(getString(R.string.optional))) {
                        intent.putExtra("is_guest_login", true);
                    } else {
                        intent.putExtra("is_guest_login", false);
                    }
                    startActivityForResult(intent, 201);
                    getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                }
                return;
            }
            try {
                if (prefs.getBoolean(getString(R.string.tag_isNativeLogin), false)) {
                    if (bundle.containsKey("TAG")) {
                        String loginType = bundle.getString("TAG");
                        if (!loginType.equalsIgnoreCase(getString(R.string.required))
                                && !loginType.equalsIgnoreCase(getString(R.string.optional))) {
                            Intent intent = new Intent(hostActivity, GuestLoginActivity.class);
                            intent.putExtra("isFromPlaceOrder", true);
                            intent.putExtra("payment_amount", totalAmount);
                            intent.putExtra("is_guest_login", true);
                            if (hooks.containsKey("setCheckoutBehaviourWithAddress")) {
                                intent.putExtra("hooks", hooks);
                            }
                            if (integrations != null && integrations.size() > 0) {
                                intent.putExtra(getString(R.string.integrations), integrations);
                            }
                            startActivityForResult(intent, 203);
                            getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                            return;
                        }
                        if (bundle.getBoolean(getString(R.string.is_user_loged_in))) {
                            Bundle args = new Bundle();
                            if (integrations != null && integrations.size() > 0) {
                                args.putSerializable(getString(R.string.integrations), integrations);
                            }
                            // Code 43 asks the activity to prepare the web checkout; its reply is
                            // handled in handleCheckoutResponse.
                            args.putSerializable("TAG", getResources().getString(R.string.webview));
                            sendToActivity(43, args);
                            return;
                        }
                        Intent intent = new Intent(hostActivity, LoginActivity.class);
                        intent.putExtra("isFromPlaceOrder", true);
                        intent.putExtra("payment_amount", totalAmount);
                        intent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_place_order));
                        if (hooks.containsKey("setCheckoutBehaviourWithAddress")) {
                            intent.putExtra("hooks", hooks);
                        }
                        if (integrations != null && integrations.size() > 0) {
                            intent.putExtra(getString(R.string.integrations), integrations);
                        }
                        if (loginType.equalsIgnoreCase(getString(R.string.optional))) {
                            intent.putExtra("is_guest_login", true);
                        } else {
                            intent.putExtra("is_guest_login", false);
                        }
                        startActivityForResult(intent, 201);
                        getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                    }
                    return;
                }
                Bundle args = new Bundle();
                if (integrations != null && integrations.size() > 0) {
                    args.putSerializable(getString(R.string.integrations), integrations);
                }
                args.putSerializable("TAG", getResources().getString(R.string.webview));
                sendToActivity(43, args);
            } catch (Exception e) {
                new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", getClass().getSimpleName());
            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Shows the place-order button only when every recorded integration status is true. Example:
     * {a: true, b: false} keeps it hidden. With no statuses recorded the button is left as it is,
     * and in every case the loaders are hidden.
     */
    public void updatePlaceOrderButton() {
        HashMap<String, Boolean> statuses = this.integrationStatuses;
        if (statuses != null && statuses.size() > 0) {
            boolean allReady = true;
            for (Map.Entry<String, Boolean> entry : this.integrationStatuses.entrySet()) {
                if (!entry.getValue().booleanValue()) {
                    allReady = false;
                    break;
                }
            }
            progressBar.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            if (allReady) {
                placeOrderButton.setVisibility(View.VISIBLE);
                return;
            }
            placeOrderButton.setVisibility(View.GONE);
            return;
        }
        progressBar.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Stores the original text as the view's tag once, so later collapse and expand steps can read
     * the full text; the actual trimming happens in ExpandTextLayoutListener after layout, when
     * line counts are known.
     */
    public void makeTextExpandable(TextView textView, int maxLines, String viewMoreLabel, String label, int spanColor) {
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ExpandTextLayoutListener(this, maxLines, textView, viewMoreLabel, label, spanColor));
    }

    /**
     * Rebuilds the upsell blocks from productIntegrations, but only when the cart has products.
     * Product ids are joined with commas, for example "11,12,15". Recommendation blocks are filled
     * later by a code 59 reply, "hooks" entries post to their endpoint without adding a view, and
     * web views load their URL directly.
     */
    public void buildUpsellViews() {
        upsellsContainer.removeAllViews();
        String productIds = "";
        if (cartItems != null && cartItems.size() > 0) {
            for (int i = 0; i < cartItems.size(); i++) {
                if (!TextUtils.isEmpty(productIds)) {
                    productIds = productIds + ",";
                }
                productIds = productIds + cartItems.get(i).getProduct().getProduct_id();
            }
        }
        if (!TextUtils.isEmpty(productIds)) {
            try {
                for (int i = 0; i < productIntegrations.size(); i++) {
                    IntegrationsModel model = productIntegrations.get(i);
                    String type = model.getType();
                    View view = null;
                    switch (type) {
                        case "Upsell":
                        case "Related":
                        case "CrossSell":
                        case "BoughtTogether":
                            view = inflater.inflate(R.layout.horizontal_products_item, null);
                            ((TextView) view.findViewById(R.id.horizontal_scroll_products_textView)).setText(model.getLabel());
                            // Recommendation data is requested only when the feature is enabled,
                            // an API key exists and the current time is before the stored expiry;
                            // otherwise a one-time authentication is started, guarded by the
                            // static isConfigRequested flag.
                            if (AppConfig.Limespot.isEnabled) {
                                long currentTime = System.currentTimeMillis();
                                long expiryTime = prefs.getLong("LIMESPOTEXPIRE_DATE", 0L);
                                boolean needsConfig;
                                if (!TextUtils.isEmpty(AppConfig.Limespot.apiKey) && currentTime < expiryTime) {
                                    Bundle args = new Bundle();
                                    args.putString("TAG", "LIMESPOT");
                                    args.putString(getString(R.string.type), model.getType());
                                    args.putString("ID", productIds);
                                    args.putString(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_analytics_cart));
                                    args.putSerializable(getResources().getString(R.string.integrations), model);
                                    // The block view is stored on the model before sending, and
                                    // the reply carries the model back, which is how
                                    // handleIntegrationResponse finds the view to fill.
                                    model.setDetailsObject(view);
                                    sendToActivity(59, args);
                                    needsConfig = false;
                                } else {
                                    needsConfig = true;
                                }
                                // The static flag is never reset in this class, so at most one
                                // authentication request is made per process from here.
                                if (needsConfig && !AppConfig.Limespot.isConfigRequested) {
                                    AppConfig.Limespot.isConfigRequested = true;
                                    new UserAuthenticator(getContext()).authenticate().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new LimespotBroadcastObserver(this));
                                }
                            }
                            break;
                        case "hooks":
                            callOnloadIntegration(model);
                            break;
                        case "webview":
                            view = inflater.inflate(R.layout.webview_block_item, null);
                            ProgressBar progress = (ProgressBar) view.findViewById(R.id.webview_1_progressBar);
                            WebView webView = (WebView) view.findViewById(R.id.webview_1_webview);
                            progress.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            webView.setWebViewClient(new WebViewClient());
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.addJavascriptInterface(new JsBridge(getContext()), "AndroidBridge");
                            ArrayList<ObserverModel> observerList = model.getObserverModelArrayList();
                            webView.loadUrl(model.getValue());
                            model.setDetailsObject(view);
                            if (observerList != null && observerList.size() > 0 && !observedIntegrations.contains(model)) {
                                observedIntegrations.add(model);
                            }
                            if (blockingIntegrationIds != null && blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(model.getIntegration_id())
                                    && blockingIntegrationIds.contains(model.getIntegration_id())) {
                                placeOrderButton.setVisibility(View.GONE);
                                integrationStatuses.put(model.getIntegration_id(), false);
                            }
                            // This client replaces the plain one set a few steps earlier, so the
                            // block's page events go to IntegrationPageClient with the model.
                            webView.setWebViewClient(new IntegrationPageClient(this, model));
                            break;
                    }
                    if (view != null) {
                        view.setTag(model);
                        upsellsContainer.addView(view);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Puts an expand or collapse span over the first occurrence of spanText. Example: "Long
     * text... View more" with spanText "View more" starting at index 13 spans characters 13 to 22.
     * If the text is absent the builder comes back without a span.
     */
    final SpannableStringBuilder buildClickableSpan(Spanned spanned, TextView textView, int maxLines, String spanText, String label, int spanColor) {
        String text = spanned.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        if (text.contains(spanText)) {
            builder.setSpan(new ExpandCollapseSpan(this, textView, maxLines, label, spanColor), text.indexOf(spanText), text.indexOf(spanText) + spanText.length(), 0);
        }
        return builder;
    }

    /**
     * After a successful list reply, this marks the cart as coming from place order, saves state
     * and rebinds through a new adapter carrying that flag. Binding an in-stock row sets the flag
     * back to false.
     */
    private void handleProductOutOfStock(Bundle bundle) {
        CrashReporter.recordError("CarPg-handleProductOutOfStock");
        try {
            if (bundle.getBoolean("REQUEST_STATUS") && bundle.containsKey("TAG")
                    && bundle.getString("TAG").equalsIgnoreCase(getString(R.string.list))) {
                isFromPlaceOrder = true;
                saveState();
                cartAdapter = new CartAdapter(isFromPlaceOrder);
                cartList.setAdapter(cartAdapter);
            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles code 9 replies by tag. "add" reloads the items. "update" reloads, toasts, fires
     * cart_update unless FROM is "FROM_CODE", and asks for the summary list. "delete" removes the
     * item from the cache, reloads and notifies web blocks, other screens and the host. "list"
     * clears the pending flag and applies out-of-stock handling. "add_all" reloads after a bulk
     * add. A detached fragment only clears the pending flag and the loaders.
     */
    private void handleCartActionResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                boolean statusFlag = bundle.getBoolean("REQUEST_STATUS");
                if (bundle.containsKey("TAG")) {
                    String tag = bundle.getString("TAG");
                    if (tag.equalsIgnoreCase(getString(R.string.add))) {
                        progressBar.setVisibility(View.GONE);
                        loadingOverlay.setVisibility(View.GONE);
                        if (statusFlag) {
                            loadCartItems();
                        }
                    } else if (tag.equalsIgnoreCase(getString(R.string.tag_update))) {
                        progressBar.setVisibility(View.GONE);
                        loadingOverlay.setVisibility(View.GONE);
                        if (statusFlag) {
                            if (cartItems.size() == 0) {
                                showEmptyCart();
                            } else {
                                loadCartItems();
                            }
                            if (bundle.containsKey(getString(R.string.tag_update))) {
                                String message = getResources().getString(R.string.product_update_to_cart);
                                // A missing FROM counts as a user action, so the cart_update event
                                // is sent unless the change was marked as coming from code.
                                String from = bundle.containsKey("FROM") ? bundle.getString("FROM") : "FROM_USER_ACTION";
                                if (!from.equals("FROM_CODE")) {
                                    dispatchEvent("cart_update");
                                }
                                showToast(message);
                            }
                            Bundle args = new Bundle();
                            args.putString("TAG", getResources().getString(R.string.list));
                            sendToActivity(27, args);
                        } else if (bundle.containsKey(getString(R.string.tag_update))) {
                            showToast(bundle.getString(getString(R.string.tag_update)));
                        }
                    } else if (tag.equalsIgnoreCase(getString(R.string.delete))) {
                        if (statusFlag) {
                            if (bundle.containsKey("ID")) {
                                // The cache entry is removed by the integer ID carried in the
                                // reply before the list is rebuilt from that cache.
                                cartStore.removeItem(bundle.getInt("ID"));
                            }
                            if (cartItems != null && cartItems.size() == 0) {
                                cartAdapter.updateItems(cartItems, isFromPlaceOrder);
                                showEmptyCart();
                            } else {
                                loadCartItems();
                            }
                            Bundle args = new Bundle();
                            args.putString("TAG", getResources().getString(R.string.list));
                            sendToActivity(27, args);
                            if (bundle.containsKey(getString(R.string.delete))) {
                                showToast(bundle.getString(getString(R.string.delete)));
                            }
                            dispatchEvent("cart_update");
                            Intent intent = new Intent("cart_update_broadcast");
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
                            // After a delete the summary list is requested twice, once here and
                            // once after the loaders are hidden below.
                            host.onRefresh();
                        } else if (bundle.containsKey(getString(R.string.delete))) {
                            showToast(bundle.getString(getString(R.string.delete)));
                        }
                        if (productIntegrations != null && productIntegrations.size() > 0) {
                            upsellsContainer.setVisibility(View.VISIBLE);
                            buildUpsellViews();
                        }
                        progressBar.setVisibility(View.GONE);
                        loadingOverlay.setVisibility(View.GONE);
                        Bundle args = new Bundle();
                        args.putString("TAG", getResources().getString(R.string.list));
                        sendToActivity(27, args);
                    } else if (tag.equalsIgnoreCase(getString(R.string.list))) {
                        isCartRequestPending = false;
                        // Out-of-stock handling is skipped for one platform name and runs for
                        // every other.
                        if (!AppConfig.clientInfo.getPlatform().equalsIgnoreCase("zepo")) {
                            handleProductOutOfStock(bundle);
                        }
                        Bundle args = new Bundle();
                        args.putString("TAG", getResources().getString(R.string.list));
                        sendToActivity(27, args);
                        // The loaders stay up only when there are items and blocking integrations,
                        // leaving updatePlaceOrderButton to hide them once the blocks report.
                        if (cartItems == null || cartItems.size() <= 0 || blockingIntegrationIds == null || blockingIntegrationIds.size() <= 0) {
                            progressBar.setVisibility(View.GONE);
                            loadingOverlay.setVisibility(View.GONE);
                        }
                    } else if (tag.equalsIgnoreCase(getString(R.string.add_all))
                            && bundle.containsKey(getString(R.string.add_all))) {
                        progressBar.setVisibility(View.GONE);
                        loadingOverlay.setVisibility(View.GONE);
                        if (statusFlag) {
                            if (bundle.containsKey(getString(R.string.cart_item))) {
                                if (cartItems.size() == 0) {
                                    cartAdapter.updateItems(cartItems, isFromPlaceOrder);
                                    showEmptyCart();
                                } else {
                                    loadCartItems();
                                }
                            }
                            Bundle args = new Bundle();
                            args.putString("TAG", getResources().getString(R.string.list));
                            sendToActivity(27, args);
                        }
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    loadingOverlay.setVisibility(View.GONE);
                }
            } else {
                isCartRequestPending = false;
                progressBar.setVisibility(View.GONE);
                loadingOverlay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Asks whether to remove the coupon; yes goes to ClearDialogClickListener and no to
     * NoOpDialogClick. Any failure to show the dialog is ignored.
     */
    void showRemoveCouponPopup(String message) {
        try {
            CrashReporter.recordError("CarPg-showRemoveCouponWarningPopup");
            new androidx.appcompat.app.AlertDialog.Builder(hostActivity).setTitle(getString(R.string.error)).setMessage(message)
                    .setPositiveButton(android.R.string.yes, new ClearDialogClickListener(this))
                    .setNegativeButton(android.R.string.no, new NoOpDialogClick(this)).show();
        } catch (Exception e) {
        }
    }

    /**
     * Non-cancelable error dialog with a single OK button, used for web validation messages and
     * the out-of-stock check.
     */
    void showValidationError(String message) {
        try {
            CrashReporter.recordError("CarPg-showValidationFailedPopup");
            AlertDialog.Builder validationAlertBuilder = new AlertDialog.Builder(hostActivity);
            validationAlertBuilder.setTitle(getString(R.string.error));
            validationAlertBuilder.setCancelable(false);
            validationAlertBuilder.setMessage(message);
            validationAlertBuilder.setPositiveButton(getString(R.string.Ok), new DismissDialogListener4(this));
            AlertDialog validatationAlert = validationAlertBuilder.create();
            validatationAlert.show();
        } catch (Exception e) {
            new ErrorReportTask(hostActivity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Non-cancelable error dialog whose retry button runs the package-level
     * PlaceOrderClickListener, not the inner class of the same name. The second button reads OK
     * for the no-internet message and cancel for anything else, and both close through
     * DismissDialogListener3.
     */
    void showRetryError(String message) {
        try {
            CrashReporter.recordError("CarPg-showValidationFailedPopup");
            AlertDialog.Builder retryDialogBuilder = new AlertDialog.Builder(hostActivity);
            retryDialogBuilder.setTitle(getString(R.string.error));
            retryDialogBuilder.setCancelable(false);
            retryDialogBuilder.setMessage(message);
            retryDialogBuilder.setPositiveButton(getString(R.string.btn_retry), new obvirio.android.app.listeners.PlaceOrderClickListener(this));
            if (!message.equalsIgnoreCase(getString(R.string.internet_unavailble))) {
                retryDialogBuilder.setNegativeButton(getString(R.string.cancel_btn), new DismissDialogListener3(this));
            } else {
                retryDialogBuilder.setNegativeButton(getString(R.string.Ok), new DismissDialogListener3(this));
            }
            AlertDialog retryDialog = retryDialogBuilder.create();
            retryDialog.show();
        } catch (Exception e) {
            new ErrorReportTask(hostActivity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Hides the list, totals and bottom bar and shows the empty-cart screen with a
     * continue-shopping button. It reads views from rootView and summaryView only, so it works
     * whether or not an adapter exists.
     */
    void showEmptyCart() {
        ((RelativeLayout) rootView.findViewById(R.id.layout_cart_bottom)).setVisibility(View.GONE);
        if (cartList != null) {
            cartList = (RecyclerView) rootView.findViewById(R.id.cart_list);
        }
        cartList.setVisibility(View.GONE);
        ((RelativeLayout) summaryView.findViewById(R.id.empty_cart_layout)).setVisibility(View.GONE);
        ((RelativeLayout) rootView.findViewById(R.id.cart_bottom_layout)).setVisibility(View.GONE);
        ((RelativeLayout) rootView.findViewById(R.id.no_cart_items_layout)).setVisibility(View.VISIBLE);
        ImageView emptyImage = (ImageView) rootView.findViewById(R.id.error_screen_purpose_image);
        Button shopButton = (Button) rootView.findViewById(R.id.error_screen_retry_btn);
        // The button width is set from a fixed dimension so the shorter label still gets a
        // full-size button.
        shopButton.getLayoutParams().width = (int) getResources().getDimension(R.dimen.home_page_item_height);
        shopButton.setText(getString(R.string.continue_shopping));
        TextView emptyText = (TextView) rootView.findViewById(R.id.error_screen_description);
        emptyImage.setImageResource(R.drawable.icon_empty_cart);
        emptyText.setText(getString(R.string.shopping_cart_is_empty));
        shopButton.setOnClickListener(new ShopNowClickListener2(this));
    }

    /**
     * Sends the place-order event with the rounded amount, total quantity and number of distinct
     * lines as text macros, next to the platform and store platform values.
     */
    private void trackCartEvent(long cartAmount, int quantity, int productCount) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_cart));
            eventJson.put(getString(R.string.tag_analytics_action), getString(R.string.action_place_order));
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(cartAmount));
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            macros.put(getString(R.string.tag_analytics_macro_ecom_platform), getString(R.string.tag_analytics_macro_value_ecom_platform));
            macros.put(getString(R.string.tag_analytics_macro_quantity), String.valueOf(quantity));
            macros.put(getString(R.string.tag_analytics_macro_no_of_products), String.valueOf(productCount));
            analytics.sendAnalytics(macros, eventJson);
            com.facebook.FacebookSdk.getApplicationContext();
        } catch (Exception e) {
            new ErrorReportTask(hostActivity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", hostActivity.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Asks before deleting the item at this adapter position; the row's stock label travels with
     * the position so the listener can report whether the item was out of stock.
     */
    void showDeleteConfirmation(int position, TextView textView) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.should_remove_item_cart).setPositiveButton(getString(R.string.yes_button), new PositionClickListener(this, position, textView))
                .setNegativeButton(getResources().getString(R.string.cancel_btn), new EmptyDialogClickListener(this));
        builder.create().show();
    }

    void dispatchEvent(String event) {
        // Sends an event to the observing web blocks with no data and no callback.
        dispatchWebViewEvent(event, (Object) null, (ResponseListener) null);
    }

    /**
     * Replaces the cart with the items in {"json_data":{"cart":{"items":[...]}}}. As soon as the
     * items array exists a clear request is sent, before any item is parsed. An add_all request
     * follows only when at least one item was collected. Both go out as code 9, clear first. Any
     * exception ends the method silently.
     */
    public void addItemsFromJson(JSONObject json) {
        try {
            ArrayList<ShoppingCartItem> items = new ArrayList<>();
            if (json.has("json_data")) {
                JSONObject jsonData = json.getJSONObject("json_data");
                if (jsonData.has("cart")) {
                    JSONObject cart = jsonData.getJSONObject("cart");
                    if (cart.has("items")) {
                        JSONArray itemsArray = cart.getJSONArray("items");
                        requestClearList();
                        for (int i = 0; i < itemsArray.length(); i++) {
                            ShoppingCartItem item = parseCartItem(itemsArray.getJSONObject(i));
                            if (item != null) {
                                items.add(item);
                            }
                        }
                    }
                }
                if (items.size() > 0) {
                    Bundle args = new Bundle();
                    args.putString("TAG", getString(R.string.add_all));
                    args.putString("source_screen", getString(R.string.cart));
                    args.putParcelableArrayList(getString(R.string.cart_item), items);
                    sendToActivity(9, args);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the activity to delete the line at this position (code 9, delete tag, with order
     * details). When the row's stock label is visible the out-of-stock marker is added, so the
     * reply and cache update can treat it as an unavailable item.
     */
    public void deleteCartItem(int position, TextView textView) {
        try {
            ShoppingCartItem item = cartItems.get(position);
            progressBar.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
            Bundle args = new Bundle();
            args.putBoolean("send_order_details", true);
            args.putString("TAG", getString(R.string.delete));
            if (textView.getVisibility() == View.VISIBLE) {
                args.putString(getString(R.string.outOfStock), getString(R.string.outOfStock));
            }
            args.putParcelable(getString(R.string.cart_item), item);
            args.putString("source_screen", getString(R.string.cart));
            sendToActivity(9, args);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Sends the cart validation request (code 31) with order details and the sync value when set.
     * An item is attached under extra_details only when one is given, and the reply goes to
     * handleValidateResponse.
     */
    void validateCart(ShoppingCartItem item) {
        Bundle args = new Bundle();
        args.putString("TAG", getString(R.string.validate));
        args.putBoolean("send_order_details", true);
        if (!TextUtils.isEmpty(syncValue)) {
            args.putString("sync", syncValue);
        }
        if (item != null) {
            args.putParcelable("extra_details", item);
        }
        sendToActivity(31, args);
    }

    /**
     * Sends a quantity change for the line at this position as code 9 with the update tag. The new
     * quantity travels under "ID" and the origin under "FROM", so the reply can skip the
     * cart_update event for changes marked as coming from code.
     */
    public void updateCartItemQuantity(int position, int quantity, String from) {
        ShoppingCartItem item = cartItems.get(position);
        progressBar.setVisibility(View.VISIBLE);
        loadingOverlay.setVisibility(View.VISIBLE);
        loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
        Bundle args = new Bundle();
        args.putString("TAG", getString(R.string.tag_update));
        args.putInt("ID", quantity);
        args.putString("FROM", from);
        args.putBoolean("send_order_details", true);
        args.putParcelable(getString(R.string.cart_item), item);
        args.putString("source_screen", getString(R.string.cart));
        sendToActivity(9, args);
    }

    /**
     * Sends an event to every observed web block whose observer's "on" value equals it. The
     * observer's action is a script template: "jsonData" or "all_data" is replaced with the cart
     * payload and any "javascript:" prefix removed. Example: "javascript:onCart(jsonData)" becomes
     * "onCart({\"json_data\":{...}})". When no observer matches, the listener is called at once
     * with null, which lets place order go on when no block listens.
     */
    void dispatchWebViewEvent(String event, Object data, ResponseListener listener) {
        boolean handled;
        if (observedIntegrations.size() > 0) {
            handled = false;
            for (int i = 0; i < observedIntegrations.size(); i++) {
                IntegrationsModel model = observedIntegrations.get(i);
                ArrayList<ObserverModel> observers = model.getObserverModelArrayList();
                for (int j = 0; j < observers.size(); j++) {
                    ObserverModel observer = observers.get(j);
                    if (event.equals(observer.on)) {
                        WebView webView;
                        // The WebView is found through the view stored as the model's details
                        // object when its block was built; without such a view it is null.
                        if (model.getDetailsObject() instanceof View) {
                            webView = (WebView) ((View) model.getDetailsObject()).findViewById(R.id.webview_1_webview);
                        } else {
                            webView = null;
                        }
                        String type = model.getType();
                        if (type.equals("webview")) {
                            try {
                                if (blockingIntegrationIds != null && blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(model.getIntegration_id())
                                        && blockingIntegrationIds.contains(model.getIntegration_id())) {
                                    placeOrderButton.setVisibility(View.GONE);
                                    integrationStatuses.put(model.getIntegration_id(), false);
                                }
                                // Every matched block receives a fresh payload with screen "cart",
                                // the block's own event name and the current simple cart items.
                                ShopBridge bridge = ShopBridge.getInstance();
                                JSONObject payload = new JSONObject();
                                JSONObject eventData = bridge.buildCustomerJson(hostActivity.getApplicationContext(), (AddressModel) null);
                                eventData.put("screen", "cart");
                                eventData.put("event", model.getEvent());
                                eventData.put("cart", bridge.buildCartJson(hostActivity.getApplicationContext(), getSimpleCartItems(), integrations, orderAttributes));
                                payload.put("json_data", eventData);
                                String payloadString = payload.toString();
                                if (!TextUtils.isEmpty(payloadString)) {
                                    String action = observer.action;
                                    // A "jsonData" template shows the loaders while the script
                                    // runs and reports through IntegrationScriptCallback; an
                                    // "all_data" template runs without loaders through
                                    // IntegrationVisibilityCallback.
                                    if (action.contains("jsonData")) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        loadingOverlay.setVisibility(View.VISIBLE);
                                        webView.evaluateJavascript(action.replace("jsonData", payloadString)
                                                .replace("javascript:", ""), new IntegrationScriptCallback(this, model, listener));
                                    } else if (action.contains("all_data")) {
                                        webView.evaluateJavascript(action.replace("all_data", payloadString)
                                                .replace("javascript:", ""), new IntegrationVisibilityCallback(this, model, listener));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A match counts as handled even if building or running the script failed,
                        // so in that case the listener is not called from here.
                        handled = true;
                    }
                }
            }
        } else {
            handled = false;
        }
        if (!handled && listener != null) {
            listener.onResponse(null);
        }
    }

    /**
     * Builds a cart item from page JSON in one of two forms. Without "type" it reads a full
     * product with options, variants, images, properties and selected variant. With "type" it
     * builds a minimal product holding the type, id, price text, quantity and one variant.
     * Example: {"type":"fee","product_id":"9","variant_id":"77","quantity":1} gives product 9 with
     * type "fee" and one variant "77", which getSimpleCartItems then leaves out.
     */
    public ShoppingCartItem parseCartItem(JSONObject json) {
        ShoppingCartItem item = new ShoppingCartItem();
        ProductModel product = new ProductModel();
        try {
            String itemType = json.has("type") ? json.getString("type") : "";
            Gson gson = new Gson();
            if (TextUtils.isEmpty(itemType)) {
                ArrayList<ProductOptions> productOptions = new ArrayList<>();
                if (json.has("optionList")) {
                    JSONArray optionsArray = json.getJSONArray("optionList");
                    for (int i = 0; i < optionsArray.length(); i++) {
                        JSONObject optionJson = optionsArray.getJSONObject(i);
                        ProductOptions option = new ProductOptions();
                        if (optionJson.has("position")) {
                            option.setPosition(optionJson.getInt("position"));
                        }
                        if (optionJson.has("name")) {
                            option.setName(optionJson.getString("name"));
                        }
                        productOptions.add(option);
                    }
                }
                // variantList is required in the full form; when it is missing the exception skips
                // the rest, and the item comes back only partly filled and not marked available
                // for sale.
                JSONArray variantsArray = json.getJSONArray("variantList");
                ArrayList<Variant> variants = new ArrayList<>();
                for (int i = 0; i < variantsArray.length(); i++) {
                    JSONObject variantJson = variantsArray.getJSONObject(i);
                    Variant variant = new Variant();
                    if (variantJson.has("title")) {
                        variant.setTitle(variantJson.getString("title"));
                    }
                    if (variantJson.has("variants_Id")) {
                        variant.setVariants_Id(variantJson.getString("variants_Id"));
                    }
                    if (variantJson.has("price")) {
                        // Prices arrive as strings and are parsed as floats; a value that is not a
                        // number ends parsing the same way.
                        variant.setPrice(Float.parseFloat(variantJson.getString("price")));
                    }
                    if (variantJson.has("original_price")) {
                        variant.setOriginal_price(Float.parseFloat(variantJson.getString("original_price")));
                    }
                    if (variantJson.has("discounted_price")) {
                        // The page's discounted_price is stored as the variant's total discount,
                        // which the cart row shows as a discount when positive.
                        variant.setTotal_discount(Float.parseFloat(variantJson.getString("discounted_price")));
                    }
                    if (!variantJson.isNull("optionList")) {
                        ArrayList<ProductOptions> variantOptions = new ArrayList<>();
                        JSONArray variantOptionsArray = variantJson.getJSONArray("optionList");
                        for (int j = 0; j < variantOptionsArray.length(); j++) {
                            ProductOptions option = new ProductOptions();
                            JSONObject optionJson = variantOptionsArray.getJSONObject(j);
                            if (optionJson.has("position")) {
                                option.setPosition(optionJson.getInt("position"));
                            } else {
                                option.setPosition(0);
                            }
                            // Every variant option must carry "name", while a missing position
                            // defaults to 0.
                            option.setName(optionJson.getString("name"));
                            variantOptions.add(option);
                        }
                        variant.setOptionList(variantOptions);
                    }
                    if (!variantJson.isNull("imageInfoArray")) {
                        JSONArray imagesArray = variantJson.getJSONArray("imageInfoArray");
                        ArrayList<ImageInfo> variantImages = new ArrayList<>();
                        for (int j = 0; j < imagesArray.length(); j++) {
                            JSONObject imageJson = imagesArray.getJSONObject(j);
                            ImageInfo imageInfo = new ImageInfo();
                            if (imageJson.has("src")) {
                                imageInfo.setSrc(imageJson.getString("src"));
                            }
                            if (imageJson.has("image_id")) {
                                imageInfo.setImageId(imageJson.getString("image_id"));
                            }
                            variantImages.add(imageInfo);
                        }
                        variant.setImageInfoArrayList(variantImages);
                    }
                    // Quantity check is cleared so a freshly parsed item is not drawn as out of
                    // stock.
                    variant.setQuantityCheck(false);
                    variants.add(variant);
                }
                if (json.has("excludeProperties")) {
                    product.setExcludeProperties(json.getString("excludeProperties"));
                }
                LinkedHashMap<String, String> properties = new LinkedHashMap<>();
                if (json.has("properties")) {
                    JSONObject propertiesJson = json.getJSONObject("properties");
                    Iterator<String> keys = propertiesJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        properties.put(key, propertiesJson.getString(key));
                    }
                }
                ImageInfo mainImage = new ImageInfo();
                ArrayList<ImageInfo> productImages = new ArrayList<>();
                if (json.has("imageInfoList")) {
                    JSONArray imagesArray = json.getJSONArray("imageInfoList");
                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject imageJson = imagesArray.getJSONObject(i);
                        ImageInfo imageInfo = new ImageInfo();
                        if (imageJson.has("created_at")) {
                            imageInfo.setCreated_at(imageJson.getString("created_at"));
                        }
                        if (imageJson.has("updated_at")) {
                            imageInfo.setUpdated_at(imageJson.getString("updated_at"));
                        }
                        if (imageJson.has("originalSrc")) {
                            imageInfo.setOriginalSrc(imageJson.getString("originalSrc"));
                        }
                        if (imageJson.has("src")) {
                            imageInfo.setSrc(imageJson.getString("src"));
                        }
                        if (imageJson.has("videoUrl")) {
                            imageInfo.setVideoUrl(imageJson.getString("videoUrl"));
                        }
                        if (imageJson.has("id")) {
                            imageInfo.setId(imageJson.getString("id"));
                        }
                        if (imageJson.has("imageId")) {
                            imageInfo.setImageId(imageJson.getString("imageId"));
                        }
                        productImages.add(imageInfo);
                    }
                }
                if (json.has("imageInfo")) {
                    JSONObject imageJson = json.getJSONObject("imageInfo");
                    if (imageJson.has("created_at")) {
                        mainImage.setCreated_at(imageJson.getString("created_at"));
                    }
                    if (imageJson.has("updated_at")) {
                        mainImage.setUpdated_at(imageJson.getString("updated_at"));
                    }
                    if (imageJson.has("originalSrc")) {
                        mainImage.setOriginalSrc(imageJson.getString("originalSrc"));
                    }
                    if (imageJson.has("src")) {
                        mainImage.setSrc(imageJson.getString("src"));
                    }
                    if (imageJson.has("videoUrl")) {
                        mainImage.setVideoUrl(imageJson.getString("videoUrl"));
                    }
                    if (imageJson.has("id")) {
                        mainImage.setId(imageJson.getString("id"));
                    }
                    if (imageJson.has("imageId")) {
                        mainImage.setImageId(imageJson.getString("imageId"));
                    }
                }
                if (json.has("title")) {
                    product.setTitle(json.getString("title"));
                }
                if (json.has("id")) {
                    product.setProduct_id(json.getString("id"));
                }
                if (json.has("vendor")) {
                    product.setVendor(json.getString("vendor"));
                }
                if (json.has("description")) {
                    product.setDescription(json.getString("description"));
                }
                if (json.has("created_at")) {
                    product.setCreated_at(json.getString("created_at"));
                }
                if (json.has("updated_at")) {
                    product.setUpdated_at(json.getString("updated_at"));
                }
                if (json.has("published_at")) {
                    product.setPublished_at(json.getString("published_at"));
                }
                if (json.has("tags")) {
                    product.setTags(json.getString("tags"));
                }
                if (json.has("productHandle")) {
                    product.setProductHandle(json.getString("productHandle"));
                }
                if (json.has("tags")) {
                    product.setTags(json.getString("tags"));
                }
                if (json.has("productURL")) {
                    product.setProductURL(json.getString("productURL"));
                }
                product.setVariantList(variants);
                product.setImageInfo(mainImage);
                product.setImageInfoList(productImages);
                product.setOptionList(productOptions);
                // The product is serialized with Gson after all fields are set, so the stored JSON
                // reflects the parsed values.
                product.setJsonObject(gson.toJson(product));
                item.setProduct(product);
                if (json.has("selected_variant_id")) {
                    item.setVariant_id(json.getString("selected_variant_id"));
                }
                if (json.has("quantity")) {
                    item.setQuantity(json.getInt("quantity"));
                }
                item.setIsOutOfStock(false);
                item.setCustomAttributes(properties);
            } else {
                if (json.has("product_id")) {
                    product.setProduct_id(json.getString("product_id"));
                }
                if (json.has("type")) {
                    product.setProduct_type(json.getString("type"));
                }
                if (json.has("price")) {
                    product.setHiddenProductPrice(json.getString("price"));
                }
                if (json.has("quantity")) {
                    item.setQuantity(json.getInt("quantity"));
                }
                if (json.has("variant_id")) {
                    String variantId = json.getString("variant_id");
                    item.setVariant_id(variantId);
                    ArrayList<Variant> variants = new ArrayList<>();
                    Variant variant = new Variant();
                    variant.setVariants_Id(variantId);
                    variants.add(variant);
                    product.setVariantList(variants);
                }
                // In the minimal form the raw page JSON is kept as the product's JSON.
                product.setJsonObject(json.toString());
                item.setProduct(product);
                item.setIsOutOfStock(false);
            }
            item.setAvailableForSale(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Methods the cart's web blocks can call from JavaScript under the name AndroidBridge. WebView
     * calls them on a background thread, so every view change is posted to the UI thread through
     * runOnUiThread. Each method takes a JSON string and ignores input it cannot parse.
     */
    public class JsBridge extends NativeBridge {
        final CartFragment2 cartFragment = CartFragment2.this;
        private Context context6;
        private Dialog dialog;

        public JsBridge(Context c) {
            super(c);
            context6 = c;
        }

        /**
         * The dialog is set only for pages shown by showWebViewDialog; redirectTo uses it to
         * decide between closing the dialog and finishing the activity.
         */
        public JsBridge(Context c, Dialog dialog) {
            super(c);
            this.dialog = dialog;
            context6 = c;
        }

        @JavascriptInterface
        public void addToCart(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject json = new JSONObject(data);
                if (!json.isNull("variant_id")) {
                    String variantId = json.getString("variant_id");
                    int quantity = 1;
                    if (!json.isNull("quantity")) {
                        quantity = json.getInt("quantity");
                    }
                    LinkedHashMap<String, String> attributesData = new LinkedHashMap<>();
                    if (!json.isNull("attributes")) {
                        JSONObject attributes = json.getJSONObject("attributes");
                        Iterator<String> keys = attributes.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            try {
                                attributesData.put(key, attributes.getString(key));
                            } catch (Exception e) {
                            }
                        }
                    }
                    VariantsLoader loader = new VariantsLoader(SDKUtility.graphClient(), hostActivity.getApplicationContext());
                    loader.fetchVariants(variantId).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new AddToCartSubscriber(this, quantity, attributesData));
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void removeFromCart(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject json = new JSONObject(data);
                if (!json.isNull("variant_id")) {
                    String variantId = json.getString("variant_id");
                    LinkedHashMap<String, String> attributesData = new LinkedHashMap<>();
                    if (!json.isNull("attributes")) {
                        JSONObject attributes = json.getJSONObject("attributes");
                        Iterator<String> keys = attributes.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            try {
                                attributesData.put(key, attributes.getString(key));
                            } catch (Exception e) {
                            }
                        }
                    }
                    VariantsLoader loader = new VariantsLoader(SDKUtility.graphClient(), hostActivity.getApplicationContext());
                    loader.fetchVariants(variantId).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RemoveFromCartSubscriber(this, attributesData));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void redirectTo(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                String appFeatureId = "";
                JSONObject json = new JSONObject(data);
                if (json.has("app_feature_id")) {
                    appFeatureId = json.getString("app_feature_id");
                }
                switch (appFeatureId) {
                    case "previousmenu":
                        if (dialog != null) {
                            dialog.dismiss();
                        } else {
                            hostActivity.finish();
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void openURLNew(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject json = new JSONObject(data);
                String type = "";
                if (json.has("type")) {
                    type = json.getString("type");
                }
                String url = "";
                if (json.has("url")) {
                    url = json.getString("url");
                }
                if (!TextUtils.isEmpty(url)) {
                    switch (type) {
                        case "dialog":
                            hostActivity.runOnUiThread(new ParamRefreshRunnable(this, url));
                            break;
                        case "browser":
                            Uri uriUrl = Uri.parse(url);
                            androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                            builder.setToolbarColor(analytics.getThemeColor());
                            builder.setShowTitle(true);
                            Bitmap backIcon = BitmapFactory.decodeResource(CartFragment2.this.getResources(), R.drawable.ic_ab_back);
                            builder.setCloseButtonIcon(backIcon);
                            builder.enableUrlBarHiding();
                            builder.build().launchUrl(hostActivity, uriUrl);
                            hostActivity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                            break;
                        case "in_app":
                            ShopBridge localBridge = new ShopBridge();
                            JSONObject appData = new JSONObject();
                            try {
                                String title = "";
                                if (!json.isNull("title")) {
                                    title = json.getString("title");
                                }
                                if (!TextUtils.isEmpty(title))
                                    appData.put("feature_name", title);
                                else
                                    appData.put("feature_name", "");

                                // The in-app feature JSON carries the title as feature name (empty
                                // when absent), app details and the URL under elements_json.
                                appData.put("container_id", "4");
                                appData.put("app_details", localBridge.getAppInfoJson(hostActivity));
                                JSONObject webview_data = new JSONObject();
                                webview_data.put("webview_url", url);
                                appData.put("elements_json", webview_data);
                                Intent intent = new Intent(hostActivity, MainActivityContainer.class);
                                intent.putExtra("feature_details", appData.toString());
                                CartFragment2.this.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void ctaClick(String t) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject localJSONObject = new JSONObject(t);
                hostActivity.runOnUiThread(new CtaActionRunnable(this, t, localJSONObject));
            } catch (Exception localException) {
            }
        }

        @JavascriptInterface
        public void addOrderAttributeProperty(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        String val = json.getString(key);
                        orderAttributes.put(key, val);
                    } catch (Exception e) {
                    }
                }
                hostActivity.runOnUiThread(new CartUpdateRunnable(this));
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void removeOrderAttributeProperty(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            if (orderAttributes.containsKey(data)) {
                orderAttributes.remove(data);
                if (orderAttributes.size() == 0) {
                    orderAttributes = new HashMap<>();
                }
                hostActivity.runOnUiThread(new CartRefreshRunnable(this));
            }
        }

        @JavascriptInterface
        public void setQuantity(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("quantity")) {
                    String quantity = json.getString("quantity");
                    String lineId = json.getString("line_item_id");
                    if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(lineId)) {
                        int qty = Integer.parseInt(quantity);
                        hostActivity.runOnUiThread(new CartItemLookupTask(this, lineId, qty));
                    }
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void setMessage(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject json = new JSONObject(data);
                String messageType = json.getString("type");
                String message = json.getString("message");
                if (message == null)
                    message = "";
                if (messageType.equals("line_item")) {
                    String lineId = json.getString("line_item_id");
                    if (!TextUtils.isEmpty(lineId)) {
                        hostActivity.runOnUiThread(new CartItemMessageTask(this, lineId, message, json));
                    }
                } else if (messageType.equals("cart")) {
                    String position = json.getString("position");
                    RelativeLayout messageLayout;
                    TextView messageText;
                    switch (position) {
                        case "top":
                            messageLayout = (RelativeLayout) rootView.findViewById(R.id.cart_message_layout);
                            messageText = (TextView) rootView.findViewById(R.id.cart_message);
                            final String topMessage = message;
                            // the bridge calls in on its own thread: the views change on the UI thread
                            hostActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!TextUtils.isEmpty(topMessage)) {
                                            // A color that Color.parseColor rejects throws and is
                                            // caught, leaving the message unshown for that call.
                                            if (!json.isNull("color")) {
                                                String colorVal = json.getString("color");
                                                if (!TextUtils.isEmpty(colorVal)) {
                                                    messageText.setTextColor(Color.parseColor(colorVal));
                                                }
                                            }
                                            messageLayout.setVisibility(View.VISIBLE);
                                            messageText.setText(topMessage);
                                        } else {
                                            messageLayout.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            break;
                        case "bottom":
                            // The bottom message only changes fields; the message row appears or
                            // goes away the next time the adapter counts its rows.
                            if (!TextUtils.isEmpty(message)) {
                                if (!json.isNull("color")) {
                                    String colorVal = json.getString("color");
                                    if (!TextUtils.isEmpty(colorVal)) {
                                        cartMessageColor = colorVal;
                                    }
                                }
                                cartMessage = message;
                            } else {
                                cartMessage = "";
                            }
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void validateData(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("valid")) {
                    boolean valid = json.getBoolean("valid");
                    String message;
                    String requestId = json.getString("id");
                    if (valid) {
                        if (validationErrors.size() > 0 && validationErrors.containsKey(requestId)) {
                            validationErrors.remove(requestId);
                        }
                    } else if (json.has("message")) {
                        message = json.getString("message");
                        validationErrors.put(requestId, message);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dialog for editing the quantity of the cart line at the given position; it reads cartItems
     * directly, so the position must still be valid when the dialog is created.
     */
    public class QuantityDialog extends Dialog {

        int position = 0;
        EditText quantityInput = null;
        Variant selectedVariant = null;
        CartFragment2 fragment;

        public QuantityDialog(CartFragment2 fragment, int position) {
            super(CartFragment2.this.getActivity());
            this.fragment = fragment;
            this.position = position;
        }

        /**
         * Fills the dialog with the product title, the chosen variant's option names and the
         * current quantity, then wires save to QuantityConfirmListener and cancel to
         * DismissClickListener5. Any failure is reported and leaves the dialog partly filled.
         */
        private void populateDialog() {
            try {
                ShoppingCartItem item = cartItems.get(position);
                ProductModel product = item.getProduct();
                TextView title = (TextView) findViewById(R.id.title);
                String attributes = "";
                if (!TextUtils.isEmpty(product.getTitle()))
                    title.setText(Html.fromHtml(product.getTitle()));
                else
                    title.setText("");
                if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                    // The first variant is the fallback; any variant whose id matches the line's
                    // variant id (ignoring case) replaces it, the last match winning.
                    selectedVariant = product.getVariantList().get(0);
                    ArrayList<Variant> variants = product.getVariantList();
                    for (int i = 0; i < variants.size(); i++) {
                        if (!TextUtils.isEmpty(variants.get(i).getVariants_Id()) && !TextUtils.isEmpty(item.getVariant_id())) {
                            String variantId = variants.get(i).getVariants_Id();
                            if (item.getVariant_id().equalsIgnoreCase(variantId)) {
                                selectedVariant = variants.get(i);
                            }
                        }
                    }
                }
                if (product.getOptionList() != null && selectedVariant != null) {
                    TextView option1text = (TextView) findViewById(R.id.option1);
                    TextView option2text = (TextView) findViewById(R.id.option2);
                    TextView option3text = (TextView) findViewById(R.id.option3);
                    ArrayList<ProductOptions> optionsList = selectedVariant.getOptionList();
                    for (int i = 0; i < optionsList.size(); i++) {
                        if (optionsList.get(i).getName() != null && !TextUtils.isEmpty(optionsList.get(i).getName())) {
                            String name = optionsList.get(i).getName();
                            // Option names containing the default title value are skipped, so
                            // single-variant products show no option text.
                            if (!name.contains(CartFragment2.this.getResources().getString(R.string.default_title_value))) {
                                attributes = attributes + Html.fromHtml(name);
                                if (i < (optionsList.size() - 1)) {
                                    attributes = attributes + " / ";
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(attributes)) {
                        option1text.setVisibility(View.VISIBLE);
                        option1text.setText(attributes);
                    } else
                        option1text.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.options).setVisibility(View.GONE);
                }

                quantityInput = (EditText) findViewById(R.id.quantity_input);
                quantityInput.setText(String.valueOf(cartItems.get(position).getQuantity()));
                quantityInput.setSelection(quantityInput.getText().length());
                Button buttonUpdateQty = (Button) findViewById(R.id.button_save_quantity);
                buttonUpdateQty.setOnClickListener(new QuantityConfirmListener(this));
                ((Button) findViewById(R.id.btn_cart_cancel)).setOnClickListener(new DismissClickListener5(this));
            } catch (Exception e) {
                new ErrorReportTask(CartFragment2.this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", QuantityDialog.class.getSimpleName()).execute();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The window feature must be requested before setContentView, which Android enforces
            // for dialogs.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.quantity_dialog);
            populateDialog();
        }
    }

    /**
     * Lays out the cart as item rows (type 1) followed by the shared summary (type 2), the shared
     * footer (type 3) and, when a bottom message is set, a message row (type 4). Example: three
     * items with no message give 5 rows, types 1,1,1,2,3; with a message they give 6 rows, types
     * 1,1,1,2,3,4.
     */
    class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final CartFragment2 fragment = CartFragment2.this;
        final CartFragment2 cartFragment = CartFragment2.this;
        /**
         * Recomputed in getItemCount and read by getItemViewType, so the view type math relies on
         * the count having been taken first.
         */
        private int extraRows = 2;
        com.squareup.picasso.Picasso imageLoader;

        CartAdapter() {
            imageLoader = com.squareup.picasso.Picasso.with(getContext());
        }

        @Override
        public int getItemCount() {
            // An empty or missing item list gives zero rows, so neither the summary nor the footer
            // shows.
            if (cartItems != null && cartItems.size() > 0) {
                if (TextUtils.isEmpty(cartMessage))
                    extraRows = 2;
                else
                    extraRows = 3;
                return cartItems.size() + extraRows;
            } else
                return 0;
        }

        @Override
        public int getItemViewType(int position) {
            int totalRows;
            if (cartItems != null)
                totalRows = cartItems.size() + extraRows;
            else
                totalRows = 0;
            if (TextUtils.isEmpty(cartMessage)) {
                if (position == totalRows - 1) {
                    return 3;
                } else if (position == totalRows - 2) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                if (position == totalRows - 1) {
                    return 4;
                } else if (position == totalRows - 2) {
                    return 3;
                } else if (position == totalRows - 3) {
                    return 2;
                } else {
                    return 1;
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
            int viewType = itemHolder.getItemViewType();
            switch (viewType) {
                case 2:
                    displayOrderDetails();
                    break;
                case 1:
                    try {
                        ItemViewHolder holder = (ItemViewHolder) itemHolder;
                        ShoppingCartItem item = cartItems.get(position);

                        String variantId = item.getVariant_id();
                        ProductModel product = item.getProduct();
                        ArrayList<ImageInfo> imageList = product.getImageInfoList();
                        // The image is the first image of the selected variant, found by image id
                        // in the product's list; with no variant image the product's first image
                        // is used. Example: variant image id "i2" and product images [i1, i2]
                        // picks i2. An id that is not in the list leaves no image, and the
                        // placeholder is shown.
                        if (imageList != null && product.getImageInfoList().size() > 0) {
                            String selectedImageId = "";
                            if ((product.getVariantList() != null && product.getVariantList().size() > 0)) {
                                ArrayList<Variant> variants = product.getVariantList();
                                for (int i = 0; i < variants.size(); i++) {
                                    if (!TextUtils.isEmpty(variants.get(i).getVariants_Id()) && !TextUtils.isEmpty(variantId) && variantId.equalsIgnoreCase(variants.get(i).getVariants_Id())) {
                                        if ((variants.get(i).getImageInfoArrayList() != null && variants.get(i).getImageInfoArrayList().size() > 0)) {
                                            ArrayList<ImageInfo> varientImageList = variants.get(i).getImageInfoArrayList();
                                            if (varientImageList.size() > 0) {
                                                selectedImageId = varientImageList.get(0).getImageId();
                                            }
                                        }
                                    }
                                }
                            }

                            ImageInfo imageObject = null;
                            if (!TextUtils.isEmpty(selectedImageId)) {
                                ArrayList<ImageInfo> imageInfoList = product.getImageInfoList();
                                for (int i = 0; i < imageInfoList.size(); i++) {
                                    String imageid = imageInfoList.get(i).getImageId();
                                    if (!TextUtils.isEmpty(imageid)) {
                                        if (imageid.equalsIgnoreCase(selectedImageId)) {
                                            imageObject = product.getImageInfoList().get(i);
                                            break;
                                        }
                                    }
                                }
                            } else
                                imageObject = product.getImageInfoList().get(0);

                            if (imageObject != null && !TextUtils.isEmpty(imageObject.getSrc())) {
                                try {
                                    String mImageUrl = imageObject.getSrc();
                                    // Images are resized to the cart image dimensions and
                                    // center-cropped; RetryImageCallback gets the URL and size so
                                    // it can handle a failed load.
                                    int width = (int) getResources().getDimension(R.dimen.cart_product_image_width);
                                    int height = (int) getResources().getDimension(R.dimen.cart_product_image_height);
                                    com.squareup.picasso.RequestCreator imageRequest = imageLoader.load(mImageUrl);
                                    imageRequest.resize(width, (int) getResources().getDimension(R.dimen.cart_product_image_height));
                                    imageRequest.transform(new ru.truba.touchgallery.ResizeTransformation(hostActivity, width, height));
                                    imageRequest.centerCrop();
                                    imageRequest.into(holder.imageView, new RetryImageCallback(this, holder.imageProgress, mImageUrl, width, height, holder));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartAdapter.this.getClass().getSimpleName()).execute();
                                }
                            } else {
                                holder.imageView.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
                                holder.imageProgress.setVisibility(View.GONE);
                                holder.imageView.setImageResource(R.drawable.icon_product_no_image);
                            }
                        } else {
                            holder.imageView.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
                            holder.imageView.setImageResource(R.drawable.icon_product_no_image);
                            holder.imageProgress.setVisibility(View.GONE);
                        }
                        Variant variant = null;
                        if ((product.getVariantList() != null && product.getVariantList().size() > 0)) {
                            ArrayList<Variant> variants = product.getVariantList();
                            for (int i = 0; i < variants.size(); i++) {
                                if (!TextUtils.isEmpty(variants.get(i).getVariants_Id()) && !TextUtils.isEmpty(variantId) && variantId.equalsIgnoreCase(variants.get(i).getVariants_Id())) {
                                    variant = variants.get(i);
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(product.getTitle()))
                            holder.titleText.setText(Html.fromHtml(product.getTitle()));
                        else
                            holder.titleText.setText("");
                        analytics.setProductTitle(product, holder.titleText);

                        boolean isOutOfStock;
                        // A row is in stock only when its variant exists, its quantity check is
                        // clear and no validation errors are active; such a row also resets the
                        // place-order flag.
                        if (variant != null && !variant.isQuantityCheck() && !hasValidationErrors) {
                            isFromPlaceOrder = false;
                            isOutOfStock = false;
                        } else {
                            isOutOfStock = true;
                        }
                        // An item that is not for sale or has no matching variant is labelled sold
                        // out, while an available variant failing the stock rule is labelled out
                        // of stock; both strike through the quantity.
                        if ((item.isAvailableForSale()) && (variant != null)) {
                            if (isOutOfStock) {
                                holder.quantityText.setText(String.format(getString(R.string.product_qty), String.valueOf(item.getQuantity())));
                                holder.quantityText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.outOfStockText.setVisibility(View.VISIBLE);
                                holder.outOfStockText.setText(R.string.outOfStock);
                                item.setIsOutOfStock(true);
                                holder.outOfStockText.setTextColor(getResources().getColor(R.color.product_discount_color));
                            } else {
                                holder.quantityText.setText(String.format(getString(R.string.product_qty), String.valueOf(item.getQuantity())));
                                holder.outOfStockText.setVisibility(View.GONE);
                                holder.quantityText.setPaintFlags(holder.quantityText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                            holder.quantityText.setText(String.format(getString(R.string.product_qty), String.valueOf(item.getQuantity())));
                            holder.quantityText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.outOfStockText.setVisibility(View.VISIBLE);
                            holder.outOfStockText.setText(R.string.sold_out);
                            holder.outOfStockText.setTextColor(getResources().getColor(R.color.product_discount_color));
                        }
                        // The stock label's visibility picks the controls: visible rows get remove
                        // and move-to-wishlist actions, and others get quantity input, plus and
                        // minus.
                        if (holder.outOfStockText.getVisibility() == View.GONE) {
                            holder.quantityRow.setVisibility(View.VISIBLE);
                            holder.removeLayout.setVisibility(View.GONE);
                            holder.quantityInput.setText(String.valueOf(item.getQuantity()));
                            holder.quantityInput.setSelection(holder.quantityInput.getText().length());
                            holder.quantityInput.setOnEditorActionListener(new QuantityEditorActionListener(this, holder, position));
                            holder.plusButton.setOnClickListener(new QuantityIncrementClickListener(this, holder, position));
                            holder.minusButton.setOnClickListener(new CartMinusClickListener(this, holder, position));
                        } else {
                            holder.quantityRow.setVisibility(View.GONE);
                            holder.removeLayout.setVisibility(View.VISIBLE);
                            holder.removeButton.setOnClickListener(new CartRemoveClickListener(this, position, holder));
                            holder.restoreButton.setOnClickListener(new WishlistAddClickListener(this, position, holder, item));
                        }

                        if (variant != null) {
                            String options = "";
                            ArrayList<ProductOptions> optionsList = variant.getOptionList();
                            if (optionsList != null) {
                                for (int i = 0; i < optionsList.size(); i++) {
                                    String name = optionsList.get(i).getName();
                                    // Option names containing the default title value are left
                                    // out, and the rest are joined with " / ".
                                    if (!name.contains(getResources().getString(R.string.default_title_value))) {
                                        options = options + name;
                                        if (i < (optionsList.size() - 1)) {
                                            options = options + " / ";
                                        }
                                    }
                                }
                            }

                            String customAttributes = "";
                            if (item.getCustomAttributes() != null && item.getCustomAttributes().size() > 0) {
                                LinkedHashMap<String, String> customAttributesMap = item.getCustomAttributes();
                                ArrayList<String> attributeHideList = new ArrayList<>();
                                // The hide_from_display property holds a JSON array of keys to
                                // hide. Example:
                                // {"Engraving":"AB","_ref":"x","hide_from_display":"[\"_ref\"]"}
                                // shows only Engraving. The pa_linked_products key is always
                                // hidden.
                                if (customAttributesMap.containsKey("hide_from_display")) {
                                    String hideAttributes = customAttributesMap.get("hide_from_display");
                                    JSONArray jsonArray = new JSONArray(hideAttributes);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        attributeHideList.add(jsonArray.getString(i));
                                    }
                                }
                                for (Map.Entry<String, String> entry : customAttributesMap.entrySet()) {
                                    String key = entry.getKey();
                                    String value = entry.getValue();
                                    if (!key.equals("pa_linked_products") && !key.equals("hide_from_display") && !attributeHideList.contains(key)) {
                                        customAttributes = customAttributes + "<font color='#000000'><strong>" + key + " : </strong></font>" + "<br/>" + value + "<br/>";
                                    }
                                }
                            }
                            if (TextUtils.isEmpty(options) && TextUtils.isEmpty(customAttributes)) {
                                holder.optionsText.setVisibility(View.GONE);
                            } else {
                                holder.optionsText.setVisibility(View.VISIBLE);
                                holder.optionsText.setText(Html.fromHtml(options + "<br/>" + customAttributes));
                            }
                            // A line message is shown only when the line has a unique id with a
                            // stored entry; an invalid color or malformed JSON leaves the message
                            // view as it was.
                            if (!TextUtils.isEmpty(item.getLine_item_unique_id()) && lineItemMessages.containsKey(item.getLine_item_unique_id())) {
                                try {
                                    String messageData = lineItemMessages.get(item.getLine_item_unique_id());
                                    JSONObject jsonObject = new JSONObject(messageData);
                                    if (!jsonObject.isNull("message")) {
                                        String message = jsonObject.getString("message");
                                        if (!jsonObject.isNull("color")) {
                                            int color = Color.parseColor(jsonObject.getString("color"));
                                            holder.messageText.setTextColor(color);
                                        }
                                        holder.messageText.setVisibility(View.VISIBLE);
                                        holder.messageText.setText(Html.fromHtml(message));
                                    } else {
                                        holder.messageText.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                }
                            } else
                                holder.messageText.setVisibility(View.GONE);

                            float originalPrice = variant.getOriginal_price();
                            float price = variant.getPrice();
                            // The original price is shown only when the config allows it and it is
                            // positive, but a discount of zero or less hides it again further
                            // down.
                            if (showOriginalPrice && originalPrice > 0) {
                                holder.originalPriceText.setVisibility(View.VISIBLE);
                                holder.originalPriceText.setText(analytics.formatPrice(String.valueOf(originalPrice)));
                            } else
                                holder.originalPriceText.setVisibility(View.GONE);
                            holder.priceText.setText(analytics.formatPrice(String.valueOf(price)));
                            // A discount counts only when an original price exists. Example:
                            // original 50, price 40, total discount 20 shows the discount text
                            // when percentages are enabled.
                            float discount = (originalPrice != 0) ? variant.getTotal_discount() : 0;
                            if (discount > 0) {
                                if (showDiscountPercentage) {
                                    String discountPer = analytics.formatDiscount(String.valueOf(discount));
                                    holder.discountText.setVisibility(View.VISIBLE);
                                    holder.discountText.setText(String.format(getString(R.string.product_discount), discountPer));
                                } else
                                    holder.discountText.setVisibility(View.GONE);
                            } else {
                                holder.originalPriceText.setVisibility(View.GONE);
                                holder.discountText.setVisibility(View.GONE);
                            }
                            holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            // The shipping area appears only for variants that need shipping,
                            // showing the charge when positive and the applicable label otherwise.
                            if (variant.isShippingRequires()) {
                                holder.priceLayout.setVisibility(View.VISIBLE);
                                if (variant.getShippingCharges() > 0) {
                                    holder.shippingText.setText(analytics.formatPrice(String.valueOf(variant.getShippingCharges())));
                                } else {
                                    holder.shippingText.setText(getResources().getString(R.string.shipping_applicable));
                                }
                            } else {
                                holder.priceLayout.setVisibility(View.GONE);
                            }
                        } else {
                            holder.priceLayout.setVisibility(View.GONE);
                        }
                        holder.rowLayout.setOnClickListener(new CartItemClickListener2(this, product, item));
                    } catch (Exception e) {
                        new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartAdapter.class.getSimpleName()).execute();
                    }
                    break;
                case 4:
                    LabelViewHolder holder = (LabelViewHolder) itemHolder;
                    // The message color is applied only when it parses; a bad color keeps the
                    // previous color.
                    if (!TextUtils.isEmpty(cartMessage)) {
                        if (!TextUtils.isEmpty(cartMessageColor)) {
                            try {
                                int color = Color.parseColor(cartMessageColor);
                                holder.label.setTextColor(color);
                            } catch (Exception e) {
                            }
                        }
                        holder.label.setText(cartMessage);
                    } else {
                        holder.label.setText("");
                    }
                    break;
                case 3:
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 1:
                    int imageWidth = -1, imageHeight = -1;
                    if (imageConfig != null) {
                        switch (imageConfig.getImage_view_type()) {
                            case "vertical":
                                int dim = (int) CartFragment2.this.hostActivity.getResources().getDimension(R.dimen.cart_product_image_width);
                                imageWidth = dim;
                                imageHeight = (int) (dim * 1.5);
                                break;
                            case "square":
                                int size = (int) CartFragment2.this.hostActivity.getResources().getDimension(R.dimen.cart_product_image_width);
                                imageWidth = size;
                                imageHeight = imageWidth;
                                break;
                        }
                    }
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_line_item, null);
                    holder = new ItemViewHolder(view, imageWidth, imageHeight);
                    break;
                case 2:
                    holder = new SummaryViewHolder(summaryView);
                    break;
                case 3:
                    holder = new FooterViewHolder(footerView);
                    break;
                case 4:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_message_layout, null);
                    holder = new LabelViewHolder(view);
                    break;
            }
            return holder;
        }

        public void updateItems(ArrayList<ShoppingCartItem> itemsExceedingCheckoutLimit, boolean isFromPlaceOrder) {
            // The adapter and the fragment share one list, so this replaces the fragment's
            // cartItems before the rows are redrawn.
            cartItems = itemsExceedingCheckoutLimit;
            CartFragment2.this.isFromPlaceOrder = isFromPlaceOrder;
            notifyDataSetChanged();
        }

        /**
         * Creating an adapter this way also sets the fragment's place-order flag.
         */
        public CartAdapter(boolean isFromPlaceOrder) {
            CartFragment2.this.isFromPlaceOrder = isFromPlaceOrder;
            imageLoader = com.squareup.picasso.Picasso.with(getContext());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View view) {
                super(view);
            }
        }

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public LabelViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.cart_message);
            }
        }

        public class SummaryViewHolder extends RecyclerView.ViewHolder {
            public SummaryViewHolder(View view) {
                super(view);
                // Wrapping the shared summary reassigns the fragment's place-order layout and
                // summary container fields to this view's children.
                placeOrderLayout = (RelativeLayout) view.findViewById(R.id.place_order_layout);
                placeOrderLayout.setOnClickListener(summaryClickListener);
                orderDetailsLayout = (LinearLayout) view.findViewById(R.id.order_details_status_layout);
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rowLayout, priceLayout;
            ImageView imageView;
            TextView titleText;
            ProgressBar imageProgress;
            TextView shippingText;
            EditText quantityInput;
            RelativeLayout removeLayout;
            RelativeLayout quantityRow;
            ImageView minusButton;
            ImageView plusButton;
            TextView restoreButton;
            TextView removeButton;
            TextView optionsText;
            TextView messageText;
            TextView subtitleText;
            TextView quantityText;
            TextView priceText;
            TextView originalPriceText;
            TextView discountText;
            TextView outOfStockText;

            /**
             * An image size of -1 means no config override, so the layout's own image size stays.
             */
            public ItemViewHolder(View view, int imageWidth, int imageHeight) {
                super(view);
                rowLayout = (RelativeLayout) view.findViewById(R.id.cart_line_item);
                priceLayout = (RelativeLayout) view.findViewById(R.id.price_layout);
                imageView = (ImageView) view.findViewById(R.id.img);
                titleText = (TextView) view.findViewById(R.id.title);
                imageProgress = (ProgressBar) view.findViewById(R.id.img_progress);
                shippingText = (TextView) view.findViewById(R.id.tv_cart_line_item_shipping);
                quantityInput = (EditText) view.findViewById(R.id.qty_value);
                removeLayout = (RelativeLayout) view.findViewById(R.id.remove_layout);
                quantityRow = (RelativeLayout) view.findViewById(R.id.qty_row);
                minusButton = (ImageView) view.findViewById(R.id.minus);
                plusButton = (ImageView) view.findViewById(R.id.plus);
                restoreButton = (TextView) view.findViewById(R.id.restore_btn);
                removeButton = (TextView) view.findViewById(R.id.remove_btn);
                optionsText = (TextView) view.findViewById(R.id.option);
                messageText = (TextView) view.findViewById(R.id.message);
                subtitleText = (TextView) view.findViewById(R.id.subtitle);
                quantityText = (TextView) view.findViewById(R.id.tv_cart_line_item_qty);
                priceText = (TextView) view.findViewById(R.id.tv_cart_line_item_price);
                originalPriceText = (TextView) view.findViewById(R.id.product_original_price);
                discountText = (TextView) view.findViewById(R.id.tv_product_discount);
                outOfStockText = (TextView) view.findViewById(R.id.tv_is_out_of_stock);
                if (imageWidth != -1) {
                    imageView.getLayoutParams().width = imageWidth;
                    imageView.getLayoutParams().height = imageHeight;
                }
            }
        }
    }

    class PlaceOrderClickListener implements View.OnClickListener {
        final CartFragment2 cartFragment = CartFragment2.this;
        @Override
        public void onClick(View v) {
            CrashReporter.recordError("CarPg-PlaceOrderClickListener-onClick");
            if (connectivity.isConnected()) {
                if (!checkValidationErrors())
                    return;
                if (hasOutOfStockItems()) {
                    showValidationError(getString(R.string.cart_fail_validation_message));
                    return;
                }
                boolean isValid;
                if (integrations != null && integrations.size() > 0) {
                    isValid = validateIntegrations();
                    if (!isValid) {
                        cartList.scrollToPosition(cartItems.size() + 1);
                    }
                } else {
                    isValid = true;
                }
                if (isValid) {
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        loadingOverlay.setVisibility(View.VISIBLE);
                        loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
                        JSONObject mHash2 = new JSONObject();
                        mHash2.put("type", "place_order");
                        dispatchWebViewEvent("cta_click", mHash2, new CartCallback(this));
                    } catch (Exception e) {
                    }
                }
            } else {
                showRetryError(getString(R.string.internet_unavailble));
            }
        }
    }

    class QuantityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The clicked view's tag must hold the row position as an Integer; a missing or
            // negative tag opens nothing.
            Integer position = (Integer) view.getTag();
            if (position != null && position >= 0) {
                new QuantityDialog(CartFragment2.this, position).show();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private class CartHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    // List-changing replies (codes 9 and 27) save the scroll position before the
                    // adapter is replaced, so loadCartItems can restore it.
                    saveRecyclerState();
                    handleCartActionResponse(msg);
                    break;
                case 10:
                    handleRequestStatus(msg);
                    break;
                case 27:
                    saveRecyclerState();
                    handleCartListResponse(msg);
                    break;
                case 35:
                    handleCouponResponse(msg);
                    // Coupon replies restore the scroll position afterwards, because they can
                    // change the list layout.
                    restoreRecyclerState();
                    break;
                case 59:
                    handleIntegrationResponse(msg);
                    break;
                case 43:
                    handleCheckoutResponse(msg);
                    break;
                case 8:
                    handleLoginCheck(msg);
                    break;
                case 16:
                    handleCheckoutNavigation(msg);
                    break;
                case 31:
                    handleValidateResponse(msg);
                    break;
                case 34:
                    handleCartRefresh(msg);
                    break;
            }
        }
    }
}
