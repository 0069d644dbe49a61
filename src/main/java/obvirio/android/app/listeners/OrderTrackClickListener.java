/*
 * Opens tracking for ProfileFragment.latestOrder when the order-tracking entry is clicked. If
 * configJson is present, tracking_type chooses the URL, the URL is wrapped in a feature_details
 * JSON string, and MainActivityContainer is started with it. If configJson is null, the customer
 * URL opens in a Custom Tab and the tracking analytics are recorded. The order's customerUrl is
 * the starting URL on both paths.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.util.CrashReporter;

class OrderTrackClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    OrderTrackClickListener(final ProfileFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("ProPg-relative_order_track_order-setOnClickListener");
        // The customer URL stays in use for the "customerUrl" type, for any unrecognised
        // tracking_type value, and for a customUrl config that has no usable script url.
        String urlToLoad = fragment.latestOrder.customerUrl;
        if (fragment.configJson != null) {
            try {
                // getString throws if tracking_type is missing. The outer catch then drops the
                // exception, and nothing is opened.
                String trackingType = fragment.configJson.getString("tracking_type");
                JSONObject featureDetails = new JSONObject();
                JSONObject elementsJSON = new JSONObject();
                switch (trackingType) {
                    case "statusUrl":
                        urlToLoad = fragment.latestOrder.statusUrl;
                        break;
                    case "customerUrl":
                        break;
                    case "customUrl":
                        // For "customUrl", both script and script.url must be present and not JSON
                        // null; otherwise urlToLoad stays the customer URL.
                        if (!fragment.configJson.isNull("script")) {
                            JSONObject scriptJSON = fragment.configJson.getJSONObject("script");
                            if (!scriptJSON.isNull("url")) {
                                urlToLoad = scriptJSON.getString("url");

                                // Fill the placeholders of the configured tracking URL
                                if (urlToLoad.contains("REPLACE_STATUS_URL"))
                                    urlToLoad = urlToLoad.replace("REPLACE_STATUS_URL", fragment.latestOrder.statusUrl);
                                // String.replace changes every occurrence. For example, a template
                                // ending in id=REPLACE_ORDER_ID with orderId 1001 becomes id=1001.
                                if (urlToLoad.contains("REPLACE_ORDER_ID"))
                                    urlToLoad = urlToLoad.replace("REPLACE_ORDER_ID", String.valueOf(fragment.latestOrder.orderId));
                                if (urlToLoad.contains("REPLACE_CUSTOMER_URL"))
                                    urlToLoad = urlToLoad.replace("REPLACE_CUSTOMER_URL", fragment.latestOrder.customerUrl);

                                // request_method is copied into elements_json only on the
                                // customUrl path, next to the webview_url added below.
                                if (scriptJSON.has("request_method"))
                                    elementsJSON.put("request_method", scriptJSON.getString("request_method"));


                            }
                        }
                        break;
                }

                try {
                    featureDetails.put("feature_name", fragment.latestOrder.name);
                    // feature_details holds the order name, the fixed container_id "4" and
                    // elements_json. It reaches MainActivityContainer as a string extra, not as a
                    // JSON object.
                    featureDetails.put("container_id", "4");
                    elementsJSON.put("webview_url", urlToLoad);
                    featureDetails.put("elements_json", elementsJSON);

                    Intent featureActivityIntent = new Intent(fragment.activity, MainActivityContainer.class);
                    featureActivityIntent.putExtra("feature_details", featureDetails.toString());
                    fragment.startActivity(featureActivityIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception ignored) {

            }
        } else {
            // Custom Tab path: the tab's toolbar uses the theme color, a back-arrow close icon and
            // a shown title, and the URL bar hides on scroll.
            Uri uri = Uri.parse(urlToLoad);
            androidx.browser.customtabs.CustomTabsIntent.Builder intentBuilder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(fragment.functions.getThemeColor());
            intentBuilder.setShowTitle(true);
            intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(fragment.getResources(), obvirio.android.app.R.drawable.ic_ab_back));
            intentBuilder.enableUrlBarHiding();


            androidx.browser.customtabs.CustomTabsIntent customTabsIntent = intentBuilder.build();

            customTabsIntent.launchUrl(fragment.getActivity(),
                    uri);

            // Set right after launchUrl, so the slide animation applies to this launch.
            fragment.activity.overridePendingTransition(obvirio.android.app.R.anim.slide_in_right, obvirio.android.app.R.anim.slide_out_left);

            // Order-tracking analytics are recorded only on this Custom Tab path, not when
            // MainActivityContainer is started.
            fragment.trackOrderAnalytics(fragment.latestOrder);


        }
    }
}
