/*
 * Shows the store's contact details (address, email and phone), fetched through a service that the
 * base activity binds. After binding, it waits one second, sends message 21 and starts a contactUs
 * config request whose result goes to ContactUsConfigObserver. messenger3 wraps ReplyHandler and
 * is passed with every outgoing message. ReplyHandler fills the screen on what 21, and on what 9
 * it may re-fetch, up to three times. Tapping the email row opens a mail chooser, tapping the
 * phone arrow dials (asking for CALL_PHONE first on Android 6 and above), and the retry button on
 * the error layout repeats the fetch.
 */
package obvirio.android.app.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mikelau.croperino.R;

import ecommerce.privaza.shopify.common.GetConfigHandler;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

import obvirio.android.app.util.CrashReporter;

import java.util.HashMap;

import org.json.JSONObject;

public class ContactUsActivity extends BaseActivity {
    ProgressBar progressBar;
    TextView emailText, addressText, titleText2,phoneText;
    View errorLayout;
    private TextView errorText;
    private String defaultTag = "";
    private String defaultSource = "";
    /**
     * Count of automatic re-fetches made by onStatusMessage; it is capped at 3 and never reset, so
     * the cap holds for the life of the activity.
     */
    private int retryCount = 0;
    LinearLayout headerLayout, bounceLayout, iconLayout,contactNumberLayout;
    /**
     * Number dialed by dialPhoneNumber. It is set from the shown phone text when the arrow is
     * tapped, so it is already in place when a later permission grant dials it.
     */
    String phoneNumber="";

    LinearLayout optionLayout,phoneLayout,emailLayout,addressLayout;
    LayoutInflater layoutInflater;
    private Button retryButton;
    /**
     * Fade from full to 0.8 alpha that RetryClickListener plays on the retry button.
     */
    android.view.animation.Animation fadeAnimation = new android.view.animation.AlphaAnimation(1F, 0.8F);

    LinearLayout addressSection;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a left-to-right slide when leaving this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        CrashReporter.recordError("CntctPg-onCreate");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        emailText = (TextView) findViewById(R.id.email_textview);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        bounceLayout = (LinearLayout) findViewById(R.id.llBounce);
        iconLayout = (LinearLayout) findViewById(R.id.iconLayout);
        contactNumberLayout = (LinearLayout) findViewById(R.id.contactNumberLayout);
        optionLayout = (LinearLayout) findViewById(R.id.optionLayout);
        phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
        addressSection = (LinearLayout) findViewById(R.id.llAddressSection);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        phoneText = (TextView) findViewById(R.id.phone_textview);
        addressText = (TextView) findViewById(R.id.address_textview);
        titleText2 = (TextView) findViewById(R.id.titleText2);
        layoutInflater = getLayoutInflater();
        emailLayout = findViewById(R.id.emailLayout);
        emailLayout.setOnClickListener(new EmailClickListener(this));
        errorLayout = findViewById(R.id.errorLayout);
        retryButton = (Button) findViewById(R.id.retryButton);
        errorText = (TextView) findViewById(R.id.errorText);
        retryButton.setOnClickListener(new RetryClickListener(this));
        // Every sendMessage call passes messenger3, so it is created here together with the
        // activity.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        messenger3 = new Messenger(new ReplyHandler());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base, menu);
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CrashReporter.recordError("CntctPg-onRequestPermissionsResult-requestCode-"+requestCode);
        switch (requestCode) {
            // Request code 1 is the CALL_PHONE request made from the phone row; other codes are
            // ignored.
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted: dial the number that was stored in phoneNumber when the request was
                    // made.
                    dialPhoneNumber();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Checked only on Android 6 and above, the only versions on which the
                        // phone row requests the permission at run time.
                        boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);
                        AnalyticsLogger.log("Debug","showRationale = "+showRationale);
                        //Show this Dialog when Don't ask again is checked
                        if (!showRationale) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                            // Not cancelable, so only the OK button closes it.
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setTitle(getString(R.string.msg_information));
                            alertDialogBuilder.setMessage(getString(R.string.permission_dialog_message));
                            alertDialogBuilder
                                    .setPositiveButton(getString(R.string.Ok),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }
                }
                return;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        CrashReporter.recordError("CntctPg-onResume");
        // Runs on every resume, so each return to this screen counts as another screen view.
        trackScreenView();

    }

    /**
     * Handles message 9. A true REQUEST_STATUS sends 21 and fetches again, at most three times
     * over the activity's life. A false status hides the address and phone sections and the
     * spinner and shows the check-internet error. A null bundle does nothing. Example: a fourth
     * true status, after three retries, leaves the screen as it is.
     */
    private void onStatusMessage(Message message) {
        try {
            Bundle bundle = message.getData();
            if (bundle != null) {
                if (bundle.getBoolean("REQUEST_STATUS")) {
                    if (retryCount < 3) {
                        sendMessage(21, null);
                        fetchContactInfo();
                        retryCount++;
                    }

                } else {
                    addressSection.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.check_internet));
                    progressBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a contactUs config request with an empty tag list. The work runs on the io scheduler,
     * and ContactUsConfigObserver gets the result on the main thread. Each caller (onServiceBound,
     * onStatusMessage, RetryClickListener) sends message 21 just before calling this.
     */
    final void fetchContactInfo() {
        JSONObject taglist = new JSONObject();
        GetConfigHandler getConfigHandler = new GetConfigHandler(getApplicationContext(), "contactUs", taglist);
        getConfigHandler.sendRequest().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ContactUsConfigObserver(this));

    }

    /**
     * ACTION_CALL places the call directly. Every caller here checks CALL_PHONE first on Android 6
     * and above. With an empty phoneNumber the URI is just tel:.
     */
    final void dialPhoneNumber() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(callIntent);
    }
    /**
     * Uses whatever address the email text shows, and an empty text does nothing. SENDTO with a
     * mailto URI limits the chooser to mail apps. The subject is fixed as "Subject" and the body
     * as "Body". Any exception is dropped.
     */
    final void composeEmail() {
        try {
            String address = emailText.getText().toString();

            if (!TextUtils.isEmpty(address)) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", address, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a screen-view analytics event naming the contact-us feature with the screens action,
     * plus the platform as a macro property. A failure is reported through ErrorReportTask with
     * the app id from AppConfig.
     */
    private void trackScreenView() {
        try {
            JSONObject prop = new JSONObject();
            String screenName;
            screenName = getString(R.string.tag_analytics_contact_us);
            prop.put(getString(R.string.tag_analytics_feature_name), screenName);
            prop.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macroProperties = new HashMap<String, Object>();
            macroProperties.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            themeHelper.sendAnalytics(macroProperties, prop);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "", ContactUsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles message 21. On a true REQUEST_STATUS, TAG is parsed as JSON, and each of the
     * address, email and contact-number keys drives its own section: a present key shows its
     * section, an absent key hides it. A false status shows the same error state as
     * onStatusMessage.
     */
    private void onContactMessage(Message message) {
        try {
            final Bundle bundle = message.getData();
            if (bundle != null) {
                if (bundle.getBoolean("REQUEST_STATUS")) {


                    errorLayout.setVisibility(View.GONE);

                    // A TAG that is missing or is not JSON throws here and goes to the error
                    // report below, so the sections stay as they were, while the error layout is
                    // already hidden.
                    JSONObject jsonObject = new JSONObject(bundle.getString("TAG"));

                    if (jsonObject.has(getResources().getString(R.string.contact_address))) {
                        // Cleared first, so a reply after a retry replaces the row instead of
                        // adding a second one.
                        addressLayout.removeAllViews();
                        View view=  layoutInflater.inflate(R.layout.item_contact_option, null);
                        TextView tvText = (TextView) view.findViewById(R.id.contact_option_value_textview);
                        ImageView image = (ImageView) view.findViewById(R.id.chevron_imageview);
                        TextView pixelText = (TextView) view.findViewById(R.id.pixel_value_textview);
                        image.setVisibility(View.GONE);
                        pixelText.setVisibility(View.GONE);
                        // An empty value and the text "null" (what a JSON null gives from
                        // toString) both leave the row blank; any other value is rendered as HTML.
                        if((!TextUtils.isEmpty(jsonObject.get(getResources().getString(R.string.contact_address)).toString())) && (!jsonObject.get(getResources().getString(R.string.contact_address)).toString().equals("null"))){
                            tvText.setText((Html.fromHtml(jsonObject.get(getResources().getString(R.string.contact_address)).toString())));
                        }else {
                            tvText.setText("");
                        }
                        addressLayout.addView(view);
                        addressSection.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.VISIBLE);
                    } else {
                        addressSection.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.GONE);
                    }

                    // composeEmail later reads this text as the address, so a blank value makes
                    // tapping the row do nothing.
                    if (jsonObject.has(getResources().getString(R.string.customer_email))) {
                        if((!TextUtils.isEmpty(jsonObject.get(getResources().getString(R.string.customer_email)).toString())) && (!jsonObject.get(getResources().getString(R.string.customer_email)).toString().equals("null"))) {
                            emailText.setText((Html.fromHtml(jsonObject.get(getResources().getString(R.string.customer_email)).toString())));
                        }else {
                            emailText.setText("");
                        }
                        emailLayout.setVisibility(View.VISIBLE);
                    } else {
                        emailLayout.setVisibility(View.GONE);
                    }

                    if (jsonObject.has(getResources().getString(R.string.contact_number))) {
                        contactNumberLayout.removeAllViews();
                        View view=  layoutInflater.inflate(R.layout.item_contact_option, null);
                        TextView tvText = (TextView) view.findViewById(R.id.contact_option_value_textview);
                        TextView pixelText = (TextView) view.findViewById(R.id.pixel_value_textview);
                        pixelText.setVisibility(View.GONE);
                        // There is no else branch here: an empty or null number leaves the text
                        // the layout came with.
                        if((!TextUtils.isEmpty(jsonObject.get(getResources().getString(R.string.contact_number)).toString())) && (!jsonObject.get(getResources().getString(R.string.contact_number)).toString().equals("null"))) {
                            tvText.setText((Html.fromHtml(jsonObject.get(getResources().getString(R.string.contact_number)).toString())));
                        }
                        RelativeLayout arrowLayout=(RelativeLayout)view.findViewById(R.id.arrow_image_layout);
                        arrowLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The number is read from the row at tap time and stored, because
                                // a permission request answers later in
                                // onRequestPermissionsResult, which dials from this field.
                                phoneNumber = tvText.getText().toString();


                                // Below Android 6 the permission is granted at install, so it
                                // dials directly; request code 1 matches
                                // onRequestPermissionsResult.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        dialPhoneNumber();
                                    } else {
                                        String[] permissions = {Manifest.permission.CALL_PHONE};
                                        requestPermissions(permissions, 1);
                                    }
                                } else {
                                    dialPhoneNumber();
                                }


                            }
                        });
                        contactNumberLayout.addView(view);
                        phoneLayout.setVisibility(View.VISIBLE);
                        arrowLayout.setVisibility(View.VISIBLE);
                    } else {
                        phoneLayout.setVisibility(View.GONE);
                    }


                } else {
                    addressSection.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorText.setText(getResources().getString(R.string.check_internet));
                    progressBar.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET", ContactUsActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        // Runs once the base activity's service is bound. It sets the title, and the first fetch
        // waits one second on a handler bound to the calling thread's looper.
        setTitleSpanned(Html.fromHtml(getString(R.string.contact_us)));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                sendMessage(21, null);
                fetchContactInfo();
            }
        }, 1000);
    }

    /**
     * Dispatches replies by what, and other codes go to the default Handler. The HandlerLeak lint
     * is suppressed for this inner handler, which holds the activity.
     */
    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 21:
                    onContactMessage(msg);
                    // The spinner hides after message 21 whatever its status, once
                    // onContactMessage has run.
                    progressBar.setVisibility(View.GONE);
                    break;
                case 9:
                    onStatusMessage(msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    /**
     * Messenger wrapping ReplyHandler; it is created in onCreate and handed along with every
     * outgoing message.
     */
    Messenger messenger3;

    /**
     * Routes every message from this screen, including those from RetryClickListener, through
     * BaseActivity's sendMessageTo with this activity's messenger.
     */
    @Override
    public void sendMessage(int messageId, Bundle bundle) {
        sendMessageTo(messageId, bundle, messenger3);
    }

}
