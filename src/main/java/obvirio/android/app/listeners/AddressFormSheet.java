/*
 * Builds an address entry form inside a bottom sheet from a JSON form description cached in shared
 * preferences, prefills it from an address passed in for editing, validates the entries and sends
 * them as an add or update request. onCreateView parses the cached JSON and either builds the form
 * at once or first fetches the country list, handing the form array to CountryListSubscriber.
 * buildForm turns each JSON entry into a FormModel in formFields and a view in formContainer
 * tagged with that model, so later code can find fields by id through the tags. Values kept on the
 * FormModels are read by validateFields, saveAddress and validateThroughApi, and a Places
 * autocomplete pick flows through fillFromPlace. Saves go through AddressRequestHandler when a
 * guest email argument is present and through AddressUpdater otherwise.
 */
package obvirio.android.app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.privaza.shopify.ApiClient;
import ecommerce.plobalapps.shopify.checkout.AddressRequestHandler;
import ecommerce.plobalapps.shopify.checkout.AddressUpdater;
import ecommerce.privaza.shopify.checkout.CountriesRequest;
import privaza.android.baselib.analytics.CommonFunctions;
import privaza.android.baselib.listeners.EventListener;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.CountryModel;
import privaza.android.baselib.model.FormModel;
import privaza.android.ui.RequestSender;
import obvirio.android.app.adapter.PlacesAutocompleteAdapter;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.ShopBridge;

/**
 * Listener and subscriber helpers built in this class are each handed this fragment, which is why
 * several fields and methods are package-private rather than private.
 */
public class AddressFormSheet extends BottomSheetDialogFragment implements RequestSender {

    /**
     * ShopBridge singleton, fetched in onCreateView and read by validateThroughApi for the
     * currency and language JSON sent with each validation request.
     */
    private ShopBridge session;
    /**
     * True only when the "TAG" argument matches the edit string. It switches the request tag from
     * add to update, and it turns fields that are not editable during modification into locked
     * text fields instead of spinners or autocomplete inputs.
     */
    boolean editMode;
    /**
     * Address parcelled into the arguments in edit mode. It takes priority over defaultAddress
     * when prefilling, and on save its fields are overwritten in place and the same object is
     * submitted.
     */
    private AddressModel editAddress;
    /**
     * Fallback prefill source, consulted only when editAddress is null.
     */
    private AddressModel defaultAddress;
    private CommonFunctions validator;
    private ConnectivityChecker networkChecker;
    /**
     * One FormModel per JSON form entry, in JSON order; the position passed to every field builder
     * indexes into this list. Entries of type "submit" or "time" are kept here even though they
     * get no view.
     */
    ArrayList<FormModel> formFields;
    /**
     * Holds the built field views, each tagged with its FormModel; fillFromPlace and
     * clearDependentFields walk its children and switch on the tag's id.
     */
    LinearLayout formContainer;
    private TextView titleView, submitButton;
    ProgressBar loadingBar;
    private String guestEmail;
    private LayoutInflater inflater;
    FragmentActivity activity;
    boolean pendingSubmit;

    /**
     * Created non-cancelable in onCreateView and shown before each save request.
     */
    ProgressDialog progressDialog = null;
    PlacesClient placesClient;
    PlacesAutocompleteAdapter placesAdapter;
    /**
     * countries backs the country spinner and the Places adapter; states is replaced by the chosen
     * entry's provinces, with a placeholder named after the state field's label inserted at index
     * 0.
     */
    ArrayList<CountryModel> countries, states;
    /**
     * Prefix for log output and for the step labels passed to CrashReporter.
     */
    private String logTag = "AdLPg-";
    EventListener listener;
    String sourceScreen;
    /**
     * Created once per fragment instance and attached to every autocomplete field.
     */
    private AdapterView.OnItemClickListener
            placeClickListener = new PlaceItemClickListener(this);
    /**
     * The cached "form_validation" object, kept only when its "enabled" flag is true. While it is
     * non-null, text fields get a focus listener and validateThroughApi reads its "url" and
     * "headers".
     */
    JSONObject formValidation;
    int counter = 0;

    /**
     * Only results for request code 202 are handled. A successful autocomplete result fills the
     * form from the chosen place; an error or a cancel clears the fields that depend on the picked
     * address.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 202) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    fillFromPlace(place);
                    Log.i(logTag, "Place: " + place.getName() + ", " + place.getId());
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    Status status = Autocomplete.getStatusFromIntent(data);
                    Log.i(logTag, status.getStatusMessage());
                    // Clearing here needs placesAdapter, which exists only after an autocomplete
                    // field was built; if it is null, the exception ends in the catch below.
                    clearDependentFields();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    clearDependentFields();
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    /**
     * Cancelling the sheet asks the host to show the saved addresses, except when the sheet was
     * opened from the checkout shipping page. A null or empty sourceScreen also triggers the
     * callback.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (TextUtils.isEmpty(sourceScreen) || !sourceScreen.equals("checkout_shipping_page")) {
            listener.onResult("address_shipping_page_display_addresses", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the arguments, parses the cached form JSON and builds the form, either directly or
     * after the country list arrives. The submit click listener is attached even when parsing
     * fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the field builders, which inflate their layouts long after this method returns
        // when the country fetch completes.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.layout_checkout_address_form, container, false);
        activity = getActivity();
        // The host activity must implement EventListener; any other host makes this cast throw
        // ClassCastException.
        listener = (EventListener) activity;
        getDialog().getWindow().setWindowAnimations(R.style.MyAnimation_Window_bottom);
        getDialog().setOnShowListener(new BottomSheetShowListener4(this));
        session = ShopBridge.getInstance();
        titleView = view.findViewById(R.id.title_text);
        // Recognised arguments are the guest email, a "TAG" that switches to edit mode together
        // with a parcelled address, and "source_screen", which onCancel reads.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(getString(R.string.guest_email))) {
                guestEmail = bundle.getString(getString(R.string.guest_email));
            }
            if (bundle.containsKey("TAG")) {
                String tag = bundle.getString("TAG");
                // The tag comparison ignores case. Any other tag leaves the sheet in add mode with
                // the layout's default title.
                if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(getString(R.string.edit))) {
                    editAddress = bundle.getParcelable(getString(R.string.address_model));
                    editMode = true;
                    titleView.setText(R.string.title_edit_address);
                }
            }
            if (bundle.containsKey("source_screen")) {
                sourceScreen = bundle.getString("source_screen");
            }
        }
        progressDialog = new ProgressDialog(activity);
        // Not cancelable, so the dialog stays up until a save callback closes it.
        progressDialog.setCancelable(false);
        formFields = new ArrayList<>();
        countries = new ArrayList<>();
        states = new ArrayList<>();
        validator = CommonFunctions.getInstance(activity.getApplicationContext());
        networkChecker = ConnectivityChecker.getInstance(activity.getApplicationContext());
        formContainer = view.findViewById(R.id.form_container);
        submitButton = view.findViewById(R.id.continue_text);
        loadingBar = view.findViewById(R.id.progress_bar);
        // The cached addresses response is stored under the package-named preferences. If it is
        // missing or not valid JSON, the JSONObject constructor throws and the empty catch leaves
        // the container without fields.
        String savedAddresses = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString(getString(R.string.tag_user_addresses), "");
        try {
            JSONObject addressResponse = new JSONObject(savedAddresses);
            // Validation settings are accepted only when "enabled" is true. A missing "enabled"
            // key throws, which also skips building the form.
            if (!addressResponse.isNull("form_validation")) {
                JSONObject object = addressResponse.getJSONObject("form_validation");
                if (object.getBoolean("enabled")) {
                    formValidation = object;
                }
            }
            JSONArray form = addressResponse.getJSONArray("form");
            // A country drop-down needs the country list before building, because
            // createDropdownField shows a spinner only when countries is non-empty. Online, the
            // fetch runs on the io scheduler, the result is delivered on the main thread, and the
            // subscriber receives the form array. Offline, a toast is shown and the form is built
            // at once, so the country field falls back to a text input.
            if (hasCountryDropdown(form)) {
                if (networkChecker.isOnline()) {
                    loadingBar.setVisibility(View.VISIBLE);
                    Bundle countryBundle = new Bundle();
                    new CountriesRequest(activity.getApplicationContext(), countryBundle).
                            fetch().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                            subscribeWith(new CountryListSubscriber(this, form));
                } else {
                    showToast(getString(R.string.check_internet));
                    buildForm(form);
                }
            } else {
                buildForm(form);
            }
        } catch (Exception ignored) {
        }

        submitButton.setOnClickListener(new RetryClickListener5(this));
        return view;
    }

    /**
     * Shows a spinner of the given states' names and attaches a selection listener carrying the
     * position and list. In edit mode with no saved state, the current selection's provinces
     * replace this.states, and the state field becomes required with a placeholder prepended, or
     * optional when there are no provinces. With a saved state, the first name matching
     * case-insensitively is selected; no match keeps the default selection. Any exception returns
     * null, and buildForm then adds no view for the entry.
     */
    private View createStateSpinner(int pos, ArrayList<CountryModel> states) {
        try {
            View view = inflater.inflate(R.layout.checkout_spinner_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params);
            Spinner statesSpinner = view.findViewById(R.id.customer_spinner);
            statesSpinner.setVisibility(View.VISIBLE);
            ArrayList<String> stateNames = new ArrayList<>();
            for (int i = 0; i < states.size(); i++) {
                stateNames.add(states.get(i).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.checkout_spinner_item_layout, stateNames);
            statesSpinner.setAdapter(adapter);
            statesSpinner.setOnItemSelectedListener(new CountryOptionSelectListener(this, pos, states));
            // The states parameter shadows the field, so the reads below that use this.states
            // change the fragment's state list, not the list shown in this spinner.
            if (editMode && states != null && states.size() > 0) {
                String selectedState = "";
                if (editAddress != null) {
                    selectedState = editAddress.getState();
                } else if (defaultAddress != null) {
                    selectedState = defaultAddress.getState();
                }
                if (TextUtils.isEmpty(selectedState)) {
                    CountryModel newState = states.get(statesSpinner.getSelectedItemPosition());
                    formFields.get(pos).setValue(newState.getName());
                    this.states = newState.getProvinces();
                    if (this.states != null && this.states.size() > 0) {
                        for (int j = 0; j < formFields.size(); j++) {
                            if (formFields.get(j).getId().equalsIgnoreCase("state")) {
                                formFields.get(j).setRequired(true);
                                CountryModel state = new CountryModel();
                                state.setName(formFields.get(j).getLabel());
                                this.states.add(0, state);
                                break;
                            }
                        }
                    } else {
                        for (int j = 0; j < formFields.size(); j++) {
                            if (formFields.get(j).getId().equalsIgnoreCase("state")) {
                                formFields.get(j).setRequired(false);
                                break;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < stateNames.size(); i++) {
                        if (stateNames.get(i).equalsIgnoreCase(selectedState)) {
                            statesSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
            return view;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Used for "midtext" entries: a plain input with the label as hint and no prefill. The watcher
     * is given the position rather than the FormModel, unlike createTextField.
     */
    private View createSimpleField(int pos) {
        View view = inflater.inflate(R.layout.checkout_simple_text_input_layout, null);
        EditText midTextInput = view.findViewById(R.id.simple_input);
        midTextInput.setHint(formFields.get(pos).getLabel());
        // mobile_no gets the phone keypad, email the email text variation and number the numeric
        // keypad; other types keep the layout's input type.
        if (formFields.get(pos).getInput_type().equalsIgnoreCase("mobile_no")) {
            midTextInput.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (formFields.get(pos).getInput_type().equalsIgnoreCase("email")) {
            midTextInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (formFields.get(pos).getInput_type().equalsIgnoreCase("number")) {
            midTextInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        midTextInput.addTextChangedListener(new FormTextWatcher(this, pos));
        return view;
    }


    /**
     * Rebuilds from scratch: formFields is cleared and all views are removed, so a second call
     * leaves no duplicates. Each entry is parsed inside its own try, so a bad entry is skipped and
     * later entries are still built. input_type and label are mandatory, because getString throws
     * when either is missing; the other keys are optional.
     */
    void buildForm(JSONArray form) {
        CrashReporter.recordError(logTag + "initForm");
        loadingBar.setVisibility(View.GONE);
        formFields.clear();
        formContainer.setVisibility(View.VISIBLE);
        formContainer.removeAllViews();
        for (int i = 0; i < form.length(); i++) {
            try {
                FormModel field = new FormModel();
                JSONObject object = form.getJSONObject(i);
                String input_type = object.getString("input_type");
                String label = object.getString("label");
                if (object.has("required")) {
                    field.setRequired(object.getBoolean("required"));
                }
                if (object.has("id")) {
                    field.setId(object.getString("id"));
                }
                if (object.has("min")) {
                    field.setMinimum_range(object.getString("min"));
                }
                if (object.has("max")) {
                    field.setMaximum_range(object.getString("max"));
                }
                if (object.has("dependent_on")) {
                    // dependent_on is read with getInt, so a non-numeric value throws and the
                    // whole entry is skipped.
                    field.setDependent_on(object.getInt("dependent_on"));
                }
                if (!object.isNull("key")) {
                    field.setKey(object.getString("key"));
                }
                if (object.has("editable_while_address_modification")) {
                    field.setEditable_while_address_modification(object.getBoolean("editable_while_address_modification"));
                }
                if (!object.isNull("default_values")) {
                    field.setDefault_values(object.getString("default_values"));
                }
                field.setLabel(label);
                field.setInput_type(input_type);
                // The model is added before its view is created, so an entry whose view creation
                // fails still takes a slot in formFields.
                formFields.add(field);
                View fieldView = null;
                // text, email, mobile_no, number, password and confirm_password all use
                // createTextField. midtext uses createSimpleField, and drop_down uses
                // createDropdownField when the entry has an id. submit, time and unknown types get
                // no view.
                switch (input_type) {
                    case "text":
                        String field_name = "EditTextView";
                        // autocomplete stays off while no Places API key is configured
                        if (!object.isNull("autocomplete") && !TextUtils.isEmpty("")) {
                            field_name = "autocomplete";
                        }
                        if (field_name.equals("EditTextView")) {
                            fieldView = createTextField(i);
                        } else {
                            fieldView = createAutocompleteField(i);
                        }
                        break;
                    case "email":
                        fieldView = createTextField(i);
                        break;
                    case "mobile_no":
                        fieldView = createTextField(i);
                        break;
                    case "midtext":
                        fieldView = createSimpleField(i);
                        break;
                    case "submit":
                        break;
                    case "number":
                        fieldView = createTextField(i);
                        break;
                    case "password":
                        fieldView = createTextField(i);
                        break;
                    case "confirm_password":
                        fieldView = createTextField(i);
                        break;
                    case "drop_down":
                        if (object.has("id")) {
                            String id = object.getString("id");
                            fieldView = createDropdownField(i, id);
                        }
                        break;
                    case "time":
                        break;
                }
                if (fieldView != null) {
                    // The tag is what fillFromPlace and clearDependentFields use to recognise a
                    // child view's field id.
                    fieldView.setTag(field);
                    if (!input_type.equals("time")) {
                        formContainer.addView(fieldView);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Without a network connection only a toast is shown. Otherwise trimmed values are collected
     * by field id into the ten address parts. Ids outside that set are ignored, a repeated id
     * keeps the last value, and a field with a null id makes the switch throw to the caller.
     */
    private void saveAddress() {
        CrashReporter.recordError(logTag + "validateInputData");
        if (networkChecker.isOnline()) {
            String firstName = "";
            String lastName = "";
            String company = "";
            String contactNumber = "";
            String address1 = "";
            String address2 = "";
            String country = "";
            String state = "";
            String city = "";
            String zipcode = "";
            for (int i = 0; i < formFields.size(); i++) {
                FormModel field = formFields.get(i);
                // Trimming writes back to the model, so the collected values and the stored ones
                // match.
                if (!TextUtils.isEmpty(field.getValue())) {
                    field.setValue(field.getValue().trim());
                }
                switch (field.getId()) {
                    case "first_name":
                        firstName = field.getValue();
                        break;
                    case "last_name":
                        lastName = field.getValue();
                        break;
                    case "company":
                        company = field.getValue();
                        break;
                    case "contact_number":
                        contactNumber = field.getValue();
                        break;
                    case "address1":
                        address1 = field.getValue();
                        break;
                    case "address2":
                        address2 = field.getValue();
                        break;
                    case "country":
                        country = field.getValue();
                        break;
                    case "state":
                        state = field.getValue();
                        break;
                    case "city":
                        city = field.getValue();
                        break;
                    case "zipcode":
                        zipcode = field.getValue();
                        break;
                }
            }
            // A non-empty guest email selects the guest request path and is used as both user id
            // and email on a new address. In edit mode the passed address is updated in place and
            // keeps its own id and email.
            if (!TextUtils.isEmpty(guestEmail)) {
                if (editMode && editAddress != null) {
                    editAddress.setFirst_name(firstName);
                    editAddress.setLast_name(lastName);
                    editAddress.setMobile(contactNumber);
                    editAddress.setAddress1(address1);
                    editAddress.setAddress2(address2);
                    editAddress.setCompany(company);
                    editAddress.setCity(city);
                    editAddress.setState(state);
                    editAddress.setCountry(country);
                    editAddress.setPincode(zipcode);
                    submitGuestAddress(editAddress);
                    return;
                }
                AddressModel model = new AddressModel();
                model.setUser_id(guestEmail);
                model.setFirst_name(firstName);
                model.setLast_name(lastName);
                model.setEmail(guestEmail);
                model.setMobile(contactNumber);
                model.setAddress1(address1);
                model.setAddress2(address2);
                model.setCompany(company);
                model.setCity(city);
                model.setState(state);
                model.setCountry(country);
                model.setPincode(zipcode);
                submitGuestAddress(model);
            } else {
                // Logged-in path: same field mapping, but the new model carries no user id or
                // email.
                if (editMode && editAddress != null) {
                    editAddress.setFirst_name(firstName);
                    editAddress.setLast_name(lastName);
                    editAddress.setMobile(contactNumber);
                    editAddress.setAddress1(address1);
                    editAddress.setAddress2(address2);
                    editAddress.setCompany(company);
                    editAddress.setCity(city);
                    editAddress.setState(state);
                    editAddress.setCountry(country);
                    editAddress.setPincode(zipcode);
                    submitAddress(editAddress);
                    return;
                }
                AddressModel model = new AddressModel();
                model.setFirst_name(firstName);
                model.setLast_name(lastName);
                model.setMobile(contactNumber);
                model.setAddress1(address1);
                model.setAddress2(address2);
                model.setCompany(company);
                model.setCity(city);
                model.setState(state);
                model.setCountry(country);
                model.setPincode(zipcode);
                submitAddress(model);
            }

        } else {
            showToast(getString(R.string.check_internet));
        }
    }

    /**
     * Inflates a labelled input for the entry at position and, by field id, prefills it from
     * editAddress or else defaultAddress. Each prefilled value is also stored on the model, so
     * validation sees it without any typing. The input type follows the entry's input_type, and a
     * focus listener is attached only when server validation is enabled.
     */
    View createTextField(int position) {
        View formField = inflater.inflate(R.layout.checkout_text_input_layout, null);
        EditText editText = formField.findViewById(R.id.form_field_edittext);
        editText.setHint(formFields.get(position).getLabel());
        FormModel model = formFields.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        formField.setLayoutParams(params);

        // Switching on a null id throws; inside buildForm that skips the entry.
        switch (formFields.get(position).getId()) {
            case "first_name":
                if (editAddress != null) {
                    String firstName = editAddress.getFirst_name();
                    editText.setText(firstName);
                    formFields.get(position).setValue(firstName);
                } else if (defaultAddress != null) {
                    String firstName = defaultAddress.getFirst_name();
                    editText.setText(firstName);
                    formFields.get(position).setValue(firstName);
                }
                break;
            case "last_name":
                if (editAddress != null) {
                    String lastName = editAddress.getLast_name();
                    editText.setText(lastName);
                    formFields.get(position).setValue(lastName);
                } else if (defaultAddress != null) {
                    String lastName = defaultAddress.getLast_name();
                    editText.setText(lastName);
                    formFields.get(position).setValue(lastName);
                }
                break;
            case "company":
                if (editAddress != null) {
                    String company = editAddress.getCompany();
                    editText.setText(company);
                    formFields.get(position).setValue(company);
                } else if (defaultAddress != null) {
                    String company = defaultAddress.getCompany();
                    editText.setText(company);
                    formFields.get(position).setValue(company);
                }
                break;
            case "contact_number":
                if (editAddress != null) {
                    String mobile = editAddress.getMobile();
                    editText.setText(mobile);
                    formFields.get(position).setValue(mobile);
                } else if (defaultAddress != null) {
                    String mobile = defaultAddress.getMobile();
                    editText.setText(mobile);
                    formFields.get(position).setValue(mobile);
                }
                break;
            case "address1":
                if (editAddress != null) {

                    String address1 = editAddress.getAddress1();
                    editText.setText(address1);
                    formFields.get(position).setValue(address1);
                } else if (defaultAddress != null) {
                    String address1 = defaultAddress.getAddress1();
                    editText.setText(address1);
                    formFields.get(position).setValue(address1);
                }
                break;
            case "address2":
                if (editAddress != null) {
                    String address2 = editAddress.getAddress2();
                    editText.setText(address2);
                    formFields.get(position).setValue(address2);
                } else if (defaultAddress != null) {
                    String address2 = defaultAddress.getAddress2();
                    editText.setText(address2);
                    formFields.get(position).setValue(address2);
                }
                break;
            case "country":
                if (editAddress != null) {
                    String country = editAddress.getCountry();
                    editText.setText(country);
                    // Country and state are locked whenever a prefill address exists and the entry
                    // is not editable during modification. That includes add mode with
                    // defaultAddress, not only edit mode.
                    if (!formFields.get(position).isEditable_while_address_modification()) {
                        editText.setEnabled(false);
                    }
                    formFields.get(position).setValue(country);
                } else if (defaultAddress != null) {
                    String country = defaultAddress.getCountry();
                    editText.setText(country);
                    if (!formFields.get(position).isEditable_while_address_modification()) {
                        editText.setEnabled(false);
                    }
                    formFields.get(position).setValue(country);
                }
                break;
            case "state":
                if (editAddress != null) {
                    String state = editAddress.getState();
                    editText.setText(state);
                    if (!formFields.get(position).isEditable_while_address_modification()) {
                        editText.setEnabled(false);
                    }
                    formFields.get(position).setValue(state);
                } else if (defaultAddress != null) {
                    String state = defaultAddress.getState();
                    editText.setText(state);
                    formFields.get(position).setValue(state);
                    if (!formFields.get(position).isEditable_while_address_modification()) {
                        editText.setEnabled(false);
                    }
                }
                break;
            case "city":
                if (editAddress != null) {
                    String city = editAddress.getCity();
                    editText.setText(city);
                    formFields.get(position).setValue(city);
                } else if (defaultAddress != null) {
                    String city = defaultAddress.getCity();
                    editText.setText(city);
                    formFields.get(position).setValue(city);
                }
                break;
            case "zipcode":
                // Zipcode layers three sources: in add mode the entry's default_values go in
                // first, then editAddress overrides them, then defaultAddress overrides again. The
                // last two are separate ifs, so defaultAddress wins when both are set.
                if (!editMode && formFields.get(position).getDefault_values() != null && !TextUtils.isEmpty(formFields.get(position).getDefault_values())) {
                    editText.setText(formFields.get(position).getDefault_values());
                    formFields.get(position).setValue(formFields.get(position).getDefault_values());
                }
                if (editAddress != null) {
                    String zipCode = editAddress.getPincode();
                    editText.setText(zipCode);
                    formFields.get(position).setValue(zipCode);
                }
                if (defaultAddress != null) {
                    String zipCode = defaultAddress.getPincode();
                    editText.setText(zipCode);
                    formFields.get(position).setValue(zipCode);
                }
                break;
        }
        if (formFields.get(position).getInput_type().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(activity, R.style.SimpleEditText);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInput_type().equalsIgnoreCase("password") ||
                formFields.get(position).getInput_type().equalsIgnoreCase("confirm_password")) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            editText.setTextAppearance(activity, R.style.SimpleEditText);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInput_type().equalsIgnoreCase("email")) {
            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            editText.setTextAppearance(activity, R.style.SimpleEditText);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if (formFields.get(position).getInput_type().equalsIgnoreCase("number")) {
            // number, like mobile_no, gets the phone keypad here, unlike createSimpleField, which
            // uses the numeric keypad for it.
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(activity, R.style.SimpleEditText);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        // The watcher is handed the FormModel itself rather than the position.
        editText.addTextChangedListener(new FormFieldTextWatcher(this, model));
        if (formValidation != null) {
            editText.setOnFocusChangeListener(new FormFocusChangeListener(this, position, model));
        }
        return formField;
    }

    /**
     * An autocomplete input is built only in add mode or when the entry stays editable during
     * modification; otherwise createTextField is used. Places is initialised here only when it is
     * not initialised yet and the key string is non-empty. Without Places, the inflated view is
     * returned with no adapter, click listener or watcher.
     */
    private View createAutocompleteField(int position) {
        View autocompleteField = null;
        FormModel model = formFields.get(position);
        if (model.isEditable_while_address_modification() || !editMode) {
            autocompleteField = inflater.inflate(R.layout.checkout_autocomplete_layout, null);
            AutoCompleteTextView textView = autocompleteField.findViewById(R.id.auto_complete_textview);
            textView.setHint(model.getLabel());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            autocompleteField.setLayoutParams(params);
            String mapApiKey = "";
            if (!Places.isInitialized() && !TextUtils.isEmpty(mapApiKey)) {
                Places.initialize(getContext(), mapApiKey);
            }
            if (Places.isInitialized()) {
                placesClient = Places.createClient(activity);
                // A threshold of 1 requests suggestions from the first typed character.
                textView.setThreshold(1);
                textView.setOnItemClickListener(placeClickListener);
                // The adapter receives the fragment's countries list object, so reordering in
                // createCountrySpinner affects the same list the adapter holds.
                placesAdapter = new PlacesAutocompleteAdapter(activity, placesClient, countries);
                textView.setAdapter(placesAdapter);
                textView.addTextChangedListener(new FormFieldWatcher(this, model));
            }
        } else {
            autocompleteField = createTextField(position);
        }
        return autocompleteField;
    }

    /**
     * Returns a spinner or a text field for the "country" and "state" drop-downs, and null for any
     * other id. A locked state field is also made optional, so validation does not demand a value
     * the user cannot change. The return in finally means any exception yields whatever was built
     * so far, usually null.
     */
    View createDropdownField(int i, String dropDownId) {
        View field = null;
        try {
            if (dropDownId.equalsIgnoreCase("country")) {
                if (editMode && !formFields.get(i).isEditable_while_address_modification()) {
                    field = createTextField(i);
                } else {
                    if (countries != null && countries.size() > 0) {
                        field = createCountrySpinner(i, countries);
                    } else {
                        field = createTextField(i);
                    }
                }
            } else if (dropDownId.equalsIgnoreCase("state")) {
                if (editMode && !formFields.get(i).isEditable_while_address_modification()) {
                    formFields.get(i).setRequired(false);
                    field = createTextField(i);
                } else {
                    if (states != null && states.size() > 0) {
                        field = createStateSpinner(i, states);
                    } else {
                        field = createTextField(i);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            return field;
        }
    }

    /**
     * Walks fields in order, trims each value and stops at the first problem. On success it calls
     * saveAddress; otherwise it shows a toast unless the error was set on the field's
     * TextInputLayout. Any exception, including one from saveAddress, ends silently in the empty
     * catch.
     */
    final void validateFields() {
        try {
            CrashReporter.recordError(logTag + "checkEditAddress");
            boolean valid = true;
            // turned off when the error is already shown on the field itself
            boolean toast = true;
            String toastText = "";
            String pre_text = getString(R.string.please_enter);
            // The TextInputLayout for field i is looked up as formContainer child i, which assumes
            // the child index equals the formFields position.
            for (int i = 0; i < formFields.size(); i++) {
                String value = formFields.get(i).getValue();
                if (value != null) {
                    formFields.get(i).setValue(value.trim());
                }
                boolean inValid = false;
                // The message restarts from the prefix on every field, so only the failing field's
                // label appears. For example, a required, empty "City" field of type text yields
                // the prefix, a space, then "City".
                toastText = pre_text;
                if (formFields.get(i).isRequired() && TextUtils.isEmpty(formFields.get(i).getValue())) {
                    valid = false;
                    toast = false;
                    switch (formFields.get(i).getInput_type()) {
                        case "material_name":
                            TextInputLayout nameInput = ((TextInputLayout) formContainer.getChildAt(i).
                                    findViewById(R.id.text_input_layout));
                            nameInput.setError(getString(R.string.name_field_required_message));
                            nameInput.setErrorEnabled(true);
                            break;
                        case "material_last_name":
                            TextInputLayout lastNameInput = ((TextInputLayout) formContainer.getChildAt(i).
                                    findViewById(R.id.text_input_layout));
                            lastNameInput.setError(getString(R.string.last_name_field_required_message));
                            lastNameInput.setErrorEnabled(true);
                            break;
                        case "material_email":
                            TextInputLayout emailInput = ((TextInputLayout) formContainer.getChildAt(i).
                                    findViewById(R.id.text_input_layout));
                            emailInput.setError(getString(R.string.email_field_required_message));
                            emailInput.setErrorEnabled(true);
                            break;
                        default:
                            toastText += " " + formFields.get(i).getLabel();
                            valid = false;
                            toast = true;
                            break;
                    }
                    // The first missing required field ends the loop, so at most one missing field
                    // is reported per tap.
                    break;
                } else if (formFields.get(i).isRequired()
                        && !TextUtils.isEmpty(formFields.get(i).getValue())) {
                    // Required, non-empty values are checked for format: email against the
                    // platform email pattern, mobile_no through
                    // CommonFunctions.isValidPhoneNumber, and material_email with an inline error.
                    // The material name branches clear any earlier error.
                    switch (formFields.get(i).getInput_type()) {
                        case "email":
                            if (!TextUtils.isEmpty(formFields.get(i).getValue()) && !
                                    Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getValue()).matches()) {
                                valid = false;
                                inValid = true;
                                toastText = getString(R.string.email_field_error_message);
                            }
                            break;
                        case "mobile_no":
                            if (!TextUtils.isEmpty(formFields.get(i).getValue()) && !validator.isValidPhoneNumber(formFields.get(i).getValue())) {
                                valid = false;
                                inValid = true;
                                toastText = getString(R.string.phone_field_error_message);
                            }
                            break;
                        case "material_email":
                            TextInputLayout emailInput = ((TextInputLayout) formContainer.getChildAt(i).
                                    findViewById(R.id.text_input_layout));
                            if (!TextUtils.isEmpty(formFields.get(i).getValue()) && !
                                    Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getValue()).matches()) {
                                toast = false;
                                valid = false;
                                inValid = true;
                                emailInput.setError(getString(R.string.email_field_error_message));
                                emailInput.setErrorEnabled(true);

                            } else {
                                emailInput.setErrorEnabled(false);
                            }

                            break;
                        case "material_last_name":
                            TextInputLayout lastNameInput = ((TextInputLayout) formContainer.getChildAt(i).
                                    findViewById(R.id.text_input_layout));
                            if (TextUtils.isEmpty(formFields.get(i).getValue())) {
                                toast = false;
                                valid = false;
                                inValid = true;
                                lastNameInput.setError(getString(R.string.last_name_field_error_message));
                                lastNameInput.setErrorEnabled(true);
                            } else {
                                lastNameInput.setErrorEnabled(false);
                            }


                            break;
                        case "material_name":
                            TextInputLayout nameInput = ((TextInputLayout) formContainer.getChildAt(i).
                                    findViewById(R.id.text_input_layout));
                            if (TextUtils.isEmpty(formFields.get(i).getValue())) {
                                toast = false;
                                valid = false;
                                inValid = true;
                                nameInput.setError(getString(R.string.name_field_error_message));
                                nameInput.setErrorEnabled(true);
                            } else {
                                nameInput.setErrorEnabled(false);
                            }

                            break;
                    }

                } else {
                    // Optional fields are checked only when they have a value, so an empty
                    // optional email or phone passes.
                    switch (formFields.get(i).getInput_type()) {
                        case "mobile_no":
                            if (!TextUtils.isEmpty(formFields.get(i).getValue()) && formFields.get(i).getValue().length() > 0
                                    && !validator.isValidPhoneNumber(formFields.get(i).getValue())) {
                                valid = false;
                                inValid = true;
                                toast = true;
                                toastText = getString(R.string.phone_field_error_message);
                            }
                            break;

                        case "email":
                            if (!TextUtils.isEmpty(formFields.get(i).getValue()) && !
                                    Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getValue()).matches()) {
                                valid = false;
                                inValid = true;
                                toastText = getString(R.string.email_field_error_message);
                            }
                            break;
                    }
                }
                if (inValid) {
                    break;
                }
            }
            // Both failure paths set valid to false, so saveAddress runs only when every field
            // passed.
            if (valid) {
                saveAddress();
            } else if (toast) {
                showToast(toastText);
            }

        } catch (Exception e) {
        }
    }


    /**
     * Builds the country spinner from the given list after moving the countries named in
     * default_values to the front. It then either applies the saved country's selection or, with
     * no saved country, stores the current selection as the value and derives states from its
     * provinces. Returns null on any exception, so the entry then has no view.
     */
    private View createCountrySpinner(int pos, ArrayList<CountryModel> countries) {
        try {
            FormModel field = formFields.get(pos);
            String defaults = field.getDefault_values();
            if (!TextUtils.isEmpty(defaults)) {
                // countries listed in the field's defaults are moved to the top
                String[] splitArray = defaults.split(",");
                ArrayList<CountryModel> selectedCountries = new ArrayList<>();
                for (int i = 0; i < splitArray.length; i++) {
                    for (int j = 0; j < countries.size(); j++) {
                        if (countries.get(j).getName().equalsIgnoreCase(splitArray[i])) {
                            selectedCountries.add(countries.get(j));
                            countries.remove(j);
                            break;
                        }
                    }
                }
                countries.addAll(0, selectedCountries);
            }
            View view = inflater.inflate(R.layout.checkout_spinner_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params);
            Spinner countrySpinner = view.findViewById(R.id.customer_spinner);
            countrySpinner.setVisibility(View.VISIBLE);
            ArrayList<String> countryNames = new ArrayList<>();
            for (int i = 0; i < countries.size(); i++) {
                countryNames.add(countries.get(i).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.checkout_spinner_item_layout, countryNames);
            countrySpinner.setAdapter(adapter);
            // The listener gets the reordered list, so a spinner position maps directly to a
            // countries index.
            countrySpinner.setOnItemSelectedListener(new CountrySelectListener(this, countries, pos, field));
            if (countries != null && countries.size() > 0) {
                String selectedCountry = "";
                if (editAddress != null) {
                    selectedCountry = editAddress.getCountry();
                } else if (defaultAddress != null) {
                    selectedCountry = defaultAddress.getCountry();
                }
                // With no saved country, the spinner's current position, normally 0 right after
                // setAdapter, becomes the value. Its provinces make the state field required and
                // get a placeholder at index 0 named after the state label; a country without
                // provinces makes the state field optional.
                if (TextUtils.isEmpty(selectedCountry)) {
                    CountryModel newState = countries.get(countrySpinner.getSelectedItemPosition());
                    formFields.get(pos).setValue(newState.getName());
                    states = newState.getProvinces();
                    if (states != null && states.size() > 0) {
                        for (int j = 0; j < formFields.size(); j++) {
                            if (formFields.get(j).getId().equalsIgnoreCase("state")) {
                                formFields.get(j).setRequired(true);
                                CountryModel state = new CountryModel();
                                state.setName(formFields.get(j).getLabel());
                                states.add(0, state);
                                break;
                            }
                        }
                    } else {
                        for (int j = 0; j < formFields.size(); j++) {
                            if (formFields.get(j).getId().equalsIgnoreCase("state")) {
                                formFields.get(j).setRequired(false);
                                break;
                            }
                        }
                    }
                } else {
                    // A saved country is matched by name ignoring case; no match keeps the current
                    // selection.
                    for (int i = 0; i < countryNames.size(); i++) {
                        if (countryNames.get(i).equalsIgnoreCase(selectedCountry)) {
                            countrySpinner.setSelection(i);
                            break;
                        }
                    }
                }

            }
            return view;
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return null;
    }

    /**
     * The request tag is the update string in edit mode and the add string otherwise. The progress
     * dialog is shown before the request starts, and the callback is given the submitted model.
     */
    private void submitGuestAddress(AddressModel model) {
        progressDialog.setMessage(getString(R.string.please_wait));
        String action = getString(R.string.add);
        String tag = editMode ? getString(R.string.tag_update) : action;
        progressDialog.show();
        new AddressRequestHandler(-1, null, activity.getApplicationContext(), model, tag,
                new AddressSaveCallback(this, model)).execute2();
    }

    /**
     * Same tag choice and progress handling as the guest path, but sent through AddressUpdater. An
     * exception here is ignored after the dialog may already be showing.
     */
    private void submitAddress(AddressModel model) {
        try {
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            String action = getString(R.string.add);
            String tag = editMode ? getString(R.string.tag_update) : action;
            new AddressUpdater(-1, null, activity.getApplicationContext(), model, tag,
                    new AddressUpdateCallback(this, model)).executeAddressAction();
        } catch (Exception ignored) {
        }
    }

    void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies a Places result in three steps. First, the country is checked against the loaded
     * list, selected in the form, and the fields that depend on it are cleared. Next, the
     * street-level components are joined into address2. The remaining components go to
     * AddressFormFiller after a delay. The method returns early when there are no address
     * components or no built form.
     */
    void fillFromPlace(Place place) {
        if (place.getAddressComponents() == null || formFields == null || formFields.size() == 0
                || formContainer == null) {
            return;
        }
        List<AddressComponent> components = place.getAddressComponents().asList();
        // components are keyed by their first type
        HashMap<String, FormModel> map = new HashMap<>();
        boolean countrySupported = false;
        String countryName = "";
        for (int i = 0; i < components.size(); i++) {
            AddressComponent component = components.get(i);
            List<String> types = component.getTypes();
            if (types.size() > 0) {
                FormModel model = new FormModel();
                // countryName is overwritten on every component, so when the first type is
                // "country" it holds that component's name.
                countryName = component.getName();
                String type = "";
                for (int index = 0; index < 1; index++) {
                    type = types.get(index);
                    boolean isCountry = false;
                    if (type.equals("country")) {
                        // With a loaded country list, the place's country must equal an entry's
                        // name exactly, case included. With no list, any country is accepted. A
                        // place with no country component leaves countrySupported false and shows
                        // the not-supported dialog.
                        if (countries != null && countries.size() > 0) {
                            for (int j = 0; j < countries.size(); j++) {
                                if (countries.get(j).getName().equals(countryName)) {
                                    isCountry = true;
                                    break;
                                }
                            }
                            if (isCountry) {
                                countrySupported = true;
                            }
                        } else {
                            countrySupported = true;
                        }
                    }
                    model.setInput_type(type);
                    model.setValue(component.getName());
                    model.setId(component.getShortName());
                }
                map.put(type, model);
            }
        }
        if (countrySupported) {
            if (map.containsKey("country")) {
                FormModel modelCountry = map.get("country");
                for (int i = 0; i < formContainer.getChildCount(); i++) {
                    View view = formContainer.getChildAt(i);
                    FormModel model = (FormModel) view.getTag();
                    if (model != null) {
                        switch (model.getId()) {
                            case "country":
                                if (countries != null && countries.size() > 0) {
                                    for (int j = 0; j < countries.size(); j++) {
                                        // The spinner index equals the countries index, because
                                        // createCountrySpinner built the spinner from this same
                                        // list in this order.
                                        if (countries.get(j).getName().equals(modelCountry.getValue())) {
                                            Spinner countrySpinner = view.findViewById(R.id.customer_spinner);
                                            countrySpinner.setSelection(j);
                                            break;
                                        }
                                    }
                                } else {
                                    EditText editText = view.findViewById(R.id.form_field_edittext);
                                    editText.setText(modelCountry.getValue());
                                }
                                break;
                            // A new country invalidates the city, zipcode and address2 text, and
                            // the state text when there is no state list; state spinners are left
                            // alone.
                            case "city":
                                EditText editText = view.findViewById(R.id.form_field_edittext);
                                editText.setText("");
                                model.setValue("");
                                break;
                            case "state":
                                if (states == null || states.size() == 0) {
                                    editText = view.findViewById(R.id.form_field_edittext);
                                    editText.setText("");
                                    model.setValue("");
                                }
                                break;
                            case "zipcode":
                                editText = view.findViewById(R.id.form_field_edittext);
                                editText.setText("");
                                model.setValue("");
                                break;
                            case "address2":
                                editText = view.findViewById(R.id.form_field_edittext);
                                editText.setText("");
                                model.setValue("");
                                break;
                        }
                    }
                }
                // The country is removed so that AddressFormFiller receives only the components
                // still to be placed.
                map.remove("country");
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(getString(R.string.country_not_supported))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogCancelListener2(this));
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }
        String address2 = "";
        // address2 joins route, then sublocality_level_2, then sublocality_level_1 with ", ". For
        // example, route "Main Street" plus level 1 "Old Town" gives "Main Street, Old Town". Only
        // the first child tagged address2 is filled.
        if (map.containsKey("route") || map.containsKey("sublocality_level_1") || map.containsKey("sublocality_level_2")) {
            if (map.containsKey("route")) {
                FormModel modelRoute = map.get("route");
                address2 = modelRoute.getValue();
                map.remove("route");
            }
            if (map.containsKey("sublocality_level_2")) {
                FormModel subLocality2 = map.get("sublocality_level_2");
                if (!TextUtils.isEmpty(address2)) {
                    address2 = address2 + ", " + subLocality2.getValue();
                } else {
                    address2 = subLocality2.getValue();
                }
                map.remove("sublocality_level_2");
            }
            if (map.containsKey("sublocality_level_1")) {
                FormModel subLocality = map.get("sublocality_level_1");
                if (!TextUtils.isEmpty(address2)) {
                    address2 = address2 + ", " + subLocality.getValue();
                } else {
                    address2 = subLocality.getValue();
                }
                map.remove("sublocality_level_1");
            }
            boolean found = false;
            for (int i = 0; i < formContainer.getChildCount(); i++) {
                View view = formContainer.getChildAt(i);
                FormModel model = (FormModel) view.getTag();
                if (model != null) {
                    switch (model.getId()) {
                        case "address2":
                            EditText editText = view.findViewById(R.id.form_field_edittext);
                            editText.setText(address2);
                            model.setValue(address2);
                            found = true;
                            break;
                    }
                }
                if (found) {
                    break;
                }
            }
        }

        // The leftover components and the place are posted 300 ms later on the calling thread's
        // Looper via a Handler.
        new Handler().postDelayed(new AddressFormFiller(this, map, place), 300);
    }


    /**
     * True when any entry has id "country" and input_type "drop_down", both compared ignoring
     * case. An entry missing either key throws and ends the scan, returning false unless a match
     * was already found.
     */
    private boolean hasCountryDropdown(JSONArray formObject) {
        boolean hasCountryDropdown = false;
        try {
            for (int i = 0; i < formObject.length(); i++) {
                JSONObject object = formObject.getJSONObject(i);
                String type = object.getString("input_type");
                String id = object.getString("id");
                if (id.equalsIgnoreCase("country") && type.equalsIgnoreCase("drop_down")) {
                    hasCountryDropdown = true;
                    break;
                }
            }

        } catch (Exception ignored) {
        }
        return hasCountryDropdown;
    }

    /**
     * Resets the fields tied to a picked address: city, zipcode, address2, the address1
     * autocomplete text, and state when there is no state list. placesAdapter must already exist,
     * which happens only after createAutocompleteField has run with Places initialised.
     */
    final void clearDependentFields() {
        placesAdapter.clear();
        if (formFields != null && formFields.size() > 0 && formContainer != null) {
            for (int i = 0; i < formContainer.getChildCount(); i++) {
                View view = formContainer.getChildAt(i);
                FormModel model = (FormModel) view.getTag();
                if (model != null) {
                    switch (model.getId()) {
                        case "city":
                            EditText editText = view.findViewById(R.id.form_field_edittext);
                            editText.setText("");
                            model.setValue("");
                            break;
                        case "state":
                            if (states == null || states.size() == 0) {
                                editText = view.findViewById(R.id.form_field_edittext);
                                editText.setText("");
                                model.setValue("");
                            }
                            break;
                        case "zipcode":
                            editText = view.findViewById(R.id.form_field_edittext);
                            editText.setText("");
                            model.setValue("");
                            break;
                        case "address2":
                            editText = view.findViewById(R.id.form_field_edittext);
                            editText.setText("");
                            model.setValue("");
                            break;
                        case "address1":
                            AutoCompleteTextView textView = view.findViewById(R.id.auto_complete_textview);
                            textView.setText("");
                            model.setValue("");
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sends the whole form for server-side validation. Every field's label, required flag, id,
     * input type and trimmed value goes in a "form" array, along with the currency JSON and the
     * language JSON when present. The request is posted to the configured url with the configured
     * headers, and the response arrives on the main thread at a subscriber that knows the
     * position, field and caller's listener. formValidation must be non-null; offline, only a
     * toast is shown.
     */
    final void validateThroughApi(int pos, FormModel field, ResponseListener listener) {
        CrashReporter.recordError(logTag + "validateThroughAPI");
        if (networkChecker.isOnline()) {
            try {
                JSONArray form = new JSONArray();
                for (int i = 0; i < formFields.size(); i++) {
                    FormModel formField = formFields.get(i);
                    if (!TextUtils.isEmpty(formField.getValue())) {
                        formField.setValue(formField.getValue().trim());
                    }
                    JSONObject fieldObject = new JSONObject();
                    fieldObject.put("label", formField.getLabel());
                    fieldObject.put("required", formField.isRequired());
                    fieldObject.put("id", formField.getId());
                    fieldObject.put("input_type", formField.getInput_type());
                    // org.json's put with a null value removes the key, so a field without a value
                    // is sent without "value".
                    fieldObject.put("value", formField.getValue());
                    form.put(fieldObject);
                }
                JSONObject data = new JSONObject();
                data.put("form", form);
                data.put("currency", session.getCurrencyJson());
                JSONObject languageJson = session.getLanguageJson();
                if (languageJson != null) {
                    data.put("languages", languageJson);
                }
                new ApiClient(activity.getApplicationContext()).request(formValidation.getString("url"),
                        data, formValidation.getJSONObject("headers")).
                        subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                        subscribe(new CheckoutResponseSubscriber(this, pos, field, listener));
            } catch (Exception ex) {
            }
        } else {
            showToast(getString(R.string.check_internet));
        }
    }
}
