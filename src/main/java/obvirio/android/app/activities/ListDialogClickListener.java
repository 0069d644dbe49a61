/*
 * Handles a choice in a payment dialog. When the device is online, it hides the scroll and content
 * views behind a white loading layout, posts message 26 to the activity and closes the dialog.
 * When offline, it shows a retry dialog and leaves this dialog open.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class ListDialogClickListener implements DialogInterface.OnClickListener {

    final PaymentOptionsActivity activity;

    ListDialogClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.appConfigManager.isConnected()) {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.loadingLayout.setBackgroundColor(Color.WHITE);
            activity.scrollContainer.setVisibility(View.GONE);
            activity.contentLayout.setVisibility(View.GONE);

            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", activity.getResources().getString(R.string.list));
            activity.sendMessage(26, bundle);
            dialog.cancel();
        } else {
            activity.showRetryDialog(activity.getResources().getString(R.string.internet_unavailble));
        }
    }
}
