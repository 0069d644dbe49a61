/*
 * Confirm handler for removing a coupon. It builds a Bundle holding the remove request, passes it
 * to the activity's sendMessage with code 35, then shows the progress layout with a transparent
 * background. Errors are caught and handed to ErrorReportTask.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

class RemoveCouponDialogListener implements DialogInterface.OnClickListener {
    final ShippingChargesActivity activity;
    final String couponCode;

    RemoveCouponDialogListener(ShippingChargesActivity shippingChargesActivity, String s) {
        this.activity = shippingChargesActivity;
        this.couponCode = s;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            Bundle data = new Bundle();
            // "TAG" carries the remove string and the tag_code key carries the coupon code. The
            // receiver reads them by these same keys.
            data.putSerializable("TAG", activity.getString(R.string.remove));
            data.putString(activity.getString(R.string.tag_code), couponCode);

            activity.sendMessage(35, data);
            activity.progressLayout.setVisibility(View.VISIBLE);
            // Color 0 is fully transparent, so the progress layout adds no tint behind its
            // content.
            activity.progressLayout.setBackgroundColor(0);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", RemoveCouponDialogListener.class.getSimpleName());

        }

    }
}
