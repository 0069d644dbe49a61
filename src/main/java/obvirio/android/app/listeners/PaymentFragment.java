/*
 * Shows the checkout's active payment options, read from a JSON array in shared preferences, as a
 * list, and offers three ways to act on an option: web checkout, a bank deposit screen or the
 * Google Pay sheet. onCreateView reads the launch arguments, builds the progress dialog and, only
 * when a checkout exists, loads the options and attaches the adapter. Web checkout starts with
 * request code 301, and onActivityResult picks that code up to run the checkout completer while
 * the progress dialog shows. Address selections are forwarded to an attached address selection
 * listener.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.checkout.CheckoutCompleter;
import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.listeners.ItemClickCallback;
import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.PaymentOptionsModel;

import com.google.android.gms.wallet.PaymentsClient;

import obvirio.android.app.activities.BankDepositActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.binding.ListItemBinding;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NavigationListener;

public class PaymentFragment extends BaseFragment {
    /**
     * Cast from the host activity in onCreateView, so the host must implement NavigationListener.
     */
    NavigationListener activityCallback;
    ArrayList<PaymentOptionsModel> paymentOptions;
    AddressSelectionFragment listener;
    PaymentOptionsModel selectedOption;
    ProgressDialog progressDialog;
    AnalyticsTracker localStore;
    String guestEmail;
    /**
     * Set from the "payment_amount" argument; stays 0 when that key is absent.
     */
    float amount;
    private ListItemBinding binding;
    private SDKUtility sdkUtility;
    /**
     * Prefix for CrashReporter breadcrumbs, joined without a separator, so onActivityResult logs
     * "Chck-SumonActivityResult".
     */
    String logTag = "Chck-Sum";

    /**
     * Read from the buy-now argument and passed on to both the web checkout and bank deposit
     * screens.
     */
    boolean fromBuyNow = false;

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        CrashReporter.recordError(this.logTag + "onActivityResult");
        // 301 is the request code callWebCheckout uses; the result code is not checked, so any
        // return from that screen while online starts completion, and progressDialog must already
        // exist from onCreateView.
        if (i == 301 && this.connectivity.isOnline()) {
            this.progressDialog.show();
            new CheckoutCompleter(-1, null, this.activity.getApplicationContext(), null, false, new CheckoutCompleteCallback(this, intent)).start();
        }
    }

    /**
     * Lists paymentOptions with one row layout; every item reports view type 1, so the null return
     * in onCreateViewHolder is never reached.
     */
    class PaymentOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ItemClickCallback clickHandler;

        PaymentOptionsAdapter(ItemClickCallback onClickListener) {
            this.clickHandler = onClickListener;
        }

        @Override
        public int getItemViewType(int i) {
            return 1;
        }

        @Override
        public int getItemCount() {
            // Reads paymentOptions live, so a null list shows zero rows.
            if (PaymentFragment.this.paymentOptions == null || PaymentFragment.this.paymentOptions.size() <= 0) {
                return 0;
            }
            return PaymentFragment.this.paymentOptions.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (i == 1) {
                return new PaymentOptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_list_item_3, null));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder.getItemViewType() == 1) {
                try {
                    PaymentOptionViewHolder holder = (PaymentOptionViewHolder) viewHolder;
                    PaymentOptionsModel paymentOption = (PaymentOptionsModel) PaymentFragment.this.paymentOptions.get(i);
                    holder.nameView.setText(paymentOption.getName());
                    // Each row's click listener gets this adapter and the bound position; binding
                    // errors are swallowed, leaving that row unfilled.
                    holder.itemLayout.setOnClickListener(new PositionClickListener2(this, i));
                } catch (Exception e) {
                }
            }
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        public class PaymentOptionViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            RelativeLayout itemLayout;

            public PaymentOptionViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.label);
                itemLayout = view.findViewById(R.id.layout);
            }
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_payment_options_checkout, viewGroup, false);
        this.binding.itemList.setLayoutManager(new PALinearLayoutManager(this.activity));
        this.binding.itemList.setHasFixedSize(true);
        this.activityCallback = (NavigationListener) this.activity;
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancelable by back press or outside touch; it is shown in onActivityResult.
        this.progressDialog.setCancelable(false);
        this.sdkUtility = SDKUtility.getInstance(this.activity);
        this.localStore = AnalyticsTracker.getInstance(this.activity.getApplicationContext());
        // Buy-now and guest email keys come from string resources while the amount uses the
        // literal "payment_amount"; each field keeps its default when its key is missing.
        if (getArguments() != null) {
            if (getArguments().containsKey(getString(R.string.tag_is_from_buy_now))) {
                this.fromBuyNow = getArguments().getBoolean(getString(R.string.tag_is_from_buy_now));
            }
            if (getArguments().containsKey("payment_amount")) {
                this.amount = getArguments().getFloat("payment_amount", 0.0f);
            }

            if (getArguments().containsKey(getString(R.string.guest_email))) {
                this.guestEmail = getArguments().getString(getString(R.string.guest_email));
            }
        }

        // Without a current checkout no adapter is attached, the list stays empty and
        // paymentOptions stays null.
        if (this.sdkUtility.getCheckoutNew() != null) {
            this.paymentOptions = loadPaymentOptions();
            this.binding.itemList.setAdapter(new PaymentOptionsAdapter(new PaymentOptionClickListener(this)));
        }
        return this.binding.getRoot();
    }

    /**
     * Static entry to the private callWebCheckout, giving other classes a way to start web
     * checkout for an option.
     */
    static void access$7800(PaymentFragment fragment, PaymentOptionsModel paymentOptionsModel) {
        fragment.callWebCheckout(paymentOptionsModel);
    }

    /**
     * Opens the checkout feature in MainActivityContainer for the chosen option, with feature
     * details as a JSON string, and waits for its result under request code 301.
     */
    private void callWebCheckout(PaymentOptionsModel paymentOptionsModel) {
        try {
            CrashReporter.recordError(this.logTag + "callWebCheckOut");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("feature_name", getString(R.string.title_checkout));
            jSONObject.put("container_id", "1");
            Intent intent = new Intent(this.activity, MainActivityContainer.class);
            intent.putExtra("feature_details", jSONObject.toString());
            // Put as an int 0 rather than the stored amount, and the order id is the string "0".
            intent.putExtra("payment_amount", 0);
            intent.putExtra(getString(R.string.tag_payment_model), paymentOptionsModel);
            intent.putExtra("orderId", "0");
            intent.putExtra(getString(R.string.tag_is_from_buy_now), this.fromBuyNow);
            // 301 must stay in step with the check in onActivityResult.
            startActivityForResult(intent, 301);
            this.activity.overridePendingTransition(R.anim.scale_big, R.anim.scale_small);
        } catch (Exception e) {
        }
    }

    // Bank deposit: this option's bank details from the config and the amount due, to the bank details screen
    void openBankDeposit(PaymentOptionsModel paymentOptionsModel) {
        try {
            CrashReporter.recordError(this.logTag + "openBankDeposit");
            Intent intent = new Intent(this.activity, BankDepositActivity.class);
            // An empty stored value makes this JSONArray throw, so the catch ends the method and
            // no screen opens.
            JSONArray jsonArray = new JSONArray(this.prefs.getString(getString(R.string.tag_payment_options), ""));
            for (int i = 0; i < jsonArray.length(); i++) {
                // Ids match ignoring case; if several entries match, the last one's details win,
                // and if none match the extra is absent.
                if (paymentOptionsModel.getId().equalsIgnoreCase(jsonArray.getJSONObject(i).getString("id"))) {
                    intent.putExtra("bank_deposit_detail", jsonArray.getJSONObject(i).getJSONObject("bank_deposit_detail").toString());
                }
            }
            // paymentDue is a string; if it fails to parse as a float, the catch skips
            // startActivity.
            intent.putExtra("payment_amount", Float.parseFloat(this.sdkUtility.getCheckoutNew().paymentDue));
            intent.putExtra("orderId", "0");
            intent.putExtra(getString(R.string.tag_is_from_buy_now), this.fromBuyNow);
            startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e) {
        }
    }

    // Google Pay: the wallet's payment sheet for the amount due; an unpaid answer shows the app's message
    void startAndroidPayment() {
        CrashReporter.recordError(this.logTag + "android_pay_button-setOnClickListener");
        // Built by concatenation: a paymentDue of "12.50" gives
        // {"transactionInfo":{"totalPrice":"12.50"}}.
        String request = "{\"transactionInfo\":{\"totalPrice\":\"" + this.sdkUtility.getCheckoutNew().paymentDue + "\"}}";
        new PaymentsClient().loadPaymentData(request).addOnCompleteListener(task -> {
            // Only failure is handled; a successful task leads to no further action in this
            // listener.
            if (!task.isSuccessful()) {
                showMessage(getString(R.string.msg_android_pay_auth_failed));
            }
        });
    }

    // Reads the payment options stored in the shared preferences; options with an
    // android pay key are only kept when the launcher is the preview activity
    private ArrayList<PaymentOptionsModel> loadPaymentOptions() {
        ArrayList<PaymentOptionsModel> paymentOptionsModelArrayList = new ArrayList<>();
        try {
            // An empty stored string returns the empty list at once.
            String jsonPaymentOptions = this.prefs.getString(getString(R.string.tag_payment_options), "");
            if (TextUtils.isEmpty(jsonPaymentOptions)) {
                return paymentOptionsModelArrayList;
            }
            JSONArray jsonArray = new JSONArray(jsonPaymentOptions);
            for (int jsonOptionsIndex = 0; jsonOptionsIndex < jsonArray.length(); jsonOptionsIndex++) {
                JSONObject singlePaymentOption = jsonArray.getJSONObject(jsonOptionsIndex);
                // getString throws when id, status or Label is missing; the catch then ends the
                // loop and the options parsed so far are returned.
                String paymentOptionsId = singlePaymentOption.getString("id");
                String paymentOptionsStatus = singlePaymentOption.getString("status");
                String androidPayId = "";
                if (singlePaymentOption.has("android_pay_key")) {
                    androidPayId = singlePaymentOption.getString("android_pay_key");
                    if (!this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.getPackageName()).getComponent().getClassName().contains("PreviewMainActivity")) {
                        continue;
                    }
                }
                // Apple Pay entries are dropped by id and only status "active", in any case, is
                // kept; the label holds the Android Pay key, or "" when the option has none.
                if (!paymentOptionsId.equalsIgnoreCase(getString(R.string.apple_pay)) && paymentOptionsStatus.equalsIgnoreCase("active")) {
                    PaymentOptionsModel paymentOptionsModel = new PaymentOptionsModel();
                    paymentOptionsModel.setName(singlePaymentOption.getString("Label"));
                    paymentOptionsModel.setId(paymentOptionsId);
                    paymentOptionsModel.setLabel(androidPayId);
                    paymentOptionsModelArrayList.add(paymentOptionsModel);
                }
            }
        } catch (Exception e) {
        }
        return paymentOptionsModelArrayList;
    }

    /**
     * Forwards only when a listener has been set; otherwise the address is ignored.
     */
    public void notifyAddressSelected(AddressModel addressModel) {
        if (this.listener != null) {
            this.listener.onAddressSelected(addressModel);
        }
    }
}
