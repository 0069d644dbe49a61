/*
 * Shows a checkout result screen once a bound service reports the order's status, then adds
 * product suggestion rows below it. onCreate reads the intent extras, wires the views and creates
 * messenger21, which must exist before any request goes out because sendMessage passes it with
 * every message. onServiceBound sends type 28 with the result url. MessageHandler routes an
 * incoming 28 to handleOrderStatus, which draws success or failure, logs analytics and, on
 * success, sends type 34. An incoming 34 fills the integrations list, setupToolbar sends type 59
 * per row, and an incoming 59 fills that row; type 17 opens order tracking.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import obvirio.android.app.adapter.ProductGridAdapter;
import obvirio.android.app.util.CrashReporter;

public class ThankYouActivity extends BaseActivity implements View.OnClickListener{

    private TextView orderIdView;
    private TextView messageView;
    private String orderId;
    private ImageView statusIcon;
    private Button trackOrderButton, actionButton;
    private Button homeButton;
    /**
     * Prefix for the crash reporter breadcrumbs, so each entry is the prefix plus the step name,
     * such as "SuccessFailPg-onCreate".
     */
    String TAG = "SuccessFailPg-";

    /**
     * Created in onCreate and passed to sendMessageTo with each outgoing request; messages that
     * reach its MessageHandler are dispatched by their what code.
     */
    private Messenger messenger21;
    /**
     * Whole-unit amount: the intent float is rounded, so 49.5 becomes 50, and a payment_due value
     * in the status config replaces it.
     */
    private long paymentAmount;
    private ProgressDialog progressDialog = null;
    /**
     * Read from the intent and forwarded in the clear-list message sent after a successful order.
     */
    private boolean fromBuyNow = false;
    /**
     * Set only when handleOrderStatus draws the success screen; onResume logs the checkout screen
     * again only once this is true.
     */
    private boolean thankYouShown = false;
    /**
     * Hidden by each response handler; until then it covers the screen and swallows taps.
     */
    private RelativeLayout loadingLayout;
    /**
     * Stays null when the intent has no payment model, so every use checks for null before reading
     * the name.
     */
    private PaymentOptionsModel paymentModel;
    private LinearLayout integrationsContainer;
    private LayoutInflater inflater;

    /**
     * Builds a screen event with the given feature name and the fixed platform macro, then hands
     * both to themeHelper; any failure is reported through ErrorReportTask instead of being
     * thrown.
     */
    private void trackFeature(String feature) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(ThankYouActivity.this.getString(R.string.tag_analytics_feature_name), feature);
            properties.put(ThankYouActivity.this.getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            final HashMap<String, Object> macroBody = new HashMap<>();
            macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_platform), ThankYouActivity.this.getString(R.string.tag_analytics_macro_value_platform));
            themeHelper.trackAnalytics(macroBody, properties);
        } catch (Exception e) {
            new privaza.android.baselib.analytics.ErrorReportTask(ThankYouActivity.this, e, AppConfig.clientInfo.getApp_id(), "", ThankYouActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Reads the amount and order id from the intent and binds every view that later handlers
     * touch, so it must run after setContentView and before any message is handled.
     */
    private void initViews() {
        paymentAmount = Math.round(getIntent().getFloatExtra("payment_amount", 0.0f));
        orderId = getIntent().getStringExtra("orderId");

        statusIcon = (ImageView) findViewById(R.id.status_icon);
        messageView = (TextView) findViewById(R.id.status_txt_sub);
        orderIdView = (TextView) findViewById(R.id.status_txt);
        trackOrderButton = (Button) findViewById(R.id.track_order_button);
        homeButton = (Button) findViewById(R.id.home_button);
        actionButton = (Button) findViewById(R.id.action_button);
        integrationsContainer = (LinearLayout) findViewById(R.id.integrations_container);

        trackOrderButton.setOnClickListener(this);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        // An empty listener makes the overlay clickable, so taps land on it rather than on the
        // buttons beneath while it is visible.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume the click
            }
        });

        // CLEAR_TOP removes the activities stacked above an existing MainActivity, and finish
        // closes this screen as well, so the user returns to the main screen with the checkout
        // flow gone.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThankYouActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                finish();
            }
        });
        // Shown only on the failure screen, where it replaces the home button but opens the main
        // screen the same way.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThankYouActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                finish();
            }
        });
    }

    /**
     * Set by handleIntegrations only when the received list is non-empty; setupToolbar walks it in
     * order to build the rows.
     */
    private ArrayList<IntegrationsModel> integrations;

    // inflates a view per supported integration and requests its data
    public void setupToolbar() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        integrationsContainer.removeAllViews();
        try {
            for (int i = 0; i < integrations.size(); i++) {
                IntegrationsModel integration = integrations.get(i);
                View integrationsView = null;
                // Only the "YouMayLike" type gets a row; any other type leaves integrationsView
                // null and is skipped.
                switch (integration.getType()) {
                    case "YouMayLike":
                        // Inflating with a null parent drops the row root's layout params, so the
                        // row takes the container's defaults when it is added.
                        integrationsView = inflater.inflate(R.layout.row_layout_you_may_like_integration, null);
                        TextView title = (TextView) integrationsView.findViewById(R.id.title_text);
                        title.setText(integration.getLabel());
                        Bundle data2 = new Bundle();
                        data2.putString("TAG", "LIMESPOT");
                        data2.putString(getString(R.string.type), integration.getType());
                        data2.putSerializable(getResources().getString(R.string.integrations), integration);
                        data2.putString(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_analytics_checkout));
                        // Requests the row's products, sending the model itself so the type 59
                        // response can locate this row again.
                        sendMessage(59, data2);
                        break;
                }
                if (integrationsView != null) {
                    // Stores the row view on the model; handleYouMayLike casts it back to a View
                    // to reach the progress wheel and the carousel.
                    integration.setDetailsObject(integrationsView);
                    integrationsContainer.addView(integrationsView);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Super is not called, so Back leaves the screen open and only records a breadcrumb; the home
     * and action buttons are the ways out.
     */
    @Override
    public void onBackPressed() {
        CrashReporter.recordError(TAG + "onBackPressed");
        overridePendingTransition(R.anim.hold, R.anim.zoom_out);
    }

    @Override
    public void onClick(View view) {
        // Only the track order button is routed here; the other buttons have their own listeners.
        if(view == trackOrderButton){
            try {
                CrashReporter.recordError(TAG + "track_order_button-setOnClickListener");
                Bundle thankYouActivityData = new Bundle();
                // The view type string sent here is what openTrackOrder compares the response's ID
                // against before it opens the tracking screen.
                thankYouActivityData.putString("ID", getString(R.string.get_view_type));
                sendMessage(17, thankYouActivityData);
            } catch (Exception e) {
                new privaza.android.baselib.analytics.ErrorReportTask(ThankYouActivity.this, e, "YOUR_APP_ID", "YOUR_CLIENT_TOKEN", ThankYouActivity.class.getSimpleName()).execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        CrashReporter.recordError(TAG + "onCreate");

        Intent intent = getIntent();
        // fromBuyNow is read only when the extra exists, so it keeps false otherwise.
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            fromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
            AnalyticsLogger.log("is_from_buy_now", ThankYouActivity.class.getSimpleName() + String.valueOf(fromBuyNow));
        }

        if (intent != null && intent.hasExtra(getString(R.string.tag_payment_model))) {
            // The model's name is read straight after the cast; an exception here is not caught,
            // so the extra must hold a non-null PaymentOptionsModel.
            paymentModel = (PaymentOptionsModel) intent.getParcelableExtra(getString(R.string.tag_payment_model));
            AnalyticsLogger.log("payment_model", "Mode " + paymentModel.getName());
        } else {
            AnalyticsLogger.log("payment_model", "Mode Not Received");
        }

        // Stored before initViews so setupToolbar can inflate rows later.
        inflater = getLayoutInflater();

        initViews();

        // Created last, so no request can be sent before the views exist.
        messenger21 = new Messenger(new MessageHandler());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu is shared with the main screen, and the cart item is removed here.
        menu.removeItem(R.id.menu_cart);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashReporter.recordError(TAG + "onResume");
        // On the first resume no status has arrived yet, so nothing is logged; later resumes after
        // a success log the checkout screen again.
        if (thankYouShown) {
            trackFeature(ThankYouActivity.this.getString(R.string.tag_analytics_checkout));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // toolbar and logoImage come from the base class, and any exception while hiding the back
        // logo is ignored.
        try {
            toolbar.setNavigationIcon(null);
            logoImage.setImageResource(R.drawable.ic_ab_back);
            logoImage.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    private void handleIntegrations(Message msg){
        try{
            Bundle data = msg.getData();

            ArrayList<IntegrationsModel> integrations = null;
            if (data.containsKey(getString(R.string.integrations))) {
                // The list is taken only when the key exists; without it the container keeps its
                // current visibility.
                integrations = (ArrayList<IntegrationsModel>) data.getSerializable(getResources().getString(R.string.integrations));
                // A null or empty list hides the container, and the field and the rows are left
                // unchanged.
                if (integrations != null && integrations.size() > 0) {
                    this.integrations = integrations;
                    integrationsContainer.setVisibility(View.VISIBLE);
                    setupToolbar();
                } else {
                    integrationsContainer.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            new privaza.android.baselib.analytics.ErrorReportTask(ThankYouActivity.this, e, "YOUR_APP_ID", "YOUR_CLIENT_TOKEN", ThankYouActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles a type 59 response for one row: the spinners are hidden first, and then the row
     * either gets its carousel or is removed from the container.
     */
    private void handleYouMayLike(Message msg) {
        try {
            loadingLayout.setVisibility(View.GONE);
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            String type = data.getString(getString(R.string.type));
            // A null type makes the string switch throw, and that ends handling in the catch below
            // with only the loading overlay hidden.
            switch (type) {
                case "YouMayLike":
                    IntegrationsModel integration = (IntegrationsModel) data.getSerializable(getString(R.string.integrations));
                    View integrationView = (View) integration.getDetailsObject();
                    RelativeLayout progressWheelLayout = integrationView.findViewById(R.id.progress_wheel_layout);
                    progressWheelLayout.setVisibility(View.GONE);

                    if (status) {
                        // The list is raw-typed and handed straight to ProductGridAdapter,
                        // together with the type and the checkout screen name as the source.
                        ArrayList gridItemModels = data.getParcelableArrayList(getString(R.string.list));
                        RelativeLayout carouselLayout = integrationView.findViewById(R.id.carousel_layout);
                        carouselLayout.setVisibility(View.VISIBLE);

                        RecyclerView limespotCarousel = integrationView.findViewById(R.id.dynamic_integration_carousel);
                        // A horizontal layout manager with fixed size makes the row scroll
                        // sideways without resizing when items change.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                        limespotCarousel.setLayoutManager(linearLayoutManager);
                        limespotCarousel.setHasFixedSize(true);

                        ProductGridAdapter gridAdapter = new ProductGridAdapter(getApplicationContext(), gridItemModels, type, getString(R.string.tag_analytics_checkout));
                        limespotCarousel.setAdapter(gridAdapter);
                    } else {
                        // the request failed, so the integration view is dropped
                        integrationsContainer.removeView(integrationView);
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the type 28 status response; when REQUEST_STATUS is false, only the loading overlay
     * is hidden and the screen is left as laid out.
     */
    private void handleOrderStatus(Message msg) {
        try {
            loadingLayout.setVisibility(View.GONE);
            Bundle data = msg.getData();
            boolean status=data.getBoolean("REQUEST_STATUS");
            Boolean trackOrderStatus = false;
            String config;
            String message;
            String paymentAmount2 = String.valueOf(this.paymentAmount);
            // Starts as true, so a config without a title counts as success for the icon and
            // buttons.
            boolean isThankYou = true;
            if(status){
                config = data.getString(getString(R.string.config));
                JSONObject configObject = new JSONObject(config);
                // track_order_status and message are required: if either key is missing,
                // getBoolean or getString throws and the outer catch skips everything that
                // follows.
                trackOrderStatus=configObject.getBoolean(getString(R.string.track_order_status));
                message=configObject.getString(getString(R.string.message));

                if (configObject.has(getString(R.string.payment_due))) {
                    paymentAmount2 = configObject.getString(getString(R.string.payment_due));
                    // Both the string and the rounded field are updated, so a due of "19.99" is
                    // sent as "19.99" in failure analytics while paymentAmount becomes 20.
                    this.paymentAmount = Math.round(Float.parseFloat(paymentAmount2));
                }
                String title = "";
                if (configObject.has(getString(R.string.title))){
                    title = configObject.getString(getString(R.string.title));
                    setTitleSpanned(Html.fromHtml(title));
                    // This check is case-sensitive and reads the title only, unlike the analytics
                    // check below.
                    if (title.contains(getString(R.string.title_thank_you))) {
                        isThankYou = true;
                        CrashReporter.recordError(TAG + "title_thank_you");
                    } else {
                        if (title.contains(getString(R.string.tag_payment_failure))) {
                            CrashReporter.recordError(TAG + "title_payment_failure");
                        }
                        isThankYou = false;
                    }
                }

                // Success clears the list through type 47, carrying fromBuyNow; failure shows the
                // action button, hides home and forces the track button hidden whatever the config
                // said.
                if (isThankYou) {
                    thankYouShown = true;
                    trackFeature(ThankYouActivity.this.getString(R.string.tag_analytics_checkout));
                    statusIcon.setBackgroundResource(R.drawable.ic_common_success);
                    Bundle clearData = new Bundle();
                    clearData.putString("TAG", getString(R.string.clear_list));
                    clearData.putBoolean(getString(R.string.tag_is_from_buy_now), fromBuyNow);
                    sendMessage(47, clearData);
                } else {
                    statusIcon.setBackgroundResource(R.drawable.ic_common_error);
                    actionButton.setVisibility(View.VISIBLE);
                    statusIcon.setBackgroundResource(R.drawable.ic_common_error);
                    homeButton.setVisibility(View.GONE);
                    trackFeature(getString(R.string.tag_analytics_checkout_fail));
                    trackOrderStatus = false;
                }
                // The order id from the config replaces the one from the intent, and the label is
                // hidden when the config has none.
                if(configObject.has(getString(R.string.order_id))){
                    this.orderId = configObject.getString(getString(R.string.order_id));
                    orderIdView.setVisibility(View.VISIBLE);
                    orderIdView.setText(String.format(getString(R.string.txt_order_id), configObject.getString(getString(R.string.order_id))));
                }else{
                    orderIdView.setVisibility(View.GONE);
                }

                try {

                    // This three-way choice picks the analytics event only: an exact payment-fail
                    // title logs a failure; a thank-you phrase in the title or message, ignoring
                    // case, logs the purchase and requests integrations; anything else logs a
                    // failure.
                    if (title.equalsIgnoreCase(getString(R.string.title_payment_fail))) {
                        trackPaymentFailure(paymentAmount2);
                    } else if (title.toLowerCase().contains(getString(R.string.title_thank_you).toLowerCase())
                            || message.toLowerCase().contains(getString(R.string.title_thank_you).toLowerCase())) {

                        String purchaseCountryId1 = AppConfig.clientInfo.getName() + "_" + AppConfig.clientInfo.getCurrency();
                        String purchaseCountryId2 = AppConfig.clientInfo.getName() + "_" + AppConfig.clientInfo.getCurrency();

                        Bundle data3 = new Bundle();
                        data3.putSerializable("TAG", getString(R.string.tag_analytics_checkout));
                        // Sending type 34 starts the chain that loads suggestion rows, so rows
                        // appear only on this branch.
                        sendMessage(34, data3);

                        try {
                            // The same purchase payload is sent twice, once for each action name.
                            trackPurchase(configObject, getString(R.string.tag_analytics_success_message));
                            trackPurchase(configObject, getString(R.string.title_fb_analytics_purchase));
                        } catch (Exception e) {
                            new privaza.android.baselib.analytics.ErrorReportTask(ThankYouActivity.this, e, "YOUR_APP_ID", "YOUR_CLIENT_TOKEN", getClass().getSimpleName()).execute();
                        }
                    } else {

                        String purchaseCountryId1 = AppConfig.clientInfo.getName() + "_" + AppConfig.clientInfo.getCurrency();

                        try {
                            trackPaymentFailure(paymentAmount2);
                        } catch (Exception e) {
                            new privaza.android.baselib.analytics.ErrorReportTask(ThankYouActivity.this, e, "YOUR_APP_ID", "YOUR_CLIENT_TOKEN", getClass().getSimpleName()).execute();
                        }

                    }
                } catch (Exception e) {
                    new privaza.android.baselib.analytics.ErrorReportTask(ThankYouActivity.this, e, "YOUR_APP_ID", "YOUR_CLIENT_TOKEN", getClass().getSimpleName()).execute();
                }

                // URL-decoded, so "Order%20placed" is shown as "Order placed", and a plus sign
                // becomes a space.
                messageView.setText(URLDecoder.decode(message, "UTF-8"));
                trackOrderButton.setVisibility(View.GONE);
                // The button is shown only when the config asked for it and the screen is not in
                // its failure state.
                if(trackOrderStatus){
                    trackOrderButton.setVisibility(View.VISIBLE);
                }else{
                    trackOrderButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            new privaza.android.baselib.analytics.ErrorReportTask(ThankYouActivity.this, e, "YOUR_APP_ID", "YOUR_CLIENT_TOKEN", ThankYouActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Requests the order status for the result url from the intent and adds the payment failure
     * extra when one is present; with no url, the ID key is left out of the request.
     */
    @Override
    protected void onServiceBound(ComponentName name, IBinder service){
        Intent intent = getIntent();
        Bundle data=new Bundle();
        String resultUrl = "";
        if(intent != null){
            if(intent.hasExtra("url")){
                resultUrl = intent.getStringExtra("url");
            }
            if (intent.hasExtra(getString(R.string.tag_payment_failure))) {
                data.putString(getString(R.string.tag_payment_failure), intent.getStringExtra(getString(R.string.tag_payment_failure)));
            }
        }
        if (!TextUtils.isEmpty(resultUrl)) {
            data.putString("ID", resultUrl);
        }
        sendMessage(28,data);
        // The thank-you title is set at once; handleOrderStatus replaces it when the config
        // carries a title.
        setTitleSpanned(Html.fromHtml(getString(R.string.title_thank_you)));
    }

    /**
     * Opens the tracking screen only when the request succeeded, the returned ID matches the view
     * type the button sent, and the TAG flag is true.
     */
    private void openTrackOrder(Message msg) {
        try {
            Bundle data=msg.getData();
            String resultType;
            Boolean resultStatus;
            resultStatus = data.getBoolean("REQUEST_STATUS");
            if (resultStatus) {
                resultType = data.getString("ID");
                boolean resultStatusTag = data.getBoolean("TAG");
                if (resultType.equalsIgnoreCase(getString(R.string.get_view_type))) {
                    if (resultStatusTag) {
                        Intent intent = new Intent(ThankYouActivity.this, TrackOrderActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_left);

                    }
                }
            }
        } catch (Exception e) {
            new privaza.android.baselib.analytics.ErrorReportTask(ThankYouActivity.this, e, "YOUR_APP_ID", "YOUR_CLIENT_TOKEN", ThankYouActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Runs on the looper of the thread that created it, which is the main thread since onCreate
     * creates it, so each handler may touch views directly; unknown codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    openTrackOrder(msg);
                    break;
                case 28:
                    handleOrderStatus(msg);
                    break;
                case 59:
                    handleYouMayLike(msg);
                    break;
                case 34:
                    handleIntegrations(msg);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void sendMessage(int type, Bundle b){
        sendMessageTo(type,b, messenger21);
    }

    /**
     * Sends a purchase event: order_id is required and its absence throws into the catch, so
     * nothing is sent, while the payment mode and the coupon, gift card and cart amounts are added
     * only when present.
     */
    private void trackPurchase(JSONObject configObject, String action) {
        try {
            final HashMap<String, Object> macroBody = new HashMap<>();
            macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_charged_id), configObject.getString(getString(R.string.order_id)));
            if (paymentModel != null) {
                macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_payment_mode), paymentModel.getName());
            }
            if (configObject.has(getString(R.string.tag_analytics_macro_coupon_discount_price))) {
                macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_coupon_discount_price), configObject.getString(getString(R.string.tag_analytics_macro_coupon_discount_price)));
            }
            if (configObject.has(getString(R.string.tag_analytics_macro_coupon_code_price))) {
                macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_coupon_code_price), configObject.getString(getString(R.string.tag_analytics_macro_coupon_code_price)));
            }
            if (configObject.has(getString(R.string.tag_analytics_macro_gift_card_price))) {
                macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_gift_card_price), configObject.getString(getString(R.string.tag_analytics_macro_gift_card_price)));
            }
            if (configObject.has(getString(R.string.tag_analytics_macro_cart_amount))) {
                macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_cart_amount), configObject.getString(getString(R.string.tag_analytics_macro_cart_amount)));
            }
            macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_platform), ThankYouActivity.this.getString(R.string.tag_analytics_macro_value_platform));
            macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_ecom_platform), ThankYouActivity.this.getString(R.string.tag_analytics_macro_value_ecom_platform));
            JSONObject properties = new JSONObject();
            properties.put(ThankYouActivity.this.getString(R.string.tag_analytics_feature_name), ThankYouActivity.this.getString(R.string.tag_analytics_checkout));
            properties.put(ThankYouActivity.this.getString(R.string.tag_analytics_action), action);
            themeHelper.sendAnalytics(macroBody, properties);

            com.facebook.FacebookSdk.getApplicationContext();
        } catch (Exception e) {
            new privaza.android.baselib.analytics.ErrorReportTask(ThankYouActivity.this, e, "YOUR_APP_ID", "YOUR_CLIENT_TOKEN", ThankYouActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Sends a failed-payment event with the given amount string as the cart amount and the payment
     * mode when known.
     */
    private void trackPaymentFailure(String paymentAmount2) {
        try {
            final HashMap<String, Object> macroBody = new HashMap<>();
            if (paymentModel != null) {
                macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_payment_mode), paymentModel.getName());
            }
            macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_cart_amount), paymentAmount2);
            macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_platform), ThankYouActivity.this.getString(R.string.tag_analytics_macro_value_platform));
            macroBody.put(ThankYouActivity.this.getString(R.string.tag_analytics_macro_ecom_platform), ThankYouActivity.this.getString(R.string.tag_analytics_macro_value_ecom_platform));
            JSONObject properties = new JSONObject();
            properties.put(ThankYouActivity.this.getString(R.string.tag_analytics_feature_name), ThankYouActivity.this.getString(R.string.tag_analytics_checkout_fail));
            properties.put(ThankYouActivity.this.getString(R.string.tag_analytics_action), ThankYouActivity.this.getString(R.string.tag_analytics_payment_fail));
            themeHelper.sendAnalytics(macroBody, properties);

            com.facebook.FacebookSdk.getApplicationContext();
        } catch (Exception e) {
            new privaza.android.baselib.analytics.ErrorReportTask(ThankYouActivity.this, e, "YOUR_APP_ID", "YOUR_CLIENT_TOKEN", ThankYouActivity.class.getSimpleName()).execute();
        }
    }
}
