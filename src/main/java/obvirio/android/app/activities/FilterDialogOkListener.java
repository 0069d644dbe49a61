/*
 * Dialog button handler for the filter screen: it applies the filters first and only then
 * dismisses the dialog that triggered it.
 */
package obvirio.android.app.activities;

import android.content.DialogInterface;

class FilterDialogOkListener implements DialogInterface.OnClickListener{

    final FilterActivity3 activity;

    FilterDialogOkListener(FilterActivity3 target) {
        super();
        activity=target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyFilters();
        dialog.dismiss();
    }
}
