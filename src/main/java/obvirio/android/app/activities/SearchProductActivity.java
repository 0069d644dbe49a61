/*
 * Searches the store's products and shows the results as a paged two-column list. Each row can
 * offer wish list, share and cart actions. searchIfOnline starts a request when the device is
 * online and the search field is not empty. searchProducts then picks one of three loaders, and
 * results come back either through observers into handleConfigResponse or as Messages into
 * handleSearchResponse. Both append to the shared products list, which ProductAdapter renders with
 * a trailing footer row. The productsEnd, loading and searchTag fields carry paging state between
 * requests. Cart and wish list actions go out through sendMessage, and each reply refreshes only
 * the affected row.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce.plobalapps.shopify.checkout2.ProductConfigLoader;
import ecommerce.privaza.shopify.api.ProductListLoader;
import ecommerce.privaza.shopify.api.SearchRepository;
import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.customView.PAGridLayoutManager;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductListingConfigModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

import obvirio.android.app.R;
import obvirio.android.app.listeners.CategoryFragment;
import obvirio.android.app.listeners.CategoryFragment2;
import obvirio.android.app.listeners.CategoryFragment3;
import obvirio.android.app.listeners.OptionSelectionDialog;
import obvirio.android.app.util.AppUtils;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;
import obvirio.android.app.vision.barcode.BarcodeCaptureActivity;

/**
 * Search screen that owns all result state; the nested adapter and listeners read and write its
 * fields directly rather than holding copies.
 */
public class SearchProductActivity extends BaseActivity implements NavigationListener {
    /**
     * Text inside the shared footer row, used for the end-of-list notice and for the request error
     * message.
     */
    TextView footerText;
    /**
     * Two-span grid manager for the result list; span sizes come from SearchSpanSizeLookup.
     */
    PAGridLayoutManager gridLayoutManager;
    /**
     * Header above the list; it shows the results line, the no-result line, the offline text or
     * the main search prompt, depending on the last response.
     */
    TextView resultsHeader;
    /**
     * Reply target passed on every sendMessage call; it wraps MessageHandler, so replies addressed
     * to it are dispatched by handleMessage on the thread that built the handler.
     */
    private Messenger messenger17;
    private ImageView backButton;
    ImageView searchIcon;
    ImageView clearButton;
    EditText searchInput;
    /**
     * Passed unchanged to ProductConfigLoader when no search integration is configured.
     */
    boolean useGraphClient;
    /**
     * App-wide preferences named after the package; they hold the barcode and camera flags, the
     * video flag and the product action configuration.
     */
    protected SharedPreferences prefs3;
    private ShopBridge productDetailLoader;
    /**
     * Broadcast receiver for "category_broadcast"; it is registered in onResume and unregistered
     * in onPause, so it listens only while the screen is in the foreground.
     */
    private LogoutReceiver categoryReceiver;
    FrameLayout fragmentContainer;
    /**
     * Spinner inside the footer row that marks a follow-up page request in progress.
     */
    ProgressBar footerProgress;
    /**
     * Image sizing configuration from the client info; when null, onCreateViewHolder falls back to
     * the horizontal or grid row without fixed image sizes.
     */
    private ImageConfigModel imageConfig;
    /**
     * Image width in pixels for square and vertical tiles; it starts at 240 and is replaced only
     * by a positive configured value.
     */
    private int halfWidthPx;
    /**
     * When non-null, its type selects a third-party search loader in searchProducts; when null,
     * the store's own ProductConfigLoader is used.
     */
    IntegrationsModel integrations;
    /**
     * Read from preferences in onCreate; while false, onBindViewHolder skips tag scanning and
     * keeps every video icon hidden.
     */
    private boolean showVideo;
    /**
     * Message dialog shown while the full details of a product are fetched before its option
     * dialog can open.
     */
    AlertDialog waitDialog;
    /**
     * Shared session cache used here for wish list membership, cart quantities and the
     * pending-sync check in handleSearchStatus.
     */
    SessionCache wishListManager;
    ProgressBar progressBar;

    /**
     * Accumulates every page returned for the current query; the adapter reads this list directly,
     * so appending to it and notifying is enough to show a new page.
     */
    ArrayList<ProductModel> products;
    RecyclerView recyclerView;
    /**
     * Created lazily by showProducts when the first non-empty page arrives; it stays null until
     * then, which is why onResume and handleProductUpdate check it.
     */
    SearchProductActivity.ProductAdapter adapter;
    /**
     * Footer row view inflated once in onCreate and handed to the adapter, which wraps it in the
     * only FooterViewHolder.
     */
    private View footerView;

    /**
     * Starts from the search setting in Utility and is overwritten by each message-based search
     * response, which defaults it to true when the key is absent.
     */
    boolean showOutOfStock = true;
    /**
     * Row index of the last wish list tap; -1 means no row has been tapped, and
     * handleProductUpdate then refreshes nothing.
     */
    private int selectedPosition = -1;

    /**
     * Created on the main thread in onCreate; nothing is posted to it within this class's own
     * methods.
     */
    Handler searchHandler = null;
    /**
     * Runnable built in onCreate around this activity.
     */
    Runnable searchRunnable = null;

    boolean isLoading = false;
    /**
     * Taken from each successful response; when true, the footer shows the end-of-list text
     * instead of triggering another request.
     */
    boolean productsEnd = false;
    /**
     * Set true right after a request is issued and false once a response for the current text
     * arrives or the device is offline.
     */
    boolean loading = false;

    /**
     * Value returned under "TAG" by each response and passed back as the tag argument of the next
     * searchProducts call; it starts empty for the first request.
     */
    String searchTag = "";

    /**
     * While false, onBindViewHolder leaves product rows unbound.
     */
    boolean bindEnabled = true;
    /**
     * Prefix for log messages and crash breadcrumbs from this screen.
     */
    String TAG = "SrhPg-";
    /**
     * Non-cancelable dialog shown while a direct add-to-cart message is outstanding;
     * handleCartResult and the option path dismiss it.
     */
    ProgressDialog progressDialog = null;

    /**
     * Product tile layout id; it defaults to "1" and the ProductAdapter constructor overwrites it
     * from the grid config. The value "2" selects the grid tile with corner slots for badges and
     * actions.
     */
    private String layoutId = "1";
    /**
     * These three display flags default to true and are overwritten by the ProductAdapter
     * constructor only when the product listing config carries a non-null "show" value.
     */
    private boolean showPrice = true;
    private boolean showOriginalPrice = true;
    private boolean showPercentage = true;

    @Override
    public void onBackPressed() {
        // Adds the slide-out transition after the default back handling finishes the activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        // Leaves a crash-report breadcrumb so later error reports show that this screen was
        // created.
        CrashReporter.recordError(TAG + "onCreate");
        fragmentContainer = findViewById(R.id.container);
        // Only constructed here; registration and unregistration follow the onResume and onPause
        // pair.
        categoryReceiver = new LogoutReceiver();

        prefs3 = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        products = new ArrayList<>();
        // Default tile width, kept when no image config exists or when its half width is zero or
        // negative.
        halfWidthPx = 240;
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            imageConfig = AppConfig.clientInfo.getImageConfigModel();
            if (imageConfig.getHalf_width_px() > 0) {
                halfWidthPx = imageConfig.getHalf_width_px();
            }
        }

        // Initial out-of-stock visibility for search, read before any response can override it.
        showOutOfStock = Utility.getInstance(getApplicationContext())
                .showOutOfStockProducts(getString(R.string.show_out_of_stock_products_search));

        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        resultsHeader = (TextView) findViewById(R.id.search_results_header);

        wishListManager = SessionCache.getInstance(this);
        productDetailLoader = ShopBridge.getInstance();

        // Built once per activity instance and reused for every product-detail fetch.
        if (waitDialog == null) {
            waitDialog = AppUtils.INSTANCE.createMessageDialog(this, getString(R.string.please_wait), getLayoutInflater());
        }
        
        // The handler is created on the main thread here, so replies delivered to this messenger
        // run on that thread and may touch views.
        messenger17 = new Messenger(new MessageHandler());

        backButton = (ImageView) findViewById(R.id.toolbar_back_button);
        backButton.setColorFilter(R.color.button_search_back);

        // Built once and kept for the activity's lifetime.
        searchRunnable = new SearchProductRunnable(this);

        // The camera alert appears only when the barcode scanner is enabled and the stored
        // permission flag is explicitly false; a missing flag reads as true and keeps the alert
        // hidden.
        if (prefs3.getBoolean(getString(R.string.barcode_scanner), false) &&
                !prefs3.getBoolean(getString(R.string.has_camera_permission), true)) {
            RelativeLayout cameraAlert = (RelativeLayout) findViewById(R.id.cameraAlert);
            cameraAlert.setVisibility(View.VISIBLE);
            TextView cameraSettings = (TextView) findViewById(R.id.settingsbtn);
            cameraSettings.setOnClickListener(new CameraPermissionClickListener2(this));
        }


        // Back arrow in the toolbar closes the search through its own listener.
        backButton.setOnClickListener(new SearchCloseClickListener(this));

        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchIcon.setColorFilter(R.color.button_search_back);
        clearButton = (ImageView) findViewById(R.id.clear_search_icon);
        clearButton.setColorFilter(R.color.button_search_back);
        // The clear icon gets its own listener; the search icon is only tinted.
        clearButton.setOnClickListener(new ClearSearchClickListener(this));

        progressDialog = new ProgressDialog(SearchProductActivity.this);
        progressDialog.setCancelable(false);

        // The text watcher and editor-action listener attached below are the ways typed text
        // reaches the search flow; searchIfOnline always reads this field directly.
        searchInput = (EditText) findViewById(R.id.toolbar_search_input);
        searchHandler = new Handler();
        searchInput.setOnClickListener(new SearchFocusClickListener(this));

        searchInput.addTextChangedListener(new SearchTextWatcher2(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener2(this));

        // The footer view is inflated once and not attached here; it is later wrapped by the
        // adapter as its last row.
        footerView = layoutInflater.inflate(R.layout.layout_footer_progressbar, recyclerView, false);
        footerProgress = footerView.findViewById(R.id.footerProgressbar);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        recyclerView = (RecyclerView) findViewById(R.id.product_recycler_view);

        // Two columns; how many spans the footer and product rows take is decided by
        // SearchSpanSizeLookup.
        gridLayoutManager = new PAGridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so appending
        // pages does not trigger a full relayout of the list.
        recyclerView.setHasFixedSize(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBarSearchResult);

        // Scroll listener that drives paging for results beyond the first page.
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this));

        // Must run after prefs3 is assigned above, because it reads from it.
        loadShowVideoSetting();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button finishes the activity, and the event still goes on to the base
        // implementation.
        if (item.getItemId() == android.R.id.home)
            this.finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with registerReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(categoryReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        // 2 is the camera permission request code
        if (requestCode != 2) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Only a non-empty result whose first entry is granted counts as success; an empty array,
        // seen when the request is interrupted, falls through to the denial dialog.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Barcode capture starts with autofocus on and flash off.
            Intent intent = new Intent(this, BarcodeCaptureActivity.class);
            intent.putExtra("AutoFocus", true);
            intent.putExtra("UseFlash", false);

            // Persists the grant so the camera alert in onCreate stays hidden on later visits.
            saveBooleanPreference(getString(R.string.has_camera_permission), true);
            // The search screen finishes before the scanner starts, so back from the scanner does
            // not return here.
            finish();

            startActivity(intent);
            return;
        }

        // Logs the first result code, or "(empty)" when the array has no entries.
        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        // The denial dialog cannot be dismissed by tapping outside it; only its single button
        // closes it, handled by CameraPermissionDialogListener.
        CameraPermissionDialogListener listener = new CameraPermissionDialogListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(com.codeforvictory.android.superimageview.R.string.app_name))
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton("Ok", listener)
                .show();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Rebinds visible rows so that wish list and cart quantities changed on other screens show
        // up when the user returns.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Records a screen-view analytics event on every resume, not only on first creation.
        trackScreenView();

        // Listens for "category_broadcast" only between here and onPause.
        registerReceiver(categoryReceiver, new IntentFilter("category_broadcast"));
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // Only this branch wraps its handler in an extra try; the other handlers catch
                    // and report their own exceptions.
                    try {
                        handleSearchStatus(msg);
                    } catch (Exception e) {
                        new ErrorReportTask(SearchProductActivity.this, e, "YOUR_APP_ID", "YOUR_API_KEY", SearchProductActivity.this.getClass().getSimpleName()).execute();
                    }
                    break;

                case 10:
                    handleProductUpdate(msg);
                    break;
                case 7:
                    handleSearchResponse(msg);
                    break;

                case 9:
                    handleCartResult(msg);
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    /**
     * Handles the reply to a wish list change. On success it refreshes only the row recorded in
     * selectedPosition, so the heart icon flips without rebinding the whole list. For example,
     * after a tap on row 3 the listener stores 3, sends code 10, and a true REQUEST_STATUS here
     * calls notifyItemChanged(3).
     */
    private void handleProductUpdate(Message msg) {
        try {
            // A missing REQUEST_STATUS key reads as false, which leaves the row untouched.
            boolean requestStatus = msg.getData().getBoolean("REQUEST_STATUS");

            if (requestStatus) {
                if (adapter != null && selectedPosition != -1) {
                    adapter.notifyItemChanged(selectedPosition);//for wishList changed
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }

    }

    /**
     * Starts one page request for the text currently in the field, using searchTag from the
     * previous response. The keywords go to each observer so that the response can later be
     * matched against the field text. In all three chains the work is subscribed on the io
     * scheduler and delivered on the main thread; subscribeOn takes effect wherever it appears in
     * the chain.
     */
    private void searchProducts() {
        String keywords = searchInput.getText().toString();
        String tag = searchTag;
        if (integrations != null) {
            // An integration type that matches neither case sends no request at all, and loading
            // is still set true by the caller.
            switch (integrations.getType()) {
                case "searchanise":
                    new ProductListLoader(this, integrations, keywords, tag, getString(R.string.source_screen_search))
                            .load()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribeWith(new SearchProductConfigObserver(this, keywords));
                    break;
                case "instantsearchplus":
                    new SearchRepository(this, integrations, keywords, tag, showOutOfStock, false)
                            .search()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribeWith(new SearchProductConfigSubscriber(this, keywords));
                    break;
            }
        } else {
            // Fallback when no integration is set; the single result is converted to an Observable
            // so that the same subscriber style applies.
            new ProductConfigLoader(SDKUtility.graphClient(), getApplicationContext(), useGraphClient)
                    .searchProducts(keywords, tag)
                    .toObservable()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new SearchProductSubscriber(this, keywords, keywords));
        }
    }

    /**
     * Entry point for every search and follow-up page. It does nothing when the field is empty,
     * and when offline it clears all progress indicators instead of requesting. Exceptions are
     * reported instead of thrown, so a failed request never crashes the screen.
     */
    final void searchIfOnline() {
        try {
            if (appConfigManager.isConnected()) {
                if (searchInput.getText().toString().length() != 0) {
                    // The full-screen spinner appears only for a first page; when rows are already
                    // shown, progress is signalled by the footer spinner instead.
                    if (products != null && products.size() > 0)
                        progressBar.setVisibility(View.GONE);
                    else
                        progressBar.setVisibility(View.VISIBLE);

                    CrashReporter.recordError(TAG + getResources().getString(R.string.keywords) + "-" + searchInput.getText().toString());
                    searchProducts();
                    // Set after searchProducts returns; the response handlers set it back to
                    // false.
                    loading = true;
                }

            } else {
                showToast(getString(R.string.check_internet));
                loading = false;
                footerProgress.setVisibility(View.GONE);
                footerText.setVisibility(View.GONE);
                // Offline with an empty field restores the main search prompt; with text present,
                // the header shows the connectivity message.
                if (searchInput.getText().toString().length() == 0)
                    resultsHeader.setText(this.getString(R.string.search_main_text));
                else
                    resultsHeader.setText(getString(R.string.check_internet));

                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }

    }

    /**
     * Requests the search feature configuration with an empty JSON body; the result is handled by
     * ConfigObserver on the main thread.
     */
    private void fetchSearchConfig() {
        new GetConfigHandler(this, getString(R.string.search), new JSONObject())
                .sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ConfigObserver(this));

    }

    /**
     * Reads the video flag with a default of false, so tags are not scanned unless the preference
     * was stored as true.
     */
    private void loadShowVideoSetting() {
        showVideo = prefs3.getBoolean(getString(R.string.show_video), false);
    }

    /**
     * Builds the screen-view event: the feature name is the search tag, the action is the screens
     * tag, and a platform macro is added. Failures are reported with the client app id.
     */
    private void trackScreenView() {
        try {
            JSONObject jsonObject = new JSONObject();

            String key = getString(R.string.tag_analytics_search);

            jsonObject.put(getString(R.string.tag_analytics_feature_name), key);

            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> macros = new HashMap<>();

            String platform = getString(R.string.tag_analytics_macro_platform);
            macros.put(platform, getString(R.string.tag_analytics_macro_value_platform));

            themeHelper.trackAnalytics(macros, jsonObject);
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Chooses which category fragment to show in the container from the feature config. The local
     * layoutId shadows the field, defaults to "28", and is replaced by the "layout_id" from the
     * feature's JSON. When the id is empty or the JSON cannot be parsed, feature "25" is used
     * instead. Any failure while reading keeps "28", which leads to CategoryFragment2. The
     * fragment is added, not replaced, so each call places another fragment into the container.
     */
    void showResultsFragment(String appFeatureId) {

        String layoutId = "28";

        try {
            JSONObject jsonObject = null;
            try {
                if (!TextUtils.isEmpty(appFeatureId)) {
                    String appConfigSettingJson = themeHelper.getFeatureJson(appFeatureId);
                    if (!TextUtils.isEmpty(appFeatureId))
                        jsonObject = new JSONObject(appConfigSettingJson);
                }
            } catch (Exception e) {
            }

            if (jsonObject == null)
                jsonObject = themeHelper.findFeature("25");

            if (!jsonObject.isNull("layout_id")) {
                layoutId = jsonObject.getString("layout_id");
            }
        } catch (Exception ex) {
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The category-4 layout and the category-2/3 layouts receive the feature id as an argument
        // when one is given; every other layout id gets CategoryFragment2 without arguments.
        if (layoutId.equals(getString(R.string.layout_id_category_4))) {
            Fragment fragment = new CategoryFragment();
            if (!TextUtils.isEmpty(appFeatureId)) {
                Bundle bundle = new Bundle();
                bundle.putString("app_feature_id", appFeatureId);
                fragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.container, fragment, "");

        } else if (layoutId.equals(getString(R.string.layout_id_category_2)) || layoutId.equals(getString(R.string.layout_id_category_3))) {
            Fragment fragment = new CategoryFragment3();
            if (!TextUtils.isEmpty(appFeatureId)) {
                Bundle bundle = new Bundle();
                bundle.putString("app_feature_id", appFeatureId);
                fragment.setArguments(bundle);
            }
            fragmentTransaction.add(R.id.container, fragment, "");
        } else {
            fragmentTransaction.add(R.id.container, new CategoryFragment2(), "");
        }

        fragmentTransaction.commit();
    }

    /**
     * Handles the reply to a cart change sent with code 9. Each of the tags add, update and delete
     * refreshes the row stored under "product_position" on success. An add reply also toasts the
     * text stored under the add key, when present. A reply without a "TAG" key only dismisses the
     * dialog.
     */
    private void handleCartResult(Message msg) {
        try {
            if (progressDialog != null || progressDialog.isShowing())
                progressDialog.dismiss();

            Bundle b1 = msg.getData();
            boolean requestStatus = b1.getBoolean("REQUEST_STATUS");

            if (b1.containsKey("TAG")) {

                String tag = b1.getString("TAG");

                // Tags are compared case-insensitively against the localized add, update and
                // delete strings.
                if (tag.equalsIgnoreCase(getString(R.string.add))) {
                    if (requestStatus)
                        adapter.notifyItemChanged(b1.getInt("product_position"));

                    if (b1.containsKey(getString(R.string.add)))
                        showToast(b1.getString(getString(R.string.add)));

                    if (b1.containsKey("REQUEST_STATUS")) {
                        b1.getBoolean("REQUEST_STATUS");
                    }
                } else if (tag.equalsIgnoreCase(getString(R.string.tag_update))) {
                    if (requestStatus) {
                        adapter.notifyItemChanged(b1.getInt("product_position"));
                    }

                } else if (tag.equalsIgnoreCase(getString(R.string.delete))) {
                    if (requestStatus) {
                        adapter.notifyItemChanged(b1.getInt("product_position"));
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }


    }

    /**
     * Handles a status reply with code 4. The full-screen spinner is hidden first. When no sync is
     * pending and the request failed, an online device shows the spinner again and sends code 39
     * with no bundle; an offline device only updates the header text.
     */
    private void handleSearchStatus(Message msg) {
        progressBar.setVisibility(View.GONE);

        try {
            boolean requestStatus = msg.getData().getBoolean("REQUEST_STATUS");
            if (!wishListManager.isSyncPending() && !requestStatus) {
                if (appConfigManager.isConnected()) {
                    progressBar.setVisibility(View.VISIBLE);
                    sendMessage(39, null);
                } else {
                    resultsHeader.setText(getString(R.string.internet_unavailble));
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Sends the search analytics event with the keyword, a send-nothing macro of "1", and the
     * platform and e-commerce platform macros. The response handlers call it once a page for the
     * current text arrives with a non-empty tag, and again for an empty result.
     */
    private void trackSearch(String keyword) {
        try {
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_keyword), keyword);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_search));
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.action_search_product));

            macros.put(getString(R.string.tag_analytics_macro_send_nothing), String.valueOf(1));
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            macros.put(getString(R.string.tag_analytics_macro_ecom_platform), getString(R.string.tag_analytics_macro_value_ecom_platform));

            themeHelper.sendAnalytics(macros, jsonObject);
            com.facebook.FacebookSdk.getApplicationContext();
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Click handler for adding a product to the cart or changing its quantity. With addToCart true
     * it is the adapter's single shared instance. With false, a new instance is made per bind, and
     * its position field holds the row's current cart quantity, not a row index. The row index
     * always comes from the clicked view's tag.
     */
    class CartActionClickListener implements View.OnClickListener {
        final SearchProductActivity searchActivity = SearchProductActivity.this;
        /**
         * Set through setPosition; onClick uses it as a cart quantity in update mode.
         */
        private int position;
        boolean addToCart = true;

        public CartActionClickListener(boolean addToCart) {
            this.addToCart = addToCart;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The tag is the adapter position set during bind; a view without a tag makes the
            // click do nothing.
            Integer index = (Integer) v.getTag();
            if (index != null) {
                if (appConfigManager.isConnected()) {
                    // The offline case toasts, but an empty list ignores the tap silently.
                    if (products != null && products.size() > 0) {
                        ProductModel product = products.get(index);
                        CrashReporter.recordError(TAG + "product_action_LinearLayout-AddToCartClickListener-id-" + product.getProduct_id());

                        String options = "";
                        boolean displayOpenTogglePopup = true;
                        // Builds a text line for each option of the first variant, pairing names
                        // by index with the product's global option list. For example, options
                        // Size and Color with variant values M and Red give "\nSize : M\nColor :
                        // Red". The loop runs over the variant's option count and indexes the
                        // global list with the same counter.
                        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                            Variant defaultVariant = product.getVariantList().get(0);

                            ArrayList<ProductOptions> globalList = product.getOptionList();
                            ArrayList<ProductOptions> currentVariantOptionList = defaultVariant.getOptionList();

                            if (currentVariantOptionList != null && globalList != null && currentVariantOptionList.size() > 0 && globalList.size() > 0) {
                                for (int i = 0; i < currentVariantOptionList.size(); i++) {
                                    options += "\n" + globalList.get(i).getName() + " : " + currentVariantOptionList.get(i).getName();
                                }
                            }
                        }

                        // In quantity-change mode the text is replaced by the default title
                        // string, which forces the direct cart path below whatever the display
                        // config says.
                        if (!addToCart)
                            options = getResources().getString(R.string.default_title_value);


                        // The "variant_options_display_type" setting decides whether the option
                        // dialog may open. The value "hide" never opens it. "hide_single_variant"
                        // opens it only for two or more variants. An unknown value or a parse
                        // error leaves it enabled.
                        JSONObject appConfigSettingJson = AppConfig.userConfigJson;

                        if (appConfigSettingJson != null) {
                            try {
                                String value = appConfigSettingJson.getString("variant_options_display_type");
                                switch (value) {
                                    case "hide":
                                        displayOpenTogglePopup = false;
                                        break;

                                    // The popup is suppressed only when every product option name
                                    // appears in "option_list". For example, list ["Size"] with
                                    // options Size and Color finds Color unmatched, sets res to
                                    // false, and keeps the popup. A product without options leaves
                                    // res true and suppresses the popup. An empty option_list
                                    // leaves the earlier default in place.
                                    case "hide_listed_options":
                                        JSONObject userSettingConfigJson = AppConfig.userConfigJson;
                                        if (!userSettingConfigJson.isNull("option_list")) {
                                            JSONArray optionListJsonArray = userSettingConfigJson.getJSONArray("option_list");
                                            if (optionListJsonArray.length() > 0) {
                                                ArrayList<ProductOptions> productOptions = product.getOptionList();
                                                boolean res = true;
                                                if (productOptions != null && productOptions.size() > 0) {
                                                    for (int i = 0; i < productOptions.size(); i++) {
                                                        boolean doReturn = false;
                                                        for (int j = 0; j < optionListJsonArray.length(); j++) {
                                                            String name = optionListJsonArray.getString(j);
                                                            if (name.equals(productOptions.get(i).getName())) {
                                                                doReturn = true;
                                                                break;
                                                            }
                                                        }
                                                        if (!doReturn) {
                                                            res = false;
                                                            break;
                                                        }
                                                    }
                                                }
                                                displayOpenTogglePopup = !res;
                                            }
                                        }
                                        break;

                                    case "hide_single_variant":
                                        if (product.getVariantList() != null && product.getVariantList().size() >= 2)
                                            displayOpenTogglePopup = true;
                                        else
                                            displayOpenTogglePopup = false;
                                        break;
                                }
                            } catch (Exception e) {
                                displayOpenTogglePopup = true;
                            }

                        }

                        // Direct path: this runs when the options text contains the default title,
                        // as in quantity mode, or when the popup is suppressed. It sends a single
                        // cart message without showing the option dialog. The product must have at
                        // least one variant, because the first variant's id is read
                        // unconditionally.
                        if (options.contains(getResources().getString(R.string.default_title_value)) || !displayOpenTogglePopup) {
                            progressDialog.setMessage(getResources().getString(R.string.please_wait));
                            progressDialog.show();
                            ShoppingCartItem cartItem = new ShoppingCartItem();
                            cartItem.setProduct(product);
                            cartItem.setQuantity(1);
                            // Always targets the first variant with quantity 1 unless update mode
                            // changes the quantity below.
                            cartItem.setVariantIndex(0);
                            cartItem.setVariant_id(product.getVariantList().get(0).getVariants_Id());


                            Bundle bundle = new Bundle();
                            bundle.putString("TAG", getString(R.string.add));

                            // Update mode with a current quantity above zero sends that quantity
                            // with the update tag and an "ID" one higher. For example, a row
                            // holding 2 units sends quantity 2 and ID 3. When the quantity is 0,
                            // the message stays a plain add of 1.
                            if (!addToCart && position > 0) {
                                cartItem.setQuantity(position);
                                bundle.putString("TAG", getString(R.string.tag_update));
                                bundle.putInt("ID", position + 1);
                            }

                            bundle.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_search));
                            bundle.putParcelable(getString(R.string.cart_item), cartItem);
                            // Lets handleCartResult refresh exactly this row when the reply
                            // arrives.
                            bundle.putInt("product_position", index);
                            // Code 9 is routed back through MessageHandler to handleCartResult.
                            sendMessage(9, bundle);
                        } else {

                            // Products from search results may lack full details. In that case the
                            // wait dialog is shown and ShopBridge loads them, handing the row
                            // index and product to ProductDetailsCallback.
                            if (!product.isAllDetailsAvailable()) {
                                waitDialog.show();
                                productDetailLoader.loadProduct(getApplicationContext(), product,
                                        getString(R.string.tag_analytics_search), new ProductDetailsCallback(this, index, product));
                            } else {
                                product.setIsAllDetailsAvailable(true);
                            }


                            // Opens the option dialog at once only when details are already
                            // present and the product has options; a product without options opens
                            // nothing on this path.
                            if (product != null && product.isAllDetailsAvailable()) {

                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();

                                if (product.getOptionList() != null && product.getOptionList().size() > 0) {
                                    // The dialog gets the search analytics name, the out-of-stock
                                    // flag and the row index twice, and CartItemCallback receives
                                    // the row index.
                                    OptionSelectionDialog optionSelectionDialog = new OptionSelectionDialog(SearchProductActivity.this, getString(R.string.tag_analytics_search), showOutOfStock, product, index, index, new CartItemCallback(this, index));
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
     * Adapter over the activity's products list plus one trailing footer row. Product rows use
     * view type 1 and the footer type 2. Its constructor reads the product listing config into the
     * activity's layoutId and price flags. onCreateViewHolder and ProductViewHolder read layoutId,
     * so the config takes effect before the first holder is created. Click listeners are shared
     * across rows and find their product through the view tag.
     */
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final SearchProductActivity activity = SearchProductActivity.this;
        /**
         * Every non-footer position uses this single view type.
         */
        private final int layoutType = 1;
        private com.squareup.picasso.Picasso imageLoader;
        final Context context;

        /**
         * Both wish list bitmaps are decoded once per adapter and reused for every row.
         */
        private Bitmap wishListOffBitmap = null;
        private Bitmap wishListOnBitmap = null;

        private WishListClickListener wishListListener = null;
        private SearchProductActivity.CartActionClickListener addToCartListener = null;
        private ShareClickListener shareListener = null;

        private final View footerView;
        /**
         * JSON array text of row actions from preferences; an empty string means no actions are
         * drawn.
         */
        private String actionsConfig;

        public ProductAdapter(View footerView, Context context) {
            super();
            this.context = context;
            this.footerView = footerView;
            imageLoader = com.squareup.picasso.Picasso.with(context);
            wishListOffBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.wishlist_on);
            wishListOnBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_wishlist_red);
            wishListListener = new WishListClickListener();
            // Shared add-to-cart listener for the icon action; quantity steppers create their own
            // instances during bind.
            addToCartListener = new CartActionClickListener(true);
            shareListener = new ShareClickListener();
            actionsConfig = prefs3.getString(getString(R.string.product_actions_search), "");

            ProductListingConfigModel pl = AppConfig.productListingConfig;

            if (pl != null) {

                // Each setting below is applied only when its JSON object exists and its key is
                // present and non-null; a parse failure keeps the current value.
                if (pl.gridConfigJsonObject != null && !pl.gridConfigJsonObject.isNull("layout_id")) {
                    try {
                        layoutId = AppConfig.productListingConfig.gridConfigJsonObject.getString("layout_id");
                    } catch (Exception ex) {

                    }
                }

                if (AppConfig.productListingConfig.percentageConfigJsonObject != null &&
                        !AppConfig.productListingConfig.percentageConfigJsonObject.isNull("show")) {
                    try {
                        showPercentage = AppConfig.productListingConfig.percentageConfigJsonObject.getBoolean("show");
                    } catch (Exception ex) {

                    }
                }

                if (AppConfig.productListingConfig.originalPriceConfigJsonObject != null &&
                        !AppConfig.productListingConfig.originalPriceConfigJsonObject.isNull("show")) {
                    try {
                        showOriginalPrice = AppConfig.productListingConfig.originalPriceConfigJsonObject.getBoolean("show");
                    } catch (Exception ex) {

                    }
                }

                if (AppConfig.productListingConfig.priceConfigJsonObject != null &&
                        !AppConfig.productListingConfig.priceConfigJsonObject.isNull("show")) {
                    try {
                        showPrice = AppConfig.productListingConfig.priceConfigJsonObject.getBoolean("show");
                    } catch (Exception ex) {

                    }
                }

            }
        }


        @Override
        public int getItemCount() {
            // One extra row for the footer, so 10 products give 11 items with the footer at
            // position 10. An empty list still yields 1 item, the footer alone.
            if (products != null && products.size() > 0)
                return products.size() + 1;
            else
                return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is the last position, or position 0 when no products exist.
            if (isFooterPosition(position)) {
                return 2;
            }
            return layoutType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only product rows are bound; the footer holder wraps the shared footer view, whose
            // state is set directly by the response handlers.
            switch (holder.getItemViewType()) {

                case 1:
                    if (bindEnabled) {
                        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                        ProductModel productModel = products.get(position);

                        // Out-of-stock products are dimmed to half opacity and show the label;
                        // both branches set values, so recycled holders do not keep a previous
                        // row's state.
                        if (productModel.isOutOfStock()) {
                            productViewHolder.productImage.setAlpha(0.5f);
                            productViewHolder.outOfStockText.setVisibility(View.VISIBLE);
                        } else {
                            productViewHolder.productImage.setAlpha(1.0f);
                            productViewHolder.outOfStockText.setVisibility(View.GONE);
                        }

                        // Titles may contain HTML markup, so they are rendered with Html.fromHtml;
                        // an empty title clears any text left by recycling.
                        if (!TextUtils.isEmpty(productModel.getTitle()))
                            productViewHolder.titleText.setText(Html.fromHtml(productModel.getTitle()));
                        else
                            productViewHolder.titleText.setText("");

                        // The theme helper applies its title styling after the text is set.
                        themeHelper.setProductTitle(productModel, productViewHolder.titleText);

                        if (productViewHolder.cartIcon != null)
                            productViewHolder.cartIcon.bringToFront();

                        boolean enableVideoIcon = false;

                        // Tags are comma-separated. An entry counts as video when it splits on '|'
                        // into exactly four parts and the first part is "video" or "youtube". For
                        // example, "video|a|b|c" shows the icon, while "video|a" has only two
                        // parts and is ignored. The pipe is escaped because split takes a regular
                        // expression.
                        if (showVideo) {
                            if (!TextUtils.isEmpty(productModel.getTags())) {
                                String tagString = productModel.getTags();
                                String[] tags = tagString.split(",");
                                for (int i = 0; i < tags.length; i++) {
                                    String tagLine = tags[i];
                                    if (tagLine.contains("|")) {
                                        String[] result = tagLine.split("\\|");
                                        if (result.length == 4) {
                                            try {
                                                int index = 0;
                                                String type = result[index];
                                                if (type.equals("video") || type.equals("youtube")) {
                                                    enableVideoIcon = true;
                                                    break;
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (enableVideoIcon) {
                            productViewHolder.videoIcon.setVisibility(View.VISIBLE);
                        } else {
                            productViewHolder.videoIcon.setVisibility(View.GONE);
                        }

                        ImageInfo imageInfo = productModel.getImageInfo();


                        // Image loading is delegated to loadProductImage, which also handles a
                        // missing image.
                        loadProductImage(imageLoader, productViewHolder.productImage, productViewHolder.imageProgressBar, imageInfo);

                        // ORing the strike-through flag is idempotent, so repeated binds leave the
                        // flags unchanged.
                        productViewHolder.originalPriceText.setPaintFlags(productViewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        try {
                            // The corner slots exist only in holders built for layout "2". They
                            // are cleared so that badges and actions added by an earlier bind of a
                            // recycled holder do not pile up.
                            if (productViewHolder.bottomLeftLayout != null) {
                                productViewHolder.bottomLeftLayout.removeAllViews();
                                productViewHolder.bottomRightLayout.removeAllViews();
                                productViewHolder.topRightLayout.removeAllViews();
                                productViewHolder.topLeftLayout.removeAllViews();
                            }

                            // Price, discount and original price all come from the first variant;
                            // a product without variants keeps whatever these views last showed.
                            if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {

                                Variant variant = productModel.getVariantList().get(0);
                                float price = variant.getPrice();

                                if (showPrice) {
                                    productViewHolder.priceText.setText(themeHelper.formatPrice("" + price));
                                } else {
                                    productViewHolder.priceText.setVisibility(View.GONE);
                                }

                                float discountPer = variant.getTotal_discount();

                                // With a discount, non-grid layouts put the formatted percentage
                                // in the discount text. Grid layout "2" instead inflates a badge
                                // and places it in the corner named by the "position" of the grid
                                // config's "discount_percentage". An unknown position inflates the
                                // badge but does not add it.
                                if (discountPer > 0) {
                                    if (showPercentage && !layoutId.equals("2") && productViewHolder.discountText != null) {
                                        String discountTxt = themeHelper.formatDiscount("" + discountPer);
                                        productViewHolder.discountText.setVisibility(View.VISIBLE);
                                        productViewHolder.discountText.setText(String.format(context.getString(R.string.format_percentage_off), discountTxt));
                                    } else if (layoutId.equals("2") && showPercentage && AppConfig.productListingConfig.gridConfigJsonObject.has("discount_percentage")) {
                                        JSONObject percentageConfigJsonObject = AppConfig.productListingConfig.gridConfigJsonObject.getJSONObject("discount_percentage");
                                        if (percentageConfigJsonObject.has("position")) {
                                            View view1 = LayoutInflater.from(context).inflate(R.layout.grid_discount_text_layout, null);
                                            TextView tv = view1.findViewById(R.id.discount);
                                            String discountTxt = themeHelper.formatDiscount("" + discountPer);


                                            tv.setText(String.format(context.getString(R.string.format_percentage_off), discountTxt));

                                            String discountPosition = percentageConfigJsonObject.getString("position");


                                            switch (discountPosition) {
                                                case "top-right":
                                                    if (productViewHolder.topRightLayout != null)
                                                        productViewHolder.topRightLayout.addView(view1);
                                                    break;
                                                case "top-left":
                                                    if (productViewHolder.topLeftLayout != null)
                                                        productViewHolder.topLeftLayout.addView(view1);
                                                    break;
                                                case "bottom-left":
                                                    if (productViewHolder.bottomLeftLayout != null)
                                                        productViewHolder.bottomLeftLayout.addView(view1);
                                                    break;

                                                case "bottom-right":
                                                    if (productViewHolder.bottomRightLayout != null)
                                                        productViewHolder.bottomRightLayout.addView(view1);
                                                    break;
                                            }
                                        }
                                    }

                                    // The original price appears only for discounted variants with
                                    // a positive original price, and only if the flag allows it.
                                    float originalPrice = variant.getOriginal_price();

                                    if (showOriginalPrice && originalPrice > 0) {
                                        productViewHolder.originalPriceText.setVisibility(View.VISIBLE);
                                        productViewHolder.originalPriceText.setText(themeHelper.formatPrice("" + originalPrice));
                                    } else {
                                        productViewHolder.originalPriceText.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Without a discount, grid tiles make the original price
                                    // INVISIBLE, which keeps its space, while other layouts use
                                    // GONE, which removes it. The discount text is hidden in the
                                    // same way.
                                    if (showOriginalPrice && layoutId.equals("2")) {
                                        productViewHolder.originalPriceText.setVisibility(View.INVISIBLE);
                                    } else {
                                        productViewHolder.originalPriceText.setVisibility(View.GONE);
                                    }

                                    productViewHolder.discountText.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (Exception ex) {
                            new ErrorReportTask(SearchProductActivity.this, ex, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
                        }

                        try {
                            // Cleared on every bind because holders are recycled, so a row never
                            // keeps the previous product's actions.
                            productViewHolder.actionLayout.removeAllViews();
                            if (!TextUtils.isEmpty(actionsConfig)) {
                                // Each config entry has "type" and "layout_id" and an optional
                                // "position". A layout id of "1" produces an icon action:
                                // favourite, share or add to cart. Any other layout id produces a
                                // quantity stepper, which clears the action layout again and so
                                // replaces icons added earlier in the same loop.
                                JSONArray jsonArray = new JSONArray(actionsConfig);
                                LayoutInflater inflater = getLayoutInflater();
                                boolean isGridLayout = layoutId.equals("2");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject configItem = jsonArray.getJSONObject(i);
                                    String type = configItem.getString("type");
                                    if (configItem.getString("layout_id").equals("1")) {
                                        boolean addView = false;
                                        View view1 = inflater.inflate(R.layout.product_action_layout, null);
                                        ImageView iv = view1.findViewById(R.id.iv);

                                        if (type.equals(getString(R.string.product_action_fav))) {
                                            // Heart state comes from the session cache; an index
                                            // of -1 means the product is not in the wish list.
                                            boolean isFavourite = (wishListManager.indexOfWishListProduct(productModel) != -1);

                                            Bitmap wishListIcon = (isFavourite) ? wishListOnBitmap : wishListOffBitmap;

                                            // Falls back to the static favourite drawable if a
                                            // decoded bitmap is null.
                                            if (wishListIcon != null) {
                                                iv.setImageBitmap(wishListIcon);
                                            } else {
                                                iv.setImageResource(R.drawable.icn_favorite);
                                            }

                                            view1.setOnClickListener(wishListListener);
                                            addView = true;
                                        } else if (type.equals(getString(R.string.product_action_share))) {
                                            iv.setImageResource(R.drawable.share);
                                            view1.setOnClickListener(shareListener);
                                            addView = true;
                                        } else if (type.equals(getString(R.string.product_action_addtocart))) {
                                            iv.setImageResource(R.drawable.add_to_cart);
                                            view1.setOnClickListener(addToCartListener);
                                            addView = true;
                                        }

                                        // The label is hidden on the last entry of the whole
                                        // config array.
                                        if (jsonArray.length() - 1 == i) {
                                            TextView tv = view1.findViewById(R.id.tv_action);
                                            tv.setVisibility(View.GONE);
                                        }

                                        // The row position is stored as the tag, which is how the
                                        // shared listeners find the product when tapped.
                                        view1.setTag(position);

                                        if (addView) {
                                            // Non-grid layouts add icons in a row inside the
                                            // action layout. Grid layout "2" hides the label,
                                            // sizes the icon as a square of grid_action_width with
                                            // equal margins, and places it in a corner slot. An
                                            // entry without a position is not added.
                                            if (!isGridLayout) {
                                                productViewHolder.actionLayout.addView(view1);
                                            } else {
                                                TextView tv = view1.findViewById(R.id.tv_action);
                                                tv.setVisibility(View.GONE);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.grid_action_width), (int) getResources().getDimension(R.dimen.grid_action_width));
                                                layoutParams.setMargins((int) getResources().getDimension(R.dimen.grid_action_margin),
                                                        (int) getResources().getDimension(R.dimen.grid_action_margin),
                                                        (int) getResources().getDimension(R.dimen.grid_action_margin),
                                                        (int) getResources().getDimension(R.dimen.grid_action_margin));

                                                iv.setLayoutParams(layoutParams);

                                                if (configItem.has("position")) {
                                                    String position1 = configItem.getString("position");
                                                    switch (position1) {
                                                        case "top-right":
                                                            if (productViewHolder.topRightLayout != null)
                                                                productViewHolder.topRightLayout.addView(view1);
                                                            break;
                                                        case "top-left":
                                                            if (productViewHolder.topLeftLayout != null)
                                                                productViewHolder.topLeftLayout.addView(view1);
                                                            break;
                                                        case "bottom-left":
                                                            if (productViewHolder.bottomLeftLayout != null)
                                                                productViewHolder.bottomLeftLayout.addView(view1);
                                                            break;

                                                        case "bottom-right":
                                                            if (productViewHolder.bottomRightLayout != null)
                                                                productViewHolder.bottomRightLayout.addView(view1);
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        productViewHolder.actionLayout.setVisibility(View.VISIBLE);
                                        productViewHolder.actionLayout.removeAllViews();
                                        // The layout direction is forced to left-to-right, so
                                        // minus, quantity and plus keep their order under
                                        // right-to-left locales.
                                        productViewHolder.actionLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                                        int itemQuantity = wishListManager.getCartQuantity(productModel, 0);

                                        View cartLayout = inflater.inflate(R.layout.cart_layout, null);
                                        ImageView imageViewRemove = cartLayout.findViewById(R.id.iv_minus);
                                        ImageView imageViewAdd = cartLayout.findViewById(R.id.iv_plus);
                                        TextView tv_quantity = cartLayout.findViewById(R.id.tv_quantity);

                                        imageViewRemove.setTag(position);
                                        imageViewAdd.setTag(position);


                                        imageViewRemove.setColorFilter(ContextCompat.getColor(SearchProductActivity.this, R.color.green));
                                        imageViewAdd.setColorFilter(ContextCompat.getColor(SearchProductActivity.this, R.color.green));
                                        tv_quantity.setText(String.valueOf(itemQuantity));

                                        // A per-row listener in quantity mode; setPosition stores
                                        // the current quantity, which onClick sends as the cart
                                        // quantity.
                                        SearchProductActivity.CartActionClickListener cartActionClickListenerIncrement = new SearchProductActivity.CartActionClickListener(false);

                                        imageViewRemove.setOnClickListener(new CartRemoveClickListener(this, tv_quantity));
                                        cartActionClickListenerIncrement.setPosition(itemQuantity);

                                        productViewHolder.actionLayout.setOnClickListener(new SearchProductClickListener(this));
                                        // Tapping the number opens an editor built from the text
                                        // view, row position and current quantity.
                                        tv_quantity.setOnClickListener(new QuantityEditListener2(this, tv_quantity, position, itemQuantity));
                                        imageViewAdd.setOnClickListener(cartActionClickListenerIncrement);
                                        productViewHolder.actionLayout.addView(cartLayout);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Failures while building actions are only printed, and the row is
                            // still made clickable below.
                            ex.printStackTrace();
                        }

                        // Tapping anywhere on the tile goes to ProductGridClickListener2 with this
                        // product; the holder itself is stored as the root view's tag, with its
                        // position.
                        productViewHolder.rootView.setOnClickListener(new ProductGridClickListener2(this, productModel));
                        productViewHolder.itemPosition = position;
                        productViewHolder.rootView.setTag(productViewHolder);

                    }
                    break;
            }
        }

        /**
         * Builds product and footer holders. For square images the width is halfWidthPx and the
         * height is that width minus 2.5 times item_margin; for example, 240 wide with an 8px
         * margin gives a height of 220. Vertical images use 1.5 times the width minus the margin:
         * 360 − 20 = 340. Other image types, or no config, pass -1, so the inflated layout keeps
         * its own sizes.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            View view = null;

            switch (viewType) {
                case 1:
                    int viewWidth = -1;
                    int viewHeight = -1;

                    if (imageConfig != null) {
                        String imageType = imageConfig.getImage_view_type();

                        switch (imageType) {
                            case "square":
                                viewWidth = halfWidthPx;
                                int margin = (int) (getResources().getDimension(R.dimen.item_margin) * 2.5);
                                viewHeight = viewWidth - margin;
                                // Grid layout "2" always uses the square grid row, whatever the
                                // image type.
                                if (layoutId.equals("2")) {
                                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_listgrid_square, null);
                                } else {
                                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_square, null);
                                }

                                break;
                            case "vertical":
                                viewWidth = halfWidthPx;
                                margin = (int) (getResources().getDimension(R.dimen.item_margin) * 2.5);
                                double offset = halfWidthPx * 0.5;
                                double computedWidth = offset + halfWidthPx;
                                viewHeight = ((int) computedWidth) - margin;
                                if (layoutId.equals("2")) {
                                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_listgrid_square, null);
                                } else {
                                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_square, null);
                                }

                                break;

                            default:
                                if (layoutId.equals("2")) {
                                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_listgrid_square, null);
                                } else {
                                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_horizontal, null);
                                }
                        }
                    } else {
                        if (layoutId.equals("2")) {
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_listgrid_square, null);
                        } else {
                            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_horizontal, null);
                        }
                    }
                    viewHolder = new ProductViewHolder(view, viewWidth, viewHeight);
                    break;

                case 2:
                    // Every footer holder wraps the same view, which works because at most one
                    // footer position exists.
                    viewHolder = new FooterViewHolder(footerView);
                    break;

                default:
                    break;
            }

            return viewHolder;


        }

        /**
         * Shares its rule with getItemCount, so the footer index always equals products.size(),
         * which is 0 when the list is empty.
         */
        public boolean isFooterPosition(int position) {
            if (products != null && products.size() > 0)
                return position == products.size();
            return position == 0;
        }


        /**
         * Caches the row's child views once. layoutId is read when each holder is created, so a
         * later config change affects only newly created holders.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            ProgressBar imageProgressBar;
            TextView titleText;
            ImageView productImage;
            ImageView cartIcon;
            LinearLayout topLeftLayout;
            LinearLayout topRightLayout;
            LinearLayout bottomLeftLayout;
            LinearLayout bottomRightLayout;
            TextView outOfStockText;
            LinearLayout actionLayout;
            ImageView favouriteIcon;
            ImageView videoIcon;
            TextView priceText;
            TextView originalPriceText;
            TextView discountText;
            int itemPosition;
            View rootView;

            public ProductViewHolder(View itemView, int viewWidth, int viewHeight) {
                super(itemView);
                rootView = itemView;
                imageProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
                titleText = (TextView) itemView.findViewById(R.id.text);
                productImage = (ImageView) itemView.findViewById(R.id.img);
                cartIcon = (ImageView) itemView.findViewById(R.id.iv_cartitem);

                // Only grid layout "2" looks up the four corner slots and sets equal
                // product_tile_margin margins on the card; in other layouts the slots stay null.
                if (layoutId.equals("2")) {
                    topLeftLayout = itemView.findViewById(R.id.top_left);
                    topRightLayout = itemView.findViewById(R.id.top_right);
                    bottomLeftLayout = itemView.findViewById(R.id.bottom_left);
                    bottomRightLayout = itemView.findViewById(R.id.bottom_right);
                    CardView cardView = itemView.findViewById(R.id.base_card);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.product_tile_margin),
                            (int) getResources().getDimension(R.dimen.product_tile_margin),
                            (int) getResources().getDimension(R.dimen.product_tile_margin), (int) getResources().getDimension(R.dimen.product_tile_margin));
                    cardView.setLayoutParams(layoutParams);
                }

                outOfStockText = (TextView) itemView.findViewById(R.id.textViewOutOfStock);
                actionLayout = itemView.findViewById(R.id.ll_cart_container);
                favouriteIcon = (ImageView) itemView.findViewById(R.id.favbutton);
                videoIcon = (ImageView) itemView.findViewById(R.id.iv_action);
                priceText = (TextView) itemView.findViewById(R.id.amount);
                originalPriceText = (TextView) itemView.findViewById(R.id.original_amount);
                discountText = (TextView) itemView.findViewById(R.id.discount);


                // -1 means no fixed size was computed, so the image keeps the size from its XML.
                if (viewWidth != -1) {
                    productImage.getLayoutParams().width = viewWidth;
                    productImage.getLayoutParams().height = viewHeight;
                }
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Toggles wish list membership for the tapped product. The toast wording is picked from
         * its current membership, while the message always carries the add tag. selectedPosition
         * is stored before sending code 10 so that handleProductUpdate can refresh this row.
         */
        class WishListClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                try {
                    // A view without an Integer tag throws here; the exception is reported instead
                    // of crashing.
                    selectedPosition = (Integer) view.getTag();
                    ProductModel product = products.get(selectedPosition);
                    CrashReporter.recordError(TAG + "product_action_LinearLayout-WishListClickListener-id-" + product.getProduct_id());
                    int pos = wishListManager.indexOfWishListProduct(product);

                    if (pos != -1)
                        showToast(getResources().getString(R.string.remove_from_wishlist));
                    else
                        showToast(getResources().getString(R.string.adding_to_wishlist));

                    Bundle bundle1 = new Bundle();
                    bundle1.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_search));
                    bundle1.putString("TAG", getString(R.string.add));
                    bundle1.putParcelable(getString(R.string.wish_list), product);

                    sendMessage(10, bundle1);
                } catch (Exception e) {
                    new ErrorReportTask(SearchProductActivity.this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
                }
            }
        }

        /**
         * Shares the tapped product through AppUtils, labelled with the search analytics name.
         */
        private class ShareClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                try {
                    int position = (Integer) view.getTag();
                    ProductModel product = products.get(position);
                    CrashReporter.recordError(TAG + "product_action_LinearLayout-ShareProductClickListener-id-" + product.getProduct_id());
                    AppUtils.INSTANCE.shareProduct(SearchProductActivity.this, product, getString(R.string.tag_analytics_search));
                } catch (Exception ex) {
                    new ErrorReportTask(SearchProductActivity.this, ex, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
                }
            }
        }
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        // Every outgoing message names messenger17 as the reply target, which ties the codes sent
        // here to the cases in MessageHandler.
        sendMessageTo(what, bundle, messenger17);
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        // The search config is fetched only once the service connection is up, not in onCreate.
        fetchSearchConfig();
    }

    /**
     * Loads a product image as a square of home_page_item_height: it is resized, transformed to
     * the same size, then center-cropped. The callback gets the spinner, loader, image info and
     * target view. A null imageInfo shows the no-image drawable and hides the spinner at once.
     */
    private void loadProductImage(com.squareup.picasso.Picasso imageLoader, ImageView imageView, ProgressBar progressBar, ImageInfo imageInfo) {
        if (imageInfo != null) {
            int size = (int) getResources().getDimension(R.dimen.home_page_item_height);
            com.squareup.picasso.RequestCreator imageRequest = imageLoader.load(imageInfo.getSrc());
            imageRequest.resize(size, size);
            imageRequest.transform(new ru.truba.touchgallery.ResizeTransformation(this, size, size));
            imageRequest.centerCrop();
            ProductImageCallback2 callbackListener = new ProductImageCallback2(this, progressBar, imageLoader, imageInfo, size, size, imageView);
            imageRequest.into(imageView, callbackListener);
        } else {
            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Creates and attaches the adapter on the first call; later calls only notify, because the
     * adapter reads the products field directly. The list is then shown and the category fragment
     * container hidden, though kept in layout.
     */
    void showProducts(ArrayList<ProductModel> productList, boolean bindView) {
        if (adapter == null) {
            adapter = new SearchProductActivity.ProductAdapter(footerView, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        recyclerView.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles results delivered by the search observers: object1 holds the page's product list and
     * object2 a JSON status. productsEnd and searchTag are updated before the keyword check. A
     * response whose keyword no longer matches the field text, compared ignoring case, changes
     * nothing else. A missing "REQUEST_STATUS" or "products_end" key throws and is reported.
     */
    void handleConfigResponse(ConfigModel dataModel) {
        try {
            JSONObject jsonObject = new JSONObject();

            // With no status object, the empty JSON makes the REQUEST_STATUS lookup throw, which
            // ends in the report below.
            if (dataModel.object2 != null)
                jsonObject = (JSONObject) dataModel.object2;

            boolean requestStatus = jsonObject.getBoolean("REQUEST_STATUS");
            String keyword = "";
            if (jsonObject.has(getString(R.string.keywords)))
                keyword = jsonObject.getString(getString(R.string.keywords));

            footerProgress.setVisibility(View.GONE);

            if (requestStatus) {
                productsEnd = jsonObject.getBoolean("products_end");
                searchTag = jsonObject.optString("TAG", searchTag);
                ArrayList<ProductModel> productList = null;
                if (dataModel.object1 != null)
                    productList = (ArrayList<ProductModel>) dataModel.object1;

                if (keyword.equalsIgnoreCase(searchInput.getText().toString())) {
                    footerProgress.setVisibility(View.GONE);
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    // A non-empty page is appended and shown, with the end notice when productsEnd
                    // is set. For example, a first page of 20 for "shoe" with productsEnd false
                    // leaves 20 products and 21 adapter rows. The next page arrives through the
                    // scroll listener.
                    if (productList != null && productList.size() > 0) {
                        searchTag = jsonObject.optString("TAG", searchTag);
                        try {
                            if (!TextUtils.isEmpty(searchTag))
                                trackSearch(searchInput.getText().toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        resultsHeader.setText(String.format("%s \"%s\"", getString(R.string.results_text), keyword.trim()));
                        products.addAll(productList);

                        if (productsEnd) {
                            recyclerView.setVisibility(View.VISIBLE);
                            footerText.setVisibility(View.VISIBLE);
                            footerText.setText(getString(R.string.product_list_end));
                        }
                        showProducts(products, bindEnabled);

                    } else {
                        // An empty page with nothing shown yet is final only when productsEnd is
                        // set, which gives the no-result header; otherwise the next page is
                        // requested at once with the updated tag.
                        if (products.size() < 1) {
                            if (productsEnd) {
                                recyclerView.setVisibility(View.GONE);
                                footerText.setVisibility(View.GONE);
                                resultsHeader.setText(getString(R.string.no_result_text) + " \"" + keyword + "\"");
                                resultsHeader.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                footerText.setVisibility(View.GONE);
                                searchIfOnline();
                            }

                            trackSearch(searchInput.getText().toString());
                        } else {
                            // An empty page after earlier results shows the end notice if the list
                            // has ended; otherwise it shows the footer spinner and requests the
                            // next page.
                            if (productsEnd) {
                                recyclerView.setVisibility(View.VISIBLE);
                                footerText.setVisibility(View.VISIBLE);
                                footerText.setText(getString(R.string.product_list_end));
                                showProducts(products, bindEnabled);
                            } else {
                                footerProgress.setVisibility(View.VISIBLE);
                                searchIfOnline();
                            }
                        }
                    }
                }
            } else {
                handleSearchError(jsonObject);
            }

        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Message-based counterpart of handleConfigResponse for replies with code 7. It reads the same
     * fields from a Bundle: products come under the product_list key, and the out-of-stock flag is
     * refreshed from every reply. The success path mirrors handleConfigResponse, and the failure
     * branch mirrors handleSearchError.
     */
    private void handleSearchResponse(Message msg) {
        try {

            Bundle b1 = msg.getData();
            boolean requestStatous = b1.getBoolean("REQUEST_STATUS");
            showOutOfStock = b1.getBoolean(getString(R.string.json_key_show_out_of_stock_products), true);
            String keyword = "";
            if (b1.containsKey(getString(R.string.keywords)))
                keyword = b1.getString(getString(R.string.keywords));

            footerProgress.setVisibility(View.GONE);

            if (requestStatous) {
                productsEnd = b1.getBoolean("products_end");
                // Unlike the JSON path, a missing "TAG" here makes searchTag null instead of
                // keeping the old value.
                searchTag = b1.getString("TAG");
                ArrayList<ProductModel> productList = b1.getParcelableArrayList(getResources().getString(R.string.product_list));
                if (keyword.equalsIgnoreCase(searchInput.getText().toString())) {
                    footerProgress.setVisibility(View.GONE);
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    if (productList != null && productList.size() > 0) {
                        searchTag = b1.getString("TAG");
                        try {
                            if (!TextUtils.isEmpty(searchTag))
                                trackSearch(searchInput.getText().toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        resultsHeader.setText(String.format("%s \"%s\"", getString(R.string.results_text), keyword.trim()));
                        products.addAll(productList);

                        if (productsEnd) {
                            recyclerView.setVisibility(View.VISIBLE);
                            footerText.setVisibility(View.VISIBLE);
                            footerText.setText(getString(R.string.product_list_end));
                        }
                        showProducts(products, bindEnabled);

                    } else {
                        if (products.size() < 1) {
                            if (productsEnd) {
                                recyclerView.setVisibility(View.GONE);
                                footerText.setVisibility(View.GONE);
                                resultsHeader.setText(getString(R.string.no_result_text) + " \"" + keyword + "\"");
                                resultsHeader.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                footerText.setVisibility(View.GONE);
                                searchIfOnline();
                            }

                            trackSearch(searchInput.getText().toString());
                        } else {
                            if (productsEnd) {
                                recyclerView.setVisibility(View.VISIBLE);
                                footerText.setVisibility(View.VISIBLE);
                                footerText.setText(getString(R.string.product_list_end));
                                showProducts(products, bindEnabled);
                            } else {
                                footerProgress.setVisibility(View.VISIBLE);
                                searchIfOnline();
                            }
                        }
                    }
                }
            } else {
                // Failure for the current text hides both spinners, shows the error in the footer,
                // and clears loading. The header is updated only when the category fragment is
                // visible, back to the main prompt, or when no product is shown, to the no-result
                // line.
                if (keyword.equalsIgnoreCase(searchInput.getText().toString())) {
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                    footerProgress.setVisibility(View.GONE);
                    footerText.setVisibility(View.VISIBLE);
                    footerText.setText(getString(R.string.popular_product_end_error));
                    loading = false;
                    if (fragmentContainer.getVisibility() == View.VISIBLE) {
                        resultsHeader.setText(getString(R.string.search_main_text));
                    } else if (products.size() == 0) {
                        resultsHeader.setText(String.format("%s \"%s\"", getString(R.string.no_result_text), searchInput.getText().toString().trim()));
                    }
                }
            }


        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Failure path for JSON responses. It needs the keywords key; without it the JSONException is
     * printed and the screen is left unchanged, including loading. A failure whose keyword differs
     * from the current text is ignored.
     */
    void handleSearchError(JSONObject jsonObject) {
        String keyword;
        try {
            keyword = jsonObject.getString(getString(R.string.keywords));
            if (keyword.equalsIgnoreCase(searchInput.getText().toString())) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                footerProgress.setVisibility(View.GONE);
                footerText.setVisibility(View.VISIBLE);
                footerText.setText(getString(R.string.popular_product_end_error));
                loading = false;
                if (fragmentContainer.getVisibility() == View.VISIBLE) {
                    resultsHeader.setText(getString(R.string.search_main_text));
                } else if (products.size() == 0) {
                    resultsHeader.setText(
                            String.format("%s \"%s\"", getString(R.string.no_result_text), searchInput.getText().toString().trim()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * NavigationListener callbacks; none of them has any effect on this screen.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMessage(String title, String message) {


    }

    @Override
    public void onLink(String link, String linkTitle) {

    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {

    }
}
