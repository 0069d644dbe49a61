/*
 * Runs the payment step of checkout through a bound service. On binding it requests the config,
 * which decides whether the gift card and coupon rows show, and the payment list, both as what 26.
 * MessageHandler sends list and config replies to handlePaymentMessage and code replies (35, 45)
 * to handleCodeMessage. Every successful apply or remove calls refreshPaymentList, and its reply
 * redraws the modes, totals, gift cards and discount in displayPaymentModes. The listener objects
 * and dialogs get this activity, and its package-visible methods open the code dialogs, confirm
 * removals, start web checkout and show errors.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.network.ConnectivityChecker;
import obvirio.android.app.R;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.view.CustomListView;
import obvirio.android.app.view.ErrorSpan;

/**
 * Payment options of the checkout (started for result 201 from the shipping screen): the order totals, the
 * discount code and gift cards (apply / remove), the payment methods of the config and "pay now" to the
 * chosen one (card form, web checkout, Google Pay).
 */
public class PaymentOptionsActivity extends BaseActivity {
    /**
     * Prefix for crash-report breadcrumbs, for example "PayMPg-onCreate".
     */
    String TAG = "PayMPg-";
    View loadingLayout;
    View contentLayout;
    View scrollContainer;
    View errorImageLayout;
    View payButton;
    View androidPayButton;
    private TextView errorText;
    private TextView totalPriceView;
    private LinearLayout itemsContainer;
    private LinearLayout giftCardsContainer;
    private RelativeLayout couponLayout;
    private RelativeLayout giftCardLayout;
    private TextView couponText;
    private ImageView removeCouponIcon;
    private CustomListView paymentModesList;
    /**
     * A fresh adapter replaces this one on every list reply. displayPaymentModes copies the old
     * selectedPosition across when it is still in range.
     */
    PaymentModesAdapter paymentModesAdapter;
    /**
     * The coupon or gift-card dialog most recently built by showCodeDialog, and null until the
     * first one opens. handleCodeMessage dismisses it.
     */
    Dialog dialog;
    /**
     * These views belong to the latest code dialog. handleCodeMessage checks dialogLayout for null
     * before using them, because no dialog may have been opened yet.
     */
    private RelativeLayout dialogLayout;
    private TextView dialogButton;
    private TextInputLayout inputLayout;
    private EditText codeInput;
    /**
     * The discount code on display. An apply reply with what 35 sets it, a remove reply with what
     * 35 clears it, and displayPaymentModes overwrites it from the applied discount or resets it
     * to empty.
     */
    String couponCode = "";
    Boolean androidPayAvailable = false;
    /**
     * Read from the start intent and passed unchanged to the web checkout screen.
     */
    boolean fromBuyNow = false;
    /**
     * Parsed from the address JSON of a list reply. It keeps its value from the last reply that
     * had one.
     */
    Checkout.Address2 shippingAddress;
    Animation fadeAnimation;
    ConnectivityChecker appInfoProvider;
    /**
     * The last total from a list reply, used as the cart amount in analytics. It may be null if a
     * reply had no total.
     */
    private String totalPrice = "";
    private Messenger serviceMessenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        CrashReporter.recordError(TAG + "onCreate");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            fromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        AnalyticsLogger.log("is_from_buy_now", PaymentOptionsActivity.class.getSimpleName() + " " + fromBuyNow);
        setActionBarTitle(getString(R.string.title_payment_options));
        initializeComponents();
    }

    private void initializeComponents() {
        // MessageHandler is created here on the main thread, so replies are handled on that
        // thread.
        serviceMessenger = new Messenger(new MessageHandler());
        appInfoProvider = appConfigManager;
        fadeAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        loadingLayout = findViewById(R.id.payment_loading_layout);
        contentLayout = findViewById(R.id.payment_buttons_layout);
        scrollContainer = findViewById(R.id.payment_scroll_view);
        errorImageLayout = findViewById(R.id.payment_error_layout);
        errorText = (TextView) findViewById(R.id.payment_error_text);
        payButton = findViewById(R.id.pay_now_button);
        androidPayButton = findViewById(R.id.android_pay_button);
        totalPriceView = (TextView) findViewById(R.id.payment_total_text);
        itemsContainer = (LinearLayout) findViewById(R.id.payment_items_layout);
        giftCardsContainer = (LinearLayout) findViewById(R.id.payment_gift_cards_layout);
        couponLayout = (RelativeLayout) findViewById(R.id.payment_coupon_layout);
        giftCardLayout = (RelativeLayout) findViewById(R.id.payment_gift_card_layout);
        couponText = (TextView) findViewById(R.id.payment_coupon_text);
        removeCouponIcon = (ImageView) findViewById(R.id.payment_remove_coupon);
        paymentModesList = (CustomListView) findViewById(R.id.payment_modes_list);
        paymentModesAdapter = new PaymentModesAdapter(new ArrayList<PaymentOptionsModel>());
        paymentModesList.setAdapter(paymentModesAdapter);
        paymentModesList.setOnItemClickListener(new PaymentModeItemClickListener(this));
        // Setting a click listener makes the overlay clickable, so it takes the taps meant for the
        // content beneath. refreshPaymentList relies on this while showing the overlay
        // transparent.
        loadingLayout.setOnClickListener(new PaymentNoOpClickListener(this));
        payButton.setOnClickListener(new PaymentOptionsPayNowListener(this));
        androidPayButton.setOnClickListener(new PaymentOptionsClickListener2(this));
        couponLayout.setOnClickListener(new PaymentOptionsEmptyCheckClickListener(this));
        giftCardLayout.setOnClickListener(new PaymentOptionsClickListener(this));
        removeCouponIcon.setOnClickListener(new RemoveCouponClickListener(this));
        findViewById(R.id.payment_retry_button).setOnClickListener(new PaymentRetryListener(this));
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        // When offline, no request is sent and the error screen shows at once. When online, config
        // and list are requested separately, both with what 26, and the reply's TAG tells them
        // apart.
        if (ConnectivityChecker.isConnected()) {
            Bundle configBundle = new Bundle();
            configBundle.putSerializable("TAG", getString(R.string.config));
            sendMessage(26, configBundle);
            Bundle listBundle = new Bundle();
            listBundle.putSerializable("TAG", getString(R.string.list));
            sendMessage(26, listBundle);
        } else {
            showErrorMessage(getString(R.string.internet_unavailble));
        }
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendMessageTo(what, bundle, serviceMessenger);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 26 carries config and list replies. 35 and 45 both carry apply and remove replies
            // for a code, and handleCodeMessage updates couponCode only for what 35.
            switch (msg.what) {
                case 26:
                    handlePaymentMessage(msg);
                    break;
                case 35:
                case 45:
                    handleCodeMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }

    private void handlePaymentMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            String msgTag = data.getString("TAG");
            // A config reply changes a row only when its key is present, so a missing key keeps
            // the layout's own visibility. A failed config reply changes nothing.
            if (getString(R.string.config).equalsIgnoreCase(msgTag)) {
                if (status) {
                    if (data.containsKey(getString(R.string.has_gift_card))) {
                        giftCardLayout.setVisibility(data.getBoolean(getString(R.string.has_gift_card)) ? View.VISIBLE : View.GONE);
                    }
                    if (data.containsKey(getString(R.string.has_discount_coupon))) {
                        couponLayout.setVisibility(data.getBoolean(getString(R.string.has_discount_coupon)) ? View.VISIBLE : View.GONE);
                    }
                }
            } else if (status && getString(R.string.list).equalsIgnoreCase(msgTag)) {
                ArrayList<PaymentOptionsModel> modes = data.getParcelableArrayList(getString(R.string.list));
                boolean hasAndroidPay = false;
                // A mode whose id equals the android_pay string, ignoring case, means the list
                // needs a readiness check before it is shown.
                for (PaymentOptionsModel mode : modes) {
                    if (mode.getId().equalsIgnoreCase(getString(R.string.android_pay))) {
                        hasAndroidPay = true;
                    }
                }
                if (hasAndroidPay) {
                    // The modes and the whole reply bundle go to PayReadyCallback, which runs when
                    // the readiness task completes. The loading layout is not hidden here.
                    isReadyToPay().addOnCompleteListener(new PayReadyCallback(this, modes, data));
                } else {
                    // Without that mode, the list is shown at once and the loading overlay gives
                    // way to the content.
                    displayPaymentModes(modes, data);
                    loadingLayout.setVisibility(View.GONE);
                    scrollContainer.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                String message = data.getString(getString(R.string.message));
                if (!ConnectivityChecker.isConnected()) {
                    message = getString(R.string.check_internet);
                } else if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.pay_unavailable);
                }
                showErrorMessage(message);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Google Pay's readiness. No Google Pay client is part of this build: the answer is "not ready", so the
     * option is left out of the list.
     */
    private Task<Boolean> isReadyToPay() {
        return Tasks.forResult(Boolean.FALSE);
    }

    private void handleCodeMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            String msgTag = data.getString("TAG");
            // Apply reply: on success the code dialog closes and the list is fetched again so the
            // totals include the code.
            if (getString(R.string.tag_apply).equalsIgnoreCase(msgTag)) {
                if (status) {
                    if (msg.what == 35) {
                        couponCode = data.getString(getString(R.string.tag_code));
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    refreshPaymentList();
                } else {
                    String errorMessage = data.getString(getString(R.string.tag_error_message));
                    // A failure with a text shows it under the input, styled with ErrorSpan, and
                    // the dialog stays open. A failure with no text, or with no input layout, only
                    // closes the dialog.
                    if (!TextUtils.isEmpty(errorMessage) && inputLayout != null) {
                        SpannableString span = new SpannableString(errorMessage);
                        span.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError(span);
                    } else if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                // Whatever the outcome, the dialog's progress layout is hidden and the button and
                // input are enabled again so the user can type again.
                if (dialogLayout != null) {
                    dialogLayout.setVisibility(View.GONE);
                    dialogButton.setVisibility(View.VISIBLE);
                    codeInput.setEnabled(true);
                }
            } else if (getString(R.string.remove).equalsIgnoreCase(msgTag)) {
                // Remove reply: success fetches the list again. Failure only hides the loading
                // overlay and shows the error text as a toast if there is one.
                if (status) {
                    if (msg.what == 35) {
                        couponCode = "";
                    }
                    refreshPaymentList();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    String errorMessage = data.getString(getString(R.string.tag_error_message));
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showToast(errorMessage);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Shows the loading overlay with a transparent background, so the current content stays
     * visible but can't be tapped. It then requests only the list, not the config.
     */
    private void refreshPaymentList() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBackgroundColor(Color.TRANSPARENT);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TAG", getString(R.string.list));
        sendMessage(26, bundle);
    }

    /**
     * Rebuilds the payment list. When a reply bundle is given, it also rebuilds the address,
     * total, order lines, gift-card rows and coupon row.
     */
    final void displayPaymentModes(ArrayList<PaymentOptionsModel> modes, Bundle bundle) {
        try {
            CrashReporter.recordError(TAG + "displayPaymentModes");
            errorImageLayout.setVisibility(View.GONE);
            // The selection survives a refresh by index. A previous selection of 2 stays 2 with
            // three new modes and becomes -1 with two. A single mode with no selection is picked
            // automatically as 0.
            int selected = paymentModesAdapter.selectedPosition;
            paymentModesAdapter = new PaymentModesAdapter(modes);
            paymentModesAdapter.selectedPosition = selected < modes.size() ? selected : -1;
            if (paymentModesAdapter.selectedPosition == -1 && modes.size() == 1) {
                paymentModesAdapter.selectedPosition = 0;
            }
            paymentModesList.setAdapter(paymentModesAdapter);
            // A null bundle updates only the modes and leaves the totals and coupon as they were.
            if (bundle == null) {
                return;
            }
            Gson gson = new Gson();
            String address = bundle.getString(getString(R.string.address_model));
            if (!TextUtils.isEmpty(address)) {
                shippingAddress = gson.fromJson(address, Checkout.Address2.class);
            }
            // totalPrice is stored even when it is empty or null, but the text view changes only
            // for a non-empty value.
            totalPrice = bundle.getString(getString(R.string.total_price));
            if (!TextUtils.isEmpty(totalPrice)) {
                totalPriceView.setText(themeHelper.formatPrice(totalPrice));
            }
            ArrayList<OrderDetailsItemModel> orderItems = bundle.getParcelableArrayList(getString(R.string.cart_order_details));
            // Both containers are cleared first so that a refresh does not add rows twice.
            itemsContainer.removeAllViews();
            giftCardsContainer.removeAllViews();
            AppliedDiscount appliedDiscount = null;
            LayoutInflater inflater = getLayoutInflater();
            for (int index = 0; orderItems != null && index < orderItems.size(); index++) {
                OrderDetailsItemModel item = orderItems.get(index);
                String displayText = item.getName();
                // For a gift-card line, the name holds JSON of the applied card. Its field b is
                // shown after four asterisks both in the order line and in a separate row. That
                // row has its own remove control, and its listener gets the whole item.
                if (getString(R.string.tag_gift_card).equals(item.getId())) {
                    Checkout.AppliedGiftCard giftCard = gson.fromJson(item.getName(), Checkout.AppliedGiftCard.class);
                    displayText = getString(R.string.add_gift_card) + " : ****" + giftCard.b;
                    View view = inflater.inflate(R.layout.list_item_coupon_code, null);
                    ((TextView) view.findViewById(R.id.coupon_code)).setText("****" + giftCard.b);
                    view.findViewById(R.id.remove_coupon).setOnClickListener(new PaymentItemClickListener(this, item));
                    giftCardsContainer.addView(view);
                } else if (getString(R.string.tag_discount_coupon).equals(item.getId())) {
                    appliedDiscount = gson.fromJson(item.getName(), AppliedDiscount.class);
                    displayText = getString(R.string.discount);
                }
                // Every item, gift cards and discount included, also gets a name and price line in
                // itemsContainer.
                View itemView = inflater.inflate(R.layout.order_details_itemview, null);
                TextView nameView = (TextView) itemView.findViewById(R.id.order_details_item_name_textview);
                TextView priceView = (TextView) itemView.findViewById(R.id.cost_text);
                String priceText = themeHelper.formatPrice(String.valueOf(item.getAmount()));
                // Items where isAdd is false are deductions: the formatted price gets a "- "
                // prefix and green text.
                if (!item.isAdd()) {
                    priceText = "- " + priceText;
                    priceView.setTextColor(ContextCompat.getColor(this, R.color.green));
                }
                nameView.setText(displayText);
                priceView.setText(priceText);
                itemsContainer.addView(itemView);
            }
            // The displayed code drops the mobile discount tag stored in preferences: with c
            // "SAVEMOB" and tag "MOB" it shows "SAVE". The remove icon keeps the raw c as its tag,
            // so removal sends the full code.
            if (appliedDiscount != null) {
                couponCode = appliedDiscount.c;
                String mobileDiscountTag = prefs.getString(getString(R.string.tag_mobile_discount), "");
                if (!TextUtils.isEmpty(mobileDiscountTag) && couponCode.contains(mobileDiscountTag)) {
                    couponCode = couponCode.replace(mobileDiscountTag, "");
                }
                couponText.setText(Html.fromHtml("<font color=\"#0099cc\">" + couponCode + "</font> " + getString(R.string.discount_applied)));
                removeCouponIcon.setTag(appliedDiscount.c);
                removeCouponIcon.setVisibility(View.VISIBLE);
            } else {
                couponCode = "";
                couponText.setText(getString(R.string.apply_coupon_code));
                removeCouponIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Returns a new list of every mode whose id is not the android_pay string, compared ignoring
     * case. The input list is left unchanged.
     */
    final ArrayList<PaymentOptionsModel> modesWithoutAndroidPay(ArrayList<PaymentOptionsModel> modes) {
        ArrayList<PaymentOptionsModel> list = new ArrayList<>();
        for (PaymentOptionsModel mode : modes) {
            if (!mode.getId().equalsIgnoreCase(getString(R.string.android_pay))) {
                list.add(mode);
            }
        }
        return list;
    }

    /**
     * Starts the container screen on the checkout feature for result 301. It passes the chosen
     * mode, an amount of 0, order id "0" and fromBuyNow, and onActivityResult handles the return.
     */
    final void openWebCheckout(PaymentOptionsModel paymentOptionsModel) {
        try {
            CrashReporter.recordError(TAG + "callWebCheckOut");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("feature_name", getString(R.string.title_checkout));
            jSONObject.put("container_id", "1");
            Intent intent = new Intent(this, MainActivityContainer.class);
            intent.putExtra("feature_details", jSONObject.toString());
            intent.putExtra("payment_amount", 0);
            intent.putExtra(getString(R.string.tag_payment_model), paymentOptionsModel);
            intent.putExtra("orderId", "0");
            intent.putExtra(getString(R.string.tag_is_from_buy_now), fromBuyNow);
            startActivityForResult(intent, 301);
            overridePendingTransition(R.anim.scale_big, R.anim.scale_small);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Google Pay: a billing service that no stand-in passes; the wallet answers it is not available.
     */
    final void startAndroidPayment() {
        CrashReporter.recordError(TAG + "android_pay_button-setOnClickListener");
        showAndroidPayInfoMessage(getString(R.string.pay_unavailable));
        // The Google Pay button is hidden and the regular pay button is shown in its place.
        androidPayButton.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
    }

    final void showAndroidPayInfoMessage(String message) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.alert_info))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok_btn), new PaymentDialogClickListener(this)).show();
    }

    /**
     * Both code dialogs go through showCodeDialog; the flag picks the coupon listeners (true) or
     * the gift-card listeners (false).
     */
    final void showApplyCouponDialog() {
        CrashReporter.recordError(TAG + "showApplyCouponDialog");
        showCodeDialog(getString(R.string.activity_title_discount_code), getString(R.string.add_coupon_code), true);
    }

    final void showGiftCouponDialog() {
        CrashReporter.recordError(TAG + "showGiftCouponDialog");
        showCodeDialog(getString(R.string.add_gift_card), getString(R.string.add_gift_card_code), false);
    }

    private void showCodeDialog(String title, String hint, boolean coupon) {
        // Each call builds a new dialog and reassigns the shared dialog view fields, so replies
        // always act on the most recent dialog.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_coupon);
        dialog.setCancelable(true);
        dialogLayout = (RelativeLayout) dialog.findViewById(R.id.layout);
        ((TextView) dialog.findViewById(R.id.dialog_desc)).setText(title);
        codeInput = (EditText) dialog.findViewById(R.id.coupon_code_text);
        inputLayout = (TextInputLayout) dialog.findViewById(R.id.input_layout);
        inputLayout.setHint(hint);
        dialogButton = (TextView) dialog.findViewById(R.id.dialog_button);
        dialogButton.setText(getString(R.string.button_apply));
        dialogButton.setAllCaps(true);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.close_button);
        if (coupon) {
            closeButton.setOnClickListener(new DismissDialogListener2(this));
            // The apply listeners get the same input, layout and button views that
            // handleCodeMessage resets when the reply arrives.
            dialogButton.setOnClickListener(new ApplyCodeClickListener(this, codeInput, inputLayout, dialogLayout, dialogButton));
        } else {
            closeButton.setOnClickListener(new PaymentDialogDismissClickListener(this));
            dialogButton.setOnClickListener(new ApplyPromoClickListener(this, codeInput, inputLayout, dialogLayout, dialogButton));
        }
        dialog.show();
    }

    /**
     * code is the raw discount code taken from the remove icon's tag; yes passes it to
     * RemoveItemDialogListener2.
     */
    final void showRemoveCouponWarningPopup(String code) {
        CrashReporter.recordError(TAG + "showRemoveCouponWarningPopup");
        new AlertDialog.Builder(this).setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.remove_coupon_code))
                .setPositiveButton(android.R.string.yes, new RemoveItemDialogListener2(this, code))
                .setNegativeButton(android.R.string.no, new EmptyDialogClickListener(this)).show();
    }

    /**
     * Takes the gift card's JSON and passes it to PaymentRemoveClickListener when the user taps
     * yes.
     */
    final void showRemoveGiftCardWarningPopup(String giftCardJson) {
        CrashReporter.recordError(TAG + "showRemoveGiftCardWarningPopup");
        new AlertDialog.Builder(this).setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.remove_gift_card_message))
                .setPositiveButton(android.R.string.yes, new PaymentRemoveClickListener(this, giftCardJson))
                .setNegativeButton(android.R.string.no, new EmptyDialogClickListener(this)).show();
    }

    /**
     * The dialog can't be cancelled, so the user must choose retry or cancel.
     */
    final void showRetryDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(getString(R.string.btn_retry), new ListDialogClickListener(this))
                .setNegativeButton(getString(R.string.cancel_btn), new PaymentCancelListener(this)).show();
    }

    /**
     * Replaces every content view with the error layout, which also holds the retry button wired
     * in initializeComponents.
     */
    final void showErrorMessage(String message) {
        loadingLayout.setVisibility(View.GONE);
        scrollContainer.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorImageLayout.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    /**
     * Sends the chosen mode's name and the last totalPrice as analytics values. If this fails, the
     * error is reported and nothing else happens.
     */
    final void trackPaymentSelected(PaymentOptionsModel paymentOptionsModel) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_payment_mode), paymentOptionsModel.getName());
            map.put(getString(R.string.tag_analytics_macro_cart_amount), totalPrice);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_payment));
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_payment_choose));
            themeHelper.trackAnalytics(map, jsonObject);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A checkout failure returned under request 201 or 301 is passed to this screen's caller
        // as RESULT_OK with the failure flag, and this screen closes.
        if (data != null && (requestCode == 201 || requestCode == 301)
                && data.hasExtra(getString(R.string.tag_checkout_failure))) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(getString(R.string.tag_checkout_failure), true);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (requestCode == 301 && ConnectivityChecker.isConnected()) {
            refreshPaymentList();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right);
    }

    /**
     * Single-choice list of the payment modes; a selectedPosition of -1 means none is checked.
     */
    class PaymentModesAdapter extends BaseAdapter {
        ArrayList<PaymentOptionsModel> paymentOptions;
        int selectedPosition = -1;

        PaymentModesAdapter(ArrayList<PaymentOptionsModel> paymentOptions) {
            this.paymentOptions = paymentOptions;
        }

        @Override
        public int getCount() {
            return paymentOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return paymentOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the checked state is set from selectedPosition on every bind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            }
            CheckedTextView label = (CheckedTextView) convertView;
            label.setText(paymentOptions.get(position).getName());
            label.setChecked(position == selectedPosition);
            return convertView;
        }
    }
}
