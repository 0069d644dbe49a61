/*
 * Builds a JSON activity event from a Bundle and returns a cold Observable that posts it to the
 * personalizer's ActivityLogs endpoint. The event name, item id and source fields come from the
 * Bundle, the customer id from the logged-in SDK customer, and a stored user id from the app's
 * private SharedPreferences. ActivityLogObservable runs the request and calls back into
 * parseResponse and reauthenticate.
 */
package ecommerce.privaza.shopify.personalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import ecommerce.privaza.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import ecommerce.plobalapps.shopify.personalizer.UserAuthenticator;

public class ActivityLogger {

    private Context context = null;
    /**
     * Event description supplied by the caller; the keys read below are "ACTIVTY_LOG", "ID",
     * "SOURCE PAGE", "SOURCE" and, for time-spend events, the event name itself.
     */
    private Bundle data;
    private Utility utility;

    public ActivityLogger(Context context, Bundle data) {
        this.context = context;
        this.data = data;
        utility = Utility.getInstance(context);
    }

    /**
     * The authentication result is ignored through NoOpObserver, so this only refreshes
     * credentials for later requests and never retries the current one.
     */
    final void reauthenticate() {
        UserAuthenticator logger = new UserAuthenticator(context);
        logger.authenticate().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new NoOpObserver(this));
    }

    /**
     * Nothing is sent when this returns: Observable.create defers the network call until a
     * subscriber arrives.
     */
    public Observable<Bundle> sendActivityLog() {
        String URL = AppConfig.PersonalizerConfig.baseUrl + "ActivityLogs";
        // Reads from the app's private preferences file named after the package; a missing user id
        // yields "" and the UserID field is left out.
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        String limeSpotUserId = sharedPrefs.getString("limespot_UserID", "");
        JSONObject jsonObject = new JSONObject();
        try {
            String activityLog = data.getString("ACTIVTY_LOG");
            jsonObject.put("Event", activityLog);
            String itemIdentifier = data.getString("ID");
            if (!TextUtils.isEmpty(itemIdentifier)) {
                jsonObject.put("ReferenceIdentifier", itemIdentifier);
            }
            // PersonaID is added only when the user is logged in and a customer object is
            // available.
            if (Utility.getInstance(context).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
                jsonObject.put("PersonaID", SDKUtility.getCustomer().id);
            }
            if (!TextUtils.isEmpty(limeSpotUserId)) {
                jsonObject.put("UserID", limeSpotUserId);
            }
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Sent as width and height in pixels joined by " x ", for example "1080 x 1920".
            jsonObject.put("ScreenResolution", displayMetrics.widthPixels + " x " + displayMetrics.heightPixels);
            // Known screen tags map to the server's page names; product listing and category both
            // become "Collection", and any other tag adds no SourcePage field.
            if (data.containsKey("SOURCE PAGE")) {
                String sourcePage = "";
                String source_page = data.getString("SOURCE PAGE");
                if (source_page.equals(context.getString(R.string.tag_analytics_productlisting)) ||
                        source_page.equals(context.getString(R.string.tag_analytics_category))) {
                    sourcePage = "Collection";
                } else if (source_page.equals(context.getString(R.string.tag_analytics_home))) {
                    sourcePage = "Home";
                } else if (source_page.equals(context.getString(R.string.tag_analytics_pdp))) {
                    sourcePage = "Product";
                } else if (source_page.equals(context.getString(R.string.tag_analytics_cart))) {
                    sourcePage = "Cart";
                }
                if (!TextUtils.isEmpty(sourcePage))
                    jsonObject.put("SourcePage", sourcePage);
            }
            if (data.containsKey("SOURCE")) {
                String source = "";
                String IncomingType = data.getString("SOURCE");
                int type;
                // The string is first mapped to a number and then back to the name the server
                // expects, for example "Related" → 5 → "RelatedItems" and "Popular" → 7 →
                // "PopularItems". An unknown value becomes -1, then "", and no Source field is
                // sent.
                switch (IncomingType) {
                    case "CrossSell":
                        type = 1;
                        break;
                    case "YouMayLike":
                        type = 2;
                        break;
                    case "NewArrival":
                        type = 3;
                        break;
                    case "BoughtTogether":
                        type = 4;
                        break;
                    case "Related":
                        type = 5;
                        break;
                    case "RecentViews":
                        type = 6;
                        break;
                    case "Popular":
                        type = 7;
                        break;
                    case "Upsell":
                        type = 0;
                        break;
                    default:
                        type = -1;
                        break;
                }
                switch (type) {
                    case -1:
                        source = "";
                        break;
                    case 0:
                        source = "Upsell";
                        break;
                    case 1:
                        source = "CrossSell";
                        break;
                    case 2:
                        source = "YouMayLike";
                        break;
                    case 3:
                        source = "NewArrival";
                        break;
                    case 4:
                        source = "BoughtTogether";
                        break;
                    case 5:
                        source = "RelatedItems";
                        break;
                    case 6:
                        source = "RecentlyViewedItems";
                        break;
                    case 7:
                        source = "PopularItems";
                        break;
                }
                if (!TextUtils.isEmpty(source))
                    jsonObject.put("Source", source);
            }
            // Time-spend events carry their value under a Bundle key equal to the event name, so
            // "ItemTimeSpend" reads data.getString("ItemTimeSpend") and sends it as a string.
            if (activityLog.equals("ItemTimeSpend") || activityLog.equals("CollectionTimeSpend")) {
                jsonObject.put("IntData", data.getString(activityLog));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new OkHttpClient is created for each event.
        OkHttpClient client = new OkHttpClient();
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        final Request request = new Request.Builder()
                .url(URL)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Personalizer-Context-ID", AppConfig.PersonalizerConfig.apiKey)
                .build();
        ActivityLogObservable logger = new ActivityLogObservable(this, client, request);
        return Observable.create(logger);
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so a reply of "True"
     * gives REQUEST_STATUS true, while "ok" or "1" give false. An empty reply returns null, which
     * ActivityLogObservable treats as a failure.
     */
    public Bundle parseResponse(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", Boolean.parseBoolean(response));
                return bundle;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e,
                    AppConfig.clientInfo.getApp_id(), "",
                    ActivityLogger.class.getSimpleName()).execute();
        }
        return null;
    }
}
