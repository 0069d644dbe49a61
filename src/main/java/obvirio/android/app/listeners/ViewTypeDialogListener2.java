/*
 * Dialog button listener for a cart fragment that asks the host activity for the view type. It
 * passes code 16 and a bundle whose "ID" is the get_view_type string to sendToActivity. It then
 * shows the loading overlay with background colour 0, which is fully transparent. Exceptions are
 * reported through an ErrorReportTask tagged with this class's name.
 */
package obvirio.android.app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;

class ViewTypeDialogListener2 implements DialogInterface.OnClickListener {
    final CartFragment2 host;

    ViewTypeDialogListener2(CartFragment2 fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ID", this.host.getString(R.string.get_view_type));
            this.host.sendToActivity(16, bundle);
            this.host.loadingOverlay.setVisibility(0);
            this.host.loadingOverlay.setBackgroundColor(0);
        } catch (Exception e) {
            new ErrorReportTask(this.host.getActivity(), e, "YOUR_APP_ID", "YOUR_API_KEY", ViewTypeDialogListener2.class.getSimpleName()).execute(new String[0]);
        }
    }
}
