/*
 * Opens an entry of the More page. The item's url is used as given, except when the caller is the
 * More page and the item has a non-empty handle; then the url is rewritten to the shop's policy
 * page and stored back into the item. Views not tagged customtabview open inside
 * MainActivityContainer as container 3, with the item as elements_json. Views tagged customtabview
 * open the url in a Custom Tab with the app's toolbar color and a custom close icon. Failures go
 * to ErrorReportTask.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.util.CrashReporter;

class MoreItemClickListener implements View.OnClickListener {
    final JSONObject item;
    final String caller;
    final TextView textView;
    final MorePageFragment fragment;

    MoreItemClickListener(MorePageFragment owner, JSONObject item, String caller, TextView textView) {
        this.fragment = owner;
        this.item = item;
        this.caller = caller;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashReporter.recordError("MorPg-infoView-setOnClickListener");
            // The view's tag picks the route: a null or empty tag counts as the in-app route, and
            // a non-String tag throws into the catch.
            String tag = (String) v.getTag();
            fragment.sendGAEvent(fragment.getString(R.string.tag_analytics_webview));
            // getString throws when the item has no url, so such items only produce an error
            // report.
            String url = item.getString("url");
            if (caller.equalsIgnoreCase(fragment.getResources().getString(R.string.caller_more))) {
                if (item.has("handle")) {
                    String handle = item.getString("handle");

                    if (!TextUtils.isEmpty(handle)) {

                        String shopUrl = Utility.getInstance(fragment.activity).getShop_url();
                        // The handle becomes the path segment after /policies/ on the stored shop
                        // host, followed by the fixed view query.
                        url = "https://" + shopUrl + "/policies/" + handle + "?view=pa.ma";
                        // Writing the url back changes the shared item, so the rewritten url is
                        // also what elements_json carries below.
                        item.put("url", url);
                    }
                }
            }


            if (TextUtils.isEmpty(tag) || !tag.equalsIgnoreCase(fragment.getString(R.string.customtabview))) {

                JSONObject obj = new JSONObject();

                // Without a title, the screen gets an empty feature name rather than failing.
                if (item.has("title")) {
                    obj.put("feature_name", item.getString("title"));
                } else {
                    obj.put("feature_name", "");
                }
                obj.put("container_id", "3");
                obj.put("elements_json", item);
                Intent intent = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", obj.toString());
                fragment.getActivity().startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);

            } else {
                fragment.sendGoogleAnalyticsWithScreenName(textView.getText().toString());
                // The tab opens the url returned by appendBrowsingOnApp, not the raw item url.
                String actualUrl = fragment.helper.appendBrowsingOnApp(url);
                Uri uri = Uri.parse(actualUrl);

                androidx.browser.customtabs.CustomTabsIntent.Builder intentBuilder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                intentBuilder.setToolbarColor(fragment.helper.getToolbarColor());
                intentBuilder.setShowTitle(true);

                Bitmap icon = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.arrow);
                intentBuilder.setCloseButtonIcon(icon);
                intentBuilder.enableUrlBarHiding();

                // build custom tabs intent
                androidx.browser.customtabs.CustomTabsIntent customTabsIntent = intentBuilder.build();

                customTabsIntent.launchUrl(fragment.getActivity(), uri);
                // Runs after launchUrl so the enter/exit animation applies to opening the tab.
                fragment.activity.overridePendingTransition(R.anim.enter, R.anim.exit);

            }

        } catch (Exception e) {
            new ErrorReportTask(fragment.getActivity(), e, "YOUR_APP_ID", "YOUR_API_SECRET", MoreItemClickListener.class.getSimpleName()).execute();
        }
    }
}
