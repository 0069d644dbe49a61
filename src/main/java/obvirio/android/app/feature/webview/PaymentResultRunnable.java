/*
 * Turns the order data that a web page reports through the JavaScript bridge into an activity
 * result. It reads an order identifier and a payment mode from the JSON and wraps the mode in a
 * PaymentOptionsModel. It then returns both to the caller with RESULT_OK and finishes the hosting
 * activity. The bridge's success method posts it with a one-second delay.
 */
package obvirio.android.app.feature.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.model.PaymentOptionsModel;

class PaymentResultRunnable implements Runnable {
    final WebViewFragment.JavaScriptBridge bridge;
    final String json;

    PaymentResultRunnable(WebViewFragment.JavaScriptBridge javaScriptBridge, String data) {
        bridge = javaScriptBridge;
        json = data;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(this.json);
            String order_id = "";
            // "order_name" wins over "order_id" when both are present.
            if (!json.isNull("order_name")) {
                order_id = json.getString("order_name");
            } else if (!json.isNull("order_id")) {
                order_id = json.getString("order_id");
            }

            // Without an identifier nothing happens and the activity stays open; malformed JSON is
            // swallowed in the same way.
            if (!TextUtils.isEmpty(order_id)) {
                String payment_type = "Other";
                Intent intent = new Intent();
                if (!json.isNull("payment_mode")) {
                    payment_type = json.getString("payment_mode");
                }
                PaymentOptionsModel selectedPayment = new PaymentOptionsModel();
                // The one payment mode string fills id, label and name alike, e.g. "cod" gives all
                // three as "cod"; an absent mode gives "Other".
                selectedPayment.setId(payment_type);
                selectedPayment.setLabel(payment_type);
                selectedPayment.setName(payment_type);
                intent.putExtra(bridge.fragment.getString(R.string.tag_payment_model), selectedPayment);
                intent.putExtra("orderId", order_id);
                // setResult must come before finish so the caller receives these extras.
                bridge.fragment.baseActivity.setResult(Activity.RESULT_OK, intent);
                bridge.fragment.baseActivity.finish();
                bridge.fragment.baseActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } catch (Exception e) {

        }
    }
}
