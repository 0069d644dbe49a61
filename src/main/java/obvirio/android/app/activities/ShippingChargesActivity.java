/*
 * Shows the shipping rates for the current cart, lets the user pick one, and manages a discount
 * code and gift cards by exchanging tagged Bundle messages with a bound service. Messages reaching
 * serviceMessenger go through MessageHandler, which routes what 44, 35 and 45 to the charge,
 * coupon and gift card handlers. After binding, a charge id request leads to a list request. The
 * list reply picks a rate and sends set_shipping_charge, whose success asks for cart_order_details
 * to fill the summary. Coupon and gift card changes restart that chain, and the handlers share
 * state such as chargeAdapter, totalPrice and the cached dialog views.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

import obvirio.android.app.R;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.view.CustomListView;
import obvirio.android.app.view.ErrorSpan;
import privaza.android.baselib.network.ConnectivityChecker;

/*Displays shipping charges*/

public class ShippingChargesActivity extends BaseActivity {
    /**
     * Inflated once in initializeComponents from delivery_cart_view and holds the order summary,
     * the rate list and the coupon views. CartAdapter hands out this same instance as its position
     * 0 header, so it only enters the recycler once a cart adapter has been set.
     */
    private View headerView = null;
    private Button continueButton;
    private TextView totalPriceView;
    private TextView quantityView;

    private TextView errorText;
    private TextView statusText;
    private Button retryButton;
    RelativeLayout progressLayout;
    RelativeLayout errorLayout;
    LinearLayout contentLayout;
    private TextView emptyMessageView;
    private LinearLayout itemsContainer;
    private CustomListView chargesListView;
    /**
     * Order summary rows, replaced wholesale from each cart_order_details bundle and drawn by
     * displayOrderDetails.
     */
    private ArrayList<OrderDetailsItemModel> orderItems;
    /**
     * Cart total as an unformatted string, empty until the first order details arrive. Toolbar and
     * summary text pass it through themeHelper.formatPrice, while shipping analytics send it raw.
     */
    private String totalPrice = "";
    private TextView actionBarPriceView;
    /**
     * Wraps the MessageHandler created in initializeComponents and is passed along with every
     * request made through sendMessage.
     */
    private Messenger serviceMessenger;
    /**
     * Prefix for the CrashReporter breadcrumbs logged on entry to most methods, giving for example
     * "ShpPg-onCreate".
     */
    String TAG = "ShpPg-";
    private String pendingText = "";
    /**
     * Set from the buy-now intent extra. When true, populateCartData shows only the session's last
     * cart item instead of the whole cart.
     */
    boolean isFromBuyNow = false;
    private FlowLayout appliedCouponsLayout;
    private RelativeLayout discountLayout;
    private TextView noCouponText;
    private TextView couponText;
    private TextView couponAmountText;
    private ImageView removeCouponIcon;
    /**
     * Shared by the coupon and gift card dialogs. Each show call replaces it, and the coupon and
     * gift card handlers dismiss whichever dialog was shown last.
     */
    Dialog couponDialog;
    /**
     * Discount code currently applied, with the mobile discount tag removed. It is prefilled into
     * the coupon dialog, set from a successful apply reply, and reset to empty when the summary
     * has no discount or a removal succeeds.
     */
    String couponCode;
    /**
     * This field and the three below hold views from the most recently shown dialog, so the reply
     * handlers can set errors, hide dialogLayout, show the button and re-enable input. They stay
     * null until a dialog has been shown.
     */
    private TextView dialogButton;
    private RelativeLayout dialogLayout;
    private TextInputLayout inputLayout;
    private EditText couponInput;
    private RelativeLayout couponLayout;
    private RelativeLayout giftCardLayout;
    private String totalQuantity;
    private LinearLayout giftCardSection;
    private LinearLayout couponSection;
    /**
     * Bound to the same remove_coupon_icon view as removeCouponIcon. displayOrderDetails stores
     * the unstripped discount code in its tag for couponRemoveListener to read.
     */
    private ImageView couponRemoveButton;
    private RecyclerView cartRecyclerView = null;
    private CartAdapter cartAdapter;
    /**
     * Rate id from the last shipping_charge_id reply. Null or "-1" means there is no earlier
     * choice to restore when the list arrives.
     */
    private String selectedChargeId;
    /**
     * Starts as an empty adapter from initializeHeaderComponents. The list branch either updates
     * it in place or replaces it, carrying selectedPosition over.
     */
    ChargeListAdapter chargeAdapter;
    android.view.animation.Animation retryAnimation = new android.view.animation.AlphaAnimation(1F, 0.8F);
    /**
     * Comma-separated list from the config reply, tried in order when no earlier rate can be
     * restored.
     */
    private String defaultShippingId;

    /**
     * Reads the full discount code from the view tag set in displayOrderDetails and asks for
     * confirmation before any removal request is made.
     */
    private View.OnClickListener couponRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String couponCode = (String) view.getTag();
            showRemoveCouponWarning(couponCode);

        }
    };

    /**
     * Builds a new CartAdapter from the session cache each time rates arrive: in buy-now mode a
     * list holding just getLastCartItem(), otherwise the whole cart. With a null or empty list
     * nothing is set, so the recycler keeps its earlier adapter, or none, and this call does not
     * attach the header view holding the rate list.
     */
    private void populateCartData() {
        CrashReporter.recordError(TAG + "populateAllCartData");
        SessionCache sessionCache = SessionCache.getInstance(this);
        ArrayList<ShoppingCartItem> cartItems;

        if (isFromBuyNow) {
            cartItems = new ArrayList<>();
            cartItems.add(sessionCache.getLastCartItem());

        } else {
            cartItems = sessionCache.getCartItems();
        }
        if (cartItems != null && cartItems.size() > 0) {
            cartAdapter = new CartAdapter(cartItems);
            cartRecyclerView.setAdapter(cartAdapter);
            cartRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends a click event for the chosen rate: the rate's c and b fields under the macro title and
     * price tags, the raw totalPrice, and fixed platform values, along with a JSON object naming
     * the shipping feature and the click action. It indexes chargeAdapter.charges with
     * selectedPosition, so any exception, including an out-of-range position, is caught and sent
     * to ErrorReportTask rather than thrown.
     */
    final void sendShippingAnalytics() {
        try {
            int selectedPos = chargeAdapter.selectedPosition;
            Checkout.ShippingRate selectedCharge = chargeAdapter.charges.get(selectedPos);
            String macroTitle = getString(R.string.tag_analytics_macro_title);
            HashMap<String, Object> map = new HashMap<>();
            map.put(macroTitle, selectedCharge.c);
            String priceTag = getString(R.string.tag_analytics_macro_price);
            String price = String.valueOf(selectedCharge.b);
            map.put(priceTag, price);
            String amountTag = getString(R.string.tag_analytics_macro_cart_amount);
            String cartPrice = String.valueOf(totalPrice);
            map.put(amountTag, cartPrice);
            String platformTag = getString(R.string.tag_analytics_macro_platform);
            String platformValue = getString(R.string.tag_analytics_macro_value_platform);
            map.put(platformTag, platformValue);
            String ecomTag = getString(R.string.tag_analytics_macro_ecom_platform);
            String ecomValue = getString(R.string.tag_analytics_macro_value_ecom_platform);
            map.put(ecomTag, ecomValue);
            JSONObject jsonObject = new JSONObject();
            String featureTag = getString(R.string.tag_analytics_feature_name);
            String shippingTag = getString(R.string.tag_analytics_shipping);
            jsonObject.put(featureTag, shippingTag);
            String actionTag = getString(R.string.tag_analytics_action);
            String clickValue = getString(R.string.tag_analytics_click);
            jsonObject.put(actionTag, clickValue);
            themeHelper.sendAnalytics(map, jsonObject);
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();

        }
    }

    /**
     * Builds a fresh untitled, cancelable dialog from dialog_coupon for a discount code,
     * prefilling any code already applied. The apply listener receives the input, its
     * TextInputLayout, the dialog's layout and the button. The same views are also cached on the
     * activity so that handleCouponMessage, which handles the reply, can update them.
     */
    final void showApplyCouponDialog() {
        CrashReporter.recordError(TAG + "showApplyCouponDialog");
        couponDialog = new Dialog(this);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDialog.setContentView(R.layout.dialog_coupon);
        couponDialog.setCancelable(true);
        final RelativeLayout layout = (RelativeLayout) couponDialog.findViewById(R.id.layout);
        final TextView dialogText = (TextView) couponDialog.findViewById(R.id.dialog_desc);
        String couponTitle = getString(R.string.activity_title_discount_code);
        dialogText.setText(couponTitle);
        final EditText couponText = (EditText) couponDialog.findViewById(R.id.coupon_code_text);
        if (!TextUtils.isEmpty(couponCode)) {
            couponText.setText(couponCode);
            // Places the cursor after the prefilled text, for example at 6 for a six-character
            // code, so editing starts from the end.
            int position = couponText.getText().length();
            couponText.setSelection(position);
        }
        final TextInputLayout inputLayout = (TextInputLayout) couponDialog.findViewById(R.id.input_layout);
        String couponHint = getString(R.string.add_coupon_code);
        inputLayout.setHint(couponHint);
        ImageView closeButton = (ImageView) couponDialog.findViewById(R.id.close_button);
        final TextView dialogButton = (TextView) couponDialog.findViewById(R.id.dialog_button);
        String buttonText = getString(R.string.button_apply);
        dialogButton.setText(buttonText);
        dialogButton.setAllCaps(true);
        closeButton.setOnClickListener(new ShippingDialogDismissListener(this));
        dialogButton.setOnClickListener(new ShippingCouponClickListener(this, couponText, inputLayout, layout, dialogButton));
        // Overwrites the views cached from any earlier dialog, so replies are applied to whichever
        // dialog was shown last.
        dialogLayout = layout;
        this.dialogButton = dialogButton;
        this.inputLayout = inputLayout;
        this.couponInput = couponText;
        couponDialog.show();

    }


    /**
     * Uses the same dialog layout as the coupon dialog but with gift card title, hint and button
     * text, no prefill, and its own dismiss and apply listeners. It overwrites the same shared
     * fields, and its replies arrive through handleGiftCardMessage.
     */
    final void showGiftCardDialog() {
        CrashReporter.recordError(TAG + "showGiftCouponDialog");
        couponDialog = new Dialog(this);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDialog.setContentView(R.layout.dialog_coupon);
        couponDialog.setCancelable(true);
        final RelativeLayout layout = (RelativeLayout) couponDialog.findViewById(R.id.layout);
        final TextView dialogText = (TextView) couponDialog.findViewById(R.id.dialog_desc);
        String giftCardTitle = getString(R.string.add_gift_card);
        dialogText.setText(giftCardTitle);
        final EditText couponText = (EditText) couponDialog.findViewById(R.id.coupon_code_text);
        final TextInputLayout inputLayout = (TextInputLayout) couponDialog.findViewById(R.id.input_layout);
        String giftCardHint = getString(R.string.add_gift_card_code);
        inputLayout.setHint(giftCardHint);
        ImageView closeButton = (ImageView) couponDialog.findViewById(R.id.close_button);
        final TextView dialogButton = (TextView) couponDialog.findViewById(R.id.dialog_button);
        String buttonText = getString(R.string.register_button);
        dialogButton.setText(buttonText);
        closeButton.setOnClickListener(new ShippingChargesDismissListener(this));
        dialogButton.setOnClickListener(new ApplyCouponClickListener(this, couponText, inputLayout, layout, dialogButton));
        dialogLayout = layout;
        this.dialogButton = dialogButton;
        this.inputLayout = inputLayout;
        this.couponInput = couponText;
        couponDialog.show();

    }

    /**
     * Records a screen view for the shipping feature through themeHelper.trackAnalytics, with only
     * the platform macro in the map. Unlike the click event, it carries no rate or cart amount.
     * Failures are reported with the app id from AppConfig.clientInfo.
     */
    private void sendScreenAnalytics() {
        try {
            JSONObject json = new JSONObject();
            String featureName = getString(R.string.tag_analytics_feature_name);
            String featureValue = getString(R.string.tag_analytics_shipping);
            json.put(featureName, featureValue);
            String tagAction = getString(R.string.tag_analytics_action);
            String valueScreen = getString(R.string.tag_analytics_screens);
            json.put(tagAction, valueScreen);
            HashMap<String, Object> map = new HashMap<>();
            String tagMacroPlatform = getString(R.string.tag_analytics_macro_platform);
            String valueMacroPlatform = getString(R.string.tag_analytics_macro_value_platform);
            map.put(tagMacroPlatform, valueMacroPlatform);
            themeHelper.trackAnalytics(map, json);

        } catch (Exception e) {
            new ErrorReportTask(ShippingChargesActivity.this, e, AppConfig.clientInfo.getApp_id(), "",
                    ShippingChargesActivity.class.getSimpleName()).execute();

        }
    }


    /**
     * Only request code 201 with non-null data is handled. When that result carries the checkout
     * failure extra, this screen passes a true failure flag back to its own caller with RESULT_OK
     * and closes with the left-to-right slide. Other results leave the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 201) {
            if (data.hasExtra(getString(R.string.tag_checkout_failure))) {
                Intent returnIntent1 = new Intent();
                returnIntent1.putExtra(getString(R.string.tag_checkout_failure), true);
                setResult(RESULT_OK, returnIntent1);
                finish();
                overridePendingTransition(R.anim.activity_slide_in_from_left,
                        R.anim.activity_slide_out_to_right);
            }
        }

    }


    /**
     * Keeps the default back handling and only swaps in a top-to-bottom slide for the exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_slide_in_from_top,
                R.anim.activity_slide_out_to_bottom);
    }


    /**
     * Reads the buy-now flag only when the extra is present, so it defaults to false, and logs it
     * as the class name followed by true or false. It then binds all views. No service request is
     * made here; the first ones are sent from onServiceBound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);
        CrashReporter.recordError(TAG + "onCreate");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        String tag = "is_from_buy_now";
        String value = TextUtils.concat(ShippingChargesActivity.class.getSimpleName(), " ", String.valueOf(isFromBuyNow)).toString();
        AnalyticsLogger.log(tag, value);
        initializeComponents();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    /**
     * Runs each time the menu is prepared and creates a new TextView as the cart item's action
     * view, so actionBarPriceView points at the latest one. The checkout item is hidden. The wide
     * 30 px padding goes on the left in RTL layouts and on the right otherwise, and the text stays
     * blank while totalPrice is empty.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            MenuItem menuCart = menu.findItem(R.id.action_editcart);
            menuCart.setVisible(true);
            MenuItem menuCheckout = menu.findItem(R.id.action_checkout);
            menuCheckout.setVisible(false);
            actionBarPriceView = new TextView(this);
            if (themeHelper.isRtl())
                actionBarPriceView.setPadding(30, 5, 5, 5);
            else
                actionBarPriceView.setPadding(5, 5, 30, 5);
            actionBarPriceView.setTypeface(AppConfig.defaultTypeface);
            actionBarPriceView.setTextSize(14);
            int color = themeHelper.getToolbarTextColor();
            actionBarPriceView.setTextColor(color);
            if (!TextUtils.isEmpty(totalPrice)) {
                String price = themeHelper.formatPrice(totalPrice);
                actionBarPriceView.setText(price);
            }

            menuCart.setActionView(actionBarPriceView);
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();
        }
        return true;
    }

    /**
     * Refreshes the toolbar price and logs the screen view. When online, it sends a new
     * shipping_charge_id request, which restarts the id, list, set rate and order details chain,
     * so coming back to the screen reloads rates and totals.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CrashReporter.recordError(TAG + "onResume");
        try {
            if (!TextUtils.isEmpty(totalPrice)) {
                String price = themeHelper.formatPrice(totalPrice);
                actionBarPriceView.setText(price);
            }
            sendScreenAnalytics();
            if (ConnectivityChecker.isConnected()) {
                Bundle bundle = new Bundle();
                Resources resources = getResources();
                String messageTag = resources.getString(R.string.shipping_charge_id);
                bundle.putSerializable("TAG", messageTag);
                sendMessage(44, bundle);
            }

        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles every what 44 reply by comparing its "TAG" string, case-insensitively, against
     * string resources. The progress overlay is hidden first, and branches that send a follow-up
     * request show it again with a transparent background. A reply without "TAG" leaves msgTag
     * null, and the resulting exception, like any other here, goes to ErrorReportTask.
     */
    private void handleChargesMessage(Message msg) {
        try {
            progressLayout.setVisibility(View.GONE);
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            String msgTag = data.getString("TAG");

            // Order details reply: stores the items, quantity and total, then redraws the summary.
            if (msgTag.equalsIgnoreCase(getString(R.string.cart_order_details))) {
                Bundle arguments = data
                        .getBundle(getString(R.string.cart_order_details));
                orderItems = arguments.getParcelableArrayList(getResources().getString(R.string.cart_order_details));
                totalQuantity = arguments.getString(getString(R.string.total_quantity));
                totalPrice = arguments.getString(getString(R.string.total_price));
                displayOrderDetails(totalQuantity, totalPrice, orderItems);


            } else if (msgTag.equalsIgnoreCase(getString(R.string.list))) {
                // Rate list reply. On success the rates are shown and a rate is chosen in this
                // order: the id from the last shipping_charge_id reply, then the config defaults,
                // then the first rate. The choice is then sent back as set_shipping_charge.
                contentLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                if (status) {
                    // The list arrives as a Serializable under the list key and is cast unchecked.
                    // The same reply also carries the order details bundle.
                    ArrayList<Checkout.ShippingRate> serializables = (ArrayList<Checkout.ShippingRate>) data.getSerializable(getResources().getString(R.string.list));
                    Bundle arguments = data
                            .getBundle(getString(R.string.cart_order_details));
                    if (serializables != null && serializables.size() > 0) {
                        emptyMessageView.setVisibility(View.INVISIBLE);
                        populateCartData();

                        // Restores the earlier choice by matching each rate's a field against
                        // selectedChargeId. The loop does not stop at a match, so if ids repeat
                        // the last matching index wins. With no match, selectedPosition becomes -1
                        // so the defaults below get a turn.
                        if (selectedChargeId != null && !selectedChargeId.equalsIgnoreCase("-1")) {
                            boolean chargeSelected = false;
                            for (int i = 0; i < serializables.size(); i++) {
                                Checkout.ShippingRate rate = serializables.get(i);
                                if (rate.a.equalsIgnoreCase(selectedChargeId)) {
                                    chargesListView.setSelection(i);
                                    chargeAdapter.selectedPosition = i;
                                    chargeSelected = true;
                                }

                            }
                            if (!chargeSelected) {
                                chargeAdapter.selectedPosition = -1;
                            }
                        }
                        // The first non-empty list replaces the initial empty adapter.
                        // selectedPosition was just written to that old adapter, so it is copied
                        // across before the swap. Later lists update the existing adapter in
                        // place.
                        if (chargeAdapter.charges.size() > 0) {
                            chargeAdapter.updateCharges(serializables);
                            chargeAdapter.notifyDataSetChanged();
                        } else {
                            int previousPosition = chargeAdapter.selectedPosition;
                            chargeAdapter = new ChargeListAdapter(this, serializables);
                            chargeAdapter.selectedPosition = previousPosition;
                            chargesListView.setAdapter(chargeAdapter);

                        }
                        // When no rate was restored, each default id is tried in config order
                        // against each rate's c field, case-insensitively. For defaults "X,Y" and
                        // rates whose c values are [Y, X], X is tried first and index 1 is chosen.
                        // If nothing matches, there are no defaults, or parsing throws, the first
                        // rate is chosen.
                        if (chargeAdapter.selectedPosition == -1) {
                            if (!TextUtils.isEmpty(defaultShippingId)) {
                                try {
                                    String[] idArray = defaultShippingId.split(",");
                                    for (int k = 0; k < idArray.length; k++) {
                                        String id = idArray[k];
                                        for (int j = 0; j < serializables.size(); j++) {
                                            Checkout.ShippingRate rate = serializables.get(j);
                                            if (rate.c.equalsIgnoreCase(id)) {
                                                chargesListView.setSelection(j);
                                                chargeAdapter.selectedPosition = j;
                                                break;
                                            }
                                        }
                                        if (chargeAdapter.selectedPosition != -1) {
                                            break;
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                if (chargeAdapter.selectedPosition == -1) {
                                    chargeAdapter.selectedPosition = 0;
                                }


                            } else {
                                chargeAdapter.selectedPosition = 0;
                            }

                        }
                        // Sends the chosen rate back as Gson JSON under the set_shipping_charge
                        // key, with a transparent progress overlay shown; the reply comes back
                        // through the set_shipping_charge branch. Any exception in this block is
                        // dropped without a report.
                        try {
                            Gson gson = new Gson();
                            String charge = gson.toJson(chargeAdapter.charges.get(chargeAdapter.selectedPosition));
                            progressLayout.setVisibility(View.VISIBLE);
                            progressLayout.setBackgroundColor(Color.TRANSPARENT);
                            Resources resources = getResources();
                            String messageTag = resources.getString(R.string.set_shipping_charge);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("TAG", messageTag);
                            bundle.putString(getString(R.string.set_shipping_charge), charge);
                            sendMessage(44, bundle);
                        } catch (Exception e) {
                        }
                    }
                    // On success the summary is redrawn from the reply's order details bundle
                    // whether or not any rates came back. A missing bundle throws into the outer
                    // catch.
                    orderItems = arguments.getParcelableArrayList(getResources().getString(R.string.cart_order_details));
                    totalQuantity = arguments.getString(getString(R.string.total_quantity));
                    totalPrice = arguments.getString(getString(R.string.total_price));
                    displayOrderDetails(totalQuantity, totalPrice, orderItems);
                } else {
                    // Failure: when offline, the internet message is shown in the error layout.
                    // Otherwise the rate list is cleared, the empty message shown, and the cart
                    // and summary still refreshed from the reply.
                    contentLayout.setVisibility(View.GONE);
                    String message = data.getString(getString(R.string.message));
                    if (!ConnectivityChecker.isConnected()) {
                        showError(getString(R.string.check_internet));
                    } else {
                        emptyMessageView.setVisibility(View.VISIBLE);
                        chargeAdapter.updateCharges(new ArrayList<Checkout.ShippingRate>());
                        chargeAdapter.notifyDataSetChanged();
                        populateCartData();
                        Bundle arguments = data
                                .getBundle(getString(R.string.cart_order_details));
                        orderItems = arguments.getParcelableArrayList(getResources().getString(R.string.cart_order_details));
                        totalQuantity = arguments.getString(getString(R.string.total_quantity));
                        totalPrice = arguments.getString(getString(R.string.total_price));
                        displayOrderDetails(totalQuantity, totalPrice, orderItems);

                    }
                }


            } else if (msgTag.equalsIgnoreCase(getString(R.string.shipping_charge_id))) {
                // Charge id reply: keeps the sent id when the key is present, and an absent key
                // leaves the old value. It then asks for the rate list. The id is stored first so
                // the list branch can restore it.
                if (data.containsKey(getString(R.string.shipping_charge_id))) {
                    selectedChargeId = data.getString(getString(R.string.shipping_charge_id));
                }
                progressLayout.setVisibility(View.VISIBLE);
                progressLayout.setBackgroundColor(Color.TRANSPARENT);
                Resources resources = getResources();
                String messageTag = resources.getString(R.string.list);
                Bundle bundle = new Bundle();
                bundle.putSerializable("TAG", messageTag);
                sendMessage(44, bundle);


            } else if (msgTag.equalsIgnoreCase(getString(R.string.set_shipping_charge))) {
                // Result of set_shipping_charge. Success asks for fresh order details so the
                // totals include the chosen rate. A failure with the checkout failure key shows a
                // non-cancelable alert; otherwise a non-empty message shows a toast, and an empty
                // one shows nothing.
                if (status) {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressLayout.setBackgroundColor(Color.TRANSPARENT);
                    Bundle bundle = new Bundle();
                    Resources resources = getResources();
                    String messageTag = resources.getString(R.string.cart_order_details);
                    bundle.putSerializable("TAG", messageTag);
                    sendMessage(44, bundle);
                } else {
                    if (data.containsKey(getString(R.string.tag_checkout_failure))) {
                        String failureMessage = data.getString(getString(R.string.tag_checkout_failure));
                        if (!TextUtils.isEmpty(failureMessage)) {
                            showAlert(failureMessage);
                        }
                    } else if (data.containsKey(getString(R.string.message))) {
                        String failureMessage = data.getString(getString(R.string.message));

                        if (!TextUtils.isEmpty(failureMessage)) {
                            showToast(failureMessage);
                        }

                    }
                }

            } else if (msgTag.equalsIgnoreCase(getString(R.string.config))) {
                // Config reply. Each flag changes visibility only when its key is present, and an
                // absent key counts as enabled. For example, has_gift_card false with no coupon
                // key hides only the gift card row. Both sections are hidden only when both keys
                // are present and false.
                if (status) {
                    if (data.containsKey(getString(R.string.has_gift_card)) || data.containsKey(getString(R.string.has_discount_coupon))) {

                        boolean hasGiftCard = true;
                        if (data.containsKey(getString(R.string.has_gift_card))) {
                            hasGiftCard = data.getBoolean(getString(R.string.has_gift_card));
                            if (hasGiftCard) {
                                giftCardLayout.setVisibility(View.VISIBLE);
                            } else {
                                giftCardLayout.setVisibility(View.GONE);
                            }
                        }

                        boolean hasCoupon = true;
                        if (data.containsKey(getString(R.string.has_discount_coupon))) {
                            hasCoupon = data.getBoolean(getString(R.string.has_discount_coupon));
                            if (hasCoupon) {
                                couponLayout.setVisibility(View.VISIBLE);
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }
                        }

                        if (!hasGiftCard && !hasCoupon) {
                            couponSection.setVisibility(View.GONE);
                            giftCardSection.setVisibility(View.GONE);
                        }
                    }
                }
                // The default shipping list is read whatever the status is. It affects only later
                // list replies, since rate selection happens there.
                if (data.containsKey(getString(R.string.tag_default_shipping))) {
                    defaultShippingId = data.getString(getString(R.string.tag_default_shipping));

                }
            }


        } catch (Exception e) {
            new ErrorReportTask(ShippingChargesActivity.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Shows the error layout and its text view; an empty message keeps whatever text the view
     * already had. Both shown callers hide contentLayout themselves before calling.
     */
    final void showError(String message) {
        try {
            errorLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message))
                errorText.setText(message);
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Asks before removing a discount. Only the yes button, through RemoveCouponDialogListener,
     * receives the code.
     */
    final void showRemoveCouponWarning(String couponCode) {
        try {
            CrashReporter.recordError(TAG + "showRemoveCouponWarningPopup");
            new AlertDialog.Builder(this).setTitle(getString(R.string.alert))
                    .setMessage(getString(R.string.remove_coupon_code))
                    .setPositiveButton(android.R.string.yes, new RemoveCouponDialogListener(this, couponCode))
                    .setNegativeButton(android.R.string.no, new NoOpDialogListener2(this)).show();

        } catch (Exception e) {
            new ErrorReportTask(ShippingChargesActivity.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * The same confirmation for a gift card, passing the order item's JSON string to the removal
     * listener.
     */
    final void showRemoveGiftCardWarning(String giftCardJson) {
        try {
            CrashReporter.recordError(TAG + "showRemoveGiftCardWarningPopup");
            new AlertDialog.Builder(this).setTitle(getString(R.string.alert))
                    .setMessage(getString(R.string.remove_item))
                    .setPositiveButton(android.R.string.yes, new RemoveItemDialogListener(this, giftCardJson))
                    .setNegativeButton(android.R.string.no, new DismissDialogListener(this)).show();

        } catch (Exception e) {
            new ErrorReportTask(ShippingChargesActivity.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }


    /**
     * Called from initializeHeaderComponents, so continueButton must already be bound.
     * initializeComponents finds it before the header setup runs.
     */
    private void setClickListeners() {
        chargesListView.setOnItemClickListener(new ShippingChargeItemClickListener(this));

        continueButton.setOnClickListener(new ShippingContinueClickListener(this));
        giftCardLayout.setOnClickListener(new GiftCardClickListener(this));
        couponLayout.setOnClickListener(new CouponCodeClickListener(this));
    }

    /**
     * Routes by what: 44 goes to the charge handler, 35 to coupon replies and 45 to gift card
     * replies. The no-argument Handler constructor binds it to the creating thread's looper, here
     * the one running onCreate, so the handlers update views on that thread.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 44:
                    handleChargesMessage(msg);
                    break;

                case 35:
                    handleCouponMessage(msg);
                    break;
                case 45:
                    handleGiftCardMessage(msg);

                default:
                    break;
            }
        }

    }

    /**
     * Binding order matters here: the messenger exists before any request, continueButton is found
     * before the header setup wires its listener, and the header is inflated before its views are
     * looked up. The progress overlay gets its own click listener, and retry uses
     * ShippingChargesClickListener.
     */
    private void initializeComponents() {
        CrashReporter.recordError(TAG + "initializeComponents");
        serviceMessenger = new Messenger(new MessageHandler());
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        cartRecyclerView = (RecyclerView) findViewById(R.id.recycle_delivery_cart);
        continueButton = (Button) findViewById(R.id.button_continue);
        // One span makes the grid a single-column list, with the header first and the cart items
        // below it.
        cartRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        cartRecyclerView
                .setHasFixedSize(true);
        // Inflated against the recycler for its layout params but not attached. CartAdapter
        // returns it as the header row.
        headerView = inflater.inflate(R.layout.delivery_cart_view, cartRecyclerView, false);
        initializeHeaderComponents();
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        statusText = (TextView) findViewById(R.id.status_text);
        errorText = (TextView) findViewById(R.id.error_text);
        retryButton = (Button) findViewById(R.id.retry_button);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_Layout);
        progressLayout.setOnClickListener(new NoOpClickListener2(this));
        retryButton.setOnClickListener(new ShippingChargesClickListener(this));

    }

    /**
     * Binds the header's summary, rate list and coupon views and starts an empty rate adapter, so
     * the list branch can test charges.size(). It then wires the remove-coupon and section
     * listeners. orderItems is reset to an empty list here.
     */
    private void initializeHeaderComponents() {
        CrashReporter.recordError(TAG + "initializeHeaderComponents");
        itemsContainer = (LinearLayout) headerView.findViewById(R.id.items_layout);
        orderItems = new ArrayList<OrderDetailsItemModel>();
        emptyMessageView = (TextView) headerView.findViewById(R.id.emptymessage_layout);
        quantityView = (TextView) headerView.findViewById(R.id.item_count_text);
        totalPriceView = (TextView) headerView.findViewById(R.id.price_text);

        chargesListView = (CustomListView) headerView.findViewById(R.id.items_listview);
        appliedCouponsLayout = (FlowLayout) headerView.findViewById(R.id.applied_couponcodes_layout);
        discountLayout = (RelativeLayout) headerView.findViewById(R.id.discount_layout);
        noCouponText = (TextView) headerView.findViewById(R.id.no_coupon_text);
        couponText = (TextView) headerView.findViewById(R.id.coupon_text);
        couponAmountText = (TextView) headerView.findViewById(R.id.coupon_amount_text);
        removeCouponIcon = (ImageView) headerView.findViewById(R.id.remove_coupon_icon);
        removeCouponIcon.setColorFilter(ContextCompat.getColor(this, R.color.light_gray_text_color));
        couponLayout = (RelativeLayout) headerView.findViewById(R.id.coupon_code_layout);
        giftCardLayout = (RelativeLayout) headerView.findViewById(R.id.add_giftcard_layout);
        giftCardSection = (LinearLayout) headerView.findViewById(R.id.gift_card_section);
        couponSection = (LinearLayout) headerView.findViewById(R.id.coupon_section);
        ArrayList<Checkout.ShippingRate> charges = new ArrayList<>();
        chargeAdapter = new ChargeListAdapter(this, charges);
        chargesListView.setAdapter(chargeAdapter);
        // Same view id as removeCouponIcon, so this tags and listens on the view tinted above. The
        // null check only skips the listener if the layout lacks that view.
        couponRemoveButton = (ImageView) headerView.findViewById(R.id.remove_coupon_icon);
        if (couponRemoveButton != null) {
            couponRemoveButton.setOnClickListener(couponRemoveListener);
        }
        setClickListeners();

    }


    /**
     * Clears and rebuilds the summary rows and applied gift card chips, then writes the item count
     * and totals. A row's label depends on its id: a gift card id parses the name as JSON and
     * shows "****" plus its b field, and a discount id parses the name into AppliedDiscount and
     * shows the discount label. A shipping rate id or a null id shows the name, and any other id
     * leaves the label empty.
     */
    private void displayOrderDetails(String totalQuantity, String totalPrice, ArrayList<OrderDetailsItemModel> orderItems) {
        try {
            CrashReporter.recordError(TAG + "displayOrderDetails");
            itemsContainer.removeAllViews();
            appliedCouponsLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            Gson gson = new Gson();
            AppliedDiscount appliedDiscount = null;
            Checkout.AppliedGiftCard appliedGiftCard;
            boolean showView = false;
            // appliedDiscount lives outside the loop and is not reset per row, so once a discount
            // row is seen, the discount block below runs for every later row. If no row is a
            // discount, the else branch clears couponCode. With an empty list the loop is skipped
            // and those views keep their old state.
            for (int index = 0; index < orderItems.size(); index++) {
                String displayText = null;
                appliedGiftCard = null;
                OrderDetailsItemModel orderItemModel = orderItems.get(index);
                if (orderItemModel.getId() != null) {
                    if (orderItemModel.getId().equals(getString(R.string.tag_gift_card))) {
                        appliedGiftCard = gson.fromJson(orderItemModel.getName(), Checkout.AppliedGiftCard.class);
                        displayText = getString(R.string.add_gift_card) + " : ****" + appliedGiftCard.b;

                    } else if (orderItemModel.getId().equals(getString(R.string.tag_discount_coupon))) {
                        appliedDiscount = gson.fromJson(orderItemModel.getName(), AppliedDiscount.class);
                        displayText = getString(R.string.discount);
                    } else if (orderItemModel.getId().equalsIgnoreCase(getString(R.string.tag_shipping_rate))) {
                        displayText = orderItemModel.getName();
                    }
                } else {
                    // TextUtils.isEmpty(null) returns true, so control reaches the else and rows
                    // without an id show their name.
                    if (!TextUtils.isEmpty(null)) {
                        displayText = null;
                    } else {
                        displayText = orderItemModel.getName();
                    }
                }
                View itemView = inflater.inflate(R.layout.order_details_itemview, null);
                TextView txtItemName = (TextView) itemView.findViewById(R.id.order_details_item_name_textview);
                TextView txtItemPrice = (TextView) itemView.findViewById(R.id.cost_text);
                String priceText = themeHelper.formatPrice(String.valueOf(orderItemModel.getAmount()));
                // Rows not marked as added are deductions: the formatted amount gets a "- " prefix
                // and turns green.
                if (!orderItemModel.isAdd()) {
                    priceText = TextUtils.concat("- ", priceText).toString();
                    txtItemPrice.setTextColor(ContextCompat.getColor(this, R.color.green));

                }

                txtItemPrice.setText(priceText);
                txtItemName.setText(displayText);

                // A shipping row with an amount of 0 replaces its price with the free shipping
                // text, also in green.
                if (orderItemModel.getId() != null && orderItemModel.getId().equals(getString(R.string.tag_shipping_rate))
                        && orderItemModel.getAmount() == 0) {
                    txtItemPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
                    txtItemPrice.setText(getString(R.string.free_shipping));
                }


                itemsContainer.addView(itemView);


                // Each gift card row also adds a chip showing the masked code, with a right margin
                // of default_half_padding. Its remove area gets a ShippingItemClickListener
                // holding that order item.
                if (appliedGiftCard != null) {
                    appliedCouponsLayout.setVisibility(View.VISIBLE);
                    View view = inflater.inflate(R.layout.list_item_coupon_code, null);
                    TextView coupontext = (TextView) view.findViewById(R.id.coupon_code);
                    ImageView removeIcon = (ImageView) view.findViewById(R.id.remove_coupon);
                    removeIcon.setColorFilter(ContextCompat.getColor(this, R.color.green));
                    String couponText = "****" + appliedGiftCard.b;
                    coupontext.setText(couponText);
                    RelativeLayout removeCoupon = (RelativeLayout) view.findViewById(R.id.remove_couponcode_layout);
                    removeCoupon.setOnClickListener(new ShippingItemClickListener(this, orderItemModel));
                    final FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = (int) getResources().getDimension(R.dimen.default_half_padding);
                    params.rightMargin = margin;
                    view.setLayoutParams(params);
                    appliedCouponsLayout.addView(view);
                    showView = true;

                }
                if (appliedDiscount != null) {
                    noCouponText.setVisibility(View.GONE);
                    discountLayout.setVisibility(View.VISIBLE);
                    removeCouponIcon.setVisibility(View.VISIBLE);
                    couponCode = appliedDiscount.c;
                    // The mobile discount tag from prefs is stripped for display only; with a tag
                    // "-M", the code "SAVE-M" shows as "SAVE". The remove button's tag below keeps
                    // the full code.
                    String mobileDiscountTag = prefs.getString(getString(R.string.tag_mobile_discount), "");
                    if (!TextUtils.isEmpty(mobileDiscountTag) && couponCode.contains(mobileDiscountTag)) {
                        couponCode = couponCode.replace(mobileDiscountTag, "");
                    }

                    // Html.fromHtml turns this into the code in color #0099cc followed by the
                    // applied message. The amount line appends appliedDiscount.a formatted as a
                    // price.
                    String couponSpannedText = TextUtils.concat("<font color=\"#0099cc\">", couponCode, "</font>", " ", getString(R.string.discount_applied), "</font>").toString();
                    Spanned spanned = Html.fromHtml(couponSpannedText);
                    couponText.setText(spanned);
                    String amountInfo = themeHelper.formatPrice(appliedDiscount.a);
                    String discountApplied = TextUtils.concat(getString(R.string.msg_coupon_code_applied_message), " ", amountInfo).toString();
                    couponAmountText.setText(discountApplied);
                    couponRemoveButton.setTag(appliedDiscount.c);
                } else {
                    couponCode = "";
                    noCouponText.setVisibility(View.VISIBLE);
                    discountLayout.setVisibility(View.GONE);
                    removeCouponIcon.setVisibility(View.GONE);
                }

            }
            // When any chip was added, one extra delivery_display_coupon_layout view of
            // button_height follows the chips, with ShippingRetryClickListener. With no gift cards
            // the chip area is hidden.
            if (!showView) {
                appliedCouponsLayout.setVisibility(View.GONE);

            } else {
                View applyView = inflater.inflate(R.layout.delivery_display_coupon_layout, null);
                applyView.setOnClickListener(new ShippingRetryClickListener(this));
                int height = (int) getResources().getDimension(R.dimen.button_height);
                final FlowLayout.LayoutParams params_apply = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                params_apply.rightMargin = 1;
                applyView.setLayoutParams(params_apply);
                appliedCouponsLayout.addView(applyView);
            }
            // totalQuantity must be an integer string: "3" uses the plural items format, while "1"
            // or "0" use the singular one. A null or non-numeric value throws
            // NumberFormatException, which the catch reports, and the price texts below are then
            // left unchanged.
            if (Integer.parseInt(totalQuantity) > 1) {
                String item = String.format(getString(R.string.items), totalQuantity);
                quantityView.setText(item);
            } else {

                String item = String.format(getString(R.string.item), totalQuantity);
                quantityView.setText(item);
            }
            // The toolbar view is set only when totalPrice is non-empty, but the summary total is
            // formatted either way.
            if (!TextUtils.isEmpty(totalPrice)) {
                String price = themeHelper.formatPrice(totalPrice);
                actionBarPriceView.setText(price);
            }
            String price = themeHelper.formatPrice(totalPrice);
            totalPriceView.setText(price);
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();
        }

    }


    /**
     * Handles coupon replies by TAG. On apply, success keeps the returned code, restarts the
     * charge id chain so totals change, clears the input error and dismisses the dialog. Failure
     * with a message shows it as the input error in the app typeface through ErrorSpan and keeps
     * the dialog open, while failure without a message dismisses it. Either way, dialogLayout is
     * hidden, the button shown and the input enabled again.
     */
    private void handleCouponMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data.containsKey("TAG")) {
                String msgTag = data.getString("TAG");
                if (msgTag.equalsIgnoreCase(getString(R.string.tag_apply))) {
                    boolean status = data.getBoolean("REQUEST_STATUS");
                    if (status) {
                        couponCode = data.getString(getString(R.string.tag_code));
                        Bundle bundle = new Bundle();
                        Resources resources = getResources();
                        String messageTag = resources.getString(R.string.shipping_charge_id);
                        bundle.putSerializable("TAG", messageTag);
                        sendMessage(44, bundle);
                        inputLayout.setError("");
                        inputLayout.setErrorEnabled(false);
                        if (couponDialog != null) {
                            couponDialog.dismiss();
                        }

                    } else {
                        if (data.containsKey(getString(R.string.tag_error_message))) {
                            String errorMessage = data.getString(getString(R.string.tag_error_message));
                            if (!TextUtils.isEmpty(errorMessage) && inputLayout != null) {
                                SpannableString spannableString = new SpannableString(errorMessage);
                                spannableString.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                inputLayout.setError(spannableString);
                                inputLayout.setErrorEnabled(true);
                            }

                        } else {
                            if (couponDialog != null) {
                                couponDialog.dismiss();
                            }
                        }
                    }
                    dialogLayout.setVisibility(View.GONE);
                    dialogButton.setVisibility(View.VISIBLE);
                    couponInput.setEnabled(true);
                } else if (msgTag.equalsIgnoreCase(getString(R.string.remove))) {
                    // Remove reply: on success the discount views are cleared at once, before the
                    // refreshed details arrive, and the charge id chain restarts. On failure, a
                    // message, if sent, is toasted. The overlay is hidden and the content shown
                    // either way.
                    boolean status = data.getBoolean("REQUEST_STATUS");
                    if (status) {
                        couponCode = "";
                        noCouponText.setVisibility(View.VISIBLE);
                        discountLayout.setVisibility(View.GONE);
                        removeCouponIcon.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        Resources resources = getResources();
                        String messageTag = resources.getString(R.string.shipping_charge_id);
                        bundle.putSerializable("TAG", messageTag);
                        sendMessage(44, bundle);
                    } else {
                        if (data.containsKey(getString(R.string.tag_error_message))) {
                            String errorMessage = data.getString(getString(R.string.tag_error_message));
                            showToast(errorMessage);
                        }

                    }
                    progressLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(ShippingChargesActivity.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();

        }
    }


    /**
     * Gift card replies follow the coupon apply flow but leave couponCode untouched. On removal,
     * the overlay is hidden first. A failure message is set on inputLayout, which belongs to the
     * last dialog shown, and also toasted, while a failure without a message dismisses
     * couponDialog.
     */
    private void handleGiftCardMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data.containsKey("TAG")) {
                String msgTag = data.getString("TAG");
                if (msgTag.equalsIgnoreCase(getString(R.string.tag_apply))) {
                    boolean status = data.getBoolean("REQUEST_STATUS");
                    if (status) {
                        Bundle bundle = new Bundle();
                        Resources resources = getResources();
                        String messageTag = resources.getString(R.string.shipping_charge_id);
                        bundle.putSerializable("TAG", messageTag);
                        sendMessage(44, bundle);
                        inputLayout.setError("");
                        inputLayout.setErrorEnabled(false);
                        if (couponDialog != null) {
                            couponDialog.dismiss();
                        }

                    } else {
                        if (data.containsKey(getString(R.string.tag_error_message))) {
                            String errorMessage = data.getString(getString(R.string.tag_error_message));
                            if (!TextUtils.isEmpty(errorMessage) && inputLayout != null) {
                                SpannableString spannableString = new SpannableString(errorMessage);
                                spannableString.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                inputLayout.setError(spannableString);
                                inputLayout.setErrorEnabled(true);
                            }

                        } else {
                            if (couponDialog != null) {
                                couponDialog.dismiss();
                            }
                        }
                    }
                    dialogLayout.setVisibility(View.GONE);
                    dialogButton.setVisibility(View.VISIBLE);
                    couponInput.setEnabled(true);
                } else if (msgTag.equalsIgnoreCase(getString(R.string.remove))) {
                    progressLayout.setVisibility(View.GONE);
                    boolean status = data.getBoolean("REQUEST_STATUS");
                    if (status) {
                        Bundle bundle = new Bundle();
                        Resources resources = getResources();
                        String messageTag = resources.getString(R.string.shipping_charge_id);
                        bundle.putSerializable("TAG", messageTag);
                        sendMessage(44, bundle);
                    } else {
                        if (data.containsKey(getString(R.string.tag_error_message))) {
                            String errorMessage = data.getString(getString(R.string.tag_error_message));
                            if (!TextUtils.isEmpty(errorMessage) && inputLayout != null) {
                                inputLayout.setError(errorMessage);
                                inputLayout.setErrorEnabled(true);
                                showToast(errorMessage);
                            }

                        } else {
                            if (couponDialog != null) {
                                couponDialog.dismiss();
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            new ErrorReportTask(ShippingChargesActivity.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();

        }
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder iBinder) {
        // Sets the title from HTML. When online, it sends the shipping_charge_id request that
        // starts the chain, then a config request whose reply sets the coupon and gift card
        // visibility and the default rates. When offline, the content is hidden and the
        // unavailable message shown.
        String activityTitle = getString(R.string.title_shipping_charge);
        Spanned title = Html.fromHtml(activityTitle);
        setTitleSpanned(title);
        try {
            if (ConnectivityChecker.isConnected()) {
                Bundle bundle = new Bundle();
                Resources resources = getResources();
                String messageTag = resources.getString(R.string.shipping_charge_id);
                bundle.putSerializable("TAG", messageTag);
                sendMessage(44, bundle);

                Bundle bundle2 = new Bundle();
                Resources resources2 = getResources();
                String messageTag2 = resources2.getString(R.string.config);
                bundle2.putSerializable("TAG", messageTag2);
                sendMessage(44, bundle2);
            } else {
                contentLayout.setVisibility(View.GONE);
                String message = getString(R.string.internet_unavailble);
                showError(message);
            }
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    public void sendMessage(int messageType, Bundle bundle) {
        // Every outgoing request goes through here with serviceMessenger attached.
        sendMessageTo(messageType, bundle, serviceMessenger);
    }

    /**
     * The alert can't be dismissed by back or by tapping outside; its single OK button uses
     * CheckoutFailureDialogListener2.
     */
    void showAlert(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShippingChargesActivity.this);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.alert));
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.Ok),
                    new CheckoutFailureDialogListener2(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            new ErrorReportTask(ShippingChargesActivity.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                    ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * List adapter for the rates, where selectedPosition -1 means no radio button is checked.
     * getItem returns null and getItemId returns 0, so the list branch and sendShippingAnalytics
     * read charges and selectedPosition directly.
     */
    class ChargeListAdapter extends BaseAdapter {

        ArrayList<Checkout.ShippingRate> charges;
        ShippingChargesActivity activity;
        int selectedPosition = -1;

        private class ChargeViewHolder {
            TextView titleText;
            TextView priceText;
            ImageView checkIcon;
        }

        public ChargeListAdapter(ShippingChargesActivity activity, ArrayList<Checkout.ShippingRate> charges) {
            this.activity = activity;
            this.charges = charges;
        }

        /**
         * Swaps in the caller's list by reference and redraws. An empty list clears the rows but
         * leaves selectedPosition as it was.
         */
        public void updateCharges(ArrayList<Checkout.ShippingRate> charges) {
            this.charges = charges;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return charges.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses row views through the ChargeViewHolder kept in the tag. The row at
         * selectedPosition gets the selected radio icon in the toolbar color, and all others get
         * the unselected one in grid gray. Exceptions are reported and the view is returned as it
         * stands.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ChargeViewHolder holder;
                LayoutInflater inflater = activity.getLayoutInflater();
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.charge_listitem, null);
                    holder = new ChargeViewHolder();
                    holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
                    holder.priceText = (TextView) convertView.findViewById(R.id.textview_shipping_charge_value);
                    holder.checkIcon = (ImageView) convertView.findViewById(R.id.select_icon);
                    convertView.setTag(holder);
                } else {
                    holder = (ChargeViewHolder) convertView.getTag();
                }
                if (selectedPosition != -1 && selectedPosition == position) {
                    holder.checkIcon.setImageResource(R.drawable.icon_radio_button_selected);
                    holder.checkIcon.setColorFilter(ContextCompat.getColor(ShippingChargesActivity.this, R.color.toolbar_background_color));
                } else {
                    holder.checkIcon.setImageResource(R.drawable.icon_radio_button_unselected);
                    holder.checkIcon.setColorFilter(ContextCompat.getColor(ShippingChargesActivity.this, R.color.grid_background_color));
                }

                holder.titleText.setVisibility(View.VISIBLE);
                Checkout.ShippingRate charge = charges.get(position);
                holder.titleText.setText(charge.c);
                holder.priceText.setText(themeHelper.formatPrice(String.valueOf(charge.b)));
                // compareTo ignores scale, so 0.00 counts as zero here where equals would not. A
                // zero rate shows the free shipping text in green over the price set just above.
                // Other rates reset the color to black because rows are recycled.
                if (charge.b.compareTo(new BigDecimal(0.0)) == 0) {
                    holder.priceText.setTextColor(ContextCompat.getColor(ShippingChargesActivity.this, R.color.green));
                    holder.priceText.setText(getString(R.string.free_shipping));

                } else {
                    holder.priceText.setTextColor(ContextCompat.getColor(ShippingChargesActivity.this, R.color.black));
                }

            } catch (Exception e) {
                new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                        ChargeListAdapter.class.getSimpleName()).execute();
            }

            return convertView;
        }


    }

    /**
     * RecyclerView adapter to display cart list
     */
    class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Captures the outer activity; the adapter also reaches outer members such as themeHelper
         * and getResources directly.
         */
        final ShippingChargesActivity activity = ShippingChargesActivity.this;

        /**
         * Cart rows from the session, shown from position 1 because position 0 is the shared
         * header.
         */
        private ArrayList<ShoppingCartItem> cartItems;
        private final int viewTypeHeader = 1;
        private View headerView;
        private ImageConfigModel imageConfig;
        Picasso imageLoader = Picasso.with(ShippingChargesActivity.this);
        private SessionCache cartService;


        /**
         * Copies the image shape setting from AppConfig when present. Without it, item holders
         * keep the layout's image size.
         */
        CartAdapter(ArrayList<ShoppingCartItem> items) {
            cartService = SessionCache.getInstance(ShippingChargesActivity.this);
            this.cartItems = items;
            if (AppConfig.clientInfo.getImageConfigModel() != null) {
                this.imageConfig = AppConfig.clientInfo.getImageConfigModel();
            }
        }

        public boolean isHeaderPosition(int position) {
            if (position == 0) {
                return true;
            }
            return false;
        }


        /**
         * For example, 3 items give 4 rows, and a null or empty list gives only the header row.
         */
        @Override
        public int getItemCount() {
            // Add extra view to show the header view
            if (cartItems != null && cartItems.size() > 0) {
                return cartItems.size() + 1;
            } else {
                return 1;
            }

        }


        /**
         * Position 0 is type 1, the header, and every other position is type 2, a cart item.
         */
        @Override
        public int getItemViewType(int position) {
            if (isHeaderPosition(position)) {
                return viewTypeHeader;
            }
            return 2;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Header rows need no binding here. For item rows, position 1 maps to cartItems index 0.
         * The variant is the product's first variant whose id equals the saved variant id,
         * case-insensitively. Without a match, the options, quantity and price lines are not
         * filled in this bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            int viewType = viewHolder.getItemViewType();
            switch (viewType) {
                case viewTypeHeader:
                    break;
                case 2:
                    try {
                        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
                        ShoppingCartItem cartListItem = cartItems.get(position - 1);
                        String saveVariantId = cartListItem.getVariant_id();
                        final ProductModel product = cartListItem.getProduct();
                        Variant selectedVariant = null;
                        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                            ArrayList<Variant> variants = product.getVariantList();
                            for (int j = 0; j < variants.size(); j++) {
                                if (!TextUtils.isEmpty(variants.get(j).getVariants_Id()) && !TextUtils.isEmpty(saveVariantId) && saveVariantId.equalsIgnoreCase(variants.get(j).getVariants_Id())) {
                                    selectedVariant = variants.get(j);
                                    break;
                                }
                            }

                        }
                        // When the variant has images, its first image id is looked up among the
                        // product's images, and no match leaves imageInfo null so the placeholder
                        // shows. Without variant images, the product's first image is used.
                        ImageInfo imageInfo = null;
                        if (product.getImageInfoList() != null && product.getImageInfoList().size() > 0) {
                            String featureId = "";
                            if (selectedVariant != null && selectedVariant.getImageInfoArrayList() != null && selectedVariant.getImageInfoArrayList().size() > 0) {
                                ArrayList<ImageInfo> imageInfoArrayList = selectedVariant.getImageInfoArrayList();
                                if (imageInfoArrayList.size() > 0) {
                                    featureId = imageInfoArrayList.get(0).getImageId();
                                }
                            }
                            if (!TextUtils.isEmpty(featureId)) {
                                ArrayList<ImageInfo> imageInfoArrayList = product.getImageInfoList();
                                for (int j = 0; j < imageInfoArrayList.size(); j++) {
                                    if (imageInfoArrayList.get(j).getImageId().equalsIgnoreCase(featureId)) {
                                        imageInfo = product.getImageInfoList().get(j);
                                        break;
                                    }
                                }


                            } else {
                                imageInfo = product.getImageInfoList().get(0);
                            }

                            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                                try {
                                    String url = imageInfo.getSrc();
                                    int displayWidth = (int) getResources().getDimension(R.dimen.product_image_size);
                                    int displayHeight = (int) getResources().getDimension(R.dimen.shipping_product_image_height);
                                    // Picasso loads the URL resized to product_image_size by
                                    // shipping_product_image_height, passes it through
                                    // ResizeTransformation with the same sizes and center-crops
                                    // it. ImageLoadCallback3 gets the spinner, URL, sizes and
                                    // holder for the load result.
                                    RequestCreator request = imageLoader.load(url);
                                    request.resize(displayWidth, (int) getResources().getDimension(R.dimen.shipping_product_image_height));
                                    request.transform(new ru.truba.touchgallery.ResizeTransformation(ShippingChargesActivity.this, displayWidth, displayHeight));
                                    request.centerCrop();
                                    final ImageView imageView = holder.productImage;
                                    final ProgressBar spinner = holder.imageProgress;
                                    request.
                                            into(imageView, new ImageLoadCallback3(this, spinner, url, displayWidth, displayHeight, holder));

                                } catch (Exception e) {
                                    new ErrorReportTask(ShippingChargesActivity.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                                            getClass().getSimpleName()).execute();
                                }
                            } else {
                                // No usable image source: gray background, placeholder icon and no
                                // spinner.
                                holder.productImage.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
                                holder.imageProgress.setVisibility(View.GONE);
                                holder.productImage.setImageResource(R.drawable.icon_product_no_image);
                            }
                        } else {
                            holder.productImage.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
                            holder.productImage.setImageResource(R.drawable.icon_product_no_image);
                            holder.imageProgress.setVisibility(View.GONE);
                        }


                        if (!TextUtils.isEmpty(product.getTitle())) {
                            holder.titleText.setText(Html.fromHtml(product.getTitle()));
                        } else {
                            holder.titleText.setText("");
                        }

                        int optionsCount = 0;
                        themeHelper.setProductTitle(product, holder.titleText);
                        if (product.getVariantList() != null)
                            optionsCount = product.getVariantList().size();

                        if (product.getVariantList() != null && product.getVariantList().size() > 0) {

                            if (selectedVariant != null) {
                                String displayOption = "";
                                ArrayList<ProductOptions> options = selectedVariant.getOptionList();
                                // Options whose name contains the default title value are left
                                // out, and the rest are joined with " / ", so Red and Large give
                                // "Red / Large".
                                for (int opc = 0; opc < options.size(); opc++) {
                                    String option = options.get(opc).getName();
                                    if (!option.contains(getResources().getString(R.string.default_title_value))) {
                                        displayOption += option;
                                        if (opc < options.size() - 1) {
                                            displayOption += " / ";
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(displayOption)) {
                                    holder.optionsText.setVisibility(View.VISIBLE);
                                    holder.optionsText.setText(Html.fromHtml(displayOption));
                                } else {
                                    holder.optionsText.setVisibility(View.GONE);
                                }
                                String quantityValue = String.format(getString(R.string.quantity_value),
                                        String.valueOf(cartListItem.getQuantity()));
                                holder.quantityText.setText(quantityValue);
                                float originalPrice = selectedVariant.getOriginal_price();
                                float price = selectedVariant.getPrice();
                                // A positive original price is shown with strike-through. The
                                // discount percentage is read only when the original price is
                                // non-zero and is shown only when it is above zero.
                                if (originalPrice > 0) {
                                    holder.originalPriceText.setVisibility(View.VISIBLE);
                                    holder.originalPriceText.setText(themeHelper.formatPrice(String.valueOf(originalPrice)));
                                } else {
                                    holder.originalPriceText.setVisibility(View.GONE);
                                }
                                holder.priceText.setText(themeHelper.formatPrice(String.valueOf(price)));
                                float totalDiscount = 0.0f;
                                if (originalPrice != 0) {
                                    totalDiscount = selectedVariant.getTotal_discount();
                                }
                                if (totalDiscount > 0) {
                                    String discountInPercentage = themeHelper.formatDiscount(String.valueOf(totalDiscount));
                                    holder.discountText.setVisibility(View.VISIBLE);
                                    String discountText = String.format(getString(R.string.msg_percentage_off),
                                            discountInPercentage);
                                    holder.discountText.setText(discountText);

                                } else {
                                    holder.originalPriceText.setVisibility(View.GONE);
                                    holder.discountText.setVisibility(View.GONE);
                                }
                                holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                // Rows that need shipping show the variant's charge when it is
                                // positive, or the shipping applicable text otherwise.
                                boolean shippingRequires = selectedVariant.isShippingRequires();
                                if (shippingRequires) {
                                    holder.shippingContainer.setVisibility(View.VISIBLE);
                                    if (selectedVariant.getShippingCharges() > 0) {
                                        holder.shippingText.setText(themeHelper.formatPrice(String.valueOf(selectedVariant.getShippingCharges())));
                                    } else {
                                        holder.shippingText.setText(getResources().getString(R.string.shipping_applicable));
                                    }
                                } else {
                                    holder.shippingContainer.setVisibility(View.GONE);
                                }


                            }

                        } else {
                            holder.shippingContainer.setVisibility(View.GONE);
                        }

                        // These run last for every item row, so the remove and edit icons, the
                        // variant label and the subtitle end up hidden on this screen, along with
                        // the original price, discount and shipping rows set above.
                        holder.removeIcon.setVisibility(View.GONE);
                        holder.variantLabel.setVisibility(View.GONE);
                        holder.originalPriceText.setVisibility(View.GONE);
                        holder.discountText.setVisibility(View.GONE);
                        holder.shippingContainer.setVisibility(View.GONE);
                        holder.editIcon.setVisibility(View.GONE);
                        holder.subtitleText.setVisibility(View.GONE);
                    } catch (Exception e) {
                        new ErrorReportTask(ShippingChargesActivity.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY",
                                CartAdapter.class.getSimpleName()).execute();
                    }

                    break;


            }

        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View view) {
                super(view);


            }
        }

        /**
         * Type 1 wraps the activity's header view in a plain holder. Type 2 sizes the image from
         * the image config: "vertical" uses product_image_size as the width and 1.5 times that as
         * the height, for example 100 by 150, and "square" uses equal sides. Any other value, or
         * no config, keeps -1. Any other view type returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case viewTypeHeader:
                    headerView = ShippingChargesActivity.this.headerView;
                    return new HeaderViewHolder(headerView);
                case 2:
                    int viewHeight=-1;
                    int viewWidth=-1;
                    if (imageConfig != null) {
                        String imageType = imageConfig.getImage_view_type();
                        switch (imageType) {
                            case "vertical":
                                viewWidth = (int) ShippingChargesActivity.this.getResources().getDimension(R.dimen.product_image_size);
                                viewHeight = (int) (viewWidth* 1.5);

                                break;
                            case "square":
                                viewWidth = (int) ShippingChargesActivity.this.getResources().getDimension(R.dimen.product_image_size);
                                viewHeight = viewWidth;

                                break;


                        }

                    }
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_delivery_cart, null);
                    return new ItemViewHolder(view,viewWidth,viewHeight);

                default:

                    return null;
            }

        }


        /**
         * Holds the item row views; several of them are only ever hidden during binding.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView productImage;
            TextView titleText;
            ProgressBar imageProgress;
            TextView priceText;
            TextView shippingText;
            TextView discountText;
            TextView stockText;
            TextView badgeText;
            TextView optionsText;
            TextView quantityText;
            TextView originalPriceText;
            TextView extraText;
            ImageView removeIcon;
            TextView variantLabel;
            ImageView editIcon;
            TextView subtitleText;
            RelativeLayout imageContainer;
            RelativeLayout shippingContainer;

            public ItemViewHolder(View view, int viewWidth, int viewHeight) {
                super(view);
                imageContainer = (RelativeLayout) view.findViewById(R.id.image_container);
                shippingContainer = (RelativeLayout) view.findViewById(R.id.shipping_layout);
                productImage = (ImageView) view.findViewById(R.id.product_image);
                titleText = (TextView) view.findViewById(R.id.title_text_small);
                imageProgress = (ProgressBar) view.findViewById(R.id.product_image_progress_bar);
                shippingText = (TextView) view.findViewById(R.id.shipping_price_text);
                optionsText = (TextView) view.findViewById(R.id.options_text);
                badgeText = (TextView) view.findViewById(R.id.badge_text);
                stockText = (TextView) view.findViewById(R.id.stock_text);
                quantityText = (TextView) view.findViewById(R.id.quantity_qty);
                priceText = (TextView) view.findViewById(R.id.product_price_small);
                originalPriceText = (TextView) view.findViewById(R.id.original_price_text_small);
                discountText = (TextView) view.findViewById(R.id.discount_small);
                removeIcon = (ImageView) view.findViewById(R.id.remove_button);
                removeIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
                variantLabel = (TextView) view.findViewById(R.id.image_label_text);
                editIcon = (ImageView) view.findViewById(R.id.edit_button);
                editIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
                subtitleText = (TextView) view.findViewById(R.id.subtitle_text);
                extraText = (TextView) view.findViewById(R.id.extra_text);
                // -1 means the config gave no size, so the layout's own image size is kept and the
                // image gets a white background.
                if (viewWidth != -1) {
                    productImage.getLayoutParams().width = viewWidth;
                    productImage.getLayoutParams().height = viewHeight;
                } else {
                    productImage.setBackgroundColor(Color.WHITE);
                }
            }
        }

    }


}
