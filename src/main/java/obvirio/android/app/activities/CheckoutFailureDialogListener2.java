/*
 * Closes the shipping charges screen from a dialog button. It returns RESULT_OK with the
 * checkout-failure flag set to true, so the caller can tell this exit from others.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mikelau.croperino.R;

class CheckoutFailureDialogListener2 implements DialogInterface.OnClickListener {
    final ShippingChargesActivity activity;

    CheckoutFailureDialogListener2(ShippingChargesActivity activity) {
        this.activity = activity;
    }

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(activity.getString(R.string.tag_checkout_failure), true);
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    // The transition override comes after finish so that it applies to this
                    // screen's exit.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

}
