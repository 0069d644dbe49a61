/*
 * Shows the checkout result bottom sheet: a WebView first shows a checkout page, and
 * showPaymentResult later swaps it for a RecyclerView with the payment outcome and recommended
 * products. onCreateView wires the views, subscribes a PaymentConfigObserver to the
 * checkout_complete_page config, and sends request 16 messages for config, page URL and callback
 * list through BaseActivity. Each message carries a Messenger whose MessageHandler passes replies
 * to handleResponse. The page URL comes either from the feature_details argument or from a get_url
 * reply; when form params come with it, they are joined into a query string and POSTed. Replies
 * also fill the callback list read by matchesCallbackUrl and set whether back press is allowed.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.checkout.CheckoutCompleter;
import ecommerce.plobalapps.shopify.personalizer.ProductListRequest;
import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.CrashReporter;

public class CheckoutCompleteFragment2 extends BaseBottomSheetFragment {
    /**
     * Substrings a page URL is tested against in matchesCallbackUrl. initViews starts it empty,
     * and the call_back reply replaces it whole, so before that reply no URL matches.
     */
    private ArrayList<String> callbackUrls;
    /**
     * Defaults to true. Only a config reply with checkout_backpress false makes
     * updateBackPressHandling remove the toolbar navigation icon and install BackKeyListener.
     */
    private boolean checkoutBackpress = true;
    private String checkoutId;
    AnalyticsTracker cartStore;
    /**
     * Read by CheckoutAdapter when binding the integrations row; if it is null or empty, that row
     * stays blank.
     */
    ArrayList<IntegrationsModel> integrations;
    private LayoutInflater inflater;
    private View footerView = null;
    /**
     * Fixed row count for CheckoutAdapter: by toViewType, position 0 is the result card and
     * position 1 the integrations row.
     */
    private int itemCount = 2;
    boolean isFromBuyNow = false;
    boolean isReady = false;
    private JSONObject featureDetails;
    private RecyclerView recyclerView;
    boolean hasPendingCheckout;
    /**
     * Taken from the payment_amount argument, 0 when the key is absent.
     */
    float paymentAmount;
    boolean paymentSuccess = false;
    ProgressBar progressBar;
    RelativeLayout contentLayout;
    RelativeLayout progressLayout;
    /**
     * Read at bind time by CheckoutAdapter, so it must be set before showPaymentResult to show up
     * in the success message.
     */
    String orderId;
    PaymentOptionsModel paymentOptions;
    NestedScrollView scrollView;
    private View rootView;
    private Messenger messenger;
    /**
     * redirectUrl and redirectTag are set together, only by a get_url reply that carries form
     * params: the form is POSTed to redirectUrl, and resolveAccountUrl returns redirectTag.
     */
    private String redirectUrl;
    private String redirectTag;
    WebView webView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing after super removes every item the super call may have added, so the sheet
        // shows no options items.
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.clear();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews inflates the footer with this field, so it must be assigned before initViews
        // runs.
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cartStore = AnalyticsTracker.getInstance(activity.getApplicationContext());
        userSession = PlobalFunctions.getInstance(activity.getApplicationContext());
        CrashReporter.recordError("LSCHK-onCreateView");
        trackWebviewScreen();
        // rootView must exist before initViews, which finds every view through it.
        rootView = inflater.inflate(R.layout.fragment_checkout_result, container, false);
        setHasOptionsMenu(true);
        // Handler is created here on the thread running onCreateView, so replies sent to this
        // Messenger reach handleResponse on that thread.
        messenger = new Messenger(new MessageHandler());
        initViews();
        requestCheckoutConfig();
        getDialog().getWindow().setWindowAnimations(R.style.BookingTheme_PopUpAnimation);
        getDialog().setOnShowListener(new BottomSheetShowListener3(this));
        Bundle arg = getArguments();
        // isFromBuyNow keeps its false default unless the argument is present.
        if (arg != null && arg.containsKey(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = arg.getBoolean(getString(R.string.tag_is_from_buy_now), false);
        }
        AnalyticsLogger.log("is_from_buy_now", CheckoutCompleteFragment2.class.getSimpleName() + " " + String.valueOf(isFromBuyNow));
        if (arg != null && arg.containsKey(getString(R.string.tag_payment_model))) {
            // paymentOptions stays null when this argument is missing.
            paymentOptions = arg.getParcelable(getString(R.string.tag_payment_model));
            AnalyticsLogger.log("payment_model", "Mode " + paymentOptions.getName());
        } else {
            AnalyticsLogger.log("payment_model", "Mode Not Received");
        }
        // Any failure in this block, such as null arguments or unparsable feature_details, is
        // reported through ErrorReportTask. The remaining steps are then skipped, including the
        // call_back request at the end; the config request is already sent by that point.
        try {
            Bundle args = new Bundle();
            args.putString("ID", getString(R.string.config));
            // The config reply is what sets checkoutBackpress in handleResponse.
            sendRequest2(16, args);
            String featureDetails = arg.getString("feature_details");
            paymentAmount = arg.getFloat("payment_amount", (float) 0);
            this.featureDetails = new JSONObject(featureDetails);
            if (this.featureDetails.has("elements_json")) {
                JSONObject elements_json = this.featureDetails.getJSONObject("elements_json");
                if (elements_json.has("webview_url")) {

                    // With a param entry, its JSON object is flattened into key=value pairs joined
                    // by ampersands and POSTed. For example, keys a and b with values 1 and x give
                    // a=1&b=x. Without a param entry the URL is loaded with GET.
                    String url = elements_json.getString("webview_url");
                    if (elements_json.has(getString(R.string.param))) {
                        String postataString = elements_json.getString(getString(R.string.param));
                        JSONObject reqObj = new JSONObject(postataString);
                        Iterator<String> iterator = reqObj.keys();
                        String params = "";
                        while (iterator.hasNext()) {
                            String keyStr = iterator.next();
                            Object keyValue = reqObj.get(keyStr);
                            // params is empty only before the first pair, so only the first pair
                            // goes in without a leading ampersand.
                            if (!TextUtils.isEmpty(params)) {
                                params += "&" + keyStr + "=" + keyValue;
                            } else {
                                params += keyStr + "=" + keyValue;
                            }
                        }
                        webView.postUrl(url, EncodingUtils.getBytes(params, "BASE64"));

                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    // Without webview_url in feature_details, the page URL is requested with
                    // get_url, and handleResponse loads it when the reply arrives.
                    args = new Bundle();
                    args.putString("ID", getString(R.string.get_url));
                    args.putBoolean(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                    sendRequest2(16, args);
                }
            } else {
                args = new Bundle();
                args.putString("ID", getString(R.string.get_url));
                args.putBoolean(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                sendRequest2(16, args);
            }
            // The callback list is requested at the end of the block, whichever way the page URL
            // was obtained.
            args = new Bundle();
            args.putString("ID", getString(R.string.call_back));
            sendRequest2(16, args);
        } catch (Exception ex) {
            ErrorReportTask task = new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_API_KEY", CheckoutCompleteFragment2.class.getSimpleName());
            task.execute();
        }
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);


    }

    @Override
    public void onResume() {
        super.onResume();
        updateBackPressHandling();
        CrashReporter.recordError("LSCHK-onResume");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void requestCheckoutConfig() {
        // Fetches the checkout_complete_page config on an io thread and delivers it on the main
        // thread to PaymentConfigObserver, which holds this fragment.
        new GetConfigHandler(activity.getApplicationContext(), "checkout_complete_page", new JSONObject()).sendRequest().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new PaymentConfigObserver(this));
    }

    /**
     * Builds one analytics Bundle per checkout line item, keyed by index from 0 in line-item
     * order. Returns null when there is no checkout, it has no line items, or any step throws, so
     * callers must handle null.
     */
    final LinkedHashMap<Integer, Bundle> buildCartItemBundles() {
        try {
            SDKUtility instance = SDKUtility.getInstance(activity.getApplicationContext());
            LinkedHashMap<Integer, Bundle> linkedHashMap = new LinkedHashMap();
            if (instance.getCheckoutNew() == null || instance.getCheckoutNew().lineItems.size() <= 0) {
                return null;
            }
            List<Checkout.LineItem> list = instance.getCheckoutNew().lineItems;
            for (int i = 0; i < list.size(); i++) {
                Checkout.LineItem lineItem = (Checkout.LineItem) list.get(i);
                Bundle bundle = new Bundle();
                // ids arrive Base64-encoded with a prefix that is stripped off
                String str = new String(Base64.decode(lineItem.productId.getBytes(), 0), StandardCharsets.UTF_8);
                if (str.contains(getString(R.string.pb_product))) {
                    str = str.replace(getString(R.string.pb_product), "");
                }
                // Title, price, variant id, variant name and quantity go into the same Bundle
                // under their analytics macro keys.
                bundle.putString(getString(R.string.tag_analytics_macro_product_id), str);
                bundle.putString(getString(R.string.tag_analytics_macro_product_title), lineItem.title);
                bundle.putFloat(getString(R.string.tag_analytics_macro_product_price), lineItem.price.floatValue());
                str = new String(Base64.decode(lineItem.variantId.getBytes(), 0), StandardCharsets.UTF_8);
                if (str.contains(getString(R.string.pb_variant))) {
                    str = str.replace(getString(R.string.pb_variant), "");
                }
                bundle.putString(getString(R.string.tag_analytics_macro_variant_id), str);
                bundle.putString(getString(R.string.tag_analytics_macro_variant_name), lineItem.variantName);
                // Quantity is stored as text with .0 appended, so 3 becomes "3.0".
                bundle.putString(getString(R.string.tag_analytics_macro_quantity), String.valueOf(lineItem.quantity) + ".0");
                linkedHashMap.put(Integer.valueOf(i), bundle);
            }
            return linkedHashMap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks up all views from rootView and configures the WebView: JavaScript and DOM storage on,
     * no cache, no built-in zoom, and a user agent extended with the native marker.
     * WebViewDialogHolder, given this fragment, receives the WebView's page callbacks.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        CrashReporter.recordError("LSCHK-setupUI");
        // Starting with an empty list lets matchesCallbackUrl run before the call_back reply
        // arrives.
        this.callbackUrls = new ArrayList();
        this.webView = rootView.findViewById(R.id.webview);
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.progressLayout = rootView.findViewById(R.id.progress_layout);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.scrollView = rootView.findViewById(R.id.scroll_view);
        this.contentLayout = rootView.findViewById(R.id.content_layout);
        this.recyclerView.setLayoutManager(new PALinearLayoutManager(this.activity));
        this.recyclerView.setHasFixedSize(true);
        this.footerView = this.inflater.inflate(R.layout.order_status_layout, this.recyclerView, false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= 11) {
            this.webView.getSettings().setDisplayZoomControls(true);
        }
        // Appends the marker to the default agent string rather than replacing it.
        this.webView.getSettings().setUserAgentString(this.webView.getSettings().getUserAgentString() + " " + getString(R.string.native_useragent));
        this.webView.setWebViewClient(new WebViewDialogHolder(this));
    }

    /**
     * Sends a screens event for the webview checkout feature, with the platform macro, through
     * userSession. Failures are reported through ErrorReportTask and not thrown.
     */
    private void trackWebviewScreen() {
        try {
            JSONObject jsonObject = new JSONObject();
            String tag_analytics_webview_checkout = getString(R.string.tag_analytics_webview_checkout);
            jsonObject.put(getString(R.string.tag_analytics_feature_name), tag_analytics_webview_checkout);
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> hashMap = new HashMap();
            hashMap.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(hashMap, jsonObject);
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(activity, e, AppConfig.clientInfo.getApp_id(), "", this.activity.getClass().getSimpleName());
            task.execute();
        }
    }

    final boolean matchesCallbackUrl(String url) {
        for (int i = 0; i < this.callbackUrls.size(); i++) {
            if (url.contains((CharSequence) this.callbackUrls.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs from onResume and again when the config reply arrives, so a flag that arrives after
     * resume still takes effect. When back press is disabled, it clears the toolbar navigation
     * icon and gives the root view focus, so BackKeyListener gets key events. Errors, such as a
     * missing toolbar, are reported and not thrown.
     */
    private void updateBackPressHandling() {
        try {
            if (!this.checkoutBackpress) {
                Toolbar toolbar = (Toolbar) this.activity.findViewById(io.intercom.android.R.id.toolbar);
                toolbar.setNavigationIcon(null);
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                getView().setOnKeyListener(new BackKeyListener(this));
            }
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", CheckoutCompleteFragment2.class.getSimpleName());
            task.execute();
        }
    }

    public void fetchCustomerId() {
        if (TextUtils.isEmpty(this.checkoutId)) {
            // Runs only while checkoutId is empty; the completion result goes to
            // PaymentResultCallback, which holds this fragment.
            new CheckoutCompleter(-1, null, activity.getApplicationContext(), new JSONObject(), true, new PaymentResultCallback(this)).start();
        }
    }

    /**
     * Sends a request through the hosting activity with this fragment's Messenger as the reply
     * target. Nothing is sent while the fragment has no activity, and the host must be a
     * BaseActivity for the cast to hold.
     */
    public void sendRequest2(int what, Bundle bundle) {
        if (activity != null) {
            ((BaseActivity) activity).sendMessageTo(what, bundle, this.messenger);
        }
    }

    /**
     * Dispatches a request 16 reply by its ID: get_url loads or POSTs the page, call_back replaces
     * callbackUrls, and config applies checkout_backpress. Replies are dropped when the fragment
     * is not added or REQUEST_STATUS is false, and any error is reported through ErrorReportTask.
     */
    private void handleResponse(Message message) {
        try {
            if (isAdded()) {
                Bundle parameters = message.getData();
                if (parameters.getBoolean("REQUEST_STATUS")) {
                    String id = parameters.getString("ID");
                    if (id.equalsIgnoreCase(getString(R.string.get_url))) {
                        String urlWebview = parameters.getString("TAG");
                        if (parameters.containsKey(getString(R.string.param))) {
                            String postataString = parameters.getString(getString(R.string.param));
                            JSONObject reqObj = new JSONObject(postataString);
                            Iterator<String> iterator = reqObj.keys();
                            String params = "";
                            while (iterator.hasNext()) {
                                String keyStr = iterator.next();
                                Object keyValue = reqObj.get(keyStr);
                                if (!TextUtils.isEmpty(params)) {
                                    params += "&" + keyStr + "=" + keyValue;
                                } else {
                                    params += keyStr + "=" + keyValue;
                                }
                            }
                            // In the POST case the target is the URL entry and the TAG value is
                            // kept as redirectTag; without params, TAG itself is the page loaded.
                            redirectUrl = parameters.getString("URL");
                            redirectTag = urlWebview;
                            webView.postUrl(redirectUrl, EncodingUtils.getBytes(params, "BASE64"));
                        } else {
                            webView.loadUrl(urlWebview);
                        }
                    } else if (id.equalsIgnoreCase(getString(R.string.call_back))) {
                        // The whole list is replaced, not merged, so a later call_back reply
                        // discards earlier entries.
                        callbackUrls = (ArrayList<String>) parameters.getSerializable(id);
                    } else if (id.equalsIgnoreCase(getString(R.string.config))) {
                        String response = (String) parameters.getSerializable(id);
                        JSONObject configObj = new JSONObject(response);
                        // The flag is applied only when the config contains it; otherwise
                        // checkoutBackpress keeps its current value.
                        if (configObj.has("checkout_backpress")) {
                            checkoutBackpress = configObj.getBoolean("checkout_backpress");
                            updateBackPressHandling();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReportTask task = new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_API_KEY", CheckoutCompleteFragment2.class.getSimpleName());
            task.execute();
        }
    }

    final String resolveAccountUrl(String str) {
        Utility instance = Utility.getInstance(this.activity);
        String str2 = "https://" + instance.getShop_url() + "/account/";
        String str3 = "https://" + instance.getShop_url() + "/account";
        if (str.equals(str2) || str.equals(str3)) {
            return this.redirectTag;
        }
        String str4 = "https://" + instance.getShopDomain() + "/account/";
        String str5 = "https://" + instance.getShopDomain() + "/account";
        return (str.equals(str4) || str.equals(str5)) ? this.redirectTag : "";
    }

    /**
     * Hides the WebView and shows the result list built for the current paymentSuccess;
     * paymentSuccess must be set before this call, since the adapter copies it when it is created.
     */
    public void showPaymentResult() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.GONE);
        this.recyclerView.setAdapter(new CheckoutAdapter(this.paymentSuccess));
        getString(R.string.action_payment_success);
        if (!this.paymentSuccess) {
            getString(R.string.action_payment_fail);
        }
    }

    // position 1 holds the integrations, every other position the order status
    private int toViewType(int position) {
        if (position != 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Adapter with two fixed rows: a result card driven by isSuccess and orderId, and an
     * integrations row that fetches product lists.
     */
    class CheckoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final CheckoutCompleteFragment2 fragment = CheckoutCompleteFragment2.this;
        /**
         * Copied at construction, so a later change to paymentSuccess needs a new adapter to show.
         */
        private boolean isSuccess = false;

        public CheckoutAdapter(boolean z) {
            this.isSuccess = z;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            return toViewType(position);
        }

        public class ResultViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView messageText;
            ImageView statusIcon;
            Button primaryButton;
            Button secondaryButton;
            RelativeLayout resultLayout;
            TextView actionText;

            public ResultViewHolder(View itemView) {
                super(itemView);
                resultLayout = itemView.findViewById(R.id.order_status_layout);
                actionText = itemView.findViewById(R.id.view_my_orders_btn);
                primaryButton = itemView.findViewById(R.id.primary_button);
                secondaryButton = itemView.findViewById(R.id.dialog_button);
                statusIcon = itemView.findViewById(R.id.status_icon);
                titleText = itemView.findViewById(R.id.title_text);
                messageText = itemView.findViewById(R.id.message_text);
            }
        }

        public class IntegrationViewHolder extends RecyclerView.ViewHolder {
            LinearLayout container;

            public IntegrationViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            int itemViewType = viewHolder.getItemViewType();
            switch (itemViewType) {
                case 1:
                    ResultViewHolder viewHolder_final = (ResultViewHolder) viewHolder;
                    // DismissClickListener3 is set on the same layout below for both outcomes, so
                    // only that listener stays attached.
                    viewHolder_final.resultLayout.setOnClickListener(new OkClickListener(this));
                    if (this.isSuccess) {
                        viewHolder_final.titleText.setText(getString(R.string.title_thank_you));
                        String messageText = getString(R.string.payment_success);
                        // The order line is added only when orderId is known, as a new line with
                        // order_status formatted with the id.
                        if (!TextUtils.isEmpty(orderId)) {
                            messageText += "\n";
                            messageText += String.format(getString(R.string.order_status), orderId);
                        }
                        viewHolder_final.primaryButton.setVisibility(View.GONE);
                        viewHolder_final.actionText.setPadding(0, 50, 0, 0);
                        viewHolder_final.messageText.setText(messageText);
                        viewHolder_final.resultLayout.setVisibility(View.VISIBLE);
                        viewHolder_final.actionText.setText(getString(R.string.live_streaming_button_text));
                        viewHolder_final.statusIcon.setImageResource(R.drawable.ic_status_success);
                        viewHolder_final.messageText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder_final.titleText.setText(getString(R.string.title_payment_fail));
                        viewHolder_final.messageText.setText(getString(R.string.payment_fail));
                        viewHolder_final.secondaryButton.setVisibility(View.VISIBLE);
                        viewHolder_final.primaryButton.setVisibility(View.GONE);
                        // On failure the clickable result layout is hidden and the secondary
                        // button is shown instead.
                        viewHolder_final.resultLayout.setVisibility(View.GONE);
                        viewHolder_final.statusIcon.setImageResource(R.drawable.ic_status_close);
                        viewHolder_final.messageText.setVisibility(View.VISIBLE);
                    }

                    viewHolder_final.resultLayout.setOnClickListener(new DismissClickListener3(this));
                    break;
                case 2:
                    IntegrationViewHolder viewHolder_final2 = (IntegrationViewHolder) viewHolder;
                    if (integrations == null || integrations.size() <= 0) {
                        return;
                    }
                    // The container is cleared first so that rebinding does not add the detail
                    // views a second time.
                    viewHolder_final2.container.removeAllViews();
                    try {

                        for (int i = 0; i < integrations.size(); i++) {
                            IntegrationsModel model = integrations.get(i);
                            String type = model.getType();

                            String tag = "LIMESPOT";
                            View detailsLayout = null;

                            // Only YouMayLike produces a view; other types add nothing. A null
                            // type throws in the switch and is caught below, which ends the loop
                            // early.
                            switch (type) {
                                case "YouMayLike":
                                    tag = "LIMESPOT";
                                    detailsLayout = getLayoutInflater().inflate(R.layout.limespot_details, null);
                                    TextView textView = detailsLayout.findViewById(R.id.limespot_title);
                                    textView.setText(model.getLabel());
                                    Bundle b = new Bundle();
                                    b.putString("TAG", tag);
                                    b.putString(getString(R.string.type), model.getType());
                                    b.putSerializable(getResources().getString(R.string.integrations), model);
                                    b.putString(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_analytics_checkout));
                                    // Products are fetched on a new thread and delivered on the
                                    // main thread to DetailsObserver, which gets this model and
                                    // holder. The inflated layout is attached to the model and the
                                    // container just after this call.
                                    new ProductListRequest(activity.getApplicationContext(), b, model.getType()).fetchProducts().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new DetailsObserver(this, model, viewHolder_final2));
                                    break;
                            }

                            if (detailsLayout != null) {
                                model.setDetailsObject(detailsLayout);
                                viewHolder_final2.container.addView(detailsLayout);
                            }

                        }
                    } catch (Exception e) {

                        e.getMessage();
                    }

                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any other view type returns null; toViewType yields only 1 or 2.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 1:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_status_layout, null);
                    holder = new ResultViewHolder(view);
                    break;
                case 2:
                    View view_r = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview, null);
                    holder = new IntegrationViewHolder(view_r);
                    break;
            }
            return holder;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        /**
         * Only messages with what 16, the code sendRequest2 is called with here, reach
         * handleResponse; other codes are ignored.
         */
        @Override
        public void handleMessage(Message message) {
            if (message.what == 16) {
                handleResponse(message);
            }
        }
    }
}
