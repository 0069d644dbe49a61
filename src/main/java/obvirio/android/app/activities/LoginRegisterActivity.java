/*
 * Builds a registration form from JSON that a bound service sends back, sends the filled FormModel
 * list back to that service to create the customer, then finishes with a result. Every service
 * reply arrives on MessageHandler and is routed by its TAG: the init reply builds the form, and
 * the register reply either ends the screen or, when a hook link was stored in preferences, posts
 * the customer's name and email to that link. Each field view gets a text watcher bound to its
 * index in formFields. A web field's file chooser keeps its pending callback in filePathCallback
 * through a permission request and an external camera or picker activity, until onActivityResult
 * answers it.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.checkout.CustomerLoginRequest;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.FormModel;
import obvirio.android.app.R;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.view.ErrorSpan;

/**
 * Registration (started for result 202): the form comes from the config (message 20, TAG init), the customer is
 * created with message 20 (TAG register); then the register hook of the integrations, if any, answers with
 * actions (ActionResponseObserver). Web fields of the form may upload files.
 */
public class LoginRegisterActivity extends BaseActivity {
    String TAG = "RegPg-";
    /**
     * Kept in the same order as the child views of formLayout, because buildForm adds one model
     * and one view per field; the watchers and showFieldError use the same index for both.
     */
    List<FormModel> formFields = new ArrayList<>();
    Dialog loadingDialog;
    View actionTextView;
    /**
     * Ids taken from the init reply's restricted_actions array; appended to, never cleared here.
     */
    List<String> restrictedActionIds = new ArrayList<>();
    String sourceScreen = "";
    /**
     * The WebView's pending file-chooser callback. It is answered once, with null when nothing was
     * picked, and then reset to null.
     */
    ValueCallback<Uri[]> filePathCallback;
    private LinearLayout formLayout;
    private View progressBar;
    private LayoutInflater layoutInflater;
    /**
     * Link of the last hook whose call flag is true. When it is set, a successful registration
     * posts to it instead of finishing directly.
     */
    private String registerHookUrl;
    private Dialog uploadDialog;
    private Messenger serviceMessenger;
    /**
     * MediaStore row created before the camera starts. It is returned if the capture succeeds
     * without a data URI, and deleted if the capture is cancelled.
     */
    private Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        CrashReporter.recordError(TAG + "onCreate");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(getString(R.string.tag_analytics_macro_source_screen))) {
            sourceScreen = intent.getStringExtra(getString(R.string.tag_analytics_macro_source_screen));
        }
        setActionBarTitle(getString(R.string.title_register));
        // The Messenger passed to sendMessageTo with every request; MessageHandler only acts on
        // what == 20.
        serviceMessenger = new Messenger(new MessageHandler());
        layoutInflater = getLayoutInflater();
        formLayout = (LinearLayout) findViewById(R.id.register_form_layout);
        actionTextView = findViewById(R.id.register_action_text);
        progressBar = findViewById(R.id.register_progress);
        progressBar.setOnClickListener(new LoginRegisterClickListener2(this));
        // Not cancelable: validateAndSubmit shows it, and it is dismissed on the register outcome
        // paths, so the user can't submit twice while a request is pending.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        loadingDialog = progressDialog;
        // Read up front; handleRegisterMessage checks registerHookUrl only after a successful
        // register reply.
        loadRegisterHook();
    }

    /**
     * Reads the integrations JSON saved under the integrations key plus the register tag and walks
     * scripts.hooks. Each hook with call true overwrites the link, so the last one wins. For
     * example, hooks [{call:true, link:A}, {call:false}, {call:true, link:B}] leave B. A hook
     * without call makes getBoolean throw; the error is reported and the scan stops there.
     */
    private void loadRegisterHook() {
        try {
            String integrations = prefs.getString(getString(R.string.integrations) + getString(R.string.tag_analytics_register), "");
            // No saved integrations means no hook, so registerHookUrl stays null and registration
            // finishes directly.
            if (TextUtils.isEmpty(integrations)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(integrations);
            if (!jsonObject.isNull("scripts")) {
                JSONObject scripts = jsonObject.getJSONObject("scripts");
                if (!scripts.isNull("hooks")) {
                    JSONArray array = scripts.getJSONArray("hooks");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.getBoolean("call")) {
                            registerHookUrl = object.getString("link");
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", LoginRegisterActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Asks for the form only once the service is bound; the reply comes back as message 20 with
     * TAG init.
     */
    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.init));
        sendMessage(20, bundle);
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendMessageTo(what, bundle, serviceMessenger);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 20) {
                handleRegisterMessage(msg);
            }
        }
    }

    /**
     * Matches TAG case-insensitively. REQUEST_STATUS is false when absent. In the init reply, the
     * JSON under the list key must hold a form array; without it a JSONException is reported and
     * the form stays empty.
     */
    private void handleRegisterMessage(Message msg) {
        try {
            Bundle data = msg.getData();
            String msgTag = data.getString("TAG");
            boolean status = data.getBoolean("REQUEST_STATUS");
            if (getString(R.string.init).equalsIgnoreCase(msgTag)) {
                progressBar.setVisibility(View.GONE);
                JSONObject form = new JSONObject(data.getString(getString(R.string.list)));
                if (form.has("restricted_actions")) {
                    JSONArray restricted = form.getJSONArray("restricted_actions");
                    for (int i = 0; i < restricted.length(); i++) {
                        restrictedActionIds.add(restricted.getString(i));
                    }
                }
                buildForm(form.getJSONArray("form"));
            } else if (getString(R.string.register).equalsIgnoreCase(msgTag)) {
                String message = data.getString(getString(R.string.message));
                // On success with a hook, the loading dialog stays up while the hook request runs;
                // postToRegisterHook dismisses it only if building the request throws.
                if (status) {
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                    }
                    if (!TextUtils.isEmpty(registerHookUrl)) {
                        postToRegisterHook();
                    } else {
                        loadingDialog.dismiss();
                        Intent intent = new Intent();
                        // Result for the caller that started this screen for result: extra
                        // register = 10 with RESULT_OK.
                        intent.putExtra("register", 10);
                        setResult(RESULT_OK, intent);
                        trackRegistration();
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else {
                    // On failure the screen stays open; the service's message is shown, or a
                    // generic error when it is empty.
                    loadingDialog.dismiss();
                    new AlertDialog.Builder(this).setMessage(TextUtils.isEmpty(message) ? getString(R.string.unexpected_error) : message)
                            .setPositiveButton(getString(R.string.ok_btn), new LoginDialogDismissListener(this)).show();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", LoginRegisterActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Posts firstName, lastName and email of the SDK's current customer, when one is set, with
     * fixed screen and event values. The request runs on a new thread and is observed on the main
     * thread, where ActionResponseObserver handles the reply.
     */
    private void postToRegisterHook() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (SDKUtility.getCustomer() != null) {
                jsonObject.put("firstName", SDKUtility.getCustomer().firstName);
                jsonObject.put("lastName", SDKUtility.getCustomer().lastName);
                jsonObject.put("email", SDKUtility.getCustomer().email);
            }
            jsonObject.put("screen", "login_register");
            jsonObject.put("event", "register");
            new CustomerLoginRequest(this, jsonObject, registerHookUrl).request().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new ActionResponseObserver(this));
        } catch (Exception e) {
            // If building the body or request throws, only the dialog is closed: no result is set
            // and the activity stays open.
            loadingDialog.dismiss();
        }
    }

    /**
     * Replaces any earlier form. Each field is wrapped in its own try, so a bad entry is reported
     * and skipped while later fields are still built. Only input_type is required (getString
     * throws without it); label, id and required fall back to defaults, and url becomes
     * default_values, which web fields load as their page.
     */
    private void buildForm(JSONArray jsonArray) {
        CrashReporter.recordError(TAG + "initForm");
        formFields.clear();
        formLayout.removeAllViews();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject field = jsonArray.getJSONObject(i);
                FormModel formModel = new FormModel();
                String inputType = field.getString("input_type");
                formModel.setInput_type(inputType);
                formModel.setLabel(field.optString("label"));
                formModel.setId(field.optString("id"));
                formModel.setRequired(field.optBoolean("required", false));
                if (field.has("min")) {
                    formModel.setMinimum_range(field.getString("min"));
                }
                if (field.has("max")) {
                    formModel.setMaximum_range(field.getString("max"));
                }
                if (field.has("url")) {
                    formModel.setDefault_values(field.getString("url"));
                }
                formFields.add(formModel);
                // Position of the model just added, which is also the position its view will take
                // in formLayout; it is handed to the watcher.
                int index = formFields.size() - 1;
                View view;
                // submit gives a button, webview a web page, midtext and the three material types
                // their own layouts, and any other type a plain text field.
                switch (inputType) {
                    case "submit":
                        view = layoutInflater.inflate(R.layout.button_item, null);
                        Button button = view.findViewById(R.id.form_submit_button);
                        button.setText(formModel.getLabel());
                        button.setOnClickListener(new LoginRegisterClickListener(this));
                        break;
                    case "webview":
                        view = createWebField(formModel);
                        break;
                    case "midtext":
                        view = layoutInflater.inflate(R.layout.guest_login_field_item, null);
                        EditText midText = view.findViewById(R.id.contact_edittext);
                        midText.setHint(formModel.getLabel());
                        setInputType(midText, inputType);
                        midText.addTextChangedListener(new LoginFormTextWatcher(this, index));
                        break;
                    case "material_email":
                    case "material_password":
                    case "material_confirm_password":
                        view = layoutInflater.inflate(R.layout.guest_login_material_field_item, null);
                        ((TextInputLayout) view.findViewById(R.id.guest_reg_material_layout)).setHint(formModel.getLabel());
                        EditText materialField = view.findViewById(R.id.guest_reg_material_edittext);
                        setInputType(materialField, inputType);
                        materialField.addTextChangedListener(new LoginFormFieldTextWatcher(this, index));
                        break;
                    default:
                        view = layoutInflater.inflate(R.layout.guest_login_detail_item, null);
                        EditText textField = view.findViewById(R.id.text_field);
                        textField.setHint(formModel.getLabel());
                        setInputType(textField, inputType);
                        textField.addTextChangedListener(new FormFieldTextWatcher2(this, index));
                        break;
                }
                view.setTag(formModel);
                formLayout.addView(view);
            } catch (Exception e) {
                new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "", LoginRegisterActivity.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Order matters: password is tested before email, so material_confirm_password gets password
     * input. mobile_no and number must match exactly. Other types, midtext included, keep the
     * layout's input type.
     */
    private void setInputType(EditText field, String inputType) {
        if (inputType.contains("password")) {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (inputType.contains("email")) {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } else if (inputType.equals("mobile_no")) {
            field.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType.equals("number")) {
            field.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * A web part of the form (terms, uploads): its page may choose files, from the camera or the gallery.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private View createWebField(FormModel formModel) {
        // JavaScript is enabled and the field's url (default_values) is loaded;
        // LoginWebViewClient3 receives the field id together with the loading overlay.
        View view = layoutInflater.inflate(R.layout.register_web_field, null);
        WebView webView = view.findViewById(R.id.register_web_view);
        RelativeLayout loadingLayout = view.findViewById(R.id.register_web_loading);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoginWebViewClient3(this, formModel.getId(), loadingLayout, webView));
        webView.setWebChromeClient(new UploadChromeClient());
        webView.loadUrl(formModel.getDefault_values());
        return view;
    }

    private class UploadChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // An earlier unanswered chooser is answered with null first, since the WebView expects
            // each callback to be invoked. Returning true claims the request. The dialog then
            // offers camera or gallery, and onRequestPermissionsResult starts the camera for code
            // 2 or the content picker for code 4.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;
            uploadDialog = new Dialog(LoginRegisterActivity.this);
            uploadDialog.setContentView(R.layout.dialog_upload_choice);
            uploadDialog.findViewById(R.id.upload_camera_button).setOnClickListener(new PermissionRequestClickListener(LoginRegisterActivity.this));
            uploadDialog.findViewById(R.id.upload_gallery_button).setOnClickListener(new StoragePermissionListener(LoginRegisterActivity.this));
            uploadDialog.setOnCancelListener(new UploadCancelListener(LoginRegisterActivity.this));
            uploadDialog.show();
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The choice dialog is closed before any picker starts, so it is not left behind when the
        // picker returns.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        try {
            if (requestCode == 2) {
                // An empty MediaStore row gives the camera a URI to write the full image to. With
                // EXTRA_OUTPUT set, the result may come back without data, which onActivityResult
                // covers through cameraImageUri.
                cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureIntent, 2);
            } else if (requestCode == 4) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, 4);
            }
        } catch (Exception e) {
            // Any failure while starting a picker is handled the same way as cancelling the upload
            // dialog.
            new UploadCancelListener(this).onCancel(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the two picker codes, and only while a chooser is waiting.
        if ((requestCode == 2 || requestCode == 4) && filePathCallback != null) {
            Uri[] result = null;
            // A data URI wins, whether it comes from the gallery or from a camera that returned
            // one.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                result = new Uri[]{data.getData()};
            } else if (requestCode == 2 && cameraImageUri != null) {
                if (resultCode == RESULT_OK) {
                    result = new Uri[]{cameraImageUri};
                } else {
                    getContentResolver().delete(cameraImageUri, null, null);
                }
                cameraImageUri = null;
            }
            // A null result tells the WebView nothing was chosen. Clearing the callback lets the
            // next chooser start fresh.
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    /**
     * Required fields and e-mail format; the first error is shown on its field. True when the form may be sent.
     */
    final boolean checkValidationErrors() {
        // Checks fields in list order and stops at the first error. For example, a required email
        // field holding "a@" passes the empty check but fails EMAIL_ADDRESS. Format is never
        // checked on empty values, so an optional empty email passes.
        for (int i = 0; i < formFields.size(); i++) {
            FormModel model = formFields.get(i);
            String value = model.getValue();
            String error = null;
            if (model.isRequired() && TextUtils.isEmpty(value)) {
                error = getString(R.string.please_enter) + model.getLabel();
            } else if (model.getInput_type().contains("email") && !TextUtils.isEmpty(value)
                    && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                error = getString(R.string.please_fill_valid_email);
            }
            if (error != null) {
                showFieldError(i, error);
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the view at the same index as the model. A material layout gets the error on its
     * TextInputLayout; a plain text_field gets it on the EditText and takes focus. Anything else,
     * such as midtext (contact_edittext), webview or submit, falls back to a toast.
     */
    private void showFieldError(int index, String error) {
        SpannableString message = new SpannableString(error);
        message.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        View view = formLayout.getChildAt(index);
        TextInputLayout inputLayout = view != null ? (TextInputLayout) view.findViewById(R.id.guest_reg_material_layout) : null;
        EditText field = view != null ? (EditText) view.findViewById(R.id.text_field) : null;
        if (inputLayout != null) {
            inputLayout.setError(message);
        } else if (field != null) {
            field.setError(message);
            field.requestFocus();
        } else {
            showToast(error);
        }
    }

    /**
     * Password length and confirmation, then the customer is created (message 20, TAG register).
     */
    final void validateAndSubmit() {
        // confirm_password is tested before password because it also ends with "password". A
        // confirm field is compared only with a password field that comes earlier in the list. For
        // example, with min "6" and value "abc", 3 < 6 shows valid_password. A null value counts
        // as "".
        String password = null;
        for (int i = 0; i < formFields.size(); i++) {
            FormModel model = formFields.get(i);
            String type = model.getInput_type();
            String value = model.getValue() == null ? "" : model.getValue();
            if (type.endsWith("confirm_password")) {
                if (password != null && !password.equals(value)) {
                    showFieldError(i, getString(R.string.valid_confirm_password));
                    return;
                }
            } else if (type.endsWith("password")) {
                password = value;
                if (!TextUtils.isEmpty(model.getMinimum_range()) && value.length() < Integer.parseInt(model.getMinimum_range())) {
                    showFieldError(i, getString(R.string.valid_password));
                    return;
                }
            }
        }
        // Offline: only a toast is shown, with no dialog and no request.
        if (!appConfigManager.isOnline()) {
            showToast(getString(R.string.check_internet));
            return;
        }
        loadingDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.register));
        // Sends a new ArrayList holding the same models, serializable under the list key, with TAG
        // register; the reply returns as message 20.
        bundle.putSerializable(getString(R.string.list), new ArrayList<>(formFields));
        sendMessage(20, bundle);
    }

    /**
     * Reports the register feature and action with the source screen from the launching intent;
     * that value is "" when the extra was absent.
     */
    final void trackRegistration() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_source_screen), sourceScreen);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_register));
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_register));
            themeHelper.trackAnalytics(map, jsonObject);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", LoginRegisterActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * The "open_dialog" action of the register hook: its HTML in a dialog.
     */
    final void showWebDialog(String html) {
        // Reuses the web field layout to render the hook's HTML with a null base URL. JavaScript
        // is left at the WebView default here, unlike createWebField.
        View view = layoutInflater.inflate(R.layout.register_web_field, null);
        WebView webView = view.findViewById(R.id.register_web_view);
        ProgressBar progress = view.findViewById(R.id.register_web_progress);
        webView.setWebViewClient(new LoginWebViewClient2(this, progress, webView));
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        new AlertDialog.Builder(this).setView(view).setCancelable(true)
                .setPositiveButton(getString(R.string.ok_btn), new LoginDialogDismissListener(this)).show();
    }
}
