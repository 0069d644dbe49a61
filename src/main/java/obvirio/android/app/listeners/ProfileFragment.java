/*
 * Drives the customer profile screen: a name and email header, the default address, the latest
 * order with its line items, the first wishlist item with price and cart actions, and
 * server-configured web view integrations. Each load is a numbered request sent through the
 * hosting BaseActivity along with a Messenger that wraps ResponseHandler. The reply comes back as
 * a Message whose what value matches the request code, so the handle methods only switch layouts
 * and fill views. loadScreen asks for login status and the wishlist, and a logged-in reply then
 * chains the customer-details and order-list requests. Broadcast receivers for logout and address
 * changes update the same layouts, and web content calls back through WebAppBridge.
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
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.GetConfigHandlerNew;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.network.request.ApiRequest;
import ecommerce.plobalapps.shopify.support.response.Customer;

import io.intercom.android.sdk.Intercom;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductListingConfigModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

import obvirio.android.app.R;
import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.LoginActivity;
import obvirio.android.app.activities.LoginRegisterActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.AppUtils;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NativeBridge;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;

/**
 * activity, analytics and networkUtils are used throughout but not declared here, so they come
 * from BaseFragment and must be set before onCreateView runs.
 */
public class ProfileFragment extends BaseFragment{

    /**
     * Every ErrorReportTask in this class is given these two constants together with the caught
     * exception and a class name, so all failures reported from this screen share the same pair of
     * identifiers.
     */
    private static final String ERROR_REPORT_APP_ID = "YOUR_APP_ID";
    private static final String ERROR_REPORT_API_KEY = "YOUR_API_KEY";

    private RemoveClickListener removeClickListener = null;
    private ScrollView scrollView;
    private RelativeLayout noInternetLayout;
    private TextView internetMessage;
    private Button retryButton;
    private TextView retryView;
    RelativeLayout addressLayout;
    RelativeLayout noAddressLayout;
    private TextView firstNameView, addressLine1View, cityView, stateView, countryView, mobileView, companyView, infoView;

    private View rootView = null;
    private LayoutInflater layoutInflater = null;
    private WishListAdapter wishListAdapter = null;
    private LinearLayoutManager layoutManager = null;
    private RecyclerView wishListView = null;
    private RelativeLayout emptyWishListLayout;
    RelativeLayout wishListLoadingLayout;
    ImageView productImage;
    Button addToCartButton;
    private RelativeLayout productLayout, emptyLayout;
    private Button shopNowButton;
    private ProgressBar imageProgressBar;
    private ProductModel productModel = null;
    private TextView productTitle, priceView, originalPriceView, discountView;
    /**
     * Non-cancelable progress dialog built in initViews. It is shown for the direct add-to-cart
     * request and dismissed again by handleCartResponse, handleUserUpdate or the option-dialog
     * path.
     */
    ProgressDialog pDialog = null;
    private int loadCount = 0;

    /**
     * Built only once, in onCreateView, while it is still null, and shown while
     * AddToCartClickListener loads a product's full details before opening the option dialog.
     */
    AlertDialog loadingDialog;
    private ShopBridge appConfig;
    private CheckBox stockCheckBox;
    /**
     * Starts true and is overwritten by every successful wishlist reply. While it is false,
     * refreshWishList, findFirstInStockVariant and getVisibleVariants skip variants that track
     * quantity and have fewer than one unit.
     */
    private boolean showOutOfStock = true;
    /**
     * These three flags default to true and are changed only in onCreateView, from the product
     * listing config. Only refreshWishList reads them; the adapter always shows price, original
     * price and discount.
     */
    private boolean showPrice = true;
    private boolean showOriginalPrice = true;
    private boolean showDiscount = true;

    private Button addressButton;
    private TextView itemCountView, orderTotalView;
    private RelativeLayout ordersLayout, addressesLayout;
    private TextView orderDateView;
    private com.squareup.picasso.Picasso imageLoader;
    private TextView orderNumberView;
    private LinearLayout orderItemsLayout;
    /**
     * The reply address attached to every request that sendRequest sends; its ResponseHandler
     * routes each reply by its message code.
     */
    private Messenger messenger;
    private ImageView removeImage;
    private RelativeLayout loginLayout;
    private RelativeLayout userInfoLayout;
    private LinearLayout addressListLayout;
    private TextView nameView;
    private TextView emailView;
    private TextView paymentStatusView, fulfillmentStatusView;

    /**
     * Filled from SessionCache by refreshWishList and passed back with each wishlist request. The
     * profile card, the add-to-cart path and the remove path all work on index 0 only.
     */
    ArrayList<WishListItem> wishListItems = null;
    private SessionCache dataManager;
    private AddToCartClickListener addToCartListener = null;
    private int lastRequestId = -1;

    private RelativeLayout wishListLayout;
    private int selectedPosition;
    RelativeLayout favoritesErrorLayout;

    private RelativeLayout noOrdersLayout;

    RelativeLayout ordersSection;
    RelativeLayout ordersLoadingLayout;
    /**
     * Set by showOrders to the first entry of the order list, which is the only order rendered
     * here.
     */
    Customer.OrderHistoryItem latestOrder = null;
    boolean isFromContainer;
    NavigationListener containerActivity;
    private AddressReceiver addressReceiver;
    RelativeLayout addressInfoLayout;
    RelativeLayout addressLoadingLayout;
    /**
     * Set by showSessionDialog and never cleared in this class, so the customer and order handlers
     * show the session-expired dialog at most once for the life of this fragment instance.
     */
    boolean isSessionExpiredShown = false;
    Customer customer;

    private RelativeLayout editProfileLayout, personalDetailsLayout;
    private RelativeLayout logoutLayout;
    private RelativeLayout profileLayout;
    RelativeLayout profileProgressLayout;
    RelativeLayout orderErrorLayout;
    private Button cartButton;
    JSONObject configJson;
    private LogoutReceiver logoutReceiver;
    /**
     * Read by loadScreen, renderIntegrations and WebAppBridge.openURLNew but never assigned in
     * this class. If it is null, loadScreen hides the integrations area, and in renderIntegrations
     * the resulting exception is caught and swallowed.
     */
    ArrayList<IntegrationsModel> integrations ;
    LinearLayout integrationsLayout;
    private AnalyticsTracker preferences;

    /**
     * Never assigned in this class, so it keeps its default of false unless set from outside.
     * refreshWishList hides the add-to-cart button for an in-stock, store-available item while it
     * is false.
     */
    boolean canAddToCart;
    /**
     * Created in initViews as a fade from 0.3 to full opacity over 300 ms.
     */
    Animation retryAnimation;

    public void refresh() {

    }

    /**
     * Re-runs the full load: login status and wishlist, which then chains customer details and
     * orders.
     */
    public void refreshProfile() {
        loadScreen();
    }

    /**
     * updateProfile and updateAddress both just reload customer details and the wishlist through
     * loadData; neither asks for the login status again.
     */
    public void updateProfile() {
        loadData();
    }

    public void updateAddress() {
        loadData();
    }

    /**
     * Simulates a tap so the WishListLayoutClickListener set in initViews runs exactly as if the
     * user had touched the favorites row.
     */
    public void showWishList() {
        wishListLayout.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            CrashReporter.recordError("ProPg-onActivityResult-requestCode-" + requestCode);
            switch (requestCode){
                case 201:
                    if (data != null) {
                        // A "login" extra of 10 marks a completed sign-in. A missing extra reads
                        // as 0, so the screen is reloaded only on success.
                        if (data.getIntExtra("login", 0) == 10) {

                            loginLayout.setVisibility(View.GONE);
                            loadScreen();

                        }
                    }
                    break;

                case 202:
                    if (data != null) {
                        if (data.getIntExtra("register", 0) == 10) {
                            loginLayout.setVisibility(View.GONE);
                            loadScreen();
                        }
                    }
                    break;
                case 301:
                    // Returning from the in-app container rebuilds the integration web views so
                    // they fetch fresh content.
                    renderIntegrations();
                    break;
            }
        }catch (Exception e){
            new ErrorReportTask(activity, e, ERROR_REPORT_APP_ID, ERROR_REPORT_API_KEY,
                    ProfileFragment.class.getSimpleName()).execute(new String[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashReporter.recordError("ProPg-onCreateView");
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_profiles, container, false);
        imageLoader = com.squareup.picasso.Picasso.with(getContext());
        initViews();
        stockCheckBox = (CheckBox) rootView.findViewById(R.id.stockCheckBox);

        RelativeLayout prevMessageView = (RelativeLayout) rootView.findViewById(R.id.previewMessageLayout);
        TextView prevImgView = (TextView) rootView.findViewById(R.id.prevImageView);
        preferences = AnalyticsTracker.getInstance(activity);
        // In a preview build the preview banner and image label are hidden; otherwise they keep
        // the visibility set in the layout.
        if (AppConfig.clientInfo.is_preview_app()) {
            prevMessageView.setVisibility(View.GONE);
            prevImgView.setVisibility(View.GONE);
        }

        if (loadingDialog == null)
            loadingDialog = AppUtils.INSTANCE.createMessageDialog(activity, getString(R.string.please_wait), getLayoutInflater());
        appConfig = ShopBridge.getInstance();

        // The checkbox starts from the stored notification preference, and ToggleCheckedListener
        // handles later changes.
        stockCheckBox.setChecked(analytics.notificationCheck(false, false));
        stockCheckBox.setOnCheckedChangeListener(new ToggleCheckedListener(this));
        // The order config is fetched on the io scheduler and delivered to ProductJsonObserver on
        // the main thread, so the observer can touch views directly.
        GetConfigHandlerNew.INSTANCE.getMyOrderConfig(activity.getApplicationContext())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ProductJsonObserver(this));

        logoutReceiver = new LogoutReceiver();
        activity.registerReceiver(logoutReceiver, new IntentFilter("logout_broadcast"));

        addressReceiver = new AddressReceiver();
        activity.registerReceiver(addressReceiver,new IntentFilter("address_broadcast"));
        // Each flag changes only when its config object exists and holds a non-null "show" value.
        // If getBoolean fails, the exception is swallowed and the flag stays true. For example, a
        // price config of {"show": false} hides priceView in refreshWishList.
        ProductListingConfigModel listingConfigModel = AppConfig.productListingConfig;
        if(listingConfigModel != null){
            JSONObject percentageConfig = listingConfigModel.percentageConfigJsonObject;
            if(percentageConfig != null && !percentageConfig.isNull("show")){

                try {
                    showDiscount = AppConfig.productListingConfig.percentageConfigJsonObject.getBoolean("show");
                }
                catch (Exception e){
                }
            }
            JSONObject originalPriceConfig = AppConfig.productListingConfig.originalPriceConfigJsonObject;
            if(originalPriceConfig != null && !originalPriceConfig.isNull("show")){

                try {
                    showOriginalPrice = AppConfig.productListingConfig.originalPriceConfigJsonObject.getBoolean("show");
                }
                catch (Exception e){
                }
            }
            JSONObject priceConfig = AppConfig.productListingConfig.priceConfigJsonObject;
            if(priceConfig != null && !priceConfig.isNull("show")){

                try {
                    showPrice = AppConfig.productListingConfig.priceConfigJsonObject.getBoolean("show");
                }
                catch (Exception e){
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(addressReceiver != null)
            getActivity().unregisterReceiver(addressReceiver);

        if(logoutReceiver != null)
            getActivity().unregisterReceiver(logoutReceiver);
    }

    @Override
    public void onResume() {
        CrashReporter.recordError("ProPg-onResume");
        // Customer details and the wishlist are requested again on every resume, so edits made on
        // other screens show up when the user comes back.
        loadData();

        super.onResume();
    }

    /**
     * Needs rootView to be set already. It also creates the helper objects that every later
     * request relies on: the Messenger, the SessionCache and the progress dialog.
     */
    private void initViews() {
        CrashReporter.recordError("ProPg-initComponents");
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("is_MainActivityContainer")) {
            isFromContainer = bundle.getBoolean("is_MainActivityContainer", false);
        }

        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        // The hosting activity has to implement NavigationListener, or this cast throws
        // ClassCastException. handleCartResponse and handleUserUpdate call onRefresh on it.
        containerActivity = (NavigationListener) activity;
        // All replies to sendRequest arrive on this Messenger's handler, which is created on the
        // calling thread, here the main thread.
        messenger = new Messenger(new ResponseHandler());
        dataManager = SessionCache.getInstance(activity);
        removeClickListener = new RemoveClickListener();
        wishListAdapter = new WishListAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        emptyWishListLayout = (RelativeLayout) rootView.findViewById(R.id.emptyResultLayout);
        noInternetLayout = (RelativeLayout) rootView.findViewById(R.id.noInternetLayout);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        internetMessage = (TextView) rootView.findViewById(R.id.tv_data);
        retryButton = (Button) rootView.findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(new RetryClickListener(this));
        retryAnimation = new AlphaAnimation(0.3f, 1.0f);
        retryAnimation.setDuration(300);

        profileLayout = (RelativeLayout) rootView.findViewById(R.id.profileLayout);
        profileProgressLayout = (RelativeLayout) rootView.findViewById(R.id.profileProgressLayout);
        nameView = (TextView) rootView.findViewById(R.id.nameView);
        emailView = (TextView) rootView.findViewById(R.id.emailView);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.loginLayout);
        retryView = (TextView) rootView.findViewById(R.id.retryView);
        retryView.setOnClickListener(new LoginClickListener(this));

        productLayout = (RelativeLayout) rootView.findViewById(R.id.productLayout);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
        shopNowButton = (Button) rootView.findViewById(R.id.shopNowButton);
        imageProgressBar = (ProgressBar) rootView.findViewById(R.id.imageProgressBar);
        productTitle = (TextView) rootView.findViewById(R.id.productTile);
        priceView = (TextView) rootView.findViewById(R.id.priceView);
        originalPriceView = (TextView) rootView.findViewById(R.id.originalPriceView);
        discountView = (TextView) rootView.findViewById(R.id.discountView);
        wishListLayout = (RelativeLayout) rootView.findViewById(R.id.wishListLayout);
        productImage = (ImageView) rootView.findViewById(R.id.productImage);
        removeImage = (ImageView) rootView.findViewById(R.id.removeImage);
        removeImage.setColorFilter(getResources().getColor(R.color.img_remove_color));
        addToCartButton = (Button) rootView.findViewById(R.id.addToCartButton);
        // addToCartListener is still null at this point, so the button gets no handler until
        // refreshWishList creates and assigns one.
        addToCartButton.setOnClickListener(addToCartListener);
        ordersLoadingLayout = (RelativeLayout) rootView.findViewById(R.id.ordersLoadingLayout);
        wishListLoadingLayout = (RelativeLayout) rootView.findViewById(R.id.resultPageLoadingLayout);
        favoritesErrorLayout = (RelativeLayout) rootView.findViewById(R.id.favoritesErrorLayout);
        shopNowButton.setOnClickListener(new StartShoppingClickListener(this));
        wishListLayout.setOnClickListener(new WishListLayoutClickListener(this));
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.userInfoLayout);
        orderErrorLayout = (RelativeLayout) rootView.findViewById(R.id.orderErrorLayout);
        orderNumberView = (TextView) rootView.findViewById(R.id.orderNumberView);
        orderDateView = (TextView) rootView.findViewById(R.id.orderDateView);
        itemCountView = (TextView) rootView.findViewById(R.id.itemCountView);
        orderTotalView = (TextView) rootView.findViewById(R.id.orderTotalView);
        paymentStatusView = (TextView) rootView.findViewById(R.id.paymentStatusView);
        fulfillmentStatusView = (TextView) rootView.findViewById(R.id.fulfillmentStatusView);
        orderItemsLayout = (LinearLayout) rootView.findViewById(R.id.orderItemsLayout);
        ordersLayout = (RelativeLayout) rootView.findViewById(R.id.ordersLayout);
        addressesLayout = (RelativeLayout) rootView.findViewById(R.id.addressesLayout);
        ordersSection = (RelativeLayout) rootView.findViewById(R.id.ordersLayoutSection);
        noOrdersLayout = (RelativeLayout) rootView.findViewById(R.id.noOrdersLayout);
        addressButton = (Button) rootView.findViewById(R.id.addressButton);
        integrationsLayout = (LinearLayout)rootView.findViewById(R.id.integrationsLayout);
        addressButton.setOnClickListener(new StartShoppingClickListener(this));
        ordersLayout.setOnClickListener(new OrderTrackClickListener(this));
        addressesLayout.setOnClickListener(new TrackOrderClickListener2(this));
        addressLoadingLayout = (RelativeLayout) rootView.findViewById(R.id.addressLoadingLayout);
        addressInfoLayout = (RelativeLayout) rootView.findViewById(R.id.addressInfoLayout);
        firstNameView = (TextView) rootView.findViewById(R.id.firstNameView);
        addressLine1View = (TextView) rootView.findViewById(R.id.addressLine1View);
        companyView = (TextView) rootView.findViewById(R.id.companyView);
        cityView = (TextView) rootView.findViewById(R.id.cityView);
        infoView = (TextView) rootView.findViewById(R.id.infoView);
        stateView = (TextView) rootView.findViewById(R.id.stateView);
        countryView = (TextView) rootView.findViewById(R.id.countryView);
        mobileView = (TextView) rootView.findViewById(R.id.mobileView);
        addressListLayout = (LinearLayout)rootView.findViewById(R.id.addressListLayout);

        editProfileLayout = (RelativeLayout)rootView.findViewById(R.id.editProfileLayout);
        personalDetailsLayout = (RelativeLayout) rootView.findViewById(R.id.personalDetailsLayout);
        addressLayout = (RelativeLayout) rootView.findViewById(R.id.addressLayout);
        noAddressLayout = (RelativeLayout) rootView.findViewById(R.id.noAddressLayout);
        cartButton = (Button) rootView.findViewById(R.id.cartButton);
        cartButton.setOnClickListener(new AddAddressClickListener(this));
        personalDetailsLayout.setOnClickListener(new EditAddressClickListener2(this));
        editProfileLayout.setOnClickListener(new ProfileViewMoreClickListener(this));

        logoutLayout = (RelativeLayout) rootView.findViewById(R.id.logoutLayout);
        logoutLayout.setOnClickListener(new ProfileLogoutClickListener(this));
        // The account config is requested last, after every view it might update has been looked
        // up.
        requestAccountConfig();
    }

    /**
     * Renders only the first wishlist item into the profile card. It does this in four steps: the
     * image, sized by the configured view type; the title; the price block, from one chosen
     * variant; and the cart button, whose state comes from store availability, stock and
     * canAddToCart.
     */
    private void refreshWishList() {
        wishListItems = dataManager.getWishList();
        wishListLoadingLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.GONE);
        ProductModel productModel;
        if (wishListItems != null && wishListItems.size() > 0) {
            productLayout.setVisibility(View.VISIBLE);
            favoritesErrorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            productModel = wishListItems.get(0).getProduct();
            boolean isAvailableOnStore = wishListItems.get(0).isAvailable_onStore();
            // Each missing piece (no image list, a null first image, or an empty src) hides the
            // spinner and shows the no-image drawable instead of loading.
            if (productModel.getImageInfoList() != null && productModel.getImageInfoList().size() > 0) {
                ImageInfo imageInfo = productModel.getImageInfoList().get(0);
                if (imageInfo != null) {
                    String uri = imageInfo.getSrc();
                    if (!TextUtils.isEmpty(uri)) {
                        // The default size comes from dimens. square uses image_list_square for
                        // both sides. vertical keeps that width and makes the height 1.5 times it,
                        // so a width of 200 px gives a height of 300 px, truncated to an int.
                        int width = (int) getResources().getDimension(R.dimen.image_list_item);
                        int height = (int) getResources().getDimension(R.dimen.product_image_height);
                        if (AppConfig.clientInfo.getImageConfigModel() != null) {
                            ImageConfigModel imageConfigModel = AppConfig.clientInfo.getImageConfigModel();
                            if (imageConfigModel != null) {
                                String image_view_type = imageConfigModel.getImage_view_type();
                                switch (image_view_type) {
                                    case "square":
                                        height = width = (int) activity.getResources().getDimension(R.dimen.image_list_square);
                                        break;
                                    case "vertical":
                                        width = (int) activity.getResources().getDimension(R.dimen.image_list_square);
                                        height = (int) (width * 1.5);
                                        break;
                                    default:
                                        // Any other view type keeps the default dimensions and
                                        // only sets a solid background color behind the image.
                                        productImage.setBackgroundColor(-1);
                                }

                                productImage.getLayoutParams().width = width;
                                productImage.getLayoutParams().height = height;
                            } else {
                                productImage.setBackgroundColor(-1);
                            }
                        }

                        // Picasso resizes to the computed box and center-crops, and
                        // ImageLoadCallback gets the progress bar so it can hide it when loading
                        // ends.
                        com.squareup.picasso.RequestCreator request = imageLoader.load(uri);
                        request.resize(width, height);
                        request.centerCrop();
                        request.into(productImage, new ImageLoadCallback(this,imageProgressBar));
                    } else {
                        imageProgressBar.setVisibility(View.GONE);
                        productImage.setImageResource(R.drawable.icon_product_no_image);
                    }

                } else {
                    imageProgressBar.setVisibility(View.GONE);
                    productImage.setImageResource(R.drawable.icon_product_no_image);
                }
            } else {
                imageProgressBar.setVisibility(View.GONE);
                productImage.setImageResource(R.drawable.icon_product_no_image);
            }
            if (!TextUtils.isEmpty(productModel.getTitle())) {
                productTitle.setText(Html.fromHtml(productModel.getTitle()));
            } else {
                productTitle.setText("");
            }
            // Runs after the title text is set, so analytics can adjust the view that is already
            // filled.
            analytics.setProductTitle(productModel, productTitle);

            if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {
                int index = 0;
                // With out-of-stock variants hidden, the first variant is taken that either does
                // not track quantity or has at least one unit. For example, tracked quantities [0,
                // 0, 3] give index 2. If none qualifies, or the loop throws, index stays 0.
                if (!showOutOfStock) { // for finding first in stock variant
                    try {
                        for (int i = 0; i < productModel.getVariantList().size(); i++) {
                            Variant variant = productModel.getVariantList().get(i);
                            if (!variant.isQuantityCheck() || variant.getQuantity() >= 1) {
                                index = i;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        index = 0;
                    }
                }
                Variant variant = productModel.getVariantList().get(index);
                float originalPrice = variant.getOriginal_price();
                float price = variant.getPrice();
                    if (showPrice)
                        priceView.setText(analytics.formatPrice(String.valueOf(price)));
                    else
                        priceView.setVisibility(View.GONE);
                    // The original price is shown only when its flag is on and the value is above
                    // zero; the discount is checked separately below.
                    float totalDiscount = variant.getTotal_discount();
                    if(showOriginalPrice){
                        if (originalPrice > 0) {
                            originalPriceView.setVisibility(View.VISIBLE);
                            originalPriceView.setText(analytics.formatPrice(String.valueOf(originalPrice)));
                        } else {
                            originalPriceView.setVisibility(View.GONE);
                        }
                    }
                    else{
                        originalPriceView.setVisibility(View.GONE);
                    }


                // A zero discount hides the original price as well, even if it was just shown, so
                // a struck-through price never appears without a discount. A positive discount
                // with showDiscount off leaves discountView as it was.
                if (totalDiscount > 0) {
                    if(showDiscount) {
                        String discountedPrice = analytics.formatDiscount(String.valueOf(totalDiscount));
                        discountView.setVisibility(View.VISIBLE);
                        discountView.setText(String.format(getString(R.string.discount_percentage), discountedPrice));
                    }
                } else {
                    originalPriceView.setVisibility(View.GONE);
                    discountView.setVisibility(View.GONE);
                }

                // Button states: not on the store shows a disabled "not available"; out of stock
                // shows a disabled "out of stock"; otherwise canAddToCart chooses between an
                // enabled add-to-cart and a hidden button.
                if(isAvailableOnStore){
                    if (productModel.isOutOfStock()) {
                        addToCartButton.setVisibility(View.VISIBLE);
                        addToCartButton.setText(R.string.outOfStock);
                        addToCartButton.setEnabled(false);
                        addToCartButton.setTextColor(getResources().getColor(R.color.tab_unselection_color));
                    } else {
                        if (canAddToCart) {
                            addToCartButton.setVisibility(View.VISIBLE);
                            addToCartButton.setText(R.string.add_cart);
                            addToCartButton.setEnabled(true);
                            addToCartButton.setTextColor(getResources().getColor(R.color.border_style_text_color));
                        }
                        else {
                            addToCartButton.setVisibility(View.GONE);
                        }

                    }
                }

                else {
                    addToCartButton.setVisibility(View.VISIBLE);
                    addToCartButton.setText(R.string.not_available_on_store);
                    addToCartButton.setEnabled(false);
                    addToCartButton.setTextColor(getResources().getColor(R.color.tab_unselection_color));
                }

                // Adds the strike-through flag to whatever flags are already set, so the call does
                // no harm when it repeats on every refresh.
                originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // A new AddToCartClickListener is made on each refresh. Both the remove and add
            // actions always act on wishlist index 0, the item shown in the card.
            removeImage.setOnClickListener(removeClickListener);
            addToCartListener = new AddToCartClickListener();
            addToCartButton.setOnClickListener(addToCartListener);

            // Tapping the card opens the product through FavoriteItemClickListener, which holds
            // this render's productModel.
            productLayout.setOnClickListener(new FavoriteItemClickListener(this,productModel));


        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reloads two sections by putting each into its loading state and sending a request: 49 for
     * customer details and 10 for the wishlist. Their replies reach handleCustomerResponse and
     * handleWishListResponse, which switch the loading layouts off again.
     */
    public void loadData() {

        CrashReporter.recordError("ProPg-sendUpdateAddressRequest");
        Bundle bundle = new Bundle();
        addressLayout.setVisibility(View.GONE);
        addressLoadingLayout.setVisibility(View.VISIBLE);
        addressInfoLayout.setVisibility(View.GONE);
        noAddressLayout.setVisibility(View.GONE);
        bundle.putString("TAG", getString(R.string.customer_details));
        sendRequest(49, bundle);


        Bundle wishListBundle = new Bundle();
        wishListLoadingLayout.setVisibility(View.VISIBLE);
        productLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        noAddressLayout.setVisibility(View.GONE);
        wishListBundle.putString("TAG", getString(R.string.list));
        // Sends the current list, which can still be null before the first refresh.
        wishListBundle.putParcelableArrayList(getString(R.string.wish_list), wishListItems);
        sendRequest(10,wishListBundle);


    }

    /**
     * Sends a screen-view analytics event for the profile feature, tagged with the screen the user
     * came from. Failures are reported, not thrown.
     */
    void trackScreenView(String source_screen) {

        try {
            JSONObject xtremeAttributeJson = new JSONObject();
            xtremeAttributeJson.put(getString(R.string.tag_analytics_feature_name),
                    getString(R.string.tag_analytics_my_profile));
            xtremeAttributeJson.put(getString(R.string.tag_analytics_action),
                    getString(R.string.screen_view));
            HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_source_screen), source_screen);
            analytics.sendAnalytics(map, xtremeAttributeJson);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, ERROR_REPORT_APP_ID, ERROR_REPORT_API_KEY,
                    ProfileFragment.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Binds every wishlist entry to its own row. Unlike refreshWishList, it always prices from the
     * first variant and ignores the show flags and showOutOfStock.
     */
    public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.WishListViewHolder> {
        final ProfileFragment fragment = ProfileFragment.this;

        private AddToCartClickListener clickListener = null;
        private ItemClickListener itemClickListener = null;
        final Context context;
        private com.squareup.picasso.Picasso imageLoader;

        public WishListAdapter(Context context) {
            this.context = context;
            imageLoader = com.squareup.picasso.Picasso.with(context);
            clickListener = new AddToCartClickListener();
        }

        @Override
        public int getItemCount() {
            // Returns 0 for both a null list and an empty one, so binding never runs without
            // items.
            if (wishListItems != null && wishListItems.size() > 0) {
                return wishListItems.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(WishListViewHolder holder, final int position) {
            ProductModel productModel = wishListItems.get(position).getProduct();
            boolean isAvailableOnStore = wishListItems.get(position).isAvailable_onStore();
            // The image size comes from loadProductImage, which uses a square box and falls back
            // to the no-image drawable when the product has no ImageInfo.
            holder.removeImage.setColorFilter(getResources().getColor(R.color.img_remove_color));
            loadProductImage(imageLoader, holder.imageView, holder.progressBar,productModel.getImageInfo());

            if (!TextUtils.isEmpty(productModel.getTitle())) {
                holder.titleView.setText(Html.fromHtml(productModel.getTitle()));
            } else {
                holder.titleView.setText("");
            }


            if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {
                Variant variant = productModel.getVariantList().get(0);
                float originalPrice = variant.getOriginal_price();
                float price = variant.getPrice();
                holder.priceView.setText(analytics.formatPrice(String.valueOf(price)));

                float totalDiscount = variant.getTotal_discount();
                // Same rule as the card: a zero discount hides the original price even when it is
                // above zero.
                if (originalPrice > 0) {
                    holder.originalPriceView.setVisibility(View.VISIBLE);
                    holder.originalPriceView.setText(analytics.formatPrice(String.valueOf(originalPrice)));
                } else {
                    holder.originalPriceView.setVisibility(View.GONE);
                }
                if (totalDiscount > 0) {
                    String discountedPrice = analytics.formatDiscount(String.valueOf(totalDiscount));
                    holder.discountView.setVisibility(View.VISIBLE);
                    holder.discountView.setText(String.format(getString(R.string.discount_percentage), discountedPrice));
                } else {
                    holder.originalPriceView.setVisibility(View.GONE);
                    holder.discountView.setVisibility(View.GONE);
                }

                if(isAvailableOnStore){
                    if (productModel.isOutOfStock()) {
                        holder.addToCartButton.setText(R.string.outOfStock);
                        holder.addToCartButton.setEnabled(false);
                        holder.addToCartButton.setTextColor(getResources().getColor(R.color.tab_unselection_color));
                    } else {
                        holder.addToCartButton.setText(R.string.add_cart);
                        holder.addToCartButton.setEnabled(true);
                        holder.addToCartButton.setTextColor(getResources().getColor(R.color.border_style_text_color));
                    }
                }
                else {
                    holder.addToCartButton.setText(R.string.not_available_on_store);
                    holder.addToCartButton.setEnabled(false);
                    holder.addToCartButton.setTextColor(getResources().getColor(R.color.tab_unselection_color));
                }

                holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // The position is stored as the tag on the remove and add buttons, and the holder is
            // stored on itemView, so listeners can find the row they belong to.
            holder.removeImage.setTag(Integer.valueOf(position));
            holder.removeImage.setOnClickListener(removeClickListener);
            holder.addToCartButton.setTag(Integer.valueOf(position));
            holder.addToCartButton.setVisibility(View.VISIBLE);
            holder.detailsLayout.setVisibility(View.GONE);

            holder.addToCartButton.setOnClickListener(clickListener);

            holder.cardLayout.setOnClickListener(new ProductClick(this,holder,productModel));
            holder.position = position;
            holder.itemView.setTag(holder);
        }

        @Override
        public WishListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root layout parameters in the row XML are not
            // applied.
            View view = LayoutInflater.from(activity).inflate(R.layout.list_item_wishlist, null);
            return new WishListViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class WishListViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout cardLayout;
            int position;
            View itemView;
            ProgressBar progressBar;
            TextView priceView, originalPriceView,discountView;
            Button addToCartButton;
            ImageView imageView;
            TextView titleView;
            ImageView removeImage;
            ImageView optionalImageView;
            RelativeLayout detailsLayout;
            public WishListViewHolder(View view) {
                super(view);
                itemView = view;
                progressBar = (ProgressBar) view.findViewById(R.id.imageProgressBar);
                priceView = (TextView) view.findViewById(R.id.priceView);
                originalPriceView = (TextView) view.findViewById(R.id.originalPriceView);
                discountView = (TextView) view.findViewById(R.id.discountView);
                addToCartButton = (Button) view.findViewById(R.id.addToCartButton);
                imageView = (ImageView) view.findViewById(R.id.productImage);
                titleView = (TextView) view.findViewById(R.id.productTile);
                removeImage = (ImageView) view.findViewById(R.id.removeImage);
                optionalImageView = (ImageView)view.findViewById(R.id.check_confirm);
                detailsLayout = (RelativeLayout)view.findViewById(R.id.productDetailsLayout);
            }
        }
    }

    /**
     * Handles the responses sent back for the requests made by this screen.
     */
    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Codes match those given to sendRequest: 10 wishlist, 9 cart, 49 customer details, 48
            // order list, 8 login status, 23 user update. Any other code is ignored.
            switch (msg.what) {
                case 10:
                    handleWishListResponse(msg);
                    break;

                case 9:
                    handleCartResponse(msg);
                    break;

                case 49:
                    handleCustomerResponse(msg);
                    break;
                case 48:
                    handleOrderHistoryResponse(msg);
                    break;
                case 8:
                    handleLoginStatusResponse(msg);
                    break;
                case 23:
                    handleUserUpdate(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tells other screens that the user changed, closes the progress UI and, on success, asks the
     * container to refresh. It then shows either the logged-in or the logged-out layout.
     */
    private void handleUserUpdate(Message msg) {
        try{
            Intent intent = new Intent("user_update_broadcast");
            activity.sendBroadcast(intent);
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            pDialog.dismiss();
            profileProgressLayout.setVisibility(View.GONE);
            if(status) {
                containerActivity.onRefresh();
                // a response without the login flag is treated as logged out
                boolean loginStatus = false;
                // A reply without the login flag keeps the default of false, so it takes the
                // logout path below.
                if(bundle.containsKey(getString(R.string.is_user_loged_in)))
                    loginStatus = bundle.getBoolean(getString(R.string.is_user_loged_in));
                if(!loginStatus) {
                    // Outside preview builds, the Intercom session is switched from the identified
                    // user to an anonymous one.
                    if(!AppConfig.clientInfo.is_preview_app()) {
                        Intercom.client().logout();
                        Intercom.client().registerUnidentifiedUser();
                    }
                    loginLayout.setVisibility(View.VISIBLE);
                    // Removes the order rows so the previous customer's items do not stay in the
                    // hidden profile area.
                    orderItemsLayout.removeAllViews();
                    userInfoLayout.setVisibility(View.GONE);
                    profileLayout.setVisibility(View.GONE);
                    renderIntegrations();
                }
                else {
                    loginLayout.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e){
            // The report is skipped when the fragment is detached, since the activity reference
            // may no longer be usable.
            if (isAdded())
                new ErrorReportTask(activity, e, ERROR_REPORT_APP_ID, ERROR_REPORT_API_KEY,
                        ProfileFragment.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Handles both the list reply and the reply to the wishlist-changing request that addToCart
     * sends, because both use code 10.
     */
    private void handleWishListResponse(Message msg) {
        try{
            Bundle bundle = msg.getData();
            // isAdded keeps getString and the view updates from running after the fragment is
            // detached.
            if (isAdded()) {
                if (bundle.getBoolean("REQUEST_STATUS")) {
                    // The response carries the store's stock setting. A missing key keeps
                    // out-of-stock variants visible.
                    showOutOfStock = bundle.getBoolean(getString(R.string.json_key_show_out_of_stock_products), true);
                    refreshWishList();
                } else {
                    showErrorView(getString(R.string.favorite));
                }
            }
        }
        catch (Exception e){
            new ErrorReportTask(activity, e, ERROR_REPORT_APP_ID, ERROR_REPORT_API_KEY,
                    ProfileFragment.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Acts only on a reply whose TAG matches the login-status string, which loadScreen sets. The
     * REQUEST_STATUS read has no effect, since its result is not used.
     */
    private void handleLoginStatusResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            bundle.getBoolean("REQUEST_STATUS");
            Intent intent = new Intent("user_update_broadcast");
            activity.sendBroadcast(intent);
            if(bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
                if(bundle.getBoolean(getString(R.string.is_user_loged_in))) {
                    profileProgressLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.GONE);
                    userInfoLayout.setVisibility(View.VISIBLE);

                    Utility.getInstance(getContext());
                    // The header is filled at once from the customer JSON cached in shared
                    // preferences. The customer-details reply later fills it again from the
                    // server. An empty cache leaves the previous text.
                    String userObjectValue = getActivity().getSharedPreferences("user_new_basic_details", Context.MODE_PRIVATE)
                            .getString("CUSTOMERNEWOBJECT", "");

                    if(!TextUtils.isEmpty(userObjectValue)){
                        Customer customer = new Gson().fromJson(userObjectValue, Customer.class);
                        // Name rules: first name alone, "first last" when both are set, last name
                        // alone when the first is empty. For example, "Ann" and "Lee" give "Ann
                        // Lee", and only "Lee" gives "Lee".
                        if (!TextUtils.isEmpty(customer.firstName)) {
                            nameView.setText(customer.firstName);

                        }
                        if (!TextUtils.isEmpty(customer.lastName)) {
                            if (!TextUtils.isEmpty(customer.firstName)) {
                                nameView.setText(customer.firstName+" "+customer.lastName);
                            } else {
                                nameView.setText(customer.lastName);
                            }
                        }
                        if (!TextUtils.isEmpty(customer.email)) {
                            emailView.setText(customer.email);

                        } else {
                            emailView.setVisibility(View.GONE);
                        }
                    }

                    // Only a logged-in reply chains the customer-details (49) and order-list (48)
                    // requests, so loadScreen does not need to send them itself.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("TAG", getString(R.string.customer_details));
                    noAddressLayout.setVisibility(View.GONE);
                    sendRequest(49, bundle1);


                    Bundle bundle2 = new Bundle();
                    noOrdersLayout.setVisibility(View.GONE);
                    ordersLoadingLayout.setVisibility(View.VISIBLE);
                    bundle2.putString("TAG", getString(R.string.order_list));
                    sendRequest(48,bundle2);

                }
                else {
                    profileProgressLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    userInfoLayout.setVisibility(View.GONE);
                    profileLayout.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e){
            new ErrorReportTask(activity, e, ERROR_REPORT_APP_ID, ERROR_REPORT_API_KEY,
                    ProfileFragment.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Handles the reply to the direct add-to-cart request from AddToCartClickListener. After a
     * successful add, the item is taken off the wishlist and the card is re-rendered from the
     * session cache.
     */
    private void handleCartResponse(Message msg) {
        try {
            if (pDialog != null || pDialog.isShowing())
                pDialog.dismiss();
            Bundle bundle = msg.getData();
            containerActivity.onRefresh();
            if (bundle.getBoolean("REQUEST_STATUS")) {
                // addToCart(0, true, true) sends a wishlist request with delete_after_addtocart
                // set, so wishlist item 0 is removed now that it is in the cart. Passing true for
                // showMessage skips the "removed" toast.
                if (bundle.getString("TAG").equalsIgnoreCase(getString(R.string.add))) {
                    addToCart(0, true,true);
                }
            }
            // A server message stored under the add key is shown as a toast whatever the status
            // was.
            if (bundle.containsKey(getString(R.string.add))) {
                showToast(bundle.getString(getString(R.string.add)));
            }
            refreshWishList();
        }
        catch (Exception e){
            new ErrorReportTask(activity, e, ERROR_REPORT_APP_ID, ERROR_REPORT_API_KEY,
                    ProfileFragment.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Hides the address spinner first, so the loading state ends even when the reply is a failure
     * or the fragment is detached.
     */
    private void handleCustomerResponse(Message msg) {
        addressLoadingLayout.setVisibility(View.GONE);
        Bundle bundle = msg.getData();
        boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
        if (isAdded()) {
            if (isSuccess) {
                // Both TAG and the JSON payload must be present. Without the JSON, the profile
                // layout is made visible but its progress overlay stays up.
                if (bundle.containsKey("TAG")) {
                    profileLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    String json = bundle.getString(getString(R.string.customer_details));
                    if (json != null) {
                        profileProgressLayout.setVisibility(View.GONE);
                        customer = gson.fromJson(json, Customer.class);

                        if (!TextUtils.isEmpty(customer.firstName)) {
                            nameView.setText(customer.firstName);

                        }
                        if (!TextUtils.isEmpty(customer.lastName)) {
                            if (!TextUtils.isEmpty(customer.firstName)) {
                                nameView.setText(customer.firstName+" "+customer.lastName);
                            } else {
                                nameView.setText(customer.lastName);
                            }
                        }
                        if (!TextUtils.isEmpty(customer.email)) {
                            emailView.setText(customer.email);

                        } else {
                            emailView.setVisibility(View.GONE);
                        }
                        // With a default address, showAddress fills the address card; without one,
                        // the "no address" layout is shown instead.
                        if(customer.defaultAddress != null){
                            addressListLayout.setVisibility(View.VISIBLE);
                            showAddress(customer.defaultAddress);
                        }
                        else {
                            addressLayout.setVisibility(View.GONE);
                            addressInfoLayout.setVisibility(View.GONE);
                            noAddressLayout.setVisibility(View.VISIBLE);
                        }
                        // Integrations are rebuilt after every customer load so their requests
                        // carry the current customer fields.
                        renderIntegrations();
                    }
                }

            } else {
                // An access-denied message opens the session-expired dialog, once per fragment
                // instance. Any other non-empty message shows the retryable address error. An
                // empty message only leaves the address layout hidden.
                String message = bundle.getString(getString(R.string.message));
                addressLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message)) {

                    if (message.equalsIgnoreCase(getString(R.string.tag_access_denied))) {
                        if (!isSessionExpiredShown)
                            showSessionDialog(getString(R.string.session_expire), false);
                    } else {
                        showErrorView(getString(R.string.address));
                    }

                }
            }
        }


    }

    /**
     * Sends the logged-in customer to CleverTap as a login profile. Email and SMS flags are always
     * true, and only the push flag follows the argument. Each entry is then logged. Exceptions are
     * reported, not thrown.
     */
    void sendCleverTapProfile(boolean pushEnabled){
        try {
            CleverTapAPI cleverTap = SessionCache.getCleverTapInstance(activity);
            SDKUtility.getInstance(activity);
            Customer customer = SDKUtility.getCustomer();
            HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
            // A missing part of the name shows up as "null" in the joined string, since Java
            // string concatenation writes nulls out that way.
            profileUpdate.put("Name", customer.firstName + " " + customer.lastName);
            profileUpdate.put("Email", customer.email);
            profileUpdate.put("Identity", customer.id);
            profileUpdate.put("MSG-email", true);
            profileUpdate.put("MSG-push", pushEnabled);
            profileUpdate.put("MSG-sms", true);
            cleverTap.onUserLogin(profileUpdate);
            AnalyticsLogger.log("ProPg-","Analytics : Clevertap");
            for (Map.Entry<String, Object> entry : profileUpdate.entrySet()) {
                AnalyticsLogger.log("ProPg-",entry.getKey().toString() + " : " + entry.getValue().toString());
            }
        }
        catch (Exception e){
            new ErrorReportTask(activity, e, ERROR_REPORT_APP_ID, ERROR_REPORT_API_KEY,
                    getContext().getClass().getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Sets the shown flag before building the dialog, so replies that arrive while it is open do
     * not stack a second one. The dialog can be dismissed only when a cancel button is requested;
     * OK always goes to ProfileLogoutListener.
     */
    final void showSessionDialog(final String msg, boolean isshowCancelButton) {
        isSessionExpiredShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.Ok), new ProfileLogoutListener(this));
        if (isshowCancelButton) {
            builder.setCancelable(true);
            builder.setNegativeButton(getResources().getString(R.string.cancel_btn), new DialogDismissListener2(this));
        }

        builder.create().show();
    }

    /**
     * Handles order-list replies. It stops the spinner, renders the list when the reply has a TAG
     * and a non-null list, and otherwise picks between the session dialog and the retryable orders
     * error.
     */
    private void handleOrderHistoryResponse(Message msg) {
        try{
            ordersLoadingLayout.setVisibility(View.GONE);
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
            if (isAdded()) {
                if (isSuccess) {
                    if (bundle.containsKey("TAG")) {
                        // The list arrives as a Serializable under the order_history key, and the
                        // cast is unchecked, so a payload of another type fails here and is
                        // reported by the catch.
                        ArrayList<Customer.OrderHistoryItem> orderList = (ArrayList<Customer.OrderHistoryItem>) bundle.getSerializable(getResources()
                                .getString(R.string.order_history));
                        if (orderList != null) {
                            showOrders(orderList);
                        }
                    }
                } else {
                    String message = bundle.getString(getString(R.string.message));
                    if (!TextUtils.isEmpty(message)) {

                        if (message.equalsIgnoreCase(getString(R.string.tag_access_denied))) {
                            if (!isSessionExpiredShown)
                                showSessionDialog(getString(R.string.session_expire), false);
                        } else {
                            showErrorView(getString(R.string.orders));
                        }
                    } else {
                        showErrorView(getString(R.string.orders));
                    }
                }
            }
        }
        catch (Exception e){
            if (isAdded())
                new ErrorReportTask(getActivity(), e, ERROR_REPORT_APP_ID, ERROR_REPORT_API_KEY,
                        ProfileFragment.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Sends nothing while offline and shows only the no-internet message. Online, it resets the
     * section states and asks for login status (8), whose reply chains customer details and
     * orders, and for the wishlist (10).
     */
    public void loadScreen() {
        if (networkUtils.isConnected()) {
            scrollView.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            Bundle bundle = new Bundle();

            bundle.putString("TAG", getString(R.string.is_user_loged_in));
            profileProgressLayout.setVisibility(View.VISIBLE);
            // The orders section stays hidden until showOrders finds at least one order.
            ordersSection.setVisibility(View.GONE);
            addressInfoLayout.setVisibility(View.GONE);
            addressLoadingLayout.setVisibility(View.VISIBLE);
            noAddressLayout.setVisibility(View.GONE);
            sendRequest(8, bundle);
            Bundle wishListBundle = new Bundle();
            wishListLoadingLayout.setVisibility(View.VISIBLE);
            productLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            noAddressLayout.setVisibility(View.GONE);
            wishListBundle.putString("TAG", getString(R.string.list));
            wishListBundle.putParcelableArrayList(getString(R.string.wish_list), wishListItems);
            sendRequest(10,wishListBundle);
            // Integrations are rendered only if the list is already filled. With none, the
            // container is hidden.
            if(integrations!=null && integrations.size()>0){
                try {

                integrationsLayout.setVisibility(View.VISIBLE);
                renderIntegrations();
                }
                catch (Exception e){
                    e.getMessage();
                }
            }
            else {
                integrationsLayout.setVisibility(View.GONE);
            }


        } else {
            scrollView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            internetMessage.setText(getString(R.string.internet_unavailble));

        }

    }

    /**
     * Adds a web view for every "webview" integration placed above the favorites and
     * fills it with the response of the integration's endpoint.
     */
    public void renderIntegrations() {
        // Clears earlier views first, so calling this after every customer load or container
        // return does not duplicate web views. An exception anywhere, including a null list, stops
        // the loop and leaves the rest of the integrations unrendered.
        integrationsLayout.removeAllViews();
        try {
            for (int i = 0; i < integrations.size(); i++) {
                IntegrationsModel model = integrations.get(i);
                String type = model.getType();
                View view = null;
                // Only "webview" integrations produce a view. Other types get neither a view nor a
                // request.
                if (type.equals("webview")) {
                    view = layoutInflater.inflate(R.layout.view_integration_webview, null);
                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.webview_progress);
                    // Adds top padding in pixels once any web view integration exists. The padding
                    // is set again for each one and not reset on later renders.
                    integrationsLayout.setPadding(0, 20, 0, 0);
                    WebView webView = (WebView) view.findViewById(R.id.webview);
                    webView.setWebViewClient(new WebViewClient());
                    // JavaScript and DOM storage are turned on, and WebAppBridge is exposed as
                    // AndroidBridge, so the loaded page can call the bridge methods below. On API
                    // 21 and above, third-party cookies are allowed for this view.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.addJavascriptInterface(new WebAppBridge(getContext()), "AndroidBridge");
                    if (Build.VERSION.SDK_INT >= 21) {
                        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                    }
                    webView.getSettings().setDomStorageEnabled(true);
                    ShopBridge shopBridge = ShopBridge.getInstance();
                    JSONObject requestJson = new JSONObject();
                    // The request body is {"json_data": customer fields plus shop domain,
                    // integration label, integration id as "info", and get_customer_details: 1}.
                    // It is posted to the integration's value URL.
                    JSONObject customerJson = shopBridge.buildCustomerJson(activity, null);
                    customerJson.put("shop", AppConfig.clientInfo.getMyshopify_domain());
                    customerJson.put("integration", model.getLabel());
                    customerJson.put("info", model.getId());
                    customerJson.put("get_customer_details", 1);
                    requestJson.put("json_data", customerJson);
                    JSONObject headers = new JSONObject();
                    try {
                        headers.put("Version-No", String.valueOf(21));
                    } catch (Exception e) {

                    }
                    // The call runs on a new thread and the reply is observed on the main thread.
                    // WebContentSubscriber then fills this web view and hides its progress bar.
                    new ApiRequest(model.getValue(), requestJson, headers).toObservable()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                            .subscribe(new WebContentSubscriber(this, progressBar, webView, model));
                }
                if (view != null) {
                    view.setTag(model);
                    String position = model.getPosition();
                    // Only "above_favorites" views are attached. For any other position the
                    // request is still sent, but its view is never added to the layout.
                    if (position.equals("above_favorites")) {
                        integrationsLayout.addView(view);
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Shows integration HTML in a cancelable dialog without a title that reuses the web view
     * layout, with its progress bar hidden at once since the content is already on hand.
     */
    void showWebViewDialog(String html) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_integration_webview);
        dialog.setCancelable(true);
        WebView webView = (WebView) dialog.findViewById(R.id.webview);
        ((ProgressBar) dialog.findViewById(R.id.webview_progress)).setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient());
        // The HTML is encoded as UTF-8 and then Base64 and loaded with the "base64" encoding, so
        // characters such as '#' or '%' in the markup are not read as URL syntax.
        webView.loadData(Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppBridge(activity), "AndroidBridge");
        dialog.show();
    }

    /**
     * Reacts to "address_broadcast" by showing the first address from SessionCache, or the
     * empty-address layout when the cache has none.
     */
    public class AddressReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            List<AddressModel> customerAddresses = SessionCache.getInstance(activity).getAddresses();
            if(customerAddresses.size() > 0) {
                addressListLayout.setVisibility(View.VISIBLE);
                addressInfoLayout.setVisibility(View.VISIBLE);
                noAddressLayout.setVisibility(View.GONE);
                showAddress(customerAddresses.get(0));
            }
            else{
                addressLayout.setVisibility(View.GONE);
                addressInfoLayout.setVisibility(View.GONE);
                noAddressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the address card and hides every field that is empty. The name follows the same
     * first/last rules as the header and is hidden when both parts are empty.
     */
    private void showAddress(AddressModel address) {
        addressInfoLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(address.getFirst_name())) {
            firstNameView.setText(address.getFirst_name());
        }
        if (!TextUtils.isEmpty(address.getLast_name())) {
            if (!TextUtils.isEmpty(address.getFirst_name())) {
                firstNameView.setText(address.getFirst_name()+" "+address.getLast_name());
            } else {
                firstNameView.setText(address.getLast_name());
            }
        }

        if (TextUtils.isEmpty(address.getFirst_name()) && TextUtils.isEmpty(address.getLast_name())) {
            firstNameView.setVisibility(View.GONE);
        } else {
            firstNameView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(address.getAddress1())) {
            String addressline = address.getAddress1();
            addressLine1View.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(address.getAddress2()))
                addressline = addressline + ", " + address.getAddress2();
            addressLine1View.setText((addressline));

        } else {
            addressLine1View.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address.getCity())) {
            cityView.setVisibility(View.VISIBLE);

            cityView.setText(address.getCity());
            // The postal code joins the city with a space, for example "Springfield 12345", and is
            // shown only when the city is set.
            if(!TextUtils.isEmpty(address.getPincode())){
                cityView.setText(address.getCity()+" "+address.getPincode());
            }

        } else {
            cityView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address.getCompany())) {
            companyView.setVisibility(View.VISIBLE);
            companyView.setText(address.getCompany());
        } else {
            companyView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address.getState())) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(address.getState());
        } else {
            stateView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address.getCountry())) {
            countryView.setVisibility(View.VISIBLE);
            countryView.setText(address.getCountry());
        } else {
            countryView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address.getMobile())) {
            mobileView.setVisibility(View.VISIBLE);
            mobileView.setText(getString(R.string.mobileNo) + "  " + address.getMobile());
        } else {
            mobileView.setVisibility(View.GONE);
        }

    }

    /**
     * Renders only the latest order: number, date, total, optional payment and fulfillment status,
     * and one inflated row per line item. An empty list shows the "no orders" layout and returns
     * without changing the orders section.
     */
    private void showOrders(ArrayList<Customer.OrderHistoryItem> orderHistoryItems) {
        try{
            if (orderHistoryItems.size()>0) {
                ordersSection.setVisibility(View.VISIBLE);
                noOrdersLayout.setVisibility(View.GONE);
            } else {
                noOrdersLayout.setVisibility(View.VISIBLE);
                return;
            }
            latestOrder = orderHistoryItems.get(0);
            // The visible label uses the order's name field, and it is set only when the numeric
            // order number is positive.
            if(latestOrder.orderNumber > 0) {
                String orderNumber = String.format(getString(R.string.order_id), latestOrder.name);
                orderNumberView.setText(orderNumber);
            }
            Date createdDate = latestOrder.createdAt;
            // The date is formatted as two-digit day, full month name and four-digit year, joined
            // by hyphens, in the device's default locale.
            String createdDate2 = new SimpleDateFormat("dd-MMMM-yyyy").format(createdDate);
            String orderDate = getString(R.string.ordered_on) + " " + createdDate2;
            orderDateView.setText(orderDate);
            List<Customer.OrderHistoryItem.OrderLine> orderHistoryItemList = latestOrder.lineItems;
            orderItemsLayout.removeAllViews();
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // compareTo ignores scale, so 0 and 0.00 both count as zero and leave the total text
            // unset. equals would treat them as different.
            if(latestOrder.totalPrice.compareTo(new BigDecimal(0.0))!=0) {
                String total = getString(R.string.order_total) + " " + analytics.formatPrice(String.valueOf(latestOrder.totalPrice));
                orderTotalView.setText(total);
            }

            if(analytics.isPaymentStatusEnabled()){
                paymentStatusView.setVisibility(View.VISIBLE);
                if(latestOrder.getFinancialStatus()!=null){
                    // The status is lowercased, title-cased by analytics and wrapped in bold black
                    // HTML, and then every underscore becomes a space. The view is made visible
                    // even when the status is null, but then no text is set.
                    String status = getString(R.string.payment_status) + " : <font color='#000000'><strong> " + analytics.toTitleCase(latestOrder.getFinancialStatus().toLowerCase()) + "</strong></font>";
                    status = status.replaceAll("_", " ");
                    paymentStatusView.setText(Html.fromHtml(status));
                }
            }

            if(analytics.isFulfillmentStatusEnabled()){
                fulfillmentStatusView.setVisibility(View.VISIBLE);
                if(latestOrder.getFulfillmentStatus()!=null){
                    String status = getString(R.string.fulfillment_status) + " : <font color='#000000'><strong> " + analytics.toTitleCase(latestOrder.getFulfillmentStatus().toLowerCase()) + "</strong></font>";
                    status = status.replaceAll("_", " ");
                    fulfillmentStatusView.setText(Html.fromHtml(status));
                }
            }

            if ((orderHistoryItemList != null && orderHistoryItemList.size() != 0)) {
                for (int i = 0; i < orderHistoryItemList.size(); i++) {
                    // The count is the number of line items, not the sum of their quantities, and
                    // it is written again on each pass with the same value.
                    String itemsCount = getString(R.string.items) + " " + orderHistoryItemList.size();
                    itemCountView.setText(itemsCount);
                    View orderItemView = vi.inflate(R.layout.list_item_order, null);
                    ImageView orderImage = (ImageView) orderItemView.findViewById(R.id.orderImage);
                    TextView orderTitle = (TextView) orderItemView.findViewById(R.id.titleView);
                    TextView orderVariantTitle = (TextView) orderItemView.findViewById(R.id.titleView2);
                    TextView quantityView = (TextView) orderItemView.findViewById(R.id.quantityView);
                    TextView priceView = (TextView) orderItemView.findViewById(R.id.itemPriceView);
                    View bottomLine = orderItemView.findViewById(R.id.bottomLineView);

                    orderTitle.setText(orderHistoryItemList.get(i).getTitle());
                    if(!TextUtils.isEmpty(orderHistoryItemList.get(i).getVariantTitle())) {
                        orderVariantTitle.setVisibility(View.VISIBLE);
                        orderVariantTitle.setText(orderHistoryItemList.get(i).getVariantTitle());
                    }
                    else {
                        orderVariantTitle.setVisibility(View.GONE);
                    }
                    String qty = String.format(getString(R.string.quantity), String.valueOf(orderHistoryItemList.get(i).getQuantity()));
                    quantityView.setText(qty);
                    if(orderHistoryItemList.get(i).getPrice().compareTo(new BigDecimal(0.0))!=0) {
                        priceView.setText(analytics.formatPrice(String.valueOf(orderHistoryItemList.get(i).getPrice())));
                    }

                    // Every row but the last shows a separator. With three items, rows one and two
                    // get a bottom line.
                    if (i != orderHistoryItemList.size()-1) {
                        bottomLine.setVisibility(View.VISIBLE);
                    }
                    orderItemsLayout.addView(orderItemView);
                }
            }

        }
        catch (Exception e){
            new ErrorReportTask(activity, e, ERROR_REPORT_APP_ID, ERROR_REPORT_API_KEY,
                    ProfileFragment.class.getSimpleName()).execute(new String[0]);
        }

    }

    /**
     * Returns null when there are no variants. When out-of-stock items are shown, it returns the
     * first variant. Otherwise it returns the first variant that does not track quantity or has at
     * least one unit, or null if none does; the caller then falls back to variant 0.
     */
    private Variant findFirstInStockVariant(ProductModel productModel){
        CrashReporter.recordError("ProPg-hideOutOfStockProducts");
        if (productModel.getVariantList() == null || productModel.getVariantList().size() <= 0)
            return null;
        if(showOutOfStock)
            return productModel.getVariantList().get(0);
        ArrayList<Variant> list = productModel.getVariantList();
        for (int i = 0; i < list.size(); i++) {
            Variant variant = list.get(i);
            if(!variant.isQuantityCheck() || variant.getQuantity() >= 1)
                return variant;
        }
        return null;
    }

    /**
     * Sends an order-track analytics event with the order name, total price and the profile screen
     * as source.
     */
    void trackOrderAnalytics(Customer.OrderHistoryItem orderHistoryItem) {
        try {
            JSONObject xtremeAttributeJson = new JSONObject();
            xtremeAttributeJson.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_my_profile));
            xtremeAttributeJson.put(getString(R.string.tag_analytics_action), getString(R.string.order_track));
            HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_order_id), String.valueOf(orderHistoryItem.name));
            map.put(getString(R.string.tag_analytics_macro_cart_amount),String.valueOf(orderHistoryItem.totalPrice));
            map.put(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_my_profile));
            analytics.sendAnalytics(map, xtremeAttributeJson);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, ERROR_REPORT_APP_ID, ERROR_REPORT_API_KEY,
                    ProfileFragment.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Opens the address bottom sheet tagged with the profile page as its source screen.
     */
    public void showProfileSheet() {
        AddressBottomSheet addressBottomSheet = new AddressBottomSheet();
        Bundle arguments = new Bundle();
        arguments.putString("source_screen","user_profile_page");
        addressBottomSheet.setArguments(arguments);
        addressBottomSheet.show(activity.getSupportFragmentManager(),addressBottomSheet.getTag());
    }

    /**
     * Loads the "account" config off the main thread and hands it to ProductConfigObserver on the
     * main thread.
     */
    private void requestAccountConfig() {
        new GetConfigHandler(activity.getApplicationContext(), "account",new JSONObject()).sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ProductConfigObserver(this));
    }

    /**
     * Does nothing while the fragment has no activity, so a request made after detaching is
     * dropped without a reply. The host must be a BaseActivity, which forwards the message and
     * sends the reply to this fragment's messenger.
     */
    public void sendRequest(int messageType, Bundle data) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendMessageTo(messageType, data, messenger);
        }
    }

    /**
     * The error text is matched, ignoring case, against the favorite, orders and address strings.
     * Each match hides its section's loading and empty states and adds an error view whose retry
     * image starts that section's reload listener.
     */
    private void showErrorView(String errTxt){
        CrashReporter.recordError("ProPg-showFavErrorView");
        if(errTxt.equalsIgnoreCase(getString(R.string.favorite))){
            favoritesErrorLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            wishListLoadingLayout.setVisibility(View.GONE);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_error2, null);
            ImageView retryButton = (ImageView) view.findViewById(R.id.retry_image);
            retryButton.setOnClickListener(new WishlistClickListener(this));
            favoritesErrorLayout.addView(view); //adding child to parent layout
        }
        if(errTxt.equalsIgnoreCase(getString(R.string.orders))){
            orderErrorLayout.setVisibility(View.VISIBLE);
            noOrdersLayout.setVisibility(View.GONE);
            ordersSection.setVisibility(View.GONE);
            ordersLoadingLayout.setVisibility(View.GONE);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_error2, null);
            ImageView retryButton = (ImageView) view.findViewById(R.id.retry_image);
            retryButton.setOnClickListener(new OrderListClickListener(this));
            orderErrorLayout.addView(view); //adding child to parent layout
        }
        if(errTxt.equalsIgnoreCase(getString(R.string.address))){
            addressLayout.setVisibility(View.VISIBLE);
            addressLoadingLayout.setVisibility(View.GONE);
            addressInfoLayout.setVisibility(View.GONE);
            noAddressLayout.setVisibility(View.GONE);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_error2, null);
            ImageView retryButton = (ImageView) view.findViewById(R.id.retry_image);
            retryButton.setOnClickListener(new CustomerDetailsClickListener(this));
            addressLayout.addView(view); //adding child to parent layout
        }

    }

    /**
     * Returns null when the product has no variants and the full list when out-of-stock variants
     * are shown. Otherwise it returns a new list of variants that do not track quantity or have at
     * least one unit, which may be empty. The hide_single_variant option rule counts this list.
     */
    private ArrayList<Variant> getVisibleVariants(ProductModel productModel) {
        CrashReporter.recordError("ProPg-hideOutOfStockProducts");
        if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {
            if (!showOutOfStock) {
                ArrayList<Variant> variantList = productModel.getVariantList();
                ArrayList<Variant> visibleVariants = new ArrayList<>();
                for (int i = 0; i < variantList.size(); i++) {
                    Variant variant = variantList.get(i);
                    if (!variant.isQuantityCheck() || variant.getQuantity() >= 1) {
                        visibleVariants.add(variant);
                    }
                }
                return visibleVariants;
            }
            return productModel.getVariantList();
        }
        return null;
    }

    /**
     * Loads a square image the size of home_page_item_height: Picasso resizes it, applies
     * ResizeTransformation to the same box and center-crops. A null ImageInfo shows the no-image
     * drawable and hides the spinner.
     */
    private void loadProductImage(com.squareup.picasso.Picasso imageLoader, final ImageView imageView, final ProgressBar progressBar, ImageInfo imageInfo) {
        if (imageInfo != null) {
            int size = (int) activity.getResources().getDimension(R.dimen.home_page_item_height);
            com.squareup.picasso.RequestCreator request = imageLoader.load(imageInfo.getSrc());
            request.resize(size, size);
            request.transform(new ru.truba.touchgallery.ResizeTransformation(activity, size, size));
            request.centerCrop();
            request.into(imageView, new GalleryImageCallback(this,progressBar,imageLoader,imageInfo,size,size, imageView));

        }
        else {
            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }
    }

    class AddToCartClickListener implements View.OnClickListener {
        final ProfileFragment fragment = ProfileFragment.this;
        private AddToCartClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (networkUtils.isConnected()) {
                ProductModel  productModel = wishListItems.get(0).getProduct();
                String selectedOptions = "";
                if(productModel.getVariantList()!=null && productModel.getVariantList().size()>0){

                    Variant variant = productModel.getVariantList().get(0);
                    ArrayList<ProductOptions> productOptionsList = productModel.getOptionList();
                    ArrayList<ProductOptions> variantOptionsList = variant.getOptionList();
                    // Pairs each variant option with the product option at the same index, one per
                    // line. Sizes M and Red give "\nSize : M\nColor : Red".
                    if(variantOptionsList!=null && productOptionsList!=null && variantOptionsList.size()>0 && productOptionsList.size()>0){
                        for(int i=0;i<variantOptionsList.size();i++){
                            selectedOptions += "\n"+productOptionsList.get(i).getName()+" : "+variantOptionsList.get(i).getName();
                        }
                    }
                }

                boolean showOptions = true;
                if(AppConfig.userConfigJson != null) {
                    try {
                        // variant_options_display_type decides whether options are shown. "hide"
                        // never shows them. "hide_single_variant" hides them when fewer than two
                        // variants are visible. Any parse failure leaves them shown.
                        String type = AppConfig.userConfigJson.getString("variant_options_display_type");
                        switch (type) {
                            case "hide":
                                showOptions = false;
                                break;
                            case "hide_listed_options":
                                // Options are hidden only when every product option name appears
                                // in option_list. For example, a list of ["Size"] with product
                                // options Size and Color keeps them shown, because Color is
                                // missing. A product with no options passes and hides them.
                                if (!AppConfig.userConfigJson.isNull("option_list")) {
                                    JSONArray array = AppConfig.userConfigJson.getJSONArray("option_list");
                                    if (array.length() > 0) {
                                        ArrayList<ProductOptions> productOptionArrayList = productModel.getOptionList();
                                        boolean isGoodToProceed = true;
                                        if (productOptionArrayList != null && productOptionArrayList.size() > 0) {
                                            for (int i = 0; i < productOptionArrayList.size(); i++) {
                                                boolean check = false;
                                                for (int j = 0; j < array.length(); j++) {
                                                    String name = array.getString(j);
                                                    if (name.equals(productOptionArrayList.get(i).getName())) {
                                                        check = true;
                                                        break;
                                                    }
                                                }
                                                if (!check) {
                                                    isGoodToProceed = false;
                                                    break;
                                                }

                                            }
                                        }
                                        showOptions = !isGoodToProceed;
                                    }
                                }
                                break;
                            case "hide_single_variant":
                                ArrayList<Variant> varaints = getVisibleVariants(productModel);
                                if(varaints == null || varaints.size() < 2){
                                    showOptions = false;
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {

                    }
                }
                // The direct-add path runs when the variant's options include the default title
                // value, or when the config hides options.
                if(selectedOptions.contains(getResources().getString(R.string.default_title_value)) || !showOptions) { // when optionList size is 1.

                    pDialog.setMessage(getResources().getString(R.string.please_wait));
                    pDialog.show();
                    ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                    shoppingCartItem.setProduct(productModel);
                    shoppingCartItem.setQuantity(1);
                    // The cart item always records variant index 0, but its variant id is the
                    // first in-stock variant's whenever out-of-stock items are hidden and one
                    // exists.
                    shoppingCartItem.setVariantIndex(0);

                    if (showOutOfStock) {
                        shoppingCartItem.setVariant_id(productModel.getVariantList().get(0).getVariants_Id());
                    } else {
                        Variant selectedVariant = findFirstInStockVariant(productModel);
                        if (selectedVariant != null) {
                            shoppingCartItem.setVariant_id(selectedVariant.getVariants_Id());
                        } else {
                            shoppingCartItem.setVariant_id(productModel.getVariantList().get(0).getVariants_Id());
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", getString(R.string.add));
                    bundle.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_my_profile));
                    bundle.putParcelable(getString(R.string.cart_item), shoppingCartItem);
                    // The reply arrives as code 9 in handleCartResponse, which dismisses the
                    // progress dialog and removes the item from the wishlist after a successful
                    // add.
                    sendRequest(9, bundle);

                }
                else {
                    // Incomplete products are loaded in full first, with ProductLoadListener
                    // handling the result. In that case the check just below is still false, so
                    // the option dialog is not opened from here.
                    if (!productModel.isAllDetailsAvailable()) {
                        loadingDialog.show();
                        appConfig.loadProduct(activity, productModel, getString(R.string.tag_analytics_my_profile), new ProductLoadListener(this));
                    } else
                        productModel.setIsAllDetailsAvailable(true);
                    if (productModel != null) {
                        if (productModel.isAllDetailsAvailable()) {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            // The option dialog opens only for a product with options, starting
                            // from variant and quantity index 0, and AddToCartListener receives
                            // the choice.
                            if (productModel.getOptionList() != null && productModel.getOptionList().size() > 0)
                                new OptionSelectionDialog(activity, activity.getString(R.string.tag_analytics_my_profile), true, productModel, 0, 0,
                                            new AddToCartListener(this)).show();
                        }
                    }

                }
            } else {
                showToast(getResources().getString(R.string.internet_unavailble));
            }
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    private class RemoveClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Always confirms removal of wishlist item 0, the item shown in the profile card.
                showRemoveDialog(0);
            }
        }

    /**
     * The confirm button hands the position to DialogConfirmListener; cancel goes to
     * NoOpDialogListener.
     */
    private void showRemoveDialog(final int position) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.remove_product2);
        builder.setPositiveButton(getString(R.string.remove), new DialogConfirmListener(this,position));
        builder.setNegativeButton(getResources().getString(R.string.cancel_btn), new NoOpDialogListener(this));
        builder.create().show();
    }

    /**
     * Sends a wishlist-changing request (code 10) for the given item, tagged "add", with the flag
     * that decides whether the item is deleted from the wishlist. Its reply goes to
     * handleWishListResponse, which re-renders the card.
     */
    void addToCart(int itemIndex, boolean showMessage,boolean deleteFromWishlist) {

        selectedPosition = itemIndex;

        WishListItem wishListItem = wishListItems.get(itemIndex);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.add));
        bundle.putBoolean("delete_after_addtocart",deleteFromWishlist);
        bundle.putParcelable(getString(R.string.wish_list), wishListItem.getProduct());
        // The remove-from-cart analytics flag is the inverse of showMessage. When no message is
        // wanted, a "removed from wishlist" toast is shown instead.
        bundle.putBoolean(getString(R.string.send_remove_from_cart_analytics), !showMessage);
        bundle.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_my_profile));
        sendRequest(10, bundle);
             if(!showMessage)
                 showToast(getResources().getString(R.string.remove_from_wishlist));
    }

    /**
     * Reacts to "logout_broadcast" by showing the login prompt and clearing the profile sections,
     * without sending any request.
     */
    public class LogoutReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            loginLayout.setVisibility(View.VISIBLE);
            orderItemsLayout.removeAllViews();
            userInfoLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.GONE);
        }
    }

    public class WebAppBridge extends NativeBridge {
        final ProfileFragment fragment = ProfileFragment.this;
        private Context context4;

        public WebAppBridge(Context context) {
            super(context);
            context4 = context;
        }


        @JavascriptInterface
        public void openURLNew(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            JSONObject jsonObject;

            try {
                jsonObject = new JSONObject(data);
                String type = "";
                if(jsonObject.has("type"))
                    type = jsonObject.getString("type");

                if (type.equals("in_app")) {
                    ShopBridge shopBridge = new ShopBridge();
                    JSONObject mappedJson = new JSONObject();
                    // getString throws when "title" is missing, and the outer catch then returns
                    // without opening anything.
                    String title = jsonObject.getString("title");
                    if(!TextUtils.isEmpty(title))
                        mappedJson.put("feature_name",title);
                    else
                        mappedJson.put("feature_name","");
                    mappedJson.put("container_id", "4");
                    mappedJson.put("app_details", shopBridge.getAppInfoJson(ProfileFragment.this.activity));
                    JSONObject customerJson = shopBridge.buildCustomerJson(ProfileFragment.this.activity,null);

                    // Customer fields are copied into the page's own JSON, so a customer key
                    // overwrites a page key of the same name.
                    Iterator<String> keyT = customerJson.keys();
                    while (keyT.hasNext()) {
                        try {
                            String key = keyT.next();
                            jsonObject.put(key, customerJson.get(key));
                        } catch (Exception e) {

                        }
                    }
                    mappedJson.put("elements_json", jsonObject);
                    Intent intent = new Intent(ProfileFragment.this.activity, MainActivityContainer.class);
                    intent.putExtra("feature_details", mappedJson.toString());
                    // Started with code 301, so onActivityResult rebuilds the integrations when
                    // the container closes.
                    ProfileFragment.this.startActivityForResult(intent,301);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                String statUrl = jsonObject.getString("url");
                // Any url that is not accepted for the current integrations is ignored without a
                // request.
                if (!IntegrationsModel.isIntegrationUrl(integrations, statUrl))
                    return;

                JSONObject customerJson = ShopBridge.getInstance().buildCustomerJson(ProfileFragment.this.activity,null);

                Iterator<String> keyT = customerJson.keys();
                while (keyT.hasNext()) {
                    try {
                        String key = keyT.next();
                        jsonObject.put(key, customerJson.get(key));
                    } catch (Exception e) {

                    }
                }
                JSONObject headers = new JSONObject();
                try {
                    headers.put("Version-No", String.valueOf(21));
                } catch (Exception e) {

                }
                // The reply is handled by StringObserver on the main thread; any failure while
                // building the request is swallowed.
                new ApiRequest(statUrl, jsonObject, headers).toObservable()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .subscribe(new StringObserver(this));
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void redirectTo(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                String featureID = "";
                JSONObject jsonData = new JSONObject(data);
                if (jsonData.has("app_feature_id")) {
                    featureID = jsonData.getString("app_feature_id");
                }
                switch (featureID) {
                    case "loginscreen":
                        Intent intent = new Intent(ProfileFragment.this.activity, LoginActivity.class);
                        // The login screen is told this is not a guest login, that it was started
                        // from order placement, and that the source screen is the profile page.
                        intent.putExtra("is_guest_login", false);
                        intent.putExtra("isFromPlaceOrder", true);
                        intent.putExtra(ProfileFragment.this.getString(R.string.tag_analytics_macro_source_screen),
                                ProfileFragment.this.getString(R.string.tag_source_screen_my_profile));
                        ProfileFragment.this.startActivityForResult(intent, 201);
                        ProfileFragment.this.activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                        break;
                    case "registerscreen":
                        intent = new Intent(ProfileFragment.this.activity, LoginRegisterActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing register screen to the front
                        // and closes the activities above it, instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ProfileFragment.this.startActivityForResult(intent, 202);
                        ProfileFragment.this.activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                        break;
                }
            } catch (Exception e) {
            }

        }



        @Override
        @JavascriptInterface
        public void shareData(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, data);

                ProfileFragment.this.startActivity(Intent.createChooser(sendIntent,
                        "Sharing via " + ProfileFragment.this.getString(R.string.app_name)));

            } catch (Exception e) {

            }
        }

    }


}
