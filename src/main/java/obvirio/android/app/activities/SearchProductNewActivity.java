/*
 * Runs a product search screen. Typed text is sent to one of several search back ends, picked by
 * the integration type, or to ProductConfigLoader on SDKUtility.graphClient() when no integration
 * is set. Results go into one RecyclerView. That list shows up to three header rows (keyword
 * suggestions, category suggestions, a suggested-products title), then the product cards, then a
 * footer row, and headerCount decides how many header rows exist. processSearchResult,
 * applyKeywordSuggestions and applyCategorySuggestions take a ConfigModel and update the shared
 * fields products, productsEnd, searching, searchTag and headerCount, which ProductAdapter reads
 * when laying out rows. triggerSearch resets headerCount to 3 before each request it starts, and
 * the TAG from each response is sent with the next request.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.api.ProductSearch;
import ecommerce.privaza.shopify.api.SearchRepository;
import ecommerce.privaza.shopify.api.SuggestionRepository;
import ecommerce.plobalapps.shopify.checkout2.ProductConfigLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductListingConfigModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

import obvirio.android.app.R;
import obvirio.android.app.listeners.CategoryFragment;
import obvirio.android.app.listeners.CategoryFragment2;
import obvirio.android.app.listeners.CategoryFragment3;
import obvirio.android.app.util.AppUtils;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;
import obvirio.android.app.vision.barcode.BarcodeCaptureActivity;
import privaza.android.baselib.network.ConnectivityChecker;

public class SearchProductNewActivity extends BaseActivity implements NavigationListener {
    Handler handler = null;
    /**
     * Prefix for crash-report breadcrumbs, so onCreate records "SrhPg-onCreate" and a search for
     * "shoes" records the prefix, the keywords string, a dash and "shoes".
     */
    String TAG = "SrhPg-";
    ProductAdapter productAdapter;
    /**
     * Grows across pages: processSearchResult appends each matching response with addAll rather
     * than replacing the list, and ProductAdapter sizes its rows from it.
     */
    ArrayList<ProductModel> products;
    /**
     * App-private preferences named after the package. onCreate reads the barcode scanner and
     * camera permission flags from them, and loadVideoSetting reads the show-video flag.
     */
    protected SharedPreferences prefs4;
    TextView footerText;
    RecyclerView productList;
    ProgressBar progressBar;
    private ProgressDialog progressDialog = null;
    private SessionCache session;
    ProgressBar footerProgress;
    TextView statusText;
    boolean loaded = false;
    /**
     * Read once in onCreate from Utility, then passed to the instantsearchplus suggestion and
     * search repositories.
     */
    private boolean showOutOfStock = true;
    /**
     * Wraps a ResponseHandler. sendMessage hands it to sendMessageTo with every message it sends.
     */
    private Messenger messenger18;
    Runnable refreshTask = null;
    /**
     * Copied from the products_end field of each successful response. It decides whether an empty
     * or short page shows the end-of-list footer or asks for another page.
     */
    boolean productsEnd = false;
    /**
     * Set true once triggerSearch has started a request. It becomes false again when a response
     * whose keywords match the input is handled, when handleNoApiResult handles a matching result,
     * or when the device is offline.
     */
    boolean searching = false;
    /**
     * The TAG value from the latest response, sent as the "remaining" argument of the next
     * request. While it is empty, performSearch also asks for keyword suggestions and allows the
     * categories section.
     */
    String searchTag = "";
    /**
     * Registered for "category_broadcast" in onResume and unregistered in onPause, so it is only
     * registered while the screen is in the foreground.
     */
    private BaseActivity.LogoutReceiver categoryReceiver;
    private boolean showVideo;
    LinearLayoutManager layoutManager;

    RecyclerView keywordsList, categoriesList;
    IntegrationsModel integrations;
    /**
     * Passed unchanged to ProductConfigLoader on the path used when no search integration is
     * configured.
     */
    boolean isPaginated;
    private View loadingFooter;
    RelativeLayout noResultsLayout;
    FrameLayout fragmentContainer;
    /**
     * Starts at 240 and is replaced by the image config's half-width pixel value when that value
     * is positive.
     */
    private int imageSize;
    private ImageConfigModel imageConfig;
    private ArrayList<String> keywordSuggestions;
    private ArrayList<CategoryModel> categorySuggestions;
    private ShopBridge appSession;
    private View keywordsSection, categoriesSection;
    private View suggestedHeader;
    TextView keywordsTitle, categoriesTitle;
    private TextView suggestedTitle;
    /**
     * resetPager clears this composite before a follow-up request is triggered.
     */
    io.reactivex.disposables.CompositeDisposable pager;
    SuggestionAdapter keywordsAdapter;
    SuggestionAdapter categoriesAdapter;
    private int selectedIndex = -1;
    private ImageView backButton;
    EditText searchInput;
    ImageView clearButton, searchIcon;
    private AlertDialog loadingDialog;
    /**
     * When false, onBindViewHolder skips every product row and leaves the card unbound.
     */
    private boolean showProducts = true;
    // number of rows shown above the products
    int headerCount = 3;
    /**
     * These three flags start true. ProductAdapter's constructor overwrites them from
     * AppConfig.productListingConfig, and onBindViewHolder reads them for every product row.
     */
    private boolean showPrice = true;
    private boolean showOriginalPrice = true;
    private boolean showDiscount = true;

    /**
     * The slide animation is set after super so it replaces the default exit transition of the
     * finishing activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refreshable_and_list_loadmore2);
        CrashReporter.recordError(TAG + "onCreate");
        fragmentContainer = findViewById(R.id.fragmentContainerSearch);
        categoryReceiver = new LogoutReceiver();
        prefs4 = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        products = new ArrayList<>();
        keywordSuggestions = new ArrayList<>();
        categorySuggestions = new ArrayList<>();
        appSession = ShopBridge.getInstance();
        // Example: a half-width of 360 px makes imageSize 360, while a value of 0 or no image
        // config leaves 240.
        imageSize = 240;
        pager = new io.reactivex.disposables.CompositeDisposable();
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            imageConfig = AppConfig.clientInfo.getImageConfigModel();
            if (imageConfig.getHalf_width_px() > 0) {
                imageSize = imageConfig.getHalf_width_px();
            }
        }
        showOutOfStock = Utility.getInstance(getApplicationContext()).showOutOfStockProducts(getString(R.string.show_out_of_stock_products_search));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        statusText = findViewById(R.id.status);
        // A freshly created activity has no dialog yet, so the message dialog is always built here
        // on first creation.
        if (loadingDialog == null) {
            loadingDialog = AppUtils.INSTANCE.createMessageDialog(this, getString(R.string.please_wait), this.getLayoutInflater());
        }
        session = SessionCache.getInstance(this);
        messenger18 = new Messenger(new ResponseHandler());
        backButton = findViewById(R.id.btn_back);
        backButton.setColorFilter(ContextCompat.getColor(this, R.color.button_search_back));
        // The keyword and category sections are inflated once from the same layout and reused as
        // the views of header rows 0 and 1. onCreateViewHolder wraps these same View objects
        // instead of inflating new ones.
        keywordsSection = inflater.inflate(R.layout.linear_constrainedlayout_product, productList, false);
        keywordsTitle = keywordsSection.findViewById(R.id.txt_title);
        keywordsList = keywordsSection.findViewById(R.id.recyclerview_vertical);
        categoriesSection = inflater.inflate(R.layout.linear_constrainedlayout_product, productList, false);
        categoriesTitle = categoriesSection.findViewById(R.id.txt_title);
        categoriesList = categoriesSection.findViewById(R.id.recyclerview_vertical);
        noResultsLayout = findViewById(R.id.no_results_layout);
        // Header row 2 reuses this single view. Its title is filled in by processSearchResult when
        // a response carries products.
        suggestedHeader = inflater.inflate(R.layout.linear_constrainedlayout_product_suggested_header, productList, false);
        suggestedTitle = suggestedHeader.findViewById(R.id.txt_title);
        refreshTask = new RefreshRunnable(this);

        // has_camera_permission defaults to true, so the banner appears only when the barcode
        // scanner is enabled and a denial was explicitly saved as false.
        if (prefs4.getBoolean(getString(R.string.barcode_scanner), false) &&
                !prefs4.getBoolean(getString(R.string.has_camera_permission), true)) {
            RelativeLayout cameraPermissionLayout = findViewById(R.id.camera_permission_message);
            cameraPermissionLayout.setVisibility(View.VISIBLE);
            TextView cameraPermissionText = findViewById(R.id.camera_permission_btn);
            cameraPermissionText.setOnClickListener(new CameraPermissionClickListener(this));
        }
        backButton.setOnClickListener(new SearchCloseListener(this));
        searchIcon = findViewById(R.id.img_search);
        searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.button_search_back));
        clearButton = findViewById(R.id.search_clear);
        clearButton.setColorFilter(ContextCompat.getColor(this, R.color.button_search_back));
        clearButton.setOnClickListener(new SearchResetListener(this));
        // Non-cancelable, so the user cannot dismiss it while it is showing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        searchInput = (EditText) findViewById(R.id.search_keyword);
        handler = new Handler();
        // The click, text-change and editor-action listeners all receive this activity. They drive
        // triggerSearch and the reset logic from the input field.
        searchInput.setOnClickListener(new SearchCursorClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        // The footer view is inflated once and handed to ProductAdapter as endView. footerProgress
        // and footerText are kept here so the result handlers can switch them directly.
        loadingFooter = inflater.inflate(R.layout.list_progressbar_footer3, productList, false);
        footerProgress = loadingFooter.findViewById(R.id.loading_progress);
        footerText = loadingFooter.findViewById(R.id.footer_text);
        productList = findViewById(R.id.product_list);
        layoutManager = new LinearLayoutManager(this);
        productList.setLayoutManager(layoutManager);
        keywordsList.setHasFixedSize(false);
        keywordsList.setLayoutManager(new LinearLayoutManager(this));
        categoriesList.setHasFixedSize(false);
        categoriesList.setLayoutManager(new LinearLayoutManager(this));
        // Product rows do not change the RecyclerView's own size. The suggestion lists above are
        // set to false because their height follows how many entries they hold.
        productList.setHasFixedSize(true);
        progressBar = findViewById(R.id.progressbar_product_list);
        productList.addOnScrollListener(new SearchProductScrollListener(this));
        // Must run before any product row is bound, because onBindViewHolder reads showVideo to
        // decide whether to show the play icon.
        loadVideoSetting();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the screen and still falls through to super with the
        // same item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registerReceiver call in onResume. Every pause follows a resume, so the
        // receiver is registered whenever this runs.
        unregisterReceiver(categoryReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 2) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array, as when the request is interrupted, is treated like a denial and
        // falls through to the dialog.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, BarcodeCaptureActivity.class);
            intent.putExtra("AutoFocus", true);
            intent.putExtra("UseFlash", false);
            // The flag is saved before leaving, so the next onCreate hides the camera-permission
            // banner. The screen finishes and opens barcode capture with autofocus on and flash
            // off.
            this.saveBooleanPreference(getString(R.string.has_camera_permission), true);
            this.finish();
            startActivity(intent);
            return;
        }

        Log.e(TAG, "Permission not granted: " +
                "results len = " + grantResults.length + " Result code = " +
                (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        // A non-cancelable dialog with a single Ok button shows the no-camera-permission message.
        // What Ok does is decided by CameraPermissionDialogListener2.
        DialogInterface.OnClickListener listener = new CameraPermissionDialogListener2(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton("Ok", listener)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* taking care of sub screens */
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        trackScreenView();
        registerReceiver(categoryReceiver, new IntentFilter("category_broadcast"));
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onEvent(String type, Bundle bundle) {
    }

    /**
     * Builds two analytics payloads for a search and hands both to themeHelper.sendAnalytics. The
     * map carries the keyword and platform macros. The JSON event names the search feature with
     * the conversion action tag. Any failure while building or sending is reported through
     * ErrorReportTask and goes no further.
     */
    private void sendSearchAnalytics(String keyword) {
        try {
            HashMap<String, Object> clevertapData = new HashMap<>();
            clevertapData.put(getString(R.string.tag_analytics_macro_keyword), keyword);
            JSONObject facebookAppEvent = new JSONObject();
            facebookAppEvent.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_search));
            facebookAppEvent.put(getString(R.string.tag_analytics_action), getString(ecommerce.plobalapps.shopify.R.string.tag_cnv));
            clevertapData.put(getString(R.string.tag_analytics_macro_send_nothing), String.valueOf(1));//only macro send nothing
            clevertapData.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            clevertapData.put(getString(R.string.tag_analytics_macro_ecom_platform), getString(R.string.tag_analytics_macro_value_ecom_platform));
            themeHelper.sendAnalytics(clevertapData, facebookAppEvent);
            com.facebook.FacebookSdk.getApplicationContext();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    SearchProductNewActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Starts the request or requests for the current input, passing searchTag as the cursor of the
     * next page. Each chain runs its source on the io scheduler and delivers to its observer on
     * the main thread, so the observers can touch views. Nothing is returned: results reach the
     * screen only through the observer objects given to subscribeWith.
     */
    private void performSearch() {
        String query = searchInput.getText().toString();
        String remaining = searchTag;
        boolean showSections;
        // The integration type string picks the back end. An unrecognised type matches no case, so
        // no request is made at all.
        if (integrations != null) {
            switch (integrations.getType()) {
                case "searchanise":
                    new ProductSearch(this, integrations, query, remaining, getString(R.string.source_screen_search))
                            .fetch()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribeWith(new SearchConfigSubscriber2(this, remaining, query));
                    break;
                case "klevu":
                    new ecommerce.privaza.shopify.search.SearchRepository(this, integrations, query, remaining, getString(R.string.source_screen_search))
                            .search()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribeWith(new SearchConfigObserver2(this, remaining, query));
                    break;
                case "instantsearchplus":
                    if (integrations.getDetailsObject() != null) {
                        try {
                            JSONObject details = (JSONObject) integrations.getDetailsObject();
                            showSections = false;
                            // When the details have no true "enabled" flag, one products request
                            // is made, with showSections still false.
                            if (details != null && details.has("enabled") && details.getBoolean("enabled")) {
                                if (details != null && details.has("showing_sections")) {
                                    JSONArray showingSections = details.getJSONArray("showing_sections");
                                    // Sections are handled in array order, and showSections is
                                    // read when the products case builds its SearchRepository. So
                                    // it is true only if an enabled categories entry comes earlier
                                    // in showing_sections than the products entry and this is the
                                    // first page.
                                    for (int i = 0; i < showingSections.length(); i++) {
                                        if (showingSections.getJSONObject(i).getBoolean("enabled")) {
                                            String type = showingSections.getJSONObject(i).getString("type");
                                            String url = showingSections.getJSONObject(i).getString("url");
                                            switch (type) {
                                                case "keywords":
                                                    // Keyword suggestions are requested only for the
                                                    // first page, which is when searchTag is empty.
                                                    if (TextUtils.isEmpty(remaining)) {
                                                        new SuggestionRepository(this, url, query, remaining, showOutOfStock)
                                                                .load()
                                                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                                .subscribeWith(new SearchConfigLoader(this, showingSections, query));
                                                    }
                                                    break;
                                                case "products":
                                                    new SearchRepository(this, integrations, query, remaining, showOutOfStock, showSections)
                                                            .search()
                                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                            .subscribeWith(new SearchConfigErrorObserver(this, remaining, query));
                                                    break;
                                                case "categories":
                                                    // The categories entry makes no request of its own.
                                                    // On the first page it only sets the flag that a
                                                    // later products entry passes on.
                                                    if (TextUtils.isEmpty(remaining)) {
                                                        showSections = true;
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                new SearchRepository(this, integrations, query, remaining, showOutOfStock, showSections)
                                        .search()
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .subscribeWith(new SearchConfigObserver(this, query));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    break;
            }
        } else {
            // With no integration, the loader's searchProducts result is turned into an
            // Observable. subscribeOn sets where the source runs no matter where it sits in the
            // chain, so the io and main-thread split is the same as in the other branches.
            new ProductConfigLoader(
                    SDKUtility.graphClient(),
                    getApplicationContext(),isPaginated)
                    .searchProducts(query, remaining)
                    .toObservable()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new SearchConfigSubscriber(this, query, query));
        }
    }

    /**
     * Validates connectivity and input before calling performSearch. It also resets headerCount to
     * 3, so every new request starts with all three header rows until the suggestion handlers
     * lower it.
     */
    final void triggerSearch() {
        try {
            headerCount = 3;
            if (ConnectivityChecker.isConnected()) {
                // When online but the input is empty, nothing is requested and searching keeps its
                // old value.
                if (searchInput.getText().toString().length() != 0) {
                    // The full-screen spinner is used only while no products are shown. Later
                    // pages rely on the footer progress instead.
                    if (products == null || products.size() <= 0) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                    CrashReporter.recordError(TAG + getResources().getString(R.string.keywords) + "-" + searchInput.getText().toString());
                    performSearch();
                    // Set after performSearch returns. The results are delivered through the
                    // main-thread scheduler, so no callback can run before this line finishes.
                    searching = true;
                }
            } else {
                showToast(getString(R.string.check_internet));
                searching = false;
                footerProgress.setVisibility(View.GONE);
                footerText.setVisibility(View.GONE);
                // Offline, an empty input shows the empty-keyword title and a non-empty input
                // shows the check-internet text. The footer and spinner are hidden either way.
                if (searchInput.getText().toString().length() == 0) {
                    statusText.setText(getString(R.string.e_error_message_for_empty_keyword_title));
                } else {
                    statusText.setText(getString(R.string.check_internet));
                }
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY",
                    SearchProductNewActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * clear disposes whatever the composite holds but keeps it usable, so later subscriptions can
     * still be added after a reset.
     */
    final void resetPager() {
        pager.clear();
    }

    /**
     * Creates the adapter once and only notifies it on later calls. The fragment container is made
     * INVISIBLE, not GONE, so it keeps its space behind the list.
     */
    final void showProductList() {
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(loadingFooter, this);
            productList.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
        productList.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.INVISIBLE);

    }

    /**
     * Requests the search feature config with an empty JSON body. onServiceBound calls this, and
     * ConfigSubscriber receives the result on the main thread.
     */
    private void fetchSearchConfig() {
        GetConfigHandler gC = new GetConfigHandler(this, getString(ecommerce.plobalapps.shopify.R.string.search), new JSONObject());
        gC.sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ConfigSubscriber(this));
    }


    private void loadVideoSetting() {
        showVideo = prefs4.getBoolean(getString(R.string.show_video), false);
    }

    /**
     * Logs a search screen view through themeHelper.trackAnalytics on every onResume. Failures are
     * reported with the app id from AppConfig.
     */
    private void trackScreenView() {
        try {
            JSONObject facebookAppEvent = new JSONObject();
            String featureName = getString(R.string.tag_analytics_search);
            facebookAppEvent.put(getString(R.string.tag_analytics_feature_name),
                    featureName);
            facebookAppEvent.put(getString(R.string.tag_analytics_action),
                    getString(R.string.tag_analytics_screens));
            HashMap<String, Object> clevertapData = new HashMap<>();
            clevertapData.put(getString(R.string.tag_analytics_macro_platform),
                    getString(R.string.tag_analytics_macro_value_platform));
            themeHelper.trackAnalytics(clevertapData, facebookAppEvent);
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, AppConfig.clientInfo.getApp_id(), "",
                    SearchProductNewActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Shows a category fragment in the search container. The layout_id is read from the feature
     * JSON found by appFeatureId, or from feature "25" when that lookup yields nothing, and stays
     * "28" if neither gives one.
     */
    final void showSearchFragment(String appFeatureId) {
        String layoutId = "28";
        try {
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(appFeatureId)) {
                try {
                    String searchJs = themeHelper.getFeatureJson(appFeatureId);
                    if (!TextUtils.isEmpty(appFeatureId)) {
                        jsonObject = new JSONObject(searchJs);
                    }
                } catch (Exception ignored) {

                }
            }
            // If findFeature also returns null, the isNull call below throws inside the outer try,
            // and layoutId keeps its default.
            if (jsonObject == null) {
                jsonObject = themeHelper.findFeature("25");
            }
            if (!jsonObject.isNull("layout_id")) {
                layoutId = jsonObject.getString("layout_id");
            }
        } catch (Exception ignored) {
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        // The layout id is compared with string resources. Category layout 4 and layouts 2 and 3
        // pass app_feature_id to their fragment when one is given, while any other id gets
        // CategoryFragment2 with no arguments.
        if (layoutId.equals(getString(R.string.layout_id_category_4))) {
            fragment = new CategoryFragment();
            if (!TextUtils.isEmpty(appFeatureId)) {
                Bundle bundle = new Bundle();
                bundle.putString("app_feature_id", appFeatureId);
                fragment.setArguments(bundle);
            }
            transaction.add(R.id.fragmentContainerSearch, fragment, "");
        } else if (layoutId.equals(getString(R.string.layout_id_category_2)) ||
                layoutId.equals(getString(R.string.layout_id_category_3))) {
            fragment = new CategoryFragment3();
            if (!TextUtils.isEmpty(appFeatureId)) {
                Bundle bundle = new Bundle();
                bundle.putString("app_feature_id", appFeatureId);
                fragment.setArguments(bundle);
            }
            transaction.add(R.id.fragmentContainerSearch, fragment, "");
        } else {
            fragment = new CategoryFragment2();
            transaction.add(R.id.fragmentContainerSearch, fragment, "");
        }
        transaction.commit();
    }

    /**
     * Applies one search response. object2 holds the status JSON, object1 the product list and
     * object3 the category data. A response whose keywords differ from the current input only
     * updates searchTag and productsEnd. A matching one either appends products, asks again for
     * another page, or shows an empty state. Any exception, such as a missing REQUEST_STATUS, is
     * printed and the view is left as it stands.
     */
    void processSearchResult(ConfigModel configModel) {
        try {
            progressBar.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject();
            if (configModel.object2 != null) {
                jsonObject = (JSONObject) configModel.object2;
            }
            // A missing or empty JSON object is treated like a call that was never made. It shows
            // the no-results state for the trimmed current input.
            if (jsonObject != null && jsonObject.length() > 0) {
                JSONObject configData = jsonObject;
                if (configData.getBoolean("REQUEST_STATUS")) {
                    String keywords = "";
                    if (configData.has(getString(R.string.keywords))) {
                        keywords = configData.getString(getString(R.string.keywords));
                    }
                    footerProgress.setVisibility(View.GONE);
                    productList.setVisibility(View.VISIBLE);
                    if (configData.has("products_end")) {
                        productsEnd = configData.getBoolean("products_end");
                    }
                    ArrayList<ProductModel> productModelArrayList = null;
                    if (configModel.object1 != null) {
                        productModelArrayList = (ArrayList<ProductModel>) configModel.object1;
                        suggestedTitle.setText(getString(R.string.suggested_products));
                        suggestedTitle.setVisibility(View.VISIBLE);
                    }
                    // The TAG is stored before the keyword check, so even a response for an older
                    // query moves the cursor used by the next request.
                    if (configData.has("TAG")) {
                        searchTag = configData.getString("TAG");
                    }
                    // Stale responses are ignored by this check. For example, a reply for "shi"
                    // that arrives after the user typed "shirt" changes no rows or status text.
                    if (keywords.equalsIgnoreCase(searchInput.getText().toString())) {
                        footerProgress.setVisibility(View.GONE);
                        searching = false;
                        progressBar.setVisibility(View.GONE);
                        if (productModelArrayList != null && productModelArrayList.size() > 0) {
                            noResultsLayout.setVisibility(View.GONE);
                            // optString falls back to the TAG already stored, so a response
                            // without TAG keeps the previous cursor.
                            searchTag = configData.optString("TAG", searchTag);
                            try {
                                // Analytics are sent only when the response carried a cursor.
                                if (!TextUtils.isEmpty(searchTag)) {
                                    sendSearchAnalytics(searchInput.getText().toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The success text is the success title followed by the trimmed
                            // keywords in double quotes.
                            statusText.setText(String.format("%s \"%s\"", getString(R.string.e_normal_error_message_with_keyword_for_success_title), keywords.trim()));
                            products.addAll(productModelArrayList);
                            if (productsEnd) {
                                productList.setVisibility(View.VISIBLE);
                                footerText.setVisibility(View.VISIBLE);
                                footerText.setText(getString(R.string.product_list_end));
                            }
                            showProductList();
                            if (products.size() == 0) {
                                suggestedTitle.setVisibility(View.GONE);
                            }
                            return;
                        } else if (configModel.object3 == null) {
                            if (products.size() < 1) {
                                if (productsEnd) {
                                    productList.setVisibility(View.GONE);
                                    footerText.setVisibility(View.GONE);
                                    statusText.setText(getString(R.string.e_error_message_for_empty_list_title) + " \"" + keywords + "\"");
                                    statusText.setVisibility(View.VISIBLE);
                                } else {
                                    productList.setVisibility(View.VISIBLE);
                                    footerText.setVisibility(View.GONE);
                                    resetPager();
                                    triggerSearch();
                                }
                                sendSearchAnalytics(searchInput.getText().toString());
                            } else {
                                if (productsEnd) {
                                    productList.setVisibility(View.VISIBLE);
                                    footerText.setVisibility(View.VISIBLE);
                                    footerText.setText(getString(R.string.product_list_end));
                                    showProductList();
                                } else {
                                    footerProgress.setVisibility(View.VISIBLE);
                                    resetPager();
                                    triggerSearch();
                                }
                            }
                            return;
                        }
                        // An empty page that carries category data keeps just one header row, the
                        // keyword section at position 0, and shows the not-found text if no
                        // products have been collected.
                        headerCount = 1;
                        if (products.size() < 1) {
                            statusText.setText(getString(R.string.e_error_message_for_empty_list_title) + " \"" + keywords + "\"");
                            statusText.setVisibility(View.VISIBLE);
                            footerText.setVisibility(View.GONE);
                        }
                        productList.setVisibility(View.VISIBLE);
                        showProductList();
                    }
                } else {
                    // A response with REQUEST_STATUS false hides the list. Its own keywords, or an
                    // empty string, are sent to handleNoApiResult, which acts only if they still
                    // match the input.
                    productList.setVisibility(View.GONE);
                    suggestedTitle.setVisibility(View.GONE);
                    JSONObject objKeywords = new JSONObject();
                    objKeywords.put(getString(R.string.keywords), (configData.has(getString(R.string.keywords))) ? configData.getString(getString(R.string.keywords)) : "");
                    objKeywords.put(getString(R.string.status), "no_api_call");
                    handleNoApiResult(objKeywords);
                }
            } else {
                JSONObject objKeywords = new JSONObject();
                objKeywords.put(getString(R.string.keywords), searchInput.getText().toString().trim());
                objKeywords.put(getString(R.string.status), "no_api_call");
                handleNoApiResult(objKeywords);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a status message from the bound service. If the service is not syncing and the
     * request failed, it sends message 39 and shows the spinner when online, or shows the
     * no-internet text when offline. Otherwise it only hides the spinner.
     */
    private void handleStatusMessage(Message msg) {
        progressBar.setVisibility(View.GONE);
        try {
            Bundle bundle = msg.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            if (!session.isSyncing() && !requestStatus) {
                if (ConnectivityChecker.isConnected()) {
                    progressBar.setVisibility(View.VISIBLE);
                    sendMessage(39, null);
                } else {
                    statusText.setText(getString(R.string.internet_unavailble));
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    SearchProductNewActivity.class.getSimpleName()).execute();
        }
    }

    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    try {
                        handleStatusMessage(msg);
                    } catch (Exception e) {
                        new ErrorReportTask(SearchProductNewActivity.this, e, "YOUR_APP_ID", "YOUR_API_KEY",
                                SearchProductNewActivity.this.getClass().getSimpleName()).execute();
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Override
    public void sendMessage(int what, Bundle data) {
        sendMessageTo(what, data, messenger18);
    }

    @Override
    protected void onServiceBound(ComponentName arg0, IBinder arg1) {
        fetchSearchConfig();
    }

    /**
     * Loads a product image as a square whose side is the home_page_item_height dimension,
     * center-cropped through ResizeTransformation. ImageLoadCallback4 receives the progress bar
     * and sizes when the load ends. With no ImageInfo, the no-image drawable is shown and the
     * progress bar is hidden immediately.
     */
    private void loadImage(Picasso imageLoader, ImageView imageView, ProgressBar progressBar, ImageInfo imageInfo) {
        if (imageInfo != null) {
            int defaultSize = (int) getResources().getDimension(R.dimen.home_page_item_height);
            RequestCreator request = imageLoader.load(imageInfo.getSrc());
            request.resize(defaultSize, defaultSize);
            request.transform(new ru.truba.touchgallery.ResizeTransformation(this, defaultSize, defaultSize));
            request.centerCrop();
            request.into(imageView, new ImageLoadCallback4(this, progressBar, imageLoader, imageInfo, defaultSize, defaultSize, imageView));
        } else {
            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows keyword suggestions from object4. When a non-empty list arrives without products in
     * object1, headerCount drops by one. Example: after triggerSearch it is 3, so it becomes 2 and
     * position 2 no longer counts as the suggested-products header. With 4 products the adapter
     * then has 7 rows: products at 2 to 5 and the footer at 6.
     */
    void applyKeywordSuggestions(ConfigModel configModel) {
        progressBar.setVisibility(View.GONE);
        if (configModel.object4 != null) {
            keywordSuggestions = (ArrayList<String>) configModel.object4;
            if (keywordSuggestions.size() > 0) {
                if (configModel.object1 == null) {
                    productList.setVisibility(View.VISIBLE);
                    headerCount--;
                }
                productList.setVisibility(View.VISIBLE);
                keywordsTitle.setVisibility(View.VISIBLE);
                keywordsList.setVisibility(View.VISIBLE);
                keywordsTitle.setText(getString(R.string.product_keyword));
                keywordsAdapter = new SuggestionAdapter(this, keywordSuggestions, "keywords", null);
                keywordsList.setAdapter(keywordsAdapter);
            } else {
                keywordsTitle.setVisibility(View.GONE);
                keywordsList.setVisibility(View.GONE);
            }
        } else {
            keywordsTitle.setVisibility(View.GONE);
            keywordsList.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for category suggestions from object3. This decrement adds to the one in
     * applyKeywordSuggestions, so both running on one response with no products takes headerCount
     * from 3 to 1.
     */
    void applyCategorySuggestions(ConfigModel configModel) {
        progressBar.setVisibility(View.GONE);
        if (configModel.object3 != null) {
            categorySuggestions = (ArrayList<CategoryModel>) configModel.object3;

            if (categorySuggestions.size() > 0) {
                if (configModel.object1 == null) {
                    productList.setVisibility(View.VISIBLE);
                    headerCount--;
                }
                categoriesTitle.setVisibility(View.VISIBLE);
                categoriesList.setVisibility(View.VISIBLE);
                categoriesTitle.setText(getString(R.string.product_category));
                categoriesAdapter = new SuggestionAdapter(this, null, "categories", categorySuggestions);
                categoriesList.setAdapter(categoriesAdapter);
            } else {
                categoriesTitle.setVisibility(View.GONE);
                categoriesList.setVisibility(View.GONE);
            }
        } else {
            categoriesList.setVisibility(View.GONE);
            categoriesTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-results state only when the given keywords still match the input, ignoring
     * case. The status text becomes the empty-keyword title while the category fragment is
     * visible, and otherwise the not-found text with the trimmed input.
     */
    void handleNoApiResult(JSONObject keywords) {
        try {
            if (keywords.getString(getString(R.string.keywords)).equalsIgnoreCase(searchInput.getText().toString())) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                noResultsLayout.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                footerText.setVisibility(View.GONE);
                statusText.setText(String.format("%s \"%s\"", getString(R.string.e_error_message_for_empty_list_title), searchInput.getText().toString().trim()));
                footerProgress.setVisibility(View.GONE);
                searching = false;
                if (fragmentContainer.getVisibility() == View.VISIBLE) {
                    statusText.setText(getString(R.string.e_error_message_for_empty_keyword_title));
                } else if (products.size() == 0) {
                    statusText.setText(String.format("%s \"%s\"", getString(R.string.e_error_message_for_empty_list_title), searchInput.getText().toString().trim()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the single keyword-section view built in onCreate. It needs no binding because its
     * adapter is set directly by applyKeywordSuggestions.
     */
    public class KeywordSectionViewHolder extends RecyclerView.ViewHolder {
        public KeywordSectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the single category-section view. Its list is filled by applyCategorySuggestions, not
     * by onBindViewHolder.
     */
    public class CategorySectionViewHolder extends RecyclerView.ViewHolder {
        public CategorySectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the one suggested-products header view. processSearchResult sets its text and
     * visibility.
     */
    public class SuggestedHeaderViewHolder extends RecyclerView.ViewHolder {
        public SuggestedHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lays out the product list as header rows at positions below headerCount, then one card per
     * product, then one footer row. Only product cards are bound per position; the header and
     * footer rows reuse views built once in onCreate.
     */
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final SearchProductNewActivity activity = SearchProductNewActivity.this;
        private final int defaultWidth = 1;

        final Context context;
        private Picasso imageLoader;
        private Bitmap placeholder = null;
        private Bitmap errorImage = null;
        private final View endView;

        /**
         * Decodes the placeholder and error bitmaps once per adapter. The listing config's show
         * flags then overwrite the activity's price, original-price and discount flags, and a
         * missing or non-boolean value keeps the default true.
         */
        public ProductAdapter(View endView, Context context) {
            this.context = context;
            this.endView = endView;
            imageLoader = Picasso.with(context);
            placeholder = BitmapFactory.decodeResource(this.context.getResources(),
                    R.drawable.ic_product_image_placeholder);
            errorImage = BitmapFactory.decodeResource(this.context.getResources(),
                    R.drawable.ic_product_image_error);
            ProductListingConfigModel productListingConfig = AppConfig.productListingConfig;
            if (productListingConfig != null) {
                if (productListingConfig.percentageConfigJsonObject != null
                        && !productListingConfig.percentageConfigJsonObject.isNull("show")) {
                    try {
                        showDiscount = AppConfig.productListingConfig.percentageConfigJsonObject.getBoolean("show");
                    } catch (Exception e) {
                    }
                }
                if (productListingConfig.originalPriceConfigJsonObject != null
                        && !productListingConfig.originalPriceConfigJsonObject.isNull("show")) {
                    try {
                        showOriginalPrice = AppConfig.productListingConfig.originalPriceConfigJsonObject.getBoolean("show");
                    } catch (Exception e) {
                    }
                }
                if (productListingConfig.priceConfigJsonObject != null &&
                        !productListingConfig.priceConfigJsonObject.isNull("show")) {
                    try {
                        showPrice = AppConfig.productListingConfig.priceConfigJsonObject.getBoolean("show");
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return (products != null && products.size() > 0) ?
                    products.size() + 1 + headerCount : headerCount + 1;
        }

        // view types: 1 keywords, 2 categories, 3 suggested header, 4 product, 5 list end
        @Override
        public int getItemViewType(int position) {
            // The header checks run first. So while headerCount is above zero, position 0 is the
            // keyword section even when isFooter would also match it on an empty list.
            if (isKeywordSection(position)) {
                return 1;
            }
            if (isCategorySection(position)) {
                return 2;
            }
            if (isSuggestedHeader(position)) {
                return 3;
            }
            if (isFooter(position)) {
                return 5;
            }
            return 4;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case 4:
                    try {
                        // Header rows are subtracted to get the product index; with headerCount 3,
                        // position 3 binds products.get(0).
                        int index = position - headerCount;
                        if (showProducts) {
                            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                            final ProductModel product = products.get(index);
                            boolean isOutOfStock = product.isOutOfStock();
                            // Out-of-stock products get a half-transparent image and a visible
                            // label. The else branch restores both, since cards are recycled
                            // between products.
                            if (isOutOfStock) {
                                productViewHolder.imageView.setAlpha(0.5f);
                                productViewHolder.outOfStockLabel.setVisibility(View.VISIBLE);
                            } else {
                                productViewHolder.imageView.setAlpha(1.0f);
                                productViewHolder.outOfStockLabel.setVisibility(View.GONE);
                            }
                            // Titles may hold HTML markup, so they are rendered with
                            // Html.fromHtml. themeHelper.setProductTitle then runs on the same
                            // TextView.
                            if (!TextUtils.isEmpty(product.getTitle())) {
                                productViewHolder.titleView.setText(Html.fromHtml(product.getTitle()));
                            } else {
                                productViewHolder.titleView.setText("");
                            }
                            themeHelper.setProductTitle(product, productViewHolder.titleView);
                            productViewHolder.overlayView.bringToFront();
                            boolean hasVideo = false;
                            // Tags are comma-separated, and a tag marks a video only when it
                            // splits on "|" into exactly four parts whose first part is "video" or
                            // "youtube". Example: "video|a|b|c" shows the play icon, while
                            // "video|a" does not.
                            if (showVideo && !TextUtils.isEmpty(product.getTags())) {
                                String[] tags = product.getTags().split(",");

                                for (int x = 0; x < tags.length; x++) {
                                    String tag = tags[x];
                                    if (tag.contains("|")) {
                                        String[] tagParts = tag.split("\\|");
                                        if (tagParts.length == 4) {
                                            try {
                                                String tagType = tagParts[0];
                                                if (tagType.equals("video") ||
                                                        tagType.equals("youtube")) {
                                                    hasVideo = true;
                                                    break;
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                }
                            }
                            if (hasVideo) {
                                productViewHolder.playButton.setVisibility(View.VISIBLE);
                            } else {
                                productViewHolder.playButton.setVisibility(View.GONE);
                            }
                            loadImage(imageLoader, productViewHolder.imageView, productViewHolder.imageProgress, product.getImageInfo());
                            // The strike-through flag is OR-ed into the existing paint flags, so
                            // the other text flags stay as they were.
                            productViewHolder.originalPriceText.setPaintFlags(productViewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            try {
                                // Prices come only from the first variant; a product with no
                                // variants keeps whatever price texts the recycled card showed.
                                if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                                    Variant variant = product.getVariantList().get(0);

                                    float priceFloat = variant.getPrice();
                                    if (showPrice) {
                                        String price = themeHelper.formatPrice(String.valueOf(priceFloat));
                                        productViewHolder.priceText.setText(price);
                                    } else {
                                        productViewHolder.priceText.setVisibility(View.GONE);
                                    }
                                    float discountFloat = variant.getTotal_discount();
                                    // The discount and original price are shown only when the
                                    // variant's total discount is positive. The original price
                                    // also needs a positive value and showOriginalPrice. With no
                                    // discount, the discount text goes INVISIBLE and keeps its
                                    // space, while the original price goes GONE.
                                    if (discountFloat > 0) {
                                        if (showDiscount) {
                                            String discount = themeHelper.formatDiscount(String.valueOf(discountFloat));
                                            productViewHolder.discountText.setVisibility(View.VISIBLE);
                                            productViewHolder.discountText.setText(String.format(getString(R.string.percentage_off), discount));
                                        }
                                        float originalPriceFloat = variant.getOriginal_price();
                                        if (showOriginalPrice && originalPriceFloat > 0) {
                                            String originalPrice = themeHelper.formatPrice(String.valueOf(originalPriceFloat));
                                            productViewHolder.originalPriceText.setVisibility(View.VISIBLE);
                                            productViewHolder.originalPriceText.setText(originalPrice);
                                        } else {
                                            productViewHolder.originalPriceText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        productViewHolder.originalPriceText.setVisibility(View.GONE);
                                        productViewHolder.discountText.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                new ErrorReportTask(SearchProductNewActivity.this, e,
                                        "YOUR_APP_ID", "YOUR_API_KEY",
                                        getClass().getSimpleName()).execute();
                            }
                            // The holder stores the product index rather than the adapter position
                            // and is set as the root view's tag, so whoever reads the tag can
                            // recover which product was tapped.
                            productViewHolder.rootView.setOnClickListener(new ProductItemClickListener(this, product));
                            productViewHolder.position = index;
                            productViewHolder.rootView.setTag(productViewHolder);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            View view = null;
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                    viewHolder = new KeywordSectionViewHolder(keywordsSection);
                    break;
                case 2:
                    viewHolder = new CategorySectionViewHolder(categoriesSection);
                    break;
                case 3:
                    viewHolder = new SuggestedHeaderViewHolder(suggestedHeader);
                    break;
                case 4:
                    int heightPx = -1, widthPx = -1;

                    // "square" and "vertical" both use the standard card with a square image of
                    // the search_product_image_width dimension. Any other type, or no image
                    // config, uses the vertical card layout and keeps -1, so the image keeps its
                    // layout size.
                    if (imageConfig != null) {
                        String imageType = imageConfig.getImage_view_type();
                        switch (imageType) {
                            case "square":
                                widthPx = (int) getResources().getDimension(R.dimen.search_product_image_width);
                                heightPx = widthPx;
                                view = LayoutInflater.from(
                                        parent.getContext()).inflate(
                                        R.layout.product_card_view_layout, null, false);
                                break;
                            case "vertical":
                                widthPx = (int) getResources().getDimension(R.dimen.search_product_image_width);
                                heightPx = widthPx * 1;
                                view = LayoutInflater.from(
                                        parent.getContext()).inflate(
                                        R.layout.product_card_view_layout, null, false);
                                break;
                            default:
                                view = LayoutInflater.from(
                                        parent.getContext()).inflate(
                                        R.layout.product_card_view_layout_vertical, null, false);
                                break;
                        }
                    } else {
                        view = LayoutInflater.from(
                                parent.getContext()).inflate(
                                R.layout.product_card_view_layout_vertical, null, false);
                    }
                    viewHolder = new ProductViewHolder(view, widthPx, heightPx);
                    break;
                case 5:
                    viewHolder = new ListEndViewHolder(endView);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        public class ListEndViewHolder extends RecyclerView.ViewHolder {
            public ListEndViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds the views of one product card. position is the index into products set during
         * binding, not the adapter position.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            int position;
            View rootView;
            TextView titleView;
            ImageView imageView, overlayView;
            Button actionButton;
            ProgressBar imageProgress;
            TextView outOfStockLabel;
            LinearLayout detailsLayout;
            ImageView badgeIcon, playButton;
            TextView priceText, originalPriceText, discountText;

            public ProductViewHolder(View itemView, int widthPx, int heightPx) {
                super(itemView);
                rootView = itemView;
                titleView = (TextView) itemView.findViewById(R.id.product_title);
                imageView = (ImageView) itemView.findViewById(R.id.product_image);
                overlayView = (ImageView) itemView.findViewById(R.id.img_overlay);
                actionButton = (Button) itemView.findViewById(R.id.action_button);
                // The action button is hidden for every card on this screen.
                actionButton.setVisibility(View.GONE);

                // -1 means no size was chosen in onCreateViewHolder, so the image keeps the size
                // from its layout.
                if(widthPx != -1){
                    imageView.getLayoutParams().width = widthPx;
                    imageView.getLayoutParams().height = heightPx;
                }
                imageProgress = itemView.findViewById(R.id.product_image_progress);
                outOfStockLabel = itemView.findViewById(R.id.out_of_stock);
                detailsLayout = itemView.findViewById(R.id.product_text_layout);
                badgeIcon = itemView.findViewById(R.id.badge_icon);
                playButton = itemView.findViewById(R.id.play_icon);
                priceText = itemView.findViewById(R.id.txt_product_price1);
                originalPriceText = itemView.findViewById(R.id.txt_product_price2);
                discountText = itemView.findViewById(R.id.txt_product_offer);
            }
        }

        /**
         * With products, the footer sits right after the last card: 5 products and headerCount 3
         * put it at position 8. With no products it is position 0, which only yields the footer
         * type when headerCount is 0.
         */
        public boolean isFooter(int position) {
            if (products != null && products.size() > 0) {
                return position == products.size() + headerCount;
            } else {
                return position == 0;
            }
        }

        public boolean isCategorySection(int position) {
            // True only at position 1 while headerCount is at least 2.
            return position == 1 && position < headerCount;
        }

        public boolean isKeywordSection(int position) {
            // True only at position 0 while headerCount is at least 1.
            return position == 0 && position < headerCount;
        }

        public boolean isSuggestedHeader(int position) {
            // True only at position 2 while headerCount is 3.
            return position == 2 && position < headerCount;
        }
    }

    /**
     * These NavigationListener callbacks need no handling here and do nothing.
     */
    @Override
    public void onMessage(String type, String params) {
    }

    @Override
    public void onLink(String type, String params) {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Lists either keyword suggestions or category suggestions, depending on the type string. The
     * string "keywords" picks the keyword list and layout, and any other value the category list
     * and layout.
     */
    public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {
        final SearchProductNewActivity outer = SearchProductNewActivity.this;
        private LayoutInflater inflater;
        private List<String> keywords;
        private List<CategoryModel> categories;
        private String type = "";

        /**
         * Callers pass the list that matches type and null for the other, as
         * applyKeywordSuggestions and applyCategorySuggestions do.
         */
        SuggestionAdapter(Context context, List<String> keywords, String type, List<CategoryModel> categories) {
            inflater = LayoutInflater.from(context);
            this.keywords = keywords;
            this.type = type;
            this.categories = categories;
        }

        @Override
        public void onBindViewHolder(final SuggestionViewHolder holder, final int position) {
            if (type.equals("keywords")) {
                String keyword = keywords.get(position);
                // Suggestions may hold markup, so they are rendered as HTML. The click listener
                // gets the raw keyword string.
                holder.titleView.setText(Html.fromHtml(keyword));
                holder.itemView.setOnClickListener(new KeywordClickListener(this, keyword));
            } else {
                // categories
                final CategoryModel category = categories.get(position);
                holder.titleView.setText(category.getCategory_name());
                holder.arrowView.setVisibility(View.VISIBLE);
                // Every category row except the last gets a divider; with 3 categories, positions
                // 0 and 1 show it and position 2 does not.
                if (categories.size() - 1 > position) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new CategoryClickListener(this, category));
            }
        }

        @Override
        public int getItemCount() {
            // Reads the list that matches type, so the list for the other type may be null.
            return (type.equals("keywords")) ?
                    keywords.size() : categories.size();
        }


        @Override
        public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (type.equals("keywords")) {
                View view = inflater.inflate(R.layout.suggestion_item, parent, false);
                return new SuggestionViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.product_category_item, parent, false);
                return new SuggestionViewHolder(view);
            }
        }

        public class SuggestionViewHolder extends RecyclerView.ViewHolder {
            View dividerView;
            TextView titleView;
            ImageView arrowView;

            /**
             * All three lookups run for both layouts, but the keyword branch of onBindViewHolder
             * reads only titleView.
             */
            SuggestionViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.title);
                arrowView = itemView.findViewById(R.id.img_arrow);
                dividerView = itemView.findViewById(R.id.divider);
            }
        }
    }
}
