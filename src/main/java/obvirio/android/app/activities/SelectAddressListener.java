/*
 * Click handler for one address row. It stores the row's position as the activity's selected
 * position and asks the activity's adapter to redraw the list. Any exception is passed to
 * ErrorReportTask instead of propagating.
 */
package obvirio.android.app.activities;

import android.view.View;

import privaza.android.baselib.analytics.ErrorReportTask;

class SelectAddressListener implements View.OnClickListener {
    final MyAddressesActivity.AddressAdapter addressAdapter;

    final int position;

    SelectAddressListener(final MyAddressesActivity.AddressAdapter addressAdapter, final int position) {
        this.addressAdapter = addressAdapter;
        this.position = position;
    }

    public void onClick(final View p0) {

        try {
            // The position is fixed when the listener is built, so each row needs its own listener
            // instance.
            this.addressAdapter.activity.selectedPosition = position;
            this.addressAdapter.activity.adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            new ErrorReportTask(addressAdapter.activity, ex, "1897", "25e5e65cad8f6107ae20a89990a3d25413fa875c8617feb72c86004596989faa", SelectAddressListener.class.getSimpleName()).execute(new String[0]);
        }
    }

}
