/*
 * Sets up a checkout confirmation screen: it inflates the layout, binds the address, name, phone,
 * title, subtitle and total text views, hides the payment-processing overlay, reads a buy-now flag
 * from the launching intent and logs it, then wires up the confirm button. Clicks on the overlay
 * and on the confirm button go to two separate listener objects, and each is given this activity.
 * Going back plays a slide-right exit transition.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import privaza.android.baselib.analytics.AnalyticsLogger;

public class AndroidPayCheckoutActivity extends BaseActivity {


    /**
     * Starts false and stays false when the launching intent lacks the buy-now extra.
     */
    private boolean fromBuyNow=false;
     private Button confirmButton;
     private SDKUtility sdkUtility;
    private TextView placeholderView;
    private TextView titleView, totalView;
    private TextView subtitleView;
    private TextView addressView, nameView, phoneView;
    RelativeLayout loadingOverlay;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withoffer_checkout);

        sdkUtility = SDKUtility.getInstance(this);


          loadingOverlay = findViewById(R.id.payment_processing_overlay);
        // The overlay gets its own click listener and starts hidden.
        loadingOverlay.setOnClickListener(new AndroidPayCheckoutClickListener(this));
        loadingOverlay.setVisibility(View.GONE);
        this.addressView = findViewById(R.id.address_view);
        this.nameView = findViewById(R.id.name_view);
        this.phoneView = findViewById(R.id.phone_view);
        titleView = findViewById(R.id.title_view);
        subtitleView = findViewById(R.id.subtitle_view);
        this.totalView = findViewById(R.id.total);
        // Built in code, so it is not part of the inflated layout.
        placeholderView = new TextView(this);
        confirmButton = (Button) findViewById(R.id.confirm_button);


        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(getString(R.string.tag_is_from_buy_now)))
                fromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        // Logs, for example, "AndroidPayCheckoutActivity true" under the is_from_buy_now key.
        AnalyticsLogger.log("is_from_buy_now", AndroidPayCheckoutActivity.class.getSimpleName() + " " + String.valueOf(fromBuyNow));

        handleBuyNowIntent(intent);
        confirmButton.setOnClickListener(new AndroidPayDisplayClickListener(this));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the finishing screen uses these slide animations
        // instead of the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    private void handleBuyNowIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra(getString(R.string.address))) {
                String fullAddress = intent.getStringExtra(getString(R.string.address));
                Gson gson = new Gson();
            }
        }

    }

}
