/*
 * Retry button handler on the category page. It reloads categories through callCategoriesApi and
 * plays the retry animation on the clicked view.
 */
package obvirio.android.app.listeners;

import android.view.View;

import privaza.android.baselib.analytics.SessionCache;

import obvirio.android.app.util.CrashReporter;

class RetryClickListener3 implements View.OnClickListener{

    final CategoryFragment2 owner;

    RetryClickListener3(CategoryFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        CrashReporter.recordError("CtgPg-btn_retry_error");
        // The session is refreshed first only when no categories are loaded and all three
        // SessionCache flags are true.
        if (owner.categories.size() == 0 && SessionCache.isCheckoutStarted && SessionCache.isAddressSelected&&SessionCache.isTrackingEnabled) {
            owner.session.refresh();
        }
        owner.callCategoriesApi();
        view.startAnimation(owner.retryAnimation);
    }
}
