/*
 * Handles the updates notice on MorePageFragment. For each pending SessionCache marker, it reads
 * the cached JSON array from preferences and rebuilds the info pages with the matching caller
 * string. It then clears that marker, and finally hides infoButton. Any exception goes to
 * ErrorReportTask.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONArray;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;

import obvirio.android.app.util.CrashReporter;

class MorePolicyUpdatesClickListener implements View.OnClickListener {
    final MorePageFragment moreFragment;

    MorePolicyUpdatesClickListener(MorePageFragment morePageFragment) {
        this.moreFragment = morePageFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashReporter.recordError("MorPg-new_updates_available_click-setOnClickListener");
            if (SessionCache.pendingJsonItems != null) {
                String json = moreFragment.readStringPreference("PAGE_RESPONSE", "");
                // With the default empty string, new JSONArray throws, so control jumps to the
                // catch. The marker then stays set and infoButton stays visible.
                moreFragment.populateInfoPages(new JSONArray(json), moreFragment.getResources().getString(R.string.caller_info));
                SessionCache.pendingJsonItems = null;
            }
            if (SessionCache.pendingJsonList != null) {
                String json = moreFragment.readStringPreference("POLICIES_RESPONSE", "");
                moreFragment.populateInfoPages(new JSONArray(json), moreFragment.getResources().getString(R.string.caller_more));
                SessionCache.pendingJsonList = null;
            }
            // Reached only when every step above succeeded.
            moreFragment.infoButton.setVisibility(View.GONE);
        } catch (Exception e) {
            new ErrorReportTask(moreFragment.getActivity(), e, AppConfig.clientInfo.getApp_id(), "", MorePolicyUpdatesClickListener.class.getSimpleName()).execute();
        }
    }
}
