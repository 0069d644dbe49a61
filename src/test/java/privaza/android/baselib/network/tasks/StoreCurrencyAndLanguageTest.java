package privaza.android.baselib.network.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import privaza.android.baselib.R;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.model.CurrencyModel;
import privaza.android.baselib.model.ProductModel;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

/** A shopper's currency and language: the rate against the store's currency, and product titles in the language. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoreCurrencyAndLanguageTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void chosenCurrencyGetsItsRate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null edit keeps the sample config as it is, with the store's first language selected.
        SampleConfig.load(context, null);
        assertEquals("USD", AppConfig.clientInfo.getSelectedCurrency().getCurrency_code());
        // The same preferences file that SampleConfig.load writes the cached config to.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // the store's currency list, as the currency picker offers it
        List<CurrencyModel> currencies = new Gson().fromJson(prefs.getString(context.getString(R.string.tag_multi_currency_list), ""),
                new TypeToken<List<CurrencyModel>>() {}.getType());
        // An empty key would give "", which Gson parses to null, so the list access here would
        // throw before any rate is fetched.
        Bundle choice = new Bundle();
        // The third entry of the list, which the assertions below expect to be GBP.
        choice.putParcelable("ID", currencies.get(2));
        // blockingFirst waits for the first Bundle the observable emits; the chosen model comes
        // back under the same "ID" key with its rate filled in.
        CurrencyModel pound = new CurrencyRateManager(context, choice).fetchRates().blockingFirst().getParcelable("ID");
        assertEquals("GBP", pound.getCurrency_code());
        // The 1e-9 tolerance allows for the rate being carried as a double.
        assertEquals(0.72, pound.getRate(), 1e-9);
        // The rate is also cached as a string under the currency code followed by CURRENCY_RATE.
        assertEquals("0.72", prefs.getString("GBPCURRENCY_RATE", ""));
    }

    @Test
    public void productTitleShowsInTheSelectedLanguage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The edit replaces the first language that load selects, before the config is cached, so
        // the app starts in French.
        SampleConfig.load(context, app -> app.put("selectedLanguage",
                new JSONObject().put("country_code", "fr").put("name", "Français").put("language_namespace", "fr")));
        ProductModel parka = new ProductModel();
        parka.setProduct_id("2");
        parka.setTitle("Down Parka");
        TextView title = new TextView(context);
        PlobalFunctions.getInstance(context).setProductTitle(parka, title);
        // Polls every 25 ms until the view shows the French title; contentEquals compares the
        // CharSequence without building a String first.
        for (long end = System.currentTimeMillis() + 90_000; !"Parka en duvet".contentEquals(title.getText()); Thread.sleep(25)) {
            // Fails once the 90-second deadline has passed, reporting the last text seen.
            assertTrue("waited 90 s for the French title, saw: " + title.getText(), System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, which Robolectric runs only when the test
            // idles it, so a title set there can reach the view.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Parka en duvet", title.getText().toString());
    }
}
