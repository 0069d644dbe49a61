/*
 * Card payment bottom sheet. It inflates the card form, reads the payment model, guest email and
 * buy-now flag from its arguments, and wires the expiry watcher, billing toggle, change button and
 * pay button to listener classes that call back into it. The billing state lives in address,
 * selectedAddress, useDefaultAddress and editMode. onAddressSelected fills that state and the
 * billing card, while showBillingForm, handleButtonClick and openAddressSheet send the user off to
 * pick an address. submitPayment and handleCheckoutResult send analytics; handleCheckoutResult
 * also shows an error alert.
 */
package obvirio.android.app.listeners;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import java.util.LinkedHashMap;

import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.support.response.CheckoutResult;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.view.ErrorSpan;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.PaymentOptionsModel;

/**
 * The card payment of the one-page checkout: the card form and the billing address (the shipping address, or
 * one picked from the customer's addresses in an AddressBottomSheet). Shown by PaymentFragment as its listener.
 */
public class AddressSelectionFragment extends BottomSheetDialogFragment {
    Context context;
    EditText expiryInput;
    TextView cardNumberInput;
    TextView cvvInput;
    TextView firstNameInput;
    TextView lastNameInput;
    TextInputLayout expiryLayout;
    TextInputLayout cardNumberLayout;
    TextInputLayout cvvLayout;
    TextInputLayout firstNameLayout;
    TextInputLayout lastNameLayout;
    TextView billingToggleText;
    View billingHintLayout;
    View addressContainer;
    View sameAsShippingLayout;
    View actionsView;
    TextView nameText;
    private TextView addressText;
    /**
     * address is what the billing card shows; selectedAddress is passed to the next
     * AddressBottomSheet under the selected_address key. onAddressSelected sets both to the same
     * model.
     */
    AddressModel address;
    AddressModel selectedAddress;
    /**
     * useDefaultAddress true means the shipping address serves as billing. It turns false once the
     * billing form opens or an address is picked, and submitPayment reports it.
     */
    boolean useDifferentBilling = false;
    boolean useDefaultAddress = true;
    /**
     * Set by the change button before the sheet opens, and cleared when an address comes back.
     */
    boolean editMode = false;
    boolean isFromBuyNow = false;
    PaymentOptionsModel paymentModel;
    private String guestEmail;
    ProgressDialog progressDialog;
    NavigationListener navigator;
    PlobalFunctions analyticsTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_card_payment, container, false);
        context = getActivity();
        // Throws ClassCastException unless the host activity implements NavigationListener.
        navigator = (NavigationListener) getActivity();
        analyticsTracker = PlobalFunctions.getInstance(context.getApplicationContext());
        Bundle bundle = getArguments();
        // Without arguments, paymentModel and guestEmail stay null and isFromBuyNow stays false.
        if (bundle != null) {
            if (bundle.containsKey(getString(R.string.tag_payment_model)))
                paymentModel = bundle.getParcelable(getString(R.string.tag_payment_model));
            if (bundle.containsKey(getString(R.string.guest_email)))
                guestEmail = bundle.getString(getString(R.string.guest_email));
            isFromBuyNow = bundle.getBoolean(getString(R.string.tag_is_from_buy_now), false);
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancelable, so back or an outside tap cannot dismiss the wait.
        progressDialog.setCancelable(false);
        cardNumberInput = view.findViewById(R.id.card_number_input);
        firstNameInput = view.findViewById(R.id.card_first_name_input);
        lastNameInput = view.findViewById(R.id.card_last_name_input);
        expiryInput = view.findViewById(R.id.card_expiry_input);
        cvvInput = view.findViewById(R.id.card_cvv_input);
        cardNumberLayout = view.findViewById(R.id.card_number_layout);
        firstNameLayout = view.findViewById(R.id.card_first_name_layout);
        lastNameLayout = view.findViewById(R.id.card_last_name_layout);
        expiryLayout = view.findViewById(R.id.card_expiry_layout);
        cvvLayout = view.findViewById(R.id.card_cvv_layout);
        sameAsShippingLayout = view.findViewById(R.id.same_as_shipping_layout);
        billingToggleText = view.findViewById(R.id.billing_toggle_text);
        billingHintLayout = view.findViewById(R.id.billing_hint_layout);
        addressContainer = view.findViewById(R.id.billing_address_container);
        nameText = view.findViewById(R.id.billing_name_text);
        addressText = view.findViewById(R.id.billing_address_text);
        actionsView = view.findViewById(R.id.billing_change_button);
        // A single ErrorSpan instance is shared by the expiry watcher and the pay button listener.
        ErrorSpan errorSpan = new ErrorSpan(AppConfig.defaultTypeface);
        expiryInput.addTextChangedListener(new ExpiryDateWatcher(this, errorSpan));
        billingToggleText.setOnClickListener(new BillingAddressClickListener(this));
        actionsView.setOnClickListener(new ButtonClickListener(this));
        view.findViewById(R.id.card_pay_button).setOnClickListener(new PayNowClickListener(this, errorSpan));
        return view;
    }

    /**
     * The billing address differs from the shipping one: the address picked last, or the address list.
     */
    final void showBillingForm() {
        useDefaultAddress = false;
        // Swapping the listener and then calling performClick runs AddressToggleListener at once;
        // later taps also go to it instead of BillingAddressClickListener.
        billingToggleText.setOnClickListener(new AddressToggleListener(this));
        billingToggleText.performClick();
    }

    /**
     * Joins the non-empty parts with ", " in the order address1, address2, city, state, country,
     * pincode. For example, parts "A St", "", "Town", "ST", "US", "12345" give "A St, Town, ST,
     * US, 12345". It does nothing when no address is set.
     */
    final void showAddressDetails() {
        if (address == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{address.getAddress1(), address.getAddress2(), address.getCity(), address.getState(), address.getCountry(), address.getPincode()}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator goes only between parts, so skipped empty parts never leave a
                // doubled or leading comma.
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(part);
            }
        }
        addressText.setText(text.toString());
    }

    final void openAddressSheet() {
        AddressBottomSheet sheet = new AddressBottomSheet();
        Bundle bundle = new Bundle();
        // The sheet receives the source screen string, plus the guest email and the last picked
        // address when they exist.
        bundle.putString("source_screen", "checkout_credit_card_page");
        if (!TextUtils.isEmpty(guestEmail))
            bundle.putString(getString(R.string.guest_email), guestEmail);
        if (selectedAddress != null)
            bundle.putParcelable(getString(R.string.selected_address), selectedAddress);
        sheet.setArguments(bundle);
        sheet.show(getActivity().getSupportFragmentManager(), sheet.getTag());
    }

    /**
     * The change button marks edit mode and reopens the address sheet.
     */
    final void handleButtonClick() {
        editMode = true;
        openAddressSheet();
    }

    /**
     * The address picked in the AddressBottomSheet (through the checkout screen and PaymentFragment).
     */
    public void onAddressSelected(AddressModel addressModel) {
        // A null address, or a sheet whose view is gone, is ignored because the billing views
        // could not be updated.
        if (addressModel == null || getView() == null) {
            return;
        }
        address = addressModel;
        selectedAddress = addressModel;
        useDefaultAddress = false;
        editMode = false;
        addressContainer.setVisibility(View.VISIBLE);
        actionsView.setVisibility(View.VISIBLE);
        nameText.setText(address.getFirst_name() + " " + address.getLast_name());
        showAddressDetails();
    }

    /**
     * Copies the model into the checkout's Address2 in the order id, address lines, mobile,
     * company, first and last name, pincode, country, city and state, with null as the last
     * argument.
     */
    final Checkout.Address2 resolveAddress(AddressModel model) {
        return new Checkout.Address2(model.getId(), model.getAddress1(), model.getAddress2(), model.getMobile(), model.getCompany(),
                model.getFirst_name(), model.getLast_name(), model.getPincode(), model.getCountry(), model.getCity(), model.getState(), null);
    }

    /**
     * True for empty or whitespace-only text; for example, "  " trims to "" and counts as invalid.
     */
    final boolean isInvalid(TextView field) {
        return TextUtils.isEmpty(field.getText().toString().trim());
    }

    /**
     * Only sends the submit analytics event: the payment name (empty without a model) and whether
     * billing uses the shipping address. LinkedHashMap keeps the keys in insertion order.
     */
    final void submitPayment() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("Payment Mode", paymentModel != null ? paymentModel.getName() : "");
        map.put("Billing Address", useDefaultAddress ? "Shipping Address" : "Other");
        analyticsTracker.sendEvent("Credit Card Payment Submitted", map);
    }

    /**
     * Static and given the fragment, so listener classes can raise the alert; the OK button is
     * handled by CancelDismissListener.
     */
    static void showError(AddressSelectionFragment fragment, String message) {
        new AlertDialog.Builder(fragment.context).setMessage(message).setCancelable(true)
                .setPositiveButton(fragment.getString(R.string.ok_btn), new CancelDismissListener(fragment)).show();
    }

    static void handleCheckoutResult(AddressSelectionFragment fragment, CheckoutResult result) {
        // Falls back to the generic payment-failure text when the result carries no error; the
        // same message goes both to the alert and to the failure event.
        String message = !TextUtils.isEmpty(result.error) ? result.error : fragment.getString(R.string.payment_fail);
        showError(fragment, message);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("Message", message);
        map.put("Type", "Payment");
        fragment.analyticsTracker.sendEvent("Credit Card Payment Failed", map);
    }
}
