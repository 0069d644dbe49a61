/*
 * Retry button for the home screen: hides the error layout, then sends the config request again
 * with the JSON captured when the listener was made.
 */
package obvirio.android.app.listeners;

import android.view.View;

import org.json.JSONObject;

class HomeConfigRetryListener implements View.OnClickListener {
    final HomeFragment fragment;
    final JSONObject requestJson;

    HomeConfigRetryListener(HomeFragment fragment, JSONObject requestJson) {
        this.fragment = fragment;
        this.requestJson = requestJson;
    }

    @Override
    public void onClick(View v) {
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.requestHomeConfig(requestJson);
    }
}
