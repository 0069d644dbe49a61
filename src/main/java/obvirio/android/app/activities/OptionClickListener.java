/*
 * Handles a tap on a product option value. It saves the tapped value at this option's position and
 * clears every later choice. When a list of option names is given, it fills each later position
 * with the first value of the matching resolved option. It then re-renders the options and
 * refreshes the variant state.
 */
package obvirio.android.app.activities;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

import privaza.android.baselib.model.ProductOptions;

class OptionClickListener implements View.OnClickListener {

    final ProductDetailsActivity activity;
    final int position;
    final JSONArray optionNames;

    OptionClickListener(ProductDetailsActivity activity, int position, JSONArray optionNames) {
        this.activity = activity;
        this.position = position;
        this.optionNames = optionNames;
    }


    @Override
    public void onClick(View v) {
        // Clears from this position to the end, so choices before it are kept and choices after it
        // are rebuilt.
        for (int i = position; i < activity.optionNames.length; i++) {
            activity.optionNames[i] = "";
        }
        // The tapped view's tag holds the option value string.
        activity.optionNames[position] = (String) v.getTag();
        // The optionNames parameter (a JSON list of names) is different from the activity's
        // optionNames array of choices; auto-fill runs only when that list is non-null and
        // non-empty.
        if (optionNames != null && optionNames.length() > 0) {
            for (int i = position + 1; i < activity.optionNames.length; i++) {
                try {
                    // Options are resolved again on every pass using the choices filled so far.
                    // For example, with three options and position 0 tapped, i takes 1 and then 2,
                    // and position 1 is filled before option 2 is resolved.
                    ArrayList<ProductOptions> options = activity.appSettings.resolveProductOptions(activity.product,
                            activity.productOptions, activity.optionNames, activity.includeUnavailable);
                    ProductOptions option = options.get(i);
                    for (int j = 0; j < optionNames.length(); j++) {
                        String optionvalue = optionNames.getString(j);
                        if (option.getName().equals(optionvalue)) {
                            ArrayList<String> optionValues = option.getValues();
                            // Only the first value of the matching option is picked, and the inner
                            // loop stops at the first name that matches.
                            activity.optionNames[i] = optionValues.get(0);
                            break;
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }

        // Options are re-rendered before the variant state is refreshed with true.
        activity.renderOptions();
        activity.refreshVariantState(true);
    }
}
