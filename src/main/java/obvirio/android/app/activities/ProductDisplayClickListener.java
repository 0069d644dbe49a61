/*
 * Click listener that shows the option values for one option type and index, either as a dialog or
 * as a sheet. A dialog is the default; the sheet is used when the activity's cachedJson sets
 * display_list_type to anything other than "dialog".
 */
package obvirio.android.app.activities;

import android.view.View;

import java.util.ArrayList;

class ProductDisplayClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final ArrayList list;
    final String type;
    final int index;

    ProductDisplayClickListener(ProductDetailsActivity activity, ArrayList list, String type, int index) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        try {
            String displayType = "dialog";
            // A null cachedJson or a missing key keeps "dialog"; any exception from either display
            // call is swallowed.
            if (activity.cachedJson != null && activity.cachedJson.has("display_list_type")) {
                displayType = activity.cachedJson.getString("display_list_type");
            }
            if (displayType.equals("dialog")) {
                activity.showOptionsDialog(list, type, index);
            } else {
                activity.showOptionSheet(list, type, index);
            }
        } catch (Exception e) {
        }
    }
}
