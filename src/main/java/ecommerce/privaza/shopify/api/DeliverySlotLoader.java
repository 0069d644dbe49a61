/*
 * Builds a GET request for the delivery time slots of the selected date and parses the JSON string
 * array that comes back. load() only wraps the request in a BundleSubscriber, so nothing is sent
 * until the Observable is subscribed; the subscriber then calls parseSlots on the body. Results
 * are written both into the caller-supplied Bundle and into the model's CartLocalDeliveryModel, so
 * both objects are shared and changed in place.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.privaza.shopify.R;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

public class DeliverySlotLoader {

    private Context context = null;
    private IntegrationsModel model;
    private Bundle bundle;

    public DeliverySlotLoader(Context context, IntegrationsModel model, Bundle bundle) {
        this.context = context;
        this.model = model;
        this.bundle = bundle;
    }

    public io.reactivex.Observable<Bundle> load() {
        // The cast assumes the details object is a CartLocalDeliveryModel; any other type throws
        // ClassCastException here, before any Observable exists.
        CartLocalDeliveryModel cartLocalDeliveryModel = (CartLocalDeliveryModel) model.getDetailsObject();

        String custom_url = cartLocalDeliveryModel.getUrl() + "?url=" + AppConfig.clientInfo.getMyshopify_domain() + "&date=" + cartLocalDeliveryModel.getSelected_date();
        AnalyticsLogger.log("Customer URL", custom_url);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(custom_url)
                .get()
                .build();
        return io.reactivex.Observable.create(new BundleSubscriber(this, client, request));
    }

    public Bundle parseSlots(String response) {
        try {
            // A null or empty body skips parsing and returns null, which the subscriber turns into
            // an error.
            if (!TextUtils.isEmpty(response)) {
                JSONArray slotsArray = new JSONArray(response);
                // An empty array still returns the bundle, with REQUEST_STATUS false and a
                // message, so the observer receives an item rather than an error.
                if (slotsArray.length() > 0) {
                    ArrayList<String> timeArrayList = new ArrayList<String>();
                    for (int x = 0; x < slotsArray.length(); x++) {
                        String temp_slot = slotsArray.getString(x);
                        timeArrayList.add(temp_slot);
                    }
                    // add to cartLocalDeliveryModel
                    ((CartLocalDeliveryModel) model.getDetailsObject()).setTimeListArrayList(timeArrayList);
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putStringArrayList(context.getString(R.string.list), timeArrayList);
                } else {
                    bundle.putBoolean("REQUEST_STATUS", false);
                    bundle.putString(context.getString(R.string.message), context.getString(R.string.delivery_time_slots));
                }

                return bundle;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON lands here and is reported with the app id and this class name, and
            // the method then returns null.
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", DeliverySlotLoader.class.getSimpleName()).execute();
        }
        return null;
    }
}
