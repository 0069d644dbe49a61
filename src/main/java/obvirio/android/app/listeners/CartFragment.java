package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.uploads.ProductUploadRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.R;
import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.GuestLoginActivity;
import obvirio.android.app.activities.LoginActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.activities.OnePageCheckoutActivity;
import obvirio.android.app.adapter.ProductGridAdapter;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;

/**
 * Relies on activity, prefs, analytics, networkUtils, showToast and the progress helpers inherited
 * from BaseFragment, since none of them is declared here.
 */
public class CartFragment extends BaseFragment {
    /**
     * The hosting activity cast to NavigationListener in onCreateView; its onRefresh is called
     * after a delete succeeds.
     */
    NavigationListener cartHost;
    RecyclerView cartList = null;
    RelativeLayout progressOverlay;
    private LayoutInflater inflater = null;
    private CartAdapter cartAdapter = null;
    private EditQuantityClickListener quantityClickListener = null;
    private PlaceOrderClickListener placeOrderListener = null;
    private View mainView = null;
    private View orderDetailsView = null;
    private View footerView = null;
    private final int footerViewType = 10;
    private final int headerViewType = 2;
    private ProgressBar progressBar = null;
    private RelativeLayout orderSummaryRow;
    /**
     * Bundle kept from onActivityCreated, or created on demand; saveState writes isFromPlaceOrder
     * and the cart list into it.
     */
    private Bundle savedState;
    /**
     * Wraps CartMessageHandler; it goes with every request so the host can post the reply back to
     * this fragment.
     */
    private Messenger messenger;
    /**
     * Starts empty in onCreateView; if it holds the key setCheckoutBehaviourWithAddress when
     * checkout starts, the whole map goes to OnePageCheckoutActivity under "hooks".
     */
    HashMap<String, String> hooks;
    //stores removed/added amounts (shipping, discount & tax)
    private ArrayList<OrderDetailsItemModel> orderDetailsItems;
    //displays these amounts
    LinearLayout orderDetailsContainer;
    /**
     * Defaults to "primary" and is replaced by the "typeOfCart" argument when one is given.
     */
    String cartType;
    /**
     * Stays -1 unless the arguments carry "page_position".
     */
    private int pagePosition = -1;
    /**
     * Created in the constructor so it exists before onCreateView and HeaderViewHolder attach it
     * to the order-summary row.
     */
    View.OnClickListener shippingClickListener;
    /**
     * totalAmount is rebuilt by displayOrderDetails as a signed sum of the order-detail amounts;
     * it feeds the bottom bar, the analytics call and the payment_amount extra of every checkout
     * intent.
     */
    float subtotalAmount = 0.0f, totalAmount = 0.0f, taxAmount = 0.0f;
    /**
     * Taken from cartRepository in showCartItems; the adapter, QuantityDialog, deleteItem and
     * updateItemQuantity all index into it by row position, so a position is only valid while this
     * list is unchanged.
     */
    ArrayList<ShoppingCartItem> cartItems = null;
    private SessionCache cartRepository;
    boolean isMainActivityContainer;
    private Utility utility;
    /**
     * Holds the cartValid string from a validation reply or activity result; only "true" and
     * "false" are checked, ignoring case.
     */
    private String validationStatus = "";
    /**
     * Guards requestCart: set when a list request goes out and cleared when the list reply arrives
     * in handleUpdateResult, or when any code-9 reply arrives while the fragment is detached.
     */
    private boolean requestPending = false;
    /**
     * Static, so the saved scroll position outlives this fragment instance and is shared by every
     * instance; saveRecyclerState overwrites it and restoreRecyclerState reads it.
     */
    private static Bundle recyclerState;
    private final String recyclerStateKey = "recycler_state";
    /**
     * Set when a validation result lists failed items; while true, requestCart does nothing and
     * every row binds as out of stock. onStop clears it.
     */
    private boolean validationFailed;
    /**
     * Written by CartAdapter's constructor, updateItems and handleCartListBundle, reset to false
     * when an in-stock row is bound, and saved by saveState.
     */
    private boolean isFromPlaceOrder;
    /**
     * Each child is tagged with its IntegrationsModel by showIntegrations, and
     * checkRequiredIntegrations reads those tags back, so any view added here must carry such a
     * tag.
     */
    LinearLayout checkoutFieldsContainer;
    LinearLayout relatedContainer;

    //---- integration Indicators
    ArrayList<IntegrationsModel> integrations;
    /**
     * Drives showRelatedProducts; requestCart and a successful or failed delete redraw the related
     * section only when this list is non-empty.
     */
    ArrayList<IntegrationsModel> relatedIntegrations;
    TextView footerTitle;
    /**
     * Taken from AppConfig.clientInfo in onCreateView; when null, item rows keep the image size
     * from their layout.
     */
    private ImageConfigModel imageConfig;

    /**
     * requestPending is cleared here before any request can run.
     */
    public CartFragment() {
        requestPending = false;
        shippingClickListener = new ShippingClickListener(this);
        requestPending = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            CrashReporter.recordError("CarPg-onActivityResult-requestCode" + requestCode);
            if (requestCode == 201) {
                //sent for login and validation result if invalid
                if (data != null) {
                    if (data.getIntExtra("login", 0) == 10) {
                        if (networkUtils.isConnected()) {
                            progressOverlay.setVisibility(View.VISIBLE);
                            // A background of 0 is fully transparent, so the cart stays visible
                            // under the overlay while the view-type request runs.
                            progressOverlay.setBackgroundColor(0);
                            Bundle bundle = new Bundle();
                            bundle.putString("ID", getString(R.string.get_view_type));
                            // The reply arrives as code 16 in handleCheckoutResult, which picks
                            // the next screen.
                            sendRequest4(16, bundle);
                        } else {
                            showToast(getString(R.string.check_internet));
                        }
                    } else if (data.hasExtra(getString(R.string.cartValid))) {
                        validationStatus = data.getStringExtra(getString(R.string.cartValid));
                        if (validationStatus.equalsIgnoreCase("false")) {
                            // Only a non-empty failed-items list changes state; an empty or
                            // missing list leaves validationFailed as it was.
                            ArrayList<ShoppingCartItem> validationFailedItems = data.getExtras().getParcelableArrayList(getString(R.string.validate_list));
                            if (null != validationFailedItems && validationFailedItems.size() > 0) {
                                validationFailed = true;
                                if (cartAdapter != null) {
                                    // updateItems does not take the failed list into the rows; it
                                    // only sets isFromPlaceOrder and redraws, and each row then
                                    // binds as out of stock because validationFailed is now true.
                                    cartAdapter.updateItems(validationFailedItems, isFromPlaceOrder);
                                    updateTotals();
                                } else {
                                    // With no adapter yet, a new one is attached so the rows are
                                    // drawn for the first time under the failed state.
                                    cartAdapter = new CartAdapter(isFromPlaceOrder);
                                    cartList.setAdapter(cartAdapter);
                                }
                            }
                        }
                    }

                }
            } else if (requestCode == 301) {
                if (data != null && data.hasExtra("url")) {
                    // The web-view checkout gets a payment model named "Other" with id "other" and
                    // the current totalAmount, and its result comes back under code 300.
                    Intent intent = new Intent(activity, OnePageCheckoutActivity.class);
                    intent.putExtra("payment_amount", totalAmount);
                    if (integrations != null && integrations.size() > 0) {
                        intent.putExtra(getString(R.string.integrations), integrations);
                    }
                    Bundle bundle = new Bundle();
                    PaymentOptionsModel paymentOptionsModel = new PaymentOptionsModel();
                    paymentOptionsModel.setName("Other");
                    paymentOptionsModel.setId("other");
                    bundle.putParcelable(getString(R.string.tag_payment_model), paymentOptionsModel);
                    bundle.putBoolean(getString(R.string.tag_is_from_buy_now), false);
                    intent.putExtra(getString(R.string.type), "checkout_type_webview");
                    intent.putExtra("EXTRA", bundle);
                    startActivityForResult(intent, 300);
                }
            } else if (requestCode == 300) {
                //sent for PlaceOrder and validation result if invalid
                if (data != null && data.hasExtra(getString(R.string.cartValid))) {
                    validationStatus = data.getStringExtra(getString(R.string.cartValid));
                    if (validationStatus.equalsIgnoreCase("false")) {
                        ArrayList<ShoppingCartItem> validationFailedItems = data.getExtras().getParcelableArrayList(getString(R.string.validate_list));
                        if (null != validationFailedItems && validationFailedItems.size() > 0) {
                            validationFailed = true;
                            if (cartAdapter != null) {
                                cartAdapter.updateItems(validationFailedItems, isFromPlaceOrder);
                                updateTotals();
                            } else {
                                cartAdapter = new CartAdapter(isFromPlaceOrder);
                                cartList.setAdapter(cartAdapter);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            (new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashReporter.recordError("CarPg-onCreateView");
        cartHost = (NavigationListener) getActivity();
        Bundle bundle = getArguments();
        cartType = "primary";
        if (bundle.containsKey("typeOfCart")) {
            cartType = bundle.getString("typeOfCart");
        }
        if (bundle.containsKey("page_position")) {
            pagePosition = bundle.getInt("page_position");
        }

        // Arguments are read a second time, this time with a null check, for the container flag.
        bundle = getArguments();
        if (bundle != null && bundle.containsKey("is_MainActivityContainer")) {
            isMainActivityContainer = bundle.getBoolean("is_MainActivityContainer", false);
        }
        utility = Utility.getInstance(activity.getApplicationContext());
        this.inflater = inflater;
        mainView = this.inflater.inflate(R.layout.cart_fragment_layout_v2, null);
        hooks = new HashMap<>();
        // Must run before the first requestCart so an old stored sync token is sent with it.
        loadSyncToken();
        // Starts the asynchronous cart-config request; its result arrives later in
        // ConfigResponseSubscriber, possibly after the first cart request has gone out.
        fetchCartConfig();
        cartList = mainView.findViewById(R.id.cartRecyclerView);
        // A one-column grid lays the rows out like a vertical list.
        cartList.setLayoutManager(new GridLayoutManager(activity, 1));
        // Header and footer are inflated once and the adapter hands back these same two views for
        // view types 2 and 3, so the list can show only one of each.
        orderDetailsView = inflater.inflate(R.layout.cart_order_details_header_view, cartList, false);
        footerView = inflater.inflate(R.layout.cart_order_details_footer_view, cartList, false);
        orderSummaryRow = orderDetailsView.findViewById(R.id.order_summary_row);
        orderDetailsContainer = orderDetailsView.findViewById(R.id.order_details_container);
        relatedContainer = orderDetailsView.findViewById(R.id.related_container);
        orderSummaryRow.setOnClickListener(shippingClickListener);
        checkoutFieldsContainer = footerView.findViewById(R.id.checkout_fields_container);
        footerTitle = footerView.findViewById(R.id.checkout_fields_title);
        progressBar = mainView.findViewById(R.id.progress_bar);
        // Keeps the spinner drawn above the overlay and the list.
        progressBar.bringToFront();
        progressOverlay = mainView.findViewById(R.id.progress_overlay);
        // Giving the overlay a click listener makes it clickable, so taps land on it and do not
        // reach the list underneath while it is shown.
        progressOverlay.setOnClickListener(new NoOpClickListener2(this));
        cartRepository = SessionCache.getInstance(activity);
        // The Handler is created here without an explicit Looper, so replies are handled on the
        // looper of the thread that runs onCreateView.
        messenger = new Messenger(new CartMessageHandler());
        orderDetailsItems = new ArrayList<>();
        quantityClickListener = new EditQuantityClickListener();
        placeOrderListener = new PlaceOrderClickListener();
        try {
            // Only a host whose simple class name is MainActivityContainer gets the enter
            // animation and the screen-view event.
            if (getActivity().getClass().getSimpleName().equalsIgnoreCase("MainActivityContainer")) {
                ((MainActivityContainer) getActivity()).animateFragmentIn(this);
                trackScreenView2();
            }
        } catch (Exception e) {
            (new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            imageConfig = AppConfig.clientInfo.getImageConfigModel();
        }

        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        CrashReporter.recordError("CarPg-onPause");
        saveRecyclerState();
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashReporter.recordError("CarPg-onResume");
        // A pending menu feature that matches the cart feature id is consumed here so it is not
        // opened again.
        if (MainMenuTypeThree.openedFromMenu && MainMenuTypeThree.pendingFeatureId.equalsIgnoreCase(getActivity().getResources().getString(R.string.config_shop_cart))) {
            MainMenuTypeThree.pendingFeatureId = "";
        }
        // Cleared so that a failed validation shows the retry popup instead of reloading the cart.
        reloadPending = false;
        requestCart();
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getResources().getString(R.string.cart_order_details));
        sendRequest4(34, bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // saveState writes into the fragment's own savedState bundle; outState itself gets
            // only what the superclass puts in it.
            saveState();
            ensureSavedState();
        } catch (Exception e) {
            (new ErrorReportTask(this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        validationFailed = false;
    }

    /**
     * The config request is subscribed on the IO scheduler and its result is delivered on the
     * Android main thread to ConfigResponseSubscriber, which receives this fragment.
     */
    private void fetchCartConfig() {
        new GetConfigHandler(activity, getString(R.string.cart), new JSONObject())
                .sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ConfigResponseSubscriber(this));
    }

    /**
     * Read by handleValidateResult: when true, a failed validation request calls requestCart
     * instead of showing a popup. onResume sets it to false.
     */
    boolean reloadPending;

    /**
     * Walks the footer's checkout fields and returns false if any required field has no value,
     * marking that field on screen. A required note gets an error on its input; a required local
     * delivery gets errors on whichever of date or time is empty but fails as long as the model
     * value is empty; a required checkbox shows its error message as a toast if it has one. Other
     * types such as "text" never fail. Example: a required empty note and an optional empty
     * checkbox give false with only the note marked.
     */
    final boolean checkRequiredIntegrations() {
        boolean valid = true;
        for (int i = 0; i < checkoutFieldsContainer.getChildCount(); i++) {
            View childView = checkoutFieldsContainer.getChildAt(i);
            // Every child must carry its IntegrationsModel as its tag, as showIntegrations sets
            // it; an untagged child would throw here.
            IntegrationsModel model = (IntegrationsModel) childView.getTag();
            if (model.isRequired()) {
                if (TextUtils.isEmpty(model.getValue())) {
                    String type = model.getType();
                    switch (type) {
                        case "note":
                            TextInputLayout nameInput =  childView.findViewById(R.id.note_title_input);
                            nameInput.setErrorEnabled(true);
                            // A message of blank spaces turns on the error state of the layout
                            // while showing no readable text.
                            nameInput.setError("  ");
                            valid = false;
                            break;
                        case "local_delivery":
                            CartLocalDeliveryModel deliveryModel = (CartLocalDeliveryModel) model.getDetailsObject();
                            EditText dateInput;
                            TextInputLayout inputLayout;
                            if (TextUtils.isEmpty(deliveryModel.getSelected_display_date())) {
                                dateInput = (EditText) childView.findViewById(R.id.local_delivery_date_input_wrap);
                                inputLayout = (TextInputLayout) childView.findViewById(R.id.local_delivery_date_wrap);
                                inputLayout.setErrorEnabled(true);
                                inputLayout.setError("  ");
                                // The field's text also turns red, next to the error state of its
                                // wrapper.
                                dateInput.setTextColor(Color.RED);
                            }
                            if (TextUtils.isEmpty(deliveryModel.getSelected_time())) {
                                dateInput = (EditText) childView.findViewById(R.id.local_delivery_time_input_wrap);
                                inputLayout = (TextInputLayout) childView.findViewById(R.id.local_delivery_time_wrap);
                                inputLayout.setErrorEnabled(true);
                                inputLayout.setError("  ");
                                dateInput.setTextColor(Color.RED);
                            }

                            valid = false;
                            break;
                        // The default case sits before "checkbox", but each case ends with break,
                        // so the order does not change the result.
                        default:
                            break;
                        case "checkbox":
                            if (!TextUtils.isEmpty(model.getError_message())) {
                                showToast(model.getError_message());
                            }
                            valid = false;
                            break;
                    }

                }
            }
        }
        return valid;
    }

    /**
     * Does nothing until saveRecyclerState has stored a bundle; the layout manager set in
     * onCreateView must exist.
     */
    private void restoreRecyclerState() {
        if (recyclerState != null) {
            Parcelable listState = recyclerState.getParcelable(recyclerStateKey);
            (cartList.getLayoutManager()).onRestoreInstanceState(listState);
        }

    }

    /**
     * Copies a non-empty "sync" value from prefs into syncToken; an empty stored value leaves
     * syncToken unchanged, and requests only carry the token when it is non-empty.
     */
    private void loadSyncToken() {
        //old stored cart syncToken
        String token = prefs.getString("sync", "");
        if (!TextUtils.isEmpty(token)) {
            syncToken = token;
        }
    }

    //populates cart items in the recyclerView
    final void showCartItems() {
        // A new adapter is built on each call, so the whole list redraws; displayOrderDetails
        // turns to the empty-cart layout while orderDetailsItems is empty, so the list stays
        // visible only once the order-details reply has filled it.
        cartItems = cartRepository.getCartItems();
        if (cartItems != null && cartItems.size() > 0) {
            cartAdapter = new CartAdapter();
            cartList.setAdapter(cartAdapter);
            cartList.setVisibility(View.VISIBLE);
            displayOrderDetails();
            restoreRecyclerState();
        } else {
            showEmptyCart();
        }
    }

    //creates and adds amount views to the container
    private void displayOrderDetails() {
        CrashReporter.recordError("CarPg-displayOrderDetails");
        if (orderDetailsItems != null) {
            if (orderDetailsItems.size() == 0) {
                showEmptyCart();
            } else {
                // Looked up again from orderDetailsView, which is the same view the adapter shows
                // as its header, so the rows land in the visible container.
                orderDetailsContainer = orderDetailsView.findViewById(R.id.order_details_container);
                orderDetailsContainer.removeAllViews();
                totalAmount = 0;
                for (int i = 0; i < orderDetailsItems.size(); i++) {
                    OrderDetailsItemModel model = orderDetailsItems.get(i);
                    View orderDetailLayout = inflater.inflate(R.layout.cart_order_details_item, null);
                    TextView amountType = orderDetailLayout.findViewById(R.id.amount_type_tv);
                    TextView amountView = orderDetailLayout.findViewById(R.id.amount_value_tv);
                    String type = model.getName();
                    float amount = model.getAmount();
                    //set name
                    amountType.setText(type);
                    // Only a row whose name matches the shipping_charges string and whose amount
                    // is exactly 0 shows as free; every other amount goes through
                    // analytics.formatPrice.
                    if (type.equalsIgnoreCase(getString(R.string.shipping_charges)) && amount == 0) {
                        //set amount
                        amountView.setText(getString(R.string.free));
                        amountView.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        //set amount
                        amountView.setText(analytics.formatPrice(String.valueOf(model.getAmount())));
                    }
                    if (model.isAdd()) {
                        totalAmount += model.getAmount();
                    } else {
                        totalAmount -= model.getAmount();
                    }
                    orderDetailsContainer.addView(orderDetailLayout);
                }

                TextView totalAmountView = orderDetailsView.findViewById(R.id.totalAmount);
                totalAmountView.setText(analytics.formatPrice(String.valueOf(totalAmount)));
                updateTotals();

            }
        }

    }

    //updates total items, items value amount for the cart to be displayed on bottom bar
    private void updateTotals() {
        TextView itemCount = mainView.findViewById(R.id.cart_item_count);
        TextView itemAmount = mainView.findViewById(R.id.cart_amount);

        int count = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            count += cartItems.get(i).getQuantity();
        }

        String countString = String.format(activity.getString(R.string.item_count), String.valueOf(count));
        itemCount.setText(countString);
        countString = String.format(activity.getString(R.string.price_total), analytics.formatPrice(String.valueOf(totalAmount)));
        itemAmount.setText(countString);
        Button placeOrder = mainView.findViewById(R.id.btn_place_order);
        // The place-order listener is re-bound on each call; setting the same listener again has
        // no further effect.
        placeOrder.setOnClickListener(placeOrderListener);
        mainView.findViewById(R.id.cartFooter).setVisibility(View.VISIBLE);
        cartList.setVisibility(View.VISIBLE);
        orderDetailsView.findViewById(R.id.order_details_folder).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.cart_bottom_layout).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.empty_cart_layout).setVisibility(View.GONE);
    }

    //shows checkout fields such as notes, text labels, checkboxes and local delivery
    public void showIntegrations() {
        checkoutFieldsContainer.removeAllViews();
        try {
            for (int i = 0; i < integrations.size(); i++) {
                IntegrationsModel model = integrations.get(i);
                String type = model.getType();
                View view = null;
                switch (type) {
                    case "local_delivery":
                        view = createLocalDeliveryView(model);
                        break;
                    case "checkbox":
                        view = inflater.inflate(R.layout.intgrations_checkbox, null);
                        CheckBox checkBox = view.findViewById(R.id.checkbox_label);
                        // The label is HTML; LinkMovementMethod makes links inside it tappable,
                        // and setClickable keeps the box itself toggleable.
                        checkBox.setText(Html.fromHtml(model.getLabel()));
                        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
                        checkBox.setClickable(true);
                        // Any non-empty stored value counts as checked.
                        if (!TextUtils.isEmpty(model.getValue())) {
                            checkBox.setChecked(true);
                        }
                        checkBox.setOnCheckedChangeListener(new TrackingToggleListener(this, model));
                        break;
                    case "note":
                        view = inflater.inflate(R.layout.note_edittext_layout, null);
                        final EditText note = view.findViewById(R.id.integration_value);
                        note.setHint(model.getLabel());
                        note.setText(model.getValue());
                        final TextInputLayout nameInput = view.findViewById(R.id.note_title_input);
                        // The watcher gets both the model and the input layout so typing can
                        // update the field from outside this method.
                        note.addTextChangedListener(new IntegrationFieldWatcher(this, nameInput, model));
                        note.setOnTouchListener(new EditTextTouchListener(this, note));
                        break;
                    case "text":
                        //plain text label
                        TextView info = new TextView(activity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins((int) getResources().getDimension(R.dimen.margin_left_padding_normal), (int) getResources().getDimension(R.dimen.margin_left_padding_normal), (int) getResources().getDimension(R.dimen.margin_left_padding_normal), (int) getResources().getDimension(R.dimen.margin_left_padding_normal));
                        info.setLayoutParams(params);
                        info.setText(Html.fromHtml(model.getLabel()));
                        // For "text" the details object must be an Integer limit; any other value
                        // makes this cast throw and ends the loop in the outer catch.
                        int viewAllLimit = (Integer) model.getDetailsObject();
                        if (viewAllLimit > 0) {
                            // The same limit is passed as both the collapsed line count and the
                            // view-all line count.
                            setupViewMore(info, viewAllLimit, getString(R.string.view_more), model.getLabel(), viewAllLimit);
                        }
                        view = info;
                        break;

                }
                if (view != null) {
                    view.setTag(model);
                    checkoutFieldsContainer.addView(view);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the date and time pickers from the CartLocalDeliveryModel held as the details object,
     * pre-filling either field that already has a selection. The time field is enabled only when
     * the model has at least one time slot.
     */
    private View createLocalDeliveryView(IntegrationsModel model) {
        View view = inflater.inflate(R.layout.delivery_local_layout, null);
        CartLocalDeliveryModel deliveryModel = (CartLocalDeliveryModel) model.getDetailsObject();
        EditText deliveryDate = (EditText) view.findViewById(R.id.local_delivery_date_input_wrap);
        EditText deliveryTime = (EditText) view.findViewById(R.id.local_delivery_time_input_wrap);
        TextInputLayout deliveryDateWrap = (TextInputLayout) view.findViewById(R.id.local_delivery_date_wrap);

        TextInputLayout deliveryTimeWrap = (TextInputLayout) view.findViewById(R.id.local_delivery_time_wrap);

        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        String s = deliveryModel.getSelected_display_date();
        if (!TextUtils.isEmpty(s)) {
            deliveryDate.setText(s);
        }

        //set onclick actions
        deliveryDate.setOnClickListener(new DatePickerClickListener2(this, s, deliveryModel, deliveryDate, model, progressBar, deliveryTime));
        //set time
        s = deliveryModel.getSelected_time();
        if (!TextUtils.isEmpty(s)) {
            deliveryTime.setText(s);
        }
        ArrayList timeSlots = deliveryModel.getTimeListArrayList();

        if (null != timeSlots && timeSlots.size() > 0) {
            deliveryTime.setEnabled(true);
        } else {
            deliveryTime.setEnabled(false);
        }
        // The time listener gets the slot list, the model and the time wrapper, so the picked slot
        // can be written back through the model.
        deliveryTime.setOnClickListener(new TimeSlotPickerClickListener(this, deliveryModel, timeSlots, deliveryTime, model, deliveryTimeWrap));
        return view;
    }

    //populates layout containing recommended products(upsell, crosssell boughttogether) and calls to populate them into a horizontally scrolling list
    public void showRelatedProducts() {
        relatedContainer.removeAllViews();
        //get product ids available in cart
        String ids = "";
        if (cartItems != null && cartItems.size() > 0) {
            for (int i = 0; i < cartItems.size(); i++) {
                if (!TextUtils.isEmpty(ids)) {
                    ids += ",";
                }
                ids += cartItems.get(i).getProduct().getProduct_id();
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            try {
                for (int i = 0; i < relatedIntegrations.size(); i++) {
                    IntegrationsModel model = relatedIntegrations.get(i);
                    String type = model.getType();
                    View view = null;
                    switch (type) {
                        case "Related":
                        case "Upsell":
                        case "CrossSell":
                        case "BoughtTogether":
                            //scrolling products like: upsell, crosssell, or bought toghether
                            view = inflater.inflate(R.layout.cart_related_container, null);
                            //layout containing title and recyclerview
                            TextView titleView = view.findViewById(R.id.related_title);
                            titleView.setText(model.getLabel());
                            Bundle bundle = new Bundle();
                            // The bundle carries the integration type, the joined ids, the cart as
                            // source screen and the model itself, so the reply can be matched to
                            // its section.
                            bundle.putString("TAG", "LIMESPOT");
                            bundle.putString(getString(R.string.type), model.getType());
                            bundle.putString("ID", ids);
                            bundle.putString(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_analytics_cart));
                            bundle.putSerializable(getResources().getString(R.string.integrations), model);
                            // The section view is stored in the model, so handleIntegrationResult
                            // can read it back from the model returned under the integrations key
                            // and fill or remove that section.
                            model.setDetailsObject(view);
                            sendRequest4(59, bundle);
                            break;
                        // A hook adds no view to the container; view stays null.
                        case "hooks":
                            //builds customer and cart json and posts it to the hook url on load
                            try {
                                ShopBridge shopBridge = ShopBridge.getInstance();
                                JSONObject inputObject = shopBridge.buildCustomerJson(activity.getApplicationContext(), (AddressModel) null);
                                try {
                                    inputObject.put("screen", "cart");
                                    inputObject.put("event", model.getEvent());
                                    JSONObject cartObject = shopBridge.buildCartJson(activity.getApplicationContext(), cartItems, integrations);
                                    inputObject.put("cart", cartObject);
                                } catch (Exception e) {
                                }
                                // The post is only sent when the event is "onload", ignoring case,
                                // and the model id is exactly "POST"; the model value is used as
                                // the upload target.
                                if (!TextUtils.isEmpty(model.getEvent()) && model.getEvent().equalsIgnoreCase("onload") && model.getId().equals("POST")) {
                                    ProductUploadRequest productUploadRequest = new ProductUploadRequest(model.getValue(), inputObject);
                                    productUploadRequest.uploadProduct()
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                                            .subscribe(new CheckoutBehaviourObserver(this));
                                }
                            } catch (Exception e) {
                            }

                    }
                    if (view != null) {
                        view.setTag(model);
                        relatedContainer.addView(view);

                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }


    /**
     * Drops the request silently while the fragment has no activity; the host must be a
     * BaseActivity or the cast throws.
     */
    public void sendRequest4(int what, Bundle bundle) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendMessageTo(what, bundle, this.messenger);
        }
    }

    /**
     * Dialog for changing one cart line's quantity, bound to the fragment's cartItems by position;
     * the position must still index the same item when the dialog is built.
     */
    public class QuantityDialog extends Dialog {
        int position = 0;
        EditText quantityInput = null;
        Variant selectedVariant = null;
        CartFragment owner;

        public QuantityDialog(CartFragment mCartFragment, int position) {
            super(CartFragment.this.getActivity());
            owner = mCartFragment;
            this.position = position;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Feature id 1 is Window.FEATURE_NO_TITLE, and it must be requested before
            // setContentView.
            requestWindowFeature(1);
            setContentView(R.layout.dialog_cart_quantity);
            bindProductDetails();
        }

        /**
         * Shows the product title, the selected variant's options and the current quantity. The
         * variant whose id matches the cart line's variant id, ignoring case, is chosen; the first
         * variant is the fallback, and with several matches the last one wins. Options whose name
         * contains the default title are left out, the rest are joined with " / ", for example
         * "Red" and "M" give "Red / M". Any exception is reported rather than thrown.
         */
        private void bindProductDetails() {
            try {
                ShoppingCartItem shoppingCartItem = cartItems.get(this.position);
                ProductModel productModel = shoppingCartItem.getProduct();
                TextView productName = this.findViewById(R.id.dialog_product_name);

                if (!TextUtils.isEmpty(productModel.getTitle())) {
                    productName.setText(Html.fromHtml(productModel.getTitle()));
                } else {
                    productName.setText("");
                }

                if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {
                    selectedVariant = productModel.getVariantList().get(0);
                    ArrayList<Variant> variantList = productModel.getVariantList();
                    for (int i = 0; i < variantList.size(); i++) {
                        if (!TextUtils.isEmpty(variantList.get(i).getVariants_Id()) && !TextUtils.isEmpty(shoppingCartItem.getVariant_id())) {
                            String variant_id = variantList.get(i).getVariants_Id();
                            if (shoppingCartItem.getVariant_id().equalsIgnoreCase(variant_id)) {
                                selectedVariant = variantList.get(i);
                            }
                        }
                    }
                }
                if (productModel.getOptionList() != null && selectedVariant != null) {
                    TextView optionsHeader = this.findViewById(R.id.h_label_options);
                    TextView optionsDivider = this.findViewById(R.id.bottom_divider);
                    TextView optionInfo = this.findViewById(R.id.options_label);
                    String optionString = "";
                    ArrayList<ProductOptions> productOptionsList = selectedVariant.getOptionList();
                    for (int i = 0; i < productOptionsList.size(); i++) {
                        if (productOptionsList.get(i).getName() != null && !TextUtils.isEmpty(productOptionsList.get(i).getName())) {
                            String str = productOptionsList.get(i).getName();
                            String defaultTitle = getResources().getString(R.string.default_title_value);
                            if (!str.contains(defaultTitle)) {
                                // Concatenating the Spanned result keeps only its plain text, so
                                // HTML tags in option names are stripped.
                                optionString += Html.fromHtml(str);
                                if (i < productOptionsList.size() - 1) {
                                    optionString += " / ";
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(optionString)) {
                        optionsHeader.setVisibility(View.VISIBLE);
                        optionsHeader.setText(optionString);
                    } else {
                        optionsHeader.setVisibility(View.GONE);
                    }
                } else {
                    this.findViewById(R.id.layout_option).setVisibility(View.GONE);
                }

                this.quantityInput = this.findViewById(R.id.et_quantity);
                this.quantityInput.setText(String.valueOf(((ShoppingCartItem) cartItems.get(this.position)).getQuantity()));
                // Places the cursor after the current quantity so typing appends to it.
                this.quantityInput.setSelection(this.quantityInput.getText().length());
                Button yes = this.findViewById(R.id.btn_yes);
                // The confirm listener gets this dialog, so it can read quantityInput and
                // position.
                yes.setOnClickListener(new QuantityConfirmClickListener(this));
                Button no = this.findViewById(R.id.btn_negative);
                no.setOnClickListener(new DismissClickListener4(this));
            } catch (Exception e) {
                (new ErrorReportTask(CartFragment.this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", QuantityDialog.class.getSimpleName())).execute(new String[0]);
            }

        }
    }

    /**
     * Stores the full text in the view's tag on the first call only, so later calls keep the
     * original text. The "view more" span is added by ReadMoreLayoutListener after layout, when
     * the line count is known.
     */
    public void setupViewMore(final TextView tv, final int maxLine, final String expandText, final String desc, final int viewAllNoOfLines) {
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }

        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ReadMoreLayoutListener(this, maxLine, tv, expandText, desc, viewAllNoOfLines));
    }

    //lists cart items followed by the order details header and the checkout fields footer
    class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final CartFragment fragment = CartFragment.this;
        com.squareup.picasso.Picasso imageLoader;
        private final int extraViewType = 2;

        CartAdapter() {
            // Picasso is bound to the fragment's context, so the fragment must be attached when an
            // adapter is created.
            imageLoader = com.squareup.picasso.Picasso.with(CartFragment.this.getContext());
        }

        public CartAdapter(boolean isFromPlaceOrder) {
            imageLoader = com.squareup.picasso.Picasso.with(CartFragment.this.getContext());
            // This constructor also writes the fragment's isFromPlaceOrder flag.
            CartFragment.this.isFromPlaceOrder = isFromPlaceOrder;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when an item is removed.
            return position;
        }


        @Override
        public int getItemCount() {
            int cartSize = cartItems != null ? cartItems.size() : 0;
            // An empty or missing cart gives 0 rows, with no header or footer.
            cartSize = cartSize > 0 ? cartSize + 2 : cartSize;
            return cartSize;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 3 is the last row, 2 the one before it and 1 the rest; when cartItems is null
            // the count is 0 and every position gets type 1.
            int itemCount = cartItems != null ? cartItems.size() + 2 : 0;
            if (position == itemCount - 1) {
                return 3;
            } else if (position == itemCount - 2) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
            final int viewType = genericHolder.getItemViewType();
            switch (viewType) {
                case 2:
                    //header
                    displayOrderDetails();
                    break;
                case 3:
                    //footer
                    break;
                case 1:
                    //standard cart item
                    try {
                        ItemViewHolder viewHolder = (ItemViewHolder) genericHolder;
                        // Item rows come first, so the row position is also the index into
                        // cartItems.
                        ShoppingCartItem shoppingCartItem = cartItems.get(position);
                        String itemVariantId = shoppingCartItem.getVariant_id();
                        ProductModel productModel = shoppingCartItem.getProduct();
                        Variant selectedVariant = null;
                        ArrayList<ImageInfo> productImagesList = productModel.getImageInfoList();
                        // The image is chosen in two steps: the first image of the matching
                        // variant gives an image id, which is then looked up in the product's
                        // image list. With no matching variant image the product's first image is
                        // used; if the variant's image id is not found in the product list,
                        // imageInfo stays null and the placeholder is shown.
                        if (productImagesList != null && productModel.getImageInfoList().size() > 0) {
                            String imageId = "";
                            if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {
                                ArrayList<Variant> variantList = productModel.getVariantList();
                                for (int i = 0; i < variantList.size(); i++) {
                                    if (!TextUtils.isEmpty(variantList.get(i).getVariants_Id()) && !TextUtils.isEmpty(itemVariantId)) {
                                        String variant_id = variantList.get(i).getVariants_Id();
                                        if (itemVariantId.equalsIgnoreCase(variant_id)) {
                                            if (variantList.get(i).getImageInfoArrayList() != null && variantList.get(i).getImageInfoArrayList().size() > 0) {
                                                ArrayList<ImageInfo> imageInfos = variantList.get(i).getImageInfoArrayList();
                                                if (imageInfos.size() > 0) {
                                                    ImageInfo imageInfo = imageInfos.get(0);
                                                    imageId = imageInfo.getImageId();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            ImageInfo imageInfo = null;
                            if (!TextUtils.isEmpty(imageId)) {
                                ArrayList<ImageInfo> imagesList = productModel.getImageInfoList();
                                for (int in = 0; in < imagesList.size(); in++) {
                                    String id = imagesList.get(in).getImageId();
                                    if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(imageId)) {
                                        imageInfo = productModel.getImageInfoList().get(in);
                                        break;
                                    }
                                }
                            } else {
                                imageInfo = productModel.getImageInfoList().get(0);
                            }
                            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                                try {
                                    //set product image
                                    com.squareup.picasso.RequestCreator request;
                                    String imageUrl = imageInfo.getSrc();
                                    // Width and the resize width use the same product_image_normal
                                    // dimension; height uses product_image_height.
                                    int imageSize = (int) getResources().getDimension(R.dimen.product_image_normal);
                                    int widthResId = (int) getResources().getDimension(R.dimen.product_image_normal);
                                    int heightResId = (int) getResources().getDimension(R.dimen.product_image_height);
                                    request = imageLoader.load(imageUrl);
                                    request.resize(imageSize, (int) getResources().getDimension(R.dimen.product_image_height));
                                    request.transform(new ru.truba.touchgallery.ResizeTransformation(activity, widthResId, heightResId));
                                    request.centerCrop();

                                    // The callback gets the row's spinner, the URL and the sizes,
                                    // so it can end the loading state when the image loads or
                                    // fails.
                                    request.into(viewHolder.productImage, new CartImageLoadCallback(this, viewHolder.imageProgress, imageUrl, widthResId, heightResId, viewHolder));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    (new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", this.getClass().getSimpleName())).execute(new String[0]);

                                }
                            } else {
                                viewHolder.imageProgress.setVisibility(View.GONE);
                                viewHolder.productImage.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
                                viewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                            }
                        } else {
                            viewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                            viewHolder.productImage.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
                            viewHolder.imageProgress.setVisibility(View.GONE);
                        }

                        //populate product attributes
                        //get corresponding variant
                        if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {
                            ArrayList<Variant> variantList = productModel.getVariantList();
                            for (int i = 0; i < variantList.size(); i++) {
                                if (!TextUtils.isEmpty(variantList.get(i).getVariants_Id()) && !TextUtils.isEmpty(itemVariantId)) {
                                    String variant_id = variantList.get(i).getVariants_Id();
                                    if (itemVariantId.equalsIgnoreCase(variant_id)) {
                                        selectedVariant = variantList.get(i);
                                    }
                                }
                            }
                        }
                        //product title
                        if (!TextUtils.isEmpty(productModel.getTitle())) {
                            viewHolder.productNameText.setText(Html.fromHtml(productModel.getTitle()));
                        } else {
                            viewHolder.productNameText.setText("");
                        }
                        analytics.setProductTitle(productModel, viewHolder.productNameText);
                        //get flag which indicates out of stock or not
                        boolean isOutOfStock;
                        // A row counts as in stock only when its variant was found,
                        // isQuantityCheck is false and no validation has failed; binding such a
                        // row also sets isFromPlaceOrder back to false.
                        if (selectedVariant != null && !selectedVariant.isQuantityCheck() && !validationFailed) {
                            isFromPlaceOrder = false;
                            isOutOfStock = false;
                        } else {
                            isOutOfStock = true;
                        }

                        // Lines not available for sale, or whose variant id matched nothing, show
                        // "sold out", a struck-through quantity and disabled quantity controls;
                        // this branch is checked before the out-of-stock one.
                        if (!shoppingCartItem.isAvailableForSale() || selectedVariant == null) {
                            viewHolder.quantityText.setText(String.format(getString(R.string.quantity_format), String.valueOf(shoppingCartItem.getQuantity())));
                            viewHolder.quantityText.setPaintFlags(viewHolder.comparePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            viewHolder.outOfStockText.setVisibility(View.VISIBLE);
                            viewHolder.outOfStockText.setText(R.string.sold_out);
                            viewHolder.editQuantityIcon.setEnabled(false);
                            viewHolder.editQuantityIcon.setClickable(false);
                            viewHolder.editQuantityLabel.setEnabled(false);
                            viewHolder.editQuantityLabel.setClickable(false);
                            viewHolder.outOfStockText.setTextColor(getResources().getColor(R.color.product_discount_color));
                        } else {
                            //out of stock, disable quantity controls and show out of stock
                            if (isOutOfStock) {
                                viewHolder.quantityText.setText(String.format(getString(R.string.quantity_format), String.valueOf(shoppingCartItem.getQuantity())));
                                viewHolder.quantityText.setPaintFlags(viewHolder.comparePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                viewHolder.outOfStockText.setVisibility(View.VISIBLE);
                                viewHolder.outOfStockText.setText(R.string.outOfStock);
                                viewHolder.editQuantityIcon.setEnabled(false);
                                viewHolder.editQuantityIcon.setClickable(false);
                                viewHolder.editQuantityLabel.setEnabled(false);
                                viewHolder.editQuantityLabel.setClickable(false);
                                // The out-of-stock state is also written back to the cart item
                                // model.
                                shoppingCartItem.setIsOutOfStock(true);
                                viewHolder.outOfStockText.setTextColor(getResources().getColor(R.color.product_discount_color));
                            } else {
                                viewHolder.quantityText.setText(String.format(getString(R.string.quantity_format), String.valueOf(shoppingCartItem.getQuantity())));
                                viewHolder.outOfStockText.setVisibility(View.GONE);
                                viewHolder.editQuantityIcon.setEnabled(true);
                                viewHolder.editQuantityIcon.setClickable(true);
                                viewHolder.editQuantityLabel.setEnabled(true);
                                viewHolder.editQuantityLabel.setClickable(true);
                                viewHolder.quantityText.setPaintFlags(viewHolder.quantityText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        }


                        // Options prefer the translated name and skip any whose name contains the
                        // default title; the joined string is shown as HTML.
                        if (selectedVariant != null) {
                            ArrayList<ProductOptions> productOptionsList = selectedVariant.getOptionList();
                            String optionString = "";
                            for (int op = 0; op < productOptionsList.size(); op++) {
                                String str = productOptionsList.get(op).getName();
                                String defaultTitle = getResources().getString(R.string.default_title_value);
                                if (!str.contains(defaultTitle)) {
                                    if (!TextUtils.isEmpty(productOptionsList.get(op).getTranslated_name())) {
                                        str = productOptionsList.get(op).getTranslated_name();
                                    }
                                    optionString += str;
                                    if (op < productOptionsList.size() - 1) {
                                        optionString += " / ";
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(optionString)) {
                                viewHolder.attributesText.setVisibility(View.VISIBLE);
                                viewHolder.attributesText.setText(Html.fromHtml(optionString));
                            } else {
                                viewHolder.attributesText.setVisibility(View.GONE);
                            }
                            //set prices
                            float cartItemPrice = 0, cartItemDiscount = 0;
                            // The compare-at price shows only when it is above 0, and the discount
                            // only when the compare-at price is non-zero and total_discount is
                            // above 0; with no discount both are hidden. Example: original 20,
                            // price 15 and discount 5 show 20 struck through, 15 and a save label;
                            // original 20 with discount 0 shows only 15.
                            float itemCompareAtPrice = selectedVariant.getOriginal_price();
                            cartItemPrice = selectedVariant.getPrice();
                            if (itemCompareAtPrice > 0) {
                                viewHolder.comparePriceText.setVisibility(View.VISIBLE);
                                viewHolder.comparePriceText.setText(analytics.formatPrice(String.valueOf(itemCompareAtPrice)));
                            } else {
                                viewHolder.comparePriceText.setVisibility(View.GONE);
                            }
                            viewHolder.priceText.setText(analytics.formatPrice(String.valueOf(cartItemPrice)));
                            //check for discount
                            cartItemDiscount = itemCompareAtPrice != 0 ? selectedVariant.getTotal_discount() : 0;
                            if (cartItemDiscount > 0) {
                                String quantity = analytics.formatDiscount(String.valueOf(cartItemDiscount));
                                viewHolder.discountText.setVisibility(View.VISIBLE);
                                viewHolder.discountText.setText(String.format(getString(R.string.save_price), quantity));
                            } else {
                                viewHolder.comparePriceText.setVisibility(View.GONE);
                                viewHolder.discountText.setVisibility(View.GONE);
                            }
                            viewHolder.comparePriceText.setPaintFlags(viewHolder.comparePriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            //shipping
                            if (selectedVariant.isShippingRequires()) {
                                viewHolder.shippingLayout.setVisibility(View.VISIBLE);
                                if (selectedVariant.getShippingCharges() > 0) {
                                    viewHolder.shippingAmountText.setText(analytics.formatPrice(String.valueOf(selectedVariant.getShippingCharges())));
                                } else {
                                    viewHolder.shippingAmountText.setText(getResources().getString(R.string.shipping_applicable));
                                }
                            } else {
                                viewHolder.shippingLayout.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.shippingLayout.setVisibility(View.GONE);
                        }
                        //delete buttons
                        viewHolder.deleteIcon.setTag(position);
                        viewHolder.deleteLabel.setTag(position);
                        viewHolder.deleteIcon.setOnClickListener(new ItemClickListener(this, position, viewHolder));
                        viewHolder.deleteLabel.setOnClickListener(new RowClickListener(this, position, viewHolder));
                        //edit quantity
                        viewHolder.editQuantityIcon.setTag(Integer.valueOf(position));
                        viewHolder.editQuantityLabel.setTag(Integer.valueOf(position));
                        viewHolder.editQuantityIcon.setOnClickListener(quantityClickListener);
                        viewHolder.editQuantityLabel.setOnClickListener(quantityClickListener);

                        viewHolder.itemLayout.setOnClickListener(new CartItemClickListener(this, productModel, shoppingCartItem));


                    } catch (Exception exception) {
                        (new ErrorReportTask(getActivity(), exception, "YOUR_APP_ID", "YOUR_APP_SECRET", CartAdapter.class.getSimpleName())).execute(new String[0]);
                    }
                    break;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View mainView = null;
            int imageHeight = -1;
            int imageWidth = -1;
            switch (viewType) {
                case 1:
                    if (imageConfig != null) {
                        switch (imageConfig.getImage_view_type()) {
                            case "square":
                                imageHeight = imageWidth = (int) activity.getResources().getDimension(R.dimen.product_image_normal);
                                break;
                            case "vertical":
                                imageWidth = (int) activity.getResources().getDimension(R.dimen.product_image_normal);
                                imageHeight = (int) ((double) imageWidth * 1.5);
                                break;

                        }
                    }
                    mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_layout, null);
                    viewHolder = new ItemViewHolder(mainView, imageWidth, imageHeight);
                    break;
                case 2:
                    // The one header view built in onCreateView is reused, so a second header row
                    // could not be attached at the same time.
                    mainView = orderDetailsView;
                    viewHolder = new HeaderViewHolder(mainView);
                    break;
                case 3:
                    mainView = footerView;
                    viewHolder = new FooterViewHolder(mainView);
                    break;
            }

            return viewHolder;
        }

        /**
         * Only the flag is taken from the arguments; the rows are redrawn from the fragment's
         * cartItems.
         */
        public void updateItems(ArrayList<ShoppingCartItem> items, boolean isFromPlaceOrder) {
            CartFragment.this.isFromPlaceOrder = isFromPlaceOrder;
            notifyDataSetChanged();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            RelativeLayout shippingLayout;
            ImageView productImage;
            TextView productNameText;
            ProgressBar imageProgress;
            TextView shippingAmountText;
            TextView attributesText;
            TextView quantityBarLabel;
            TextView quantityEditText;
            TextView quantityText;
            TextView priceText;
            TextView comparePriceText;
            TextView discountText;
            ImageView deleteIcon;
            TextView deleteLabel;
            ImageView editQuantityIcon;
            TextView editQuantityLabel;
            TextView outOfStockText;

            /**
             * A width of -1 keeps the layout's image size and gives the image a white background
             * instead.
             */
            public ItemViewHolder(View mCartItemLayout, int width, int height) {
                super(mCartItemLayout);
                this.itemLayout = mCartItemLayout.findViewById(R.id.cart_item_layout);
                this.shippingLayout = mCartItemLayout.findViewById(R.id.item_shipping_info);
                this.productImage = mCartItemLayout.findViewById(R.id.card_item_image);
                this.productNameText = mCartItemLayout.findViewById(R.id.product_name);
                this.imageProgress = mCartItemLayout.findViewById(R.id.card_item_progress_bar);
                this.shippingAmountText = mCartItemLayout.findViewById(R.id.cart_shipping_amount);
                this.attributesText = mCartItemLayout.findViewById(R.id.item_attributes_bar_label);
                this.quantityBarLabel = mCartItemLayout.findViewById(R.id.cart_item_quantity_bar_label);
                this.quantityEditText = mCartItemLayout.findViewById(R.id.cart_item_quantity_edit);
                this.quantityText = mCartItemLayout.findViewById(R.id.cart_item_quantity);
                this.priceText = mCartItemLayout.findViewById(R.id.cart_item_price);
                this.comparePriceText = mCartItemLayout.findViewById(R.id.cart_item_compare_price);
                this.discountText = mCartItemLayout.findViewById(R.id.cart_item_discount_view);
                this.deleteIcon = mCartItemLayout.findViewById(R.id.cart_item_continue_shopping);
                // Both the delete and the edit-quantity icons are tinted with img_remove_color.
                this.deleteIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
                this.deleteLabel = mCartItemLayout.findViewById(R.id.cart_item_continue_shopping_wrap);
                this.editQuantityIcon = mCartItemLayout.findViewById(R.id.cart_item_delete_left);
                this.editQuantityIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
                this.editQuantityLabel = mCartItemLayout.findViewById(R.id.cart_item_delete_wrap_right);
                this.outOfStockText = mCartItemLayout.findViewById(R.id.outOfStockView);
                if (width != -1) {
                    this.productImage.getLayoutParams().width = width;
                    this.productImage.getLayoutParams().height = height;
                } else {
                    this.productImage.setBackgroundColor(Color.WHITE);
                }
            }
        }


        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View mView) {
                super(mView);
            }
        }

        /**
         * Points the fragment's orderSummaryRow and orderDetailsContainer at the header view and
         * reattaches the shipping listener.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View mHeaderView) {
                super(mHeaderView);
                orderSummaryRow = mHeaderView.findViewById(R.id.order_summary_row);
                orderSummaryRow.setOnClickListener(shippingClickListener);
                orderDetailsContainer = mHeaderView.findViewById(R.id.order_details_container);
            }
        }

    }

    /**
     * Replaces the static bundle with the layout manager's current scroll state.
     */
    private void saveRecyclerState() {
        recyclerState = new Bundle();
        Parcelable listState = (cartList.getLayoutManager()).onSaveInstanceState();
        recyclerState.putParcelable(recyclerStateKey, listState);

    }

    /**
     * Creates savedState if needed and stores isFromPlaceOrder and the current cart list, which
     * must be Serializable.
     */
    private void saveState() {
        if (savedState == null) {
            savedState = new Bundle();
        }
        savedState.putBoolean("isFromPlaceOrder", this.isFromPlaceOrder);
        savedState.putSerializable("Synclist", this.cartItems);
    }

    private void ensureSavedState() {
        try {
            if (savedState == null) {
                savedState = new Bundle();
            }
        } catch (Exception e) {
            (new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }

    }

    //builds the item details of the cart and tracks cart analytics
    private void buildCartIdentifier() {
        String cartIdentifier = "";
        int count = 0;
        for (int j = 0; j < cartItems.size(); j++) {
            ShoppingCartItem cartItem = cartItems.get(j);
            String productId = cartItem.getProduct().getProduct_id();
            Variant variant = utility.getVariantByVariantId(cartItem.getVariant_id(), cartItem.getProduct().getVariantList());
            float sprice = variant.getPrice() <= 0 ? variant.getOriginal_price() : variant.getPrice();
            String price = analytics.formatPrice("" + sprice);
            int quantity = cartItem.getQuantity();
            count = count + quantity;
            if (j == 0) {
                cartIdentifier = "pId_" + productId + "_p_" + price + "_q_" + quantity;
            } else {
                cartIdentifier += "_pId_" + productId + "_p_" + price + "_q_" + quantity;
            }
        }

        if (!TextUtils.isEmpty(cartIdentifier)) {
            String fullIdentifier = cartIdentifier + "_oId_0";
        }
        trackCartAnalytics(Math.round(totalAmount), count, cartItems.size());
    }

    /**
     * Sends a screen-view event for the cart feature with the platform value; any failure is
     * reported with the client's app id.
     */
    private void trackScreenView() {
        try {
            JSONObject jsonObject = new JSONObject();
            String featureName = getString(R.string.tag_analytics_cart);
            jsonObject.put(getString(R.string.tag_analytics_feature_name), featureName);
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> keySet = new HashMap<>();
            keySet.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            analytics.trackAnalytics(keySet, jsonObject);
        } catch (Exception e) {
            (new ErrorReportTask(getActivity(), e, AppConfig.clientInfo.getApp_id(), "", CartFragment.class.getSimpleName())).execute(new String[0]);
        }
    }

    //shows dialog asking for quantity of a product
    class EditQuantityClickListener implements View.OnClickListener {
        public EditQuantityClickListener() {
        }

        @Override
        public void onClick(View view) {
            Integer position = (Integer) view.getTag();
            if (position != null && position >= 0) {
                new QuantityDialog(CartFragment.this, position).show();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private class CartMessageHandler extends Handler {
        public CartMessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    saveRecyclerState();
                    handleUpdateResult(msg);
                    break;
                case 16:
                    handleCheckoutResult(msg);
                    break;
                case 27:
                    saveRecyclerState();
                    handleOrderDetailsResult(msg);
                    break;
                case 31:
                    handleValidateResult(msg);
                    break;
                case 34:
                    handleCartListResult(msg);
                    break;
                case 35:
                    handleCouponResult(msg);
                    restoreRecyclerState();
                    break;
                case 43:
                    handleCheckoutReady(msg);
                    break;
                case 59:
                    handleIntegrationResult(msg);
                    break;
                case 8:
                    handleLoginCheck(msg);
                    break;
            }

        }
    }

    /**
     * The cart tab is selected again (MainMenuTypeThree): the cart is asked for anew.
     */
    public void loadData() {
        requestCart();
    }

    /**
     * The menu drawer opens or the current tab is refreshed: the cart is asked for anew.
     */
    public void refreshCart() {
        requestCart();
    }

    public void onScreenAttached() {
        trackScreenView();
    }

    /**
     * Does nothing while validationFailed is set, leaving the flagged rows in place, and ignores
     * calls while a list request is still pending. Otherwise it hides the list behind a white
     * overlay, sends code 9 with the list tag and any sync token, and redraws the related-products
     * sections.
     */
    public void requestCart() {
        if (!this.validationFailed) {
            // The menu flag is reset here, so a later open of this screen is not taken as coming
            // from the menu.
            if (MainMenuTypeThree.openedFromMenu) {
                MainMenuTypeThree.openedFromMenu = false;
            }

            if (!this.requestPending) {
                AnalyticsLogger.log("CarPg-", "Cart Request Sent");
                this.requestPending = true;
                this.cartList.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressOverlay.setVisibility(View.VISIBLE);
                this.progressOverlay.setBackgroundColor(Color.WHITE);
                Bundle bundle = new Bundle();
                bundle.putBoolean("send_order_details", true);
                bundle.putString("TAG", getString(R.string.list));
                if (!TextUtils.isEmpty(this.syncToken)) {
                    bundle.putString("sync", this.syncToken);
                }
                this.sendRequest4(9, bundle);
                ArrayList<IntegrationsModel> relatedIntegrations = this.relatedIntegrations;
                if (relatedIntegrations != null && relatedIntegrations.size() > 0) {
                    this.relatedContainer.setVisibility(View.VISIBLE);
                    this.showRelatedProducts();
                }
            } else {
                AnalyticsLogger.log("CarPg-", "Cart Request Ignored");

            }
        }
    }

    private String syncToken;

    /**
     * Sends the validate request (code 31) with any sync token; handleValidateResult decides what
     * happens next.
     */
    final void submitOrder() {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.validate));
        bundle.putBoolean("send_order_details", true);
        if (!TextUtils.isEmpty(syncToken)) {
            bundle.putString("sync", syncToken);
        }
        this.sendRequest4(31, bundle);
    }

    /**
     * Reply 35. Only a reply tagged coupon changes anything: it hides the progress views and, on
     * failure, shows the message as a toast. When the fragment is detached it only hides the
     * progress views.
     */
    private void handleCouponResult(Message msg) {
        try {
            if (isAdded()) {
                Bundle data = msg.getData();
                boolean status = data.getBoolean("REQUEST_STATUS");
                String message = "";
                data.getBoolean("remove_coupon_code");
                if (data.containsKey("TAG")) {
                    String tag = data.getString("TAG");
                    if (tag.equalsIgnoreCase(getString(R.string.coupon))) {
                        progressBar.setVisibility(View.GONE);
                        progressOverlay.setVisibility(View.GONE);
                        if (!status) {
                            message = data.getString(getString(R.string.message));
                            showToast(message);
                        }
                    } else {
                        tag.equalsIgnoreCase(getString(R.string.tag_details));
                    }
                }
            } else {
                progressBar.setVisibility(View.GONE);
                progressOverlay.setVisibility(View.GONE);
            }
            ensureSavedState();
        } catch (Exception e) {
            (new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }

    }

    /**
     * Reply 59. For a related-type reply it hides the section's spinner, fills a horizontal
     * ProductGridAdapter on success, and removes the section on failure. For local_delivery it
     * redraws the checkout fields when the request succeeded or the device is online, otherwise it
     * shows a toast. A reply without a type but with a message is shown as a toast; exceptions are
     * ignored.
     */
    private void handleIntegrationResult(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            if (bundle.containsKey(getString(R.string.type))) {
                String type = bundle.getString(getString(R.string.type));
                switch (type) {
                    case "Related":
                    case "Upsell":
                    case "CrossSell":
                    case "BoughtTogether":
                        // The section view comes back from the model's details object, set in
                        // showRelatedProducts.
                        View view = (View) ((IntegrationsModel) bundle.getSerializable(getString(R.string.integrations))).getDetailsObject();
                        RelativeLayout progressWrap = view.findViewById(R.id.list_progress_wrap);
                        progressWrap.setVisibility(View.GONE);
                        //status ok
                        if (status) {
                            ArrayList integrationProductModels = bundle.getParcelableArrayList(getString(R.string.list));
                            RelativeLayout contentLayout = view.findViewById(R.id.list_content_wrap);
                            contentLayout.setVisibility(View.VISIBLE);
                            RecyclerView listRecyclerView = view.findViewById(R.id.related_list);
                            listRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                            listRecyclerView.setHasFixedSize(true);
                            ProductGridAdapter relatedListAdapter = new ProductGridAdapter(activity.getApplicationContext(), integrationProductModels, type, getString(R.string.tag_analytics_cart));
                            listRecyclerView.setAdapter(relatedListAdapter);
                        } else {
                            relatedContainer.removeView(view);
                        }
                        break;
                    case "local_delivery":
                        //status ok
                        if (status) {
                            showIntegrations();
                        } else if (networkUtils.isConnected()) {
                            showIntegrations();
                        } else {
                            showToast(bundle.getString(getString(R.string.check_internet)));
                        }

                }
            } else if (bundle.containsKey(getString(R.string.message))) {
                showToast(bundle.getString(getString(R.string.message)));
            }
        } catch (Exception e) {
        }

    }

    /**
     * Reply 34, sent from onResume. On success it redraws the items and, when the reply carries
     * the cart_order_details key, asks for the order details with code 27.
     */
    private void handleCartListResult(Message msg) {
        if (isAdded()) {
            try {
                Bundle b = msg.getData();
                boolean success = b.getBoolean("REQUEST_STATUS");
                this.cartList.setVisibility(View.VISIBLE);
                if (success) {
                    showCartItems();
                    if (b.containsKey(getString(R.string.cart_order_details))) {
                        b.getBoolean(getString(R.string.cart_order_details));
                        Bundle mBundle = new Bundle();
                        mBundle.putString("TAG", this.getResources().getString(R.string.list));
                        this.sendRequest4(27, mBundle);
                    }
                }
            } catch (Exception e) {
                (new ErrorReportTask(this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
            }

        }
    }

    /**
     * Reply 31. A valid cart sends the view-type request (code 16) under a transparent overlay; an
     * invalid cart with a message shows the retry popup. A failed request shows the popup too,
     * unless reloadPending is true, in which case requestCart runs instead. A null cartValid would
     * throw and be reported.
     */
    private void handleValidateResult(Message msg) {
        try {
            this.progressBar.setVisibility(View.GONE);
            this.progressOverlay.setVisibility(View.GONE);
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            String message = "";
            if (data.getString("TAG").equalsIgnoreCase(this.getString(R.string.validate))) {
                if (status) {
                    this.validationStatus = data.getString(this.getString(R.string.cartValid));
                    if (this.validationStatus.equalsIgnoreCase("true")) {
                        this.progressOverlay.setVisibility(View.VISIBLE);
                        this.progressOverlay.setBackgroundColor(Color.TRANSPARENT);

                        Bundle bundle2 = new Bundle();
                        bundle2.putString("ID", this.getString(R.string.get_view_type));
                        this.sendRequest4(16, bundle2);
                    } else {
                        if (data.containsKey(this.getString(R.string.message))) {
                            message = data.getString(this.getString(R.string.message));
                            this.showRetryPopup(message);
                        }
                    }
                } else if (!reloadPending) {
                    if (data.containsKey(this.getString(R.string.message))) {
                        message = data.getString(this.getString(R.string.message));
                        this.showRetryPopup(message);
                    }
                } else {
                    requestCart();
                }
            }
        } catch (Exception e) {
            (new ErrorReportTask(this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }

    }

    /**
     * Reply 8. A logged-in user who is online gets a transparent progress overlay; otherwise a
     * toast asks for a connection. A user not logged in is sent to LoginActivity with code 303 and
     * the current total.
     */
    private void handleLoginCheck(Message msg) {
        try {
            Bundle bundle = msg.getData();
            bundle.getBoolean("REQUEST_STATUS");
            if (bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(this.getString(R.string.is_user_loged_in))) {
                if (bundle.getBoolean(this.getString(R.string.is_user_loged_in))) {
                    if (networkUtils.isConnected()) {
                        this.progressBar.setVisibility(View.VISIBLE);
                        this.progressOverlay.setVisibility(View.VISIBLE);
                        this.progressOverlay.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        this.showToast(this.getString(R.string.check_internet));
                    }
                } else {
                    Intent intent = new Intent(this.activity, LoginActivity.class);
                    intent.putExtra("payment_amount", this.totalAmount);
                    intent.putExtra(this.getString(R.string.tag_analytics_macro_source_screen), this.getString(R.string.tag_source_screen_place_order));
                    this.startActivityForResult(intent, 303);
                    this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } catch (Exception e) {
            (new ErrorReportTask(this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }

    }

    /**
     * Reply 16. A failed request shows the retry dialog when online, otherwise a toast. When the
     * view-type flag is true, a required or optional TAG sends a logged-in user to
     * OnePageCheckoutActivity (code 300) and others to LoginActivity (code 201), with guest login
     * allowed only for optional; any other TAG opens GuestLoginActivity (code 203). When the flag
     * is false, the web-view checkout is requested with code 43.
     */
    private void handleCheckoutResult(Message msg) {
        try {
            if (!this.isAdded()) {
                return;
            }

            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            this.progressOverlay.setVisibility(View.GONE);
            String tag;
            if (!status) {
                if (networkUtils.isConnected()) {
                    this.showRetryDialog();
                } else {
                    this.showToast(this.getString(R.string.check_internet));
                }
            } else if (data.getString("ID").equalsIgnoreCase(this.getString(R.string.get_view_type))) {
                if (data.getBoolean(this.getString(R.string.get_view_type))) {
                    if (data.containsKey("TAG")) {
                        tag = data.getString("TAG");
                        if (tag.equalsIgnoreCase(this.getString(R.string.required)) || tag.equalsIgnoreCase(this.getString(R.string.optional))) {
                            if (data.getBoolean(this.getString(R.string.is_user_loged_in))) {
                                Intent intent = new Intent(this.activity, OnePageCheckoutActivity.class);
                                intent.putExtra("payment_amount", this.totalAmount);
                                if (this.hooks.containsKey("setCheckoutBehaviourWithAddress")) {
                                    intent.putExtra("hooks", hooks);
                                }
                                if (integrations != null && integrations.size() > 0) {
                                    intent.putExtra(getString(R.string.integrations), integrations);
                                }
                                this.startActivityForResult(intent, 300);
                                this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            } else {
                                Intent intent = new Intent(this.activity, LoginActivity.class);
                                intent.putExtra("isFromPlaceOrder", true);
                                intent.putExtra("payment_amount", this.totalAmount);
                                intent.putExtra(this.getString(R.string.tag_analytics_macro_source_screen), this.getString(R.string.tag_source_screen_place_order));
                                // Only the optional tag allows guest login; required passes false.
                                if (tag.equalsIgnoreCase(this.getString(R.string.optional))) {
                                    intent.putExtra("is_guest_login", true);
                                } else {
                                    intent.putExtra("is_guest_login", false);
                                }
                                this.startActivityForResult(intent, 201);
                                this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            }
                        } else {
                            Intent intent = new Intent(this.activity, GuestLoginActivity.class);
                            intent.putExtra("isFromPlaceOrder", true);
                            intent.putExtra("payment_amount", this.totalAmount);
                            intent.putExtra("is_guest_login", true);
                            if (integrations != null && integrations.size() > 0) {
                                intent.putExtra(getString(R.string.integrations), integrations);
                            }
                            this.startActivityForResult(intent, 203);
                            this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }
                    }
                } else {
                    //request the webview checkout type
                    try {
                        Bundle bundle = new Bundle();
                        if (integrations != null && integrations.size() > 0) {
                            bundle.putSerializable(getString(R.string.integrations), integrations);
                        }
                        bundle.putSerializable("TAG", getResources().getString(R.string.webview));
                        sendRequest4(43, bundle);
                    } catch (Exception e) {
                        new ErrorReportTask(this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", this.getClass().getSimpleName());
                    }
                }
            }
        } catch (Exception e) {
            (new ErrorReportTask(this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }

    }

    /**
     * Reply 43. On success it starts MainActivityContainer with a checkout feature description,
     * container id "1", order id "0" and an "Other" payment model, with code 301; onActivityResult
     * then opens the web-view checkout when a "url" extra comes back. A failure with a message
     * shows the retry popup.
     */
    private void handleCheckoutReady(Message msg) {
        try {
            if (!this.isAdded()) {
                return;
            }

            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            this.progressOverlay.setVisibility(View.GONE);
            if (status) {
                try {
                    PaymentOptionsModel paymentOptionsModel = new PaymentOptionsModel();
                    paymentOptionsModel.setName("Other");
                    paymentOptionsModel.setId("other");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("feature_name", this.getString(R.string.title_checkout));
                    jsonObject.put("container_id", "1");
                    Intent intent = new Intent(this.getActivity().getApplicationContext(), MainActivityContainer.class);
                    intent.putExtra("feature_details", jsonObject.toString());
                    intent.putExtra("payment_amount", this.totalAmount);
                    intent.putExtra("orderId", "0");
                    intent.putExtra(this.getString(R.string.tag_payment_model), paymentOptionsModel);
                    intent.putExtra(this.getString(R.string.tag_is_from_buy_now), false);
                    this.startActivityForResult(intent, 301);
                    this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } catch (Exception ex) {
                    new ErrorReportTask(this.getActivity(), ex, "YOUR_APP_ID", "YOUR_APP_SECRET", this.getClass().getSimpleName());
                }

            } else if (data.containsKey(this.getString(R.string.message))) {
                String message = data.getString(this.getString(R.string.message));
                this.showRetryPopup(message);
            }
        } catch (Exception e) {
            (new ErrorReportTask(this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }

    }

    /**
     * Reply 27 with the list tag. It replaces orderDetailsItems, draws the amounts or the empty
     * layout, then calls showCartItems, which checks the cart again and redraws the amounts when
     * it has items.
     */
    private void handleOrderDetailsResult(Message mMessage) {

        try {
            if (this.isAdded()) {
                Bundle mBundle = mMessage.getData();
                boolean isSuccess = mBundle.getBoolean("REQUEST_STATUS");
                if (isSuccess && mBundle.getString("TAG").equalsIgnoreCase(getString(R.string.list))) {
                    orderDetailsItems = mBundle.getParcelableArrayList(getResources().getString(R.string.list));
                    try {
                        if (null != orderDetailsItems && orderDetailsItems.size() > 0) {
                            displayOrderDetails();
                        } else {
                            showEmptyCart();
                        }
                        showCartItems();
                    } catch (Exception e) {
                        (new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", this.getClass().getSimpleName())).execute(new String[0]);
                    }
                }

            }
        } catch (Exception e) {
            (new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }
    }

    //tracks the cart screen view
    public void trackScreenView2() {
        trackScreenView();
    }

    /**
     * Runs for a successful list reply: it marks the cart as coming from place order, saves state
     * and rebuilds the adapter so rows are drawn again.
     */
    private void handleCartListBundle(Bundle data) {
        CrashReporter.recordError("CarPg-handleProductOutOfStock");
        try {
            if (data.getBoolean("REQUEST_STATUS") && data.containsKey("TAG") && data.getString("TAG").equalsIgnoreCase(this.getString(R.string.list))) {
                this.isFromPlaceOrder = true;
                this.saveState();
                this.cartAdapter = new CartAdapter(this.isFromPlaceOrder);
                this.cartList.setAdapter(this.cartAdapter);
            }
        } catch (Exception e) {
            (new ErrorReportTask(this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);

        }

    }

    /**
     * Returns true at the first line that is not available for sale, has no matching variant, or
     * has isQuantityCheck set. Example: with three lines where the second is unavailable, it
     * returns true after checking two. An exception is reported and gives false.
     */
    private boolean hasOutOfStockItems() {
        try {
            CrashReporter.recordError("CarPg-checkForOutOfStockItems");
            for (int i = 0; i < cartItems.size(); i++) {
                ShoppingCartItem cartItem = cartItems.get(i);
                Variant variant = utility.getVariantByVariantId(cartItem.getVariant_id(), cartItem.getProduct().getVariantList());
                //check in case quantity adjusted
                if (!cartItem.isAvailableForSale() || variant == null) {
                    return true;
                }

                boolean outOfStock = variant.isQuantityCheck();
                if (this.validationFailed && variant.isQuantityCheck()) {
                    outOfStock = true;
                }
                if (outOfStock) {
                    return true;
                }
            }
        } catch (Exception e) {
            (new ErrorReportTask(this.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }
        return false;
    }

    /**
     * Reply 9, dispatched by TAG. "update" hides the progress views and redraws, showing a success
     * toast when the reply has the update key, or the reply's message on failure. "delete" removes
     * the item at the reply's ID index, redraws, broadcasts cart_update_broadcast locally, calls
     * cartHost.onRefresh, reloads related products and asks for order details (27). "list" clears
     * requestPending, rebuilds through handleCartListBundle except on one platform value, and asks
     * for order details.
     */
    private void handleUpdateResult(Message msg) {
        try {
            if (isAdded()) {
                String message;
                Bundle data = msg.getData();
                boolean status = data.getBoolean("REQUEST_STATUS");
                if (data.containsKey("TAG")) {
                    String tag = data.getString("TAG");
                    if (tag.equalsIgnoreCase(getString(R.string.tag_update))) {
                        progressBar.setVisibility(View.GONE);
                        progressOverlay.setVisibility(View.GONE);
                        if (status) {
                            if (cartItems.size() == 0) {
                                showEmptyCart();
                            } else {
                                showCartItems();
                            }
                            if (data.containsKey(getString(R.string.tag_update))) {
                                message = getResources().getString(R.string.product_update_to_cart);
                                showToast(message);
                            }
                        } else if (data.containsKey(getString(R.string.tag_update))) {
                            message = data.getString(getString(R.string.tag_update));
                            showToast(message);
                        }

                    } else if (tag.equalsIgnoreCase(getString(R.string.delete))) {
                        if (status) {
                            if (data.containsKey("ID")) {
                                int position = data.getInt("ID");
                                // The reply's ID is taken as the repository index to remove before
                                // redrawing.
                                cartRepository.removeItem(position);
                            }
                            if (cartItems.size() == 0) {
                                showEmptyCart();
                            } else {
                                showCartItems();
                            }
                            //inform all listeners of cart change to update total amount and items number
                            Intent intent = new Intent("cart_update_broadcast");
                            // The local broadcast lets other screens listening for
                            // cart_update_broadcast refresh their counts and totals.
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            cartHost.onRefresh();
                        } else if (data.containsKey(getString(R.string.delete))) {
                            message = data.getString(getString(R.string.delete));
                            showToast(message);
                        }

                        if (relatedIntegrations != null && relatedIntegrations.size() > 0) {
                            relatedContainer.setVisibility(View.VISIBLE);
                            showRelatedProducts();
                        }
                        progressBar.setVisibility(View.GONE);
                        progressOverlay.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", getResources().getString(R.string.list));
                        sendRequest4(27, bundle);
                    } else if (tag.equalsIgnoreCase(getString(R.string.list))) {
                        // Clearing the flag here lets the next requestCart send a new list
                        // request.
                        requestPending = false;
                        if (!AppConfig.clientInfo.getPlatform().equalsIgnoreCase("zepo")) {
                            handleCartListBundle(data);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", getResources().getString(R.string.list));
                        sendRequest4(27, bundle);
                        progressBar.setVisibility(View.GONE);
                        progressOverlay.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressOverlay.setVisibility(View.GONE);
                }
            } else {
                requestPending = false;
                progressBar.setVisibility(View.GONE);
                progressOverlay.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            (new ErrorReportTask(getActivity(), exception, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }
    }


    /**
     * Offline shows the no-internet retry popup; a cart with any unavailable or out-of-stock line
     * shows the validation-failed popup. With integrations present, a missing required field
     * scrolls to position cartItems.size() + 1, the footer (4 for three items), and stops.
     * Otherwise it sends cart analytics, shows a transparent overlay and submits the order.
     */
    class PlaceOrderClickListener implements View.OnClickListener {
        PlaceOrderClickListener() {
        }

        @Override
        public void onClick(View v) {
            boolean canProceed;
            CrashReporter.recordError("CarPg-PlaceOrderClickListener-onClick");
            if (networkUtils.isConnected()) {
                //connected, check for out of stock items
                boolean flag = hasOutOfStockItems();
                if (!flag) {
                    canProceed = true;
                    if (integrations != null && integrations.size() > 0) {
                        canProceed = checkRequiredIntegrations();
                        if (!canProceed) {
                            cartList.scrollToPosition(cartItems.size() + 1);
                        }
                    }
                    if (!canProceed) {
                        return;
                    }
                    buildCartIdentifier();
                    progressBar.setVisibility(View.VISIBLE);
                    progressOverlay.setVisibility(View.VISIBLE);
                    progressOverlay.setBackgroundColor(Color.TRANSPARENT);
                    submitOrder();

                } else {
                    showValidationFailedPopup(getString(R.string.cart_fail_validation_message));
                }

            } else {
                showRetryPopup(getString(R.string.internet_unavailble));

            }

        }
    }

    /**
     * Non-cancelable popup with a retry button; the second button is "cancel" unless the message
     * equals the internet_unavailble string, in which case it is "OK".
     */
    private void showRetryPopup(String message) {
        try {
            CrashReporter.recordError("CarPg-showValidationFailedPopup");
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(this.getString(R.string.alert_info));
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(this.getString(R.string.btn_retry), new RetryClickListenerPlaceholder(this));
            if (!message.equalsIgnoreCase(this.getString(R.string.internet_unavailble))) {
                builder.setNegativeButton(this.getString(R.string.cancel_btn), new ActionDialogClickListener(this));
            } else {
                builder.setNegativeButton(this.getString(R.string.Ok), new DismissClickListener(this));
            }

            builder.create().show();
        } catch (Exception e) {
            (new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }

    }


    /**
     * Non-cancelable popup with a single OK button.
     */
    private void showValidationFailedPopup(String message) {
        try {
            CrashReporter.recordError("CarPg-showValidationFailedPopup");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.alert_info));
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.Ok), new DismissDialogListener2(this));
            builder.create().show();
        } catch (Exception e) {
            (new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }
    }

    /**
     * Non-cancelable dialog shown when the view-type request fails while online, offering try
     * again or close.
     */
    private void showRetryDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.getActivity());
        builder.setMessage(this.getResources().getString(R.string.customer_account_detail_fail)).setPositiveButton(this.getString(R.string.tryagain), new RetryDialogClickListener(this)).setNegativeButton(this.getString(R.string.btn_close), new DismissDialogListener(this));
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Puts a ViewMoreSpan over the first occurrence of expandText; for example, with expandText
     * found at index 20 and 4 characters long, the span covers 20 to 24. Text without expandText
     * comes back as an unchanged copy.
     */
    final SpannableStringBuilder buildClickableSpan(Spanned tvt, TextView tv, int maxLine, String expandText, String viewMore, int viewAllNoOfLines) {
        String text = tvt.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(tvt);
        if (text.contains(expandText)) {
            ssb.setSpan(new ViewMoreSpan(this, tv, maxLine, viewMore, viewAllNoOfLines), text.indexOf(expandText), text.indexOf(expandText) + expandText.length(), 0);
        }
        return ssb;
    }

    /**
     * Hides the footer, list, order details and bottom bar and shows the empty-cart layout with a
     * shop-now button. Any later redraw through updateTotals reverses these visibilities.
     */
    void showEmptyCart() {
        mainView.findViewById(R.id.cartFooter).setVisibility(View.GONE);
        if (cartList != null) {
            cartList = (RecyclerView) mainView.findViewById(R.id.cartRecyclerView);
        }
        cartList.setVisibility(View.GONE);
        orderDetailsView.findViewById(R.id.order_details_folder).setVisibility(View.GONE);
        mainView.findViewById(R.id.cart_bottom_layout).setVisibility(View.GONE);
        mainView.findViewById(R.id.empty_cart_layout).setVisibility(View.VISIBLE);
        ImageView emptyCart = mainView.findViewById(R.id.empty_cart_logo);
        Button actionBtn = mainView.findViewById(R.id.add_products_btn);
        actionBtn.getLayoutParams().width = (int) getResources().getDimension(R.dimen.home_page_item_height);
        actionBtn.setText(getString(R.string.shopping));
        TextView emptyCartHeading = mainView.findViewById(R.id.empty_cart_txt);
        emptyCart.setImageResource(R.drawable.icon_empty_cart);
        emptyCartHeading.setText(getString(R.string.looks_like_empty_cart));
        actionBtn.setOnClickListener(new ShopNowClickListener(this));
    }

    /**
     * Static forwarder to the private deleteConfirm; it takes the fragment as an explicit
     * argument.
     */
    static void access$11000(CartFragment fragment, int position, TextView outOfStockView) {
        fragment.deleteConfirm(position, outOfStockView);
    }

    /**
     * Asks for confirmation before deleting; the delete listener receives the position and the
     * row's out-of-stock label for deleteItem.
     */
    private void deleteConfirm(final int position, final TextView outOfStockView) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.getActivity());
        builder.setMessage(R.string.delete_product_confirm).setPositiveButton(this.getString(R.string.delete_btn), new DialogSelectClickListener(this, position, outOfStockView)).setNegativeButton(this.getResources().getString(R.string.cancel_btn), new PickerDialogListener(this));
        builder.create().show();
    }

    /**
     * Sends a cart-view event with the rounded amount, total quantity and line count as strings,
     * plus platform values; failures are reported with the activity's class name.
     */
    private void trackCartAnalytics(long cartAmount, int quantity, int itemsCount) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_cart));
            jsonObject.put(this.getString(R.string.tag_analytics_action), this.getString(R.string.tag_analytics_cart_view));
            HashMap<String, Object> keySet = new HashMap<>();
            keySet.put(getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(cartAmount));
            keySet.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            keySet.put(getString(R.string.tag_analytics_macro_ecom_platform), getString(R.string.tag_analytics_macro_value_ecom_platform));
            keySet.put(getString(R.string.tag_analytics_macro_quantity), String.valueOf(quantity));
            keySet.put(getString(R.string.tag_analytics_macro_no_of_products), String.valueOf(itemsCount));
            analytics.sendAnalytics(keySet, jsonObject);
            com.facebook.FacebookSdk.getApplicationContext();

        } catch (Exception e) {
            (new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", this.activity.getClass().getSimpleName())).execute(new String[0]);

        }

    }


    /**
     * Sends code 9 with the delete tag, the cart item and the cart as source screen; a visible
     * out-of-stock label adds the outOfStock marker. The reply is handled by the delete branch of
     * handleUpdateResult. A position outside cartItems is caught and reported.
     */
    public void deleteItem(int position, TextView outOfStockView) {
        try {
            ShoppingCartItem cartItem = cartItems.get(position);
            progressBar.setVisibility(View.VISIBLE);
            progressOverlay.setVisibility(View.VISIBLE);
            progressOverlay.setBackgroundColor(Color.TRANSPARENT);
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("send_order_details", true);
            bundle2.putString("TAG", getString(R.string.delete));
            if (outOfStockView.getVisibility() == View.VISIBLE) {
                bundle2.putString(getString(R.string.outOfStock), getString(R.string.outOfStock));
            }
            bundle2.putParcelable(getString(R.string.cart_item), cartItem);
            bundle2.putString("source_screen", getString(R.string.cart));
            sendRequest4(9, bundle2);
        } catch (Exception ex) {
            (new ErrorReportTask(this.getActivity(), ex, "YOUR_APP_ID", "YOUR_APP_SECRET", CartFragment.class.getSimpleName())).execute(new String[0]);
        }
    }

    /**
     * Sends code 9 with the update tag, the cart item and the new quantity stored under the "ID"
     * key. This method has no try block, so an invalid position throws to the caller.
     */
    public void updateItemQuantity(int position, int quantity) {
        ShoppingCartItem cartItem = cartItems.get(position);
        progressBar.setVisibility(View.VISIBLE);
        progressOverlay.setVisibility(View.VISIBLE);
        progressOverlay.setBackgroundColor(Color.TRANSPARENT);
        Bundle bundle2 = new Bundle();
        bundle2.putString("TAG", getString(R.string.tag_update));
        bundle2.putInt("ID", quantity);
        bundle2.putBoolean("send_order_details", true);
        bundle2.putParcelable(getString(R.string.cart_item), cartItem);
        sendRequest4(9, bundle2);
    }
}
