/*
 * Screen for an expired trial. It shows a message taken from its launch extras and collects an
 * email and a phone number. setupToolbar sends these, with the preview code and app details, as
 * message 54 through sendMessageTo, and passes messenger8 along with them. Replies with id 54
 * arrive at ResponseHandler, which hands them to handleResponse to parse the JSON, show the server
 * text and clear the inputs. The form and success panels are switched by setFormVisible, and
 * initViews must run before any view field is used.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import obvirio.android.app.util.ShopBridge;

public class FreeTrialExpiredActivity extends BaseActivity {
    
    /**
     * Routes only message 54 to handleResponse; any other id goes to the default Handler handling.
     */
    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 54:
                    handleResponse(msg);
                    break;
                    
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    
    /**
     * Reads REQUEST_STATUS and RESPONSE from the reply bundle. Success needs status 200 and error
     * 0 in the JSON, for example {"status":200,"error":0,"message":"Sent"}. Any other pair shows
     * the message stored from the launch extras. A missing key or malformed JSON throws into the
     * catch, which shows the generic error toast.
     */
    private void handleResponse(Message msg) {
        try {
            Bundle b = msg.getData();
            boolean status = b.getBoolean("REQUEST_STATUS");
            String response = b.getString("RESPONSE");
            // Dismissed before parsing, so every branch below runs with the wait dialog gone; the
            // catch dismisses it again in case the exception came first.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (status && !TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                int error = jsonObject.getInt("error");
                int status_code = jsonObject.getInt("status");
                if (status_code == 200 && error == 0) {
                    String msg1 = jsonObject.getString("message");
                    messageView.setText(msg1);
                    phoneInput.setText("");
                    emailInput.setText("");
                    // Hides the keyboard using the email field's window token.
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(emailInput
                            .getApplicationWindowToken(), 0);
                    // Passing false shows the form panel and hides the success panel.
                    setFormVisible(false);
                } else {
                    showToast(message);
                }
            } else {
                showToast(getString(R.string.unexpected_error));
            }
        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showToast(getString(R.string.unexpected_error));
            e.printStackTrace();
        }
    }
    
    private TextView titleView, messageView, subtitleView;
    private Button primaryButton, secondaryButton, tertiaryButton;
    private RelativeLayout successLayout, formLayout;
    private EditText emailInput, phoneInput;
    /**
     * Reply-to messenger created in onCreate and passed with every outgoing request.
     */
    private Messenger messenger8;
    /**
     * message comes from the launch extras and is also the toast text when the server answers with
     * a non-success code.
     */
    private String message, errorMessage, errorCode;
    private ProgressDialog progressDialog = null;
    /**
     * Defaults to "" when the extra key is absent, but stays null if the intent carries no extras
     * at all.
     */
    private String previewCode;
    private ShopBridge appConfigManager2;
    
    /**
     * true shows the success panel and hides the form, and false does the reverse, so after any
     * call exactly one of the two panels is visible.
     */
    private void setFormVisible(boolean showSuccess) {
        if (showSuccess) {
            formLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        } else {
            formLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        }
    }
    
    private void initViews() {
        successLayout = findViewById(R.id.success_layout);
        formLayout = findViewById(R.id.form_layout);
        
        formLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);

        // Not cancelable, so the user cannot dismiss it; handleResponse is what closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        titleView = findViewById(R.id.title_text);
        messageView = findViewById(R.id.message_text);
        subtitleView = findViewById(R.id.request_title);
        primaryButton = findViewById(R.id.primary_button);
        secondaryButton = findViewById(R.id.secondary_button);
        tertiaryButton = findViewById(R.id.retry_button);
        emailInput = findViewById(R.id.store_email);
        phoneInput = findViewById(R.id.phone);
    }
    
    /**
     * Checks the inputs in order: empty email, then email format, then phone format. It shows the
     * toast for the first check that fails and stops there. Only when all three pass does it show
     * the wait dialog and send message 54. An empty phone number is judged by
     * themeHelper.isValidPhoneNumber alone.
     */
    void setupToolbar() {
        String email = emailInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (email.isEmpty()) {
            showToast(getString(R.string.zero_char_message));
        } else if (!themeHelper.isValidEmail(email.toString())) {
            showToast(getString(R.string.valid_email_error));
        } else if (!themeHelper.isValidPhoneNumber(phone)) {
            showToast(getString(R.string.valid_phone_error));
        } else {
            progressDialog.setMessage(getResources().getString(
                    R.string.please_wait));
            progressDialog.show();
            
            Bundle bundle = new Bundle();
            bundle.putString(getResources().getString(R.string.id_name),
                    email);
            bundle.putString(getResources().getString(R.string.id_phone),
                    phone);
            // previewCode can be "" or null here, depending on the launch extras.
            bundle.putString(getResources()
                    .getString(R.string.preview_activity_preview_code),
                    previewCode);
            // The app details object is sent as its toString text.
            bundle.putString("app_details",
                    appConfigManager2.getAppInfoJson(this)
                    .toString());
            sendMessage(54, bundle);
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back on the success panel returns to the form. On the form nothing happens, because
        // super is not called.
        if (formLayout.getVisibility() != View.VISIBLE) {
            setFormVisible(false);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_trial_expiry);
        initViews();
        // The Handler is created in onCreate on the main thread, so handleResponse runs on the UI
        // thread and can update views directly.
        messenger8 = new Messenger(new ResponseHandler());
        appConfigManager2 = ShopBridge.getInstance();

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            message = extras.getString(getString(R.string.message));
            errorMessage = extras.getString(
                    getString(R.string.id_error_msg));
            errorCode = extras.getString(getString(R.string.error_code));
            previewCode = extras.getString(getString(
                    R.string.preview_activity_preview_code), "");
        }
        // When there are no extras, message is null and the TextView shows empty text.
        messageView.setText(message);

        primaryButton.setOnClickListener(new FreeTrialExpiredClickListener(this));
        secondaryButton.setOnClickListener(new FreeTrialUpgradeClickListener(this));
        tertiaryButton.setOnClickListener(new FreeTrialRetryClickListener(this));
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // setStatusBarColor exists only from API 21 (LOLLIPOP), hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }
        // The inherited toolbar is hidden on every start, not just the first.
        toolbar.setVisibility(View.GONE);
    }
    
    @Override
    public void sendMessage(int messageId, Bundle data) {
        sendMessageTo(messageId, data, messenger8);
    }
    
    @Override
    protected void onServiceBound(ComponentName componentName,
            IBinder iBinder) {
        super.onServiceBound(componentName, iBinder);
        // The retry_message resource is parsed as HTML and set as the spanned title once the
        // service is bound.
        Spanned spannedText = Html.fromHtml(getString(R.string.retry_message));
        setTitleSpanned(spannedText);
    }
}
