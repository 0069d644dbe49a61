/*
 * Dialog button handler that, whichever button is pressed, shows the product screen's loading
 * overlay and sends message code 16. The message carries a bundle whose ID entry holds the
 * activity's get-view-type string. Any exception is reported through ErrorReportTask under this
 * class's simple name rather than being thrown to the dialog.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

class ProductRetryDialogListener implements DialogInterface.OnClickListener {
    final  ProductDetailsActivity activity;

    ProductRetryDialogListener( ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface di, int i){
        try {
            activity.loadingOverlay.setVisibility(View.VISIBLE);
            // A transparent background leaves the screen behind the overlay visible while the
            // request runs.
            activity.loadingOverlay.setBackgroundColor(Color.TRANSPARENT);
            Bundle bundle = new Bundle();
            bundle.putString("ID", activity.getString(R.string.get_view_type));
            activity.sendMessage(16, bundle);
        }
        catch ( Exception e ) {
            new ErrorReportTask(
                    activity,
                    e,
                    "YOUR_APP_ID",
                    "YOUR_APP_KEY",
                    ProductRetryDialogListener.class.getSimpleName())
                    .execute();
        }
    }
}
