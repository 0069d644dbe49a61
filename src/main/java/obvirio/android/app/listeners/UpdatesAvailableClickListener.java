/*
 * Handler for the category page's new-updates notice. It hides the notice and clears the
 * rewards-loaded flag. It then either empties the list and shows the no-category error, or shows
 * the cached response and reloads from the API. In both cases it ends by clearing the session's
 * categories and currency code.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class UpdatesAvailableClickListener implements View.OnClickListener{

    final CategoryFragment2 owner;

    UpdatesAvailableClickListener(CategoryFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        CrashReporter.recordError("CtgPg-new_updates_available_clicked");
        owner.newUpdatesText.setVisibility(View.INVISIBLE);
        owner.session.setRewardsLoaded(false);
        // An empty stored "displayed from" preference takes the error path; any other value shows
        // the cache and then calls the API.
        if (TextUtils.isEmpty(owner.getStringPreference(owner.getString(R.string.current_category_displayed_from), ""))) {
            owner.categories.clear();
            owner.showErrorIfNoCategories(owner.getString(R.string.no_category_store));
        }else{
            owner.displayCachedResponse2();
            owner.callCategoriesApi();
        }
        owner.session.getCategories().clear();
        owner.session.setCurrencyCode("");

    }
}
