/*
 * Opens the product listing for a tapped category suggestion. When the app reports a connection,
 * it logs the tap to the crash reporter, sends a category-view analytics event and starts
 * ProductActivity with the category's id, name and model. When offline, it shows a connectivity
 * toast instead.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.CategoryModel;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.AnalyticsTracker;

class CategoryClickListener implements View.OnClickListener {
    final SearchProductNewActivity.SuggestionAdapter holder;
    final CategoryModel category;

    CategoryClickListener(SearchProductNewActivity.SuggestionAdapter holder, CategoryModel category) {
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // All work depends on this check, so while offline there is no log, no analytics event and
        // no navigation.
        if (holder.outer.appConfigManager.isConnected()) {
            CrashReporter.recordError(holder.outer.TAG + "Category-setOnClickListener" + category.getCategory_name());

            AnalyticsTracker.getInstance(holder.outer).trackCategoryView(holder.outer.getApplicationContext(), category, null);

            Intent intent = new Intent(holder.outer.getApplicationContext(), ProductActivity.class);
            // The id uses the literal key "ID", while the name and model use keys read from string
            // resources.
            intent.putExtra("ID", category.getCategory_id());
            intent.putExtra(holder.outer.getString(R.string.title), category.getCategory_name());
            intent.putExtra(holder.outer.getString(R.string.categorymodel), category);
            holder.outer.startActivity(intent);
        } else {
            holder.outer.showToast(holder.outer.getString(R.string.check_internet));
        }
    }
}
