/*
 * Confirms removal of a gift card. It sends a removal message to the shipping screen and shows
 * that screen's progress layout over a transparent background.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

/**
 * Dialog button that removes the applied gift card from the checkout.
 */
class RemoveItemDialogListener implements DialogInterface.OnClickListener {
    final ShippingChargesActivity activity;
    final String giftCard;

    RemoveItemDialogListener(ShippingChargesActivity activity, String giftCard) {
        this.activity = activity;
        this.giftCard = giftCard;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            // The bundle holds the remove label under the key TAG and the card code under a key
            // taken from string resources, and is sent with message id 45.
            Bundle data = new Bundle();
            data.putSerializable("TAG", activity.getString(R.string.remove));
            data.putString(activity.getString(R.string.tag_code), giftCard);
            activity.sendMessage(45, data);
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.progressLayout.setBackgroundColor(0);
        } catch (Exception e) {
            // Any exception while building or sending the message goes to an error report task
            // rather than out of the dialog callback.
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", RemoveItemDialogListener.class.getSimpleName()).execute();
        }
    }
}
