/*
 * Collects an email address, checks it locally and asks the bound service (message code 52) to
 * start a password reset, showing the service's reply text as a toast. submitEmail shows a
 * non-cancelable progress dialog before sending. ForgotPasswordResponseHandler passes the code 52
 * reply to handleResponse, which closes the dialog, clears the field on success and shows the
 * message. Separately, onActivityResult closes the screen when a request-code-1 result carries an
 * OTP extra of 10.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.view.ErrorSpan;
import privaza.android.baselib.network.ConnectivityChecker;

public class ForgotPasswordActivity extends BaseActivity {

    private TextView submitButton;
    private EditText emailField;
    private TextInputLayout emailLayout;

    private ProgressDialog progressDialog = null;

    private Messenger messenger7;


    /**
     * The dialog cannot be cancelled by the user, so this is where it closes. The message is shown
     * on both success and failure. The field is cleared only on success, so a failed address stays
     * in place to be corrected.
     */
    private void handleResponse(Message msg) {
        try {
            progressDialog.cancel();
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            if (status)
                emailField.setText("");
            String resData = data.getString(getString(R.string.message));
            showToast(resData);

        } catch (Exception e) {
            new ErrorReportTask(ForgotPasswordActivity.this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ForgotPasswordActivity.class.getSimpleName()).execute();
        }
    }

    final void submitEmail() {
        String resetEmail = emailField.getText().toString().trim();
        if (TextUtils.isEmpty(resetEmail)) {
            SpannableString spanString = new SpannableString(getString(R.string.error_swift_enter_email));
            // The span covers the whole message, from 0 to its length, so the error is drawn in
            // the app's default typeface.
            spanString.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emailLayout.setError(spanString);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(resetEmail).matches()) {
            SpannableString spanString = new SpannableString(getString(R.string.tag_no_format_email));
            spanString.setSpan(new ErrorSpan(AppConfig.defaultTypeface), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emailLayout.setError(spanString);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            emailLayout.setError("");
            // Comes after the error is cleared but before the dialog is shown, so an offline
            // submit leaves no dialog waiting for a reply.
            if (!ConnectivityChecker.isNetworkAvailable()) {
                showToast(getResources().getString(R.string.check_internet));
                return;
            }
            progressDialog.setTitle(getResources().getString(R.string.loading));
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            Bundle data = new Bundle();
            data.putString(getString(R.string.tag_email), resetEmail);
            data.putString("TAG", getResources().getString(R.string.tag_analytics_password_reset));
            // ask the service to send the reset e-mail; the reply arrives with the same code
            sendMessage(52, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only results for request code 1 are handled; every other code is ignored.
            if (requestCode != 1) {
                return;
            }
            // An OTP extra of 10 closes this screen too. A missing extra reads as 0, and it and
            // any other value keep the screen open.
            if ((data != null) && (data.getIntExtra("OTP", 0) == 10)) {
                finish();
            }
        } catch (Exception e) {
            new ErrorReportTask(ForgotPasswordActivity.this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ForgotPasswordActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.n_anim_left, R.anim.n_close_main_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mikelau.croperino.R.layout.lyt_forgot_password);
        // Created here so the messenger exists before a submit can pass it as the reply target.
        messenger7 = new Messenger(new ForgotPasswordResponseHandler());
        progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
        // Not cancelable, so the user cannot dismiss it while the reset request is in flight.
        progressDialog.setCancelable(false);
        emailField = (EditText) findViewById(R.id.email);
        emailField.setOnEditorActionListener(new SubmitOnEnterListener(ForgotPasswordActivity.this));
        emailLayout = (TextInputLayout) findViewById(com.mikelau.croperino.R.id.txt_input_login_email);
        submitButton = (TextView) findViewById(com.mikelau.croperino.R.id.btn_submit_email);
        submitButton.setOnClickListener(new ForgotPasswordClickListener(ForgotPasswordActivity.this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_loginscreen, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        // The title is set once the service connection is up.
        setTitleSpanned(Html.fromHtml(getString(R.string.tag_analytics_password_reset)));
    }


    @Override
    public void sendMessage(int what, Bundle data) {
        // Every message from this screen carries messenger7 as its reply target.
        sendMessageTo(what, data, messenger7);
    }

    @SuppressLint("HandlerLeak")
    private class ForgotPasswordResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only code 52 is acted on; other codes are dropped without any handling.
            switch (msg.what) {
                case 52:
                    handleResponse(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
