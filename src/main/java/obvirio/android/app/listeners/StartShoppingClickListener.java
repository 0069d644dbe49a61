/*
 * Click listener for the start-shopping button in ProfileFragment. Outside a container, it asks
 * containerActivity to link to the shop home with change_tab_to_home. Inside a container, it
 * finishes the activity.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.util.CrashReporter;

class StartShoppingClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    StartShoppingClickListener(final ProfileFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            CrashReporter.recordError("ProPg-btn_start_shopping-setOnClickListener");
            if (!fragment.isFromContainer)
                fragment.containerActivity.onLink(fragment.activity.getString(R.string.config_shop_home), "change_tab_to_home");
            else {
                fragment.activity.finish();
            }
        } catch (Exception e) {
            // Any exception, including one thrown while linking, goes to an ErrorReportTask with
            // the context's simple class name.
            ErrorReportTask errorReportTaskHockeyApp = new ErrorReportTask(fragment.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", fragment.getContext().getClass().getSimpleName());
            errorReportTaskHockeyApp.execute();
        }
    }
}
