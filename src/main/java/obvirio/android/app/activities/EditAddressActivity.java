/*
 * Builds an address add/edit form at runtime from a JSON form definition kept in shared
 * preferences, prefills it from an existing address, validates the input and submits it through a
 * messenger-based request channel. onServiceBound picks add or edit mode from the launching intent
 * and reads the form JSON. If the form has a country drop-down, it first sends request code 51 and
 * waits for handleCountriesResponse, which then calls initForm; otherwise it calls initForm
 * directly. initForm turns every JSON entry into a FormModel in formFields plus a view whose index
 * matches that list, and validateForm later reads those models. A valid form goes through
 * validateAndSubmit to saveAddress or sendAddressRequest, both sending code 22, and
 * handleAddressResponse closes the screen or reports the failure.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.CountryModel;
import privaza.android.baselib.model.FormModel;
import privaza.android.ui.RequestSender;
import obvirio.android.app.util.CrashReporter;
import privaza.android.baselib.network.ConnectivityChecker;

public class EditAddressActivity extends BaseActivity implements RequestSender{
    /**
     * Country list from the code 51 reply. createDropDown hands this same list to
     * createCountrySpinner, which reorders it in place, so its order after the form is built can
     * differ from the reply's order.
     */
    ArrayList<CountryModel> countries;
    ArrayList<FormModel>cities;
    /**
     * One FormModel per form JSON entry, filled by initForm. The loop index there is the position
     * passed to every view builder and listener, so position i always means formFields.get(i).
     */
    ArrayList<FormModel> formFields;
    /**
     * Replaced wholesale by handlePincodeResponse when a successful pincode reply carries the
     * list.
     */
    ArrayList<FormModel>pincodes;
    /**
     * Parent of all generated field views. Each child is tagged with its FormModel so validateForm
     * can find it again with findViewWithTag.
     */
    LinearLayout formContainer;
    /**
     * Full-screen overlay shown while the country list is loading. initForm and
     * handleCountriesResponse hide it.
     */
    RelativeLayout loadingLayout;
    /**
     * Non-cancelable dialog shown before code 22 requests. handleAddressResponse and
     * handlePincodeResponse cancel it when their replies arrive.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Address received as a parcelable extra when editing with a guest email extra. It prefills
     * fields first and is updated and sent by validateAndSubmit when userEmail is non-empty.
     */
    private AddressModel addressToEdit;
    /**
     * True only after onServiceBound sees the edit title extra. It selects the update tag instead
     * of the add tag in both submit paths.
     */
    private boolean isEditing;
    private String defaultCountry = "India";
    /**
     * Province list used to build the state spinner. It is set from the chosen country's provinces
     * in createCountrySpinner or from a states reply in handleAddressResponse.
     */
    ArrayList<CountryModel>states;
    /**
     * Read from the launch extras under the guest_email key. When it stays empty,
     * validateAndSubmit takes the saveAddress path instead of sendAddressRequest.
     */
    private String userEmail = "";
    private boolean isNewAddress = true;
    /**
     * Address from SessionCache, or decoded with Gson from the favorite launch. It prefills fields
     * when addressToEdit is null and is updated in place by validateAndSubmit on the empty-email
     * edit path.
     */
    private AddressModel savedAddress;
    private LayoutInflater inflater;
    private Button submitButton;
    /**
     * Prefix for the breadcrumb strings passed to CrashReporter.recordError by the methods below.
     */
    String TAG = "AdLPg-";
    /**
     * Reply channel passed with every outgoing request. It wraps a ResponseHandler created in
     * onCreate, so replies are handled on the thread whose Looper that handler captured.
     */
    private Messenger messenger4;

    /**
     * Sets up lists, views and the reply messenger only. Form loading waits for onServiceBound,
     * which needs submitButton and loadingLayout to exist already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        CrashReporter.recordError(TAG + "onCreate");
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            // The email comes from the extras under the guest_email resource key. A missing key
            // leaves the empty default replaced by null.
            userEmail = bundle.getString(getResources().getString(R.string.guest_email));
        }
        countries  = new ArrayList<>();
        states  = new ArrayList<>();
        cities  = new ArrayList<>();
        pincodes  = new ArrayList<>();
        inflater = getLayoutInflater();
        formFields = new ArrayList<>();
        // initViews must run before onServiceBound, because edit mode changes submitButton's text.
        initViews();
        messenger4 = new Messenger(new ResponseHandler());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        loadingLayout = (RelativeLayout)findViewById(R.id.page_loading);
        // Attaching a click listener makes the overlay clickable, so taps on it are consumed
        // instead of reaching the form underneath.
        loadingLayout.setOnClickListener(new NoOpClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.two_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide transition after the default back handling finishes the activity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Routes replies by msg.what. Code 51 carries the country list, 22 the add/update/states
     * results, and 25 the pincode list; any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    handleCountriesResponse(msg);
                    break;
                case 22:
                    handleAddressResponse(msg);
                    break;
                case 25:
                    handlePincodeResponse(msg);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the screen analytics event on every resume, not only on first creation.
        trackScreen();
    }

    /**
     * Wires the submit button to submitClickListener, which is already assigned because field
     * initializers run before onCreate.
     */
    private void initViews() {
        CrashReporter.recordError(TAG + "initializeIds");
        formContainer = (LinearLayout)findViewById(R.id.form_container);
        submitButton = (Button)findViewById(R.id.edit_address);
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Builds a JSON payload with the screen name and screens action plus a platform macro and
     * passes both to themeHelper.sendAnalytics. Any exception is reported through ErrorReportTask
     * instead of propagating.
     */
    private void trackScreen() {
        try {
            JSONObject jsonObject = new JSONObject();
            String screenName = getString(R.string.tag_analytics_add_edit_address);
            jsonObject.put(getString(R.string.tag_analytics_feature_name), screenName);
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            themeHelper.sendAnalytics(macros, jsonObject);
        } catch (Exception e) {
            new ErrorReportTask(this,e,AppConfig.clientInfo.getApp_id(),"",EditAddressActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Returns a country or state view for a drop_down entry, or null for any other id, so initForm
     * adds nothing for it. In edit mode, marked by the TAG extra equal to the edit string, both
     * become prefilled text fields. For example, TAG "edit" with id "state" also clears the
     * state's required flag before building the text field.
     */
    View createDropDown(int index, String id)
    {
        try{
            View view = null;
            try {
                Intent intent = getIntent();
                String title = intent.getStringExtra("TAG");
                // Outside edit mode, a spinner is used only when the country list is non-empty; an
                // empty list falls back to a free text field.
                if (id.equalsIgnoreCase("country")) {
                    if(!TextUtils.isEmpty(title) && title.equalsIgnoreCase(getString(R.string.edit))) {
                        view = createTextField(index);
                    }
                    else{
                        if(countries!=null && countries.size()>0)
                            view = createCountrySpinner(index,countries);
                        else
                            view = createTextField(index);
                    }

                } else if (id.equalsIgnoreCase("state")) {
                    if (!TextUtils.isEmpty(title) && title.equalsIgnoreCase(getString(R.string.edit))) {
                        formFields.get(index).setRequired(false);
                        view = createTextField(index);
                    } else {
                        // states holds data here only if an earlier country spinner or a states
                        // reply filled it. A state entry built before the country entry therefore
                        // gets a text field.
                        if (states != null && states.size() > 0) {
                            view = createStateSpinner(index, states);

                        } else {
                            view = createTextField(index);
                        }
                    }
                }
                return view;
                // if it is editing don't create dropdown we need to prefill it.
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        catch(Throwable ignored){
        }
        return null;
    }

    /**
     * Error dialog that cannot be dismissed by back or outside taps. Its buttons give the user
     * only the retry and close choices handled by the two listeners.
     */
    private void showErrorDialog(String errMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errMsg)
                .setPositiveButton(getString(R.string.tryagain), new EditAddressRetryListener(this))
                .setNegativeButton(getString(R.string.btn_close), new FinishOnClickListener(this));
        // Create the AlertDialog object
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Inflates a single-line field whose hint is the entry's label. It prefills by field id from
     * addressToEdit, or else from savedAddress, writing the value both into the EditText and into
     * the FormModel, so validation sees prefilled values without any typing. It then sets the
     * keyboard type from input_type and attaches a watcher bound to this position.
     */
    View createTextField(int position) {
        View view = inflater.inflate(R.layout.create_text_item, null);
        EditText editText = (EditText)view.findViewById(R.id.dynamic_field);
        editText.setHint(formFields.get(position).getLabel());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        float margin = getResources().getDimension(R.dimen.side_label_margin);
        params.setMargins(0,(int)margin,0,0);

        view.setLayoutParams(params);
        String id = formFields.get(position).getId();
        // Ids not listed here get no prefill; the switch needs a non-null id, and initForm sets
        // one only when the entry has an id key.
        switch (id) {
            case "first_name":
                if (addressToEdit != null) {
                    String firstName = addressToEdit.getFirst_name();
                    editText.setText(firstName);
                    formFields.get(position).setValue(firstName);
                } else if (savedAddress != null) {
                    String firstName = savedAddress.getFirst_name();
                    editText.setText(firstName);
                    formFields.get(position).setValue(firstName);
                }
                break;
            case "last_name":
                if (addressToEdit != null) {
                    String lastName = addressToEdit.getLast_name();
                    editText.setText(lastName);
                    formFields.get(position).setValue(lastName);
                } else if (savedAddress != null) {
                    String lastName = savedAddress.getLast_name();
                    editText.setText(lastName);
                    formFields.get(position).setValue(lastName);
                }
                break;
            case "company":
                if (addressToEdit != null) {
                    String company = addressToEdit.getCompany();
                    editText.setText(company);
                    formFields.get(position).setValue(company);
                } else if (savedAddress != null) {
                    String company = savedAddress.getCompany();
                    editText.setText(company);
                    formFields.get(position).setValue(company);
                }
                break;
            case "contact_number":
                if (addressToEdit != null) {
                    String phoneNumber = addressToEdit.getMobile();
                    editText.setText(phoneNumber);
                    formFields.get(position).setValue(phoneNumber);
                } else if (savedAddress != null) {
                    String phoneNumber = savedAddress.getMobile();
                    editText.setText(phoneNumber);
                    formFields.get(position).setValue(phoneNumber);
                }
                break;
            case "address1":
                if (addressToEdit != null) {
                    String address = addressToEdit.getAddress1();
                    editText.setText(address);
                    formFields.get(position).setValue(address);
                } else if (savedAddress != null) {
                    String address = savedAddress.getAddress1();
                    editText.setText(address);
                    formFields.get(position).setValue(address);
                }
                break;
            case "address2":
                if (addressToEdit != null) {
                    String address2 = addressToEdit.getAddress2();
                    editText.setText(address2);
                    formFields.get(position).setValue(address2);
                } else if (savedAddress != null) {
                    String address2 = savedAddress.getAddress2();
                    editText.setText(address2);
                    formFields.get(position).setValue(address2);
                }
                break;
            case "country":
                if (addressToEdit != null) {
                    String country = addressToEdit.getCountry();
                    editText.setText(country);
                    formFields.get(position).setValue(country);
                } else if (savedAddress != null) {
                    String country = savedAddress.getCountry();
                    editText.setText(country);
                    // When the value comes from savedAddress, the country is shown but cannot be
                    // changed.
                    editText.setEnabled(false);
                    formFields.get(position).setValue(country);
                }
                break;
            case "state":
                if (addressToEdit != null) {
                    String state = addressToEdit.getState();
                    editText.setText(state);
                    formFields.get(position).setValue(state);
                } else if (savedAddress != null) {
                    String state = savedAddress.getState();
                    editText.setText(state);
                    formFields.get(position).setValue(state);
                    // The state from savedAddress is likewise locked after being filled.
                    editText.setEnabled(false);
                }
                break;
            case "city":
                if (addressToEdit != null) {
                    String city = addressToEdit.getCity();
                    editText.setText(city);
                    formFields.get(position).setValue(city);
                } else if (savedAddress != null) {
                    String city = savedAddress.getCity();
                    editText.setText(city);
                    formFields.get(position).setValue(city);
                }
                break;
            case "zipcode":
                if (addressToEdit != null) {
                    String pincode = addressToEdit.getPincode();
                    editText.setText(pincode);
                    formFields.get(position).setValue(pincode);
                }
                if (savedAddress != null) {
                    String pincode = savedAddress.getPincode();
                    editText.setText(pincode);
                    formFields.get(position).setValue(pincode);
                }
                break;
        }

        // Input types are compared case-insensitively. Types such as text or midtext match none of
        // these branches and keep the layout's default input type and style.
        if(formFields.get(position).getInput_type().equalsIgnoreCase("mobile_no"))
        {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(this,R.style.ProfileNameStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("password") || formFields.get(position).getInput_type().equalsIgnoreCase("confirm_password"))
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTextAppearance(this,R.style.ProfileNameStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("email"))
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    |InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this,R.style.ProfileNameStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("number"))
        {

            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextAppearance(this,R.style.ProfileNameStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }

        // The watcher is added after prefilling, so the setText calls above do not reach it.
        editText.addTextChangedListener(new EditAddressFieldWatcher(this,position));

        return view;
    }

    /**
     * Compact variant from a smaller layout, with no prefill, margins or text styling. Only
     * mobile_no, email and number change the keyboard type.
     */
    private View createMidTextField(int position){
        View view = inflater.inflate(R.layout.create_small_text_item, null);
        EditText editText = (EditText)view.findViewById(R.id.small_dynamic_field);
        editText.setHint(formFields.get(position).getLabel());
        if(formFields.get(position).getInput_type().equalsIgnoreCase("mobile_no"))
        {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("email"))
        {
            // Only the email variation is set here, without TYPE_CLASS_TEXT, unlike the email case
            // in createTextField.
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("number"))
        {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.addTextChangedListener(new AddressFieldTextWatcher(this,position));
        return view;
    }

    @Override
    public void sendMessage(int messageCode, Bundle data) {
        sendMessageTo(messageCode, data, messenger4);
    }

    /**
     * Handles code 25. It replaces pincodes only when the reply's TAG equals the pincode string,
     * the status is true and the list key is present. A missing TAG ends in the catch block and is
     * reported.
     */
    private void handlePincodeResponse(Message msg) {
        progressDialog.cancel();
        try {
            Bundle result = msg.getData();
            String type = result.getString("TAG");
            boolean requestStatus = result.getBoolean("REQUEST_STATUS");
            if (type.equalsIgnoreCase(getString(R.string.pincode))) {
                if (requestStatus) {
                    if (result.containsKey(getString(R.string.pincode))) {
                       pincodes = (ArrayList<FormModel>) result.getSerializable(getString(R.string.pincode));

                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this,e,"YOUR_PLATFORM_APP_ID","",EditAddressActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles code 51. On success it stores the country list when present. On failure with a TAG
     * key, it shows the retry dialog with the reply's message. Every other case, including failure
     * without TAG, builds the form from the stored JSON, so countries must be assigned before
     * initForm runs for createDropDown to choose a spinner.
     */
    private void handleCountriesResponse(Message msg) {
        loadingLayout.setVisibility(View.GONE);
        try {
            boolean shouldShowError = false;
            String errorMessage = "";
            Bundle result = msg.getData();
            boolean requestStatus = result.getBoolean("REQUEST_STATUS");
            if(requestStatus){
                if(result.containsKey(getString(R.string.country_list)))
                {
                    countries = (ArrayList<CountryModel>)result.getSerializable(getString(R.string.country_list));
                }
            }
            else {
                if (result.containsKey("TAG")) {
                    shouldShowError = true;
                    errorMessage = result.getString(getString(R.string.message));
                }
            }
            if(shouldShowError){
                showErrorDialog(errorMessage);
            }
            else {
                try {
                    // The same preference read as in onServiceBound. A missing entry yields an
                    // empty string, which the JSONObject constructor rejects; the JSONException is
                    // only printed and the form stays empty.
                    SharedPreferences spref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                    String formData = spref.getString(getString(R.string.tag_user_addresses), "");
                    JSONObject jsonObject = new JSONObject(formData);
                    JSONArray jsonArray = jsonObject.getJSONArray("form");
                    initForm(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this,e,"YOUR_PLATFORM_APP_ID","",EditAddressActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles code 22 by the reply's TAG. An add success shows a toast, returns RESULT_OK with the
     * add extra true and finishes. An update success shows a toast and finishes without setting a
     * result. A failure whose message contains the access-denied text broadcasts logout_broadcast
     * and shows the session-expired dialog; any other failure message is shown as a toast.
     */
    private void handleAddressResponse(Message msg) {
        progressDialog.cancel();
        try {
            Bundle result = msg.getData();
            String type = result.getString("TAG");
            boolean requestStatus = result.getBoolean("REQUEST_STATUS");
            if (type.equalsIgnoreCase(getString(R.string.add))) {
                String message = result.getString(getString(R.string.add));
                if (requestStatus) {
                    String success = getResources().getString(R.string.address_add_message);
                    showToast(success);
                    Intent intent = new Intent();
                    intent.putExtra(getString(R.string.add), true);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    if(message.contains(getString(R.string.tag_access_denied))){
                        Intent sendIntent = new Intent("logout_broadcast");
                        sendBroadcast(sendIntent);
                        showConfirmDialog(getString(R.string.session_expire),false,new EditAddressLogoutCallback(this));
                    }else
                        showToast(message);
                }
            } else if (type.equalsIgnoreCase(getString(R.string.tag_update))) {
                String message = result.getString(getString(R.string.tag_update));
                if(requestStatus)
                {
                    String success = getResources().getString(R.string.address_update_msg);
                    showToast(success);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    if(message.contains(getString(R.string.tag_access_denied))){
                        Intent sendIntent = new Intent("logout_broadcast");
                        sendBroadcast(sendIntent);
                        showConfirmDialog(getString(R.string.session_expire),false,new LogoutSuccessListener(this));

                    }else
                        showToast(message);
                }
            } else if (type.equalsIgnoreCase(getString(R.string.countries))) {
                if(requestStatus)
                {
                    if(result.containsKey(getString(R.string.countries)))
                    {

                    }
                }
            }
            else if (type.equalsIgnoreCase(getString(R.string.states)))
            {
                // A successful states reply replaces the province list. The form is not rebuilt
                // here, so only state fields built afterwards use it.
                if(requestStatus)
                {
                    if(result.containsKey(getString(R.string.states)))
                        states = (ArrayList<CountryModel>)result.getSerializable(getString(R.string.states));

                }
            }
            else if (type.equalsIgnoreCase(getString(R.string.cities)))
            {
                if(requestStatus)
                {

                }
            }

        } catch (Exception e) {
            new ErrorReportTask(this,e,"YOUR_PLATFORM_APP_ID","",EditAddressActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Spinner listing the province names in list order, with a selection listener bound to this
     * position and list. Any exception is reported and null is returned, so initForm then adds no
     * view for the entry.
     */
    private View createStateSpinner(int position, ArrayList<CountryModel> nameValuePairs) {
        try {
            View view = inflater.inflate(R.layout.create_country_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float margin = getResources().getDimension(R.dimen.side_label_margin);
            params.setMargins(0, (int) margin, 0, 0);
            view.setLayoutParams(params);
            Spinner spinner = (Spinner) view.findViewById(R.id.country_field);
            spinner.setVisibility(View.VISIBLE);
            ArrayList<String> stringArrayList = new ArrayList<String>();
            for (int i =0; i<nameValuePairs.size(); i++){
                String pair = nameValuePairs.get(i).getName();
                stringArrayList.add(pair);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, stringArrayList);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new CountryValueSelectedListener(this,position,nameValuePairs));

            return view;
        } catch (Exception e) {
            new ErrorReportTask(this,e,"YOUR_APP_ID","YOUR_APP_SECRET",EditAddressActivity.class.getSimpleName()).execute();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Country spinner whose list is first reordered in place: names in the entry's comma-separated
     * default_values move to the front in that order, matched case-insensitively but not trimmed.
     * For example, "India,Nepal" turns [Bhutan, India, Nepal, Sri Lanka] into [India, Nepal,
     * Bhutan, Sri Lanka], while " Nepal" with a leading space would match nothing.
     */
    private View createCountrySpinner(int position, ArrayList<CountryModel> nameValuePairs) {
        try {
            String value = formFields.get(position).getDefault_values();

            if(!TextUtils.isEmpty(value))
            {
                String[]arr = value.split(",");
                ArrayList<CountryModel> countries = new ArrayList<>();
                for(int i=0; i<arr.length; i++)
                {
                    for(int j=0; j<nameValuePairs.size(); j++)
                    {
                        CountryModel countryModel = nameValuePairs.get(j);
                        if(countryModel.getName().equalsIgnoreCase(arr[i]))
                        {
                            countries.add(countryModel);
                            // Removing the match and breaking right away keeps j valid, and it
                            // takes at most one country per default name.
                            nameValuePairs.remove(j);
                            break;
                        }
                    }
                }
                nameValuePairs.addAll(0,countries);
            }

            View view = inflater.inflate(R.layout.create_country_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float margin = getResources().getDimension(R.dimen.side_label_margin);
            params.setMargins(0, (int) margin, 0, 0);
            view.setLayoutParams(params);
            Spinner spinner = (Spinner) view.findViewById(R.id.country_field);
            spinner.setVisibility(View.VISIBLE);
            ArrayList<String> stringArrayList = new ArrayList<String>();

            for (int i =0; i<nameValuePairs.size(); i++){
                String pair = nameValuePairs.get(i).getName();
                stringArrayList.add(pair);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, stringArrayList);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new CountrySpinnerListener(this,nameValuePairs,position));
            // With no country in the prefill addresses, the current selection decides the field
            // value and the province list right away. Otherwise the spinner is moved to the
            // address's country by name.
            if (nameValuePairs != null && nameValuePairs.size()>0) {
                String addressCountry = "";
                if(addressToEdit != null) {
                    addressCountry = addressToEdit.getCountry();
                } else if(savedAddress != null){
                    addressCountry = savedAddress.getCountry();
                }


                if(TextUtils.isEmpty(addressCountry)) {
                    // Right after setAdapter the selection is the first item, which is the first
                    // default country when default_values matched any.
                    int pos = spinner.getSelectedItemPosition();
                    CountryModel model = nameValuePairs.get(pos);
                    formFields.get(position).setValue(model.getName());
                    states = model.getProvinces();
                    if(states!=null && states.size()>0) {
                        for (int i = 0; i < formFields.size(); i++) {
                            if (formFields.get(i).getId().equalsIgnoreCase("state")) {
                                CountryModel countryModel = new CountryModel();
                                countryModel.setName(formFields.get(i).getLabel());
                                // A placeholder carrying the state field's label is inserted at
                                // index 0, and the state becomes required because provinces exist.
                                // With no provinces, the state is made optional.
                                states.add(0,countryModel);
                                formFields.get(i).setRequired(true);
                                break;
                            }
                        }
                    }
                    else {
                        for (int i = 0; i < formFields.size(); i++) {
                            if (formFields.get(i).getId().equalsIgnoreCase("state")) {
                                formFields.get(i).setRequired(false);
                                break;
                            }
                        }
                    }
                }
                else{
                    // The comparison is case-insensitive against the adapter's names. If no name
                    // matches, the spinner keeps its first item.
                    for(int i = 0; i<stringArrayList.size(); i++){
                        if(stringArrayList.get(i).equalsIgnoreCase(addressCountry))
                        {
                            spinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
            return view;
        } catch (Exception e) {
            new ErrorReportTask(this,e,"YOUR_APP_ID","YOUR_APP_SECRET",EditAddressActivity.class.getSimpleName()).execute();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Button whose text is the entry's label, title-cased by themeHelper, with its own click
     * listener.
     */
    private View createSubmitButton(int position)
    {
        View view = inflater.inflate(R.layout.create_submit_button, null);
        Button button = (Button)view.findViewById(R.id.frm_submit);
        button.setText(themeHelper.toTitleCase(formFields.get(position).getLabel()));
        button.setOnClickListener(new EditAddressClickListener2(this));

        return view;
    }

    /**
     * Material-style field with the label as a floating hint. Passwords get a 40-character limit,
     * while email, name and last name get 255. Number and mobile types get no limit, and the
     * watcher is bound to this position.
     */
    private View createMaterialField(int position)
    {
        View view = inflater.inflate(R.layout.material_design_item, null);
        TextInputLayout input = (TextInputLayout) view.findViewById(R.id.input_layout);
        EditText editText = (EditText)view.findViewById(R.id.material_design_edit_text);
        input.setHint(formFields.get(position).getLabel());
        String id = formFields.get(position).getId();
        switch (id) {
            case "email":
            case "name":
            case "lastname":
            case "mobile_no":
            case "password":
                if (!TextUtils.isEmpty("")) {
                    editText.setText("");
                    formFields.get(position).setValue("");
                }
                break;
        }

        if(formFields.get(position).getInput_type().equalsIgnoreCase("mobile_no"))
        {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(this,R.style.ProfileNameStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("password") || formFields.get(position).getInput_type().equalsIgnoreCase("confirm_password")
                || formFields.get(position).getInput_type().equalsIgnoreCase("material_password")
                || formFields.get(position).getInput_type().equalsIgnoreCase("material_confirm_password"))
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_PASSWORD);

            editText.setTextAppearance(this,R.style.ProfileNameStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});
        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("email") || formFields.get(position).getInput_type().equalsIgnoreCase("material_email"))
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this,R.style.ProfileNameStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(255)});
        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("number"))
        {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextAppearance(this,R.style.ProfileNameStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));

        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("name") || formFields.get(position).getInput_type().equalsIgnoreCase("material_name"))
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this,R.style.ProfileNameStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(255)});
        }else if(formFields.get(position).getInput_type().equalsIgnoreCase("lastname") || formFields.get(position).getInput_type().equalsIgnoreCase("material_last_name"))
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this,R.style.ProfileNameStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(255)});
        }

        editText.addTextChangedListener(new FormFieldTextWatcher(this,position));

        return view;
    }

    /**
     * Assigned during construction, so initViews can attach it to submitButton in onCreate.
     */
    private View.OnClickListener submitClickListener = new AddressListClickListener(this);

    /**
     * Package-visible and not called from this class. It trims every value it reaches, then checks
     * fields in form order. Material fields show errors on their TextInputLayout and suppress the
     * toast; plain fields put a message in error for a toast. Only when no check fails does it
     * call validateAndSubmit.
     */
    final void validateForm() {
        try {
            CrashReporter.recordError(TAG + "checkEditAddress");
            boolean result = true;
            boolean shouldShowToast = true;
            String error = "";
            for (int i = 0; i < formFields.size(); i++ ) {
                String value = formFields.get(i).getValue();
                if (value != null)
                    formFields.get(i).setValue(value.trim());
                // error is reset on every pass, so a required empty plain field yields the
                // please_enter text with the label appended directly. For a label City, that is
                // please_enter followed by City, with no separator added here.
                error = getString(R.string.please_enter);
                if(formFields.get(i).isRequired() && TextUtils.isEmpty(formFields.get(i).getValue())){
                    String input_type = formFields.get(i).getInput_type();
                    if(input_type.equals("material_name"))
                    {
                        // The lookup depends on initForm tagging each view with its FormModel. A
                        // field without a built view would leave findViewWithTag returning null.
                        TextInputLayout input = (TextInputLayout) formContainer.findViewWithTag(formFields.get(i)).findViewById(R.id.input_layout);
                        input.setError(getString(R.string.please_enter_firstname));
                        input.setErrorEnabled(true);
                    }
                    else if(input_type.equals("material_last_name"))
                    {
                        TextInputLayout input = (TextInputLayout) formContainer.findViewWithTag(formFields.get(i)).findViewById(R.id.input_layout);
                        input.setError(getString(R.string.please_enter_lastname));
                        input.setErrorEnabled(true);
                    }
                    else if(input_type.equals("material_email"))
                    {
                        TextInputLayout input = (TextInputLayout) formContainer.findViewWithTag(formFields.get(i)).findViewById(R.id.input_layout);
                        input.setError(getString(R.string.please_enter_email));
                        input.setErrorEnabled(true);
                    }
                    else if(input_type.equals("material_password"))
                    {
                        TextInputLayout input = (TextInputLayout) formContainer.findViewWithTag(formFields.get(i)).findViewById(R.id.input_layout);
                        input.setError(getString(R.string.please_enter_password));
                        input.setErrorEnabled(true);
                    }
                    else if(input_type.equals("material_confirm_password"))
                    {
                        TextInputLayout input = (TextInputLayout) formContainer.findViewWithTag(formFields.get(i)).findViewById(R.id.input_layout);
                        input.setError(getString(R.string.please_enter_confirm_password));
                        input.setErrorEnabled(true);
                    }
                    else
                    {
                        // plain fields report the missing label in a toast
                        error = error + formFields.get(i).getLabel();
                        result = false;
                        break;
                    }
                    // Material fields already show the message inline, so the toast is suppressed
                    // and checking stops at this field.
                    result = false;
                    shouldShowToast = false;
                    break;
                }
                else if (formFields.get(i).isRequired()) {
                    String input_type = formFields.get(i).getInput_type();
                    if(input_type.equals("material_name"))
                    {
                        TextInputLayout input = (TextInputLayout) formContainer.findViewWithTag(formFields.get(i)).findViewById(R.id.input_layout);
                        if (TextUtils.isEmpty(formFields.get(i).getValue())) {
                            input.setError(getString(R.string.error_address_first));
                            input.setErrorEnabled(true);
                            shouldShowToast = false;
                            result = false;
                            break;
                        } else {
                            input.setErrorEnabled(false);
                        }
                    }
                    else if(input_type.equals("material_last_name"))
                    {
                        TextInputLayout input = (TextInputLayout) formContainer.findViewWithTag(formFields.get(i)).findViewById(R.id.input_layout);
                        if (TextUtils.isEmpty(formFields.get(i).getValue())) {
                            input.setError(getString(R.string.error_address_last));
                            input.setErrorEnabled(true);
                            result = false;
                            shouldShowToast = false;
                            break;
                        } else {
                            input.setErrorEnabled(false);
                        }
                    }
                    else if (input_type.equals("mobile_no")) {
                        if (!TextUtils.isEmpty(formFields.get(i).getValue()) && !themeHelper.isValidPhoneNumber(formFields.get(i).getValue())) {
                            error = getString(R.string.phone_validation_string);
                            result = false;
                            break;
                        }
                    }
                    else if (input_type.equals("email")) {
                        if (!TextUtils.isEmpty(formFields.get(i).getValue()) && (!Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getValue()).matches())) {
                            error = getString(R.string.valid_email);
                            result = false;
                            break;
                        }
                    }
                    else if(input_type.equals("material_email"))
                    {
                        TextInputLayout input = (TextInputLayout) formContainer.findViewWithTag(formFields.get(i)).findViewById(R.id.input_layout);
                        if (!TextUtils.isEmpty(formFields.get(i).getValue()) && (!Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getValue()).matches())) {
                            input.setError(getString(R.string.valid_email));
                            input.setErrorEnabled(true);
                            result = false;
                            shouldShowToast = false;
                            break;
                        } else {
                            input.setErrorEnabled(false);
                        }
                    }
                    else if (input_type.equals("password")) {
                        // Minimum length is 5 after trimming, so four characters fail and five
                        // pass.
                        if (!TextUtils.isEmpty(formFields.get(i).getValue()) && formFields.get(i).getValue().length() < 5) {
                            error = getString(R.string.valid_password);
                            result = false;
                            break;
                        }
                    }
                    else if(input_type.equals("material_password"))
                    {
                        TextInputLayout input = (TextInputLayout) formContainer.findViewWithTag(formFields.get(i)).findViewById(R.id.input_layout);
                        if (!TextUtils.isEmpty(formFields.get(i).getValue()) && formFields.get(i).getValue().length() < 5) {
                            input.setError(getString(R.string.valid_password));
                            input.setErrorEnabled(true);
                            result = false;
                            shouldShowToast = false;
                            break;
                        } else {
                            input.setErrorEnabled(false);
                        }
                    }
                    else if (input_type.equals("confirm_password")) {
                        if (!TextUtils.isEmpty(formFields.get(i).getValue())) {
                            try {
                                // dependent_on is an index into formFields naming the password
                                // field to compare with. For example, dependent_on 3 compares this
                                // value with formFields.get(3), both trimmed. An exception here is
                                // reported and the field is treated as passing.
                                int dependent_id = formFields.get(i).getDependent_on();
                                String password = formFields.get(dependent_id).getValue();
                                if (!formFields.get(i).getValue().trim().equals(password.trim())) {
                                    error = getString(R.string.valid_confirm_password);
                                    result = false;

                                    break;
                                }
                            } catch (Exception e) {
                                new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "",
                                        getClass().getSimpleName()).execute();
                            }
                        }
                    }
                    else if(input_type.equals("material_confirm_password"))
                    {
                        TextInputLayout input = (TextInputLayout) formContainer.findViewWithTag(formFields.get(i)).findViewById(R.id.input_layout);
                        if (!TextUtils.isEmpty(formFields.get(i).getValue())) {
                            try {
                                int dependent_id = formFields.get(i).getDependent_on();
                                String password = formFields.get(dependent_id).getValue();
                                if (!formFields.get(i).getValue().trim().equals(password.trim())) {
                                    input.setError(getString(R.string.valid_confirm_password));
                                    input.setErrorEnabled(true);
                                    result = false;
                                    shouldShowToast = false;
                                    break;
                                }
                                input.setErrorEnabled(false);
                            } catch (Exception e) {
                                new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "",
                                        getClass().getSimpleName()).execute();
                            }
                        }
                    }
                } else {
                    String input_type = formFields.get(i).getInput_type();
                    if (input_type.equals("mobile_no")) {
                        if (!TextUtils.isEmpty(formFields.get(i).getValue()) && formFields.get(i).getValue().length() > 0
                                && !themeHelper.isValidPhoneNumber(formFields.get(i).getValue())) {
                            error = getString(R.string.phone_validation_string);
                            result = false;
                            break;
                        }
                    } else if (input_type.equals("email")) {
                        if (!TextUtils.isEmpty(formFields.get(i).getValue()) && (!Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getValue()).matches())) {
                            error = getString(R.string.valid_email);
                            result = false;
                        }
                    } else if (input_type.equals("password")) {
                        if (!TextUtils.isEmpty(formFields.get(i).getValue()) && formFields.get(i).getValue().length() < 5) {
                            error = getString(R.string.valid_password);
                            result = false;
                        }
                    } else if (input_type.equals("confirm_password")) {
                        if (!TextUtils.isEmpty(formFields.get(i).getValue())) {
                            try {
                                int dependent_id = formFields.get(i).getDependent_on();
                                String password = formFields.get(dependent_id).getValue();

                                // For an optional confirm field, length is checked before
                                // equality, so a short value reports the password message rather
                                // than the mismatch.
                                if (formFields.get(i).getValue().length() < 5) {
                                    error = getString(R.string.valid_password);
                                    result = false;
                                } else if (!formFields.get(i).getValue().trim().equals(password.trim())) {
                                    error = getString(R.string.valid_confirm_password);
                                    result = false;
                                }
                            } catch (Exception e) {
                                new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "",
                                        getClass().getSimpleName()).execute();
                            }
                        }
                    }
                }

            }
            if(result) {
                validateAndSubmit();
            }
            else
            {
                if(shouldShowToast)
                    showToast(error);
            }

        } catch (Exception e) {
            new ErrorReportTask(this,e,AppConfig.clientInfo.getApp_id(),"",
                    EditAddressActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Returns true as soon as an entry has id country and input_type drop_down, both
     * case-insensitive. An entry lacking either key throws, which is reported and gives false,
     * even if a later entry would have matched.
     */
    private boolean hasCountryDropdown(JSONArray jsonArray)
    {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String input_type = jsonObject.getString("input_type");
                String id = jsonObject.getString("id");
                if(id.equalsIgnoreCase("country") && input_type.equalsIgnoreCase("drop_down"))
                {
                    return true;
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this,e,"YOUR_APP_ID","YOUR_APP_SECRET",
                    EditAddressActivity.class.getSimpleName()).execute();
        }
        return false;
    }


    /**
     * Does nothing but show a toast when offline. Otherwise it collects the values by field id,
     * leaving an empty string for any id the form lacks and ignoring unknown ids. It then picks
     * the session-cache path when userEmail is empty, or the request path with addressToEdit or a
     * new model carrying the email as both user id and email.
     */
    private void validateAndSubmit() {
        CrashReporter.recordError(TAG + "validateInputData");
        boolean isConnected = ConnectivityChecker.isConnected();

        if (isConnected)
        {
            String firstName = "";
            String lastName = "";
            String phoneNumber = "";
            String address1 = "";
            String address2 = "";
            String country = "";
            String state = "";
            String zipcode = "";
            String company = "";
            String city = "";

            for(int i=0; i<formFields.size(); i++) {
                FormModel formModel = formFields.get(i);
                //get values and trim them
                if(!TextUtils.isEmpty(formModel.getValue()))
                    formModel.setValue(formModel.getValue().trim());
                String id = formModel.getId();
                switch (id) {
                    case "first_name":
                        firstName = formModel.getValue();
                        break;
                    case "last_name":
                        lastName = formModel.getValue();
                        break;
                    case "company":
                        company = formModel.getValue();
                        break;
                    case "contact_number":
                        phoneNumber = formModel.getValue();
                        break;
                    case "address1":
                        address1 = formModel.getValue();
                        break;
                    case "address2":
                        address2 = formModel.getValue();
                        break;
                    case "country":
                        country = formModel.getValue();
                        break;
                    case "state":
                        state = formModel.getValue();
                        break;
                    case "city":
                        city = formModel.getValue();
                        break;
                    case "zipcode":
                        zipcode = formModel.getValue();
                        break;
                }
            }
            if(TextUtils.isEmpty(userEmail)) {
                // Editing a session-cached address updates that same object before it is cached
                // again by saveAddress.
                if (isEditing && savedAddress != null) {
                    //set data in saved address
                    savedAddress.setFirst_name(firstName);
                    savedAddress.setLast_name(lastName);
                    savedAddress.setMobile(phoneNumber);
                    savedAddress.setAddress1(address1);
                    savedAddress.setAddress2(address2);
                    savedAddress.setCompany(company);
                    savedAddress.setCity(city);
                    savedAddress.setState(state);
                    savedAddress.setCountry(country);
                    savedAddress.setPincode(zipcode);
                    saveAddress(savedAddress);
                }
                else{
                    AddressModel addressModel = new AddressModel();
                    addressModel.setFirst_name(firstName);
                    addressModel.setLast_name(lastName);
                    addressModel.setMobile(phoneNumber);
                    addressModel.setAddress1(address1);
                    addressModel.setAddress2(address2);
                    addressModel.setCompany(company);
                    addressModel.setCity(city);
                    addressModel.setState(state);
                    addressModel.setCountry(country);
                    addressModel.setPincode(zipcode);
                    saveAddress(addressModel);
                }
            }
            else {
                if (isEditing && addressToEdit != null) {
                    addressToEdit.setFirst_name(firstName);
                    addressToEdit.setLast_name(lastName);
                    addressToEdit.setMobile(phoneNumber);
                    addressToEdit.setAddress1(address1);
                    addressToEdit.setAddress2(address2);
                    addressToEdit.setCompany(company);
                    addressToEdit.setCity(city);
                    addressToEdit.setState(state);
                    addressToEdit.setCountry(country);
                    addressToEdit.setPincode(zipcode);
                    sendAddressRequest(addressToEdit);
                } else {
                    AddressModel model = new AddressModel();
                    model.setUser_id(userEmail);
                    model.setFirst_name(firstName);
                    model.setLast_name(lastName);
                    model.setEmail(userEmail);
                    model.setMobile(phoneNumber);
                    model.setAddress1(address1);
                    model.setAddress2(address2);
                    model.setCompany(company);
                    model.setCity(city);
                    model.setState(state);
                    model.setCountry(country);
                    model.setPincode(zipcode);
                    sendAddressRequest(model);

                }
            }
        } else {
            String checkInternet = getString(R.string.check_internet);
            showToast(checkInternet);
        }
    }

    /**
     * The request carries the add or update tag, the user id under the guest_email key and the
     * address as a parcelable. The dialog is shown just before the code 22 send, and its reply
     * cancels the dialog in handleAddressResponse.
     */
    private void sendAddressRequest(AddressModel addressModel){
        Bundle bundle = new Bundle();
        // The title always reads adding_address, even when isEditing makes this an update.
        progressDialog.setTitle(getString(R.string.adding_address));
        progressDialog.setMessage(getString(R.string.please_wait));

        if (isEditing) {
            bundle.putString("TAG", getString(R.string.tag_update));
        } else {
            bundle.putString("TAG", getString(R.string.add));
        }
        bundle.putString(getString(R.string.guest_email), addressModel.getUser_id());
        bundle.putParcelable(getString(R.string.address_model),addressModel);
        progressDialog.show();
        sendMessage(22, bundle);
    }

    /**
     * The address does not travel in the bundle. It is stored as SessionCache's selected address,
     * and the code 22 message carries only the add or update tag. Failures are reported instead of
     * thrown.
     */
    private void saveAddress(AddressModel addressModel){
        try {
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            Bundle bundle1 = new Bundle();
            if (isEditing) {
                bundle1.putString("TAG", getString(R.string.tag_update));
            } else {
                bundle1.putString("TAG", getString(R.string.add));
            }
            SessionCache.getInstance(this).setSelectedAddress(addressModel);
            sendMessage(22, bundle1);
        }
        catch(Exception e)
        {
            new ErrorReportTask(this,e,"YOUR_APP_ID","YOUR_APP_SECRET",
                    EditAddressActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Runs when the base class reports the service as bound. Mode detection and form loading
     * happen here rather than in onCreate, so the code 51 request is sent only after this
     * callback.
     */
    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        try {
            setTitleSpanned(Html.fromHtml(getString(R.string.tag_add_new_address_title)));
            Intent intent = getIntent();
            String title = intent.getStringExtra("TAG");
            // Edit mode is chosen only when the TAG extra equals the edit string, ignoring case;
            // any other or missing TAG keeps the add title and isEditing false.
            if (!TextUtils.isEmpty(title) && title.equalsIgnoreCase(getString(R.string.edit))) {
                setTitleSpanned(Html.fromHtml(getString(R.string.tag_edit_address_title)));

                // Without a guest_email extra, the address comes from SessionCache; with one, it
                // comes from the address_model parcelable extra.
                if(!intent.hasExtra(getString(R.string.guest_email))) {
                    savedAddress = SessionCache.getInstance(this).getSelectedAddress();
                    isNewAddress = false;
                } else
                    addressToEdit = intent.getParcelableExtra(getString(R.string.address_model));

                // With the favorite extra, address_model is read as a JSON string and decoded with
                // Gson, replacing any savedAddress taken from the cache.
                if(intent.hasExtra(getString(R.string.favorite)))
                {
                    String addressModelStr = intent.getStringExtra(getString(R.string.address_model));
                    Gson gson = new Gson();
                    savedAddress = gson.fromJson(addressModelStr,AddressModel.class);
                }
                submitButton.setText(getString(R.string.save_address));
                isEditing = true;
            }
            // A missing preference gives an empty string, which JSONObject rejects. The catch
            // below reports it and no form is built.
            SharedPreferences spref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            String formData = spref.getString(getString(R.string.tag_user_addresses), "");
            JSONObject jsonObject = new JSONObject(formData);
            JSONArray jsonArray = jsonObject.getJSONArray("form");
            // With a country drop-down, the white overlay covers the screen until the country
            // reply arrives and initForm runs from handleCountriesResponse.
            if(hasCountryDropdown(jsonArray))
            {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setBackgroundColor(Color.WHITE);
                Bundle bundle = new Bundle();
                sendMessage(51, bundle);
            }
            else
            {
                initForm(jsonArray);
            }
        }
        catch(Exception e){
            new ErrorReportTask(this,e,"YOUR_APP_ID","YOUR_APP_SECRET",
                    EditAddressActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Rebuilds the whole form. Clearing formFields and the container first keeps a repeated call,
     * such as one after a retry reply, from duplicating fields. Each entry needs input_type and
     * label; an entry lacking either throws, is reported and gets no model or view. The optional
     * keys are copied only when present.
     */
    private void initForm(JSONArray jsonArray){
        CrashReporter.recordError(TAG + "initForm");
        loadingLayout.setVisibility(View.GONE);

        formFields.clear();
        formContainer.removeAllViews();
        for(int i=0; i<jsonArray.length(); i++)
        {
            try {
                FormModel formModel = new FormModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String input_type = jsonObject.getString("input_type");
                String label = jsonObject.getString("label");

                if(jsonObject.has("required"))
                    formModel.setRequired(jsonObject.getBoolean("required"));

                if(jsonObject.has("id"))
                    formModel.setId(jsonObject.getString("id"));

                if(jsonObject.has("min"))
                    formModel.setMinimum_range(jsonObject.getString("min"));

                if(jsonObject.has("max"))
                    formModel.setMaximum_range(jsonObject.getString("max"));

                if(jsonObject.has("dependent_on"))
                    formModel.setDependent_on(jsonObject.getInt("dependent_on"));
                // isNull covers both an absent key and an explicit JSON null, so neither sets
                // default values.
                if(!jsonObject.isNull("default_values"))
                    formModel.setDefault_values(jsonObject.getString("default_values"));

                formModel.setLabel(label);
                formModel.setInput_type(input_type);
                // The model is added before its view is built because every builder reads
                // formFields.get(i) for this index.
                formFields.add(formModel);
                View view = null;

                // Input types not listed here, and drop_down entries without an id, produce no
                // view; their model stays in formFields and is still validated.
                switch (input_type) {
                    case "text":
                        view = createTextField(i);
                        break;
                    case "number":
                        view = createTextField(i);
                        break;
                    case "email":
                        view = createTextField(i);
                        break;
                    case "password":
                        view = createTextField(i);
                        break;
                    case "midtext":
                        view = createMidTextField(i);
                        break;
                    case "submit":
                        view = createSubmitButton(i);
                        break;
                    case "drop_down":
                        if (jsonObject.has("id")) {
                            String id = jsonObject.getString("id");
                            view = createDropDown(i, id);
                        }
                        break;
                    case "mobile_no":
                        view = createTextField(i);
                        break;
                    case "confirm_password":
                        view = createTextField(i);
                        break;
                    case "material_name":
                        view = createMaterialField(i);
                        break;
                    case "material_last_name":
                        view = createMaterialField(i);
                        break;
                    case "material_email":
                        view = createMaterialField(i);
                        break;
                    case "material_password":
                        view = createMaterialField(i);
                        break;
                    case "material_confirm_password":
                        view = createMaterialField(i);
                        break;
                }
                if (view != null) {
                    // Tagging with the model is what lets validateForm reach this view's
                    // TextInputLayout through findViewWithTag.
                    view.setTag(formModel);
                    if (!input_type.equals("time"))
                        formContainer.addView(view);
                }
            }catch(Exception e){
                new ErrorReportTask(this,e,AppConfig.clientInfo.getApp_id(),"",
                        EditAddressActivity.class.getSimpleName()).execute();
            }
        }

    }

}
