/*
 * Selects a shipping rate from the shipping charges list and asks for it to be applied. When
 * online, it marks the tapped row, serializes that rate to JSON with Gson, shows the progress
 * layout and sends the JSON in a Bundle through sendMessage with message code 44. When offline, it
 * only shows a toast.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.support.response.Checkout;

import privaza.android.baselib.analytics.ErrorReportTask;

import obvirio.android.app.util.CrashReporter;

class ShippingChargeItemClickListener implements AdapterView.OnItemClickListener {
    private final ShippingChargesActivity activity;

    ShippingChargeItemClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {

            CrashReporter.recordError(activity.TAG + "listview_shipping_charge-setOnItemClickListener");

            if (activity.appConfigManager.isConnected()) {
                // The row is marked before the rate is read, and the read uses the new
                // selectedPosition, so the sent rate is the tapped one.
                activity.chargeAdapter.selectedPosition = position;
                activity.chargeAdapter.notifyDataSetChanged();

                Checkout.ShippingRate shippingRate = (Checkout.ShippingRate) activity.chargeAdapter.charges.get(activity.chargeAdapter.selectedPosition);
                Gson gson = new Gson();
                String chargeStr = gson.toJson(shippingRate);
                activity.progressLayout.setVisibility(View.VISIBLE);
                // Colour 0 is fully transparent, so the progress layout adds no backdrop of its
                // own.
                activity.progressLayout.setBackgroundColor(0);

                Bundle b = new Bundle();

                b.putSerializable("TAG", activity.getResources().getString(R.string.set_shipping_charge));
                b.putString(activity.getString(R.string.set_shipping_charge), chargeStr);
                activity.sendMessage(44, b);
            } else {
                activity.showToast(activity.getString(R.string.check_internet));
            }
        } catch (Exception e) {
            // Any failure, for example an item that is not a Checkout.ShippingRate, is reported
            // through ErrorReportTask instead of being thrown.
            ErrorReportTask task = new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET",
                    ShippingChargeItemClickListener.class.getSimpleName());
            task.execute();
        }
    }
}
