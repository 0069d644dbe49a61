/*
 * Runs one product page: it takes the product from the launching intent, loads it over the network
 * when it arrived incomplete, and then fills the gallery, options, prices and the configured
 * integration web views. Each chosen option value is stored in optionNames, and
 * calculateSelectedOptions matches those values against the variant list to set selectedVariant.
 * That variant drives the prices, buttons, images and the events sent to the web views. Cart,
 * wishlist and buy-now send numbered Bundle messages, and their replies come back through
 * MessageHandler into handleServiceReply, which chains the buy-now steps 31, 16 and 43.
 * Integration pages call back through ProductJsBridge, and their file uploads pass through the
 * permission and activity-result callbacks.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.mikelau.croperino.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.ProductByIdLoader;
import ecommerce.plobalapps.shopify.fetch.ProductLoader;
import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.json.ProductJsonParser;
import ecommerce.privaza.shopify.personalizer.ActivityLogger;
import ecommerce.privaza.shopify.reviews.ReviewListRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.analytics.UserSessionManager;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.listeners.ItemClickCallback;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.network.tasks.ProductMetafieldsManager;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.ShopBridge;

/**
 * The product page. Extras: "TAG" (a ProductModel, or its JSON String, or a Bundle holding it under "TAG"), "ID"
 * (the variant index, or a variant id String), optional "TYPE", "SOURCE PAGE" and "SOURCE". A product that came with
 * only its id is loaded through the Shopify layer first (ProductByIdLoader); the page then shows the gallery, title,
 * prices, options and variants, quantity, description, size chart, the configured integration web views (hosting
 * ProductJsBridge) and reviews, and adds to the cart (message 9), buys now (checkout), favourites (message 10) and
 * shares the product.
 */
public class ProductDetailsActivity extends BaseActivity {

    Context context;
    /**
     * cartLayout is the all-reviews row: loadReviews stores the review type in its tag, and the
     * write-review dialog and AllReviewsClickListener read that tag back.
     */
    View loadingOverlay, cartLayout, infoLayout, actionLayout2, addToCartButton, discountLayout, bannerLayout,
            reviewsDivider, relatedProgress;
    TextView addToCartText, headerTitleView, reviewCountText;
    TextView titleView, priceView, originalPriceView, discountView, descriptionView, sizeChartView, bannerText;
    ImageView favouriteView;
    LinearLayout optionsLayout, belowImagesLayout, belowOptionsLayout, belowDescriptionLayout, quantityLayout;
    EditText quantityField;
    RatingBar ratingBar;
    RecyclerView relatedList;
    ViewPager imagePager;
    CirclePageIndicator pageIndicator;
    /**
     * Kept in a field so the same listener instance stays registered on imagePager for the whole
     * life of the page.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    ImagePagerAdapter imagePagerAdapter;

    ProductModel product;
    Variant selectedVariant;
    String selectedVariantId;
    /**
     * Index of the current variant in the product's variant list. It can arrive out of range from
     * the intent, so initBasicInfo resets it to 0 and calculateSelectedOptions clamps it.
     */
    int variantIndex2;
    /**
     * Holds the chosen value of each option, in option order. An empty string means no value has
     * been chosen yet, and findSelectedVariant reports the first such slot.
     */
    String[] optionNames = new String[0];
    ArrayList<ProductOptions> productOptions = new ArrayList<>();
    /**
     * Read once in onCreate from the app setting and passed to resolveProductOptions whenever the
     * option rows are rebuilt.
     */
    boolean includeUnavailable;
    /**
     * Starts at 1 and changes only when validateSelections reads the quantity field, so buy-now
     * amounts and web-view events carry the last validated value.
     */
    int quantity = 1;
    boolean hasQuantitySelector;
    /**
     * Key/value pairs set by integration scripts through addOrderAttributeProperty. An equal key
     * overwrites the old value, insertion order is kept, and the map is attached to every cart or
     * buy-now line built while it is non-empty.
     */
    LinkedHashMap<String, String> customAttributes = new LinkedHashMap<>();
    boolean isVariantSelected = true, isSizeSelected = true;
    /**
     * Keyed by variant id: when it holds the selected variant, bindImages shows that list instead
     * of the product's own images.
     */
    HashMap<String, ArrayList<ImageInfo>> variantImages;
    int colorIndex;
    /**
     * YouTube player holders keyed by gallery position, filled as the pager builds video pages.
     */
    Map<Integer, YouTubePlayerHolder> videoPlayers = new HashMap<>();
    /**
     * Gate for addVideoPages: while false, no tag-based YouTube pages are added to the gallery.
     */
    boolean autoSelectVideo;

    boolean showAddToCart = true, showBuyNow = true, isReviewsLoaded, isRelatedLoaded;
    String outOfStockLabel;
    JSONObject addToCartBehaviour;
    JSONObject attributesJson, cachedJson, hideConfig, layoutOptions, mediaConfig, shippingJson, stockJson, bannerJson;

    IntegrationsModel integration;
    /**
     * integrations are rendered as web views by populateData. integrations2 collects the entries
     * set aside by type until the activity log answers. cartIntegrations drives reviews, quantity
     * selector and stock alerts. cartIntegrations2 lists the models that got a web view, and
     * dispatchHooks uses its first entry.
     */
    ArrayList<IntegrationsModel> integrations = new ArrayList<>(), integrations2 = new ArrayList<>(),
            cartIntegrations = new ArrayList<>(), cartIntegrations2 = new ArrayList<>();
    ArrayList<String> integrationIds;
    /**
     * Checkout actions returned by the integrations' hooks, by name. A
     * "setCheckoutBehaviourWithAddress" entry replaces the default buy-now checkout in addToCart.
     */
    HashMap<String, String> checkoutHooks = new HashMap<>();
    /**
     * Each rendered integration with its web view. Events go to every entry, and sendLimespotEvent
     * uses the key set to avoid rendering a model twice.
     */
    HashMap<IntegrationsModel, WebView> integrationWebViews = new HashMap<>();
    /**
     * The pending WebView upload request. It must get exactly one onReceiveValue call, after which
     * it is cleared so that a later chooser can open.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * MediaStore row created for a camera capture. It is handed back as the upload when the camera
     * succeeds, and deleted when the capture is cancelled.
     */
    private Uri cameraImageUri;

    ShopBridge appSettings;
    SessionCache cartManager;
    UserSessionManager analyticsHelper;
    PlobalFunctions configHelper;
    Dialog dialog;
    String source, sourcePage, productType;
    /**
     * Variant id from the "ID" extra. It is resolved to variantIndex2 only once the full variant
     * list is known, in loadProduct.
     */
    String requestedVariantId;
    /**
     * Web checkout address from the reply to message 16. addToCart adds it to the checkout JSON as
     * "webview_url".
     */
    String checkoutUrl;
    /**
     * Wraps MessageHandler; sendMessage hands it along with every request so the replies come back
     * to this page.
     */
    private Messenger messenger;
    private IntegrationsReceiver integrationsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_product_details);
        // Created before any listener or readExtras can send a message, so every request has a
        // reply target.
        messenger = new Messenger(new MessageHandler(this));
        appSettings = ShopBridge.getInstance();
        cartManager = SessionCache.getInstance(getApplicationContext());
        analyticsHelper = UserSessionManager.getInstance(getApplicationContext());
        configHelper = PlobalFunctions.getInstance(getApplicationContext());
        // Decides once whether sold-out option values still appear in the option rows.
        includeUnavailable = Utility.getInstance(getApplicationContext()).showOutOfStockProducts(getString(R.string.show_out_of_stock_products_pdp));
        setActionBarTitle("");

        loadingOverlay = findViewById(R.id.pdp_loading_overlay);
        cartLayout = findViewById(R.id.pdp_all_reviews);
        infoLayout = findViewById(R.id.pdp_reviews_layout);
        actionLayout2 = findViewById(R.id.pdp_action_layout);
        addToCartButton = findViewById(R.id.addtocart_button);
        discountLayout = findViewById(R.id.pdp_price_layout);
        bannerLayout = findViewById(R.id.pdp_banner_layout);
        bannerText = findViewById(R.id.pdp_banner_text);
        reviewsDivider = findViewById(R.id.pdp_reviews_divider);
        relatedProgress = findViewById(R.id.pdp_reviews_progress);
        addToCartText = findViewById(R.id.pdp_add_to_cart_text);
        headerTitleView = findViewById(R.id.pdp_buy_now);
        reviewCountText = findViewById(R.id.pdp_review_count);
        ratingBar = findViewById(R.id.pdp_rating_bar);
        relatedList = findViewById(R.id.pdp_reviews_list);
        titleView = findViewById(R.id.pdp_product_title);
        priceView = findViewById(R.id.pdp_price);
        originalPriceView = findViewById(R.id.pdp_original_price);
        discountView = findViewById(R.id.pdp_discount);
        descriptionView = findViewById(R.id.pdp_description);
        sizeChartView = findViewById(R.id.pdp_size_chart);
        favouriteView = findViewById(R.id.pdp_favourite);
        optionsLayout = findViewById(R.id.pdp_options_layout);
        belowImagesLayout = findViewById(R.id.pdp_below_images);
        belowOptionsLayout = findViewById(R.id.pdp_below_options);
        belowDescriptionLayout = findViewById(R.id.pdp_below_description);
        quantityLayout = findViewById(R.id.pdp_quantity_layout);
        quantityField = findViewById(R.id.product_quantity);
        imagePager = findViewById(R.id.pdp_image_pager);
        pageIndicator = findViewById(R.id.pdp_page_indicator);

        // From here on, each control gets a listener object that holds this activity and forwards
        // the tap to one of its methods.
        pageChangeListener = new PageChangeListener(this);
        imagePager.addOnPageChangeListener(pageChangeListener);
        addToCartButton.setOnClickListener(new AddToCartClickListener(this));
        headerTitleView.setOnClickListener(new BuyNowClickListener(this));
        findViewById(R.id.pdp_cart).setOnClickListener(new CartButtonListener(this));
        findViewById(R.id.pdp_share).setOnClickListener(new ShareClickListener(this));
        favouriteView.setOnClickListener(new FavouriteClickListener(this));
        findViewById(R.id.pdp_write_review).setOnClickListener(new WriteReviewClickListener(this));
        findViewById(R.id.pdp_quantity_minus).setOnClickListener(new QuantityMinusListener(this, quantityField));
        findViewById(R.id.pdp_quantity_plus).setOnClickListener(new QuantityIncrementClickListener(this, quantityField));
        // Giving the overlay a click listener makes it consume taps, so the page behind cannot be
        // used while a request is running.
        loadingOverlay.setOnClickListener(new EmptyClickListener(this));

        integrationsReceiver = new IntegrationsReceiver(this);
        // Registered for a local broadcast action and released in onDestroy; the receiver holds
        // this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(integrationsReceiver, new IntentFilter("limespot_apicall_broadcast"));

        // Runs last because it may finish the activity at once and, when the product is complete,
        // already uses the views found above.
        readExtras();
    }

    @Override
    protected void onDestroy() {
        // Failures while unregistering are ignored so that super.onDestroy still runs.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(integrationsReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * The product from "TAG" (ProductModel, JSON String or Bundle) and the variant from "ID".
     */
    private void readExtras() {
        try {
            Bundle extras = getIntent().getExtras();
            // Without extras there is no product to show, so the page closes.
            if (extras == null) {
                finish();
                return;
            }
            Object tag = extras.get("TAG");
            // Some callers nest the extras in a Bundle; the product is then taken from its "TAG"
            // key, or else from the product parcel key.
            if (tag instanceof Bundle) {
                Bundle bundle = (Bundle) tag;
                tag = bundle.containsKey("TAG") ? bundle.get("TAG") : bundle.getParcelable(getString(R.string.product));
            }
            if (tag instanceof ProductModel) {
                product = (ProductModel) tag;
            } else if (tag instanceof String && !TextUtils.isEmpty((String) tag)) {
                // A JSON string is parsed into a ProductModel, tagged with the product-page
                // analytics name.
                product = new ProductJsonParser(getApplicationContext()).parseProduct(new JSONObject((String) tag), getString(R.string.tag_analytics_pdp), false);
            }
            Object id = extras.get("ID");
            // An Integer "ID" is a position in the variant list, while a String "ID" is a variant
            // id that is matched once the variants are loaded.
            if (id instanceof Integer) {
                variantIndex2 = (Integer) id;
            } else if (id instanceof String) {
                requestedVariantId = (String) id;
            }
            productType = extras.getString("TYPE");
            sourcePage = extras.getString("SOURCE PAGE");
            source = extras.getString("SOURCE");
            // A "TAG" that is neither a ProductModel nor a non-empty string leaves product null,
            // which ends the page with a toast.
            if (product == null) {
                showToast(getString(R.string.no_quantity));
                finish();
                return;
            }
            // A product marked complete and holding at least one variant is shown at once; any
            // other product is first fetched again.
            if (product.isAllDetailsAvailable() && product.getVariantList() != null && product.getVariantList().size() > 0) {
                loadProduct(this, true, product);
            } else {
                fetchProduct();
            }
        } catch (Exception e) {
            // Any parsing or casting failure is sent to the error reporter rather than crashing
            // the page.
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    private void fetchProduct() {
        // The overlay stays visible until loadProduct hides it, on success and on failure.
        loadingOverlay.setVisibility(View.VISIBLE);
        // Offline, the stored product is shown if it already has variants; otherwise loadProduct
        // shows the connection toast.
        if (!appConfigManager.isConnected()) {
            showToast(getString(R.string.check_internet));
            loadProduct(this, false, null);
            return;
        }
        // The handle loader is used only when the id is empty and a handle exists; in every other
        // case the product is loaded by id, even an empty one.
        if (TextUtils.isEmpty(product.getProduct_id()) && !TextUtils.isEmpty(product.getProductHandle()))
            new ProductLoader(MainHandlerProvider.create(), SDKUtility.graphClient(), getApplicationContext())
                    .loadProduct(product.getProductHandle(), new ProductFetchCallback(this));
        else
            new ProductByIdLoader(MainHandlerProvider.create(), SDKUtility.graphClient(), getApplicationContext(), "")
                    .loadProductById(product.getProduct_id(), new ProductFetchCallback(this));
    }

    /**
     * The answer of the product request (ProductFetchCallback): the page is built, or the stored product is shown.
     */
    static void loadProduct(ProductDetailsActivity activity, boolean ok, ProductModel model) {
        // A fresh model replaces the stored one and is marked complete, so a later
        // readExtras-style check would not fetch it again.
        if (ok && model != null) {
            model.setIsAllDetailsAvailable(true);
            activity.product = model;
        } else if (activity.product == null || activity.product.getVariantList() == null || activity.product.getVariantList().size() == 0) {
            activity.loadingOverlay.setVisibility(View.GONE);
            activity.showToast(activity.getString(R.string.check_internet));
            return;
        }
        // Turns the requested variant id into an index. The loop does not stop at a match, so with
        // ids ["11","22","22"] and "22" requested the index ends at 2, the last match.
        if (!TextUtils.isEmpty(activity.requestedVariantId) && activity.product.getVariantList() != null) {
            for (int i = 0; i < activity.product.getVariantList().size(); i++) {
                if (activity.requestedVariantId.equals(activity.product.getVariantList().get(i).getVariants_Id()))
                    activity.variantIndex2 = i;
            }
        }
        // Building the page runs through bindProduct on both paths, the fresh model and the stored
        // one.
        bindProduct(activity, activity.product);
    }

    /**
     * The product is known: the page's configuration is read (ProductDetailsConfigSubscriber calls initBasicInfo and
     * populateData), the translations are asked for, and the recently viewed log is sent.
     */
    static void bindProduct(ProductDetailsActivity activity, ProductModel model) {
        activity.product = model;
        activity.loadingOverlay.setVisibility(View.GONE);
        // The product-page configuration is fetched on an IO thread and its answer delivered on
        // the main thread to ProductDetailsConfigSubscriber.
        new GetConfigHandler(activity, activity.getString(R.string.tag_analytics_pdp), new JSONObject())
                .sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ProductDetailsConfigSubscriber(activity));
        // The flag on the model is set before the request, so the translated title and description
        // are requested at most once per model even if bindProduct runs again.
        if (AppConfig.FeatureFlags.enabled && !model.language_api_called) {
            model.language_api_called = true;
            Bundle bundle = new Bundle();
            bundle.putString("ID", model.getProduct_id());
            bundle.putString("TYPE", "MEAT_TYPE_TITLE_DESC");
            new ProductMetafieldsManager(activity, bundle).fetchMetafields()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new ProductDetailsObserver(activity));
        }
    }

    /**
     * Title, options and the selected variant.
     */
    void initBasicInfo() {
        bindTitle();
        productOptions = product.getOptionList() != null ? product.getOptionList() : new ArrayList<ProductOptions>();
        optionNames = new String[productOptions.size()];
        ArrayList<Variant> variants = product.getVariantList();
        Variant initial = null;
        if (variants != null && variants.size() > 0) {
            // An index outside the list, for example 5 with three variants, falls back to the
            // first variant.
            if (variantIndex2 < 0 || variantIndex2 >= variants.size())
                variantIndex2 = 0;
            initial = variants.get(variantIndex2);
        }
        // Seeds every option slot with the initial variant's value, read from the name of the
        // variant's i-th option entry, the same field calculateSelectedOptions compares against. A
        // variant with fewer entries leaves the remaining slots empty.
        for (int i = 0; i < optionNames.length; i++) {
            optionNames[i] = "";
            if (initial != null && initial.getOptionList() != null && initial.getOptionList().size() > i)
                optionNames[i] = initial.getOptionList().get(i).getName();
        }
        String productTitle = product.getTitle();
        // The action bar shows the untranslated title, while bindTitle may show the translated one
        // in the page.
        if (!TextUtils.isEmpty(productTitle))
            setTitleSpanned(Html.fromHtml(productTitle));
    }

    void bindTitle() {
        String title = product.getTitle();
        // The translated title wins only when translations are on, the request has been made and
        // the result is non-empty.
        if (AppConfig.FeatureFlags.enabled && product.language_api_called && !TextUtils.isEmpty(product.product_selected_lang_title))
            title = product.product_selected_lang_title;
        titleView.setText(Html.fromHtml(TextUtils.isEmpty(title) ? "" : title));
    }

    /**
     * Fills the page once its configuration is known.
     */
    void populateData() {
        // Copied before renderOptions runs, because renderOptions reads "display_list_type" from
        // cachedJson.
        cachedJson = attributesJson;
        // Runs before bindImages so that the YouTube pages inserted into the product's image list
        // appear in the first adapter.
        addVideoPages();
        bindImages(product.getImageInfoList());
        renderOptions();
        // The initial variant is resolved and the images are allowed to switch to that variant's
        // own set.
        refreshVariantState(true);
        refreshProductView();
        // A product size chart takes priority; the integration's link is offered only when the
        // product has none.
        if (!TextUtils.isEmpty(product.getSize_chart_Json())) {
            sizeChartView.setVisibility(View.VISIBLE);
            sizeChartView.setText(Html.fromHtml("<u>Size chart</u>"));
            sizeChartView.setOnClickListener(new SizeChartClickListener(this));
        } else if (integration != null && !TextUtils.isEmpty(integration.getValue())) {
            sizeChartView.setVisibility(View.VISIBLE);
            sizeChartView.setText(Html.fromHtml("<u>" + (TextUtils.isEmpty(integration.getLabel()) ? "Size chart" : integration.getLabel()) + "</u>"));
            sizeChartView.setOnClickListener(new ProductUrlClickListener(this, "product_handle"));
        }
        // Only three integration types are handled here; entries of any other type are ignored.
        for (int i = 0; i < cartIntegrations.size(); i++) {
            IntegrationsModel model = cartIntegrations.get(i);
            if ("reviews".equals(model.getType())) {
                loadReviews(model.getId());
            } else if ("quantity_selector".equals(model.getType())) {
                hasQuantitySelector = true;
                quantityLayout.setVisibility(View.VISIBLE);
            } else if ("stock_alert".equals(model.getType())) {
                // Stock-alert buttons go into actionLayout2, which calculateSelectedOptions shows
                // only while the selected variant is unavailable.
                TextView alert = new TextView(this);
                alert.setText(TextUtils.isEmpty(model.getLabel()) ? getString(R.string.sold_out) : model.getLabel());
                alert.setPadding(32, 16, 32, 16);
                alert.setOnClickListener(new ProductCheckStockListener(this, model));
                ((ViewGroup) actionLayout2).addView(alert);
            }
        }
        // Each call either renders a web view or sets the entry aside in integrations2.
        for (int i = 0; i < integrations.size(); i++) {
            addIntegrationWebView(integrations.get(i));
        }
        // The set-aside entries are rendered only after the activity log answers, which reaches
        // IntegrationsSubscriber on the main thread.
        if (integrations2.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("ID", product.getProduct_id());
            AppConfig.PersonalizerConfig.isDebug = true;
            new ActivityLogger(this, bundle).sendActivityLog()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new IntegrationsSubscriber(this));
        }
        // The wishlist icon is set from the stored list, and the button states are refreshed
        // without reloading images.
        refreshFavourite();
        processActionsConfig();
    }

    /**
     * A stored web view of the configuration, under the images, the options or the description.
     */
    private void addIntegrationWebView(IntegrationsModel model) {
        if (model == null)
            return;
        // Entries of this one type are not rendered on the first pass and are kept in
        // integrations2. sendLimespotEvent later gives them a longer type name, so on the second
        // call this test fails and the web view is built.
        if ("limespot".equalsIgnoreCase(model.getType()) && !integrations2.contains(model)) {
            integrations2.add(model);
            return;
        }
        // The url field wins over value; an entry with neither produces no view.
        String url = !TextUtils.isEmpty(model.getUrl()) ? model.getUrl() : model.getValue();
        if (TextUtils.isEmpty(url))
            return;
        // Placeholders are replaced as plain substrings: "…/widget?h=product_handle&id=product_id"
        // with handle "shirt" and id "42" becomes "…/widget?h=shirt&id=42".
        url = url.replace("product_handle", TextUtils.isEmpty(product.getProductHandle()) ? "" : product.getProductHandle())
                .replace("product_id", TextUtils.isEmpty(product.getProduct_id()) ? "" : product.getProduct_id());
        RelativeLayout layout = new RelativeLayout(this);
        ProgressBar bar = new ProgressBar(this);
        WebView webView = new WebView(this);
        // Starts hidden while the progress bar shows; the web view client holds both views and the
        // layout.
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Each integration page can call this activity under the name "PlobalBridge", with a
        // bridge bound to its own web view.
        webView.addJavascriptInterface(new ProductJsBridge(this, webView), "PlobalBridge");
        webView.setWebViewClient(new ProductDetailsWebViewClient(this, model, layout, bar, webView));
        webView.setWebChromeClient(new FileChooserClient(this));
        layout.addView(bar);
        LinearLayout holder = new LinearLayout(this);
        holder.setOrientation(LinearLayout.VERTICAL);
        holder.addView(layout);
        holder.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A missing position places the view below the description, and so does any value other
        // than the two matched here.
        String position = TextUtils.isEmpty(model.getPosition()) ? "below_description" : model.getPosition();
        if (position.equals("below_images"))
            belowImagesLayout.addView(holder);
        else if (position.equals("below_options"))
            belowOptionsLayout.addView(holder);
        else
            belowDescriptionLayout.addView(holder);
        // Registered before loading, so events sent while the page loads already reach this web
        // view.
        integrationWebViews.put(model, webView);
        if (!cartIntegrations2.contains(model))
            cartIntegrations2.add(model);
        // Loading starts last, after the web view has its clients, bridge and place in the layout.
        webView.loadUrl(url);
    }

    void recordIntegrationEvent(IntegrationsModel model) {
        sendLimespotEvent(model);
    }

    /**
     * Limespot's recommendations: its web view once the personalizer has logged the visit.
     */
    void sendLimespotEvent(IntegrationsModel model) {
        // A null model, or one that already has a web view, is ignored so repeated answers do not
        // add duplicates.
        if (model == null || integrationWebViews.containsKey(model))
            return;
        // With no "TYPE" extra the type becomes "limespot_recommendations"; with "TYPE" "similar"
        // it becomes "limespot_similar".
        model.setType("limespot_" + (TextUtils.isEmpty(productType) ? "recommendations" : productType));
        addIntegrationWebView(model);
    }

    /**
     * With the video player on, a YouTube video in the product's tags ("youtube|video id|gallery position|title")
     * is a page of the gallery.
     */
    void addVideoPages() {
        ArrayList<ImageInfo> images = product.getImageInfoList();
        // Needs the flag, an image list to insert into and a non-empty tag string.
        if (!autoSelectVideo || images == null || TextUtils.isEmpty(product.getTags()))
            return;
        for (String tag : product.getTags().split(",")) {
            // Each comma-separated tag is split on "|"; only a tag with exactly four parts is
            // considered.
            String[] parts = tag.trim().split("\\|");
            boolean shown = false;
            // A video id already present as any image's video URL is skipped, so repeated calls do
            // not add it twice.
            for (int i = 0; i < images.size(); i++)
                shown |= parts.length == 4 && parts[1].equals(images.get(i).getVideoUrl());
            // The third part must be all digits, so "youtube|abc|x|Demo" is dropped before
            // parseInt can fail.
            if (parts.length != 4 || !parts[0].equals("youtube") || shown || !TextUtils.isDigitsOnly(parts[2]))
                continue;
            ImageInfo video = new ImageInfo();
            video.setType(parts[0]);
            video.setVideoUrl(parts[1]);
            // The position is capped at the list size: "youtube|abc|9|Demo" with three images
            // appends at index 3. The fourth part is not used.
            images.add(Math.min(Integer.parseInt(parts[2]), images.size()), video);
        }
    }

    private void bindImages(ArrayList<ImageInfo> images) {
        if (images == null)
            images = new ArrayList<>();
        // The selected variant's own image list, when present, replaces the given list.
        if (variantImages != null && selectedVariant != null && variantImages.containsKey(selectedVariant.getVariants_Id()))
            images = variantImages.get(selectedVariant.getVariants_Id());
        imagePagerAdapter = new ImagePagerAdapter(this, images);
        imagePager.setAdapter(imagePagerAdapter);
        pageIndicator.setViewPager(imagePager);
        // The dots appear only when there is more than one page to swipe.
        pageIndicator.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        // The initial page is chosen half a second later, after the pager has laid out its pages.
        new Handler().postDelayed(new InitialPageRunnable(this), 500L);
    }

    /**
     * Description and the translated description.
     */
    void refreshProductView() {
        String description = product.getDescription();
        if (AppConfig.FeatureFlags.enabled && product.language_api_called && !TextUtils.isEmpty(product.product_selected_lang_description))
            description = product.product_selected_lang_description;
        // The description is hidden while isVariantSelected is false, even when text exists.
        if (!isVariantSelected || TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(Html.fromHtml(description));
        }
    }

    /**
     * One row per option: the values that are still available for the values chosen before, as chips, or as a
     * button that opens a list (dialog or bottom sheet, "display_list_type").
     */
    void renderOptions() {
        // Rows are rebuilt from scratch each time, so earlier chips and listeners are dropped.
        optionsLayout.removeAllViews();
        if (productOptions == null || productOptions.size() == 0)
            return;
        // A single option whose only value is "Default Title" marks a product without real
        // options, so no row is shown.
        if (productOptions.size() == 1 && productOptions.get(0).getValues() != null && productOptions.get(0).getValues().size() == 1
                && "Default Title".equalsIgnoreCase(productOptions.get(0).getValues().get(0)))
            return;
        // Asks for the values still possible given the earlier choices, passing the sold-out
        // setting.
        ArrayList<ProductOptions> available = appSettings.resolveProductOptions(product, productOptions, optionNames, includeUnavailable);
        // A null result or one of a different length falls back to all options, keeping index i
        // aligned with optionNames.
        if (available == null || available.size() != productOptions.size())
            available = productOptions;
        // Auto-select rules from the configuration decide which listener each chip gets.
        JSONArray autoSelect = null;
        if (attributesJson != null)
            autoSelect = attributesJson.optJSONArray("auto_select_options");
        for (int i = 0; i < available.size(); i++) {
            ProductOptions option = available.get(i);
            TextView name = new TextView(this);
            // A chosen value is shown after the name, for example "Size: M"; with nothing chosen,
            // only "Size" is shown.
            name.setText(option.getName() + (TextUtils.isEmpty(optionNames[i]) ? "" : ": " + optionNames[i]));
            name.setPadding(0, 16, 0, 8);
            optionsLayout.addView(name);
            ArrayList<String> values = option.getValues() != null ? option.getValues() : new ArrayList<String>();
            // More than six values, or a list display set in the configuration, shows one selector
            // that opens a list instead of chips.
            if (values.size() > 6 || (cachedJson != null && cachedJson.has("display_list_type"))) {
                TextView select = new TextView(this);
                select.setText(TextUtils.isEmpty(optionNames[i]) ? getString(R.string.please_select) + " " + option.getName() : optionNames[i]);
                select.setPadding(16, 16, 16, 16);
                select.setBackgroundColor(Color.parseColor("#EEEEEE"));
                select.setOnClickListener(new ProductDisplayClickListener(this, values, option.getName(), i));
                optionsLayout.addView(select);
                continue;
            }
            LinearLayout row = new LinearLayout(this);
            for (int j = 0; j < values.size(); j++) {
                TextView chip = new TextView(this);
                chip.setText(values.get(j));
                chip.setTag(values.get(j));
                chip.setPadding(24, 12, 24, 12);
                // The chip equal to the current choice is drawn dark with white text.
                boolean selected = values.get(j).equals(optionNames[i]);
                chip.setBackgroundColor(selected ? Color.DKGRAY : Color.parseColor("#EEEEEE"));
                chip.setTextColor(selected ? Color.WHITE : Color.BLACK);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 12, 0);
                // The first matching rule wins: the configuration's auto_select_options, then the
                // shipping configuration's, then a plain variant click.
                if (autoSelect != null)
                    chip.setOnClickListener(new OptionClickListener(this, i, autoSelect));
                else if (shippingJson != null)
                    chip.setOnClickListener(new OptionSelectListener(this, i, shippingJson.optJSONArray("auto_select_options")));
                else
                    chip.setOnClickListener(new ProductVariantClickListener(this, i));
                row.addView(chip, params);
            }
            // Wrapped in a horizontal scroller so that a long row of chips can scroll sideways.
            android.widget.HorizontalScrollView scroll = new android.widget.HorizontalScrollView(this);
            scroll.addView(row);
            optionsLayout.addView(scroll);
        }
    }

    /**
     * The variant that matches the chosen values: prices, buttons, images.
     */
    void refreshVariantState(boolean reloadImages) {
        calculateSelectedOptions(reloadImages);
    }

    void calculateSelectedOptions(boolean reloadImages) {
        ArrayList<Variant> variants = product.getVariantList();
        // Kept to detect a change of variant before reloading images.
        Variant previous = selectedVariant;
        if (variants != null && variants.size() > 0) {
            // A product without options keeps the variant by index, clamped into the list.
            if (optionNames.length == 0) {
                selectedVariant = variants.get(Math.min(Math.max(variantIndex2, 0), variants.size() - 1));
            } else if (findSelectedVariant() == -1) {
                selectedVariant = null;
                for (int i = 0; i < variants.size(); i++) {
                    ArrayList<ProductOptions> list = variants.get(i).getOptionList();
                    // A variant matches when its first options equal the chosen values ignoring
                    // case. With choices ["M","Red"], variants S/Red and M/Red give index 1, and a
                    // missing combination leaves selectedVariant null.
                    boolean matches = list != null && list.size() >= optionNames.length;
                    for (int j = 0; matches && j < optionNames.length; j++) {
                        matches = optionNames[j].equalsIgnoreCase(list.get(j).getName());
                    }
                    if (matches) {
                        selectedVariant = variants.get(i);
                        variantIndex2 = i;
                        break;
                    }
                }
            }
        }
        // The id is cleared first, so without a variant the events carry no variant id.
        selectedVariantId = null;
        if (selectedVariant != null) {
            selectedVariantId = selectedVariant.getVariants_Id();
            product.selectedVariantId = selectedVariantId;
        }
        updatePriceField("variant_change");
        // A variant is available when it does not track quantity or has stock left; a null variant
        // counts as sold out.
        boolean available = selectedVariant != null && (!selectedVariant.isQuantityCheck() || selectedVariant.getQuantity() > 0);
        // The add-to-cart button follows showBuyNow and the headerTitleView button follows
        // showAddToCart. The label shows outOfStockLabel when it is set and the variant is
        // available.
        addToCartButton.setVisibility(showBuyNow ? View.VISIBLE : View.GONE);
        addToCartButton.setEnabled(available);
        addToCartText.setText(available ? (TextUtils.isEmpty(outOfStockLabel) ? getString(R.string.add_cart) : outOfStockLabel) : getString(R.string.sold_out));
        headerTitleView.setVisibility(showAddToCart && available ? View.VISIBLE : View.GONE);
        // The stock-alert area is shown only for an unavailable variant, and only if some alert
        // button was added to it.
        actionLayout2.setVisibility(!available && ((ViewGroup) actionLayout2).getChildCount() > 0 ? View.VISIBLE : View.GONE);
        // Images reload only on a real variant change to a variant that has its own images, and
        // never when called with false.
        if (reloadImages && previous != selectedVariant && variantImages != null && selectedVariant != null
                && variantImages.containsKey(selectedVariant.getVariants_Id()))
            bindImages(product.getImageInfoList());
        refreshCartStatus(selectedVariant);
        // Every recalculation also notifies the integration web views.
        handleWebViewEvent("variant_change");
    }

    /**
     * -1 when every option has a value, otherwise the index of the first option without one.
     */
    int findSelectedVariant() {
        for (int i = 0; i < optionNames.length; i++) {
            if (TextUtils.isEmpty(optionNames[i]))
                return i;
        }
        return -1;
    }

    boolean validateSelections() {
        // Every option has a value but no variant matched that combination.
        if (selectedVariant == null && findSelectedVariant() == -1) {
            showToast(getString(R.string.no_quantity));
            return false;
        }
        // The quantity field is checked only when a quantity selector integration made it visible.
        if (hasQuantitySelector) {
            String text = quantityField.getText().toString();
            if (TextUtils.isEmpty(text)) {
                showToast(getString(R.string.cart_edit_quantity_empty));
                return false;
            }
            quantity = Integer.parseInt(text);
            if (quantity < 1) {
                showToast(getString(R.string.cart_edit_quantity));
                return false;
            }
        }
        return true;
    }

    void showOptionsDialog(ArrayList list, String type, int index) {
        // Kept in the dialog field, which onRequestPermissionsResult dismisses if it is still
        // showing.
        dialog = new Dialog(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A null callback makes each row use VariantClickListener.
        recyclerView.setAdapter(new OptionAdapter(this, list, index, null));
        dialog.setTitle(type);
        dialog.setContentView(recyclerView);
        dialog.show();
    }

    void showOptionSheet(ArrayList list, String type, int index) {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(type);
        title.setPadding(32, 32, 32, 16);
        content.addView(title);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With a callback set, each row click is forwarded to OptionSelectListener2, which also
        // holds the sheet.
        recyclerView.setAdapter(new OptionAdapter(this, list, index, new OptionSelectListener2(this, index, list, sheet)));
        content.addView(recyclerView);
        sheet.setContentView(content);
        sheet.setOnShowListener(new BottomSheetShowListener(this));
        sheet.show();
    }

    /**
     * Flags from the JS bridge or the configuration ("confirmation_popup") that change the buttons.
     */
    void processActionsConfig() {
        loadingOverlay.setVisibility(View.GONE);
        // Hides the loading overlay and recomputes the buttons for the current variant without
        // reloading the gallery.
        refreshVariantState(false);
    }

    /**
     * The add-to-cart button: the integrations may veto ("cta_click"), then the line goes to the cart.
     */
    void handleButtonBehaviour() {
        try {
            CrashReporter.recordError("PDPg-add_to_cart_click-variant-id-" + selectedVariantId);
            JSONObject data = new JSONObject();
            data.put("type", "add_to_cart");
            // The cart step runs only inside AddToCartCallback3, after the integration web views
            // have answered "cta_click", or at once when none listens.
            dispatchEventToWebViews("cta_click", data, new AddToCartCallback3(new AddToCartClickListener(this)));
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
        }
    }

    void addToCart(int qty, boolean isBuyNow, boolean confirmed) {
        // A plain add-to-cart goes straight to message 9.
        if (!isBuyNow) {
            sendAddToCartMessage(qty, false, confirmed);
            return;
        }
        // Buy-now needs a resolved variant; without one nothing happens.
        if (selectedVariant == null)
            return;
        loadingOverlay.setVisibility(View.VISIBLE);
        // This branch is the first buy-now pass; handleServiceReply calls back with confirmed true
        // after replies 31, 16 and, for web checkout, 43.
        if (!confirmed) {
            // the line is validated as the buy-now item (31), then which checkout (native or web) answers (16)
            ShoppingCartItem cartItem = new ShoppingCartItem();
            cartItem.setProduct(product);
            cartItem.setQuantity(qty);
            cartItem.setVariantIndex(variantIndex2);
            cartItem.setVariant_id(selectedVariant.getVariants_Id());
            if (customAttributes.size() > 0)
                cartItem.setCustomAttributes(customAttributes);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", getString(R.string.tag_buy_now));
            bundle.putParcelable(getString(R.string.tag_buy_now_model), cartItem);
            sendMessage(31, bundle);
            return;
        }
        // A hook from the integrations replaces the default checkout JSON.
        if (checkoutHooks.containsKey("setCheckoutBehaviourWithAddress")) {
            io.reactivex.Observable.just(checkoutHooks.get("setCheckoutBehaviourWithAddress"))
                    .subscribeWith(new CheckoutJsonSubscriber(this));
            return;
        }
        // A null result still produces a checkout request, but one that carries only the web
        // checkout address.
        JSONObject json = appSettings.buildAddToCartJson(getApplicationContext(), product, selectedVariant, qty, customAttributes);
        if (json == null)
            json = new JSONObject();
        try {
            // Adds the address received with reply 16; a failed put is ignored.
            json.put("webview_url", checkoutUrl);
        } catch (Exception e) {
        }
        // Hands the JSON synchronously to ProductCheckoutObserver on the calling thread.
        io.reactivex.Observable.just(json).subscribe(new ProductCheckoutObserver(this));
    }

    void sendAddToCartMessage(int qty, boolean isBuyNow, boolean confirmed) {
        // Without a resolved variant no line is built and no message is sent.
        if (selectedVariant == null)
            return;
        ShoppingCartItem cartItem = new ShoppingCartItem();
        cartItem.setProduct(product);
        cartItem.setQuantity(qty);
        cartItem.setVariantIndex(variantIndex2);
        cartItem.setVariant_id(selectedVariant.getVariants_Id());
        if (customAttributes.size() > 0)
            cartItem.setCustomAttributes(customAttributes);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.add));
        // Falls back to the product-page analytics name when the launcher gave no source page.
        bundle.putString("SOURCE PAGE", TextUtils.isEmpty(sourcePage) ? getString(R.string.tag_analytics_pdp) : sourcePage);
        if (!TextUtils.isEmpty(source))
            bundle.putString("SOURCE", source);
        bundle.putParcelable(getString(R.string.cart_item), cartItem);
        // The overlay turns transparent, so the page stays visible while taps are blocked until
        // reply 9 hides it again.
        loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
        loadingOverlay.setVisibility(View.VISIBLE);
        sendMessage(9, bundle);
    }

    void refreshCartStatus(Variant variant) {
        if (variant == null)
            return;
        // Marks the variant as in the cart when any cart line has its id; otherwise the flag is
        // cleared.
        boolean inCart = false;
        ArrayList<ShoppingCartItem> items = getCartItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (variant.getVariants_Id() != null && variant.getVariants_Id().equals(items.get(i).getVariant_id()))
                    inCart = true;
            }
        }
        variant.setAddedToCart(inCart);
    }

    void updateCartQuantity(String event) {
        updatePriceField(event);
    }

    void updatePriceField(String event) {
        // Without a variant the whole price area is hidden.
        if (selectedVariant == null) {
            discountLayout.setVisibility(View.GONE);
            return;
        }
        discountLayout.setVisibility(View.VISIBLE);
        float price = selectedVariant.getPrice();
        float original = selectedVariant.getOriginal_price();
        priceView.setText(themeHelper.formatPrice(String.valueOf(price)));
        // The struck-through price and the discount appear only when the original price is higher.
        if (original > price) {
            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setText(themeHelper.formatPrice(String.valueOf(original)));
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountView.setVisibility(View.VISIBLE);
            // Price 75 and original 100 give (25 × 100) / 100 = 25, shown as "25% off"; the result
            // is rounded to the nearest whole percent.
            discountView.setText(Math.round((original - price) * 100 / original) + "% off");
        } else {
            originalPriceView.setVisibility(View.GONE);
            discountView.setVisibility(View.GONE);
        }
        // Only quantity updates are forwarded from here, because variant changes are already sent
        // by calculateSelectedOptions.
        if ("quantity_update".equals(event))
            handleWebViewEvent(event);
    }

    /**
     * Asks the integration web views (their page's "paEvent" function) whether the action may go on: the first
     * answer, {"proceed":..., "message":...}, decides (ProceedResponseCallback); none means yes.
     */
    void dispatchEventToWebViews(String event, JSONObject data, ResponseListener callback) {
        WebView target = null;
        // Looks for a web view whose integration lists this event name; when several match, the
        // last one in the map's iteration order is used.
        for (Map.Entry<IntegrationsModel, WebView> entry : integrationWebViews.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey().getEvent()) && entry.getKey().getEvent().contains(event))
                target = entry.getValue();
        }
        // With no listening web view the action goes on at once, with a null answer.
        if (target == null) {
            if (callback != null)
                callback.onSuccess(null);
            return;
        }
        // The event name is quoted into the script and the JSON object is inserted as a literal.
        // When paEvent is missing, the script yields null.
        target.evaluateJavascript("typeof paEvent === 'function' ? paEvent('" + event + "', " + data + ") : null",
                new ProceedResponseCallback(this, callback));
    }

    /**
     * The integrations' checkout hooks ("paHooks"): an action such as setCheckoutBehaviourWithAddress is kept in
     * checkoutHooks (CheckoutBehaviourObserver).
     */
    void dispatchHooks(String event, ResponseListener callback) {
        // Only the first integration that got a web view is asked; without one the callback gets
        // null at once.
        if (cartIntegrations2.size() == 0 || !integrationWebViews.containsKey(cartIntegrations2.get(0))) {
            if (callback != null)
                callback.onSuccess(null);
            return;
        }
        IntegrationsModel model = cartIntegrations2.get(0);
        // The script result reaches HookValueCallback as a JSON string, or "null" when paHooks is
        // not defined.
        integrationWebViews.get(model).evaluateJavascript("typeof paHooks === 'function' ? paHooks('" + event + "') : null",
                new HookValueCallback(this, model, callback));
    }

    /**
     * Tells the integration web views what happened on the page ("onload", "variant_change", "quantity_update").
     */
    void handleWebViewEvent(String event) {
        try {
            // The payload carries product id, selected variant id, which may be null, and the last
            // validated quantity.
            JSONObject data = new JSONObject();
            data.put("product_id", product.getProduct_id());
            data.put("variant_id", selectedVariantId);
            data.put("quantity", quantity);
            // Every integration web view gets the event, whichever events its integration
            // declares, and any failure is ignored.
            for (WebView webView : integrationWebViews.values()) {
                webView.evaluateJavascript("typeof paEvent === 'function' ? paEvent('" + event + "', " + data + ") : null",
                        new PageScriptCallback(this));
            }
        } catch (Exception e) {
        }
    }

    void showWebDialog(String url) {
        if (TextUtils.isEmpty(url))
            return;
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(this);
        close.setText("X");
        close.setPadding(32, 24, 32, 24);
        close.setOnClickListener(new BottomSheetDismissListener(this, sheet));
        content.addView(close);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The dialog page gets the same bridge and upload handling as the inline integration
        // views.
        webView.addJavascriptInterface(new ProductJsBridge(this, webView), "PlobalBridge");
        webView.setWebChromeClient(new FileChooserClient(this));
        // A plain WebViewClient keeps the page's own navigation inside this web view.
        webView.setWebViewClient(new android.webkit.WebViewClient());
        content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sheet.setContentView(content);
        sheet.setOnShowListener(new BottomSheetShowListener(this));
        webView.loadUrl(url);
        sheet.show();
    }

    /**
     * A back-in-stock alert of an integration: its page for the selected variant.
     */
    void requestStockAlert(String integrationId) {
        for (int i = 0; i < cartIntegrations.size(); i++) {
            IntegrationsModel model = cartIntegrations.get(i);
            // Only the first integration with this id and a non-empty URL opens; its
            // "product_handle" and "variant_id" placeholders are replaced, with empty text when
            // either is missing.
            if (model.getId() != null && model.getId().equals(integrationId) && !TextUtils.isEmpty(model.getValue())) {
                showWebDialog(model.getValue().replace("product_handle", product.getProductHandle() == null ? "" : product.getProductHandle())
                        .replace("variant_id", selectedVariantId == null ? "" : selectedVariantId));
                return;
            }
        }
    }

    void loadReviews(String type) {
        infoLayout.setVisibility(View.VISIBLE);
        reviewsDivider.setVisibility(View.VISIBLE);
        relatedProgress.setVisibility(View.VISIBLE);
        // The type is kept in the row's tag for the write-review dialog and the all-reviews
        // screen.
        cartLayout.setTag(type);
        cartLayout.setOnClickListener(new AllReviewsClickListener(this));
        // The first page of reviews is requested, three at a time, on an IO thread, with the
        // answer delivered on the main thread.
        new ReviewListRequest(product.getProduct_id(), 1, 3, getApplicationContext(), type)
                .fetchReviews()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ReviewsSubscriber(this, new ArrayList()));
    }

    private void showWriteReviewDialog() {
        // An empty type is used when loadReviews never ran.
        String type = cartLayout.getTag() == null ? "" : String.valueOf(cartLayout.getTag());
        Dialog reviewDialog = new Dialog(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        EditText email = new EditText(this);
        email.setHint("Email");
        EditText name = new EditText(this);
        name.setHint("Name");
        Utility utility = Utility.getInstance(getApplicationContext());
        // Signed-in users do not enter email and name.
        if (utility.IsUserLoggedIn()) {
            email.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
        }
        RatingBar rating = new RatingBar(this);
        rating.setNumStars(5);
        rating.setStepSize(1f);
        EditText title = new EditText(this);
        title.setHint("Title");
        EditText review = new EditText(this);
        review.setHint(getString(R.string.reviews));
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        TextView submit = new TextView(this);
        submit.setText(getString(android.R.string.ok));
        submit.setPadding(16, 24, 16, 24);
        content.addView(email);
        content.addView(name);
        content.addView(rating, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(title);
        content.addView(review);
        content.addView(progressBar);
        content.addView(submit);
        reviewDialog.setContentView(content);
        // The listener gets every field and the dialog, so it can read, validate, show progress
        // and close.
        submit.setOnClickListener(new ReviewSubmitClickListener(this, utility, email, name, rating, title, review, submit, progressBar, type, reviewDialog));
        reviewDialog.show();
    }

    void showValidationError(String message) {
        // Cannot be dismissed by back or outside taps; only the OK button closes it.
        new android.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok_btn), new ProductDialogDismissListener(this))
                .show();
    }

    View findViewByTag(int position) {
        // Pages are tagged with their position in instantiateItem, so this finds the page still
        // attached for that position, or null.
        return imagePager.findViewWithTag(position);
    }

    Bitmap circleCrop(Bitmap bitmap) {
        // The output is a square of the shorter side: a 200 × 300 bitmap gives 200 × 200 with a
        // circle of radius 100.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader starts at the source's top-left, so the circle shows the top-left square of a
        // non-square image.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    void tintDrawable(Drawable drawable, int color) {
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), color);
    }

    /**
     * A banner the integration sent through the JS bridge (bannerJson: "text", "background_color").
     */
    @Override
    public void openSearchOrScanner() {
        if (bannerJson == null || TextUtils.isEmpty(bannerJson.optString("text"))) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerText.setText(Html.fromHtml(bannerJson.optString("text")));
        // A colour that Color.parseColor cannot read throws and is ignored, leaving the previous
        // background.
        try {
            if (!TextUtils.isEmpty(bannerJson.optString("background_color")))
                bannerLayout.setBackgroundColor(Color.parseColor(bannerJson.optString("background_color")));
        } catch (Exception e) {
        }
        bannerLayout.setVisibility(View.VISIBLE);
    }

    void refreshFavourite() {
        // A position of -1 means the product is not in the wishlist.
        boolean favourite = cartManager.indexOfWishListProduct(product) != -1;
        favouriteView.setImageResource(favourite ? R.drawable.wishlist_on : R.drawable.wishlist_off);
    }

    void toggleFavourite() {
        // The toast is chosen from the state before the request; the icon changes only when reply
        // 10 arrives.
        if (cartManager.indexOfWishListProduct(product) != -1)
            showToast(getString(R.string.remove_from_wishlist));
        else
            showToast(getString(R.string.adding_to_wishlist));
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_pdp));
        bundle.putString("TAG", getString(R.string.add));
        bundle.putParcelable(getString(R.string.wish_list), product);
        sendMessage(10, bundle);
    }

    void shareProduct() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, product.getTitle());
        // The title and a newline come first when there is a title, followed by the product URL
        // when it is known.
        share.putExtra(Intent.EXTRA_TEXT, (product.getTitle() == null ? "" : product.getTitle() + "\n") + (product.getProductURL() == null ? "" : product.getProductURL()));
        startActivity(Intent.createChooser(share, product.getTitle()));
    }

    @Override
    public void sendMessage(int what, Bundle data) {
        // Passing this page's messenger sends the replies to MessageHandler.
        sendMessageTo(what, data, messenger);
    }

    void handleServiceReply(Message msg) {
        Bundle data = msg.getData();
        // A missing Bundle counts as a failed request.
        boolean status = data != null && data.getBoolean("REQUEST_STATUS");
        switch (msg.what) {
            // Reply to an add-to-cart: the overlay goes, and on success the variant is flagged as
            // in the cart.
            case 9:
                loadingOverlay.setVisibility(View.GONE);
                if (status) {
                    if (selectedVariant != null)
                        selectedVariant.setAddedToCart(true);
                    // A confirmation popup from the configuration replaces the toast when it is
                    // marked "show".
                    if (hideConfig != null && hideConfig.optBoolean("show")) {
                        new android.app.AlertDialog.Builder(this)
                                .setMessage(hideConfig.optString("message", getString(R.string.product_update_to_cart)))
                                .setPositiveButton(getString(R.string.ok_btn), new DialogDismissListener2(this))
                                .show();
                    } else {
                        showToast(getString(R.string.product_update_to_cart));
                    }
                } else {
                    // On failure, the message returned under the "add" key is shown, or a default
                    // text.
                    showToast(data != null && !TextUtils.isEmpty(data.getString(getString(R.string.add))) ? data.getString(getString(R.string.add)) : getString(R.string.no_quantity));
                }
                break;
            case 10:
                refreshFavourite();
                break;
            case 31:
                // Buy-now line accepted: the next request asks which checkout applies, sending the
                // view-type key.
                if (status && "true".equalsIgnoreCase(data.getString(getString(R.string.cartValid)))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", getString(R.string.get_view_type));
                    bundle.putBoolean(getString(R.string.tag_is_from_buy_now), true);
                    sendMessage(16, bundle);
                } else {
                    loadingOverlay.setVisibility(View.GONE);
                    showValidationError(data != null && data.containsKey(getString(R.string.message)) ? data.getString(getString(R.string.message)) : getString(R.string.cart_valiaton_failed));
                }
                break;
            case 43:
                // the web checkout was created: its address next
                if (status) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", getString(R.string.get_url));
                    bundle.putBoolean(getString(R.string.tag_is_from_buy_now), true);
                    sendMessage(16, bundle);
                } else {
                    loadingOverlay.setVisibility(View.GONE);
                    showValidationError(data.containsKey(getString(R.string.message)) ? data.getString(getString(R.string.message)) : getString(R.string.cart_valiaton_failed));
                }
                break;
            case 16:
                loadingOverlay.setVisibility(View.GONE);
                // The web-checkout address arrived: it is stored and the buy-now runs again,
                // confirmed, with the last validated quantity.
                if (status && getString(R.string.get_url).equals(data.getString("ID"))) {
                    checkoutUrl = data.getString("TAG");
                    // Reaches the branch of addToCart that builds the checkout JSON or uses a
                    // stored checkout hook.
                    addToCart(quantity, true, true);
                } else if (status && data.getBoolean(getString(R.string.get_view_type))) {
                    // native checkout: signed in straight to it, else through the guest login (as LiveStreamingActivity)
                    Intent intent;
                    if (data.getBoolean(getString(R.string.is_user_loged_in))) {
                        intent = new Intent(this, OnePageCheckoutActivity.class);
                    } else {
                        intent = new Intent(this, GuestLoginActivity.class);
                        intent.putExtra("isFromPlaceOrder", true);
                        intent.putExtra("is_guest_login", true);
                    }
                    // The amount is unit price times quantity, so 19.5 × 2 gives 39.0.
                    intent.putExtra("payment_amount", selectedVariant.getPrice() * quantity);
                    intent.putExtra(getString(R.string.tag_is_from_buy_now), true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (status && data.containsKey(getString(R.string.get_view_type))) {
                    // web checkout: the checkout is created first (43)
                    loadingOverlay.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", getString(R.string.webview));
                    sendMessage(43, bundle);
                } else {
                    // Any other answer offers a retry dialog and a cancel dialog.
                    new android.app.AlertDialog.Builder(this)
                            .setMessage(getString(R.string.check_internet))
                            .setPositiveButton(getString(R.string.ok_btn), new ProductRetryDialogListener(this))
                            .setNegativeButton(getString(android.R.string.cancel), new DialogCancelListener(this))
                            .show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 answers an upload started by onRequestPermissionsResult.
        if (requestCode == 5 && filePathCallback != null) {
            Uri[] result = null;
            // A picked file's URI comes first; otherwise a successful camera capture returns the
            // prepared MediaStore row.
            if (resultCode == RESULT_OK && data != null && data.getData() != null)
                result = new Uri[]{data.getData()};
            else if (cameraImageUri != null && resultCode == RESULT_OK)
                result = new Uri[]{cameraImageUri};
            else if (cameraImageUri != null)
                getContentResolver().delete(cameraImageUri, null, null);
            cameraImageUri = null;
            // The WebView always gets its answer, null when nothing was chosen, and the callback
            // is then cleared.
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The source chooser dialog is closed in every case.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // A denied or cancelled permission answers the pending upload with null, so the page can
        // ask again.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            return;
        }
        // Request code 2 opens the camera; any other code opens the image picker.
        Intent intent = requestCode == 2 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE) : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (requestCode == 2) {
            // An empty image row is inserted first so the camera writes into it, with write
            // permission granted on that URI.
            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, 5);
    }

    /**
     * Holds the activity strongly and runs every reply on the main looper of the thread that
     * created it.
     */
    @SuppressLint("HandlerLeak")
    static class MessageHandler extends Handler {

        final ProductDetailsActivity activity;

        MessageHandler(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any failure while handling a reply is reported instead of crashing the page.
            try {
                activity.handleServiceReply(msg);
            } catch (Exception e) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", ProductDetailsActivity.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * The web views' bridge ("PlobalBridge"): the integration scripts change the page through it.
     */
    public static class ProductJsBridge {

        final ProductDetailsActivity activity;
        final WebView webView;

        ProductJsBridge(ProductDetailsActivity activity, WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        @JavascriptInterface
        public void resetCart() {
            // Methods marked @JavascriptInterface run on a WebView background thread, so every
            // view change is posted to the UI thread.
            activity.runOnUiThread(new CartResetRunnable(this));
        }

        @JavascriptInterface
        public void setQuantity(String quantity) {
            activity.runOnUiThread(new EditTextUpdater(this, quantity));
        }

        @JavascriptInterface
        public void setBuyNowBehaviour(String data) {
            try {
                activity.runOnUiThread(new LabelUpdateRunnable(this, new JSONObject(data)));
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void setAddToCartBehaviour(String data) {
            try {
                // The field is set on the bridge thread and only then is the UI refresh posted;
                // invalid JSON changes nothing.
                activity.addToCartBehaviour = new JSONObject(data);
                activity.runOnUiThread(new ProductDetailsRunnable(this));
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void showBanner(String data) {
            try {
                // An empty string posts a null banner; invalid JSON posts nothing.
                activity.runOnUiThread(new ProductDataUpdater(this, TextUtils.isEmpty(data) ? null : new JSONObject(data)));
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void openURLNew(String url) {
            activity.runOnUiThread(new ProductUpdateRunnable(this, url));
        }

        @JavascriptInterface
        public void addOrderAttributeProperty(String data) {
            try {
                JSONObject object = new JSONObject(data);
                // Both "key" and "value" are required; a missing one throws and the call is
                // ignored.
                activity.customAttributes.put(object.getString("key"), object.getString("value"));
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void resetViews() {
            activity.runOnUiThread(new ResetViewsRunnable(this));
        }

        @JavascriptInterface
        public void evaluate(String script) {
            activity.runOnUiThread(new ScriptRunnable(this, script));
        }
    }

    /**
     * Runs a script of the bridge in every integration web view on the calling page's site (ProductWebValueCallback).
     */
    static class ScriptRunnable implements Runnable {

        final ProductJsBridge bridge;
        final String script;

        ScriptRunnable(ProductJsBridge bridge, String script) {
            this.bridge = bridge;
            this.script = script;
        }

        @Override
        public void run() {
            // The calling page's host is the filter; a page without a URL yields a null host and
            // runs nothing.
            String host = Uri.parse(String.valueOf(bridge.webView.getUrl())).getHost();
            for (WebView webView : bridge.activity.integrationWebViews.values()) {
                // The comparison ignores case and covers the caller's own web view too.
                if (host != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(webView.getUrl())).getHost()))
                    webView.evaluateJavascript(script, new ProductWebValueCallback(bridge));
            }
        }
    }

    /**
     * The gallery: images (full screen on tap), videos and YouTube videos.
     */
    public static class ImagePagerAdapter extends PagerAdapter {

        final ProductDetailsActivity activity;
        final ProductDetailsActivity outer;
        final Context context;
        final List<ImageInfo> images;
        final com.squareup.picasso.Picasso picasso;

        ImagePagerAdapter(ProductDetailsActivity activity, List<ImageInfo> images) {
            this.activity = activity;
            this.outer = activity;
            this.context = activity;
            this.images = images;
            // One Picasso instance per adapter, used for every image page.
            this.picasso = com.squareup.picasso.Picasso.with(activity);
        }

        @Override
        public int getCount() {
            // An empty list still shows one page, the no-image placeholder.
            return images.size() == 0 ? 1 : images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(context);
            // The position tag is what findViewByTag looks up.
            page.setTag(position);
            if (images.size() == 0) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.icon_product_no_image);
                page.addView(imageView);
                container.addView(page);
                return page;
            }
            ImageInfo info = images.get(position);
            if ("video".equals(info.getType())) {
                BetterVideoPlayer player = new BetterVideoPlayer(context);
                player.setId(R.id.video_player);
                page.addView(player);
            } else if ("youtube".equals(info.getType())) {
                YouTubePlayerView playerView = new YouTubePlayerView(context);
                // The player follows the activity's lifecycle as an observer.
                activity.getLifecycle().addObserver(playerView);
                YouTubePlayerHolder holder = new YouTubePlayerHolder(info.getVideoUrl());
                playerView.addYouTubePlayerListener(holder);
                playerView.addFullScreenListener(new VideoFullScreenListener(this, info, holder));
                // Rebuilding a page at the same position replaces its holder in videoPlayers.
                activity.videoPlayers.put(position, holder);
                page.addView(playerView);
            } else {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ProgressBar progressBar = new ProgressBar(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
                page.addView(imageView);
                page.addView(progressBar, params);
                // The original-size source wins over the normal source; with neither, the spinner
                // is hidden and the image stays empty.
                String url = !TextUtils.isEmpty(info.getOriginalSrc()) ? info.getOriginalSrc() : info.getSrc();
                // Both target sizes are the screen width, giving a square target.
                int width = context.getResources().getDisplayMetrics().widthPixels;
                if (!TextUtils.isEmpty(url))
                    picasso.load(url).into(imageView, new ProductImageCallback(this, progressBar, url, width, width, imageView));
                else
                    progressBar.setVisibility(View.GONE);
                imageView.setOnClickListener(new ImageFullScreenClickListener(this, position));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The values of one option in the list dialog (VariantClickListener) or the bottom sheet (OptionSelectListener2).
     */
    public static class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

        final ProductDetailsActivity activity;
        final ArrayList<String> items;
        final int selectedIndex;
        final ItemClickCallback callback;

        OptionAdapter(ProductDetailsActivity activity, ArrayList<String> items, int selectedIndex, ItemClickCallback callback) {
            this.activity = activity;
            this.items = items;
            this.selectedIndex = selectedIndex;
            this.callback = callback;
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setPadding(48, 32, 48, 32);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new OptionViewHolder(this, view);
        }

        @Override
        public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
            // Without a callback each row uses VariantClickListener; otherwise the holder forwards
            // the click.
            if (callback == null)
                holder.itemView.setOnClickListener(new VariantClickListener(this, position));
            else
                holder.itemView.setOnClickListener(holder);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            final OptionAdapter adapter;

            OptionViewHolder(OptionAdapter adapter, View view) {
                super(view);
                this.adapter = adapter;
            }

            @Override
            public void onClick(View v) {
                // Forwards the row's current adapter position to the callback.
                adapter.callback.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * The add-to-cart button (ProductDetailsClickListener's work) and the host of AddToCartCallback3.
     */
    public static class AddToCartClickListener implements View.OnClickListener {

        final ProductDetailsActivity activity;

        AddToCartClickListener(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Each tap creates a fresh ProductDetailsClickListener and hands it the view.
            new ProductDetailsClickListener(activity).onClick(v);
        }
    }

    /**
     * The answer of the checkout hooks, handed to CheckoutBehaviourObserver.
     */
    static class HookValueCallback implements ValueCallback<String> {

        final ProductDetailsActivity activity;
        final IntegrationsModel model;
        final ResponseListener callback;

        HookValueCallback(ProductDetailsActivity activity, IntegrationsModel model, ResponseListener callback) {
            this.activity = activity;
            this.model = model;
            this.callback = callback;
        }

        @Override
        public void onReceiveValue(String value) {
            CheckoutBehaviourObserver observer = new CheckoutBehaviourObserver(activity, model, callback);
            try {
                // An empty or "null" result becomes an empty "actions" list, so the observer sees
                // no hooks; unparsable JSON goes to onError.
                if (TextUtils.isEmpty(value) || value.equals("null"))
                    observer.onNext(new JSONObject().put("actions", new JSONArray()));
                else
                    observer.onNext(new JSONObject(value));
            } catch (Exception e) {
                observer.onError(e);
            }
        }
    }

    /**
     * File uploads of the integration pages: camera or storage, after the permissions.
     */
    static class FileChooserClient extends WebChromeClient {

        final ProductDetailsActivity activity;

        FileChooserClient(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An older request still waiting is answered with null first, so the WebView is never
            // left with two open requests.
            if (activity.filePathCallback != null)
                activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = filePathCallback;
            activity.dialog = new Dialog(activity);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            TextView camera = new TextView(activity);
            camera.setText("Camera");
            camera.setPadding(48, 32, 48, 32);
            camera.setOnClickListener(new CameraPermissionRequestListener(activity));
            TextView storage = new TextView(activity);
            storage.setText("Gallery");
            storage.setPadding(48, 32, 48, 32);
            storage.setOnClickListener(new StoragePermissionClickListener(activity));
            content.addView(camera);
            content.addView(storage);
            activity.dialog.setContentView(content);
            activity.dialog.setOnCancelListener(new FileChooserCancelListener(activity));
            activity.dialog.show();
            // Returning true tells the WebView that this client will answer the request through
            // the stored callback.
            return true;
        }
    }

    static class ShareClickListener implements View.OnClickListener {

        final ProductDetailsActivity activity;

        ShareClickListener(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.shareProduct();
        }
    }

    static class FavouriteClickListener implements View.OnClickListener {

        final ProductDetailsActivity activity;

        FavouriteClickListener(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.toggleFavourite();
        }
    }

    static class WriteReviewClickListener implements View.OnClickListener {

        final ProductDetailsActivity activity;

        WriteReviewClickListener(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showWriteReviewDialog();
        }
    }

    /**
     * All the reviews: ProductReviewActivity.
     */
    static class AllReviewsClickListener implements View.OnClickListener {

        final ProductDetailsActivity activity;

        AllReviewsClickListener(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ProductReviewActivity.class);
            intent.putExtra("Product_id", activity.product.getProduct_id());
            // The tag set by loadReviews carries the review type; without it the extra is the text
            // "null".
            intent.putExtra("type", String.valueOf(v.getTag()));
            activity.startActivity(intent);
        }
    }
}
