/*
 * Opens order tracking for one order. When the activity has orderJson, it picks a URL by
 * tracking_type and packs it, with an optional request method, into a feature-details JSON for
 * MainActivityContainer. Without orderJson, it opens the customer URL in a themed Custom Tab and
 * calls trackOrderAnalytics. State comes from the adapter's activity: orderJson, themeHelper and
 * the analytics method.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.support.response.Customer;
import obvirio.android.app.util.CrashReporter;

/**
 * Click listener that opens the order's tracking URL.
 */
class OrderTrackingLinkClickListener implements View.OnClickListener {

    final TrackOrderActivity.OrderAdapter holder;
    final Customer.CollectionItem item;

    OrderTrackingLinkClickListener(TrackOrderActivity.OrderAdapter holder, Customer.CollectionItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("OdrPg-listItemHolder-relative_order_track_order-order-id-#" + item.orderName);
        // The customer URL is the default choice. It stays in use for customerUrl and for unknown
        // tracking types, and it is the value substituted for REPLACE_CUSTOMER_URL.
        String fallbackTrackingUrl = item.customerUrl;
        String primaryTrackingUrl = fallbackTrackingUrl;
        if (holder.activity.orderJson != null) {
            try {
                // getString throws when tracking_type is absent; the outer catch discards the
                // exception, so no screen opens.
                String trackingType = holder.activity.orderJson.getString("tracking_type");
                JSONObject featureDetailsObj = new JSONObject();
                JSONObject elementsJson = new JSONObject();
                switch (trackingType) {
                    case "customUrl": {
                        // A customUrl config with no script, or a script with no url, keeps the
                        // customer URL and adds no request_method.
                        if (!holder.activity.orderJson.isNull("script")) {
                            JSONObject scriptJson = holder.activity.orderJson.getJSONObject("script");
                            if (!scriptJson.isNull("url")) {
                                String url = scriptJson.getString("url");
                                // Each placeholder token is swapped for its value wherever it
                                // appears. Example: "track?id=REPLACE_ORDER_ID" with orderId 42
                                // becomes "track?id=42".
                                if (url.contains("REPLACE_STATUS_URL")) {
                                    url = url.replace("REPLACE_STATUS_URL", item.statusUrl);
                                }
                                if (url.contains("REPLACE_ORDER_ID")) {
                                    url = url.replace("REPLACE_ORDER_ID", String.valueOf(item.orderId));
                                }
                                if (url.contains("REPLACE_CUSTOMER_URL")) {
                                    url = url.replace("REPLACE_CUSTOMER_URL", fallbackTrackingUrl);
                                }
                                primaryTrackingUrl = url;

                                // request_method is copied only from a customUrl script; the other
                                // tracking types send just webview_url.
                                if (scriptJson.has("request_method")) {
                                    elementsJson.put("request_method", scriptJson.getString("request_method"));
                                }
                            }
                        }
                        break;
                    }
                    case "customerUrl": {
                        primaryTrackingUrl = fallbackTrackingUrl;
                        break;
                    }
                    case "statusUrl": {
                        // statusUrl takes the order's status URL as it is, with no emptiness
                        // check.
                        primaryTrackingUrl = item.statusUrl;
                        break;
                    }
                    default:
                        break;
                }
                try {
                    featureDetailsObj.put("feature_name", item.orderName);
                    featureDetailsObj.put("container_id", "4");

                    // The chosen URL goes in as webview_url, beside any request_method, inside
                    // elements_json.
                    elementsJson.put("webview_url", primaryTrackingUrl);
                    featureDetailsObj.put("elements_json", elementsJson);

                    final Intent intent = new Intent(holder.activity, MainActivityContainer.class);
                    intent.putExtra("feature_details", featureDetailsObj.toString());
                    // Unlike the Custom Tab path, this path neither calls trackOrderAnalytics nor
                    // sets a transition.
                    holder.activity.startActivity(intent);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } catch (Exception ex) {
            }
        } else {
            // Without a tracking config and with an empty customer URL, the tap does nothing
            // beyond the crash-report record.
            if (!TextUtils.isEmpty(fallbackTrackingUrl)) {
                Uri link = Uri.parse(fallbackTrackingUrl);
                androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                // The tab uses the theme colour for its toolbar, shows the page title, uses the
                // back-arrow icon as its close button, and hides the URL bar on scroll.
                builder.setToolbarColor(holder.activity.themeHelper.getThemeColor());
                builder.setShowTitle(true);
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(holder.activity.getResources(), obvirio.android.app.R.drawable.ic_ab_back));
                builder.enableUrlBarHiding();
                androidx.browser.customtabs.CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(holder.activity, link);
                // The slide transition is applied to the Custom Tab launch, and analytics are
                // recorded only after the tab is launched.
                holder.activity.overridePendingTransition(obvirio.android.app.R.anim.slide_in_right, obvirio.android.app.R.anim.slide_out_left);
                holder.activity.trackOrderAnalytics(item);
            }
        }

    }
}
