/*
 * Handles a tap on a product option value: the tapped view's tag becomes the choice at this
 * listener's position, later choices are cleared, and later options whose names appear in the JSON
 * list get their first value preselected. The activity's selection array is shared state read by
 * its option resolver, so the steps must run in this order before the views are redrawn and the
 * variant state refreshed.
 */
package obvirio.android.app.activities;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

import privaza.android.baselib.model.ProductOptions;

class OptionSelectListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final int index;
    final JSONArray optionNames;

    OptionSelectListener(ProductDetailsActivity productDetailsActivity, int i, JSONArray jSONArray) {
        this.activity = productDetailsActivity;
        this.index = i;
        this.optionNames = jSONArray;
    }

    @Override
    public void onClick(View view) {
        // Clearing from the tapped position onward drops choices made for an older combination;
        // with three options and index 1, slots 1 and 2 are emptied, then slot 1 takes the tag.
        for (int i = this.index; i < this.activity.optionNames.length; i++) {
            this.activity.optionNames[i] = "";
        }
        this.activity.optionNames[this.index] = (String) view.getTag();
        JSONArray names = this.optionNames;
        if (names != null && names.length() > 0) {
            // Later options named in the list get their first available value preselected
            for (int i = this.index + 1; i < this.activity.optionNames.length; i++) {
                try {
                    // Options are resolved again on each pass with the choices so far, so slot i
                    // sees values just filled in; if the lookup throws, slot i stays empty.
                    ProductOptions next = (ProductOptions) this.activity.appSettings.resolveProductOptions(this.activity.product, this.activity.productOptions, this.activity.optionNames, this.activity.includeUnavailable).get(i);
                    for (int i2 = 0; i2 < this.optionNames.length(); i2++) {
                        String string = this.optionNames.getString(i2);
                        if (next.getName().equals(string)) {
                            ArrayList<String> values = next.getValues();
                            this.activity.optionNames[i] = values.get(0);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        this.activity.renderOptions();
        this.activity.refreshVariantState(true);
    }
}
