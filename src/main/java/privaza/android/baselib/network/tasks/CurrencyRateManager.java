/*
 * Fetches the exchange rate from the app's base currency to one target currency and stores it. The
 * constructor picks the target, and fetchRates wraps a GET request in a lazy Observable. On
 * subscribe, CurrencyRateSubscriber runs the request and passes the body to parseRates, which
 * updates the currency model and preferences and returns the bundle to emit.
 */
package privaza.android.baselib.network.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CurrencyModel;

public class CurrencyRateManager {
    private CurrencyModel currency;
    private SharedPreferences preferences;
    private Bundle bundle;
    private Context context = null;

    public CurrencyRateManager(Context context, Bundle bundle) {
        this.context = context;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The selected currency is the default target; an ID entry in the bundle replaces it.
        currency = AppConfig.clientInfo.getSelectedCurrency();
        // A null bundle is swapped for an empty one, so parseRates has a non-null bundle to return
        // on success.
        if (bundle == null)
            bundle = new Bundle();
        else if (bundle.containsKey("ID"))
            currency = (CurrencyModel) bundle.getParcelable("ID");
        this.bundle = bundle;
    }

    public io.reactivex.Observable<Bundle> fetchRates() {
        String base_url = preferences.getString("CURRENCY_VALUES_URL", "");
        // The endpoint is the stored base URL followed by a pair key; with base currency USD and
        // target EUR the suffix is USD_EUR, the same key parseRates looks up.
        String actionUrl = base_url + AppConfig.clientInfo.getCurrency() + "_" + currency.getCurrency_code();
        AnalyticsLogger.log("Customer URL", actionUrl);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(actionUrl).get().build();

        // Nothing is sent here; the request runs each time the returned Observable is subscribed.
        return io.reactivex.Observable.create(new CurrencyRateSubscriber(this, client, request));
    }

    public Bundle parseRates(String response) {
        try {
            // An empty or null body skips parsing and returns null, which the subscriber reports
            // as an error.
            if (!TextUtils.isEmpty(response)) {
                String currencyPareKey = AppConfig.clientInfo.getCurrency() + "_" + currency.getCurrency_code();
                JSONObject json = new JSONObject(response);
                // A body without the pair key still returns the bundle and leaves the previous
                // rate unchanged.
                if (json.has(currencyPareKey)) {
                    double rate = json.getDouble(currencyPareKey);
                    currency.setRate(rate);
                    currency.setLastUpdatedTime(System.currentTimeMillis());
                    currency.setApiCalled(false);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stored under the target code plus CURRENCY_RATE, for example
                    // EURCURRENCY_RATE; commit writes synchronously before returning.
                    editor.putString(currency.getCurrency_code() + "CURRENCY_RATE", String.valueOf(rate));
                    editor.commit();
                }
                return bundle;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CurrencyRateManager.class.getSimpleName()).execute();
        }
        return null;
    }
}
