/*
 * Renders the home screen as one vertical RecyclerView whose rows are configured sections:
 * banners, promos, countdown promos, mosaic rows, tab banners, web views and product shelves.
 * onCreateView sends the page request through requestHomeConfig, and updateLayouts later installs
 * a section list into layoutModels and refreshes HomeAdapter, which maps each LayoutModel type
 * string to a view type and binds it. Product shelves ask for their products through
 * dispatchRequest, which passes numbered requests and the messenger to the host BaseActivity;
 * replies arrive in HomeHandler and find the shelf's holder in sectionHolders by its adapter
 * position before refreshing the nested ProductAdapter. nextSectionIndex marks the first section
 * that is actually shown, so only that one gets the leading margin, and checkSectionsReady decides
 * when no section has anything left to show. Banner, tile, search and web-bridge actions become
 * intents for product, category, search or container screens.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brimevia.autoscrollviewpager.view.AutoScrollViewPager;
import com.mikelau.croperino.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import ecommerce.plobalapps.shopify.personalizer.UserAuthenticator;
import ecommerce.plobalapps.shopify.api.webview.WebViewRequest;
import ecommerce.privaza.shopify.common.DynamicLayoutUtility;
import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.products.loader.VariantsLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.AppFeatureStore;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.customView.BottomScroller;
import privaza.android.baselib.customView.HeaderScroller;
import privaza.android.baselib.customView.HideOnScrollListener;
import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.activities.SearchProductActivity;
import obvirio.android.app.activities.SearchProductNewActivity;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.AppUtils;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NativeBridge;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;
import obvirio.android.app.vision.barcode.BarcodeCaptureActivity;

/**
 * Home screen that renders the configured layout sections (banners, promos, product shelves, web views).
 */
public class HomeFragment extends BaseFragment {
    /**
     * Ordered section list; HomeAdapter positions index straight into it, and checkSectionsReady
     * and downloadRemainingProducts walk it in order. While it is null HomeAdapter reports only
     * extraCount items. If it already holds sections when the view is built again, the page
     * request asks the server not to send the list again.
     */
    public ArrayList<LayoutModel> layoutModels;
    ArrayList<LayoutModel> pendingLayouts;
    android.view.animation.Animation retryAnimation = new android.view.animation.AlphaAnimation(1F, 0.8F);
    /**
     * Shelf holders keyed by adapter position as a decimal string, for example "3". HomeAdapter
     * fills it when binding product shelves, and the cart, wishlist and product reply handlers
     * look holders up by the "adapter_position" extra or by LayoutModel.getPosition(), so those
     * values must equal the position the shelf was bound at. The linked map keeps insertion order
     * for refreshAllAdapters.
     */
    private LinkedHashMap<String, HomeAdapter.ShelfViewHolder> sectionHolders;
    /**
     * Half of the full display width in pixels, taken once per view creation; for a 1080 px wide
     * display it is 540. Promo, banner, shelf-image and product tile sizes are all derived from
     * it.
     */
    private int halfScreenWidth;
    private RelativeLayout searchBarLayout;
    private HeaderScroller headerScroller;
    private BottomScroller bottomScroller;
    String appFeatureId;
    private ImageConfigModel imageConfig;
    private AnalyticsTracker analyticsTracker;
    private boolean showVideo;
    private boolean isMainActivityContainer;
    AlertDialog loadingDialog;
    private ShopBridge shopBridge;
    private Utility utility;
    SessionCache session;
    RecyclerView recyclerView;
    private HomeAdapter adapter;
    private NavigationListener navigationListener;
    private Button retryButton;
    View errorLayout;
    private TextView errorText;
    com.squareup.picasso.Picasso imageLoader;
    TextView searchLabel;
    /**
     * Index of the product, inside its shelf, whose wishlist icon was tapped last; -1 until the
     * first tap. WishListClickListener reads it from the tapped view's tag.
     */
    private int wishPosition = -1;
    boolean hasLoaded = false;
    private Gson gson = new Gson();
    /**
     * Prefix for every log and crash-breadcrumb line written by this screen, so entries can be
     * filtered by it.
     */
    String logTag = "HomPgNew-";
    private boolean isStarted = false;
    /**
     * While true, dispatchRequest drops every request with id 2; it starts false.
     */
    private boolean isCartDisabled = false;
    public boolean isRefreshing = false;
    public boolean isRetryAllowed = false;
    /**
     * Adapter index of the first section that is actually drawn. A section with limit 0 or an
     * empty or failed product reply moves it forward by one when it sits exactly at this index, so
     * the next drawn section gets the leading margin. Example: sections 0 and 1 have limit 0;
     * binding them in order moves it from 0 to 2, and section 2 then gets the top margin.
     */
    int nextSectionIndex = 0;
    /**
     * Whether out-of-stock products may be offered; passed into OptionSelectionDialog when a
     * product needs an option choice before it is added to the cart.
     */
    boolean showOutOfStock = true;
    /**
     * Non-cancelable dialog shown while a direct add-to-cart request is in flight;
     * handleCartResponse dismisses it when the reply arrives.
     */
    ProgressDialog progressDialog = null;
    /**
     * Personalizer shelves that arrived while the personalizer key was missing or expired;
     * loadLimespotLayout appends them here instead of requesting their products straight away.
     */
    List<LayoutModel> limespotLayouts = new ArrayList<>();
    /**
     * Height shared by every "more" tile; the first ImageViewHolder built fixes it and later ones
     * reuse it, so all more tiles match even if their shelves report different heights.
     */
    int gridItemHeight = 0;
    private View.OnClickListener searchClickListener = new ReloadClickListener(this);
    private BroadcastReceiver initReceiver = new InitUpdateReceiver(this);
    com.brimevia.autoscrollviewpager.view.BannerPagerAdapter.ItemClickListener bannerItemClickListener = new BannerClick(this);
    private BroadcastReceiver limespotReceiver = new PageRefreshReceiver(this);
    /**
     * Reply address sent with every request through BaseActivity.sendMessageTo. Replies are
     * delivered to HomeHandler, which uses the looper of the thread that constructs the fragment,
     * so its handlers touch views on that thread.
     */
    private final Messenger messenger = new Messenger(new HomeHandler());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so no layout params from the container are attached to the
        // root; the fragment host sizes the returned view.
        View rootView = inflater.inflate(R.layout.home_fragment, null);
        CrashReporter.recordError(logTag + "onCreateView");
        halfScreenWidth = getHalfScreenWidth();
        AnalyticsLogger.log(logTag, "Half Screen Width : " + halfScreenWidth);
        // The adapter exists before any section list does; getItemCount returns extraCount while
        // layoutModels is null, so the list starts empty until updateLayouts installs sections.
        adapter = new HomeAdapter();
        analyticsTracker = AnalyticsTracker.getInstance(activity);
        imageLoader = com.squareup.picasso.Picasso.with(activity);
        session = SessionCache.getInstance(activity);
        shopBridge = ShopBridge.getInstance();
        errorLayout = rootView.findViewById(R.id.error_HomeScreen);
        retryButton = (Button) rootView.findViewById(R.id.error_screen_retry_btn);
        errorText = (TextView) rootView.findViewById(R.id.error_screen_description);
        searchLabel = (TextView) rootView.findViewById(R.id.home_new_updates_available);
        searchLabel.setOnClickListener(searchClickListener);
        // The host activity must implement NavigationListener; otherwise this cast throws and the
        // view is never returned. openFeature and handleCartResponse call back into it.
        navigationListener = (NavigationListener) activity;

        recyclerView = (RecyclerView) rootView.findViewById(R.id.home_screen_collections_popular_product_gridview);
        PALinearLayoutManager layoutManager = new PALinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        headerScroller = new HeaderScroller(activity);
        bottomScroller = new BottomScroller(activity);
        // The loading dialog is a field, so it is created only the first time and reused when the
        // view is built again; AddToCartListener shows it while product details load.
        if (loadingDialog == null) {
            loadingDialog = AppUtils.INSTANCE.createMessageDialog(activity, getString(R.string.please_wait), getLayoutInflater());
        }
        // TextUtils.isEmpty runs first so a null menu type never reaches equalsIgnoreCase; the
        // search bar stays hidden for every other menu type.
        if (!TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type()) && AppConfig.clientInfo.getMenu_type().equalsIgnoreCase("7")) {
            /* show search bar for the modern theme */
            searchBarLayout = (RelativeLayout) rootView.findViewById(R.id.home_screen_collections_popular_product_searchView_relativeLayout);
            searchBarLayout.setVisibility(View.VISIBLE);
            searchBarLayout.setBackgroundColor(functions.getThemeColor());
            searchBarLayout.bringToFront();
            ImageView quickSearch = (ImageView) rootView.findViewById(R.id.home_screen_collections_popular_product_searchView_imageView);
            // When the barcode scanner preference is on, the icon switches to the scanner
            // drawable, matching openSearch, which then opens the scanner instead of the text
            // search.
            if (preferences.getBoolean(getString(R.string.barcode_scanner), false))
                quickSearch.setImageResource(R.drawable.scan_hai);
            quickSearch.setColorFilter(getResources().getColor(R.color.button_search_back));
            searchBarLayout.setOnClickListener(new ReloadClickListener(this));
            // The listener is attached to the main section list, so scrolling it shows and hides
            // the floating search bar.
            recyclerView.addOnScrollListener(new HideOnScrollListener(searchBarLayout));
        }
        // Holders are collected afresh for every view; holders from a previous view of this
        // fragment are dropped with the old map.
        sectionHolders = new LinkedHashMap<>();
        // One progress dialog per view, reused for every direct add-to-cart request; it cannot be
        // dismissed by the user, only by handleCartResponse.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        // The request body for the page: when sections are already present it only sets send_list
        // false; otherwise it copies app_feature_id from the arguments (null when absent) and sets
        // send_list true. Example: first open with an app_feature_id argument of X gives
        // {"app_feature_id":"X","send_list":true}. JSON errors are swallowed, leaving a partly
        // filled body.
        JSONObject requestJson = new JSONObject();
        try {
            if (layoutModels != null && layoutModels.size() > 0)
                requestJson.put("send_list", false);
            else {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    appFeatureId = bundle.containsKey("app_feature_id") ? bundle.getString("app_feature_id") : null;
                    requestJson.put("app_feature_id", appFeatureId);
                }
                requestJson.put("send_list", true);
            }

        } catch (Exception ex) {

        }

        // The adapter is attached before the page request goes out, so updateLayouts only has to
        // notify it once sections arrive.
        recyclerView.setAdapter(adapter);
        // The page request runs asynchronously; the three calls after it do not wait for the
        // sections.
        requestHomeConfig(requestJson);
        // Two further requests go out with no extras; HomeHandler has no case for their ids, so
        // any reply to them reaches the default Handler branch.
        dispatchRequest(11, null);
        dispatchRequest(38, null);

        // The retry button gets the same JSON object that was just sent, so a retry repeats the
        // original parameters, including send_list.
        retryButton.setOnClickListener(new HomeConfigRetryListener(this, requestJson));

        // Both local broadcast receivers are registered here on each view creation and removed
        // only in onDestroy.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(initReceiver, new IntentFilter("init_update_broadcast"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(limespotReceiver, new IntentFilter("limespot_apicall_broadcast"));

        utility = Utility.getInstance(activity);
        // Read once per view creation from the configured key; later config changes are seen only
        // when the view is rebuilt.
        showOutOfStock = utility.showOutOfStockProducts(getString(R.string.show_out_of_stock_products_home));
        // When the client has no image configuration, imageConfig stays null and ProductAdapter
        // falls back to the default tile layouts and XML image sizes.
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            imageConfig = AppConfig.clientInfo.getImageConfigModel();
        }

        // isMainActivityContainer stays false unless the argument is present; openFeature uses it
        // to choose between starting a new container screen and asking the host to switch tabs.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("is_MainActivityContainer")) {
            isMainActivityContainer = arguments.getBoolean("is_MainActivityContainer", false);
        }
        // showVideo must be loaded before shelves bind, because ProductAdapter checks it for every
        // tile.
        loadShowVideoFlag();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering is wrapped so any failure here still lets super.onDestroy run.
        try {
            CrashReporter.recordError(logTag + "onDestroy");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(initReceiver);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(limespotReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding every section lets tiles pick up cart and wishlist changes made on other
        // screens. Each rebind builds new ProductAdapters and may send product requests again for
        // shelves with caching disabled.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /*Method to send request to get products of a product shelf*/
    private void sendProductIdsRequest(LayoutModel layout) {
        // Cache-disabled shelves always request; others request only when no API request has been
        // sent for them yet. Both flags are set before dispatching, so a rebind during the request
        // does not send a duplicate.
        boolean shouldRequest = layout.isCache_disabled() ? true : !layout.isIs_api_request_sent();
        if (shouldRequest) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("layout_model", layout);
            layout.setIs_request_sent(true);
            layout.setIs_api_request_sent(true);
            dispatchRequest(56, bundle);
            AnalyticsLogger.log(logTag, "sendProductsIdsRequest : " + layout.getId());
        }
    }

    /**
     * Sends one analytics event named after the page, for example a page named Sale gives "Sale
     * Clicked", with the feature id and fixed link type and source values. Failures are swallowed
     * so tracking never stops the navigation that follows it.
     */
    public void trackFeatureClick(String featureId, String page_name) {

        try {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("ID", featureId);
            map.put("LinkType", "feature_link");
            map.put("Name", page_name);
            map.put("Source", "More Setting");
            functions.trackEvent(page_name + " Clicked", map);
        } catch (Exception ignored) {

        }
    }

    /**
     * Uses the system display metrics, which describe the whole screen rather than this fragment's
     * window. Integer division drops the remainder: 1081 px gives 540.
     */
    private int getHalfScreenWidth() {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int avlWidth = width / 2;
        return avlWidth;
    }

    /*method to show error layout*/
    void showEmptyState(String message) {
        // Only shows the error layout; updateLayouts hides it again when a non-empty section list
        // arrives.
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }


    /**
     * Does nothing when the personalizer is inactive. The expiry time comes from preferences with
     * a default of 0, so with no stored value the key is always treated as expired. While the key
     * is missing or expired, the layout is queued in limespotLayouts and authentication starts
     * only if AppConfig.PersonalizerConfig.isDebug is still false; that flag is set before the
     * call, so a second waiting layout only queues. Authentication runs on a new thread and its
     * result reaches ApiCallSubscriber on the main thread.
     */
    private void loadLimespotLayout(LayoutModel layout) {

        if (AppConfig.PersonalizerConfig.isActive) {
            long currentDate = System.currentTimeMillis();
            long expireDate = preferences.getLong("LIMESPOTEXPIRE_DATE", 0L);
            if (TextUtils.isEmpty(AppConfig.PersonalizerConfig.apiKey) || currentDate >= expireDate) {
                /* the api key is missing or expired, so a new one is requested and the layout waits for it */
                limespotLayouts.add(layout);
                if (!AppConfig.PersonalizerConfig.isDebug) {
                    AppConfig.PersonalizerConfig.isDebug = true;
                    new UserAuthenticator(activity.getApplicationContext()).authenticate().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new ApiCallSubscriber(this));
                }
            } else {
                sendLimespotRequest(layout);
            }
        }
    }

    /**
     * On success, the shelf holder is found by "adapter_position" and only the tile at
     * "product_position" is redrawn, so its wishlist icon reflects the new state. If no holder is
     * stored under that key, the resulting exception is caught, printed and reported through
     * ErrorReportTask.
     */
    private void handleWishListResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean success = bundle.getBoolean("REQUEST_STATUS");
            if (success) {/*wishlist updated, so refresh the product tile*/
                String key = String.valueOf(bundle.getInt("adapter_position"));
                HomeAdapter.ShelfViewHolder wishHolder = sectionHolders.get(key);
                wishHolder.productAdapter.notifyItemChanged(bundle.getInt("product_position"));

            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", HomeFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Shows the section and, when the layout has a URL, adds one WebView item to the given
     * container; with an empty URL the container is made visible but nothing is added.
     */
    private void addWebViewSection(LinearLayout rootLayout, LayoutModel layout, boolean isShelf) {
        rootLayout.setVisibility(View.VISIBLE);
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (!TextUtils.isEmpty(layout.getUrl())) {

            /*Create web view*/
            View bannerView = mInflater.inflate(R.layout.webview_item, null);
            WebView categoryWeb = (WebView) bannerView.findViewById(R.id.webview_1_webview);
            ProgressBar webLoader = (ProgressBar) bannerView.findViewById(R.id.webview_1_progressBar);
            RelativeLayout.LayoutParams webLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            categoryWeb.setLayoutParams(webLayoutParam);

            // The page sees the app's marker appended to the WebView's normal User-Agent string.
            String userAgent = categoryWeb.getSettings().getUserAgentString();
            userAgent += " " + getString(R.string.native_useragent);
            categoryWeb.getSettings().setUserAgentString(userAgent);
            // setAcceptThirdPartyCookies exists only from API level 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Enable third party cookies in webview
                CookieManager.getInstance().setAcceptThirdPartyCookies(categoryWeb, true);
            }
            // enable local storage
            categoryWeb.getSettings().setDomStorageEnabled(true);
            // JavaScript is needed for the page to call the WebBridge methods registered below
            // under the name AndroidBridge.
            categoryWeb.getSettings().setJavaScriptEnabled(true);

            bannerView.setVisibility(View.VISIBLE);
            categoryWeb.addJavascriptInterface(new WebBridge(activity), "AndroidBridge");
            // The customer JSON is built with no address; the shop domain and a screen name of
            // home_page are added, and the whole object is sent under the key json_data. Errors
            // while adding fields are swallowed and the request goes out with whatever was added.
            JSONObject customerJson = shopBridge.buildCustomerJson(activity.getApplicationContext(), (AddressModel) null);
            JSONObject params = new JSONObject();
            try {
                customerJson.put("x-plobal-shop-url", AppConfig.clientInfo.getMyshopify_domain());
                customerJson.put("screen", "home_page");
                params.put("json_data", customerJson);
            } catch (Exception ex) {

            }

            // extra_details selects how the page is loaded: empty means POST, "POST" sends the
            // customer data through WebViewRequest, "GET" loads the URL directly. Any other value
            // matches neither case and the WebView is added without loading anything.
            String extraDetails = null;
            if (!TextUtils.isEmpty(layout.getExtra_details()))
                extraDetails = layout.getExtra_details();
            else
                extraDetails = "POST";
            switch (extraDetails) {
                case "POST":
                    JSONObject header = new JSONObject();
                    try {
                        // Sent as a request header of the POST; the value is passed as the string
                        // form of the number.
                        header.put("Version-No", String.valueOf(21));
                    } catch (Exception e) {

                    }

                    // The request runs on a new thread; LayoutHtmlSubscriber receives the result
                    // on the main thread together with the WebView, layout and loader it needs to
                    // display it.
                    new WebViewRequest(layout.getUrl(), params, header).request().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new LayoutHtmlSubscriber(this, categoryWeb, layout, webLoader));
                    break;
                case "GET":
                    // A GET load sends none of the customer JSON built above; only the URL is
                    // loaded.
                    categoryWeb.loadUrl(layout.getUrl());
                    break;
            }

            // The client gets the loader and container view, so load progress and errors can
            // update this item.
            categoryWeb.setWebViewClient(new ErrorWebViewClient(this, webLoader, categoryWeb, bannerView));
            rootLayout.addView(bannerView);
        }
    }

    public class WebBridge extends NativeBridge {
        final HomeFragment fragment = HomeFragment.this;
        private Context webContext;

        public WebBridge(Context context) {
            super(context);
            webContext = context;
        }

        /**
         * The page passes a product JSON string; VariantsLoader resolves its variants on the io
         * scheduler and AddToCartObserver receives the result on the main thread. Errors building
         * the chain are swallowed, so the page gets no signal on failure.
         */
        @JavascriptInterface
        public void addToCart(String productJson) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                new VariantsLoader(SDKUtility.graphClient(), HomeFragment.this.activity.getApplicationContext())
                        .fetchVariants(productJson).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new AddToCartObserver(this));
            } catch (Exception ex) {

            }
        }

        /**
         * Opens the cart in a new MainActivityContainer with container id "2", the same id
         * openFeature assigns to the cart feature, using the cart's configured feature name. Any
         * exception is swallowed.
         */
        @JavascriptInterface
        public void openCart() throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("feature_name",
                        HomeFragment.this.functions.getFeatureName(HomeFragment.this.getString(R.string.config_shop_cart)));
                jsonObject.put("container_id", "2");
                Intent productIntent = new Intent(HomeFragment.this.activity.getApplicationContext(), MainActivityContainer.class);
                productIntent.putExtra("feature_details", jsonObject.toString());

                HomeFragment.this.startActivity(productIntent);

                HomeFragment.this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } catch (Exception ex) {

            }
        }

        /**
         * Expects a JSON string such as {"type":"browser","url":"..."} or
         * {"type":"in_app","url":"...","title":"..."}. A missing or empty url does nothing, and a
         * type other than browser or in_app matches no case and does nothing. Browser opens a
         * Custom Tab in the theme color; in_app opens a container screen showing the URL in a web
         * view. Invalid JSON is caught and printed.
         */
        @JavascriptInterface
        public void openURLNew(String urlJson) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

            try {
                JSONObject jsonObject = new JSONObject(urlJson);
                String url = "";
                String type = "";
                if (jsonObject.has("type"))
                    type = jsonObject.getString("type");
                if (jsonObject.has("url"))
                    url = jsonObject.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    switch (type) {
                        case "browser":
                            Uri uri = Uri.parse(url);
                            androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                            builder.setToolbarColor(HomeFragment.this.functions.getThemeColor());
                            builder.setShowTitle(true);
                            builder.setCloseButtonIcon(BitmapFactory.decodeResource(HomeFragment.this.getResources(), R.drawable.ic_ab_back));
                            builder.enableUrlBarHiding();
                            builder.build().launchUrl(HomeFragment.this.activity, uri);
                            HomeFragment.this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            break;
                        case "in_app":
                            ShopBridge shopBridge = new ShopBridge();
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                String feature_name = "";
                                // isNull is true both for a missing key and for a JSON null, so
                                // either leaves the feature name empty.
                                if (!jsonObject.isNull("title"))
                                    feature_name = jsonObject.getString("title");

                                if (!TextUtils.isEmpty(feature_name))
                                    jsonObject1.put("feature_name", feature_name);
                                else
                                    jsonObject1.put("feature_name", "");

                                // Container id "4" is the same id handleBannerClick uses for
                                // web-view banners; the URL travels inside elements_json as
                                // webview_url.
                                jsonObject1.put("container_id", "4");
                                jsonObject1.put("app_details", shopBridge.getAppInfoJson(HomeFragment.this.activity));
                                JSONObject elements = new JSONObject();
                                elements.put("webview_url", url);
                                jsonObject1.put("elements_json", elements);
                                Intent cartintent = new Intent(HomeFragment.this.activity, MainActivityContainer.class);
                                cartintent.putExtra("feature_details", jsonObject1.toString());
                                HomeFragment.this.startActivity(cartintent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Chooses the action by type_of_banner, compared case-insensitively with string resources: web
     * view, external web view, product, category, then every type other than sub_categories and
     * all_products goes to the app_feature or feature_link handling, and sub_categories and
     * all_products fall to the last branch. A type in the middle group that is neither app_feature
     * nor feature_link does nothing but is still tracked. The click is tracked only if no
     * exception was thrown first; any exception is reported.
     */
    void handleBannerClick(String source, BannerModel model, int position) {
        try {
            if (model.getType_of_banner().equalsIgnoreCase(getString(R.string.webview))) {
                // A URL that is the literal text "null" counts as missing, as does an empty one;
                // then nothing opens.
                if (!TextUtils.isEmpty(model.getWeb_url()) && !model.getWeb_url().equalsIgnoreCase("null")) {
                    JSONObject featureJson = new JSONObject();
                    if (!TextUtils.isEmpty(model.getBanner_name())) {
                        featureJson.put("feature_name", model.getBanner_name());
                    } else {
                        // An empty banner name becomes a single space rather than an empty string.
                        featureJson.put("feature_name", " ");
                    }
                    featureJson.put("container_id", "4");
                    featureJson.put("app_details", shopBridge.getAppInfoJson(activity));
                    JSONObject elements = new JSONObject();
                    elements.put("webview_url", model.getWeb_url());
                    featureJson.put("elements_json", elements);
                    Intent intent = new Intent(activity, MainActivityContainer.class);
                    intent.putExtra("feature_details", featureJson.toString());
                    startActivity(intent);
                }
            } else if (model.getType_of_banner().equalsIgnoreCase(getString(R.string.external_webview))) {
                if (!TextUtils.isEmpty(model.getWeb_url()) && !model.getWeb_url().equalsIgnoreCase("null")) {
                    Uri uri = Uri.parse(model.getWeb_url());
                    androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                    builder.setToolbarColor(functions.getThemeColor());
                    builder.setShowTitle(true);
                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ab_back));
                    builder.enableUrlBarHiding();
                    builder.build().launchUrl(getActivity(), uri);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else if (model.getType_of_banner().equalsIgnoreCase(getString(R.string.product))) {
                Intent intent = new Intent(activity, ProductDetailsActivity.class);
                // The product comes from ShopBridge.productFromBanner, and ID 0 goes with it.
                intent.putExtra("TAG", shopBridge.productFromBanner(model));
                intent.putExtra("ID", 0);
                startActivity(intent);
            } else if (model.getType_of_banner().equalsIgnoreCase(getString(R.string.category))) {
                Intent intent = new Intent(activity, ProductActivity.class);
                intent.putExtra("ID", model.getBanner_id());
                intent.putExtra(getString(R.string.title), model.getBanner_name());
                intent.putExtra(getString(R.string.categorymodel), model.getCategoryModel());
                startActivity(intent);
            } else if (!model.getType_of_banner().equalsIgnoreCase(getString(R.string.sub_categories))
                    && !model.getType_of_banner().equalsIgnoreCase(getString(R.string.all_products))) {
                // For app_feature banners the banner id is a slash-separated path: the first part
                // names the stored feature and the rest are keys or numeric indexes into its
                // elements_json. Example: "F/cats/0/children" loads feature F, then steps to
                // elementsJson["cats"], item 0 of that array, then its "children" value. The walk
                // happens only when the feature is the categories feature; otherwise the node
                // stays elementsJson itself. A feature that is not stored opens nothing.
                if (model.getType_of_banner().equalsIgnoreCase("app_feature")) {
                    AppFeatureStore featureStore = AppFeatureStore.getInstance(activity.getApplicationContext());
                    /* banner id is a path: the feature id followed by the keys leading to the category */
                    String[] pathParts = model.getBanner_id().split("/");
                    String featureString = featureStore.getFeature(pathParts[0]);
                    if (!TextUtils.isEmpty(featureString)) {
                        JSONObject featureJson = new JSONObject(featureString);
                        String layoutId;
                        // The layout id survives only when it equals the third category layout id;
                        // a missing key or any other value leaves it empty. Short-circuiting means
                        // a missing key skips the assignment inside the condition.
                        if (!featureJson.has("layout_id") || !(layoutId = featureJson.getString("layout_id"))
                                .equalsIgnoreCase(activity.getString(R.string.layout_id_category_3))) {
                            layoutId = "";
                        }
                        DynamicLayoutUtility layoutUtility = DynamicLayoutUtility.getInstance();
                        try {
                            JSONObject elementsJson = featureJson.getJSONObject("elements_json");
                            String featureId = featureJson.getString("feature_id");
                            // Defaults to "local" when elements_json has no configuration type;
                            // "api" later marks the chosen category as a sub-category.
                            String configType = "local";
                            if (elementsJson.has("configuration")) {
                                JSONObject configuration = elementsJson.getJSONObject("configuration");
                                if (configuration.has("type")) {
                                    configType = configuration.getString("type");
                                }
                            }
                            Object node = elementsJson;
                            CategoryConfigModel categoryConfig = null;
                            for (int i = 1; i < pathParts.length; i++) {
                                if (featureId.equals(getString(R.string.config_shop_categories))) {
                                    // At the first step, an object under the first path key seeds
                                    // the category theme config; every object node passed through
                                    // afterwards that has its own configuration is merged in by
                                    // passing the previous config along.
                                    if (i == 1 && !elementsJson.isNull(pathParts[i])
                                            && elementsJson.get(pathParts[i]) instanceof JSONObject) {
                                        categoryConfig = layoutUtility.getCategoryThemeConfig(elementsJson.getJSONObject(pathParts[1]), null);
                                    }
                                    if (node instanceof JSONObject) {
                                        JSONObject nodeObject = (JSONObject) node;
                                        node = nodeObject.get(pathParts[i]);
                                        if (!nodeObject.isNull("configuration")) {
                                            categoryConfig = layoutUtility.getCategoryThemeConfig(nodeObject.getJSONObject("configuration"),
                                                    categoryConfig);
                                        }
                                    } else if (node instanceof JSONArray) {
                                        JSONArray nodeArray = (JSONArray) node;
                                        // Array steps need a purely numeric part; a non-numeric
                                        // part leaves the node unchanged. An index past the end
                                        // throws, which the inner catch prints, and nothing opens.
                                        if (pathParts[i].matches("[0-9]+") && nodeArray != null && nodeArray.length() > 0) {
                                            node = nodeArray.get(Integer.parseInt(pathParts[i]));
                                        }
                                    }
                                }
                            }
                            // A resolved object becomes a category through getCategoryType; a
                            // non-empty array uses the first category from
                            // getCategoryElementsList; anything else leaves the category null.
                            CategoryModel categoryModel;
                            if (node instanceof JSONObject) {
                                categoryModel = layoutUtility.getCategoryType(activity.getApplicationContext(), 0, (JSONObject) node,
                                        "-1");
                            } else if (node instanceof JSONArray) {
                                JSONArray nodeArray = (JSONArray) node;
                                if (nodeArray != null && nodeArray.length() > 0) {
                                    categoryModel = ((LayoutModel) layoutUtility.getCategoryElementsList(activity, nodeArray, "-1")
                                            .get(0)).getCategoryModel();
                                } else {
                                    categoryModel = null;
                                }
                            } else {
                                categoryModel = null;
                            }
                            if (featureId.equals(getString(R.string.config_shop_categories))
                                    && configType.equals("api")) {
                                categoryModel.setCategoryType("sub_category");
                            }
                            // The full banner id path is passed on together with the category,
                            // theme config and layout id.
                            shopBridge.openCategory(activity, categoryModel, categoryConfig, layoutId, model.getBanner_id(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (model.getType_of_banner().equalsIgnoreCase("feature_link")) {
                    // For feature_link banners the banner id names a stored feature. Features
                    // listed in the "hide_in_mainmenu_v2" preference, a JSON object with an
                    // "app_feature_ids" array, are matched case-insensitively against the
                    // feature's app_feature_id. Hidden features always open in a new
                    // MainActivityContainer with the container id table openFeature also uses;
                    // visible ones go through openFeature, which may switch tabs in the host
                    // instead. The click is tracked in each path.
                    try {
                        String featureString = functions.getFeatureJson(model.getBanner_id());
                        if (!TextUtils.isEmpty(featureString)) {
                            JSONObject featureJson = new JSONObject(featureString);
                            String hiddenFeatures = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                                    .getString("hide_in_mainmenu_v2", "");
                            new JSONObject();
                            String linkedFeatureId = featureJson.getString("app_feature_id");
                            String featureId = featureJson.getString("feature_id");
                            boolean isHidden = false;
                            if (!TextUtils.isEmpty(hiddenFeatures)) {
                                JSONObject hiddenJson = new JSONObject(hiddenFeatures);
                                if (hiddenJson.has("app_feature_ids")) {
                                    JSONArray hiddenIds = hiddenJson.getJSONArray("app_feature_ids");
                                    for (int i = 0; i < hiddenIds.length(); i++) {
                                        if (linkedFeatureId.equalsIgnoreCase(hiddenIds.getString(i))) {
                                            isHidden = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (isHidden) {
                                /* features hidden from the main menu are opened in a separate container */
                                JSONObject detailsJson = functions.getFeatureDetails(linkedFeatureId);
                                if (!TextUtils.isEmpty(linkedFeatureId)) {
                                    if (getString(R.string.config_shop_more).equalsIgnoreCase(featureId)) {
                                        detailsJson.put("container_id", "7");
                                    } else if (getString(R.string.config_shop_profile).equalsIgnoreCase(featureId)) {
                                        detailsJson.put("container_id", "5");
                                    } else if (getString(R.string.config_shop_cart).equalsIgnoreCase(featureId)) {
                                        detailsJson.put("container_id", "2");
                                    } else if (getString(R.string.config_shop_categories).equalsIgnoreCase(featureId)) {
                                        detailsJson.put("container_id", "CONTAINER_CATEGORY");
                                    } else if (getString(R.string.config_shop_home).equalsIgnoreCase(featureId)) {
                                        detailsJson.put("container_id", "8");
                                    } else if (getString(R.string.config_shop_image_gallery).equalsIgnoreCase(featureId)) {
                                        detailsJson.put("container_id", "CONTAINER_IMAGES_GRID");
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("app_details", shopBridge.getAppInfoJson(activity).toString());
                                    bundle.putString("feature_details", detailsJson.toString());
                                    bundle.putString("app_feature_id", linkedFeatureId);
                                    Intent intent = new Intent(activity, MainActivityContainer.class);
                                    intent.putExtra("feature_details", detailsJson.toString());
                                    activity.startActivity(intent);
                                    trackFeatureClick(linkedFeatureId, model.getBanner_name());
                                } else {
                                    openFeature(featureJson, featureId, linkedFeatureId);
                                    trackFeatureClick(linkedFeatureId, model.getBanner_name());
                                }
                            } else {
                                openFeature(featureJson, featureId, linkedFeatureId);
                                trackFeatureClick(linkedFeatureId, model.getBanner_name());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // sub_categories and all_products banners open the product list for the banner id,
                // passing the name and category model, with a slide animation.
                Intent intent = new Intent(activity, ProductActivity.class);
                intent.putExtra("ID", model.getBanner_id());
                intent.putExtra(getString(R.string.title), model.getBanner_name());
                intent.putExtra(getString(R.string.categorymodel), model.getCategoryModel());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            // Reached for every branch that did not throw, including types that opened nothing.
            analyticsTracker.trackBannerClick(activity, source, model, position);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", HomeFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * With the barcode preference off, the search screen is chosen by the stored search layout id:
     * "search_v1.1" in any case opens SearchProductNewActivity, anything else
     * SearchProductActivity. With it on, the stored camera-permission flag is first synced with
     * the real permission if the flag exists, and the scanner opens whenever the flag reads true.
     * Example: flag stored false, permission now granted, so the flag becomes true and the scanner
     * opens. With no stored flag the default true also opens the scanner.
     */
    final void openSearch() {
        boolean isBarcodeEnabled = preferences.getBoolean(getString(R.string.barcode_scanner), false);
        String searchLayoutId = preferences.getString(getString(R.string.integrations)
                + getString(R.string.search) + "layout_id", "");
        if (isBarcodeEnabled) {
            int permission = androidx.core.content.PermissionChecker.checkSelfPermission(activity, "android.permission.CAMERA");
            /* keep the stored camera permission flag in sync with the actual permission */
            if (preferences.contains(getString(R.string.has_camera_permission))) {
                if (!preferences.getBoolean(getString(R.string.has_camera_permission), true) && permission == PackageManager.PERMISSION_GRANTED) {
                    savePreference(getString(R.string.has_camera_permission), true);
                } else if (preferences.getBoolean(getString(R.string.has_camera_permission), true)
                        && permission == PackageManager.PERMISSION_DENIED) {
                    savePreference(getString(R.string.has_camera_permission), false);
                }
            }
            // When the flag is false the scanner is skipped and the same search-screen choice as
            // the non-barcode path is made.
            if (preferences.getBoolean(getString(R.string.has_camera_permission), true)) {
                Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
                intent.putExtra("AutoFocus", true);
                intent.putExtra("UseFlash", false);
                startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(searchLayoutId) && searchLayoutId.equalsIgnoreCase("search_v1.1")) {
                    startActivity(new Intent(activity, SearchProductNewActivity.class));
                } else {
                    startActivity(new Intent(activity, SearchProductActivity.class));
                }
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {
            if (!TextUtils.isEmpty(searchLayoutId) && searchLayoutId.equalsIgnoreCase("search_v1.1")) {
                startActivity(new Intent(activity, SearchProductNewActivity.class));
            } else {
                startActivity(new Intent(activity, SearchProductActivity.class));
            }
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Reply to a collection product request. Replies that arrive after the fragment is detached
     * are ignored. On success with products the spinner hides; an empty success, or a failure,
     * hides the whole shelf and advances nextSectionIndex if the shelf was the first drawn
     * section. Every reply ends with checkSectionsReady(true). Exceptions are reported through
     * ErrorReportTask.
     */
    private void handleProductResponse(Message msg) {
        AnalyticsLogger.log(logTag, "_handleProductResponse");
        if (isAdded()) {
            try {
                Bundle bundle = msg.getData();
                LayoutModel layoutModel = (LayoutModel) bundle.getParcelable("layout_model");
                String key = String.valueOf(layoutModel.getPosition());
                // The holder is keyed by the shelf's position, which must match the adapter
                // position it was bound at.
                HomeAdapter.ShelfViewHolder holder = sectionHolders.get(key);
                boolean success = bundle.getBoolean("REQUEST_STATUS");
                AnalyticsLogger.log(logTag, "didReceiveProductList : " + success);
                if (success) {
                    CrashReporter.recordError(logTag + "_handleProductResponse");
                    AnalyticsLogger.log(logTag, "Name : " + layoutModel.getName());
                    AnalyticsLogger.log(logTag, "Size : " + layoutModel.getProductModel().size());
                    // The adapter only swaps its list here; the next line redraws it.
                    holder.productAdapter.updateProducts(layoutModel);
                    holder.productAdapter.notifyDataSetChanged();
                    if (layoutModel.getProductModel() != null && layoutModel.getProductModel().size() > 0) {
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        if (layoutModel.getPosition() == nextSectionIndex)
                            nextSectionIndex++;
                        holder.shelfLayout.setVisibility(View.GONE);
                    }
                    // Only the in-flight flag is cleared on success; the API flag stays set, so a
                    // shelf with caching enabled is not fetched again on rebind.
                    layoutModel.setIs_request_sent(false);
                } else {
                    // Clearing both flags on failure lets a later rebind or
                    // downloadRemainingProducts send the request again.
                    layoutModel.setIs_request_sent(false);
                    layoutModel.setIs_api_request_sent(false);
                    if (layoutModel.getPosition() == nextSectionIndex)
                        nextSectionIndex++;
                    holder.shelfLayout.setVisibility(View.GONE);
                }
                checkSectionsReady(true);
            } catch (Exception ex) {
                new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_API_KEY", HomeFragment.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Read once per view; ProductAdapter shows the video icon only while this is true.
     */
    private void loadShowVideoFlag() {
        showVideo = preferences.getBoolean(getString(R.string.show_video), false);
    }

    /*Method to add promo banner images*/
    private void addBannerImages(LinearLayout rootLayout, LayoutModel layout) {
        ArrayList<BannerModel> listItems = layout.getList();
        if (listItems != null && listItems.size() > 0) {
            rootLayout.setVisibility(View.VISIBLE);
            rootLayout.removeAllViews();
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(getContext());
            // Each view gets an equal share of the row. Example: limit 3 gives weight 0.333 per
            // view; HomeAdapter makes layout "2" containers horizontal, so three banners split the
            // width evenly.
            float sizeFloat = layout.getLimit() > 0 ? 1.0f / layout.getLimit() : 0.0f;
            for (int i = 0; i < layout.getLimit(); i++) {
                BannerModel model = listItems.get(i);
                String imageUrl = model.getBanner_url();
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Layout "2" uses the titled item layout and shows the banner name; other
                    // layouts use the plain image layout.
                    View view = layout.getLayout_id().equalsIgnoreCase("2") ? mInflater.inflate(R.layout.home_collection_image2, null)
                            : mInflater.inflate(R.layout.home_collection_image, null);
                    TextView bannerTitle = (TextView) view.findViewById(R.id.home_page_collection_image_layout_textView);
                    if (layout.getLayout_id().equalsIgnoreCase("2")) {
                        bannerTitle.setText(model.getBanner_name());
                        bannerTitle.setVisibility(View.VISIBLE);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = sizeFloat;
                    view.setLayoutParams(params);
                    ImageView imageView = (ImageView) view.findViewById(R.id.popular_offer_1);
                    view.setTag(i);
                    // Base height is half the screen width minus the bottom margin. Layout "1"
                    // uses it; "square" uses the full width minus two margins. Example: width
                    // 1080, margin 16 px gives 524 for "1" and 1048 for "square". Other layouts
                    // keep the XML height, though the image is still resized to the base height.
                    int avlHeight = halfScreenWidth - (int) activity.getResources()
                            .getDimension(R.dimen.home_layout_2_margin_bottom);
                    if (layout.getLayout_id().equalsIgnoreCase("1")) {
                        imageView.getLayoutParams().height = avlHeight;
                    } else if (layout.getLayout_id().equalsIgnoreCase("square")) {
                        avlHeight = screenWidth - ((int) activity.getResources()
                                .getDimension(R.dimen.home_layout_2_margin_bottom)
                                + (int) activity.getResources()
                                .getDimension(R.dimen.home_layout_2_margin_bottom));
                        imageView.getLayoutParams().height = avlHeight;
                    }
                    // GIF images go through Glide, which can play them; other images use Picasso
                    // with a load callback. Glide gives up after 30000 ms and shows the no-image
                    // drawable on error.
                    if (!TextUtils.isEmpty(model.getImage_type()) && model.getImage_type().equals("gif")) {
                        com.bumptech.glide.Glide.with(this).load(imageUrl).timeout(30000).error(R.drawable.icon_product_no_image)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).into(imageView);
                    } else {
                        com.squareup.picasso.RequestCreator request = picasso.load(imageUrl);
                        // A target width of 0 with a fixed height tells Picasso to scale while
                        // keeping the image's aspect ratio.
                        request.resize(0, avlHeight);
                        request.into(imageView, new ImageLoadCallback4(this, picasso, imageUrl, screenWidth, avlHeight, imageView));
                    }
                    view.setOnClickListener(new PromoTagClickListener(this, model));
                    rootLayout.addView(view);
                }
            }
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /*Method to build the staggered (mosaic) banner rows*/
    private void bindMosaicRow(HomeAdapter.ShelfRowViewHolder rowViewHolder, LayoutModel layout) {

        try {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            ArrayList<LayoutModel> layoutModels = layout.getLayoutModels();

            rowViewHolder.rowLayout.removeAllViews();
            // A weight sum of 2 with each column weighted 1 makes two columns share the row
            // equally.
            rowViewHolder.rowLayout.setWeightSum(2);
            for (int m = 0; m < layoutModels.size(); m++) {
                LayoutModel layoutModel = layoutModels.get(m);
                ArrayList<BannerModel> listItems = layoutModel.getList();
                LinearLayout columnLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.home_staggered_column, null);
                // Every column gets the same fixed height, half the width plus the label height,
                // whatever its banners add up to.
                LinearLayout.LayoutParams columnParam = new LinearLayout.LayoutParams(screenWidth / 2, (int) ((screenWidth / 2) + getContext().getResources().getDimension(R.dimen.home_product_label_height)));
                columnParam.weight = 1;
                columnLayout.setLayoutParams(columnParam);
                for (int j = 0; j < listItems.size(); j++) {
                    BannerModel bannerModel = listItems.get(j);
                    String viewType = bannerModel.getView_type();
                    if (viewType.equalsIgnoreCase("full")) {
                        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int width = screenWidth / 2;
                        int height = (int) ((screenWidth / 2) + getContext().getResources().getDimension(R.dimen.home_product_label_height));
                        rowParams.width = width;
                        rowParams.height = height;
                        View bannerItemView = activity.getLayoutInflater().inflate(R.layout.home_staggered_item, null);
                        ProgressBar progressBar = (ProgressBar) bannerItemView.findViewById(R.id.home_staggered_normal_ProgressBar);
                        ImageView imageView = (ImageView) bannerItemView.findViewById(R.id.home_staggered_normal_ImageView);
                        imageView.setLayoutParams(rowParams);
                        setBannerClick(imageView, bannerModel, j);
                        loadImage(bannerModel.getBanner_url(), imageView, progressBar, width, height);
                        columnLayout.addView(bannerItemView);
                    } else if (viewType.equalsIgnoreCase("horizantal_large")) {
                        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int width = screenWidth / 2;
                        int height = (screenWidth / 4);
                        rowParams.width = width;
                        rowParams.height = height;
                        View bannerItemView = activity.getLayoutInflater().inflate(R.layout.home_staggered_item, null);
                        ProgressBar progressBar = (ProgressBar) bannerItemView.findViewById(R.id.home_staggered_normal_ProgressBar);
                        ImageView imageView = (ImageView) bannerItemView.findViewById(R.id.home_staggered_normal_ImageView);
                        imageView.setLayoutParams(rowParams);
                        setBannerClick(imageView, bannerModel, j);
                        loadImage(bannerModel.getBanner_url(), imageView, progressBar, width, height);
                        columnLayout.addView(bannerItemView);
                    } else if (viewType.equalsIgnoreCase("normal")) {

                        LinearLayout rowView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.home_staggered_row, null);
                        rowView.setWeightSum(2);
                        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int width = screenWidth / 4;
                        int height = (screenWidth / 4);
                        rowParams.width = width;
                        rowParams.height = height;
                        View bannerItemView = activity.getLayoutInflater().inflate(R.layout.home_staggered_item, null);
                        ProgressBar progressBar = (ProgressBar) bannerItemView.findViewById(R.id.home_staggered_normal_ProgressBar);
                        ImageView imageView = (ImageView) bannerItemView.findViewById(R.id.home_staggered_normal_ImageView);
                        imageView.setLayoutParams(rowParams);
                        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        imageParam.weight = 1;
                        bannerItemView.setLayoutParams(imageParam);
                        setBannerClick(imageView, bannerModel, j);
                        loadImage(bannerModel.getBanner_url(), imageView, progressBar, width, height);
                        rowView.addView(bannerItemView);
                        if ((j + 1) < listItems.size()) {
                            bannerModel = listItems.get(j + 1);
                            if (bannerModel.getView_type().equalsIgnoreCase("normal")) {
                                rowParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                width = screenWidth / 4;
                                height = (screenWidth / 4);
                                rowParams.width = width;
                                rowParams.height = height;
                                bannerItemView = activity.getLayoutInflater().inflate(R.layout.home_staggered_item, null);
                                progressBar = (ProgressBar) bannerItemView.findViewById(R.id.home_staggered_normal_ProgressBar);
                                imageView = (ImageView) bannerItemView.findViewById(R.id.home_staggered_normal_ImageView);
                                imageView.setLayoutParams(rowParams);
                                imageParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                imageParam.weight = 1;
                                bannerItemView.setLayoutParams(imageParam);
                                setBannerClick(imageView, bannerModel, j);
                                loadImage(bannerModel.getBanner_url(), imageView, progressBar, width, height);
                                rowView.addView(bannerItemView);
                                j++;
                            }
                        }
                        columnLayout.addView(rowView);

                    } else if (viewType.equalsIgnoreCase("vertical_large")) {
                        LinearLayout rowView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.home_staggered_row, null);
                        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int width = screenWidth / 4;
                        int height = (screenWidth / 2);
                        rowParams.width = width;
                        rowParams.height = height;
                        View bannerItemView = activity.getLayoutInflater().inflate(R.layout.home_staggered_item, null);
                        ProgressBar progressBar = (ProgressBar) bannerItemView.findViewById(R.id.home_staggered_normal_ProgressBar);
                        ImageView imageView = (ImageView) bannerItemView.findViewById(R.id.home_staggered_normal_ImageView);
                        imageView.setLayoutParams(rowParams);
                        setBannerClick(imageView, bannerModel, j);
                        loadImage(bannerModel.getBanner_url(), imageView, progressBar, width, height);
                        rowView.addView(bannerItemView);
                        if (j + 1 < listItems.size()) {
                            bannerModel = listItems.get(j + 1);
                            if (bannerModel.getView_type().equalsIgnoreCase("vertical_large")) {
                                rowParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                width = screenWidth / 4;
                                height = (screenWidth / 2);
                                rowParams.width = width;
                                rowParams.height = height;
                                bannerItemView = activity.getLayoutInflater().inflate(R.layout.home_staggered_item, null);
                                progressBar = (ProgressBar) bannerItemView.findViewById(R.id.home_staggered_normal_ProgressBar);
                                imageView = (ImageView) bannerItemView.findViewById(R.id.home_staggered_normal_ImageView);
                                imageView.setLayoutParams(rowParams);
                                setBannerClick(imageView, bannerModel, j);
                                loadImage(bannerModel.getBanner_url(), imageView, progressBar, width, height);
                                rowView.addView(bannerItemView);
                                j++;
                            }
                        }
                        columnLayout.addView(rowView);
                    }
                }
                rowViewHolder.rowLayout.addView(columnLayout);

            }

        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", HomeFragment.class.getSimpleName()).execute();
        }

    }

    /**
     * Writes a container id into the given feature JSON by feature id: more "7", profile "5", cart
     * "2", categories "CONTAINER_CATEGORY", home "8", image gallery "CONTAINER_IMAGES_GRID"; other
     * features get none. Inside a container screen it starts a new MainActivityContainer with the
     * JSON; otherwise it asks the host through NavigationListener.onMessage to switch to the
     * feature. Any exception is swallowed, so a failed open gives no message.
     */
    public void openFeature(JSONObject jsonObject, String featureId, String appFeatureId) {
        try {

            if (getString(R.string.config_shop_more).equalsIgnoreCase(featureId)) {
                jsonObject.put("container_id", "7");
            } else if (getString(R.string.config_shop_profile).equalsIgnoreCase(featureId)) {
                jsonObject.put("container_id", "5");
            } else if (getString(R.string.config_shop_cart).equalsIgnoreCase(featureId)) {
                jsonObject.put("container_id", "2");
            } else if (getString(R.string.config_shop_categories).equalsIgnoreCase(featureId)) {
                jsonObject.put("container_id", "CONTAINER_CATEGORY");
            } else if (getString(R.string.config_shop_home).equalsIgnoreCase(featureId)) {
                jsonObject.put("container_id", "8");
            } else if (getString(R.string.config_shop_image_gallery).equalsIgnoreCase(featureId)) {
                jsonObject.put("container_id", "CONTAINER_IMAGES_GRID");
            }


            if (isMainActivityContainer) {

                Bundle bundle = new Bundle();
                bundle.putString("app_details", shopBridge.getAppInfoJson(activity).toString());
                bundle.putString("feature_details", jsonObject.toString());
                bundle.putString("app_feature_id", appFeatureId);

                Intent mainActivityContainerIntent = new Intent(activity, MainActivityContainer.class);
                mainActivityContainerIntent.putExtra("feature_details", jsonObject.toString());
                activity.startActivity(mainActivityContainerIntent);


            } else {
                navigationListener.onMessage(appFeatureId, "home_page");
            }
        } catch (Exception ignored) {

        }
    }

    /*Method to add shelf images; nested layouts are added recursively*/
    private void addShelfLayout(LinearLayout rootLayout, LayoutModel layout, boolean isShelfCollection) {
        rootLayout.setVisibility(View.VISIBLE);
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(getContext());
        if (layout.getLayoutModels() != null && layout.getLayoutModels().size() > 0) {
            for (int layoutCount = 0; layoutCount < layout.getLayoutModels().size(); layoutCount++) {
                addShelfLayout(rootLayout, (LayoutModel) layout.getLayoutModels().get(layoutCount), false);
            }
        } else {
            // Row height is an eighth of the screen width times the limit. Example: half width 540
            // gives 135; limit 2 gives 270; limit 0 keeps 135.
            int avlWidth = halfScreenWidth;
            avlWidth = avlWidth / 4;
            int avlHeight = avlWidth;
            if (layout.getLimit() > 0) {
                avlHeight = avlHeight * layout.getLimit();
            }
            LinearLayout bannerItemView = new LinearLayout(activity);
            LinearLayout.LayoutParams banneritemparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerItemView.setLayoutParams(banneritemparams);
            bannerItemView.setOrientation(LinearLayout.HORIZONTAL);
            ArrayList<BannerModel> listItems = layout.getList();
            if (listItems != null && listItems.size() > 0) {
                // Weight sum equals the banner count and each view weighs 1, so banners split the
                // row equally.
                bannerItemView.setWeightSum(listItems.size());
                for (int i = 0; i < listItems.size(); i++) {
                    BannerModel model = listItems.get(i);
                    String imageUrl = model.getBanner_url();
                    if (!TextUtils.isEmpty(imageUrl)) {

                        View view = mInflater.inflate(R.layout.shelf_image_layout, null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 1;
                        view.setLayoutParams(params);
                        ImageView imageView = (ImageView) view.findViewById(R.id.popular_offer_1);
                        view.setTag(i);

                        imageView.getLayoutParams().height = avlHeight;
                        if (!TextUtils.isEmpty(model.getImage_type()) && model.getImage_type().equals("gif")) {
                            com.bumptech.glide.Glide.with(this).load(imageUrl).timeout(30000).error(R.drawable.icon_product_no_image)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).into(imageView);
                        } else {
                            com.squareup.picasso.RequestCreator request = picasso.load(imageUrl);
                            request.resize(0, avlHeight);
                            request.into(imageView, new ImageLoadCallback9(this, picasso, imageUrl, screenWidth, avlHeight, imageView));
                        }
                        view.setOnClickListener(new ProductShelfClick(this, model));

                        if (isShelfCollection) {
                            rootLayout.addView(view);
                        } else {
                            bannerItemView.addView(view);
                        }

                    }
                }
                if (!isShelfCollection) {
                    rootLayout.addView(bannerItemView);
                }

            } else {
                rootLayout.setVisibility(View.GONE);
            }

        }

    }

    /*Method to send request to get collection products*/
    private void sendCollectionRequest(LayoutModel layout) {
        boolean shouldRequest = layout.isCache_disabled() ? true : !layout.isIs_api_request_sent();
        if (shouldRequest) {
            Bundle bundle = new Bundle();
            bundle.putString("TAG", "0");
            bundle.putParcelable("layout_model", layout);
            layout.setIs_request_sent(true);
            layout.setIs_api_request_sent(true);
            dispatchRequest(55, bundle);
            AnalyticsLogger.log(logTag, "sendCollectionProductsRequest : " + layout.getId());
        }

    }

    /*Method to add announcement promos with optional sale countdown*/
    void addProductShelf(LinearLayout rootLayout, LayoutModel layout) {
        ArrayList<BannerModel> listItems = layout.getList();
        if (listItems != null && listItems.size() > 0) {
            rootLayout.setVisibility(View.VISIBLE);
            rootLayout.removeAllViews();
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int height = halfScreenWidth / 2;
            com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(getContext());
            float sizeFloat = 0f;
            // With a limit of 0 the weight stays 0, but the loop below then adds nothing anyway.
            if (layout.getLimit() > 0)
                sizeFloat = 1f / (float) layout.getLimit();
            for (int i = 0; i < layout.getLimit(); i++) {
                BannerModel model = listItems.get(i);


                String imageUrl = model.getBanner_url();
                if (!TextUtils.isEmpty(imageUrl)) {
                    View view;
                    if (layout.getLayout_id().equalsIgnoreCase("2"))
                        view = mInflater.inflate(R.layout.home_countdown_banner2, null);
                    else
                        view = mInflater.inflate(R.layout.home_countdown_banner, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.popular_offer_1);

                    TextView txt_days = (TextView) view.findViewById(R.id.home_page_announcement_inner_day_1_textView);
                    TextView txt_hours = (TextView) view.findViewById(R.id.home_page_announcement_inner_day_2_textView);
                    TextView txt_mins = (TextView) view.findViewById(R.id.home_page_announcement_inner_hr_1_textView);

                    TextView txt_secs = (TextView) view.findViewById(R.id.home_page_announcement_inner_hr_2_textView);


                    TextView lbl_days = (TextView) view.findViewById(R.id.home_page_announcement_inner_min_1_textView);
                    TextView lbl_hours = (TextView) view.findViewById(R.id.home_page_announcement_inner_min_2_textView);
                    TextView lbl_mins = (TextView) view.findViewById(R.id.home_page_announcement_inner_sec_1_textView);
                    TextView lbl_secs = (TextView) view.findViewById(R.id.home_page_announcement_inner_sec_2_textView);
                    TextView text_view = (TextView) view.findViewById(R.id.home_page_announcement_inner_title_textView);

                    String alignmentType = "";
                    // extra_details is parsed as JSON only for layout_alignment_type; invalid JSON
                    // leaves the type empty.
                    if (!TextUtils.isEmpty(layout.getExtra_details())) {
                        try {
                            JSONObject extraJson = new JSONObject(layout.getExtra_details());
                            if (extraJson.has("layout_alignment_type"))
                                alignmentType = extraJson.getString("layout_alignment_type");
                        } catch (Exception ex) {

                        }

                    }

                    // Screens with density 2 or lower get spacing margins around the header, for
                    // every alignment; the "fit" margin branch only applies above density 2 and
                    // only for layout "1".
                    if (displayMetrics.density <= 2) {
                        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.home_page_announcement_inner_layout_RelativeLayout);
                        if (layout.getLayout_id().equalsIgnoreCase("2")) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
                            params.setMargins((int) getResources().getDimension(R.dimen.home_item_spacing), (int) getResources().getDimension(R.dimen.home_item_spacing), (int) getResources().getDimension(R.dimen.home_item_spacing), (int) getResources().getDimension(R.dimen.home_item_spacing));
                            headerLayout.setLayoutParams(params);

                        } else {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text_view.getLayoutParams();
                            params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.home_item_spacing));
                            text_view.setLayoutParams(params);
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
                            params1.setMargins((int) getResources().getDimension(R.dimen.home_item_spacing), (int) getResources().getDimension(R.dimen.home_item_spacing), (int) getResources().getDimension(R.dimen.home_item_spacing), (int) getResources().getDimension(R.dimen.home_item_spacing));
                            headerLayout.setLayoutParams(params1);
                        }
                    } else if (alignmentType.equals("fit") && layout.getLayout_id().equalsIgnoreCase("1")) {
                        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.home_page_announcement_inner_layout_RelativeLayout);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
                        params.setMargins((int) getResources().getDimension(R.dimen.home_banner_margin), (int) getResources().getDimension(R.dimen.home_banner_margin), (int) getResources().getDimension(R.dimen.home_banner_margin), (int) getResources().getDimension(R.dimen.home_banner_margin));
                        headerLayout.setLayoutParams(params);
                    }
                    view.setTag(i);
                    int avlHeight = halfScreenWidth;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = sizeFloat;
                    if (alignmentType.equals("fit")) {
                        if (layout.getLayout_id().equalsIgnoreCase("2")) {
                            LinearLayout labelLayout = (LinearLayout) view.findViewById(R.id.home_page_announcement_layout);
                            labelLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) labelLayout.getLayoutParams();
                            params1.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.home_row_margin_bottom));
                            labelLayout.setLayoutParams(params1);
                            labelLayout.getLayoutParams().height = height;
                            imageView.getLayoutParams().height = height;

                        } else {

                            imageView.getLayoutParams().height = height;
                            RelativeLayout labelLayout = (RelativeLayout) view.findViewById(R.id.home_page_announcement_layout);
                            labelLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) labelLayout.getLayoutParams();
                            params1.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.home_row_margin_bottom));
                            labelLayout.setLayoutParams(params1);
                            labelLayout.getLayoutParams().height = avlHeight;
                        }
                    } else {
                        // Layout "2" subtracts the label height a second time, so its image is two
                        // label heights shorter than half of halfScreenWidth.
                        int newWidth = height - (int) activity.getResources().getDimension(R.dimen.home_label_height);
                        avlHeight -= (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom);

                        if (layout.getLayout_id().equalsIgnoreCase("2")) {

                            LinearLayout labelLayout = (LinearLayout) view.findViewById(R.id.home_page_announcement_layout);
                            labelLayout.getLayoutParams().height = newWidth - (int) activity.getResources().getDimension(R.dimen.home_label_height);
                            imageView.getLayoutParams().height = newWidth - (int) activity.getResources().getDimension(R.dimen.home_label_height);

                        } else {

                            imageView.getLayoutParams().height = newWidth;
                            RelativeLayout labelLayout = (RelativeLayout) view.findViewById(R.id.home_page_announcement_layout);
                            labelLayout.getLayoutParams().height = avlHeight;
                        }
                    }
                    view.setLayoutParams(params);

                    // Every promo image is resized to avlHeight, which is halfScreenWidth in the
                    // "fit" case and halfScreenWidth minus the bottom margin otherwise.
                    com.squareup.picasso.RequestCreator request = picasso.load(imageUrl);
                    request.resize(0, avlHeight);
                    request.into(imageView, new ImageLoadCallback4(this, picasso, imageUrl, screenWidth, avlHeight, imageView));

                    // Start and end times are epoch milliseconds as text. Each is formatted to a
                    // GMT date string and parsed back, which drops the milliseconds. A promo past
                    // its end is skipped entirely; one not yet started counts down to the start;
                    // one running shows the sale-ends text and counts down to the end. Both timers
                    // tick every 1000 ms. Parse failures leave the promo shown without a timer.
                    if (!TextUtils.isEmpty(model.getStart_time()) && !TextUtils.isEmpty(model.getEnd_time())) {
                        try {
                            DateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            TimeZone tzFrom = TimeZone.getTimeZone("GMT");

                            simpleDateFormat.setTimeZone(tzFrom);

                            Date convertedCurrentDate = simpleDateFormat.parse(simpleDateFormat.format(Long.valueOf(Long.parseLong(model.getStart_time()))));
                            Date convertedEndDate = simpleDateFormat.parse(simpleDateFormat.format(Long.valueOf(Long.parseLong(model.getEnd_time()))));
                            Date currentDate = Calendar.getInstance(tzFrom).getTime();
                            /* sale already over: the promo is not shown */
                            if (currentDate.after(convertedEndDate)) {
                                continue;
                            }
                            if (convertedCurrentDate.after(currentDate)) {
                                long diff = convertedCurrentDate.getTime()
                                        - currentDate.getTime();
                                CountdownDigitTimer countDownTimer = new CountdownDigitTimer(this, diff, 1000L, txt_days, txt_hours, txt_mins, txt_secs, lbl_days, lbl_hours, lbl_mins, lbl_secs, rootLayout, layout);
                                countDownTimer.start();
                            } else if (convertedEndDate.after(currentDate)) {
                                text_view.setText(getString(R.string.sale_ends_in));
                                long diff = convertedEndDate.getTime() - currentDate.getTime();
                                CountdownDigitsTimer countDownTimer = new CountdownDigitsTimer(this, diff, 1000L, txt_days, txt_hours, txt_mins, txt_secs, lbl_days, lbl_hours, lbl_mins, lbl_secs, rootLayout, view);
                                countDownTimer.start();
                            }
                        } catch (Exception e) {

                            e.getMessage();
                        }
                    }
                    view.setOnClickListener(new AnnouncementClickListener(this, model));

                    rootLayout.addView(view);
                }
            }
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reply to a personalizer shelf request; the type extra echoes the layout's extra_details sent
     * by sendLimespotRequest. Only NewArrival, YouMayLike and Popular update a shelf, with the
     * same success, empty and failure handling as handleProductResponse; other types only run
     * checkSectionsReady. A missing type throws in the switch and the exception is swallowed,
     * skipping that check.
     */
    private void handleShelfProductResponse(Message message) {
        try {
            Bundle bundle = message.getData();
            boolean success = bundle.getBoolean("REQUEST_STATUS");
            final String type = bundle.getString(getString(R.string.type));
            switch (type) {
                case "NewArrival":
                case "YouMayLike":
                case "Popular":
                    LayoutModel layoutModel = (LayoutModel) bundle.getParcelable("layout_model");
                    String key = String.valueOf(layoutModel.getPosition());
                    HomeAdapter.ShelfViewHolder holder = sectionHolders.get(key);
                    if (success) {
                        CrashReporter.recordError(logTag + "_handleProductResponse");
                        AnalyticsLogger.log(logTag, "Name : " + layoutModel.getName());
                        AnalyticsLogger.log(logTag, "Size : " + layoutModel.getProductModel().size());
                        holder.productAdapter.updateProducts(layoutModel);
                        holder.productAdapter.notifyDataSetChanged();
                        if (layoutModel.getProductModel() != null && layoutModel.getProductModel().size() > 0) {
                            holder.progressBar.setVisibility(View.GONE);
                        } else {
                            if (layoutModel.getPosition() == nextSectionIndex)
                                nextSectionIndex++;
                            holder.shelfLayout.setVisibility(View.GONE);
                        }
                        layoutModel.setIs_request_sent(false);
                    } else {
                        layoutModel.setIs_request_sent(false);
                        layoutModel.setIs_api_request_sent(false);
                        if (layoutModel.getPosition() == nextSectionIndex)
                            nextSectionIndex++;
                        holder.shelfLayout.setVisibility(View.GONE);
                    }
            }
            checkSectionsReady(true);
        } catch (Exception e) {

        }
    }

    /**
     * Loads with the fragment's shared Picasso instance, keeping the aspect ratio at the given
     * height; ImageLoadCallback6 receives the progress bar, URL and sizes.
     */
    public void loadImage(String imageUrl, ImageView imageView, ProgressBar progressBar, int screenWidth, int avlHeight) {
        com.squareup.picasso.RequestCreator request = imageLoader.load(imageUrl);
        request.resize(0, avlHeight);
        request.into(imageView, new ImageLoadCallback6(this, progressBar, imageUrl, screenWidth, avlHeight, imageView));
    }

    /**
     * Redraws every stored shelf's product list without new requests, then runs
     * checkSectionsReady(true). Any exception is reported.
     */
    public void refreshAllAdapters() {
        try {
            for (Map.Entry<String, HomeAdapter.ShelfViewHolder> entry : sectionHolders.entrySet()) {
                HomeAdapter.ShelfViewHolder holder = entry.getValue();
                holder.productAdapter.notifyDataSetChanged();

            }
            checkSectionsReady(true);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", HomeFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * The home tab is shown again (MainMenuTypeThree): the shelves are redrawn with the cart and wish list as they are now.
     */
    public void loadData() {
        // The map is null until the first onCreateView, so calls before then do nothing.
        if (sectionHolders != null) {
            refreshAllAdapters();
        }
    }

    /*Method to ask for the products of the shelves whose request is not sent yet (all of them when refresh)*/
    void downloadRemainingProducts(boolean refresh) {
        if (layoutModels == null)
            return;
        for (LayoutModel layoutModel : layoutModels) {
            if (layoutModel.getLimit() == 0 || (!refresh && layoutModel.isIs_request_sent()))
                continue;
            switch (layoutModel.getType()) {
                case "productcollection":
                    sendCollectionRequest(layoutModel);
                    break;
                case "products":
                    sendProductIdsRequest(layoutModel);
                    break;
                case "limespot":
                    loadLimespotLayout(layoutModel);
                    break;
            }
        }
    }

    /**
     * Draws count dots with the dot at pos in the theme color and the rest in light grey. The left
     * margin is 12 raw pixels, not density-scaled. Example: count 4, pos 1 gives grey, theme,
     * grey, grey.
     */
    public void addPageIndicators(LinearLayout mLL, int count, int pos) {
        mLL.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(activity.getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.banner_circular_indicator), (int) activity.getResources().getDimension(R.dimen.banner_circular_indicator));
            params.leftMargin = 12;
            imageView.setLayoutParams(params);
            if (i == pos) {
                int color = functions.getThemeColor();

                GradientDrawable shape = new GradientDrawable();
                shape.setColor(color);
                shape.setShape(GradientDrawable.OVAL);

                imageView.setBackground(shape);
            } else {
                int defaultColor = Color.parseColor("#FFBBBBBB");

                GradientDrawable shape = new GradientDrawable();
                shape.setColor(defaultColor);
                shape.setShape(GradientDrawable.OVAL);

                imageView.setBackground(shape);

            }
            mLL.addView(imageView);
        }
    }

    /**
     * Builds one half-width column per inner layout and stacks every banner in it at half width by
     * quarter width, whatever its view type. Column height is a quarter width per banner plus the
     * label height. Example: width 1080 and three banners gives 270 times 3 = 810 plus the label
     * height. Exceptions are reported.
     */
    private void bindHorizontalLargeRow(HomeAdapter.ShelfRowViewHolder shelfRowViewHolder, LayoutModel layoutModel) {

        try {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            ArrayList<LayoutModel> layoutModels = layoutModel.getLayoutModels();

            shelfRowViewHolder.rowLayout.removeAllViews();
            shelfRowViewHolder.rowLayout.setWeightSum(2);
            for (int singleRow = 0; singleRow < layoutModels.size(); singleRow++) {
                LayoutModel layoutModelInner = layoutModels.get(singleRow);
                ArrayList<BannerModel> listItems = layoutModelInner.getList();
                LinearLayout columnLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.home_staggered_column, null);
                float columnSize = (float) (screenWidth / 4) * listItems.size();
                LinearLayout.LayoutParams columnParam = new LinearLayout.LayoutParams(screenWidth / 2,
                        (int) (columnSize + getContext().getResources().getDimension(R.dimen.home_product_label_height)));
                columnParam.weight = 1;
                columnLayout.setLayoutParams(columnParam);
                for (int j = 0; j < listItems.size(); j++) {
                    BannerModel bannerModel = listItems.get(j);
                    bannerModel.getView_type();
                    RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int width = screenWidth / 2;
                    int height = (screenWidth / 4);
                    rowParams.width = width;
                    rowParams.height = height;
                    View bannerItemView = activity.getLayoutInflater().inflate(R.layout.home_staggered_item, null);
                    ProgressBar progressBar = (ProgressBar) bannerItemView.findViewById(R.id.home_staggered_normal_ProgressBar);
                    ImageView imageView = (ImageView) bannerItemView.findViewById(R.id.home_staggered_normal_ImageView);
                    imageView.setLayoutParams(rowParams);

                    setBannerClick(imageView, bannerModel, j);
                    loadImage(bannerModel.getBanner_url(), imageView, progressBar, width, height);
                    columnLayout.addView(bannerItemView);
                }
                shelfRowViewHolder.rowLayout.addView(columnLayout);

            }


        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", HomeFragment.class.getSimpleName()).execute();
        }

    }

    /*Method to build the tabbed banner section: one tab per inner layout, with a shared pager*/
    private void bindCollectionSection(HomeAdapter.CollectionViewHolderRow sectionHolder, LayoutModel layoutModel) {
        try {
            ArrayList<LayoutModel> modelList = layoutModel.getLayoutModels();
            sectionHolder.container.removeAllViews();
            View viewPager = getLayoutInflater().inflate(R.layout.tab_banner_layout, null);
            TextView titleText = (TextView) viewPager.findViewById(R.id.tab_banner_title_textView);
            TextView subtitleTv = (TextView) viewPager.findViewById(R.id.tab_banner_selected_banner_title_textView);
            LinearLayout indicator = (LinearLayout) viewPager.findViewById(R.id.tab_banner_item_title_linearLayout);
            AutoScrollViewPager bannerSlider = (AutoScrollViewPager) viewPager.findViewById(R.id.tab_banner_item_viewPager);
            // Pager height equals the screen width, giving a square pager.
            bannerSlider.getLayoutParams().height = functions.getScreenWidth();
            ImageView previousImageView = (ImageView) viewPager.findViewById(R.id.tab_banner_item_start_imageView);
            ImageView nextImageView = (ImageView) viewPager.findViewById(R.id.tab_banner_item_end_imageView);
            previousImageView.bringToFront();
            nextImageView.bringToFront();

            titleText.setText(layoutModel.getName());

            // Maximum title width per tab: screen width divided by the tab count minus the banner
            // margin. Example: 1080 px, 3 tabs, 16 px margin gives 344.
            int startOffset = (int) (functions.getScreenWidth() / modelList.size() - getResources().getDimension(R.dimen.home_banner_margin));
            for (int i = 0; i < modelList.size(); i++) {
                LayoutModel layout = modelList.get(i);
                View banner = getLayoutInflater().inflate(R.layout.tab_banner_title_item, null);
                RelativeLayout bannerTitleLayout = (RelativeLayout) banner.findViewById(R.id.text_title_RelativeLayout);
                TextView bannerTitle = (TextView) banner.findViewById(R.id.text_title_textView);
                bannerTitle.setMaxWidth(startOffset);
                TextView indicatorTV = (TextView) banner.findViewById(R.id.text_title_selector_textView);
                bannerTitle.setText(layout.getName());
                banner.setTag(i);

                BannerClickListener2 bannerClickListener = new BannerClickListener2(this, layout, bannerSlider, indicator, indicatorTV, banner, subtitleTv);
                banner.setOnClickListener(bannerClickListener);
                if (i == 0) {
                    com.brimevia.autoscrollviewpager.view.BannerPagerAdapter bannerPagerAdapter = new BannerPageView(bannerClickListener, activity, layout, bannerItemClickListener);
                    bannerSlider.bindAdapter(bannerPagerAdapter, 0);
                    indicatorTV.setVisibility(View.VISIBLE);
                    bannerPagerAdapter.loadBanners();
                    // The pager's tag holds the index of the tab whose banners it currently shows.
                    bannerSlider.setTag(banner.getTag());
                    previousImageView.setAlpha(0.3f);
                    previousImageView.setEnabled(false);
                    subtitleTv.setText(layout.getList().get(0).getBanner_name());

                }

                indicator.addView(banner);

            }
            bannerSlider.getViewPager().addOnPageChangeListener(new TabPageChangeListener(this, bannerSlider, modelList, previousImageView, subtitleTv));

            previousImageView.setOnClickListener(new PreviousPageClickListener(this, bannerSlider));
            nextImageView.setOnClickListener(new AutoScrollNextClickListener(this, bannerSlider));

            sectionHolder.container.addView(viewPager);
        } catch (Exception ex) {
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_API_KEY", HomeFragment.class.getSimpleName()).execute();
        }
    }

    /*Method to set click listener*/
    private void setBannerClick(ImageView imageView, BannerModel model, int position) {
        imageView.setOnClickListener(new BannerClickListener3(this, model, position));
    }

    /*Method to send request to get limespot products*/
    void sendLimespotRequest(LayoutModel layout) {
        boolean shouldRequest = layout.isCache_disabled() ? true : !layout.isIs_api_request_sent();
        if (shouldRequest) {
            Bundle bundle = new Bundle();
            bundle.putString("TAG", "LIMESPOT");
            if (!TextUtils.isEmpty(layout.getExtra_details()))
                bundle.putString(getString(R.string.type), layout.getExtra_details());
            bundle.putString("ID", layout.getId());
            bundle.putParcelable("layout_model", layout);

            layout.setIs_request_sent(true);
            layout.setIs_api_request_sent(true);


            bundle.putString(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.source_screen_home));

            dispatchRequest(59, bundle);
        }
    }

    /**
     * With image info, loads a square image sized from home_page_item_height, resized, transformed
     * and center-cropped, with ImageLoadCallback8 handling the result. Without it, shows the
     * no-image drawable, hides the spinner and adds a grey background except for layout "1".
     */
    private void loadProductImage(com.squareup.picasso.Picasso picasso, ImageView imageView, ProgressBar progressBar, ImageInfo imageInfo, String layoutId) {
        if (imageInfo != null) {
            int size = (int) activity.getResources().getDimension(R.dimen.home_page_item_height);
            com.squareup.picasso.RequestCreator request = picasso.load(imageInfo.getSrc());
            request.resize(size, size);
            request.transform(new ru.truba.touchgallery.ResizeTransformation(activity.getApplicationContext(), size, size));
            request.centerCrop();
            request.into(imageView, new ImageLoadCallback8(this, progressBar, picasso, imageInfo, size, size, imageView, layoutId));
        } else {
            if (!layoutId.equals("1")) {
                imageView.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
            }
            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }
    }

    /*Product shelf adapter; the tile after the last product opens the full list*/
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final HomeFragment owner = HomeFragment.this;
        final HomeFragment fragment = HomeFragment.this;
        /**
         * Both wishlist bitmaps are decoded once per adapter and shared by all its tiles.
         */
        private Bitmap notWishlistedBitmap = null;
        private Bitmap wishlistedBitmap = null;
        private WishListClickListener wishListListener = null;
        private AddToCartListener addToCartListener = null;
        private ShareClickListener shareListener = null;
        /**
         * Extra items after the limit; a horizontal_scroll shelf built through the two-argument
         * constructor uses 1, which becomes the "more" tile.
         */
        private int rowOffset = 0;
        /**
         * Tile style: "2" selects grid tiles with corner badges and icons. Taken from the grid
         * config only for shelves whose own layout id is not "2"; otherwise it stays "1".
         */
        private String layoutId = "1";
        private boolean showPrice = true;
        private boolean showOriginalPrice = true;
        private boolean showDiscount = true;
        ArrayList<ProductModel> products;
        LayoutModel layout;
        private String productActionsJson;

        public ProductAdapter(LayoutModel layout) {
            this.products = layout.getProductModel();
            this.layout = layout;
            notWishlistedBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.wishlist_off);
            wishlistedBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.wishlist_on);
            // The shelf's position travels with every wishlist request as "adapter_position" so
            // the reply can find this shelf's holder.
            wishListListener = new WishListClickListener(layout.getPosition());
            addToCartListener = new AddToCartListener(layout, true);
            shareListener = new ShareClickListener();
            // Product actions come from a stored JSON array; an empty string means tiles show no
            // action views.
            productActionsJson = preferences.getString(getString(R.string.product_actions_home), "");
            if (AppConfig.productListingConfig != null) {
                if (!layout.getLayout_id().equals("2")) {
                    JSONObject gridConfigJsonObject = AppConfig.productListingConfig.gridConfigJsonObject;
                    if (gridConfigJsonObject != null && !gridConfigJsonObject.isNull("layout_id")) {
                        try {
                            layoutId = AppConfig.productListingConfig.gridConfigJsonObject.getString("layout_id");
                        } catch (Exception ex) {
                        }
                    }
                }
                JSONObject percentageConfigJsonObject = AppConfig.productListingConfig.percentageConfigJsonObject;
                if (percentageConfigJsonObject != null && !percentageConfigJsonObject.isNull("show")) {
                    try {
                        showDiscount = AppConfig.productListingConfig.percentageConfigJsonObject.getBoolean("show");
                    } catch (Exception ex) {
                    }
                }

                JSONObject originalPriceConfigJsonObject = AppConfig.productListingConfig.originalPriceConfigJsonObject;
                if (originalPriceConfigJsonObject != null && !originalPriceConfigJsonObject.isNull("show")) {
                    try {
                        showOriginalPrice = AppConfig.productListingConfig.originalPriceConfigJsonObject.getBoolean("show");
                    } catch (Exception ex) {
                    }
                }
                JSONObject priceConfigJsonObject = AppConfig.productListingConfig.priceConfigJsonObject;
                if (priceConfigJsonObject != null && !priceConfigJsonObject.isNull("show")) {
                    try {
                        showPrice = AppConfig.productListingConfig.priceConfigJsonObject.getBoolean("show");
                    } catch (Exception ex) {
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // Limit plus rowOffset items whenever the product list is non-empty, not the list
            // size. Example: limit 6 on a horizontal_scroll shelf gives 7 items, the last being
            // the more tile. If fewer products than the limit arrived, binding a missing position
            // throws and onBindViewHolder returns without filling that tile.
            return products != null && products.size() != 0 ? layout.getLimit() + rowOffset : 0;
        }

        @Override
        public int getItemViewType(int position) {
            /* 2: "more" tile, 1: product tile */
            return isMoreTile(position) ? 2 : 1;
        }

        /**
         * Fills a tile from the product at the same index: stock state, title, video icon, image,
         * prices and discount, then the configured action views, then the tile click. Any
         * exception in the main block returns early, leaving the tile without its click listener.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder item, final int position) {
            ProductViewHolder holder;
            ProductModel product;
            try {
                int viewType = item.getItemViewType();
                if (viewType != 1) {
                    if (viewType == 2) {
                        ((ImageViewHolder) item).moreLayout.setOnClickListener(new ProductItemClickListener2(this));
                    }
                    return;
                }
                holder = (ProductViewHolder) item;
                product = products.get(position);
                if (holder.moreButton != null) {
                    holder.moreButton.setVisibility(View.GONE);
                }
                if (product.isOutOfStock()) {
                    holder.image.setAlpha(0.5f);
                    holder.outOfStockText.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setAlpha(1f);
                    holder.outOfStockText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(product.getTitle()))
                    holder.title.setText(Html.fromHtml(product.getTitle()));
                else
                    holder.title.setText("");
                boolean hasVideo = false;
                // Tags are comma-separated; a tag with "|" that splits into exactly four parts
                // whose first part is "video" or "youtube" shows the icon. Example:
                // "youtube|a|b|c" matches; "video|x" has two parts and is ignored. The continue in
                // the switch moves to the next tag; the break after it stops at the first match.
                if (showVideo && !TextUtils.isEmpty(product.getTags())) {
                    String productTags = product.getTags();
                    String arr[] = productTags.split(",");
                    for (int j = 0; j < arr.length; j++) {
                        String singletag = arr[j];
                        if (singletag.contains("|")) {
                            String tagValues[] = singletag.split("\\|");
                            if (tagValues.length == 4) {
                                try {
                                    String type = tagValues[0];
                                    switch (type) {
                                        case "video":
                                        case "youtube":
                                            hasVideo = true;
                                            break;
                                        default:
                                            continue;
                                    }
                                    break;
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                }
                if (hasVideo)
                    holder.videoIcon.setVisibility(View.VISIBLE);
                else
                    holder.videoIcon.setVisibility(View.GONE);
                functions.setProductTitle(product, holder.title);
                if (holder.wishlistImage != null)
                    holder.wishlistImage.bringToFront();
                loadProductImage(imageLoader, holder.image, holder.progressBar, product.getImageInfo(), layout.getLayout_id());

                // Strike-through is added to whatever paint flags the view already has, so
                // rebinding keeps it set.
                holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The corner containers exist only on grid-style tiles; clearing them prevents
                // badges and icons from piling up when a recycled tile is bound again.
                if (holder.bottomLeftLayout != null) {
                    holder.bottomLeftLayout.removeAllViews();
                    holder.bottomRightLayout.removeAllViews();
                    holder.topRightLayout.removeAllViews();
                    holder.topLeftLayout.removeAllViews();
                }
                try {
                    // Prices come from the first variant only. Non-grid tiles use the discount
                    // text view; grid tiles get a badge in the corner named by the grid config's
                    // discount_percentage.position. Exceptions here are swallowed, leaving the
                    // price views as they were.
                    if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                        Variant variant = product.getVariantList().get(0);
                        float originalPrice = variant.getOriginal_price();
                        float discoundedPrice = variant.getPrice();
                        float discountPercentage = variant.getTotal_discount();
                        if (showOriginalPrice && originalPrice > 0) {
                            holder.originalPriceText.setVisibility(View.VISIBLE);
                            holder.originalPriceText.setText(functions.formatPrice(String.valueOf(originalPrice)));
                        } else {
                            holder.originalPriceText.setVisibility(View.GONE);
                        }
                        if (showPrice)
                            holder.priceText.setText(functions.formatPrice(String.valueOf(discoundedPrice)));
                        else
                            holder.priceText.setVisibility(View.GONE);
                        if (showDiscount && !layoutId.equals("2") && holder.discountText != null) {
                            if (discountPercentage > 0) {
                                String percentage = functions.formatDiscount(String.valueOf(discountPercentage));
                                holder.discountText.setVisibility(View.VISIBLE);
                                holder.discountText.setText(String.format(getString(R.string.msg_percentage_off), percentage));
                            } else {
                                // With no discount the struck-through original price is hidden
                                // too, since it would equal the price.
                                holder.originalPriceText.setVisibility(View.GONE);
                                holder.discountText.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (layoutId.equals("2")) {
                                if (discountPercentage > 0) {
                                    if (showDiscount && AppConfig.productListingConfig.gridConfigJsonObject.has("discount_percentage")) {
                                        JSONObject discountObj = AppConfig.productListingConfig.gridConfigJsonObject.getJSONObject("discount_percentage");
                                        if (discountObj.has("position")) {
                                            View bannerDiscountView = activity.getLayoutInflater().inflate(R.layout.grid_discount_badge, null);
                                            TextView discountText = (TextView) bannerDiscountView.findViewById(R.id.txt_discount_percent);
                                            String percentage = functions.formatDiscount(String.valueOf(discountPercentage));
                                            discountText.setText(String.format(getString(R.string.msg_percentage_off), percentage));
                                            String discountPosition = discountObj.getString("position");
                                            switch (discountPosition) {
                                                case "top-left":
                                                    if (holder.topLeftLayout != null)
                                                        holder.topLeftLayout.addView(bannerDiscountView);
                                                    break;
                                                case "top-right":
                                                    if (holder.topRightLayout != null)
                                                        holder.topRightLayout.addView(bannerDiscountView);
                                                    break;
                                                case "bottom-right":
                                                    if (holder.bottomRightLayout != null)
                                                        holder.bottomRightLayout.addView(bannerDiscountView);
                                                    break;
                                                case "bottom-left":
                                                    if (holder.bottomLeftLayout != null)
                                                        holder.bottomLeftLayout.addView(bannerDiscountView);
                                                    break;

                                            }
                                        }

                                    }
                                } else {
                                    // Grid tiles without a discount keep the original price's
                                    // space when original prices are shown, and drop it otherwise.
                                    if (showOriginalPrice)
                                        holder.originalPriceText.setVisibility(View.INVISIBLE);
                                    else
                                        holder.originalPriceText.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        holder.priceText.setText("");
                        holder.originalPriceText.setVisibility(View.GONE);
                        if (holder.discountText != null) {
                            holder.discountText.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception ex) {

                }

                // Each action object names a type, a layout_id and optionally a position. Actions
                // with layout_id "1" become icons for wishlist, share or add-to-cart; the last one
                // hides its divider. Any other layout_id replaces everything in the actions row
                // with a quantity stepper. Each action view is tagged with the tile position so
                // its listener can find the product.
                if (!TextUtils.isEmpty(productActionsJson)) {
                    try {
                        holder.actionsLayout.removeAllViews();
                        if (!TextUtils.isEmpty(productActionsJson)) {
                            JSONArray productActionsArray = new JSONArray(productActionsJson);
                            LayoutInflater mInflater = activity.getLayoutInflater();
                            boolean isListTypeGrid = layoutId.equals("2");
                            /* grid tiles of horizontal shelves show the actions as icons in the tile corners */
                            boolean isCircleView = false;
                            // Grid-style tiles on shelves of layout "1" or any horizontal layout
                            // place the icons in tile corners instead of the actions row.
                            if (isListTypeGrid && (layout.getLayout_id().equals("1") || layout.getLayout_id().equals("horizontal_scroll") || layout.getLayout_id().equals("horizontal_grid") || layout.getLayout_id().equals("horizontal_carousel")))
                                isCircleView = true;
                            for (int p = 0; p < productActionsArray.length(); p++) {
                                JSONObject actionObj = productActionsArray.getJSONObject(p);
                                boolean shouldAdd = false;
                                String type = actionObj.getString("type");
                                String actionLayoutId = actionObj.getString("layout_id");
                                if (actionLayoutId.equals("1")) {
                                    View actionView = mInflater.inflate(R.layout.product_item_action, null);
                                    ImageView actionImage = (ImageView) actionView.findViewById(R.id.product_action_item_imgView);

                                    if (type.equals(getString(R.string.product_action_fav))) {
                                        // The heart icon is chosen from the current session
                                        // wishlist, so it is correct again on every rebind.
                                        int position1 = session.indexOfWishListProduct(product);
                                        Bitmap actionBitmap;
                                        if (position1 != -1) {
                                            actionBitmap = wishlistedBitmap;
                                        } else {
                                            actionBitmap = notWishlistedBitmap;
                                        }
                                        if (actionBitmap != null) {
                                            actionImage.setImageBitmap(actionBitmap);
                                        } else {
                                            actionImage.setImageResource(R.drawable.ic_action_favorite);
                                        }
                                        shouldAdd = true;
                                        actionView.setOnClickListener(wishListListener);
                                    } else if (type.equals(getString(R.string.product_action_share))) {
                                        actionImage.setImageResource(R.drawable.share);
                                        shouldAdd = true;
                                        actionView.setOnClickListener(shareListener);
                                    } else if (type.equals(getString(R.string.product_action_addtocart))) {
                                        actionImage.setImageResource(R.drawable.add_to_cart);
                                        shouldAdd = true;
                                        actionView.setOnClickListener(addToCartListener);
                                    }
                                    if (productActionsArray.length() - 1 == p) {
                                        TextView actionTitle = (TextView) actionView.findViewById(R.id.product_action_item_divider);
                                        actionTitle.setVisibility(View.GONE);
                                    }
                                    actionView.setTag(position);
                                    if (shouldAdd) {

                                        if (!isCircleView)
                                            holder.actionsLayout.addView(actionView);
                                        else {
                                            TextView actionTitle = (TextView) actionView.findViewById(R.id.product_action_item_divider);
                                            actionTitle.setVisibility(View.GONE);
                                            RelativeLayout.LayoutParams iconViewParam = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.home_action_icon_size), (int) activity.getResources().getDimension(R.dimen.home_action_icon_size));
                                            iconViewParam.setMargins((int) activity.getResources().getDimension(R.dimen.home_action_icon_margin), (int) activity.getResources().getDimension(R.dimen.home_action_icon_margin), (int) activity.getResources().getDimension(R.dimen.home_action_icon_margin), (int) activity.getResources().getDimension(R.dimen.home_action_icon_margin));
                                            actionImage.setLayoutParams(iconViewParam);
                                            if (actionObj.has("position")) {
                                                String position1 = actionObj.getString("position");
                                                switch (position1) {
                                                    case "top-left":
                                                        if (holder.topLeftLayout != null)
                                                            holder.topLeftLayout.addView(actionView);
                                                        break;
                                                    case "top-right":
                                                        if (holder.topRightLayout != null)
                                                            holder.topRightLayout.addView(actionView);
                                                        break;
                                                    case "bottom-right":
                                                        if (holder.bottomRightLayout != null)
                                                            holder.bottomRightLayout.addView(actionView);
                                                        break;
                                                    case "bottom-left":
                                                        if (holder.bottomLeftLayout != null)
                                                            holder.bottomLeftLayout.addView(actionView);
                                                        break;

                                                }
                                            }
                                        }

                                    }

                                } else {
                                    /* quantity stepper */
                                    holder.actionsLayout.setVisibility(View.VISIBLE);

                                    holder.actionsLayout.removeAllViews();
                                    holder.actionsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                                    // The stepper shows the product's current cart quantity; its
                                    // plus button uses a listener with isCartAdd false and that
                                    // quantity, which sends an update request instead of a plain
                                    // add.
                                    int cartCount = session.getCartQuantity(product, 0);
                                    View productStepper = mInflater.inflate(R.layout.product_item_addtocart2, null);
                                    if (layout.getLayout_id().equalsIgnoreCase("2"))
                                        productStepper = mInflater.inflate(R.layout.product_item_addtocart, null);
                                    ImageView imagePlus = (ImageView) productStepper.findViewById(R.id.product_item_addtocart_plus);
                                    ImageView imageMinus = (ImageView) productStepper.findViewById(R.id.product_item_addtocart_minus);
                                    TextView quantityTxt = (TextView) productStepper.findViewById(R.id.product_item_addtocart_total_quantity);
                                    imagePlus.setTag(position);
                                    imageMinus.setTag(position);

                                    imagePlus.setColorFilter(ContextCompat.getColor(activity, R.color.green));
                                    imageMinus.setColorFilter(ContextCompat.getColor(activity, R.color.green));
                                    quantityTxt.setText(String.valueOf(cartCount));
                                    AddToCartListener stepperAddCartListener = new AddToCartListener(layout, false);
                                    imagePlus.setOnClickListener(stepperAddCartListener);
                                    stepperAddCartListener.setQuantity(cartCount);
                                    holder.actionsLayout.setOnClickListener(new NoOpClickListener3(this));
                                    quantityTxt.setOnClickListener(new EditQuantityClickListener(this, quantityTxt, position, cartCount));
                                    imageMinus.setOnClickListener(new RemoveCartClickListener(this, quantityTxt));
                                    holder.actionsLayout.addView(productStepper);


                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                return;
            }
            try {
                // The holder itself is stored as the tile's tag, along with the position it was
                // bound at.
                holder.tile.setOnClickListener(new ProductTileClickListener(this, product));
                holder.position = position;
                holder.tile.setTag(holder);
            } catch (Exception e) {

            }

        }

        /**
         * View type 2 builds the more tile; its height comes from item_grid_original_height,
         * reduced by 2.5 item margins for square images or raised to 1.5 times first for vertical
         * ones. Example: 300 px height and 8 px margin gives 280 square and 430 vertical. Any view
         * type other than 1 or 2 returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if (viewType != 1) {
                if (viewType != 2) {
                    return null;
                }
                int itemHeight = (int) getResources().getDimension(R.dimen.item_grid_original_height);
                int imageHeight;
                View itemView;
                if (imageConfig != null) {
                    switch (imageConfig.getImage_view_type()) {
                        case "square":
                            imageHeight = itemHeight - (int) (activity.getResources().getDimension(R.dimen.item_margin) * 2.5);
                            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_image, null);
                            break;
                        case "vertical":
                            imageHeight = (int) (itemHeight * 1.5) - (int) (activity.getResources().getDimension(R.dimen.item_margin) * 2.5);
                            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_image, null);
                            break;
                        default:
                            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_image, null);
                            imageHeight = itemHeight;
                            break;
                    }
                } else {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_image, null);
                    imageHeight = itemHeight;
                }
                return new ImageViewHolder(itemView, itemHeight, imageHeight);
            }
            int imageWidth;
            int imageHeight;
            View itemView;
            // Product tile sizes by shelf layout. Layout "1" square: width is half width minus the
            // bottom margin, height that minus 2.5 item margins; for 540, 16 and 8 this gives 524
            // by 504, and vertical gives 524 by 766. Layout "2" uses the shelf image width, square
            // or 1.5 times taller. Horizontal layouts start from item_grid_original_height. A size
            // of -1 keeps the XML size.
            switch (layout.getLayout_id()) {
                case "1": {
                    if (imageConfig != null) {
                        switch (imageConfig.getImage_view_type()) {
                            case "square": {
                                imageWidth = halfScreenWidth - (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom);
                                imageHeight = imageWidth - (int) (getResources().getDimension(R.dimen.item_margin) * 2.5);
                                itemView = layoutId.equals("2") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_list2, null)
                                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_list_square, null);
                                break;
                            }
                            case "vertical": {
                                int margin = (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom);
                                imageWidth = halfScreenWidth - margin;
                                imageHeight = (int) ((halfScreenWidth - margin) * 1.5) - (int) (getResources().getDimension(R.dimen.item_margin) * 2.5);
                                itemView = layoutId.equals("2") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_list2, null)
                                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_list_square, null);
                                break;
                            }
                            default: {
                                itemView = layoutId.equals("2") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_list2, null)
                                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_list, null);
                                imageHeight = -1;
                                imageWidth = -1;
                                break;
                            }
                        }
                    } else {
                        itemView = layoutId.equals("2") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_list2, null)
                                : LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_list, null);
                        imageHeight = -1;
                        imageWidth = -1;
                    }
                    break;
                }
                case "2": {
                    if (imageConfig != null) {
                        switch (imageConfig.getImage_view_type()) {
                            case "square":
                                imageWidth = (int) getResources().getDimension(R.dimen.home_shelf_image_width);
                                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_grid_square, null);
                                imageHeight = imageWidth;
                                break;
                            case "vertical":
                                imageWidth = (int) getResources().getDimension(R.dimen.home_shelf_image_width);
                                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_grid_square, null);
                                imageHeight = (int) (imageWidth * 1.5);
                                break;
                            default:
                                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_grid, null);
                                imageWidth = -1;
                                imageHeight = -1;
                                break;
                        }
                    } else {
                        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_grid, null);
                        imageHeight = -1;
                        imageWidth = -1;
                    }
                    break;
                }
                case "horizontal_scroll":
                case "horizontal_grid":
                case "horizontal_carousel": {
                    imageWidth = (int) getResources().getDimension(R.dimen.item_grid_original_height);
                    if (imageConfig != null) {
                        switch (imageConfig.getImage_view_type()) {
                            case "square":
                                imageHeight = imageWidth - (int) (activity.getResources().getDimension(R.dimen.item_margin) * 2.5);
                                break;
                            case "vertical":
                                imageHeight = (int) (imageWidth * 1.5) - (int) (activity.getResources().getDimension(R.dimen.item_margin) * 2.5);
                                break;
                            default:
                                imageHeight = imageWidth;
                                break;
                        }
                    } else {
                        imageHeight = imageWidth;
                    }
                    itemView = layoutId.equals("2") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_list2, null)
                            : LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_horizontal, null);
                    break;
                }
                default:
                    imageHeight = -1;
                    imageWidth = -1;
                    itemView = null;
                    break;
            }
            return new ProductViewHolder(itemView, imageWidth, imageHeight);
        }

        /* method to check whether tile need to show More*/
        public boolean isMoreTile(int position) {
            // Only position limit is the more tile; with rowOffset 0 the item count stops at
            // limit, so that position is never reached.
            return layout.getLimit() > 0 && position == layout.getLimit();
        }

        /**
         * Swaps in the layout's product list without redrawing; callers notify the adapter next.
         */
        public void updateProducts(LayoutModel layout) {
            this.products = layout.getProductModel();
        }

        public ProductAdapter(LayoutModel layout, int rowOffset) {
            this(layout);
            this.rowOffset = rowOffset;
        }

        /**
         * Click handler for add-to-cart icons (isCartAdd true) and stepper plus buttons (false).
         * The tile position comes from the clicked view's tag.
         */
        class AddToCartListener implements View.OnClickListener {
            final ProductAdapter adapter = ProductAdapter.this;
            private int quantity;
            int adapterPosition;
            private LayoutModel layout;
            boolean isCartAdd;

            public AddToCartListener(LayoutModel layoutModel, boolean isCartAdd) {
                this.adapterPosition = layoutModel.getPosition();
                this.layout = layoutModel;
                this.isCartAdd = isCartAdd;

            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            @Override
            public void onClick(final View v) {
                // A view without an integer tag is ignored; offline clicks only show a toast.
                Integer product_position = (Integer) v.getTag();
                if (product_position != null) {
                    if (networkChecker.isConnected()) {
                        if (products != null && products.size() > 0) {
                            ProductModel product = products.get(product_position);
                            CrashReporter.recordError(logTag + "product_action_LinearLayout-AddToCartClickListener-id-" + product.getProduct_id());
                            String variant = "";
                            // Builds a description from the first variant, pairing product option
                            // names with variant option names by index, for example "\nSize :
                            // M\nColor : Red".
                            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                                Variant variantData = product.getVariantList().get(0);
                                ArrayList<ProductOptions> optionList = product.getOptionList();
                                ArrayList<ProductOptions> variantList = variantData.getOptionList();
                                if (variantList != null && optionList != null && (variantList.size() > 0) && (optionList.size() > 0)) {
                                    variant = "";
                                    for (int j = 0; j < variantList.size(); j++) {
                                        variant = variant + "\n" + optionList.get(j).getName() + " : " + variantList.get(j).getName();
                                    }
                                }
                            }

                            // The stepper forces the default-title text, so a stepper tap always
                            // takes the direct cart path below.
                            if (!isCartAdd) {
                                variant = getResources().getString(R.string.default_title_value);
                            }
                            JSONObject userJson = AppConfig.userConfigJson;
                            boolean shouldShowVariantAlert = true;
                            if (userJson != null) {
                                try {
                                    // The user config decides whether options must be picked
                                    // first. "hide" never asks; "hide_single_variant" asks only
                                    // with two or more variants; "hide_listed_options" skips
                                    // asking only when every option name of the product is in
                                    // option_list, or the product has no options, and asks when
                                    // option_list is missing or empty. A missing key or any other
                                    // value asks.
                                    String variantOptionsDisplayType = userJson.getString("variant_options_display_type");
                                    switch (variantOptionsDisplayType) {
                                        case "hide":
                                            shouldShowVariantAlert = false;
                                            break;
                                        case "hide_single_variant":
                                            ArrayList<Variant> list = product.getVariantList();
                                            if (list != null && list.size() >= 2)
                                                shouldShowVariantAlert = true;
                                            else
                                                shouldShowVariantAlert = false;
                                            break;
                                        case "hide_listed_options":
                                            if (!AppConfig.userConfigJson.isNull("option_list")) {
                                                JSONArray optionListJsonArray = AppConfig.userConfigJson.getJSONArray("option_list");
                                                if (optionListJsonArray.length() > 0) {
                                                    /* the alert is skipped only when every product option is in the listed options */
                                                    boolean isExist = false;
                                                    ArrayList<ProductOptions> optionList = product.getOptionList();
                                                    if (optionList != null && optionList.size() > 0) {
                                                        for (int m = 0; m < optionList.size(); m++) {
                                                            isExist = false;
                                                            for (int n = 0; n < optionListJsonArray.length(); n++) {
                                                                if (optionListJsonArray.getString(n).equals(optionList.get(m).getName())) {
                                                                    isExist = true;
                                                                    break;
                                                                }
                                                            }
                                                            if (!isExist) {
                                                                break;
                                                            }
                                                        }
                                                    } else {
                                                        isExist = true;
                                                    }
                                                    if (isExist)
                                                        shouldShowVariantAlert = false;
                                                    else
                                                        shouldShowVariantAlert = true;
                                                } else {
                                                    shouldShowVariantAlert = true;
                                                }
                                            } else
                                                shouldShowVariantAlert = true;
                                            break;
                                        default:
                                            shouldShowVariantAlert = true;
                                            break;

                                    }

                                } catch (Exception ex) {
                                    shouldShowVariantAlert = true;
                                }

                            } else {
                                shouldShowVariantAlert = true;
                            }

                            // Direct add: one unit of the first variant. A stepper tap on a
                            // product already in the cart turns it into an update, keeping the
                            // current quantity and sending quantity plus one as ID; for quantity 2
                            // that is ID 3. With quantity 0 it stays a plain add of 1.
                            if (variant.contains(getResources().getString(R.string.default_title_value)) || !shouldShowVariantAlert) {
                                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                                progressDialog.show();

                                ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                                shoppingCartItem.setProduct(product);
                                shoppingCartItem.setQuantity(1);
                                shoppingCartItem.setVariantIndex(0);
                                shoppingCartItem.setVariant_id(product.getVariantList().get(0).getVariants_Id());

                                Bundle bundle = new Bundle();
                                bundle.putString("TAG", getString(R.string.add));

                                if (!isCartAdd) {
                                    if (quantity > 0) {
                                        shoppingCartItem.setQuantity(quantity);
                                        bundle.putString("TAG", getString(R.string.tag_update));
                                        bundle.putInt("ID", quantity + 1);
                                    }
                                }
                                bundle.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_home));
                                bundle.putParcelable(getString(R.string.cart_item), shoppingCartItem);
                                bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_home));
                                // Personalizer shelves also report their extra_details as the
                                // source.
                                if (layout != null && (layout.getType().equals("limespot") && !TextUtils.isEmpty(layout.getExtra_details())))
                                    bundle.putString("SOURCE", String.valueOf(layout.getExtra_details()));

                                bundle.putInt("adapter_position", adapterPosition);
                                bundle.putInt("product_position", product_position);

                                // The positions travel with request 9 so handleCartResponse can
                                // redraw this one tile.
                                dispatchRequest(9, bundle);
                            } else {
                                // Otherwise the option dialog is needed. Products without full
                                // details are loaded first while the loading dialog shows, and
                                // ProductDetailsCallback receives the result. The check just after
                                // opens the dialog at once only when details are already present.
                                if (!product.isAllDetailsAvailable()) {
                                    loadingDialog.show();
                                    shopBridge.loadProduct(activity, product, getString(R.string.tag_analytics_home), new ProductDetailsCallback(this, product, product_position));
                                } else {
                                    product.setIsAllDetailsAvailable(true);
                                }

                                if (product != null && product.isAllDetailsAvailable()) {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    if (product.getOptionList() != null && product.getOptionList().size() > 0) {
                                        OptionSelectionDialog optionSelectionDialog = new OptionSelectionDialog(activity, getString(R.string.tag_analytics_home), showOutOfStock, product, product_position, product_position, new CartPositionCallback(this, product_position));
                                        optionSelectionDialog.show();
                                    }
                                }
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.internet_unavailble));
                    }
                }
            }
        }

        /**
         * Shares the tapped product, found by the view's tag; errors are reported rather than
         * shown.
         */
        private class ShareClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                try {
                    int product_position = (Integer) v.getTag();
                    ProductModel product = products.get(product_position);
                    CrashReporter.recordError(logTag + "product_action_LinearLayout-ShareProductClickListener-id-" + product.getProduct_id());
                    AppUtils.INSTANCE.shareProduct(activity, product, getString(R.string.tag_analytics_home));
                } catch (Exception ex) {
                    new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_API_KEY", ShareClickListener.class.getSimpleName()).execute();
                }
            }
        }

        /**
         * Sends request 10 for the tapped product. The toast is chosen from the product's wishlist
         * state before the request is sent. The shelf position from the constructor goes with it
         * so the reply can redraw this tile.
         */
        class WishListClickListener implements View.OnClickListener {
            int position;

            public WishListClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(final View v) {
                wishPosition = (Integer) v.getTag();
                ProductModel product = products.get(wishPosition);
                CrashReporter.recordError(logTag + "product_action_LinearLayout-WishListClickListener-id-" + product.getProduct_id());
                int prodIndex = session.indexOfWishListProduct(product);
                if (prodIndex != -1) {
                    showToast(getResources().getString(R.string.remove_from_wishlist));
                } else {
                    showToast(getResources().getString(R.string.adding_to_wishlist));

                }
                Bundle bundle = new Bundle();
                bundle.putString("TAG", getString(R.string.add));
                bundle.putInt("adapter_position", position);
                bundle.putInt("product_position", wishPosition);
                bundle.putParcelable(getString(R.string.wish_list), product);
                bundle.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_home));
                dispatchRequest(10, bundle);
            }
        }

        /**
         * Holds one product tile. Shelves of layout "1" and the horizontal layouts use one set of
         * view ids plus a container layout; others use a second set. The four corner containers
         * are looked up only for grid-style tiles. A width of -1 keeps the image's XML size.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            int position;
            View tile;
            ProgressBar progressBar;
            TextView title;
            ImageView image;
            ImageView wishlistImage;
            LinearLayout selectedLayout;
            LinearLayout topLeftLayout;
            LinearLayout topRightLayout;
            LinearLayout bottomLeftLayout;
            LinearLayout bottomRightLayout;
            TextView outOfStockText;
            LinearLayout actionsLayout;
            ImageView videoIcon;
            TextView priceText;
            TextView originalPriceText;
            TextView discountText;
            Button moreButton;

            public ProductViewHolder(View view, int width, int height) {
                super(view);

                tile = view;
                progressBar = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);

                if (!ProductAdapter.this.layout.getLayout_id().equalsIgnoreCase("1") && !ProductAdapter.this.layout.getLayout_id().equals("horizontal_scroll") && !ProductAdapter.this.layout.getLayout_id().equals("horizontal_grid") && !ProductAdapter.this.layout.getLayout_id().equals("horizontal_carousel")) {
                    title = (TextView) view.findViewById(R.id.txtView_product_name);
                    image = (ImageView) view.findViewById(R.id.imgView_product_image);
                    wishlistImage = (ImageView) view.findViewById(R.id.imgView_remove_product);
                } else {
                    title = (TextView) view.findViewById(R.id.txt_product_title);
                    image = (ImageView) view.findViewById(R.id.imageview_product);
                    wishlistImage = (ImageView) view.findViewById(R.id.imageview_wish_icon);

                    selectedLayout = (LinearLayout) view.findViewById(R.id.product_grid_item_LinearLayout);
                    // Grid-style tiles in a two-column shelf get a card margin on every side.
                    if (ProductAdapter.this.layoutId.equals("2") && ProductAdapter.this.layout.getLayout_id().equalsIgnoreCase("1")) {
                        CardView cardView = (CardView) view.findViewById(R.id.product_grid_item_cardview);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins((int) activity.getResources().getDimension(R.dimen.product_tile_margin), (int) activity.getResources().getDimension(R.dimen.product_tile_margin), (int) activity.getResources().getDimension(R.dimen.product_tile_margin), (int) activity.getResources().getDimension(R.dimen.product_tile_margin));
                        cardView.setLayoutParams(params);
                    }
                    if (ProductAdapter.this.layoutId.equals("2")) {
                        topLeftLayout = (LinearLayout) view.findViewById(R.id.product_action_top_left_linearLayout);
                        topRightLayout = (LinearLayout) view.findViewById(R.id.product_action_top_right_linearLayout);
                        bottomLeftLayout = (LinearLayout) view.findViewById(R.id.product_action_bottom_left_linearLayout);
                        bottomRightLayout = (LinearLayout) view.findViewById(R.id.product_action_bottom_right_linearLayout);
                    }

                }
                outOfStockText = (TextView) view.findViewById(R.id.out_of_stock);
                actionsLayout = (LinearLayout) view.findViewById(R.id.product_action_linearLayout);
                videoIcon = (ImageView) view.findViewById(R.id.imageView_video_play);
                priceText = (TextView) view.findViewById(R.id.txt_price_discounted);
                originalPriceText = (TextView) view.findViewById(R.id.txt_price_mrp);
                discountText = (TextView) view.findViewById(R.id.txt_discount_percent);
                moreButton = (Button) view.findViewById(R.id.btn_add_to_cart);


                if (width != -1) {
                    try {
                        image.getLayoutParams().width = width;
                        image.getLayoutParams().height = height;
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // Horizontal scroll tiles get a fixed width one pixel wider than the image;
                // MeasuredHeightListener receives the tile once it has been laid out. Grid-style
                // tiles in horizontal shelves use smaller text sizes: 12, 10 and 9 sp.
                if (ProductAdapter.this.layout.getLayout_id().equals("horizontal_scroll")) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width + 1, FrameLayout.LayoutParams.MATCH_PARENT);
                    selectedLayout.setLayoutParams(params);
                    selectedLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MeasuredHeightListener(this, ProductAdapter.this));
                    if (ProductAdapter.this.layoutId.equals("2")) {
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        originalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    }
                } else if (ProductAdapter.this.layout.getLayout_id().equalsIgnoreCase("1")) {
                    if (ProductAdapter.this.layoutId.equals("2")) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        selectedLayout.setLayoutParams(params);

                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        selectedLayout.setLayoutParams(params);
                    }
                } else if (ProductAdapter.this.layout.getLayout_id().equals("horizontal_carousel") ||
                        ProductAdapter.this.layout.getLayout_id().equals("horizontal_grid")) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width + 1, FrameLayout.LayoutParams.MATCH_PARENT);
                    selectedLayout.setLayoutParams(params);
                    if (ProductAdapter.this.layoutId.equals("2")) {
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        originalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    }
                }

            }

        }

        /**
         * Holds the more tile, tinted with the register button color and sized to the shared
         * gridItemHeight, one pixel wider than the width it is given.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView moreIcon;
            RelativeLayout moreLayout;

            public ImageViewHolder(View view, int width, int height) {
                super(view);
                moreIcon = (ImageView) view.findViewById(R.id.home_viewtype_collectionproduct_arrow_imageView);
                moreIcon.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), R.color.register_button_color));
                moreLayout = (RelativeLayout) view.findViewById(R.id.product_grid_item_LinearLayout);
                /* all "more" tiles share the height of the first one */
                if (gridItemHeight < 1) {
                    gridItemHeight = height;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width + 1, gridItemHeight);
                moreLayout.setLayoutParams(params);
            }
        }
    }

    /*Adapter for the home sections*/
    public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final HomeFragment fragment = HomeFragment.this;
        private int extraCount = 0;

        @Override
        public int getItemCount() {
            return layoutModels != null && layoutModels.size() > 0 ? layoutModels.size() + extraCount : extraCount;
        }

        /**
         * Promo sections of layout "1" or "square" use type 0, the promo banner layout; other
         * promos use type 1, the collections layout. Unknown section types fall back to type 0 and
         * bind as promos.
         */
        @Override
        public int getItemViewType(int position) {
            switch (layoutModels.get(position).getType()) {


                case "announcement_promo":
                    return 6;
                case "animated_promo":
                    return 7;

                case "promo":
                    if (layoutModels.get(position).getLayout_id().equalsIgnoreCase("1"))
                        return 0;
                    else if (layoutModels.get(position).getLayout_id().equalsIgnoreCase("square"))
                        return 0;
                    else
                        return 1;
                case "banner":
                    return 2;
                case "banner_dynamic_shelf":
                    return 12;
                case "products":
                    return 4;
                case "productcollection":
                    return 3;
                case "HOME_DUMMY_SEARCH_BAR":
                    return 9;
                case "dynamic_shelf":
                    return 10;
                case "webview":
                    return 11;
                case "staggered":
                    return 5;
                case "limespot":
                    return 8;
                case "tab_banner":
                    return 13;
                default:
                    return 0;
            }
        }

        /**
         * Binds a section by view type. Each branch hides a section with limit 0, moving
         * nextSectionIndex past it when it was first, and gives the first drawn section its
         * leading margin.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final LayoutModel layoutModel = layoutModels.get(position);
            switch (holder.getItemViewType()) {

                case 0:
                case 1:
                case 7: {
                    CollectionViewHolderRow collectionHolders = (CollectionViewHolderRow) holder;
                    // A zero-limit promo is hidden; addBannerImages would find nothing to draw
                    // anyway.
                    if (layoutModel.getLimit() == 0) {
                        collectionHolders.container.setVisibility(View.GONE);
                        if (layoutModel.getPosition() == nextSectionIndex)
                            nextSectionIndex++;
                    } else {
                        // The first drawn promo gets margins on all sides for layout "2" and only
                        // a top margin for others.
                        if (position == nextSectionIndex) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collectionHolders.container.getLayoutParams();
                            if (layoutModel.getLayout_id().equalsIgnoreCase("2")) {
                                layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom),
                                        (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom),
                                        (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom),
                                        (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                            } else
                                layoutParams.setMargins(0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom), 0, 0);
                            collectionHolders.container.setLayoutParams(layoutParams);

                        }
                        // Layout "2" lays banners side by side so the weights from addBannerImages
                        // split the width.
                        if (layoutModel.getLayout_id().equalsIgnoreCase("2"))
                            collectionHolders.container.setOrientation(LinearLayout.HORIZONTAL);
                        else
                            collectionHolders.container.setOrientation(LinearLayout.VERTICAL);
                        addBannerImages(collectionHolders.container, layoutModel);
                    }

                    break;
                }
                case 6: {
                    CollectionViewHolderRow collectionHolders = (CollectionViewHolderRow) holder;
                    if (layoutModel.getLimit() == 0) {
                        collectionHolders.container.setVisibility(View.GONE);
                        if (layoutModel.getPosition() == nextSectionIndex)
                            nextSectionIndex++;

                    } else {
                        if (position == nextSectionIndex) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collectionHolders.container.getLayoutParams();
                            if (layoutModel.getLayout_id().equalsIgnoreCase("2")) {
                                layoutParams.setMargins(0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom),
                                        0, 0);
                            } else
                                layoutParams.setMargins(0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom), 0, 0);
                            collectionHolders.container.setLayoutParams(layoutParams);

                        }
                        addProductShelf(collectionHolders.container, layoutModel);
                    }
                    break;
                }
                // Tab banners are bound even when the limit is 0; only the index moves past them.
                case 13: {
                    CollectionViewHolderRow collectionHolders = (CollectionViewHolderRow) holder;
                    if (layoutModel.getLimit() == 0) {
                        if (layoutModel.getPosition() == nextSectionIndex)
                            nextSectionIndex++;
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collectionHolders.container.getLayoutParams();
                        if (position == nextSectionIndex) {
                            layoutParams.setMargins(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                        } else {
                            layoutParams.setMargins(0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom), 0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                        }
                    }
                    bindCollectionSection(collectionHolders, layoutModel);

                    break;
                }
                case 10: {
                    CollectionViewHolderRow collectionHolders = (CollectionViewHolderRow) holder;
                    if (layoutModel.getLimit() == 0) {
                        collectionHolders.container.setVisibility(View.GONE);
                        if (layoutModel.getPosition() == nextSectionIndex)
                            nextSectionIndex++;
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collectionHolders.container.getLayoutParams();
                        if (position == nextSectionIndex)
                            layoutParams.setMargins(0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom), 0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                        else
                            layoutParams.setMargins(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                        collectionHolders.container.setLayoutParams(layoutParams);
                        collectionHolders.container.setOrientation(LinearLayout.VERTICAL);
                        collectionHolders.container.removeAllViews();

                        // Dynamic shelves are drawn by addShelfLayout in collection mode, so a
                        // leaf adds its images straight into this vertical container.
                        addShelfLayout(collectionHolders.container, layoutModel, true);
                    }
                    break;
                }
                case 12:
                case 2: {


                    final BannerViewHolder bannerHolder = (BannerViewHolder) holder;
                    // This holder is never recycled, so each pager, its adapter and its page
                    // listener stay tied to one section.
                    bannerHolder.setIsRecyclable(false);
                    if (layoutModel.getLimit() == 0) {
                        bannerHolder.viewPager.setVisibility(View.GONE);
                        bannerHolder.indicatorLayout.setVisibility(View.GONE);
                        if (layoutModel.getPosition() == nextSectionIndex)
                            nextSectionIndex += 1;
                    } else {
                        // Pager heights: dynamic banner shelves use an eighth of the width times
                        // the shelf multiplier, "square" the full width, others half the width.
                        // Example for a 540 half width with multiplier 3: 135 times 3 = 405.
                        if (layoutModel.getType().equals("banner_dynamic_shelf")) {
                            int screenWidth = halfScreenWidth;
                            screenWidth = screenWidth / 4;
                            int avlHeight = screenWidth;
                            if (layoutModel.getLimit() > 0) {
                                avlHeight = avlHeight * layoutModel.getShelf_multiplier();
                            }
                            bannerHolder.viewPager.getLayoutParams().height = avlHeight;
                        } else if (layoutModel.getLayout_id().equalsIgnoreCase("square")) {
                            int screenWidth = getResources().getDisplayMetrics().widthPixels;
                            bannerHolder.viewPager.getLayoutParams().height = screenWidth;
                        } else {
                            bannerHolder.viewPager.getLayoutParams().height = halfScreenWidth;
                        }


                        if (!TextUtils.isEmpty(layoutModel.getExtra_details())) {
                            try {
                                JSONObject jsonObject = new JSONObject(layoutModel.getExtra_details());
                                if (!jsonObject.isNull("indicator_position")) {
                                    String indicator_position = jsonObject.getString("indicator_position");

                                    switch (indicator_position) {
                                        // "bottom_overlap" moves the dots over the pager: they are
                                        // aligned to the pager's bottom, centered, and lifted by
                                        // the label height.
                                        case "bottom_overlap":
                                            /* indicators are drawn over the bottom of the pager */
                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            params.setMargins(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                                            bannerHolder.indicatorContainer.setLayoutParams(params);
                                            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            params1.removeRule(RelativeLayout.BELOW);
                                            params1.bottomMargin = (int) activity.getResources().getDimension(R.dimen.home_label_height);
                                            params1.addRule(RelativeLayout.ALIGN_BOTTOM, bannerHolder.viewPager.getId());
                                            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                            bannerHolder.indicatorLayout.setLayoutParams(params1);
                                            break;
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }


                        // The timer is given in seconds and passed on in milliseconds: "5" gives
                        // 5000. A missing or invalid value gives 0.
                        int sliderTimerValue = 0;
                        if (!TextUtils.isEmpty(layoutModel.getTimer())) {
                            try {
                                sliderTimerValue = Integer.parseInt(layoutModel.getTimer());
                            } catch (Exception ex) {
                                ex.getMessage();
                                sliderTimerValue = 0;
                            }

                        }
                        com.brimevia.autoscrollviewpager.view.BannerPagerAdapter bannerPagerAdapter = new BannerPageView2(this, activity, layoutModel, bannerItemClickListener);
                        bannerHolder.viewPager.bindAdapter(bannerPagerAdapter, sliderTimerValue * 1000);
                        bannerPagerAdapter.loadBanners();
                        if (layoutModel.getLimit() > 0) {

                            // One dot per banner up to the limit, with the first selected;
                            // PageChangeListener receives the holder to move the selection.
                            addPageIndicators(bannerHolder.indicatorLayout, layoutModel.getLimit(), 0);
                        }

                        bannerPagerAdapter.pager.addOnPageChangeListener(new PageChangeListener(this, bannerHolder, layoutModel));
                    }
                    bannerHolder.rootView.setTag(bannerHolder);
                    break;
                }
                // Collection shelves (type 3) and personalizer shelves (type 8) share this branch.
                // A cache-disabled shelf drops its products before binding, so the spinner shows
                // until fresh products arrive.
                case 3:
                case 8: {
                    final ShelfViewHolder shelfViewHolder = (ShelfViewHolder) holder;
                    if (layoutModel.getLimit() == 0) {
                        shelfViewHolder.shelfLayout.setVisibility(View.GONE);
                        if (layoutModel.getPosition() == nextSectionIndex)
                            nextSectionIndex++;
                    } else {
                        shelfViewHolder.titleText.setText(layoutModel.getName());
                        if (position == nextSectionIndex) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shelfViewHolder.shelfLayout.getLayoutParams();
                            int homePadding = (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom);
                            layoutParams.setMargins(homePadding, homePadding, homePadding, homePadding);
                            shelfViewHolder.shelfLayout.setLayoutParams(layoutParams);

                        }
                        shelfViewHolder.moreLayout.setOnClickListener(new ProductItemClickListener(this, layoutModel, holder));
                        if (layoutModel.isCache_disabled())
                            layoutModel.setProductModel(null);
                        switch (layoutModel.getLayout_id()) {
                            case "1": {
                                final ProductAdapter productAdapter = new ProductAdapter(layoutModel);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                shelfViewHolder.productsRecyclerView.setLayoutManager(gridLayoutManager);
                                shelfViewHolder.productsRecyclerView.setHasFixedSize(true);
                                shelfViewHolder.productsRecyclerView.setAdapter(productAdapter);
                                shelfViewHolder.carouselView.setVisibility(View.GONE);
                                shelfViewHolder.productsRecyclerView.setVisibility(View.VISIBLE);
                                shelfViewHolder.saleText.setVisibility(View.GONE);
                                shelfViewHolder.moreAboutText.setVisibility(View.VISIBLE);
                                shelfViewHolder.moreLayout.setVisibility(View.VISIBLE);
                                shelfViewHolder.titleText.setTypeface(shelfViewHolder.titleText.getTypeface(), Typeface.NORMAL);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                shelfViewHolder.productsRecyclerView.setLayoutParams(params);
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params1.setMargins((int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom), 0, (int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom), (int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                                shelfViewHolder.shelfLayout.setLayoutParams(params1);

                                shelfViewHolder.productAdapter = productAdapter;

                                // The holder is stored under its adapter position, where the reply
                                // handlers will look for it.
                                sectionHolders.put(String.valueOf(position), shelfViewHolder);

                                break;
                            }
                            case "2": {
                                shelfViewHolder.carouselView.setVisibility(View.GONE);
                                shelfViewHolder.productsRecyclerView.setVisibility(View.VISIBLE);
                                final ProductAdapter productAdapter = new ProductAdapter(layoutModel);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                                shelfViewHolder.productsRecyclerView.setLayoutManager(gridLayoutManager);
                                shelfViewHolder.productsRecyclerView.setHasFixedSize(true);
                                shelfViewHolder.saleText.setVisibility(View.GONE);
                                shelfViewHolder.productsRecyclerView.setAdapter(productAdapter);
                                shelfViewHolder.productAdapter = productAdapter;
                                shelfViewHolder.titleText.setTypeface(shelfViewHolder.titleText.getTypeface(), Typeface.NORMAL);
                                sectionHolders.put(String.valueOf(position), shelfViewHolder);
                                break;
                            }
                            case "horizontal_carousel": {
                                final ProductAdapter productAdapter = new ProductAdapter(layoutModel);
                                shelfViewHolder.productsRecyclerView.setVisibility(View.GONE);
                                shelfViewHolder.carouselView.setVisibility(View.VISIBLE);
                                shelfViewHolder.saleText.setVisibility(View.VISIBLE);
                                shelfViewHolder.titleText.setTypeface(shelfViewHolder.titleText.getTypeface(), Typeface.BOLD);
                                shelfViewHolder.carouselView.setOrientation(com.yarolegovich.discretescrollview.DSVOrientation.HORIZONTAL);
                                shelfViewHolder.carouselView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                                shelfViewHolder.carouselView.setAdapter(productAdapter);
                                shelfViewHolder.carouselView.setItemTransitionTimeMillis(150);
                                com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder transformerBuilder = new com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder();
                                transformerBuilder.setMinScale(0.8f);
                                shelfViewHolder.carouselView.setItemTransformer(transformerBuilder.build());
                                shelfViewHolder.carouselView.scrollToPosition(layoutModel.getSelected_postion());
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins((int) activity.getResources().getDimension(R.dimen.layout_margin_start), 0, (int) activity.getResources().getDimension(R.dimen.home_item_spacing), (int) activity.getResources().getDimension(R.dimen.layout_margin_start));
                                shelfViewHolder.productsRecyclerView.setLayoutParams(params);

                                shelfViewHolder.productAdapter = productAdapter;
                                shelfViewHolder.moreAboutText.setVisibility(View.GONE);
                                shelfViewHolder.moreLayout.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                                shelfViewHolder.shelfLayout.setLayoutParams(params1);
                                shelfViewHolder.shelfLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_color));

                                shelfViewHolder.titleLayout.setOnClickListener(new ProductItemTapListener(this, layoutModel, holder));

                                sectionHolders.put(String.valueOf(position), shelfViewHolder);
                                break;
                            }
                            case "horizontal_grid": {
                                shelfViewHolder.carouselView.setVisibility(View.GONE);
                                shelfViewHolder.productsRecyclerView.setVisibility(View.VISIBLE);
                                final ProductAdapter productAdapter = new ProductAdapter(layoutModel);
                                int rowCount = 1;
                                if (layoutModel.getRowCount() > 1)
                                    rowCount = layoutModel.getRowCount();
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, rowCount, LinearLayoutManager.HORIZONTAL, false);
                                shelfViewHolder.productsRecyclerView.setLayoutManager(gridLayoutManager);
                                shelfViewHolder.productsRecyclerView.setHasFixedSize(true);
                                shelfViewHolder.productsRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                                shelfViewHolder.productsRecyclerView.setAdapter(productAdapter);
                                shelfViewHolder.saleText.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins((int) activity.getResources().getDimension(R.dimen.layout_margin_start), 0, (int) activity.getResources().getDimension(R.dimen.home_item_spacing), (int) activity.getResources().getDimension(R.dimen.layout_margin_start));
                                shelfViewHolder.productsRecyclerView.setLayoutParams(params);
                                shelfViewHolder.titleText.setTypeface(shelfViewHolder.titleText.getTypeface(), Typeface.BOLD);
                                shelfViewHolder.productAdapter = productAdapter;
                                shelfViewHolder.moreAboutText.setVisibility(View.GONE);
                                shelfViewHolder.moreLayout.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                                shelfViewHolder.shelfLayout.setLayoutParams(params1);
                                shelfViewHolder.shelfLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_color));

                                shelfViewHolder.titleLayout.setOnClickListener(new LayoutClickListener(this, layoutModel, holder));
                                sectionHolders.put(String.valueOf(position), shelfViewHolder);
                                break;
                            }
                            case "horizontal_scroll": {

                                shelfViewHolder.carouselView.setVisibility(View.GONE);
                                shelfViewHolder.productsRecyclerView.setVisibility(View.VISIBLE);
                                // Only this horizontal scroll shelf gets the extra more tile after
                                // its products.
                                final ProductAdapter productAdapter = new ProductAdapter(layoutModel, 1);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                                shelfViewHolder.productsRecyclerView.setLayoutManager(linearLayoutManager);
                                shelfViewHolder.productsRecyclerView.setHasFixedSize(true);
                                shelfViewHolder.productsRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                                shelfViewHolder.productsRecyclerView.setAdapter(productAdapter);

                                shelfViewHolder.titleText.setTypeface(shelfViewHolder.titleText.getTypeface(), Typeface.NORMAL);
                                shelfViewHolder.saleText.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins((int) activity.getResources().getDimension(R.dimen.layout_margin_start), 0, (int) activity.getResources().getDimension(R.dimen.home_item_spacing), (int) activity.getResources().getDimension(R.dimen.layout_margin_start));
                                shelfViewHolder.productsRecyclerView.setLayoutParams(params);
                                shelfViewHolder.productAdapter = productAdapter;
                                shelfViewHolder.moreAboutText.setVisibility(View.GONE);
                                shelfViewHolder.moreLayout.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                                shelfViewHolder.shelfLayout.setLayoutParams(params1);
                                shelfViewHolder.shelfLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_color));
                                sectionHolders.put(String.valueOf(position), shelfViewHolder);

                            }
                            break;

                        }
                        // An empty list keeps the spinner; a null list shows the spinner only for
                        // cache-disabled shelves.
                        if (layoutModel.getProductModel() != null) {
                            if (layoutModel.getProductModel().size() == 0) {
                                shelfViewHolder.progressBar.setVisibility(View.VISIBLE);
                            } else {
                                shelfViewHolder.progressBar.setVisibility(View.GONE);
                                shelfViewHolder.shelfLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (layoutModel.isCache_disabled()) {
                                shelfViewHolder.progressBar.setVisibility(View.VISIBLE);
                                shelfViewHolder.shelfLayout.setVisibility(View.VISIBLE);
                            }

                        }
                        // Personalizer shelves go through loadLimespotLayout, which may queue them
                        // while the key is refreshed; collection shelves send their request
                        // directly.
                        if (holder.getItemViewType() == 8) {
                            loadLimespotLayout(layoutModel);
                        } else
                            sendCollectionRequest(layoutModel);
                    }
                    break;
                }
                // Shelves built from product ids: same layouts as above, but without the more
                // link, and they always request through sendProductIdsRequest.
                case 4: {
                    final ShelfViewHolder shelfViewHolder = (ShelfViewHolder) holder;
                    if (layoutModel.getLimit() == 0) {
                        shelfViewHolder.shelfLayout.setVisibility(View.GONE);
                        if (layoutModel.getPosition() == nextSectionIndex)
                            nextSectionIndex++;
                    } else {

                        if (position == nextSectionIndex) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shelfViewHolder.shelfLayout.getLayoutParams();
                            int homePadding = (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom);
                            layoutParams.setMargins(homePadding, homePadding, homePadding, homePadding);
                            shelfViewHolder.shelfLayout.setLayoutParams(layoutParams);
                        }
                        shelfViewHolder.titleText.setText(layoutModel.getName());
                        shelfViewHolder.moreLayout.setVisibility(View.GONE);
                        final ProductAdapter productAdapter = new ProductAdapter(layoutModel);
                        switch (layoutModel.getLayout_id()) {
                            case "1": {
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                shelfViewHolder.productsRecyclerView.setLayoutManager(gridLayoutManager);
                                shelfViewHolder.productsRecyclerView.setHasFixedSize(true);
                                shelfViewHolder.carouselView.setVisibility(View.GONE);
                                shelfViewHolder.productsRecyclerView.setVisibility(View.VISIBLE);
                                shelfViewHolder.saleText.setVisibility(View.GONE);
                                shelfViewHolder.moreAboutText.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                shelfViewHolder.productsRecyclerView.setLayoutParams(params);
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params1.setMargins((int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom), 0, (int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom), (int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                                shelfViewHolder.shelfLayout.setLayoutParams(params1);
                                layoutModel.setIs_item_decorated(true);
                                shelfViewHolder.productsRecyclerView.setAdapter(productAdapter);
                                shelfViewHolder.productAdapter = productAdapter;
                                sectionHolders.put(String.valueOf(position), shelfViewHolder);
                                break;
                            }
                            case "2": {
                                shelfViewHolder.carouselView.setVisibility(View.GONE);
                                shelfViewHolder.productsRecyclerView.setVisibility(View.VISIBLE);
                                shelfViewHolder.saleText.setVisibility(View.GONE);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                                shelfViewHolder.productsRecyclerView.setLayoutManager(gridLayoutManager);
                                shelfViewHolder.productsRecyclerView.setHasFixedSize(true);
                                layoutModel.setIs_item_decorated(true);
                                shelfViewHolder.productsRecyclerView.setAdapter(productAdapter);
                                shelfViewHolder.productAdapter = productAdapter;
                                sectionHolders.put(String.valueOf(position), shelfViewHolder);
                                break;
                            }
                            case "horizontal_carousel": {
                                final ProductAdapter carouselAdapter = new ProductAdapter(layoutModel);
                                shelfViewHolder.productsRecyclerView.setVisibility(View.GONE);
                                shelfViewHolder.carouselView.setVisibility(View.VISIBLE);
                                shelfViewHolder.saleText.setVisibility(View.GONE);
                                shelfViewHolder.carouselView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                                shelfViewHolder.titleText.setTypeface(shelfViewHolder.titleText.getTypeface(), Typeface.BOLD);
                                shelfViewHolder.carouselView.setOrientation(com.yarolegovich.discretescrollview.DSVOrientation.HORIZONTAL);
                                shelfViewHolder.carouselView.setAdapter(carouselAdapter);
                                shelfViewHolder.carouselView.setItemTransitionTimeMillis(150);
                                com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder transformerBuilder = new com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder();
                                transformerBuilder.setMinScale(0.8f);
                                shelfViewHolder.carouselView.setItemTransformer(transformerBuilder.build());

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins((int) activity.getResources().getDimension(R.dimen.layout_margin_start), 0, (int) activity.getResources().getDimension(R.dimen.home_item_spacing), (int) activity.getResources().getDimension(R.dimen.layout_margin_start));
                                shelfViewHolder.productsRecyclerView.setLayoutParams(params);

                                shelfViewHolder.productAdapter = carouselAdapter;
                                shelfViewHolder.moreAboutText.setVisibility(View.GONE);
                                shelfViewHolder.moreLayout.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                                shelfViewHolder.shelfLayout.setLayoutParams(params1);
                                shelfViewHolder.shelfLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_color));

                                sectionHolders.put(String.valueOf(position), shelfViewHolder);

                                break;

                            }
                            case "horizontal_grid": {
                                shelfViewHolder.carouselView.setVisibility(View.GONE);
                                shelfViewHolder.productsRecyclerView.setVisibility(View.VISIBLE);
                                final ProductAdapter gridAdapter = new ProductAdapter(layoutModel);
                                int rowCount = 1;
                                if (layoutModel.getRowCount() > 1)
                                    rowCount = layoutModel.getRowCount();
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, rowCount, LinearLayoutManager.HORIZONTAL, false);
                                shelfViewHolder.productsRecyclerView.setLayoutManager(gridLayoutManager);
                                shelfViewHolder.productsRecyclerView.setHasFixedSize(true);
                                shelfViewHolder.productsRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                                shelfViewHolder.productsRecyclerView.setAdapter(gridAdapter);
                                shelfViewHolder.saleText.setVisibility(View.GONE);

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins((int) activity.getResources().getDimension(R.dimen.layout_margin_start), 0, (int) activity.getResources().getDimension(R.dimen.home_item_spacing), (int) activity.getResources().getDimension(R.dimen.layout_margin_start));
                                shelfViewHolder.productsRecyclerView.setLayoutParams(params);

                                shelfViewHolder.titleText.setTypeface(shelfViewHolder.titleText.getTypeface(), Typeface.BOLD);
                                shelfViewHolder.productAdapter = gridAdapter;
                                shelfViewHolder.moreAboutText.setVisibility(View.GONE);
                                shelfViewHolder.moreLayout.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                                shelfViewHolder.shelfLayout.setLayoutParams(params1);
                                shelfViewHolder.shelfLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_color));

                                sectionHolders.put(String.valueOf(position), shelfViewHolder);
                                break;
                            }
                            case "horizontal_scroll": {
                                shelfViewHolder.carouselView.setVisibility(View.GONE);
                                shelfViewHolder.productsRecyclerView.setVisibility(View.VISIBLE);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                                shelfViewHolder.productsRecyclerView.setLayoutManager(linearLayoutManager);
                                shelfViewHolder.productsRecyclerView.setHasFixedSize(true);
                                shelfViewHolder.productsRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                                shelfViewHolder.saleText.setVisibility(View.GONE);
                                layoutModel.setIs_item_decorated(true);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins((int) activity.getResources().getDimension(R.dimen.layout_margin_start), 0, (int) activity.getResources().getDimension(R.dimen.home_item_spacing), (int) activity.getResources().getDimension(R.dimen.layout_margin_start));
                                shelfViewHolder.productsRecyclerView.setLayoutParams(params);
                                shelfViewHolder.productsRecyclerView.setAdapter(productAdapter);
                                shelfViewHolder.productAdapter = productAdapter;
                                shelfViewHolder.moreAboutText.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                                shelfViewHolder.shelfLayout.setLayoutParams(params1);
                                shelfViewHolder.shelfLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_color));
                                sectionHolders.put(String.valueOf(position), shelfViewHolder);
                                break;

                            }

                        }

                        if (layoutModel.getProductModel() != null) {
                            if (layoutModel.getProductModel().size() == 0) {
                                shelfViewHolder.progressBar.setVisibility(View.VISIBLE);
                            } else {
                                shelfViewHolder.progressBar.setVisibility(View.GONE);
                                shelfViewHolder.shelfLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        sendProductIdsRequest(layoutModel);
                    }

                    break;
                }
                case 5: {
                    final ShelfRowViewHolder shelfRowViewHolder = (ShelfRowViewHolder) holder;
                    if (layoutModel.getLimit() == 0 && layoutModel.getPosition() == nextSectionIndex) {
                        nextSectionIndex++;
                    }

                    // "horizantal_large", spelled as the config sends it, stacks banners in
                    // columns; any other layout id builds the mosaic.
                    if (layoutModel.getLayout_id().equals("horizantal_large")) {
                        bindHorizontalLargeRow(shelfRowViewHolder, layoutModel);
                    } else {
                        bindMosaicRow(shelfRowViewHolder, layoutModel);
                    }

                    break;
                }
                // Web-view sections rebuild their container on every bind, so a rebind adds a
                // fresh WebView and reloads the page.
                case 11: {

                    try {
                        CollectionViewHolderRow webViewHolder = (CollectionViewHolderRow) holder;
                        if (layoutModel.getLimit() == 0) {
                            webViewHolder.container.setVisibility(View.GONE);
                            if (layoutModel.getPosition() == nextSectionIndex)
                                nextSectionIndex++;
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewHolder.container.getLayoutParams();
                            if (position == nextSectionIndex) {
                                layoutParams.setMargins(0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom), 0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom));

                            } else
                                layoutParams.setMargins(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                            webViewHolder.container.setLayoutParams(layoutParams);
                            webViewHolder.container.setOrientation(LinearLayout.VERTICAL);
                            webViewHolder.container.removeAllViews();

                            addWebViewSection(webViewHolder.container, layoutModel, false);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    break;

                }
                default:
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Several view types share the promo banner layout; each holder finds its container by
            // the same id. Type 9 is a placeholder with no bound content, and unknown types return
            // null.
            switch (viewType) {

                case 0: {
                    View promobanner = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_viewtype_promobanner, null);
                    return new CollectionViewHolderRow(promobanner);
                }
                case 1: {
                    View promobanner = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_viewtype_collections, null);
                    return new CollectionViewHolderRow(promobanner);
                }
                case 2:
                case 12: {
                    View banner = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_viewtype_banner, null);
                    return new BannerViewHolder(banner);
                }
                case 3:
                case 4:
                case 8: {
                    View shelfView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_viewtype_shelf, null);
                    return new ShelfViewHolder(shelfView);

                }
                case 5: {
                    View shelfView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_shelf_row, null);
                    return new ShelfRowViewHolder(shelfView);

                }
                case 6: {// AnnouncementPromoBanner
                    View promobanner = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_viewtype_promobanner, null);
                    return new CollectionViewHolderRow(promobanner);
                }
                case 7: {
                    View promobanner = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_viewtype_promobanner, null);
                    return new CollectionViewHolderRow(promobanner);
                }
                case 9: {
                    View dummySearchView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_search_bar_item, null);
                    return new SearchBarViewHolder(dummySearchView);
                }
                case 10: {
                    View shelfCollection = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_viewtype_promobanner, null);
                    return new CollectionViewHolderRow(shelfCollection);
                }
                case 11: {
                    View shelfCollection = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_viewtype_promobanner, null);
                    return new CollectionViewHolderRow(shelfCollection);
                }
                case 13: {
                    View tabtype = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_viewtype_promobanner, null);
                    return new CollectionViewHolderRow(tabtype);
                }
                default:
                    return null;
            }
        }

        public class ShelfViewHolder extends RecyclerView.ViewHolder {
            ProductAdapter productAdapter;
            RecyclerView productsRecyclerView;
            DiscreteScrollView carouselView;
            TextView titleText;
            TextView saleText;
            RelativeLayout moreLayout;
            RelativeLayout titleLayout;
            ProgressBar progressBar;
            RelativeLayout shelfLayout;
            ImageView moreIcon;
            TextView moreAboutText;

            public ShelfViewHolder(View view) {
                super(view);
                productsRecyclerView = (RecyclerView) view.findViewById(R.id.home_viewtype_collectionproduct_recylerview);
                carouselView = (DiscreteScrollView) view.findViewById(R.id.home_viewtype_collectionproduct_center_zoom_recylerview);
                titleText = (TextView) view.findViewById(R.id.home_viewtype_collectionproduct_title_text);
                saleText = (TextView) view.findViewById(R.id.home_viewtype_collectionproduct_view_all_text);
                moreLayout = (RelativeLayout) view.findViewById(R.id.thome_viewtype_collectionproduct_viewmore_RelativeLayout);
                titleLayout = (RelativeLayout) view.findViewById(R.id.home_viewtype_collectionproduct_title_relativelayout);
                progressBar = (ProgressBar) view.findViewById(R.id.home_viewtype_collectionproduct_pb);
                shelfLayout = (RelativeLayout) view.findViewById(R.id.home_viewtype_collectionproduct_relativelayout);
                moreIcon = (ImageView) view.findViewById(R.id.home_viewtype_collectionproduct_arrow_imageView);
                // The more arrow is tinted from resources once, when the holder is created.
                moreIcon.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), R.color.register_button_color));
                moreAboutText = (TextView) view.findViewById(R.id.view_top_seperator);
                // Not every shelf layout has this view; when it is missing the exception is
                // swallowed and the layout is used as inflated.
                try {
                    ((RelativeLayout) view.findViewById(R.id.home_content_view))
                            .setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                } catch (Exception ex) {

                }
            }

        }

        public class ShelfRowViewHolder extends RecyclerView.ViewHolder {
            LinearLayout rowLayout;

            public ShelfRowViewHolder(View view) {
                super(view);
                rowLayout = (LinearLayout) view.findViewById(R.id.home_staggered_view_horizontal_LinearLayout);
            }

        }

        public class SearchBarViewHolder extends RecyclerView.ViewHolder {
            public SearchBarViewHolder(View view) {
                super(view);
            }
        }

        public class CollectionViewHolderRow extends RecyclerView.ViewHolder {
            LinearLayout container;

            public CollectionViewHolderRow(View view) {
                super(view);
                container = (LinearLayout) view.findViewById(R.id.home_screen_collections_LinearLayout);
            }


        }

        public class BannerViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            AutoScrollViewPager viewPager;
            RelativeLayout indicatorContainer;
            LinearLayout indicatorLayout;

            public BannerViewHolder(View view) {
                super(view);
                rootView = view;
                viewPager = (AutoScrollViewPager) view.findViewById(R.id.pager);
                indicatorContainer = (RelativeLayout) view.findViewById(R.id.banner_main_relative_layout);
                indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator);
            }
        }
    }

    /**
     * Reply to request 9. The progress dialog is dismissed first. Replies without TAG are ignored.
     * For add, update and delete, success refreshes the host through onRefresh and redraws only
     * the one tile named by the position extras; an add also shows any message sent under the add
     * key, and a failed update shows its message. Exceptions are reported.
     */
    private void handleCartResponse(Message msg) {
        try {
            if (progressDialog != null || progressDialog.isShowing())
                progressDialog.dismiss();
            Bundle bundle = msg.getData();
            boolean success = bundle.getBoolean("REQUEST_STATUS");

            if (!bundle.containsKey("TAG")) {
                return;
            }
            String request_type = bundle.getString("TAG");
            if (request_type.equalsIgnoreCase(getString(R.string.add))) {
                if (success) {
                    try {
                        navigationListener.onRefresh();
                        String key = String.valueOf(bundle.getInt("adapter_position"));
                        HomeAdapter.ShelfViewHolder cartHolder = sectionHolders.get(key);
                        cartHolder.productAdapter.notifyItemChanged(bundle.getInt("product_position"));
                    } catch (Exception ignored) {

                    }
                }
                if (bundle.containsKey(getString(R.string.add)))
                    showToast(bundle.getString(getString(R.string.add)));
                if (bundle.containsKey("REQUEST_STATUS"))
                    bundle.getBoolean("REQUEST_STATUS");
            } else if (request_type.equalsIgnoreCase(getString(R.string.tag_update))) {

                if (success) {
                    navigationListener.onRefresh();
                    String key = String.valueOf(bundle.getInt("adapter_position"));
                    HomeAdapter.ShelfViewHolder cartHolder = sectionHolders.get(key);
                    cartHolder.productAdapter.notifyItemChanged(bundle.getInt("product_position"));
                } else {
                    if (bundle.containsKey(getString(R.string.tag_update)))
                        showToast(bundle.getString(getString(R.string.tag_update)));
                }
            } else if (request_type.equalsIgnoreCase(getString(R.string.delete))) {
                if (success) {
                    navigationListener.onRefresh();
                    String key = String.valueOf(bundle.getInt("adapter_position"));
                    HomeAdapter.ShelfViewHolder cartHolder = sectionHolders.get(key);
                    cartHolder.productAdapter.notifyItemChanged(bundle.getInt("product_position"));
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", HomeFragment.class.getSimpleName()).execute();
        }
    }

    /*Checks whether every section has finished loading (or has nothing to load)*/
    private void checkSectionsReady(boolean shouldUpdate) {
        if (layoutModels != null) {
            int size = layoutModels.size();
            int readySections = 0;
            for (int i = 0; i < size; i++) {
                LayoutModel layoutModel = layoutModels.get(i);
                if (layoutModel.getType().equalsIgnoreCase("HOME_DUMMY_SEARCH_BAR")) {
                    readySections++;
                } else {
                    if (layoutModel.getType().equalsIgnoreCase("banner") || layoutModel.getType().equalsIgnoreCase("promo") || layoutModel.getType().equalsIgnoreCase("announcement_promo") ||
                            layoutModel.getType().equalsIgnoreCase("staggered") || layoutModel.getType().equalsIgnoreCase("dynamic_shelf")) {
                        if (layoutModel.getLimit() == 0) {

                            readySections++;
                        }
                    } else if (layoutModel.getLimit() == 0) {

                        readySections++;
                    } else {

                        if (shouldUpdate) {
                            if ((layoutModel.getProductModel() == null && !layoutModel.isIs_request_sent()) || (layoutModel.getProductModel().size() == 0 && !layoutModel.isIs_request_sent()))
                                readySections++;
                        }
                    }
                }
            }
            if (readySections == size) {

                updateCache("caching", "home_arrangement" + appFeatureId, "");
                updateLayouts(null);


            }
        }
    }

    /**
     * Request 2 is dropped while the cart is disabled. Requests made while the fragment has no
     * activity are dropped silently; the host must be a BaseActivity.
     */
    public void dispatchRequest(int requestId, Bundle bundle) {
        if (requestId == 2 && isCartDisabled) {
            return;
        }
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendMessageTo(requestId, bundle, messenger);

        }
    }

    @SuppressLint("HandlerLeak")
    private class HomeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            /* 9: add to cart, 10: wishlist, 55: collection products, 59: Limespot products */
            switch (msg.what) {
                case 9: {
                    handleCartResponse(msg);
                    break;
                }
                case 10: {
                    handleWishListResponse(msg);
                    break;
                }
                case 55:
                    handleProductResponse(msg);
                    break;
                case 59: {
                    handleShelfProductResponse(msg);
                    break;
                }

                default:
                    // Replies with other ids, including the two sent from onCreateView and request
                    // 56, are passed to the default Handler.
                    super.handleMessage(msg);
            }
        }

    }

    /**
     * The request runs on the io scheduler and HomeConfigObserver receives its result on the main
     * thread.
     */
    void requestHomeConfig(JSONObject requestJson) {
        new GetConfigHandler(activity.getApplicationContext(), "home_page", requestJson).sendRequest().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new HomeConfigObserver(this));
    }

    /**
     * A non-null list replaces the sections; null keeps the current ones. A non-empty list redraws
     * everything and hides the error view. Null or empty hides the list and shows the generic
     * error when online or the connection message when offline.
     */
    void updateLayouts(ArrayList<LayoutModel> layoutModelsArray) {
        if (layoutModelsArray != null)
            this.layoutModels = layoutModelsArray;

        if (layoutModelsArray != null && layoutModelsArray.size() > 0) {
            adapter.notifyDataSetChanged();
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            CrashReporter.recordError(logTag + "populateRecyclerView-arrayList-size-0");
            recyclerView.setVisibility(View.GONE);
            if (networkChecker.isConnected()) {

                showEmptyState(getString(R.string.error_msg));
            } else {

                showEmptyState(getString(R.string.check_internet));
            }
        }
    }

}
