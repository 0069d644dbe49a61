/*
 * Drives the address and shipping step of checkout. onCreateView reads the arguments passed in and
 * builds a single header view. It then either looks up a guest's addresses by email or takes the
 * signed-in customer's default address. refreshAddress shows that address, and loadShippingRates
 * either enables continue straight away when the "setCheckoutBehaviourWithAddress" hook is present
 * or sends the address to the server. submitOrder, selectShippingMethod and showShippingMethods
 * load the shipping options, choose a default rate, list the rates in ShippingAdapter and set the
 * chosen charge. The shared hasBehaviour flag gates both validateAddressForm and the discounted
 * price shown on the selected rate.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.checkout.AddressRequestHandler;
import ecommerce.plobalapps.shopify.checkout.ShippingCheckoutUpdater;
import ecommerce.plobalapps.shopify.checkout.ShippingHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PrefsStore;
import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import obvirio.android.app.binding.ButtonListBinding;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.NavigationListener;

public class CheckoutFragment extends BaseFragment {
    ButtonListBinding binding;
    SDKUtility sdkUtility;
    private HashMap<String, String> orderAttributes;
    /**
     * Only the presence of the "setCheckoutBehaviourWithAddress" key is ever checked. onCreateView
     * resets this to an empty map before reading the arguments, so loadShippingRates can call
     * containsKey even when no hooks were passed.
     */
    HashMap<String, String> hooks = null;
    /**
     * Holds the address card, the loading and error texts and the shipping list. It is inflated
     * once and then served as the only row of HeaderAdapter.
     */
    private View headerView = null;
    private TextView addressText, nameText;
    TextView loadingText, errorText;
    RelativeLayout addressPlaceholder;
    private PrefsStore settingsManager;
    ProgressBar progressBar;
    private RecyclerView shippingRecycler;
    AnalyticsTracker cart;
    /**
     * Comes from the arguments and defaults to 0. It is only forwarded to the address tracking
     * call.
     */
    float paymentAmount;
    private LinearLayout guestLayout;
    LinearLayout shippingFooter;
    /**
     * Non-empty for guest checkout. It switches address loading to a lookup by email, and it
     * replaces the login string sent with the shipping update.
     */
    String guestEmail;
    NavigationListener callbacks;
    RelativeLayout shippingContainer;
    AddressModel address;
    private ImageView editButton;
    ArrayList<IntegrationsModel> integrations;
    /**
     * hasBehaviour is set on the hook path and cleared before each server reload.
     * validateAddressForm returns false while it is false. pendingRefresh postpones a reload until
     * the next onResume.
     */
    boolean addressLoaded, hasBehaviour, pendingRefresh;
    ImageView expandButton;
    /**
     * Passed unchanged into the completion event bundle.
     */
    boolean fromBuyNow = false;
    ShippingAdapter shippingAdapter;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_address_shipping_checkout, container, false);
        binding.itemList.setLayoutManager(new PALinearLayoutManager(activity));
        binding.itemList.setHasFixedSize(true);

        // The host activity must implement NavigationListener, or this cast throws
        // ClassCastException.
        callbacks = (NavigationListener) activity;

        Bundle args = getArguments();
        cart = AnalyticsTracker.getInstance(activity.getApplicationContext());
        // Defaults to an empty map so that a missing "hooks" argument still leaves a usable map.
        hooks = new HashMap<>();
        if (args != null) {
            if (args.containsKey(getString(R.string.guest_email)))
                guestEmail = args.getString(getString(R.string.guest_email));
            if (args.containsKey("hooks"))
                hooks = (HashMap<String, String>) args.getSerializable("hooks");
            if (args.containsKey("order_attributes"))
                orderAttributes = (HashMap<String, String>) args.getSerializable(
                        "order_attributes");
            // With the containsKey guard, paymentAmount stays at its field default of 0 when the
            // key is absent.
            if (args.containsKey("payment_amount"))
                paymentAmount = args.getFloat("payment_amount", 0);
            if (args.containsKey(getString(R.string.integrations)))
                integrations = (ArrayList<IntegrationsModel>) args.getSerializable(
                        getString(R.string.integrations));

            if (args.containsKey(getString(R.string.tag_is_from_buy_now)))
                fromBuyNow = args.getBoolean(getString(R.string.tag_is_from_buy_now));
        }

        sdkUtility = SDKUtility.getInstance(activity.getApplicationContext());
        settingsManager = PrefsStore.getInstance();
        // Inflated against the list but not attached to it, so HeaderAdapter can hand this same
        // view to its single holder.
        headerView = inflater.inflate(R.layout.address_placeholder, binding.itemList, false);
        addressText = (TextView) headerView.findViewById(R.id.address_text);
        nameText = (TextView) headerView.findViewById(R.id.name_text);
        loadingText = (TextView) headerView.findViewById(R.id.loading_text);
        errorText = (TextView) headerView.findViewById(R.id.tv_empty);
        addressPlaceholder = (RelativeLayout) headerView.findViewById(R.id.address_placeholder);
        editButton = (ImageView) headerView.findViewById(R.id.edit_button);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
        shippingRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        shippingContainer = (RelativeLayout) headerView.findViewById(R.id.shipping_container);
        shippingFooter = (LinearLayout) headerView.findViewById(R.id.shipping_methods_footer);
        shippingFooter.setOnClickListener(null);
        expandButton = (ImageView) headerView.findViewById(R.id.expand_button);
        guestLayout = (LinearLayout) headerView.findViewById(R.id.guest_container);

        // The continue button and the expand arrow get their handlers here. The expand handler
        // also receives the inflater.
        binding.actionButton.setOnClickListener(new CheckoutClickListener(this));
        expandButton.setOnClickListener(new OrderSheetClickListener(this, inflater));

        // For a guest, the addresses saved for the email are requested and the result goes to
        // AddressCallback. For a signed-in customer, the default address is shown right away. With
        // neither, the header is left as it was inflated.
        if (!TextUtils.isEmpty(guestEmail)) {
            AddressModel element = new AddressModel();
            element.setEmail(guestEmail);
            new AddressRequestHandler(-1, null, activity.getApplicationContext(), element, getString(R.string.list),
                    new AddressCallback(this))
                    .execute2();
        } else if (SDKUtility.getCustomer() != null) {
            // defaultAddress may be null. In that case refreshAddress shows the guest email prompt
            // instead of an address.
            address = SDKUtility.getCustomer().defaultAddress;
            refreshAddress();
        }

        editButton.setOnClickListener(new ActionClickListener5(this));
        // The list always holds exactly one row: the header view built above.
        binding.itemList.setAdapter(new HeaderAdapter());
        return binding.getRoot();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 401 is handled. The result code is not checked; the presence of an
        // "orderId" extra alone decides whether to move on to the completion page.
        if (requestCode == 401) {
            if (data != null && data.hasExtra("orderId")) {
                Bundle bundle = new Bundle();
                // The payment model is copied into the bundle only when the result carries it.
                if (data.hasExtra(getString(R.string.tag_payment_model))) {
                    PaymentOptionsModel vault = (PaymentOptionsModel) data.getExtras().getParcelable(
                            getString(R.string.tag_payment_model));
                    bundle.putParcelable(getString(R.string.tag_payment_model), vault);
                }
                bundle.putBoolean(getString(R.string.tag_is_from_buy_now), fromBuyNow);
                bundle.putString("orderId", data.getStringExtra("orderId"));
                callbacks.onEvent("checkout_complete_page", bundle);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload flagged by markRefreshNeeded runs here once, and the flag is cleared first.
        // hasBehaviour is reset so validation waits until the flag is set again.
        if (pendingRefresh) {
            pendingRefresh = false;
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            hasBehaviour = false;
            submitOrder();
        }

    }

    /**
     * Switches the header between two states. With an address, it tracks and binds the address,
     * starts loading shipping rates and shows the edit button. Without one, it disables continue
     * and shows the guest email prompt.
     */
    final void refreshAddress() {
        if (address != null) {
            // Reports the address together with the payment amount to the tracker before the card
            // is bound.
            cart.trackAddress(activity.getApplicationContext(), address, paymentAmount);
            bindAddressDetails(address);
            loadShippingRates();
            // The shipping section stays hidden until showShippingMethods shows it with the new
            // rates.
            shippingContainer.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            guestLayout.setVisibility(View.GONE);
            addressText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
        } else {
            addressPlaceholder.setVisibility(View.GONE);
            setContinueEnabled(false);
            addressText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            // The guest email row is looked up on every call, and its listener is attached again
            // each time the address is null.
            RelativeLayout placeholder = (RelativeLayout) headerView.findViewById(R.id.guest_email);
            placeholder.setOnClickListener(new GuestEmailClickListener(this));
            guestLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to validate address form on checkout behaviour call.
     */
    final boolean validateAddressForm() {
        // While hasBehaviour is false, the form counts as invalid without any checks being made.
        if (!hasBehaviour) {
            return hasBehaviour;
        }

        // The checkout's shipping address is validated here, not the locally selected
        // AddressModel.
        Checkout.Address2 address2 = sdkUtility.getCheckoutNew().shippingAddress;
        if (address2 == null) {
            return false;
        }

        // The form definition is stored as JSON in the app's private preferences. If the stored
        // text is missing or is not an object with a "form" array, parsing throws and the catch
        // shows the generic error and returns false.
        String fields = activity.getSharedPreferences(activity.getPackageName(),
                Context.MODE_PRIVATE).getString(getString(R.string.tag_user_addresses), "");

        try {
            boolean invalid = false;
            JSONArray jsonArray = new JSONObject(fields).getJSONArray("form");
            // Fields are checked in form order, and the loop stops at the first required field
            // that is empty, so only one error is shown. Example: a form of [first_name required,
            // city required] with an empty first name reports the first_name label and never
            // checks city.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                // A field without a "required" key counts as optional.
                boolean required = jsonObject.has("required") && jsonObject.getBoolean(
                        "required");

                if (required) {
                    // Form ids are mapped to Address2 fields: "zipcode" to zip, "state" to
                    // province and "contact_number" to phone. An id not listed here is never
                    // flagged, even when it is required.
                    switch (id) {
                        case "company":
                            if (TextUtils.isEmpty(address2.company))
                                invalid = true;
                            break;
                        case "first_name":
                            if (TextUtils.isEmpty(address2.firstName))
                                invalid = true;
                            break;
                        case "last_name":
                            if (TextUtils.isEmpty(address2.lastName))
                                invalid = true;
                            break;
                        case "address1":
                            if (TextUtils.isEmpty(address2.address1))
                                invalid = true;
                            break;
                        case "address2":
                            if (TextUtils.isEmpty(address2.address2))
                                invalid = true;
                            break;
                        case "zipcode":
                            if (TextUtils.isEmpty(address2.zip))
                                invalid = true;
                            break;
                        case "country":
                            if (TextUtils.isEmpty(address2.country))
                                invalid = true;
                            break;
                        case "state":
                            if (TextUtils.isEmpty(address2.province))
                                invalid = true;
                            break;
                        case "city":
                            if (TextUtils.isEmpty(address2.city))
                                invalid = true;
                            break;
                        case "contact_number":
                            if (TextUtils.isEmpty(address2.phone))
                                invalid = true;
                            break;
                    }
                }

                if (invalid) {
                    // The message starts with the field's form label, so every form entry needs a
                    // "label" key or this lookup throws into the catch.
                    showError(jsonObject.getString("label") + " " + getString(R.string.address_checkout_validation));
                    break;
                }
            }

            return !invalid;

        } catch (Exception e) {
            e.printStackTrace();
            showError(getString(R.string.error));
        }

        return false;

    }

    /**
     * Method to bind selected address details.
     */
    private void bindAddressDetails(AddressModel addressModel) {

        // Builds the address card text. Example: no company, address1 "12 High St", address2 "Flat
        // 3", city "Leeds", no state, pincode "LS1", country "UK" and no mobile give "12 High St,
        // Flat 3, Leeds - LS1, UK".
        String content = "";
        if (!TextUtils.isEmpty(addressModel.getCompany()))
            content += addressModel.getCompany();
        // The newline is added only after a company value, because content is still empty
        // otherwise.
        if (!TextUtils.isEmpty(content))
            content += "\n";
        // address1, city and country are appended without checks, so a null value appears as the
        // text "null".
        content += addressModel.getAddress1();
        if (!TextUtils.isEmpty(addressModel.getAddress2()))
            content += ", " + addressModel.getAddress2();
        content += ", ";
        if (!TextUtils.isEmpty(addressModel.getState()))
            content += addressModel.getCity() + ", " + addressModel.getState();
        else
            content += addressModel.getCity();
        if (!TextUtils.isEmpty(addressModel.getPincode()))
            content += " - " + addressModel.getPincode();
        content += ", ";
        content += addressModel.getCountry();
        if (!TextUtils.isEmpty(addressModel.getMobile()))
            content += "\n" + addressModel.getMobile();
        addressText.setText(content);
        nameText.setText(addressModel.getFirst_name() + " " + addressModel.getLast_name());

    }

    /**
     * load shipping rates with shipping checkout update
     */
    private void loadShippingRates() {
        // if setCheckoutBehaviourWithAddress is present
        if (hooks.containsKey("setCheckoutBehaviourWithAddress")) {
            // When the hook is present, no server update runs: continue is enabled at once and the
            // placeholder is hidden.
            hasBehaviour = true;
            setContinueEnabled(true);
            addressPlaceholder.setVisibility(View.GONE);
        } else {
            // The login sent with the update is the guest email when one is present, and otherwise
            // the string resource.
            String login = getString(R.string.login);
            if (!TextUtils.isEmpty(guestEmail))
                login = guestEmail;

            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            // Cleared so that validateAddressForm returns false until the flag is set again.
            hasBehaviour = false;
            ShippingCheckoutUpdater checkoutUpdater = new ShippingCheckoutUpdater(-1,
                    null, activity.getApplicationContext(), address, login, integrations,
                    orderAttributes, new CheckoutCallback(this));

            // The outcome of the address update is reported to CheckoutCallback.
            checkoutUpdater.updateShippingAddress();
        }
    }

    /**
     * Reloads the checkout details when online, otherwise shows an error.
     */
    final void submitOrder() {
        // When offline, no request is made: the flag is cleared and an error dialog is shown.
        if (connectivity.isOnline()) {
            // Order details are taken from the current checkout and sent with the list action. The
            // results go to ShippingOptionsCallback.
            Bundle bundle = sdkUtility.getOrderDetailsFromCheckOut();
            ShippingHandler shippingHandler = new ShippingHandler(-1, null,
                    activity.getApplicationContext(), getString(R.string.list), bundle, new ShippingOptionsCallback(this));
            shippingHandler.loadShippingCharge();
        } else {
            hasBehaviour = false;
            showError(getString(R.string.check_internet));
        }
    }

    /**
     * Open address sheet to select address.
     */
    public void openAddressPicker() {
        // The guest email and the current address are added to the arguments only when present, so
        // the sheet may open with no preselection.
        AddressBottomSheet addressFragment = new AddressBottomSheet();
        Bundle addressBundle = new Bundle();

        if (!TextUtils.isEmpty(guestEmail))
            addressBundle.putString(getString(R.string.guest_email), guestEmail);
        if (address != null)
            addressBundle.putParcelable(getString(R.string.selected_address), address);
        addressFragment.setArguments(addressBundle);
        // The sheet's own tag is used, and it is null before the sheet is shown.
        addressFragment.show(activity.getSupportFragmentManager(), addressFragment.getTag());

    }

    /**
     * Method to show shipping methods.
     */
    final void showShippingMethods(Checkout.ShippingRate shippingRate) {
        // When shipping_view_type equals "popup" (ignoring case), the inline list is skipped and
        // only the charge is set. An empty or any other value shows the rates inline.
        String type = prefs.getString("shipping_view_type", "");
        if (TextUtils.isEmpty(type) || !type.equalsIgnoreCase("popup")) {
            errorText.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            shippingRecycler.setLayoutManager(new PALinearLayoutManager(activity));
            shippingRecycler.setHasFixedSize(true);
            // Lists every available rate of the current checkout, with shippingRate marked as
            // selected.
            List<Checkout.ShippingRate> methods = sdkUtility.getCheckoutNew().availableShippingRates.shippingRates;

            // compact is true here, so rows use the checkout layout and the selected row can show
            // a discounted price.
            shippingAdapter = new ShippingAdapter(methods, shippingRate, true);
            shippingRecycler.setAdapter(shippingAdapter);

            shippingRecycler.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            shippingContainer.setVisibility(View.VISIBLE);
            shippingFooter.setVisibility(View.VISIBLE);
        }

        // set the shipping charge
        ShippingHandler shippingHandler = new ShippingHandler(-1, null,
                activity.getApplicationContext(), getString(R.string.set_shipping_charge), shippingRate,
                new CheckoutSummaryCallback(this, shippingRate, type));
        shippingHandler.loadShippingCharge();

    }

    /**
     * show error dialog
     **/
    final void showError(String message) {
        // Any exception while building or showing the dialog is handed to ErrorReportTask, so it
        // does not propagate.
        try {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(getString(R.string.error));
            // The dialog cannot be cancelled, so the user must press OK, which runs
            // RetryDialogListener.
            alertDialog.setCancelable(false);
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(getString(R.string.Ok), new RetryDialogListener(this));
            alertDialog.create().show();
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(activity, e,
                    "1897", "REPLACE_WITH_KEY", CheckoutFragment.class.getSimpleName());
            errorReportTask.execute();
        }

    }

    /**
     * Set the flag for refresh on activity resume.
     */
    public void markRefreshNeeded() {
        // Only sets the flag; the reload itself runs in onResume.
        pendingRefresh = true;
    }

    /**
     * Replaces the address and redraws the header. Passing null switches the header to the guest
     * email prompt.
     */
    public void setAddress(AddressModel address) {
        this.address = address;
        refreshAddress();
    }

    final void setContinueEnabled(boolean enabled) {
        binding.actionButton.setEnabled(enabled);

    }

    /**
     * Selects current shipping charge object
     *
     */
    final Checkout.ShippingRate selectShippingMethod(List<Checkout.ShippingRate> methods) {
        // Picks a rate in priority order: the checkout's current shipping line, then the first
        // app-default title that matches, then the first rate in the list. methods must be
        // non-empty for the last step. Example: defaults "Express,Standard" with rates [Standard,
        // Express] and no shipping line return Express, because the default names are tried in
        // their own order.
        Checkout checkoutNew = sdkUtility.getCheckoutNew();

        // check if method is present after checkout update
        if (checkoutNew.shippingLine != null) {
            for (int i = 0; i < methods.size(); i++) {
                // Handles and titles are both compared ignoring case.
                if (methods.get(i).handle.equalsIgnoreCase(checkoutNew.shippingLine.handle)) {
                    return methods.get(i);
                }
            }
        }

        // check in app settings
        String name = settingsManager.getString(activity.getApplicationContext(),
                activity.getPackageName(), getString(R.string.tag_default_shipping), "");
        if (!TextUtils.isEmpty(name)) {
            try {
                // Names are split on commas without trimming, so "Express, Standard" looks for "
                // Standard" with a leading space.
                String[] list = name.split(",");
                for (int i = 0; i < list.length; i++) {
                    String item = list[i];
                    for (int j = 0; j < methods.size(); j++) {
                        if (methods.get(j).title.equalsIgnoreCase(item)) {
                            return methods.get(j);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // choose first element
        return methods.get(0);
    }

    /**
     * Lists shipping rates and marks the row whose handle equals selectedMethod's handle. compact
     * selects the smaller row layout, hides the first divider and allows the discounted price on
     * the selected row.
     */
    class ShippingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final CheckoutFragment owner = CheckoutFragment.this;

        int selectedIndex = 0;
        boolean compact;
        Checkout.ShippingRate selectedMethod;
        private List<Checkout.ShippingRate> methods;

        ShippingAdapter(List<Checkout.ShippingRate> methods, Checkout.ShippingRate rate, boolean compact) {
            this.methods = methods;
            this.selectedMethod = rate;
            this.compact = compact;
        }

        @Override
        public int getItemViewType(int position) {
            // There is only one row type, and both onCreateViewHolder and onBindViewHolder switch
            // on the value 1.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            int temp = 0;

            // A null or empty list shows no rows.
            if (methods != null && methods.size() > 0) {
                temp = methods.size();
            }

            return temp;
        }

        public class ShippingViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout container;
            TextView title, price;
            View divider;
            ImageView icon;

            public ShippingViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.shipping_item_container);
                divider = itemView.findViewById(R.id.divider);
                title = (TextView) itemView.findViewById(R.id.title);
                price = (TextView) itemView.findViewById(R.id.price);
                icon = (ImageView) itemView.findViewById(R.id.check_image);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {

            switch (vh.getItemViewType()) {
                case 1:
                    try {
                        ShippingViewHolder holder = (ShippingViewHolder) vh;

                        final Checkout.ShippingRate rateModel = methods.get(position);

                        // selectedMethod must be non-null. Otherwise this throws into the catch
                        // below and the row is left unbound.
                        if (selectedMethod.handle.equals(rateModel.handle)) {
                            holder.icon.setImageResource(R.drawable.ic_check_circle_black_24dp);
                            holder.icon.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_background_color));
                        } else {
                            holder.icon.setImageResource(R.drawable.ic_checkbox_blank_circle_outline);
                            holder.icon.setColorFilter(ContextCompat.getColor(activity, R.color.grid_background_color));
                        }

                        holder.title.setVisibility(View.VISIBLE);
                        holder.title.setText(rateModel.title);

                        // compareTo is used rather than equals, so both 0 and 0.00 count as free.
                        if (rateModel.price.compareTo(new BigDecimal(0)) == 0) {
                            holder.price.setTextColor(ContextCompat.getColor(activity, R.color.green));
                            holder.price.setText(getString(R.string.tag_shipping_free));
                        } else {
                            holder.price.setTextColor(ContextCompat.getColor(activity, R.color.black));
                            // The first checkout discount is subtracted only for the selected
                            // rate, in compact mode, once hasBehaviour is set. Example: a price of
                            // 10.00 with a discount amount of "4" shows 6.0 formatted. A discount
                            // of "12" gives -2, which is shown as free.
                            if (selectedMethod.handle.equals(rateModel.handle) && hasBehaviour && compact) {
                                List<Checkout.LineDiscount> discounts = sdkUtility.getCheckoutNew().discounts;
                                if (discounts != null && discounts.size() > 0) {
                                    float amount = rateModel.price.floatValue() - Float.parseFloat(
                                            discounts.get(0).amount);

                                    if (amount <= 0) {
                                        holder.price.setTextColor(ContextCompat.getColor(activity, R.color.green));
                                        holder.price.setText(getString(R.string.tag_shipping_free));
                                    } else {
                                        holder.price.setText(priceFormatter.formatPrice(String.valueOf(
                                                amount)));
                                    }
                                } else {
                                    holder.price.setText(priceFormatter.formatPrice(String.valueOf(rateModel.price)));
                                }
                            } else {
                                holder.price.setText(priceFormatter.formatPrice(String.valueOf(rateModel.price)));
                            }
                        }


                        // for compact view
                        if (compact && position == 0) {
                            holder.divider.setVisibility(View.GONE);
                        }

                        // Each row's click handler receives this adapter, the row position and its
                        // rate.
                        holder.container.setOnClickListener(new OptionClickListener(this, position, rateModel));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh = null;

            switch (viewType) {
                case 1:
                    View view;
                    // Rows are inflated without a parent, so the layout_ attributes on the row
                    // root are not applied.
                    if (compact)
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_shipping_item, null);
                    else
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_shipping_item, null);
                    vh = new ShippingViewHolder(view);
                    break;
            }

            return vh;
        }
    }

    /**
     * One-row adapter whose only row is the fragment's prebuilt header view. Nothing is bound per
     * position, because the fragment updates that view's children directly.
     */
    private class HeaderAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int viewType = 1;
        private View headerView;

        @Override
        public int getItemViewType(int position) {
            if (isHeaderPosition(position)) {
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            switch (holder.getItemViewType()) {

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh = null;

            switch (viewType) {
                case 1:
                    // Uses the view inflated in onCreateView, so the fragment's later changes to
                    // its children show in the list.
                    headerView = CheckoutFragment.this.headerView;
                    vh = new HeaderViewHolder(headerView);
                    break;

            }

            return vh;
        }

        public boolean isHeaderPosition(int position) {
            return position == 0;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }

        }

    }
}
