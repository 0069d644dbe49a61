/*
 * Card payment screen. It reads a buy-now flag, a payment option and a JSON shipping address from
 * the launching Intent, builds the card form and shows the address. Taps on the submit, apply and
 * cancel buttons go to listener classes that receive this activity. Replies come back as Messages
 * through messenger2, whose ServiceMessageHandler routes what 46 to handleServiceMessage. That
 * method opens ThankYouActivity on success or payment failure, or else shows one of three error
 * dialogs. onCreate must run before sendMessage, because sendMessage passes messenger2 as the
 * reply target.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.support.response.Checkout;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.FormModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import obvirio.android.app.R;
import obvirio.android.app.adapter.TypefaceArrayAdapter;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.view.ErrorSpan;

public class CardDetailsActivity extends BaseActivity {
    /**
     * The card inputs, spinners and layouts are package-private, unlike the address views, so
     * other classes in this package can reach them through the activity reference they hold.
     */
    EditText cardNumberInput;
    EditText cvvInput;
    EditText cardNameInput;
    Spinner monthSpinner;
    Spinner yearSpinner;
    EditText billingZipInput;
    private Button submitButton;
    /**
     * Built in onCreate as a non-cancellable dialog; handleServiceMessage cancels it after
     * handling a reply tagged with R.string.add.
     */
    ProgressDialog progressDialog = null;
    private PaymentOptionsModel paymentOption;
    /**
     * Stays false unless the Intent carries the extra, and is forwarded to ThankYouActivity on
     * both the success and payment-failure paths.
     */
    private boolean isFromBuyNow = false;
    private TextView nameView;
    private TextView addressView;
    private TextView cityView;
    private TextView stateView;
    private TextView postalCodeView;
    private TextView phoneView;
    ErrorSpan configHelper;
    TextInputLayout cardNumberLayout;
    TextInputLayout nameLayout;
    TextInputLayout cvvLayout;
    /**
     * Wraps a ServiceMessageHandler, so replies sent to it run handleServiceMessage on the thread
     * that created it in onCreate.
     */
    private Messenger messenger2;

    final void flushFacebookEvents() {
        com.facebook.FacebookSdk.getApplicationContext();
    }

    /**
     * Builds a JSON event with the credit-card feature name and the screens action, plus a map
     * holding the platform macro, and passes both to the inherited themeHelper. Any failure is
     * reported through ErrorReportTask with the app id from AppConfig.clientInfo. onResume calls
     * it, so each return to the screen sends another event.
     */
    private void sendCreditCardAnalytics() {
        try {
            JSONObject data = new JSONObject();
            String tag = getString(R.string.tag_analytics_credit_card);
            data.put(getString(R.string.tag_analytics_feature_name), tag);
            data.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> envelopedValues = new HashMap<>();
            envelopedValues.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            themeHelper.sendAnalytics(envelopedValues, data);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "", CardDetailsActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-in-left / slide-out-right transition after the default back handling
        // finishes the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * These listeners are created as field initialisers during construction, so they already exist
     * when initViews attaches them in onCreate.
     */
    View.OnClickListener applyClickListener = new CardExpiryClickListener(this);
    View.OnClickListener cancelClickListener = new ExpiryMonthClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        CrashReporter.recordError("CredPg-onCreate");
        final Intent intent = getIntent();
        // The flag is overwritten only when the extra is present; otherwise it keeps its default
        // of false.
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        AnalyticsLogger.log("is_from_buy_now", CardDetailsActivity.class.getSimpleName() + " " + String.valueOf(isFromBuyNow));
        if (intent != null && intent.hasExtra(getString(R.string.tag_payment_model))) {
            // paymentOption stays null when the extra is absent, and the later null checks before
            // putExtra cover that case.
            paymentOption = intent.getParcelableExtra(getString(R.string.tag_payment_model));
            AnalyticsLogger.log("payment_model", "Mode " + paymentOption.getName());
        } else {
            AnalyticsLogger.log("payment_model", "Mode Not Received");
        }
        configHelper = new ErrorSpan(AppConfig.defaultTypeface);
        // initViews must run before loadAddressFromIntent, because fillAddressFields writes into
        // the TextViews that initViews looks up.
        initViews();
        messenger2 = new Messenger(new ServiceMessageHandler());
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_name_camelcase));
        progressDialog.setMessage(getString(R.string.please_wait));
        // Non-cancellable, so the user cannot dismiss the wait while a reply is pending.
        progressDialog.setCancelable(false);
        loadAddressFromIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_checkout, menu);
        // Removes the favourite action from the shared checkout menu; this screen shows only the
        // remaining items.
        menu.removeItem(R.id.action_fav);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashReporter.recordError("CredPg-onResume");
        sendCreditCardAnalytics();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Acts only on replies whose TAG equals R.string.add, ignoring case; all other replies leave
     * the progress dialog showing. The branches are checked in a fixed order: checkout failure,
     * payment failure, REQUEST_STATUS true, card validation errors, then a plain error message.
     * For example, a bundle holding both a payment-failure string and REQUEST_STATUS true takes
     * the payment-failure branch. A bundle without REQUEST_STATUS reads it as false.
     */
    private void handleServiceMessage(Message message) {
        try {
            Bundle bundle = message.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            if (bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(getString(R.string.add))) {
                if (bundle.containsKey(getString(R.string.tag_checkout_failure))) {
                    showCheckoutFailureDialog(bundle.getString(getString(R.string.tag_checkout_failure)));
                } else if (bundle.containsKey(getString(R.string.tag_payment_failure))) {
                    Intent thankYouIntent = new Intent(this, ThankYouActivity.class);
                    if (paymentOption != null) {
                        thankYouIntent.putExtra(getString(R.string.tag_payment_model), paymentOption);
                    }
                    thankYouIntent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                    // Only this branch adds the payment-failure text to the ThankYouActivity
                    // Intent; the success branch sends the same extras without it.
                    thankYouIntent.putExtra(getString(R.string.tag_payment_failure), bundle.getString(getString(R.string.tag_payment_failure)));
                    startActivity(thankYouIntent);
                    finish();
                    // The transition is applied after finish, so it animates the switch to
                    // ThankYouActivity.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (status) {
                    Intent thankYouIntent = new Intent(this, ThankYouActivity.class);
                    if (paymentOption != null) {
                        thankYouIntent.putExtra(getString(R.string.tag_payment_model), paymentOption);
                    }
                    thankYouIntent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                    startActivity(thankYouIntent);
                    finish();
                } else if (bundle.containsKey(getString(R.string.tag_credit_card_error))) {
                    // The serialized value must be an ArrayList of FormModel; any other type
                    // throws ClassCastException, which the catch below reports.
                    showValidationDialog((ArrayList<FormModel>) bundle.getSerializable(getString(R.string.tag_credit_card_error)));
                } else if (bundle.containsKey(getString(R.string.tag_error_message))) {
                    showErrorDialog(bundle.getString(getString(R.string.tag_error_message)));
                }
                // Runs after whichever branch matched, and also when none did, as long as the TAG
                // check passed.
                progressDialog.cancel();
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CardDetailsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Shows a non-cancellable error dialog whose only way out is the OK button, handled by
     * CardDetailsOkListener.
     */
    private void showCheckoutFailureDialog(String msg) {
        try {
            CrashReporter.recordError("CredPg-showCheckoutFailurePopup");
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setCancelable(false);
            b.setTitle(getString(R.string.error));
            b.setMessage(msg);
            b.setPositiveButton(getString(R.string.Ok), new CardDetailsOkListener(this));
            AlertDialog dialog = b.create();
            dialog.show();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CardDetailsActivity.class.getSimpleName()).execute();
        }
    }


    /**
     * Same kind of non-cancellable dialog, but its OK button goes to CardDetailsDismissListener
     * instead.
     */
    private void showErrorDialog(String message) {
        try {
            CrashReporter.recordError("CredPg-showDialogWithMessage");
            AlertDialog.Builder alertDialogbulider = new AlertDialog.Builder(this);
            alertDialogbulider.setTitle(getString(R.string.error));
            alertDialogbulider.setCancelable(false);
            alertDialogbulider.setMessage(message);
            alertDialogbulider.setPositiveButton(getString(R.string.Ok), new CardDetailsDismissListener(this));
            AlertDialog alertDialog = alertDialogbulider.create();
            alertDialog.show();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CardDetailsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Month labels are plain numbers without zero padding, so position 0 is "1" and position 11 is
     * "12".
     */
    private void populateMonthSpinner() {
        ArrayList<String> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthList.add(String.valueOf(i));
        }
        TypefaceArrayAdapter monthAdapter = new TypefaceArrayAdapter(this, android.R.layout.simple_spinner_item, monthList);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);
    }

    /**
     * The loop bounds fix this list at 82 entries; it does not move with the device clock.
     */
    private void populateYearSpinner() {
        ArrayList<String> yearList = new ArrayList<>();
        for (int i = 2019; i <= 2100; i++) {
            yearList.add(String.valueOf(i));
        }
        TypefaceArrayAdapter yearAdapter = new TypefaceArrayAdapter(this, android.R.layout.simple_spinner_item, yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
    }

    View.OnClickListener submitClickListener = new CardPayClickListener(this);

    /**
     * Looks up every view before attaching listeners. The layout must contain each id used here,
     * or the setOnClickListener calls throw.
     */
    private void initViews() {
        CrashReporter.recordError("CredPg-initComponents");
        cardNumberLayout = findViewById(R.id.layout_card_number);
        cardNumberInput = findViewById(R.id.input_card_number);

        cvvLayout = findViewById(R.id.layout_cvv_number);
        cvvInput = findViewById(R.id.input_cvv_number);

        nameLayout = findViewById(R.id.layout_card_name);
        cardNameInput = findViewById(R.id.input_card_name);

        monthSpinner = findViewById(R.id.card_exipry_mm);
        populateMonthSpinner();

        yearSpinner = findViewById(R.id.card_exipry_yyyy);
        populateYearSpinner();

        billingZipInput = findViewById(R.id.input_billing_zip);

        submitButton = findViewById(R.id.btn_place_order);
        submitButton.setOnClickListener(submitClickListener);

        nameView = findViewById(R.id.recipient);
        addressView = findViewById(R.id.address_line1);
        cityView = findViewById(R.id.city);
        stateView = findViewById(R.id.state);
        postalCodeView = findViewById(R.id.postal_code);
        phoneView = findViewById(R.id.phone_num);

        // The cancel and apply buttons are not kept in fields; each gets its listener once, here.
        findViewById(R.id.btn_cancel).setOnClickListener(cancelClickListener);
        findViewById(R.id.btn_apply).setOnClickListener(applyClickListener);
    }

    /**
     * The address extra is a JSON string parsed by Gson into Checkout.Address2. A missing extra
     * gives null, Gson returns null for it, and fillAddressFields then skips. Malformed JSON
     * throws, and the catch reports the error.
     */
    private void loadAddressFromIntent(Intent intent) {
        try {
            if (intent != null) {
                String address = intent.getStringExtra(getString(R.string.address));
                Gson gson = new Gson();
                Checkout.Address2 address2 = gson.fromJson(address, Checkout.Address2.class);
                fillAddressFields(address2);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CardDetailsActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    public void sendMessage(int type, Bundle bundle) {
        sendMessageTo(type, bundle, messenger2);
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        setTitleSpanned(Html.fromHtml(getString(R.string.title_checkout)));
    }

    /**
     * Shows a title-less, non-cancellable dialog listing one row per FormModel. The cancel
     * button's listener receives the dialog so it can close it.
     */
    private void showValidationDialog(ArrayList<FormModel> errorList) {
        try {
            CrashReporter.recordError("CredPg-showDialogForValidate");
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_address_verification);
            dialog.setCancelable(false);

            ListView errorListView = (ListView) dialog.findViewById(R.id.list_view_error);
            Button cancelBtn = (Button) dialog.findViewById(R.id.address_cancel_btn);
            cancelBtn.setOnClickListener(new CardDetailsCancelListener(this, dialog));

            FormModelAdapter adapter = new FormModelAdapter(errorList);
            errorListView.setAdapter(adapter);
            dialog.show();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CardDetailsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Trims before testing, so a field holding only spaces counts as empty: "  " becomes "" and
     * the result is true.
     */
    final boolean isFieldEmpty(EditText field) {
        return TextUtils.isEmpty(field.getText().toString().trim());
    }

    private void fillAddressFields(Checkout.Address2 address3) {
        try {
            if (address3 != null) {
                nameView.setText(address3.firstName + " " + address3.lastName);
                addressView.setText(address3.address1);
                // The second address line is appended only when non-empty; for example "1 Main St"
                // and "Apt 2" become "1 Main St, Apt 2".
                if (!TextUtils.isEmpty(address3.address2)) {
                    addressView.setText(addressView.getText().toString() + ", " + address3.address2);
                }
                cityView.setText(address3.city);
                stateView.setText(address3.state);
                // Country and postal code share one view, separated by a space, for example "US
                // 94103".
                postalCodeView.setText(address3.country + " " + address3.postalCode);
                phoneView.setText(address3.phone);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CardDetailsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so only getCount and
     * getView carry data for the ListView.
     */
    private class FormModelAdapter extends BaseAdapter {
        private ArrayList<FormModel> formModels;

        private class ViewHolder {
            TextView titleView;
            LinearLayout valuesLayout;
        }

        public FormModelAdapter(ArrayList<FormModel> formModels) {
            this.formModels = formModels;
        }

        @Override
        public int getCount() {
            return formModels.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view tag. removeAllViews
         * clears the value rows a recycled view still holds from its previous position; without
         * it, rows would pile up. errorList always holds exactly one value, so each row gets a
         * single value line under the title taken from getId.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            LayoutInflater inflater = getLayoutInflater();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_form_model, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.error_title);
                holder.valuesLayout = (LinearLayout) convertView.findViewById(R.id.error_value_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FormModel formModel = formModels.get(position);
            holder.titleView.setText(formModel.getId());
            ArrayList<String> errorList = new ArrayList<>();
            errorList.add(formModel.getValue());
            holder.valuesLayout.removeAllViews();
            for (int i = 0; i < errorList.size(); i++) {
                View childView = inflater.inflate(R.layout.row_error_value, null);
                TextView error = (TextView) childView.findViewById(R.id.error_value);
                error.setText(errorList.get(i));
                holder.valuesLayout.addView(childView);
            }
            return convertView;
        }
    }

    /**
     * Created with no Looper argument, so it runs on the thread that built it in onCreate.
     * Messages with any what other than 46 are dropped.
     */
    @SuppressLint("HandlerLeak")
    private class ServiceMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 46:
                    handleServiceMessage(msg);
                    break;
            }
        }
    }

}
