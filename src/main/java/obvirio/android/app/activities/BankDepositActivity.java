/*
 * Shows bank deposit instructions for an order. onCreate reads the buy-now flag, initViews takes
 * the payment amount and order id from the intent and binds the views, and showBankDetails turns
 * the JSON in the bank_deposit_detail extra into one heading/value row per key. Screen analytics
 * go out on every resume, and the toolbar navigation icon is cleared on start. The back button is
 * ignored, and the cart item is removed from the options menu. Failures in parsing or analytics go
 * to ErrorReportTask instead of being thrown.
 */
package obvirio.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.Iterator;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;

public class BankDepositActivity extends BaseActivity {
    /**
     * Holds 0 when the payment_amount extra is absent, because that is the default passed to
     * getFloatExtra.
     */
    float paymentAmount;
    String orderId;
    boolean fromBuyNow = false;
    private LinearLayout detailsContainer;
    private Button confirmButton;

    @Override
    protected void onServiceBound(ComponentName componentName, IBinder iBinder) {

    }

    /**
     * Inflates one item_bank_detail row with no parent, fills in its heading and value, and
     * appends it to detailsContainer, so initViews must have bound that container first.
     */
    private void addDetailRow(String strHeading, String strValue) {
        View detailView = getLayoutInflater().inflate(R.layout.item_bank_detail, null);
        TextView heading = (TextView) detailView.findViewById(R.id.tvHeading);
        TextView value = (TextView) detailView.findViewById(R.id.tvValue);
        heading.setText(strHeading);
        value.setText(strValue);
        detailsContainer.addView(detailView);
    }

    /**
     * Must run before showBankDetails, since it binds the container that the rows are added to.
     */
    private void initViews() {
        paymentAmount = getIntent().getFloatExtra("payment_amount", 0);
        orderId = getIntent().getStringExtra("orderId");
        detailsContainer = (LinearLayout) findViewById(R.id.llDetailsContainer);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        setTitle(getString(R.string.bank_deposit_title));
        confirmButton.setOnClickListener(new BankDepositClickListener(this));
    }

    private void showBankDetails() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // With no extras the bundle is null, and a missing or non-JSON string also fails
                // here; each case lands in the catch, so no rows are shown.
                String strPaymentDetails = bundle.getString("bank_deposit_detail");
                JSONObject jsonObject = new JSONObject(strPaymentDetails);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String keyValue = (String) keys.next();
                    // Values of any JSON type are shown through toString, e.g.
                    // {"Bank":"A","Account":123} gives the rows Bank/A and Account/123, in the
                    // order keys() yields them.
                    String value = jsonObject.get(keyValue).toString();
                    addDetailRow(keyValue, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReportTask error = new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", BankDepositActivity.class.getSimpleName());
            error.execute();
        }
    }

    private void trackAnalyticsScreen() {
        try {
            final JSONObject additionalParams = new JSONObject();

            String featureName = getString(R.string.tag_analytics_bank_deposit);

            additionalParams.put(getString(R.string.tag_analytics_feature_name), featureName);
            additionalParams.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            // Passes no app fields, only the feature name and the screens action.
            themeHelper.trackAnalytics(null, additionalParams);
        } catch (Exception e) {
            ErrorReportTask error = new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "", BankDepositActivity.class.getSimpleName());
            error.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_deposit_details);
        Intent intent = getIntent();
        if (intent != null)
            if (intent.hasExtra(getString(R.string.tag_is_from_buy_now)))
                fromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        AnalyticsLogger.log("is_from_buy_now", BankDepositActivity.class.getSimpleName() + " " + String.valueOf(fromBuyNow));
        initViews();
        showBankDetails();
    }

    /**
     * Left empty, so the hardware back button does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bank_deposit, menu);
        // The menu resource includes a cart action that this screen removes.
        menu.removeItem(R.id.action_cart);
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen records another screen view.
        trackAnalyticsScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Clears the toolbar's navigation icon; any exception here is swallowed.
            this.toolbar.setNavigationIcon(null);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

}
