/*
 * Dialog button handler on the cart screen that requests the view type. It sends request code 16
 * through sendRequest4, with the get-view-type string under ID, then shows the progress overlay
 * with a transparent background (color 0). Any exception is reported through ErrorReportTask.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

class ViewTypeDialogListener implements DialogInterface.OnClickListener {
    final CartFragment owner;

    ViewTypeDialogListener(CartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ID", owner.getString(R.string.get_view_type));
            owner.sendRequest4(16, bundle);
            owner.progressOverlay.setVisibility(View.VISIBLE);
            owner.progressOverlay.setBackgroundColor(0);
        } catch (Exception e) {
            new ErrorReportTask(owner.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET",
                    ViewTypeDialogListener.class.getSimpleName()).execute();
        }
    }
}
