/*
 * Runs a home screen made of a header (config message, tappable collection tiles and a swiping
 * banner pager), a two-column product grid and a footer that shows paging state. Data is never
 * fetched here directly: sendToActivity hands numbered requests to the host activity along with a
 * Messenger, and the replies come back to HomeHandler, which routes each code to a handle*Response
 * method. The product and banner lists are static, so they outlive any one fragment instance. The
 * last responses are kept as JSON in preferences, so loadCachedResponse can show them before the
 * network answers. SessionCache flags track running, ended and changed data, and a change makes
 * updateNotice visible instead of replacing what is on screen.
 */
package obvirio.android.app.listeners;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.json.ProductJsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

import obvirio.android.app.R;
import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.SearchProductActivity;
import obvirio.android.app.activities.SearchProductNewActivity;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.AppUtils;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;
import obvirio.android.app.vision.barcode.BarcodeCaptureActivity;

/**
 * Fields such as activity, prefs, analytics and connectivity, and the get/save preference helpers,
 * are used here without being declared, so they come from BaseFragment.
 */
public class GalleryFragment extends BaseFragment {

    //region Declaration
    private final View.OnClickListener collectionClickListener = new CollectionClickListener(this);
    /**
     * Static, so the list survives the fragment being recreated; HomeAdapter reads it directly for
     * its item count and binding, so every change to it has to be followed by an adapter notify
     * call.
     */
    public static ArrayList<ProductModel> products;
    /**
     * Paging token sent as "TAG" with each product request; displayProducts only overwrites it
     * with a non-empty tag, and while it is empty requestProductList asks for offset 0.
     */
    public static String currentPageTag = "";
    /**
     * Source of the collection tiles built by showCollections; filled from the cached custom
     * banner JSON or from SessionCache top banners.
     */
    public static ArrayList<BannerModel> customBanners;
    /**
     * Source of the banner pager pages; BannerPagerAdapter reads its size and items live.
     */
    public static ArrayList<BannerModel> smartBanners;
    /**
     * Becomes true on the first non-empty product reply and is never reset in this class, so the
     * cache comparison in handleProductListResponse runs at most once per process unless
     * productsCached is reset.
     */
    public static boolean productsLoaded;
    /**
     * True once a live page has been compared with and written to the product cache;
     * loadCachedResponse sets it back to false so the next live page is compared again.
     */
    public static boolean productsCached;
    HomeAdapter adapter;
    ProductJsonParser productParser;
    ShopBridge shopBridge = null;
    TextView footerText, errorText;
    private TextView messageText;
    boolean pendingLoad = false;
    TextView updateNotice;
    SessionCache cacheManager;
    View.OnClickListener updateClickListener = new HomeUpdatesClickListener(this);
    AlertDialog loadingDialog;
    ProgressDialog progressDialog = null;
    RelativeLayout messageLayout;
    private AnalyticsTracker sharedPrefs;
    private RecyclerView recyclerView;
    private RelativeLayout searchLayout;
    View errorView;
    ProgressBar footerProgress;
    private ProgressBar loadingProgress;
    private View footerLayout;
    private NavigationListener navigationListener;
    /**
     * isCacheShown is true while the list on screen came from the preference cache, which makes
     * the next request start at offset 0; customPending is true from sending code 2 until the
     * custom collection reply arrives, and blocks a second code 2 request.
     */
    private boolean isCacheShown = false, customPending = false;
    private Gson gson = new Gson();
    private Utility utility;
    /**
     * Passed to OptionSelectionDialog; defaults to true and is only read from Utility at the end
     * of onCreateView.
     */
    boolean showOutOfStock = true;
    private ImageConfigModel imageConfig;
    /**
     * Pixel width of a product image in the square and vertical cell layouts; 240 unless the image
     * config supplies a positive value.
     */
    private int halfWidthPx;
    /**
     * Replies from the host activity are delivered through this messenger to HomeHandler;
     * sendToActivity attaches it to every request.
     */
    private final Messenger messenger = new Messenger(new HomeHandler());
    /**
     * Product index (not adapter position) of the last wishlist tap; stays -1 until one happens,
     * and handleItemChanged adds 1 to skip the header.
     */
    private int selectedPosition = -1;
    private CirclePageIndicator pageIndicator;
    private ViewPager bannerPager;
    private Button retryButton;
    private BannerPagerAdapter bannerAdapter;
    private LinearLayout collectionsLayout;
    GridLayoutManager gridLayoutManager;
    android.view.animation.Animation retryAnimation = new android.view.animation.AlphaAnimation(1F, 0.8F);
    //endregion Declaration

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each step label passed to CrashReporter names the method it comes from; most methods
        // here start with one.
        CrashReporter.recordError("HomPg-onCreateView");
        // Inflate the layout for this fragment
        getArguments();

        View rootView = inflater.inflate(R.layout.fragment_products, null);


        // The static lists are created only when null, since later code such as loadCachedResponse
        // calls size() on them without a null check.
        if (products == null) {
            products = new ArrayList<ProductModel>();
        }
        if (customBanners == null) {
            customBanners = new ArrayList<BannerModel>();
        }
        if (smartBanners == null) {
            smartBanners = new ArrayList<BannerModel>();
        }
        updateNotice = (TextView) rootView.findViewById(R.id.update_notice_TextView);
        updateNotice.setOnClickListener(updateClickListener);
        sharedPrefs = AnalyticsTracker.getInstance(activity);
        if (loadingDialog == null) {
            // Built once per fragment instance and shown by AddToCartListener while full product
            // details are loaded.
            loadingDialog = AppUtils.INSTANCE.createMessageDialog(activity, getString(R.string.please_wait), getLayoutInflater());
        }

        View footerView = inflater.inflate(R.layout.recyler_view_footer_layout, recyclerView, false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progressBar);
        footerText = (TextView) footerView.findViewById(R.id.footer_TextView);
        footerLayout = footerView.findViewById(R.id.footer_LinearLayout);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        // The cast requires the host activity to implement NavigationListener; otherwise
        // onCreateView throws ClassCastException.
        navigationListener = (NavigationListener) activity;

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Two columns; HomeSpanSizeLookup, set further down, decides how many columns header,
        // product and footer rows take.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setHasFixedSize(true);

        productParser = new ProductJsonParser(activity);

        halfWidthPx = 240;

        // A positive half-width from the client image config replaces the 240 px default; zero or
        // negative keeps it.
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            imageConfig = AppConfig.clientInfo.getImageConfigModel();
            if (imageConfig.getHalf_width_px() > 0) {
                halfWidthPx = imageConfig.getHalf_width_px();
            }
        }


        // Only the menu type "7" shows the separate search bar, tinted with the theme color and
        // brought in front of the list.
        if (!TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type()) && AppConfig.clientInfo.getMenu_type().equalsIgnoreCase("7")) {
            searchLayout = (RelativeLayout) rootView.findViewById(R.id.layout_new_search);
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.setBackgroundColor(analytics.getThemeColor());
            searchLayout.bringToFront();
            ImageView searchImageView = (ImageView) rootView.findViewById(R.id.home_restrict_search);


            // When the barcode scanner is enabled the search icon becomes the scan icon, matching
            // startSearch, which then opens the scanner first.
            if (prefs.getBoolean(getString(R.string.barcode_scanner), false)) {
                searchImageView.setImageResource(R.drawable.scan_hai);
            }
            searchImageView.setColorFilter(getResources().getColor(R.color.button_search_back));
            searchLayout.setOnClickListener(new RefreshClickListener(this));

        }

        recyclerView.addOnScrollListener(new ScrollLoadListener(this));

        View headerView = inflater.inflate(R.layout.recyler_view_header_layout, recyclerView, false);
        // The adapter owns the header and footer views; position 0 is always the header and the
        // last position always the footer.
        adapter = new HomeAdapter(headerView, footerView, activity, true);
        recyclerView.setAdapter(adapter);


        // All header widgets stay hidden until banners, collections or a config message arrive.
        messageText = (TextView) headerView.findViewById(R.id.message_TextView);
        bannerPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        bannerPager.setVisibility(View.GONE);

        collectionsLayout = (LinearLayout) headerView.findViewById(R.id.home_screen_collections_LinearLayout);
        collectionsLayout.setVisibility(View.GONE);

        messageLayout = (RelativeLayout) headerView.findViewById(R.id.message_RelativeLayout);
        bannerAdapter = new BannerPagerAdapter(getActivity());
        shopBridge = ShopBridge.getInstance();
        cacheManager = SessionCache.getInstance(activity);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.bannerIndicator);

        pageIndicator.setVisibility(View.GONE);

        gridLayoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(this));
        pageIndicator.setSnap(true);
        pageIndicator.setFillColor(analytics.getThemeColor());
        pageIndicator.setRadius(getResources().getDimension(R.dimen.banner_radius));


        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_progressBar);
        errorView = rootView.findViewById(R.id.layout_error);
        retryButton = (Button) rootView.findViewById(R.id.retry_Button);
        errorText = (TextView) rootView.findViewById(R.id.error_TextView);
        // Two argument-free requests; HomeHandler has no case for codes 11 and 38, so any reply
        // with those codes falls to Handler's default handleMessage.
        sendToActivity(11, null);
        sendToActivity(38, null);
        retryButton.setOnClickListener(new HomeRetryClickListener(this));

        // When products are already in the static list, code 29 is sent with the cached featured
        // flag; its reply is handled by handleConfigResponse.
        if (products != null) {
            if (products.size() > 0) {
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean(getString(R.string.get_featured_title), getBooleanPreference(getString(R.string.home_product_cached_list_is_featured), false));
                sendToActivity(29, bundle2);
            }
        }

        // If a change is still waiting from an earlier reply, the current lists are shown as they
        // are and nothing is loaded or requested; returning here also leaves showOutOfStock at its
        // default true.
        if (hasNewUpdates()) {
            updateNotice.setVisibility(View.VISIBLE);
            showSmartBanners(true);
            showCustomBanners(true);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            return rootView;
        }


        // Cache is loaded before updateCurrentState so the state checks see the cached lists
        // rather than empty ones.
        loadCachedResponse();
        updateCurrentState();

        // Code 2 is sent before customPending is set, because sendToActivity drops code 2 while
        // customPending is true; swapping these two lines would suppress the request.
        if (connectivity.isConnected()) {
            sendToActivity(2, null);
            customPending = true;
            requestProductList();
        }


        utility = Utility.getInstance(activity);
        showOutOfStock = utility.showOutOfStockProducts(getString(R.string.show_out_of_stock_products_home));

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        CrashReporter.recordError("HomPg-onResume");
        // Returns the pager to the page the indicator last recorded, since the pager page may have
        // been reset while the fragment was paused.
        bannerPager.setCurrentItem(pageIndicator.mCurrentPage);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Handles the code 10 reply to a wishlist request. On success with a header at position 0, the
     * row at selectedPosition + 1 is refreshed, because adapter positions are product indexes
     * shifted by the header; a tap on product 3 refreshes adapter item 4, which rebinds its heart
     * icon from cacheManager.
     */
    private void handleItemChanged(Message msg) {

        try {
            boolean requestStatus = msg.getData().getBoolean("REQUEST_STATUS");
            if (requestStatus) {
                if (adapter != null) {
                    if (adapter.getItemViewType(0) == 0) // header present
                    {
                        adapter.notifyItemChanged(selectedPosition + 1);
                    } else // no header
                    {
                        adapter.isHeaderPosition(selectedPosition);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", GalleryFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Hides both the footer text and its surrounding layout; the footer spinner is left as it is.
     */
    private void hideFooterText() {
        CrashReporter.recordError("HomPg-hideTextInFooter");
        footerText.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
    }

    /**
     * True while any of the four SessionCache change flags is set; the banner and product reply
     * handlers set them when fresh data differs from the cache.
     */
    private boolean hasNewUpdates() {
        CrashReporter.recordError("HomPg-isNewUpdatesAvailable");
        return (SessionCache.productsChanged || SessionCache.featuredChanged || SessionCache.smartBannersChanged || SessionCache.customBannersChanged);
    }

    /**
     * Opens either the barcode scanner or a search screen. With the scanner enabled, a stored
     * camera-permission flag is first brought in line with the real permission, for example a
     * stored false with permission now granted becomes true and opens the scanner. With no stored
     * flag, the default true opens the scanner. The search screen is the new one only when the
     * configured layout id is "search_v1.1", compared ignoring case.
     */
    final void startSearch() {

        boolean barcodeScanner = prefs.getBoolean(getString(R.string.barcode_scanner), false);
        // The preference key is the integrations and search strings joined with "layout_id"; a
        // missing key yields "" and so the older search screen.
        String newNameString = prefs.getString(getString(R.string.integrations)+getString(R.string.search) + "layout_id", "");
        if (barcodeScanner) {
            int rc = androidx.core.content.PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA);

            if (prefs.contains(getString(R.string.has_camera_permission))) {
                if (!prefs.getBoolean(getString(R.string.has_camera_permission), true) && rc == PackageManager.PERMISSION_GRANTED) {
                    saveBooleanPreference(getString(R.string.has_camera_permission), true);
                } else if (prefs.getBoolean(getString(R.string.has_camera_permission), true) && rc == PackageManager.PERMISSION_DENIED) {
                    saveBooleanPreference(getString(R.string.has_camera_permission), false);
                }
            }

            if (prefs.getBoolean(getString(R.string.has_camera_permission), true)) {
                Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
                intent.putExtra("AutoFocus", true);
                intent.putExtra("UseFlash", false);
                startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(newNameString) && newNameString.equalsIgnoreCase("search_v1.1")) {
                    Intent searchActivity = new Intent(activity, SearchProductNewActivity.class);
                    startActivity(searchActivity);
                } else {
                    Intent searchActivity = new Intent(activity, SearchProductActivity.class);
                    startActivity(searchActivity);
                }
                activity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
            }
        } else {
            if (!TextUtils.isEmpty(newNameString) && newNameString.equalsIgnoreCase("search_v1.1")) {
                Intent searchActivity = new Intent(activity, SearchProductNewActivity.class);
                startActivity(searchActivity);
            } else {
                Intent searchActivity = new Intent(activity, SearchProductActivity.class);
                startActivity(searchActivity);
            }
            activity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
        }
    }


    /**
     * Setting the adapter again on each call rebuilds the pages from the current smartBanners, and
     * the indicator must be rebound to the pager after that.
     */
    private void showBannerViews() {
        recyclerView.setVisibility(View.VISIBLE);
        bannerPager.setVisibility(View.VISIBLE);
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setViewPager(bannerPager);

    }

    /**
     * Shows the error layout only when smart banners, custom banners and products are all empty,
     * with customPending holding off the custom banner check while the collection reply is
     * outstanding. Online, it shows the generic error and stores "is_first_launch" under its own
     * key, which the collection handlers then read as a first launch; offline it asks the user to
     * check the connection. In every other case the error layout is hidden and the list shown.
     */
    final void showErrorScreenIfRequired() {
        CrashReporter.recordError("HomPg-showErrorScreenIfRequired");
        if (smartBanners == null || smartBanners.size() == 0) {
            if (customBanners == null || customBanners.size() == 0 && !customPending) {
                if (products == null || products.size() == 0) {
                    if (connectivity.isConnected()) {
                        errorText.setText(getString(R.string.error_msg));
                        saveStringPreference("is_first_launch", "is_first_launch");
                    } else {
                        errorText.setText(getString(R.string.check_internet));
                    }
                    errorView.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
            }
        }
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Only ever shows the spinner, and only when all three lists are empty; hiding it is left to
     * hideLoadingIfHasData and showErrorScreenIfRequired.
     */
    final void showLoadingIfEmpty() {
        if (smartBanners == null || smartBanners.size() == 0) {
            if (customBanners == null || customBanners.size() == 0) {
                if (products == null || products.size() == 0) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Builds the screen event with the home feature name, the screens action and a platform macro;
     * any JSON or sending failure is reported instead of thrown.
     */
    private void sendScreenAnalytics() {
        try {
            JSONObject dataJson = new JSONObject();
            String feature_name = getString(R.string.tag_analytics_home);
            dataJson.put(getString(R.string.tag_analytics_feature_name), feature_name);
            dataJson.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> macros = new HashMap<String, Object>();
            macros.put(getString(R.string.tag_analytics_macro_platform),
                    getString(R.string.tag_analytics_macro_value_platform));
            analytics.sendAnalytics(macros, dataJson);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.clientInfo.getApp_id(), "", GalleryFragment.class.getSimpleName())
                    .execute();
        }
    }

    /**
     * With an ended list the footer text already set stays visible and the spinner goes.
     * Otherwise, with products shown, online hides the footer and offline shows the end-of-list
     * error; with no products, only offline changes anything, showing the no-internet text.
     */
    private void updateFooterText() {
        CrashReporter.recordError("HomPg-displayAppropriateTextOnFooter");
        if (products != null && products.size() > 0) {
            if (SessionCache.productsEnded) {
                footerText.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
            } else {
                if (connectivity.isConnected()) {
                    footerText.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                } else {
                    footerText.setText(getString(R.string.popular_product_end_error));
                    footerText.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.VISIBLE);
                }

            }
        } else {
            if (SessionCache.productsEnded) {
                footerText.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
            } else {
                if (!connectivity.isConnected()) {
                    footerText.setText(getString(R.string.internet_unavailble));
                    footerText.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.VISIBLE);

                }


            }
        }
    }

    /**
     * Fills each list from the preference cache only when it is still empty, so data already held
     * in the static lists is not replaced. For products it marks the screen as cache-backed and
     * resets productsCached and productsEnded, so the first live page is compared against this
     * cache and paging can continue. displayProducts is given an empty tag, so currentPageTag is
     * left unchanged.
     */
    private void loadCachedResponse() {
        CrashReporter.recordError("HomPg-displayCachedResponse");
        AnalyticsLogger.log("HomPg-", "displayCachedResponse");
        if (products.size() == 0) {
            String productjsonResponse = getStringPreference(getString(R.string.home_product_cached_list_json), "");
            if (!TextUtils.isEmpty(productjsonResponse)) {
                products.clear();
                productsCached = false;
                isCacheShown = true;
                ArrayList<ProductModel> cachedProducts = productParser.parseProducts(productjsonResponse, getString(R.string.source_screen_home));
                SessionCache.productsEnded = false;
                displayProducts(true, cachedProducts, "", "");
            }
        }

        // Cached JSON wins over SessionCache bottom banners; either source is shown only when it
        // yields at least one banner.
        if (smartBanners.size() == 0) {
            String smartJsonResponse = getStringPreference(getString(R.string.smart_banner_response), "");
            if (!TextUtils.isEmpty(smartJsonResponse)) {
                smartBanners = productParser.parseBanners(smartJsonResponse);
            } else {
                smartBanners = filterBannersWithImage(cacheManager.getBottomBanners());
            }

            if (smartBanners.size() > 0) {
                showSmartBanners(true);
            }
        }

        // Only the JSON branch shows the tiles here; banners taken from SessionCache are shown by
        // the showCustomBanners call in updateCurrentState.
        if (customBanners.size() == 0) {
            String customJsonResponse = getStringPreference(getString(R.string.custom_banner_response), "");
            if (!TextUtils.isEmpty(customJsonResponse)) {
                customBanners = productParser.parseBanners(customJsonResponse);
                showCustomBanners(true);
            } else {
                customBanners = filterBannersWithImage(cacheManager.getTopBanners());
            }
        }
    }

    /**
     * Restores the view from the SessionCache flags: an ended list may show the error screen, a
     * running request may show the spinner, and the footer is only updated when no request is
     * running. The two show calls at the end clear a banner list and its cached JSON when that
     * list is empty.
     */
    private void updateCurrentState() {
        AnalyticsLogger.log("HomPg-", "displayCurrentState");
        CrashReporter.recordError("HomPg-displayTextOnFooter");
        if (SessionCache.productsEnded) {
            showErrorScreenIfRequired();
        } else if (SessionCache.productsLoading) {
            showLoadingIfEmpty();
        }
        AnalyticsLogger.log("HomPg-", "displayAppropriateTextOnFooter");
        if (!SessionCache.productsLoading) {
            updateFooterText();
        }
        if (products != null && products.size() > 0) {
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        }

        showCustomBanners(true);
        showSmartBanners(true);
    }

    /**
     * Requests the next product page unless one is already running or the list has ended; while a
     * change waits, it only shows the new-updates text in the footer. productsLoading is set
     * before sending, so scroll-triggered calls are ignored until handleProductListResponse clears
     * it. The offset is 0 for a cache-backed list, an empty tag or no products; otherwise it is
     * the current count, for example 20 live products with tag "p2" sends SIZE 20.
     */
    final void requestProductList() {
        try {
            CrashReporter.recordError("HomPg-callProductList");
            if (!connectivity.isConnected()) {
                showErrorScreenIfRequired();
                return;
            }
            // a request is running, the list has ended or updates wait to be shown
            if (SessionCache.productsLoading || SessionCache.featuredChanged
                    || SessionCache.productsChanged || SessionCache.productsEnded) {
                if (!SessionCache.productsChanged && !SessionCache.featuredChanged) {
                    return;
                }
                footerText.setText(getString(R.string.msg_new_updates_available));
                footerProgress.setVisibility(View.GONE);
                footerText.setVisibility(View.VISIBLE);
                return;
            }
            SessionCache.productsLoading = true;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", currentPageTag);
                if (products != null && products.size() > 0) {
                    footerProgress.setVisibility(View.VISIBLE);
                    if (isCacheShown) {
                        bundle.putInt("SIZE", 0);
                    } else if (TextUtils.isEmpty(currentPageTag)) {
                        bundle.putInt("SIZE", 0);
                    } else {
                        bundle.putInt("SIZE", products.size());
                    }
                } else {
                    bundle.putInt("SIZE", 0);
                }
                if (products != null && products.size() > 0) {
                    // The current list travels with the request as a Serializable under the list
                    // key, but only when it has items.
                    bundle.putSerializable(getString(R.string.list), products);
                }
                AnalyticsLogger.log("HomPg-", "Get Products : " + currentPageTag);
                sendToActivity(18, bundle);
                // The footer text is hidden while the page loads; the footer spinner was made
                // visible above when products are already on screen.
                hideFooterText();
                showLoadingIfEmpty();
            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", GalleryFragment.class.getSimpleName()).execute();
        }
    }

    public void trackScreen() {
        sendScreenAnalytics();
    }

    /**
     * Takes a string resource id, not text, and makes the footer text and layout visible.
     */
    void showFooterMessage(int message) {
        footerText.setText(message);
        footerText.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Hides the loading spinner as soon as any of the three lists has data; with all three empty
     * it returns and the spinner stays.
     */
    private void hideLoadingIfHasData() {
        if (smartBanners != null && smartBanners.size() > 0) {
        } else {
            if (customBanners != null && customBanners.size() > 0) {
            } else {
                if (products != null && products.size() > 0) {
                } else {
                    return;
                }
            }
        }
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Loads a product image resized and center-cropped to a square of the home item height, with
     * GalleryProductImageCallback given the progress bar and sizes for its result handling.
     * Without image info the placeholder is shown and the progress bar hidden at once.
     */
    private void loadImage(
            com.squareup.picasso.Picasso imageLoader, final ImageView imageView, final ProgressBar progressBar, ImageInfo imageInfo) {
        if (imageInfo != null) {
            int dimesion = (int) activity.getResources().getDimension(R.dimen.home_page_item_height);
            com.squareup.picasso.RequestCreator imageRequest = imageLoader.load(imageInfo.getSrc());
            imageRequest.resize(dimesion, dimesion);
            imageRequest.transform(new ru.truba.touchgallery.ResizeTransformation(activity, dimesion, dimesion));
            imageRequest.centerCrop();
            imageRequest.into(
                    imageView,
                    new GalleryProductImageCallback(this, progressBar, imageLoader, imageInfo, dimesion, dimesion, imageView));
        } else {
            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Applies a product page to the screen. A non-empty page is appended, not swapped in, so a
     * caller that wants a fresh list clears it first; 20 shown plus a page of 10 gives 30 products
     * and 32 adapter items. An empty page either shows the end text or asks for the next page,
     * depending on productsEnded. On failure the footer shows the error text unless status is
     * "no_api_call". Nothing happens when the fragment is not attached.
     */
    void displayProducts(boolean success, ArrayList<ProductModel> list, String status, String tag) {
        try {
            AnalyticsLogger.log("HomPg-", "Displaying products");
            if (isAdded()) {
                if (success) {
                    if (!TextUtils.isEmpty(tag)) {
                        currentPageTag = tag;
                    }
                    if (list != null && list.size() > 0) {
                        footerProgress.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        // Code 29 is sent again on each successful page with the cached featured
                        // flag; the reply updates the header message through handleConfigResponse.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(getString(R.string.get_featured_title), getBooleanPreference(getString(R.string.home_product_cached_list_is_featured), false));
                        sendToActivity(29, bundle);
                        products.addAll(list);
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                    } else if (products != null && products.size() != 0) {
                        if (SessionCache.productsEnded) {
                            footerText.setVisibility(View.VISIBLE);
                            footerLayout.setVisibility(View.VISIBLE);
                            footerText.setText(getString(R.string.product_list_end));
                            footerProgress.setVisibility(View.GONE);
                        } else {
                            requestProductList();
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                        if (SessionCache.productsEnded) {
                            footerText.setVisibility(View.GONE);
                            messageLayout.setVisibility(View.GONE);
                            messageText.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            messageLayout.setVisibility(View.VISIBLE);
                            messageText.setVisibility(View.VISIBLE);
                            requestProductList();
                        }
                    }
                } else if (products != null && products.size() != 0) {
                    footerProgress.setVisibility(View.GONE);
                    footerText.setText(getString(R.string.popular_product_end_error));
                    footerText.setVisibility(View.VISIBLE);
                } else {
                    messageLayout.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    // status must not be null here; callers in this class pass "" when the reply
                    // carries none.
                    if (status.equalsIgnoreCase("no_api_call")) {
                        footerText.setVisibility(View.GONE);
                    } else {
                        footerText.setText(getString(R.string.popular_product_end_error));
                        footerText.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", GalleryFragment.class.getSimpleName()).execute();
        }
    }


    // <editor-fold defaultstate="collapsed" desc="Interface Callback Handler">
    @SuppressLint("HandlerLeak")
    private class HomeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each case code matches a request code used elsewhere in this class (10 wishlist, 18
            // product page, 9 cart add, 2 collections, 29 config), except 3, which no
            // sendToActivity call here uses.
            switch (msg.what) {

                case 10:
                    handleItemChanged(msg);
                    break;
                case 18:
                    handleProductListResponse(msg);
                    break;
                case 9:
                    handleProductUpdateResponse(msg);
                    break;
                case 2:
                    handleSmartCollectionResponse(msg);
                    break;
                case 3:
                    handleCustomCollectionResponse(msg);
                    break;
                case 29:
                    handleConfigResponse(msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Reads the config JSON string from the reply and shows its "message" in the header, or hides
     * the message area when the message is empty. A missing "message" key throws inside JSONObject
     * and is reported by the catch.
     */
    private void handleConfigResponse(Message msg) {
        try {
            if (!isAdded()) {
                return;
            }
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            if (status) {
                String repose = bundle.getString(getString(R.string.config));
                JSONObject jsonObject = new JSONObject(repose);
                String message = jsonObject.getString(getString(R.string.message));
                if (TextUtils.isEmpty(message)) {
                    messageLayout.setVisibility(View.GONE);
                } else {
                    messageLayout.setVisibility(View.VISIBLE);
                    messageText.setText(message);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID",
                    "YOUR_API_KEY", GalleryFragment.class.getSimpleName()).execute();

        }
    }

    /**
     * Handles the custom collection reply. New banners are saved, then compared with the JSON
     * cached before: a difference only sets the change flag and shows updateNotice, leaving the
     * screen alone, while equal JSON replaces the list. With nothing cached, the banners are taken
     * as a first load unless the stored "is_first_launch" value differs from its own key. An empty
     * or failed reply that removes banners clears the cache and also raises the notice.
     */
    private void handleCustomCollectionResponse(Message msg) {
        try {
            hideLoadingIfHasData();
            // Cleared first, before any early return, so the error screen check and later code 2
            // requests are no longer held back.
            customPending = false;
            AnalyticsLogger.log("HomPg-", "_handleCustomCollectionResponse");
            if (!isAdded()) {
                return;
            }
            if (!connectivity.isConnected()) {
                return;
            }
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            // A missing "SHOW" key counts as true; false makes showCustomBanners hide the tiles
            // and clear the list and its cached JSON.
            boolean show = bundle.containsKey("SHOW") ? bundle.getBoolean("SHOW") : true;
            if (status) {

                ArrayList<BannerModel> items = filterBannersWithImage(cacheManager.getTopBanners());

                String cachedData = getStringPreference(getString(R.string.custom_banner_response), "");
                if (items.size() > 0) {

                    // The comparison is on the exact Gson string, so any change in any serialized
                    // field counts as an update.
                    String jsonResponse = gson.toJson(items);
                    saveStringPreference(getString(R.string.custom_banner_response), jsonResponse);
                    if (!TextUtils.isEmpty(cachedData)) {
                        if (!cachedData.equals(jsonResponse)) {
                            SessionCache.customBannersChanged = true;
                            updateNotice.setVisibility(View.VISIBLE);
                            AnalyticsLogger.log("HomPg-", "Custom collections new updates available");
                            return;
                        } else {
                            SessionCache.customBannersChanged = false;
                            customBanners.clear();
                            customBanners.addAll(items);
                            AnalyticsLogger.log("HomPg-", "Custom collections received are same");
                        }
                    } else // nothing cached yet
                    {
                        // The default equals the key, so a missing value and the value written by
                        // showErrorScreenIfRequired both take the first-load branch.
                        if (!getStringPreference("is_first_launch", "is_first_launch").equals("is_first_launch")) {
                            SessionCache.customBannersChanged = true;
                            updateNotice.setVisibility(View.VISIBLE);
                            AnalyticsLogger.log("HomPg-", "Custom collections new updates available");
                            return;
                        } else {
                            AnalyticsLogger.log("HomPg-", "Custom collections received first time");
                            customBanners.clear();
                            customBanners.addAll(items);
                        }
                    }
                } else {
                    AnalyticsLogger.log("HomPg-", "Custom collections list size 0");
                    if (!TextUtils.isEmpty(cachedData)) {
                        AnalyticsLogger.log("HomPg-", "Custom collections all hided");
                        saveStringPreference(getString(R.string.custom_banner_response), "");
                        SessionCache.customBannersChanged = true;
                        updateNotice.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            } else {
                if (customBanners.size() > 0) {
                    AnalyticsLogger.log("HomPg-", "Custom collections all hided");
                    saveStringPreference(getString(R.string.custom_banner_response), "");
                    SessionCache.customBannersChanged = true;
                    updateNotice.setVisibility(View.VISIBLE);
                    return;
                }
            }
            showCustomBanners(show);
            hideLoadingIfHasData();
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID",
                    "YOUR_API_KEY", GalleryFragment.class.getSimpleName()).execute();
        }
    }


    /**
     * Handles a product page reply. The local list shadows the static products field, so in this
     * method products means the page just received. The first non-empty page is saved to the cache
     * and compared with what was cached before: equal JSON asks for the next page without
     * redrawing, while different JSON sets the change flags, shows updateNotice and stops. With
     * nothing cached before, the page falls through to displayProducts. On first launch a 20-item
     * page is saved and shown; on the next launch the same page matches the cache shown by
     * loadCachedResponse, and page two is requested with SIZE 20.
     */
    private void handleProductListResponse(Message msg) {
        try {
            // Cleared first so a new request is possible even if the rest of this method throws.
            SessionCache.productsLoading = false;
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            AnalyticsLogger.log("HomPg-", "_handleProductListResponse" + " Page/Product_ID : " + currentPageTag + "\n Status :" + status);
            ArrayList<ProductModel> products;
            if (status) {
                products = bundle.getParcelableArrayList(getString(R.string.product_list));
                if (products != null) {
                    AnalyticsLogger.log("HomPg-", "List Size : " + products.size());
                } else {
                    AnalyticsLogger.log("HomPg-", "List Not Received");
                }
                boolean is_featured_product = bundle.containsKey("is_featured_product") ? bundle.getBoolean("is_featured_product") : false;
                AnalyticsLogger.log("HomPg-", "Is featured products : " + is_featured_product);
                SessionCache.productsEnded = bundle.getBoolean("products_end");

                AnalyticsLogger.log("HomPg-", "is_products_ends : " + SessionCache.productsEnded);
                String tag = bundle.getString("TAG");
                if (!productsLoaded) {
                    if (products != null) {
                        if (products.size() > 0) {
                            isCacheShown = false;
                            productsLoaded = true;
                        }
                    }
                }
                if (productsLoaded) {
                    if (!productsCached) {
                        AnalyticsLogger.log("HomPg-", "Storing product json");
                        productsCached = true;
                        String cachedData = getStringPreference(getString(R.string.home_product_cached_list_json), "");
                        String jsonResponse = gson.toJson(products);
                        saveStringPreference(getString(R.string.home_product_cached_list_json), jsonResponse);
                        boolean oldValue = getBooleanPreference(getString(R.string.home_product_cached_list_is_featured), false);
                        saveBooleanPreference(getString(R.string.home_product_cached_list_is_featured), is_featured_product);
                        if (!TextUtils.isEmpty(cachedData)) {
                            // The tag is stored here because the early returns below skip
                            // displayProducts, which would otherwise set it.
                            currentPageTag = bundle.getString("TAG");
                            if (cachedData.equalsIgnoreCase(jsonResponse)) {
                                SessionCache.productsChanged = false;
                                requestProductList();
                                AnalyticsLogger.log("HomPg-", "Already added calling next page");
                                return;
                            } else {
                                // The featured change flag is true only when the featured flag in
                                // this reply differs from the one cached before.
                                SessionCache.featuredChanged = oldValue != is_featured_product;
                                SessionCache.productsChanged = true;
                                updateNotice.setVisibility(View.VISIBLE);
                                AnalyticsLogger.log("HomPg-", "Some thing is changed in json");
                                return;
                            }
                        } else {
                            AnalyticsLogger.log("HomPg-", "This is first time");
                        }
                    }
                }

                // Still not cached means no non-empty page has arrived; if the server also reports
                // the end, an old cache is cleared and the notice raised, or the error screen is
                // checked when nothing was cached.
                if (!productsCached) {
                    if (SessionCache.productsEnded) {

                        String productjsonResponse = getStringPreference(getString(R.string.home_product_cached_list_json), "");
                        if (!TextUtils.isEmpty(productjsonResponse)) {
                            saveStringPreference(getString(R.string.home_product_cached_list_json), "");
                            SessionCache.productsChanged = true;
                            updateNotice.setVisibility(View.VISIBLE);
                            AnalyticsLogger.log("HomPg-", "Some thing is changed in json");
                            return;
                        } else {
                            showErrorScreenIfRequired();
                        }

                    }
                }
                // A missing status key passes "" so displayProducts never compares a null status.
                displayProducts(status, products, bundle.containsKey(getString(R.string.status)) ? bundle.getString(getString(R.string.status)) : "", tag);
            } else {
                showErrorScreenIfRequired();
            }

            hideLoadingIfHasData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the collection tiles from scratch, one full-screen-wide tile of the home item
     * height per banner whose image source is non-empty. Each tile's tag is the banner's index in
     * items, so skipped banners leave gaps: when item 0 has no image, the tiles are tagged 1 and
     * 2. ImageFallbackCallback gets the loader, source and width for its own retry handling.
     */
    private void showCollections(ArrayList<BannerModel> items) {
        int[] colors = {
                getResources().getColor(R.color.home_green_color),
                getResources().getColor(R.color.home_blue_color),
                getResources().getColor(R.color.home_red_color),
                getResources().getColor(R.color.home_yellow_color)
        };
        if (items != null && items.size() > 0) {
            collectionsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            collectionsLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int width = getResources().getDisplayMetrics().widthPixels;
            com.squareup.picasso.Picasso imageLoader = com.squareup.picasso.Picasso.with(getContext());
            String src;
            ImageInfo imageInfo = null;
            for (int i = 0; i < items.size(); i++) {
                imageInfo = items.get(i).getImageInfo();
                if (imageInfo != null) {
                    src = imageInfo.getSrc();
                    int color_pos = i % colors.length;
                    if (!TextUtils.isEmpty(src)) {
                        View v = inflater.inflate(
                                R.layout.layout_home_page_item, null);
                        final ImageView collection1 = (ImageView) v.findViewById(R.id.popular_offer_1);
                        final RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.home_page_collection_image_layout);
                        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.home_page_item_height)));
                        v.setTag(i);
                        com.squareup.picasso.RequestCreator request = imageLoader.load(src);
                        request.resize(width, (int) getResources()
                                .getDimension(
                                        R.dimen.home_page_item_height)
                        );
                        request.centerCrop();
                        request.into(collection1, new ImageFallbackCallback(this, imageLoader, src, width, collection1));
                        v.setOnClickListener(collectionClickListener);
                        collectionsLayout.addView(v);
                    }
                }
            }
        } else {
            collectionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With data, binds and shows the pager; with show false or an empty list, it hides the pager
     * and also clears the list, the SessionCache bottom banners and the cached JSON, so the next
     * loadCachedResponse finds nothing for smart banners.
     */
    void showSmartBanners(boolean show) {
        if (show) {
            if (smartBanners.size() > 0) {
                showBannerViews();
            } else {
                show = false;
            }
        }
        if (!show) {
            pageIndicator.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            smartBanners.clear();
            cacheManager.setBottomBanners(smartBanners);
            saveStringPreference(getString(R.string.smart_banner_response), "");
        }

    }


    /**
     * Handles the smart collection reply with the same rules as the custom one: new JSON that
     * differs from the cache only raises updateNotice, equal JSON replaces the list, and an empty
     * or failed reply that removes banners clears the cache and raises the notice. With nothing
     * cached, both branches below take the banners as a first load. Unlike the custom handler it
     * does not touch customPending.
     */
    void handleSmartCollectionResponse(Message msg) {
        hideLoadingIfHasData();
        AnalyticsLogger.log("HomPg-", "_handleSmartCollectionResponse");

        Bundle bundle = msg.getData();
        boolean status = bundle.getBoolean("REQUEST_STATUS");
        boolean show = bundle.containsKey("SHOW") ? bundle.getBoolean("SHOW") : true;
        try {
            if (!isAdded()) {
                return;
            }
            if (!connectivity.isConnected()) {
                return;
            }

            if (status) {
                // Banners come from SessionCache rather than the message, filtered to those with a
                // usable image source.
                ArrayList<BannerModel> items = filterBannersWithImage(cacheManager.getBottomBanners());

                String cachedData = getStringPreference(getString(R.string.smart_banner_response), "");

                if (items.size() > 0) {
                    String jsonResponse = gson.toJson(items);
                    saveStringPreference(getString(R.string.smart_banner_response), jsonResponse);
                    if (!TextUtils.isEmpty(cachedData)) {
                        if (!cachedData.equals(jsonResponse)) {
                            SessionCache.smartBannersChanged = true;
                            updateNotice.setVisibility(View.VISIBLE);
                            AnalyticsLogger.log("HomPg-", "Smart collections new updates available");
                            return;
                        } else {
                            SessionCache.smartBannersChanged = false;
                            smartBanners.clear();
                            smartBanners.addAll(items);
                            AnalyticsLogger.log("HomPg-", "Smart collections received are same");
                        }
                    } else // nothing cached yet
                    {
                        if (!getStringPreference("is_first_launch", "is_first_launch").equals("is_first_launch")) {
                            if (!TextUtils.isEmpty(cachedData)) {
                                SessionCache.smartBannersChanged = true;
                                updateNotice.setVisibility(View.VISIBLE);
                                AnalyticsLogger.log("HomPg-", "Smart collections new updates available");
                                return;
                            } else {
                                AnalyticsLogger.log("HomPg-", "Smart collections received first time");
                                smartBanners.clear();
                                smartBanners.addAll(items);
                            }
                        } else {
                            AnalyticsLogger.log("HomPg-", "Smart collections received first time");
                            smartBanners.clear();
                            smartBanners.addAll(items);
                        }

                    }
                } else {
                    AnalyticsLogger.log("HomPg-", "Smart collections list size 0");
                    if (!TextUtils.isEmpty(cachedData)) {
                        AnalyticsLogger.log("HomPg-", "Smart collections all hided");
                        saveStringPreference(getString(R.string.smart_banner_response), "");
                        SessionCache.smartBannersChanged = true;
                        updateNotice.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            } else {
                if (smartBanners.size() > 0) {
                    AnalyticsLogger.log("HomPg-", "Smart collections all hided");
                    saveStringPreference(getString(R.string.smart_banner_response), "");
                    SessionCache.smartBannersChanged = true;
                    updateNotice.setVisibility(View.VISIBLE);
                    return;
                }
            }
            showSmartBanners(show);
            hideLoadingIfHasData();
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID",
                    "YOUR_API_KEY", GalleryFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles the code 9 cart reply. The reply must carry a "TAG"; for add, update or delete with
     * success, the navigation listener refreshes and the product row is redrawn. Only the add
     * branch goes on to show the toast carried under the add key.
     */
    private void handleProductUpdateResponse(Message msg) {
        try {
            if (progressDialog != null || progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");

            if (!bundle.containsKey("TAG")) {
                return;
            }
            String requestType = bundle.getString("TAG");
            if (requestType.equalsIgnoreCase(getString(R.string.add))) {
                if (status) {
                    try {
                        navigationListener.onRefresh();
                        // product_position already includes the header offset, since
                        // AddToCartListener sends the product index plus 1.
                        adapter.notifyItemChanged(bundle.getInt("product_position"));
                    } catch (Exception ignored) {
                    }
                }
            } else if (requestType.equalsIgnoreCase(getString(R.string.tag_update))) {
                if (status) {
                    navigationListener.onRefresh();
                    adapter.notifyItemChanged(bundle.getInt("product_position"));
                }
                return;
            } else {
                if (requestType.equalsIgnoreCase(getString(R.string.delete)) && status) {
                    navigationListener.onRefresh();
                    adapter.notifyItemChanged(bundle.getInt("product_position"));
                }
                return;
            }
            if (bundle.containsKey(getString(R.string.add))) {
                showToast(bundle.getString(getString(R.string.add)));
            }
            boolean requestStatus = false;
            if (bundle.containsKey("REQUEST_STATUS")) {
                requestStatus = bundle.getBoolean("REQUEST_STATUS");
            }

        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", GalleryFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Keeps only banners with image info and a source that is neither empty nor the literal text
     * "null", in the original order; three banners with one source "null" give two. The input list
     * must not be null.
     */
    private ArrayList<BannerModel> filterBannersWithImage(ArrayList<BannerModel> list) {
        ArrayList<BannerModel> bannerModels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BannerModel bannerModel = list.get(i);
            ImageInfo imageInfo = bannerModel.getImageInfo();
            if (imageInfo != null) {
                String src = imageInfo.getSrc();
                if (!TextUtils.isEmpty(src) && !src.equalsIgnoreCase("null")) {
                    bannerModels.add(bannerModel);
                }
            }
        }
        return bannerModels;
    }

    /**
     * Mirror of showSmartBanners for the collection tiles: an empty list or show false clears the
     * tiles, the list, the SessionCache top banners and the cached custom banner JSON.
     */
    void showCustomBanners(boolean show) {
        if (show) {
            if (customBanners.size() > 0) {
                showCollections(customBanners);
            } else {
                show = false;
            }
        }
        if (!show) {
            collectionsLayout.setVisibility(View.GONE);
            collectionsLayout.removeAllViews();
            customBanners.clear();
            cacheManager.setTopBanners(customBanners);
            saveStringPreference(getString(R.string.custom_banner_response), "");
        }

    }

    /**
     * The home tab is selected again (MainMenuTypeThree): collections and products are asked for anew.
     */
    public void loadData() {
        // A null adapter means onCreateView has not run yet; customPending is set after sending
        // code 2 for the same reason as in onCreateView.
        if (adapter != null && connectivity.isConnected()) {
            sendToActivity(2, null);
            customPending = true;
            requestProductList();
        }
    }

    /**
     * Sends the same feature, action and platform payload as sendScreenAnalytics, but through
     * trackAnalytics.
     */
    public void trackHomeScreen() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_home));
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            analytics.trackAnalytics(map, jsonObject);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", GalleryFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Drops a code 2 request while one is pending and does nothing when detached. The host must be
     * a BaseActivity, and replies return through messenger to HomeHandler.
     */
    public void sendToActivity(int what, Bundle bundle) {
        // collections are already being requested
        if (what == 2 && customPending) {
            return;
        }
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendMessageTo(what, bundle, messenger);
        }
    }

    /**
     * Pages the smart banners; getCount reads the live list size, so showBannerViews sets this
     * adapter again whenever the list changes.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        final GalleryFragment fragment = GalleryFragment.this;
        Context context;
        LayoutInflater inflater;
        com.squareup.picasso.Picasso imageLoader;

        public BannerPagerAdapter(Context context) {
            super();
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = com.squareup.picasso.Picasso.with(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return smartBanners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.viewplager_layout, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.imageProgress);
            ImageInfo imageInfo = smartBanners.get(position).getImageInfo();
            if (imageInfo != null) {
                if (isAdded()) {
                    if (!TextUtils.isEmpty(imageInfo.getSrc())) {
                        int winWidth = getResources().getDisplayMetrics().widthPixels;
                        com.squareup.picasso.RequestCreator imageRequest = imageLoader.load(imageInfo.getSrc());
                        imageRequest.resize(winWidth, (int) getResources()
                                .getDimension(R.dimen.home_page_item_height));
                        imageRequest.centerCrop();
                        imageRequest.into(imageView, new GalleryImageLoader(this, progressBar, imageInfo, winWidth, imageView));

                    } else {
                        imageView.setImageResource(R.drawable.icon_product_no_image);
                    }

                }
            }
            imageView.setTag(position);
            imageView.setOnClickListener(new BannerClickListener(this));
            (container).addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Pages are the inflated views themselves, as returned by instantiateItem.
            return v == (View) o;
        }
    }

    /**
     * Lays out adapter positions as header at 0, products at 1 to n and the footer at n + 1. With
     * no products there are still two items, header and footer, so the header banners show on an
     * empty list.
     */
    public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final GalleryFragment owner = GalleryFragment.this;
        final GalleryFragment fragment = GalleryFragment.this;

        private final int headerCount = 1;
        private final int footerCount = 1;
        final Context context;
        private final View headerView;
        private final View footerView;
        private com.squareup.picasso.Picasso imageLoader;
        private Bitmap wishEmptyBitmap = null;
        private Bitmap wishFilledBitmap = null;
        private AddToCartListener addToCartListener = null;
        private WishListListener wishListListener = null;
        private ShareProductListener shareListener = null;
        private boolean showHeader = true;
        private String actionsJson;

        /**
         * The header view is required; the heart bitmaps are decoded and the product action JSON
         * read once here, so a change to that preference only shows with a new adapter.
         */
        public HomeAdapter(View headerView, View footerView, Context context, boolean show) {
            this.context = context;
            if (headerView == null) {
                throw new IllegalArgumentException("header may not be null");
            }
            this.headerView = headerView;
            this.footerView = footerView;
            this.showHeader = show;
            imageLoader = com.squareup.picasso.Picasso.with(context);
            wishEmptyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wish_empty);
            wishFilledBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wish_filled);
            wishListListener = new WishListListener();
            addToCartListener = new AddToCartListener(true);
            shareListener = new ShareProductListener();
            actionsJson = prefs.getString(getString(R.string.product_actions_home), "");
        }

        @Override
        public int getItemCount() {
            if (products != null && products.size() > 0) {
                // One extra item each for header and footer: 20 products give 22 items.
                return products.size() + 1 + 1;
            }
            return 2;
        }


        @Override
        public int getItemViewType(int position) {
            // View types are 0 header, 1 product and 2 footer; onCreateViewHolder and
            // onBindViewHolder switch on the same values.
            if (isHeaderPosition(position)) {
                return 0;
            } else if (isFooterPosition(position)) {
                return 2;
            } else {
                return 1;
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final int viewType = holder.getItemViewType();
            switch (viewType) {
                case 0:
                    break;
                case 1:
                    // Shifts the adapter position back past the header, so position is a product
                    // index from here on and is what the action views carry as their tag.
                    position = position - 1;
                    ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                    final ProductModel productModel = products.get(position);

                    // Out-of-stock products are dimmed to half opacity and show the out-of-stock
                    // label; both are reset in the other branch because holders are reused.
                    if (productModel.isOutOfStock()) {
                        productViewHolder.imageView.setAlpha(0.5f);
                        productViewHolder.outOfStockView.setVisibility(View.VISIBLE);
                    } else {
                        productViewHolder.imageView.setAlpha(1f);
                        productViewHolder.outOfStockView.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(productModel.getTitle())) {
                        productViewHolder.titleText.setText(Html.fromHtml(productModel.getTitle()));
                    } else
                        productViewHolder.titleText.setText("");
                    // Keeps the transparent overlay above the image after the image is reloaded.
                    productViewHolder.overlayView.bringToFront();
                    loadImage(imageLoader, productViewHolder.imageView,
                            productViewHolder.progressBar, productModel.getImageInfo());

                    // Builds the action row from a JSON array of objects with "type" and
                    // "layout_id". Layout "1" adds one icon button per known type (wishlist,
                    // share, add to cart), ignoring unknown types and hiding the divider of the
                    // last entry. Any other layout id clears the row and puts in a quantity
                    // stepper instead. A JSON error only prints the trace.
                    try {
                        productViewHolder.actionsLayout.removeAllViews();
                        if (!TextUtils.isEmpty(actionsJson)) {
                            JSONArray jsonArray = new JSONArray(actionsJson);
                            LayoutInflater layoutInflater = getLayoutInflater();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String action = jsonObject.getString("type");
                                String layoutId = jsonObject.getString("layout_id");
                                if (layoutId.equals("1")) {
                                    View layout_product_action = layoutInflater.inflate(R.layout.layout_product_action, null);
                                    ImageView imageView = (ImageView) layout_product_action.findViewById(R.id.product_action_ImageView);
                                    boolean addView = false;
                                    if (action.equals(getString(R.string.product_action_fav))) {
                                        int wishIndex = cacheManager.indexOfWishListProduct(productModel);
                                        // A filled heart when the product is already in the
                                        // wishlist; the favorite drawable is the fallback when a
                                        // bitmap failed to decode.
                                        Bitmap bitmap_icon = wishIndex != -1 ? wishFilledBitmap : wishEmptyBitmap;
                                        if (bitmap_icon != null) {
                                            imageView.setImageBitmap(bitmap_icon);
                                        } else
                                            imageView.setImageResource(R.drawable.ic_action_favorite);
                                        layout_product_action.setOnClickListener(wishListListener);
                                        addView = true;
                                    } else if (action.equals(getString(R.string.product_action_share))) {
                                        imageView.setImageResource(R.drawable.share);
                                        layout_product_action.setOnClickListener(shareListener);
                                        addView = true;
                                    } else if (action.equals(getString(R.string.product_action_addtocart))) {
                                        imageView.setImageResource(R.drawable.add_to_cart);
                                        layout_product_action.setOnClickListener(addToCartListener);
                                        addView = true;
                                    }

                                    if (jsonArray.length() - 1 == i) {
                                        TextView textView = (TextView) layout_product_action.findViewById(R.id.divider);
                                        textView.setVisibility(View.GONE);
                                    }
                                    layout_product_action.setTag(position);
                                    if (addView) {
                                        productViewHolder.actionsLayout.addView(layout_product_action);
                                    }
                                } else {
                                    // Clearing first makes the stepper the only child, removing
                                    // any icons added by earlier entries in this loop.
                                    productViewHolder.actionsLayout.removeAllViews();
                                    // Cart quantity defaults to 0 when the product is not in the
                                    // cart.
                                    int cartQty = cacheManager.getCartQuantity(productModel, 0);
                                    View layout_product_action_ll = layoutInflater.inflate(R.layout.layout_product_action_ll, null);
                                    ImageView plus = (ImageView) layout_product_action_ll.findViewById(R.id.product_action_cart_increment_LinearLayout);
                                    ImageView minus = (ImageView) layout_product_action_ll.findViewById(R.id.product_action_cart_added_LinearLayout);
                                    TextView quantityTextView = (TextView) layout_product_action_ll.findViewById(R.id.list_product_quantity_UnSelected_TextView);
                                    plus.setTag(position);
                                    minus.setTag(position);
                                    plus.setColorFilter(ContextCompat.getColor(activity,R.color.green));
                                    minus.setColorFilter(ContextCompat.getColor(activity,R.color.green));


                                    quantityTextView.setText(String.valueOf(cartQty));
                                    plus.setOnClickListener(
                                            new AddToCartListener(false));
                                    productViewHolder.actionsLayout.setOnClickListener(new NoOpClickListener(this));
                                    minus.setOnClickListener(new RemoveCartItemClickListener(this, quantityTextView));
                                    productViewHolder.actionsLayout.addView(layout_product_action_ll);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Strike-through is added to the original price paint flags on every bind;
                    // OR-ing the flag again is harmless.
                    productViewHolder.originalPriceText.setPaintFlags(productViewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    try {
                        // Prices come from the first variant only. An original price above 0 is
                        // shown struck through; a discount above 0 shows the "you save" text,
                        // otherwise the original price is hidden and the discount made INVISIBLE
                        // so it keeps its space. Original 50, price 40 and discount 10 show all
                        // three.
                        if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {
                            Variant variant = productModel.getVariantList().get(0);
                            float original_price = variant.getOriginal_price();
                            float price = variant.getPrice();
                            if (original_price > 0) {
                                productViewHolder.originalPriceText.setVisibility(View.VISIBLE);
                                productViewHolder.originalPriceText.setText(analytics.formatPrice(String.valueOf(original_price)));
                            } else {
                                productViewHolder.originalPriceText.setVisibility(View.GONE);
                            }
                            productViewHolder.priceText.setText(analytics.formatPrice(String.valueOf(price)));
                            float total_discount = variant.getTotal_discount();
                            if (total_discount > 0) {
                                String formatDiscount = analytics.formatDiscount(String.valueOf(total_discount));
                                productViewHolder.discountText.setVisibility(View.VISIBLE);
                                productViewHolder.discountText.setText(String.format(getString(R.string.you_save_discount), formatDiscount));
                            } else {
                                productViewHolder.originalPriceText.setVisibility(View.GONE);
                                productViewHolder.discountText.setVisibility(View.INVISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", HomeAdapter.class.getSimpleName()).execute();
                    }

                    productViewHolder.containerView
                            .setOnClickListener(new ProductClickListener(this, productModel));
                    // The holder is stored as the container's tag together with its product index.
                    productViewHolder.position = position;
                    productViewHolder.containerView.setTag(productViewHolder);
                    break;
                case 2:
                    break;

                default:
                    break;
            }
        }


        /**
         * Builds holders by view type. For product cells the image size depends on the configured
         * view type: square uses halfWidthPx by halfWidthPx minus 2.5 item margins, vertical uses
         * 1.5 times halfWidthPx minus the same margins. With 240 px and an 8 px margin that gives
         * 240 by 220 or 240 by 340. Any other type keeps MATCH_PARENT, which ProductViewHolder
         * reads as no resize.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder vh = null;

            switch (i) {
                case 0:
                    vh = new HeaderViewHolder(headerView);
                    break;
                case 1:
                    int width = ViewGroup.LayoutParams.MATCH_PARENT;
                    int height = ViewGroup.LayoutParams.MATCH_PARENT;

                    View v = null;
                    if (imageConfig != null) {
                        String image_view_type = imageConfig.getImage_view_type();
                        switch (image_view_type) {
                            case "square":
                                width = halfWidthPx;
                                height = width - (int) (getResources().getDimension(R.dimen.item_margin) * 2.5);
                                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_products_new_item_v2, null);
                                break;
                            case "vertical":
                                width = halfWidthPx;
                                height = (int) (halfWidthPx * 1.5) - (int) (getResources().getDimension(R.dimen.item_margin) * 2.5);
                                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_products_new_item_v2, null);
                                break;
                            default:
                                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_products_new_item, null);
                                break;
                        }
                    } else {
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_products_new_item, null);
                    }

                    vh = new ProductViewHolder(v, width, height);

                    break;
                case 2:
                    vh = new FooterViewHolder(footerView);
                    break;
            }
            return vh;
        }

        /**
         * The footer sits right after the last product, or at position 1 when the list is empty.
         */
        public boolean isFooterPosition(int position) {
            if (products != null && products.size() > 0) {
                return position == products.size() + 1;
            }
            return position == 1;
        }


        public boolean isHeaderPosition(int position) {
            return position == 0;
        }

        /**
         * Adds a product to the cart. With option checking on, the product's options are paired by
         * index with the first variant's option values into "name : value" lines. A product whose
         * text holds the default title value, or any tap with checking off, adds one unit of the
         * first variant straight away through a code 9 request. Otherwise missing details are
         * loaded through shopBridge behind loadingDialog, and a product with options opens
         * OptionSelectionDialog.
         */
        class AddToCartListener implements View.OnClickListener {
            final HomeAdapter adapter = HomeAdapter.this;
            boolean checkOptions = false;

            public AddToCartListener(boolean checkOptions) {
                this.checkOptions = checkOptions;
            }

            @Override
            public void onClick(View v) {
                // The view tag is the product index set in onBindViewHolder; an untagged view does
                // nothing.
                final Integer currentPosition = (Integer) v.getTag();
                if (currentPosition != null) {
                    if (connectivity.isConnected()) {
                        if (products != null && products.size() > 0) {
                            final ProductModel product = products.get(currentPosition);
                            CrashReporter.recordError("HomPg-product_action_LinearLayout-AddToCartClickListener-id-"
                                    + product.getProduct_id());
                            String selectedPropertyValues = "";
                            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                                Variant variant = product.getVariantList().get(0);
                                ArrayList<ProductOptions> options_list = product.getOptionList();
                                ArrayList<ProductOptions> variantoptions_list = variant.getOptionList();
                                if (variantoptions_list != null && options_list != null) {
                                    if (variantoptions_list.size() > 0 && options_list.size() > 0) {

                                        for (int j = 0; j < variantoptions_list.size(); j++) {
                                            // Indexes the product option list with the variant's
                                            // option positions, so it expects at least as many
                                            // product options as variant options.
                                            ProductOptions productOptions = options_list.get(j);
                                            selectedPropertyValues = selectedPropertyValues + "\n" + productOptions.getName() + " : " + variantoptions_list.get(j).getName();
                                        }
                                    }
                                }
                            }

                            if (!checkOptions) {
                                selectedPropertyValues = getResources().getString(R.string.default_title_value);
                            }

                            if (!selectedPropertyValues.contains(getResources().getString(R.string.default_title_value))) {
                                if (!product.isAllDetailsAvailable()) {
                                    loadingDialog.show();
                                    shopBridge.loadProduct(activity, product, getString(R.string.tag_analytics_home), new ProductOptionsCallback(this, product, currentPosition));
                                } else {
                                    product.setIsAllDetailsAvailable(true);
                                }
                                if (product != null) {
                                    if (product.isAllDetailsAvailable() == true) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        if (product.getOptionList() != null && product.getOptionList().size() > 0) {
                                            OptionSelectionDialog dialog = new OptionSelectionDialog(activity, getString(R.string.tag_analytics_home), showOutOfStock, product, currentPosition, currentPosition + 1, new CartOptionsCallback(this, currentPosition));
                                            dialog.show();
                                        }
                                    }
                                }
                            } else {
                                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                                progressDialog.show();

                                ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                                shoppingCartItem.setProduct(product);
                                shoppingCartItem.setQuantity(1);
                                shoppingCartItem.setVariantIndex(0);
                                // The direct add requires at least one variant, as it always takes
                                // the first.
                                shoppingCartItem.setVariant_id(product.getVariantList().get(0).getVariants_Id());

                                Bundle args = new Bundle();
                                args.putString("TAG", getString(R.string.add));
                                args.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_home));
                                args.putParcelable(getString(R.string.cart_item), shoppingCartItem);
                                // The header offset is added here so handleProductUpdateResponse
                                // can refresh the adapter position directly.
                                args.putInt("product_position", currentPosition + 1);
                                sendToActivity(9, args);
                            }
                        }

                    } else {
                        showToast(getResources().getString(R.string.internet_unavailble));
                    }
                }

            }
        }


        /**
         * Shares the product whose index is the tag of the tapped view; any failure, including a
         * missing tag, is reported rather than thrown.
         */
        private class ShareProductListener implements View.OnClickListener {


            public ShareProductListener() {

            }

            @Override
            public void onClick(View v) {
                try {
                    int position = (Integer) v.getTag();
                    ProductModel productModel = products.get(position);
                    CrashReporter.recordError("HomPg-product_action_LinearLayout-ShareProductClickListener-id-"
                            + productModel.getProduct_id());
                    AppUtils.INSTANCE.shareProduct(activity, productModel, getString(R.string.tag_analytics_home));
                } catch (Exception e) {
                    new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", ShareProductListener.class.getSimpleName()).execute();
                }
            }
        }

        /**
         * Toggles a product in the wishlist. The toast depends on whether the product is already
         * listed, but the same code 10 request with TAG add is sent either way; selectedPosition
         * lets handleItemChanged refresh this row when the reply arrives.
         */
        class WishListListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                selectedPosition = (Integer) v.getTag();
                ProductModel productModel = products.get(selectedPosition);
                CrashReporter.recordError("HomPg-product_action_LinearLayout-WishListClickListener-id-"
                        + productModel.getProduct_id());
                int wishIndex = cacheManager.indexOfWishListProduct(productModel);
                if (wishIndex != -1) {
                    showToast(getResources().getString(R.string.remove_from_wishlist));
                } else {
                    showToast(getResources().getString(R.string.adding_to_wishlist));
                }
                Bundle args = new Bundle();
                args.putString("TAG", getString(R.string.add));
                args.putParcelable(getString(R.string.wish_list), productModel);
                args.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_home));
                sendToActivity(10, args);
            }


        }

        /**
         * Looks up the product cell widgets only when the adapter was built with its header flag
         * set, which onCreateView always does. The image is resized unless width is MATCH_PARENT,
         * which equals -1.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            View containerView;
            ImageView imageView, overlayView, badgeView;
            TextView titleText, priceText, outOfStockView, originalPriceText, discountText;
            ProgressBar progressBar;
            int position;
            LinearLayout actionsLayout;


            public ProductViewHolder(View itemView, int width, int height) {
                super(itemView);
                containerView = itemView;
                if (showHeader) {
                    progressBar = (ProgressBar) itemView.findViewById(R.id.list_fragment_feature_product_item_image_progress_bar);
                    titleText = (TextView) itemView.findViewById(R.id.tv_prodName);
                    imageView = (ImageView) itemView.findViewById(R.id.iv_listFeaturedProducts);
                    overlayView = (ImageView) itemView.findViewById(R.id.iv_transparentoverlay);
                    outOfStockView = (TextView) itemView.findViewById(R.id.list_product_out_stock);
                    actionsLayout = (LinearLayout) itemView.findViewById(R.id.product_action_LinearLayout);
                    badgeView = (ImageView) itemView.findViewById(R.id.iv_fractionoff);
                    priceText = (TextView) itemView.findViewById(R.id.ProductPrice);
                    originalPriceText = (TextView) itemView.findViewById(R.id.ProductOffer);
                    discountText = (TextView) itemView.findViewById(R.id.ProductDiscount);
                    if (width != -1) {
                        imageView.getLayoutParams().width = width;
                        imageView.getLayoutParams().height = height;
                    }
                }
            }
        }


        /**
         * Wraps the single footer view shared by the adapter; it has no binding.
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {


            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }


        /**
         * Wraps the single header view; its widgets are driven by the fragment, not by
         * onBindViewHolder.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {


            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


}
