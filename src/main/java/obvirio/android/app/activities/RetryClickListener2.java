/*
 * Retry button handler on the subcategory screen. When online it hides the empty view and reloads
 * the subcategory list; otherwise it shows a check-internet message and hides the list and the
 * progress bar.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import obvirio.android.app.util.CrashReporter;

class RetryClickListener2 implements View.OnClickListener {

    final SubCategoryActivity activity;

    RetryClickListener2(SubCategoryActivity subCategoryActivity) {
        this.activity = subCategoryActivity;
    }

    @Override
    public void onClick(View v) {

        // The fade animation plays before the network check, so it runs on every tap.
        v.startAnimation(activity.fadeAnimation);

        // Passes a tag naming this button to CrashReporter.recordError.
        CrashReporter.recordError("SubCtgPg-mBtnRetry");

        if (activity.appConfigManager.isNetworkAvailable()) {
            activity.emptyView.setVisibility(View.GONE);
            activity.prepareSubCategoryList();
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.emptyMessage.setText(activity.getResources().getString(R.string.check_internet));
            activity.recyclerView.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
        }


    }
}
